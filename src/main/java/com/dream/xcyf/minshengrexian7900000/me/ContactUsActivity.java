/*
 * Shows a contact screen whose entries hand off through Utils helpers. The phone entry dials the
 * number shown in its own text. The Weibo entry passes a string resource to Utils.openBrowser, and
 * the SMS entry passes another to Utils.sendSms. onCreate sets the layout, binds the six views,
 * creates the preferences wrapper and then wires listeners, so initViews sees bound fields. A
 * Handler keyed by the message constants can open the user-info screen, manage a single progress
 * dialog, or show a toast.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.CompleteUserInfoActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

  private static final int REGISTER_SUCCESS = 1;

  private static final int SHOW_PROGRESS_DIALOG = 2;
  private static final int DISMISS_PROGRESS_DIALOG = SHOW_PROGRESS_DIALOG + 1;
  private static final int SHOW_TOAST_MESSAGE = SHOW_PROGRESS_DIALOG + 2;
  /**
   * GET_VERIFY_CODE_SUCCESS is 5, the next offset from SHOW_PROGRESS_DIALOG. REGISTER_SUCCESS is
   * 1, so all five codes differ.
   */
  private static final int GET_VERIFY_CODE_SUCCESS = SHOW_PROGRESS_DIALOG + 3;

  private SharedPreferencesSettings preferencesSettings;
  private ProgressDialog mProgressDialog;

  @InjectView(R.id.textview_back)
  TextView tvBack;
  @InjectView(R.id.textview_title)
  TextView tvTitle;
  @InjectView(R.id.textview_phone)
  TextView tvPhone;
  @InjectView(R.id.textview_wechat)
  TextView tvWechat;
  @InjectView(R.id.textview_weibo)
  TextView tvWeibo;
  @InjectView(R.id.textview_sms)
  TextView tvSms;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.contact_us_activity);
    ButterKnife.inject(this);
    preferencesSettings = new SharedPreferencesSettings(this);
    initViews();
  }

  private void initViews() {
    tvBack.setOnClickListener(this);
    tvTitle.setText("联系我们");
    tvTitle.setTextColor(getResources().getColor(R.color.color_blue));
    tvPhone.setOnClickListener(this);
    tvWechat.setOnClickListener(this);
    tvWeibo.setOnClickListener(this);
    tvSms.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {}


  @Override
  public void onClick(View v) {
    try {
      switch (v.getId()) {
        case R.id.textview_phone:
          // The number comes from the view's displayed text with surrounding whitespace trimmed,
          // so changing that text in the layout changes what gets dialed.
          String phone = tvPhone.getText().toString().trim();
          Utils.dialNumber(this, phone);
          break;
        case R.id.textview_weibo:
          // The Weibo address and the SMS content come from string resources, not from the views.
          String weiboUrl = getString(R.string.contact_us_weibo_value);
          Utils.openBrowser(this, weiboUrl);
          break;
        case R.id.textview_sms:
          String sms = getString(R.string.contact_us_sms);
          Utils.sendSms(this, sms);
          break;
        case R.id.textview_back:
          finish();
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case REGISTER_SUCCESS:
          try {
            // Starts CompleteUserInfoActivity and then finishes this one, so going back from that
            // screen does not return here.
            Intent intent = new Intent(ContactUsActivity.this, CompleteUserInfoActivity.class);
            startActivity(intent);
            finish();
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        // 显示一个进度对话框, 并显示提示信息
        case SHOW_PROGRESS_DIALOG:
          try {
            // Any earlier dialog is dismissed and dropped before a new one is made from msg.obj,
            // which must be a String or null.
            if (mProgressDialog != null) {
              if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
              }
              mProgressDialog = null;
            }
            mProgressDialog = Utils.getProgressDialog(ContactUsActivity.this, (String) msg.obj);
            mProgressDialog.show();
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        // 关闭已打开的进度条
        case DISMISS_PROGRESS_DIALOG:
          try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case SHOW_TOAST_MESSAGE:
          try {
            // msg.obj must not be null, otherwise toString throws and the toast is skipped.
            Utils.showToast(ContactUsActivity.this, msg.obj.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
      }
    }
  };

 
}
