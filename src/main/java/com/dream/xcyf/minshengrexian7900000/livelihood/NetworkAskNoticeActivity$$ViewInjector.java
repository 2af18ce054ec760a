/*
 * Binds the notice screen's title and countdown text views to the activity's fields by id, and
 * clears them again.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import com.dream.xcyf.minshengrexian7900000.R;

public class NetworkAskNoticeActivity$$ViewInjector
{
    /**
     * Both lookups are required and fail with the quoted field name when an id is missing.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskNoticeActivity target, Object source)
    {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_time_down, "field 'tvTimeDown'");
        target.tvTimeDown = (android.widget.TextView) view;
    }

    /**
     * Nulls both fields so the activity drops its view references.
     */
    public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskNoticeActivity target)
    {
        target.tvTitle = null;
        target.tvTimeDown = null;
    }
}
