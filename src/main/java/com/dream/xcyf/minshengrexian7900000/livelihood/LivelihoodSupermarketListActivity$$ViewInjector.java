/*
 * Binds the supermarket list screen's title, back and grid views to the activity's fields by
 * resource id, and clears them again. inject needs the content view already set so the ids can be
 * found.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import com.dream.xcyf.minshengrexian7900000.R;

public class LivelihoodSupermarketListActivity$$ViewInjector
{
    /**
     * Each lookup is required: ButterKnife fails if an id is absent, naming the quoted field in
     * its error, and each cast fixes the type that field expects.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketListActivity target, Object source)
    {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (com.dream.xcyf.minshengrexian7900000.view.ExpandGridView) view;
    }

    /**
     * Nulls the same three fields so the activity no longer holds its views.
     */
    public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketListActivity target)
    {
        target.tvTitle = null;
        target.tvBack = null;
        target.gridView = null;
    }
}
