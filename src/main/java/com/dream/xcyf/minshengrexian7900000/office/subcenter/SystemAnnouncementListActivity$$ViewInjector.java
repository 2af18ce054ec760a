/*
 * Binds the announcement list screen's back and title text views and its pull-to-refresh list into
 * the activity's fields, and sets them to null again in reset. Through findRequiredView, inject
 * fails with the field's name when an id is missing from the source. ButterKnife.inject(this) in
 * the activity reaches this class by its name.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SystemAnnouncementListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementListActivity target) {
    target.tvBack = null;
    target.mPullRefreshListView = null;
    target.tvTitle = null;
  }
}
