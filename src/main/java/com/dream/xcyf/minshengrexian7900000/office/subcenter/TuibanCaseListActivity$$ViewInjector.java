/*
 * Connects the seven view fields of TuibanCaseListActivity to views found by id, and clears them
 * again; ButterKnife.inject(this) in the activity's onCreate leads to inject, and reset undoes it.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TuibanCaseListActivity$$ViewInjector {
    /**
     * Each lookup casts the found view to the field's type, so a layout whose id names a view of
     * another class fails here with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final TuibanCaseListActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so every id must exist in the layout.
        view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
        target.mSpinnerType = (Spinner) view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
        target.mPullRefreshListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner_tbsj, "field 'mSpinnerTbsj'");
        target.mSpinnerTbsj = (Spinner) view;
        view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
        target.etKeyword = (EditText) view;
        view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
        target.tvSearch = (TextView) view;
    }

    /**
     * Nulls every injected field so the activity no longer holds its views.
     */
    public static void reset(TuibanCaseListActivity target) {
        target.mSpinnerType = null;
        target.mPullRefreshListView = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.mSpinnerTbsj = null;
        target.etKeyword = null;
        target.tvSearch = null;
    }
}
