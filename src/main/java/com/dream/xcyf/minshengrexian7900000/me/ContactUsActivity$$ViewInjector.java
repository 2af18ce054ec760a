/*
 * Binds the six TextViews of ContactUsActivity to its fields: the phone, WeChat, Weibo and SMS
 * entries plus title and back. It nulls them again in reset. Every lookup is required, so a layout
 * lacking any of these ids stops injection with findRequiredView's error.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class ContactUsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ContactUsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_wechat, "field 'tvWechat'");
        target.tvWechat = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_weibo, "field 'tvWeibo'");
        target.tvWeibo = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_sms, "field 'tvSms'");
        target.tvSms = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
        target.tvBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
        target.tvPhone = (TextView) view;
    }

    /**
     * Clears all six fields so the activity no longer holds its views.
     */
    public static void reset(ContactUsActivity target) {
        target.tvWechat = null;
        target.tvWeibo = null;
        target.tvSms = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.tvPhone = null;
    }
}
