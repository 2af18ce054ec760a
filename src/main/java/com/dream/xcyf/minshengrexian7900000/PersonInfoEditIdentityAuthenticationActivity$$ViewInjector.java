/*
 * Binds the identity-authentication screen's seven view fields to their layout views, and clears
 * them again. inject looks up each id in source through the Finder, which requires the view to
 * exist, then casts it into the matching field on target. reset nulls the same fields so the
 * activity stops holding the views.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;

import butterknife.ButterKnife;

public class PersonInfoEditIdentityAuthenticationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.PersonInfoEditIdentityAuthenticationActivity target, Object source) {
    View view;
    // The quoted text names the field and appears in the Finder's error when the required view is
    // missing. A view of another type fails at the cast that follows.
    view = finder.findRequiredView(source, R.id.linearlayout_upload, "field 'llUpload'");
    target.llUpload = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imageview_pic, "field 'ivPic'");
    target.ivPic = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_refresh, "field 'tvRefresh'");
    target.tvRefresh = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_complete, "field 'tvComplete'");
    target.tvComplete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_query_identity_authentication_state, "field 'tvQueryIdentityAuthenticationState'");
    target.tvQueryIdentityAuthenticationState = (android.widget.TextView) view;
  }

  /**
   * reset must list exactly the fields that inject fills, so that no view reference outlives the
   * binding.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.PersonInfoEditIdentityAuthenticationActivity target) {
    target.llUpload = null;
    target.ivPic = null;
    target.tvRefresh = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvComplete = null;
    target.tvQueryIdentityAuthenticationState = null;
  }
}
