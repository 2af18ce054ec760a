/*
 * Connects the twenty view fields of SubCenterMainActivity to views found by resource id in a
 * given source, and can clear them again. inject looks up each id through the ButterKnife Finder
 * and casts the result to the field's widget type. reset sets the same twenty fields back to null.
 * inject has to run after the layout that contains these ids is in place, which the activity does
 * by calling ButterKnife.inject right after setContentView.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

// Generated code from Butter Knife. Do not modify!
public class SubCenterMainActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView with a description that names the field, so a missing id is
   * reported against that field. A view of the wrong widget type fails at its cast with
   * ClassCastException. The lookups do not depend on one another, so their order does not matter.
   * The fields are assigned directly, so they must stay visible to this class (not private) in the
   * activity.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_func_6_num, "field 'tvFunc6Num'");
    target.tvFunc6Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_3_num, "field 'tvFunc3Num'");
    target.tvFunc3Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_1_num, "field 'tvFunc1Num'");
    target.tvFunc1Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_func_3, "field 'ivFunc3'");
    target.ivFunc3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_2, "field 'llFunc2'");
    target.llFunc2 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imageview_func_1, "field 'ivFunc1'");
    target.ivFunc1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_6, "field 'llFunc6'");
    target.llFunc6 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_4, "field 'llFunc4'");
    target.llFunc4 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_3, "field 'llFunc3'");
    target.llFunc3 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_func_4, "field 'ivFunc4'");
    target.ivFunc4 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_func_4_num, "field 'tvFunc4Num'");
    target.tvFunc4Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_5_num, "field 'tvFunc5Num'");
    target.tvFunc5Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_2_num, "field 'tvFunc2Num'");
    target.tvFunc2Num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_func_6, "field 'ivFunc6'");
    target.ivFunc6 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_1, "field 'llFunc1'");
    target.llFunc1 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_5, "field 'llFunc5'");
    target.llFunc5 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imageview_func_2, "field 'ivFunc2'");
    target.ivFunc2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_func_5, "field 'ivFunc5'");
    target.ivFunc5 = (android.widget.ImageView) view;
  }

  /**
   * Sets to null exactly the twenty fields that inject assigns, so the target stops holding on to
   * the views. Any use of these fields after this call throws NullPointerException until inject
   * runs again.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity target) {
    target.tvFunc6Num = null;
    target.tvFunc3Num = null;
    target.tvFunc1Num = null;
    target.ivFunc3 = null;
    target.llFunc2 = null;
    target.ivFunc1 = null;
    target.llFunc6 = null;
    target.llFunc4 = null;
    target.llFunc3 = null;
    target.tvTitle = null;
    target.ivFunc4 = null;
    target.tvFunc4Num = null;
    target.tvFunc5Num = null;
    target.tvFunc2Num = null;
    target.ivFunc6 = null;
    target.llFunc1 = null;
    target.tvBack = null;
    target.llFunc5 = null;
    target.ivFunc2 = null;
    target.ivFunc5 = null;
  }
}
