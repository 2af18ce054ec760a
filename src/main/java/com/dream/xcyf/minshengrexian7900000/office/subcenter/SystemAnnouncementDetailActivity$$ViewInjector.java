/*
 * Binds the announcement detail screen's five text views into the activity's fields and clears
 * them again. inject looks up each id in the source with findRequiredView, whose description names
 * the field in the error raised when the view is absent, then casts the view to TextView. reset
 * sets the same five fields back to null. ButterKnife.inject(this) in the activity reaches this
 * class by its name.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class SystemAnnouncementDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_system_title, "field 'mTextViewSystemTitle'");
    target.mTextViewSystemTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_fssj, "field 'mTextViewFSSJ'");
    target.mTextViewFSSJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (TextView) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementDetailActivity target) {
    target.mTextViewSystemTitle = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewFSSJ = null;
    target.mTextViewContent = null;
  }
}
