/*
 * Binds AboutAppActivity's title and back TextViews from source and clears them in reset. A
 * missing id makes findRequiredView fail with the quoted field name.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class AboutAppActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AboutAppActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView) view;
    }

    /**
     * Sets both fields to null so the views are no longer held.
     */
    public static void reset(AboutAppActivity target) {
        target.tvTitle = null;
        target.tvBack = null;
    }
}
