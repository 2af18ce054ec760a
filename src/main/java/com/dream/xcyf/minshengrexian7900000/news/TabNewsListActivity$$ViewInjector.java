/*
 * Binds the news tab screen's nine view fields to views found by resource id, and clears them
 * again. inject looks up each id in source through ButterKnife's finder and casts the result to
 * the field's declared type, and reset sets the same nine fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TabNewsListActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description when an id is absent from source,
     * so every listed id must exist in the layout. A view of another class makes its cast throw
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.news.TabNewsListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list_dynamic, "field 'elvDynamic'");
        target.elvDynamic = (ExpandListView) view;
        view = finder.findRequiredView(source, R.id.scrollview_announcement, "field 'mPullToRefreshScrollViewAnnouncement'");
        target.mPullToRefreshScrollViewAnnouncement = (PullToRefreshScrollView) view;
        view = finder.findRequiredView(source, R.id.scrollview_dynamic, "field 'mPullToRefreshScrollViewDynamic'");
        target.mPullToRefreshScrollViewDynamic = (PullToRefreshScrollView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.viewpage_dynamic, "field 'vpDynamic'");
        target.vpDynamic = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list_announcement, "field 'elvAnnouncement'");
        target.elvAnnouncement = (ExpandListView) view;
        view = finder.findRequiredView(source, R.id.viewpage_announcement, "field 'vpAnnouncement'");
        target.vpAnnouncement = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.textview_tab_announcement, "field 'tvTabAnnouncement'");
        target.tvTabAnnouncement = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_tab_dynamic, "field 'tvTabDynamic'");
        target.tvTabDynamic = (TextView) view;
    }

    /**
     * Nulls the nine fields in the same order, so the activity stops holding these views; they
     * must not be used again until inject runs.
     */
    public static void reset(com.dream.xcyf.minshengrexian7900000.news.TabNewsListActivity target) {
        target.elvDynamic = null;
        target.mPullToRefreshScrollViewAnnouncement = null;
        target.mPullToRefreshScrollViewDynamic = null;
        target.tvTitle = null;
        target.vpDynamic = null;
        target.elvAnnouncement = null;
        target.vpAnnouncement = null;
        target.tvTabAnnouncement = null;
        target.tvTabDynamic = null;
    }
}
