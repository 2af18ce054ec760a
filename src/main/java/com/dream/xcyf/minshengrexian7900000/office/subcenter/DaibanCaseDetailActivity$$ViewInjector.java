/*
 * Copies the views from DaibanCaseDetailActivity's layout into its 22 view fields, and clears them
 * again. inject is called after the content view is set, with source being the object the finder
 * searches (the activity itself when bound through ButterKnife.inject(this)). reset sets each of
 * the same fields back to null. Each field is looked up by the resource id that its @InjectView
 * annotation names, so both lists must stay in step with the activity's annotated fields.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class DaibanCaseDetailActivity$$ViewInjector {
	/**
	 * Looks up each id with findRequiredView, which fails with the quoted field description when
	 * the layout lacks that id. The view is then cast to the field's declared type, so a view of
	 * another class at that id fails at the cast. Binding stops at the first failure, and the
	 * fields after it stay unset.
	 */
	public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseDetailActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
		// The local view only carries each lookup result; the typed field on the target keeps the
		// reference.
		target.mTextViewArea = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
		target.mTextViewName = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
		target.mTextViewBJSJ = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
		target.mTextViewContent = (TextView) view;
		view = finder.findRequiredView(source, R.id.edittext_bjqk, "field 'mEditTextBJQK'");
		target.mEditTextBJQK = (EditText) view;
		view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
		target.mTextViewLXDH = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
		target.mTextViewAddress = (TextView) view;
		view = finder.findRequiredView(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'");
		target.mImageViewAttachement3 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.edittext_jbr_phone, "field 'mEditTextJBRPhone'");
		target.mEditTextJBRPhone = (EditText) view;
		view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
		target.mTextViewBJSJ2 = (TextView) view;
		view = finder.findRequiredView(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'");
		target.mImageViewAttachement1 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.textview_bjkh, "field 'mTextViewBJKH'");
		target.mTextViewBJKH = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
		target.mTextViewTranId = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_th, "field 'mTextViewTH'");
		target.mTextViewTH = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_yq, "field 'mTextViewYQ'");
		target.mTextViewYQ = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
		target.tvBack = (TextView) view;
		view = finder.findRequiredView(source, R.id.radiogroup_pingjia, "field 'mRadioGroupPingjia'");
		target.mRadioGroupPingjia = (RadioGroup) view;
		view = finder.findRequiredView(source, R.id.edittext_jbr_name, "field 'mEditTextJBRName'");
		target.mEditTextJBRName = (EditText) view;
		view = finder.findRequiredView(source, R.id.textview_xbdw, "field 'mTextViewXBDW'");
		target.mTextViewXBDW = (TextView) view;
		view = finder.findRequiredView(source, R.id.textview_bj, "field 'mTextViewBJ'");
		target.mTextViewBJ = (TextView) view;
		view = finder.findRequiredView(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'");
		target.mImageViewAttachement2 = (ImageView) view;
	}

	/**
	 * Nulls the same 22 fields that inject sets, so the activity holds no view references
	 * afterwards. Nothing else is touched, including any listeners already set on those views.
	 */
	public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseDetailActivity target) {
		target.mTextViewArea = null;
		target.mTextViewName = null;
		target.mTextViewBJSJ = null;
		target.mTextViewContent = null;
		target.mEditTextBJQK = null;
		target.mTextViewLXDH = null;
		target.mTextViewAddress = null;
		target.mImageViewAttachement3 = null;
		target.mEditTextJBRPhone = null;
		target.mTextViewBJSJ2 = null;
		target.mImageViewAttachement1 = null;
		target.mTextViewBJKH = null;
		target.mTextViewTranId = null;
		target.tvTitle = null;
		target.mTextViewTH = null;
		target.mTextViewYQ = null;
		target.tvBack = null;
		target.mRadioGroupPingjia = null;
		target.mEditTextJBRName = null;
		target.mTextViewXBDW = null;
		target.mTextViewBJ = null;
		target.mImageViewAttachement2 = null;
	}
}
