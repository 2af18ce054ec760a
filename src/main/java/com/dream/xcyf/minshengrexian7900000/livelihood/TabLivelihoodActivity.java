/*
 * Shows a tab with a logo title bar and three text entries, each of which opens a list screen.
 * onCreate sets the layout, lets ButterKnife bind the four annotated views, then wires clicks.
 * initViews must come after inject, or its fields are still null. All entries share one click
 * handler that picks the target screen by view id. A Handler keyed by the message constants shows
 * or replaces a single progress dialog, dismisses it, or shows a toast.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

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
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

/**
 * 居民生活
 */
public class TabLivelihoodActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Message codes for myHandler's what field. The later ones are offsets from
   * SHOW_PROGRESS_DIALOG, giving 2, 3 and 4, and they must stay distinct for the switch to tell
   * them apart.
   */
  private static final int CHECK_UPDATE_SUCCESS = 1;
  private static final int SHOW_PROGRESS_DIALOG = 2;
  private static final int DISMISS_PROGRESS_DIALOG = SHOW_PROGRESS_DIALOG + 1;
  private static final int SHOW_TOAST_MESSAGE = SHOW_PROGRESS_DIALOG + 2;
  @InjectView(R.id.textview_title)
  TextView tvTitle;

  @InjectView(R.id.textview_hot_line_broadcast)
  TextView tvHotLineBroadcast;

  @InjectView(R.id.textview_convenience_service_broadcast)
  TextView tvConvenienceServiceBroadcast;

  @InjectView(R.id.textview_livelihood_supermarket)
  TextView tvLivehoodSupermarket;

  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.tab_livelihood_activity);
    ButterKnife.inject(this);

    initViews();
  }

  private void initViews() {
    // Empties the text so only the logo background shows in the title view.
    tvTitle.setText("");
    tvTitle.setBackgroundResource(R.drawable.logo_title);
    tvHotLineBroadcast.setOnClickListener(this);
    tvConvenienceServiceBroadcast.setOnClickListener(this);
    tvLivehoodSupermarket.setOnClickListener(this);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }



  @Override
  public void onClick(View v) {
    // Any exception from starting a screen is printed and swallowed, so a failed launch leaves the
    // user on this tab.
    try {
      switch (v.getId()) {
        case R.id.textview_hot_line_broadcast: {
          Intent intent = new Intent();
          intent.setClass(this, HotLineBroadcastListActivity.class);
          startActivity(intent);
          break;
        }
        case R.id.textview_convenience_service_broadcast: {
          Intent intent = new Intent();
          intent.setClass(this, ConvenienceServiceBroadcastListActivity.class);
          startActivity(intent);
          break;
        }
        case R.id.textview_livelihood_supermarket: {
          Intent intent = new Intent();
          intent.setClass(this, LivelihoodSupermarketListActivity.class);
          startActivity(intent);
          break;
        }
        case R.id.textview_back: {
          Intent intent = new Intent();
          intent.setClass(this, NetworkAskListActivity.class);
          // Sends 1 under NetworkAskListActivity's INTENT_KEY_TAB key for that screen to read.
          intent.putExtra(NetworkAskListActivity.INTENT_KEY_TAB, 1);
          startActivity(intent);
          break;
        }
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
        // 显示一个进度对话框, 并显示提示信息
        case SHOW_PROGRESS_DIALOG:
          try {
            // An earlier dialog is dismissed and dropped first, so at most one dialog is tracked
            // and an old one is not left on screen.
            if (mProgressDialog != null) {
              if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
              }
              mProgressDialog = null;
            }
            // msg.obj must be a String or null. Any other type throws ClassCastException, which
            // the catch prints.
            mProgressDialog = Utils.getProgressDialog(TabLivelihoodActivity.this, (String) msg.obj);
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
            // msg.obj must be non-null here, because toString on null throws and the toast is then
            // skipped.
            Utils.showToast(TabLivelihoodActivity.this, msg.obj.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;

      }
    }
  };

}
