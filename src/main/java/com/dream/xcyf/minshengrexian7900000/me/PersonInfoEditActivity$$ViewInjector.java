/*
 * Binds the five views in PersonInfoEditActivity's layout, including the input field, to its
 * fields by id and casts each to its widget type. reset sets them back to null.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class PersonInfoEditActivity$$ViewInjector {
  /**
   * Each lookup reports the quoted field name if source lacks that id.
   */
  public static void inject(ButterKnife.Finder finder, final PersonInfoEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_notice, "field 'tvNotice'");
    target.tvNotice = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ok, "field 'tvOk'");
    target.tvOk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_content, "field 'etContent'");
    target.etContent = (EditText) view;
  }

  public static void reset(PersonInfoEditActivity target) {
    target.tvNotice = null;
    target.tvBack = null;
    target.tvOk = null;
    target.tvTitle = null;
    target.etContent = null;
  }
}
