/*
 * Binds fourteen TextViews of BanjieCaseDetailActivity's layout into the activity's fields by id:
 * the title, the back button and the case detail fields. reset sets all fourteen back to null.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class BanjieCaseDetailActivity$$ViewInjector {
  /**
   * Views come from source, which is the activity itself when it binds through
   * ButterKnife.inject(this). findRequiredView fails with the quoted field name if an id is
   * missing, so the layout must contain every id listed here.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.BanjieCaseDetailActivity target, Object source) {
    View view;
    // Each field is set on its own, so a failure partway leaves the earlier fields assigned and
    // the later ones untouched.
    view = finder.findRequiredView(source, R.id.textview_blls, "field 'mTextViewBLLS'");
    target.mTextViewBLLS = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjqk, "field 'mTextViewBJQk'");
    target.mTextViewBJQk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_xbdw, "field 'mTextViewXBDW'");
    target.mTextViewXBDW = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
    target.mTextViewBJSJ2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
    target.mTextViewLXDH = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) view;
    // textview_title and textview_back are the header views; the activity sets the title text and
    // uses back as its close button.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
    target.mTextViewBJSJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
    target.mTextViewTranId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_jbr_name, "field 'mTextViewJbrName'");
    target.mTextViewJbrName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
    target.mTextViewArea = (TextView) view;
  }

  /**
   * After reset, the activity must not touch these fields until inject runs again, since every one
   * of them is null.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.BanjieCaseDetailActivity target) {
    target.mTextViewBLLS = null;
    target.mTextViewBJQk = null;
    target.tvBack = null;
    target.mTextViewXBDW = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewContent = null;
    target.mTextViewLXDH = null;
    target.mTextViewAddress = null;
    target.tvTitle = null;
    target.mTextViewBJSJ = null;
    target.mTextViewTranId = null;
    target.mTextViewJbrName = null;
    target.mTextViewName = null;
    target.mTextViewArea = null;
  }
}
