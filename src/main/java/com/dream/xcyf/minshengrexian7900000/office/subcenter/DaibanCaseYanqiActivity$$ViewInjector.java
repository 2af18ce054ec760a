/*
 * Binds the eleven views of the extension-request screen onto the fields of
 * DaibanCaseYanqiActivity and clears them again. inject looks up each id in source through the
 * Butter Knife finder and casts it to the field's type. reset nulls the same fields, so it only
 * makes sense after inject.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

// Generated code from Butter Knife. Do not modify!
public class DaibanCaseYanqiActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id absent from the layout stops injection
   * with an error naming the field. The lookups are independent of each other, and their order has
   * no effect.
   */
  public static void inject(ButterKnife.Finder finder, final DaibanCaseYanqiActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
    target.mTextViewSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'");
    target.mImageViewAttachement2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'");
    target.mImageViewAttachement3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edittext_remark, "field 'mEditTextRemark'");
    target.mEditTextRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_add_hours, "field 'mEditTextAddHours'");
    target.mEditTextAddHours = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_add_days, "field 'mEditTextAddDays'");
    target.mEditTextAddDays = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'mTextViewCancel'");
    target.mTextViewCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'");
    target.mImageViewAttachement1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_yqly, "field 'mEditTextYqly'");
    target.mEditTextYqly = (EditText) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding references to the views.
   */
  public static void reset(DaibanCaseYanqiActivity target) {
    target.mTextViewSubmit = null;
    target.mImageViewAttachement2 = null;
    target.mImageViewAttachement3 = null;
    target.mEditTextRemark = null;
    target.mEditTextAddHours = null;
    target.mEditTextAddDays = null;
    target.tvBack = null;
    target.mTextViewCancel = null;
    target.mImageViewAttachement1 = null;
    target.tvTitle = null;
    target.mEditTextYqly = null;
  }
}
