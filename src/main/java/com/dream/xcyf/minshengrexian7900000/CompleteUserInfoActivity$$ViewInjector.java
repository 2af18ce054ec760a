/*
 * Binds and unbinds the view fields of CompleteUserInfoActivity. inject finds each required view
 * by id in the given source and casts it to its field's type: edit texts, text views and one
 * LinearLayout. reset clears the same nine fields to null, so the activity no longer holds
 * references to its views after unbinding.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CompleteUserInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.CompleteUserInfoActivity target, Object source) {
    View view;
    // Each lookup fails through the finder when its id is absent. The quoted name tells which
    // field was being bound.
    view = finder.findRequiredView(source, R.id.edittext_project, "field 'etProject'");
    target.etProject = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_school, "field 'tvSchool'");
    target.tvSchool = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_university, "field 'etUniversity'");
    target.etUniversity = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_complete, "field 'tvComplete'");
    target.tvComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_province_city, "field 'tvProvinceCity'");
    target.tvProvinceCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_shenfen, "field 'tvShenfen'");
    target.tvShenfen = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    // The view with this id must really be a LinearLayout, otherwise this cast throws a
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.linearlayout_university, "field 'llUniversity'");
    target.llUniversity = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigned; a later inject fills them again.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.CompleteUserInfoActivity target) {
    target.etProject = null;
    target.tvSchool = null;
    target.tvTitle = null;
    target.etUniversity = null;
    target.tvComplete = null;
    target.tvProvinceCity = null;
    target.tvShenfen = null;
    target.tvBack = null;
    target.llUniversity = null;
  }
}
