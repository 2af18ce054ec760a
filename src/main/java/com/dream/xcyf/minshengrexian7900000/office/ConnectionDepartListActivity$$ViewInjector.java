/*
 * Binds the view fields of ConnectionDepartListActivity to the views in its inflated layout, one
 * resource ID per field, and clears them again. inject uses the ButterKnife Finder to look up each
 * ID inside source and casts the result to the field's declared type, so an ID whose view has a
 * different class fails with a cast exception. reset sets every one of the same fields back to
 * null.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ConnectionDepartListActivity$$ViewInjector {
  /**
   * Assigns each field in a fixed order. findRequiredView is given a description naming the target
   * field, which is used when the ID is missing from source. It must run after the activity's
   * layout is set, or none of the IDs can be found.
   */
  public static void inject(ButterKnife.Finder finder, ConnectionDepartListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex_male, "field 'tvSexMale'");
    target.tvSexMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_company, "field 'lvCompany'");
    target.lvCompany = (ListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex_female, "field 'tvSexFemale'");
    target.tvSexFemale = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spType'");
    target.spType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_detail, "field 'etDetail'");
    target.etDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_list, "field 'tvTabList'");
    target.tvTabList = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_deal, "field 'tvTabDeal'");
    target.tvTabDeal = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_phone_type, "field 'spPhoneType'");
    target.spPhoneType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_query, "field 'tvQuery'");
    target.tvQuery = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.edittext_address, "field 'etAddress'");
    target.etAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_answer, "field 'etAnswer'");
    target.etAnswer = (EditText) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, dropping the activity's references to its views;
   * the fields must not be used again unless inject runs once more.
   */
  public static void reset(ConnectionDepartListActivity target) {
    target.tvBack = null;
    target.tvType = null;
    target.tvSexMale = null;
    target.lvCompany = null;
    target.tvTitle = null;
    target.tvSexFemale = null;
    target.spType = null;
    target.etDetail = null;
    target.etName = null;
    target.mPullRefreshListView = null;
    target.tvSubmit = null;
    target.tvTabList = null;
    target.tvTabDeal = null;
    target.spPhoneType = null;
    target.etPhone = null;
    target.tvQuery = null;
    target.pullToRefreshScrollView = null;
    target.etAddress = null;
    target.etAnswer = null;
  }
}
