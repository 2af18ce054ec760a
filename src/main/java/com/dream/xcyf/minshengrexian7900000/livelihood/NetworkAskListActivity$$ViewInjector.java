/*
 * Binds the activity's view fields to the views in a layout and later releases them. inject looks
 * up each view by resource id through the ButterKnife finder, casts it to the declared field type
 * and assigns it to the target. reset clears the same fields to null. inject must run after the
 * layout is set, because every lookup is required. reset is meant to undo exactly the set of
 * fields that inject filled.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NetworkAskListActivity$$ViewInjector {
  /**
   * The lookups run in one fixed sequence, and none depends on another. Each result is cast
   * straight to the field's type, so a layout whose view has a different class fails with a
   * ClassCastException at that assignment.
   */
  public static void inject(ButterKnife.Finder finder, com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskListActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source; the
    // quoted third argument names the field in that failure message.
    view = finder.findRequiredView(source, R.id.textview_type_ts, "field 'tvTypeTs'");
    target.tvTypeTs = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_ask, "field 'tvTabAsk'");
    target.tvTabAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spState'");
    target.spState = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spType'");
    target.spType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.scrollview_ask, "field 'svAsk'");
    target.svAsk = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_all_ask, "field 'tvTabAllAsk'");
    target.tvTabAllAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex_female, "field 'tvSexFemale'");
    target.tvSexFemale = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_address, "field 'etAddress'");
    target.etAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_tab_my_ask, "field 'tvTabMyAsk'");
    target.tvTabMyAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex_male, "field 'tvSexMale'");
    target.tvSexMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_type_zx, "field 'tvTypeZx'");
    target.tvTypeZx = (TextView) view;
    // The two pull-to-refresh lists are separate widgets, one for all questions and one for the
    // user's own, and each gets its own field.
    view = finder.findRequiredView(source, R.id.pull_refresh_list_all, "field 'mPullRefreshListViewAll'");
    target.mPullRefreshListViewAll = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_my, "field 'mPullRefreshListViewMy'");
    target.mPullRefreshListViewMy = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_submit, "field 'llSubmit'");
    target.llSubmit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_type_qz, "field 'tvTypeQz'");
    target.tvTypeQz = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_detail, "field 'etDetail'");
    target.etDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_get_verify_code, "field 'tvGetVerifyCode'");
    target.tvGetVerifyCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_my_ask, "field 'llMyAsk'");
    target.llMyAsk = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type_jy, "field 'tvTypeJy'");
    target.tvTypeJy = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment, "field 'ivAttachment'");
    target.ivAttachment = (ImageView) view;
  }

  /**
   * Sets every field that inject assigned back to null, so the target no longer holds on to the
   * views.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskListActivity target) {
    // This list must stay in step with inject: a field added there but not here keeps its view
    // reference after reset.
    target.tvTypeTs = null;
    target.tvTabAsk = null;
    target.tvType = null;
    target.spState = null;
    target.spType = null;
    target.svAsk = null;
    target.tvBack = null;
    target.tvTabAllAsk = null;
    target.tvSexFemale = null;
    target.etAddress = null;
    target.etName = null;
    target.tvTabMyAsk = null;
    target.tvSexMale = null;
    target.tvState = null;
    target.etVerifyCode = null;
    target.tvTypeZx = null;
    target.mPullRefreshListViewAll = null;
    target.etPhone = null;
    target.mPullRefreshListViewMy = null;
    target.llSubmit = null;
    target.tvTypeQz = null;
    target.tvTitle = null;
    target.etDetail = null;
    target.tvGetVerifyCode = null;
    target.llMyAsk = null;
    target.tvSubmit = null;
    target.tvTypeJy = null;
    target.ivAttachment = null;
  }
}
