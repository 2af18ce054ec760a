/*
 * A settings screen that shows the installed version and checks for a newer build on request.
 * Tapping the check-update row starts CheckUpdateThread, which fetches update data off the UI
 * thread and fills the shared fields versionNum, apkUrl and updateContent. It reports back only by
 * posting codes to myHandler, and myHandler shows progress, toasts and the result dialog. The
 * result dialog compares the fetched version with the installed one and opens either an is-newest
 * dialog or an update dialog. Confirming the update dialog enqueues the file at apkUrl with
 * DownloadManager and saves the download id.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes that CheckUpdateThread posts to myHandler; the switch only needs them to be
     * distinct.
     */
    private final static int CHECK_UPDATE_SUCCESS = 1;                               //检查更新成功

    private final static int SHOW_PROGRESS_DIALOG = 2;                               // 显示对话框
    private final static int DISMISS_PROGRESS_DIALOG = 3;                            // 取消对话框
    private final static int SHOW_TOAST_MESSAGE = 4;                                 // 显示消息

    /**
     * Only one progress dialog is tracked: SHOW_PROGRESS_DIALOG replaces it, and
     * DISMISS_PROGRESS_DIALOG hides it but keeps the reference.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Written by CheckUpdateThread and read by myHandler and the update dialog. versionNum keeps
     * its 1.0.0 default until a response carrying a version arrives, and until then the comparison
     * runs against that default.
     */
    private String versionNum = "1.0.0";
    private String apkUrl = "";
    private String updateContent = "";

    @InjectView(R.id.textview_title)
    TextView tvTitle;                                                                // 标题
    @InjectView(R.id.textview_version)
    TextView tvVersion;                                                              // 当前版本号
    @InjectView(R.id.textview_back)
    TextView tvBack;                                                                 // 返回键
    @InjectView(R.id.linearlayout_check_update)
    LinearLayout llCheckUpdate;                                                      // 检查更新

    private Dialog dialogIsNewest;                                                   // 软件已经是较新版本
    private Dialog dialogHadUpdate;												     // 软件有更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Must run before initViews and the version text, since inject is what assigns tvTitle,
        // tvVersion, tvBack and llCheckUpdate.
        ButterKnife.inject(this);
        initViews();

        tvVersion.setText("V" + Utils.getAPKVersionName(this));
    }

    private void initViews() {
        tvTitle.setText("系统设置");
        tvTitle.setTextColor(getResources().getColor(R.color.color_blue));
        // Both clickable views share this activity as their listener, and onClick tells them apart
        // by view id.
        tvBack.setOnClickListener(this);

        llCheckUpdate.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does the network work off the UI thread and reports only through myHandler messages, so
     * every dialog and toast is touched on the handler's thread.
     */
    private class CheckUpdateThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // 网络连接
            try {
                // When offline, a toast and a dismiss are queued and the thread ends without
                // fetching. If the status check itself throws, the exception is only printed and
                // the fetch still goes ahead.
                boolean connected = Utils.getNetWorkStatus(SettingsActivity.this);
                if (!connected) {
                    String message = getString(R.string.connection_error);
                    Message msgError = new Message();
                    msgError.what = SHOW_TOAST_MESSAGE;
                    msgError.obj = message;
                    myHandler.sendMessage(msgError);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 获取数据
            try {
                // An empty response, a missing status or a parse error leaves all three fields
                // unchanged. Status "1" refreshes all three and saves the server version; any
                // other status refreshes only versionNum, so apkUrl and updateContent keep their
                // earlier values.
                String data = WrapperInterFace.checkUpdate();
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("status")) {
                        String statusString = jsonObject.getString("status");
                        if ("1".equals(statusString)) {
                            versionNum = jsonObject.optString("version");
                            apkUrl = jsonObject.optString("path");
                            updateContent = jsonObject.optString("content");

                            // 更新本地保存的服务器软件的版本号
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_SERVER_APP_VERSION,
                                    versionNum);

                        } else {
                            // 获取版本号
                            versionNum = jsonObject.optString("version");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示检查结果
            myHandler.sendEmptyMessage(CHECK_UPDATE_SUCCESS);
            // The result code just before this one is sent even when the fetch failed. The handler
            // processes codes in send order, so the result dialog opens before the progress dialog
            // closes.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it binds to
     * that thread's Looper, and its cases run there rather than on CheckUpdateThread.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE_SUCCESS :
                    try {
                        // A compareVersion result of zero or below shows the is-newest dialog;
                        // anything above zero shows the update dialog with the last fetched
                        // content.
                        if (Utils.compareVersion(versionNum, Utils.getAPKVersionName(SettingsActivity.this)) <= 0) {
                            showDialogIsNewest();
                        } else {
                            showDialogHadUpdate(updateContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog still on screen is dismissed first, so a second check replaces
                        // the progress dialog instead of stacking another one.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(SettingsActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj must be non-null here; both senders fill it with a getString
                        // result.
                        Utils.showToast(SettingsActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Any exception from a click is caught and printed, so it never leaves the listener.
        try {
            switch (v.getId()) {
                case R.id.linearlayout_check_update:
                    new CheckUpdateThread().start();
                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软件已经是最新版本
     */
    private void showDialogIsNewest() {
        try {
            // A fresh dialog is built on every call and stored in dialogIsNewest, which the close
            // button's listener reads to dismiss it.
            dialogIsNewest = new Dialog(SettingsActivity.this,
                    R.style.DialogTranslate);
            View inflate = LayoutInflater.from(SettingsActivity.this)
                    .inflate(R.layout.dialog_software_is_newest, null);
            Display disp = SettingsActivity.this.getWindowManager()
                    .getDefaultDisplay();
            dialogIsNewest.setContentView(inflate);

            ImageView imageView_close = (ImageView) inflate
                    .findViewById(R.id.imageview_close);

            // 点击事件
            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialogIsNewest.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Not cancelable, so the back key and taps outside leave it open; only the close image
            // dismisses it.
            dialogIsNewest.setCancelable(false);
            dialogIsNewest.show();

            // getAttributes returns WindowManager.LayoutParams, so the cast back for setAttributes
            // holds; the width is changed after show().
            android.view.ViewGroup.LayoutParams lp = dialogIsNewest.getWindow()
                    .getAttributes();
            // The width becomes 80% of the display width, truncated: a 1080-pixel display gives
            // (int) 864.0 = 864, and a 1081-pixel display gives 864.8, truncated to 864.
            lp.width = (int) (disp.getWidth() * 0.8);
            dialogIsNewest.getWindow().setAttributes(
                    (android.view.WindowManager.LayoutParams) lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软件有更新
     */
    private void showDialogHadUpdate(String updateContent) {
        try {
            // Built the same way as showDialogIsNewest, but with the update text filled in and
            // three ways out: close and cancel only dismiss, while confirm first starts the
            // download.
            dialogHadUpdate = new Dialog(SettingsActivity.this, R.style.DialogTranslate);
            View inflate = LayoutInflater.from(SettingsActivity.this).inflate(
                    R.layout.dialog_software_had_update, null);
            Display disp = SettingsActivity.this.getWindowManager().getDefaultDisplay();
            dialogHadUpdate.setContentView(inflate);

            ImageView imageView_close = (ImageView) inflate.findViewById(R.id.imageview_close);
            TextView textView_update_content = (TextView) inflate.findViewById(R.id.textview_update_content);
            TextView textView_cancle_update = (TextView) inflate.findViewById(R.id.textview_cancle_update);
            TextView textView_ok_update = (TextView) inflate.findViewById(R.id.textview_ok_update);

            // The parameter shadows the updateContent field; the handler passes in the field, so
            // both hold the same text.
            textView_update_content.setText(updateContent);
            // 点击事件
            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialogHadUpdate.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            textView_cancle_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialogHadUpdate.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            textView_ok_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Downloads from the apkUrl field, which is the path from the latest
                        // status "1" response. The dialog is dismissed only after download
                        // returns, and download catches its own exceptions.
                        download(apkUrl);
                        dialogHadUpdate.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Not cancelable, so the user must choose close, cancel or update.
            dialogHadUpdate.setCancelable(false);
            dialogHadUpdate.show();

            android.view.ViewGroup.LayoutParams lp = dialogHadUpdate.getWindow()
                    .getAttributes();
            // Same 80% truncated width as the is-newest dialog.
            lp.width = (int) (disp.getWidth() * 0.8);
            dialogHadUpdate.getWindow().setAttributes(
                    (android.view.WindowManager.LayoutParams) lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     */
    @SuppressLint("NewApi")
    private void download(String url) {
        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Spaces are escaped only in the request Uri. The file name is cut from the unescaped
            // url after the last slash, so a/b/app v2.apk gives the name app v2.apk; with no
            // slash, lastIndexOf is -1, so the name is the whole string.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.replaceAll(" ", "%20")));
            String name = url.substring(url.lastIndexOf("/") + 1);
            request.setTitle(name);
            // The file is saved in the public Downloads directory under the same name shown as the
            // notification title.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            LogUtils.logDebug( "****name=" + name);
            // Extensions are matched on the lower-cased url, so .APK also counts. Unmatched
            // extensions fall back to the package-archive type, the same as .apk.
            if (url.toLowerCase().endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive");
            } else if (url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpg")
                    || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".bmp")) {
                request.setMimeType("image/*");
            } else if (url.toLowerCase().endsWith(".3gp") || url.toLowerCase().endsWith(".mp4")
                    || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".asf")) {
                request.setMimeType("video/*");
            } else if (url.toLowerCase().endsWith(".aif") || url.toLowerCase().endsWith(".mp3")
                    || url.toLowerCase().endsWith(".wmv") || url.toLowerCase().endsWith(".wma")) {
                request.setMimeType("audio/*");
            } else {
                request.setMimeType("application/vnd.android.package-archive");
            }
            // The notification stays visible while downloading and remains after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            long id = downloadManager.enqueue(request);

            // Keeps the enqueue id under KEY_APK_DOWNLOAD_ID. An empty or non-HTTP url makes the
            // Request constructor throw, which is only printed, so nothing is enqueued or saved.
            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_APK_DOWNLOAD_ID, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
