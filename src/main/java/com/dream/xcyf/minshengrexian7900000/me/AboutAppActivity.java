/*
 * Shows a static about screen whose only interaction is a back control. onCreate sets the layout,
 * binds tvBack and tvTitle through ButterKnife, then lets initViews style the title and register
 * this activity as the back listener. That order keeps the fields non-null when they are used. A
 * Handler keyed by the message constants can show or replace one progress dialog, dismiss it, or
 * show a toast.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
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

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Codes for msg.what. The dialog and toast codes derive from SHOW_PROGRESS_DIALOG as 2, 3 and 4,
   * and all must differ for the switch.
   */
  private static final int REFRESH_VIEW = 1;
  private static final int SHOW_PROGRESS_DIALOG = 2;
  private static final int DISMISS_PROGRESS_DIALOG = SHOW_PROGRESS_DIALOG + 1;
  private static final int SHOW_TOAST_MESSAGE = SHOW_PROGRESS_DIALOG + 2;

  @InjectView(R.id.textview_back)
  TextView tvBack;
  @InjectView(R.id.textview_title)
  TextView tvTitle;


  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.about_app_activity);
    ButterKnife.inject(this);

    initViews();
  }

  private void initViews() {
    tvTitle.setText("关于APP");
    tvTitle.setTextColor(getResources().getColor(R.color.color_blue));
    tvBack.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }



  @Override
  public void onClick(View v) {
    try {
      switch (v.getId()) {
        case R.id.textview_back:
          // finish closes this screen and returns to the activity that started it.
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
        // 显示一个进度对话框, 并显示提示信息
        case SHOW_PROGRESS_DIALOG:
          try {
            // Dismisses and forgets any previous dialog before building a new one with msg.obj as
            // its text, so only one dialog is tracked at a time.
            if (mProgressDialog != null) {
              if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
              }
              mProgressDialog = null;
            }
            mProgressDialog = Utils.getProgressDialog(AboutAppActivity.this, (String) msg.obj);
            mProgressDialog.show();
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        // 关闭已打开的进度条
        case DISMISS_PROGRESS_DIALOG:
          try {
            // The null and isShowing checks make this do nothing when no dialog was shown or it is
            // already closed.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case SHOW_TOAST_MESSAGE:
          try {
            // A null msg.obj throws here, and the toast is skipped after the trace is printed.
            Utils.showToast(AboutAppActivity.this, msg.obj.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
      }
    }
  };




}
