/*
 * Wires the view fields of TabNetworkAskListActivity to its layout. inject looks up each id on
 * source through the ButterKnife Finder and casts the result into the matching field, and reset
 * sets the same fields back to null. Each entry must match an @InjectView declaration in the
 * activity, because ButterKnife.inject(this) runs this class for that activity; a field declared
 * there without an entry here stays null.
 */
package com.dream.xcyf.minshengrexian7900000.networkask;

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

/**
 * Holds only static methods and keeps no state. It can assign the target's fields directly because
 * they are package-visible and this class is in the same package.
 */
public class TabNetworkAskListActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that quotes the field description when source has no view
   * with that id, so a layout missing any of these views stops inject instead of leaving a null
   * field. Each cast also requires the found view to be the declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, final TabNetworkAskListActivity target, Object source) {
    // One local is reused for every lookup, since each view is stored into its field right after
    // the cast.
    View view;
    view = finder.findRequiredView(source, R.id.linearlayout_my_ask, "field 'llMyAsk'");
    target.llMyAsk = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_sex_male, "field 'tvSexMale'");
    target.tvSexMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_address, "field 'etAddress'");
    target.etAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_tab_my_ask, "field 'tvTabMyAsk'");
    target.tvTabMyAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type_jy, "field 'tvTypeJy'");
    target.tvTypeJy = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_detail, "field 'etDetail'");
    target.etDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_sex_female, "field 'tvSexFemale'");
    target.tvSexFemale = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spState'");
    target.spState = (Spinner) view;
    view = finder.findRequiredView(source, R.id.scrollview_ask, "field 'svAsk'");
    target.svAsk = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.edittext_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_type_ts, "field 'tvTypeTs'");
    target.tvTypeTs = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    // Both pull-to-refresh lists are bound here like plain views; the activity attaches their
    // adapters and refresh listeners later.
    view = finder.findRequiredView(source, R.id.pull_refresh_list_my, "field 'mPullRefreshListViewMy'");
    target.mPullRefreshListViewMy = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_type_qz, "field 'tvTypeQz'");
    target.tvTypeQz = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_attachment, "field 'ivAttachment'");
    target.ivAttachment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_type_zx, "field 'tvTypeZx'");
    target.tvTypeZx = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_ask, "field 'tvTabAsk'");
    target.tvTabAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spType'");
    target.spType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_all, "field 'mPullRefreshListViewAll'");
    target.mPullRefreshListViewAll = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_submit, "field 'llSubmit'");
    target.llSubmit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_tab_all_ask, "field 'tvTabAllAsk'");
    target.tvTabAllAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_get_verify_code, "field 'tvGetVerifyCode'");
    target.tvGetVerifyCode = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject fills, so the target no longer holds these views. inject
   * must run again before any of them is used.
   */
  public static void reset(TabNetworkAskListActivity target) {
    target.llMyAsk = null;
    target.tvSexMale = null;
    target.etAddress = null;
    target.tvTabMyAsk = null;
    target.tvTypeJy = null;
    target.tvType = null;
    target.etDetail = null;
    target.tvSexFemale = null;
    target.spState = null;
    target.svAsk = null;
    target.etVerifyCode = null;
    target.tvTypeTs = null;
    target.tvTitle = null;
    target.tvState = null;
    target.mPullRefreshListViewMy = null;
    target.tvTypeQz = null;
    target.ivAttachment = null;
    target.tvSubmit = null;
    target.etName = null;
    target.etPhone = null;
    target.tvTypeZx = null;
    target.tvTabAsk = null;
    target.spType = null;
    target.mPullRefreshListViewAll = null;
    target.llSubmit = null;
    target.tvTabAllAsk = null;
    target.tvGetVerifyCode = null;
  }
}
