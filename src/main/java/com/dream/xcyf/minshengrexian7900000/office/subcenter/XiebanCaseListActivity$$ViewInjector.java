/*
 * Binds the six view fields of XiebanCaseListActivity to their views by layout ID and later clears
 * them again. The activity calls ButterKnife.inject(this) right after setContentView, which
 * reaches inject here; reset is the reverse step that lets the activity stop holding those views.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class XiebanCaseListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final XiebanCaseListActivity target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the source has no view with that
        // ID, so every ID used here must exist in the layout the activity sets.
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
        target.mPullRefreshListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
        target.mSpinnerType = (Spinner) view;
        view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
        target.etKeyword = (EditText) view;
        view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
        target.tvSearch = (TextView) view;
    }

    /**
     * Clears exactly the six fields inject sets; a field added to inject needs a matching line
     * here.
     */
    public static void reset(XiebanCaseListActivity target) {
        target.tvBack = null;
        target.mPullRefreshListView = null;
        target.tvTitle = null;
        target.mSpinnerType = null;
        target.etKeyword = null;
        target.tvSearch = null;
    }
}
