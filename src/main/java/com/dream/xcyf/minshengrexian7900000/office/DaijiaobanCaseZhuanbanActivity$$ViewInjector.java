/*
 * Binds the forward screen's twelve layout views to the activity's fields, and clears them again.
 * inject looks up each view by resource id through the finder and casts it to the field's type.
 * The quoted field name is only the label the finder uses when it reports a failed lookup. reset
 * nulls the same twelve fields, so it undoes exactly what inject set on that target.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class DaijiaobanCaseZhuanbanActivity$$ViewInjector
{
    /**
     * The finder resolves each id against source, which for an activity is its own content view.
     * That view must already be set, or every lookup fails.
     */
    public static void inject(ButterKnife.Finder finder, DaijiaobanCaseZhuanbanActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.edittext_ypkyj, "field 'mEditTextYpkyj'");
        target.mEditTextYpkyj = (EditText)view;
        view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
        target.mTextViewSubmit = (TextView)view;
        view = finder.findRequiredView(source, R.id.edittext_hours, "field 'etHours'");
        target.etHours = (EditText)view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_xbdw, "field 'tvXbdw'");
        target.tvXbdw = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_xbdw_add, "field 'tvXbdwAdd'");
        target.tvXbdwAdd = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_choose_zbdw, "field 'tvZbdwChoose'");
        target.tvZbdwChoose = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_cancel, "field 'mTextViewCancel'");
        target.mTextViewCancel = (TextView)view;
        view = finder.findRequiredView(source, R.id.edittext_days, "field 'etDays'");
        target.etDays = (EditText)view;
        // The layout element with this id must be a ListView, or the cast throws while binding.
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'llXbdw'");
        target.llXbdw = (ListView)view;
        view = finder.findRequiredView(source, R.id.textview_zbdw, "field 'tvZbdw'");
        target.tvZbdw = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView)view;
    }

    /**
     * reset assigns in a different order from inject but covers every field inject sets, so no
     * bound view stays referenced after it runs.
     */
    public static void reset(DaijiaobanCaseZhuanbanActivity target)
    {
        target.mTextViewCancel = null;
        target.mTextViewSubmit = null;
        target.tvXbdw = null;
        target.tvZbdw = null;
        target.tvXbdwAdd = null;
        target.etDays = null;
        target.etHours = null;
        target.mEditTextYpkyj = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.tvZbdwChoose = null;
        target.llXbdw = null;
    }
}
