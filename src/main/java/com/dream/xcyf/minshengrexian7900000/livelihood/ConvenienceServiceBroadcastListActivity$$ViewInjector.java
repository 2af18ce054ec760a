/*
 * Binds the activity's view fields to views found in a source object, and clears them again.
 * inject looks up the back button, title and pull-to-refresh list by id and casts each view to its
 * field type. reset nulls the same three fields.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class ConvenienceServiceBroadcastListActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastListActivity target, Object source) {
        android.view.View view;
        // findRequiredView throws when the id is not found, and the error names this field.
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
        target.mPullRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    }

    public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastListActivity target) {
        target.tvBack = null;
        target.tvTitle = null;
        target.mPullRefreshListView = null;
    }
}
