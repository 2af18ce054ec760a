/*
 * Binds the ten views of the return screen's layout to the activity's fields by resource id, and
 * clears those fields again, so the activity can use them between inject and reset.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DaibanCaseTuihuiActivity$$ViewInjector {
  /**
   * Looks up each view by id in source, the object whose view tree is searched, and casts it to
   * its field's type. findRequiredView fails with the quoted field description when an id is
   * missing from the layout, so every one of these views must exist there.
   */
  public static void inject(ButterKnife.Finder finder, final DaibanCaseTuihuiActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'");
    target.mImageViewAttachement1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'");
    target.mImageViewAttachement3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_thtx, "field 'mTextViewThtx'");
    target.mTextViewThtx = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'");
    target.mImageViewAttachement2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
    target.mTextViewSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'mTextViewCancel'");
    target.mTextViewCancel = (TextView) view;
    // The view with id edittext_thly lands in mEditTextYqly, the field the activity reads the
    // return reason from.
    view = finder.findRequiredView(source, R.id.edittext_thly, "field 'mEditTextYqly'");
    target.mEditTextYqly = (EditText) view;
  }

  /**
   * Nulls exactly the ten fields that inject sets, so the target keeps no references to views of a
   * destroyed layout.
   */
  public static void reset(DaibanCaseTuihuiActivity target) {
    target.tvBack = null;
    target.mImageViewAttachement1 = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.mImageViewAttachement3 = null;
    target.mTextViewThtx = null;
    target.mImageViewAttachement2 = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;
    target.mEditTextYqly = null;
  }
}
