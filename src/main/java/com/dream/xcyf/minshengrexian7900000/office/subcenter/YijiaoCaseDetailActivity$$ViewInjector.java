/*
 * Binds thirteen views of the case detail screen, looked up by resource id in the given source, to
 * the activity's matching package-visible fields, and clears them again. ButterKnife calls inject
 * after the layout is set and reset when the bindings should be released; the two methods name the
 * same fields, so reset undoes every assignment inject makes.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class YijiaoCaseDetailActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which fails with the quoted field description if
     * the id is absent from source, so a layout missing any of these ids stops injection at that
     * view. The cast after each lookup assumes the layout declares the id as a TextView, or as an
     * EditText for the answer box.
     */
    public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
        target.mTextViewTranId = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
        target.mTextViewBJSJ = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
        target.mTextViewAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
        target.mTextViewLXDH = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
        target.mTextViewContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
        target.mTextViewSubmit = (TextView) view;
        view = finder.findRequiredView(source, R.id.edittext_answer, "field 'mEditTextAnswer'");
        target.mEditTextAnswer = (EditText) view;
        view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
        target.mTextViewName = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_cbdw, "field 'mTextViewCBDW'");
        target.mTextViewCBDW = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
        target.mTextViewBJSJ2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_ypkyj, "field 'mTextViewYPKYJ'");
        target.mTextViewYPKYJ = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
    }

    /**
     * Drops every reference set by inject so the views can be collected; nothing here touches the
     * views themselves.
     */
    public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseDetailActivity target) {
        target.mTextViewTranId = null;
        target.mTextViewBJSJ = null;
        target.mTextViewAddress = null;
        target.tvBack = null;
        target.mTextViewLXDH = null;
        target.mTextViewContent = null;
        target.mTextViewSubmit = null;
        target.mEditTextAnswer = null;
        target.mTextViewName = null;
        target.mTextViewCBDW = null;
        target.mTextViewBJSJ2 = null;
        target.mTextViewYPKYJ = null;
        target.tvTitle = null;
    }
}
