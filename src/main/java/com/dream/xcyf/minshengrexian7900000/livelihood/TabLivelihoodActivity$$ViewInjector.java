/*
 * Binds the four TextViews of TabLivelihoodActivity's layout to its fields, and clears them again
 * in reset. inject must run after the content view is set, because each lookup reads views from
 * source.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class TabLivelihoodActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TabLivelihoodActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted text names the
        // field in that error's message.
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_hot_line_broadcast, "field 'tvHotLineBroadcast'");
        target.tvHotLineBroadcast = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_convenience_service_broadcast, "field 'tvConvenienceServiceBroadcast'");
        target.tvConvenienceServiceBroadcast = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_livelihood_supermarket, "field 'tvLivehoodSupermarket'");
        target.tvLivehoodSupermarket = (TextView) view;
    }

    /**
     * Sets every bound field to null so the activity no longer holds its views.
     */
    public static void reset(TabLivelihoodActivity target) {
        target.tvTitle = null;
        target.tvHotLineBroadcast = null;
        target.tvConvenienceServiceBroadcast = null;
        target.tvLivehoodSupermarket = null;
    }
}
