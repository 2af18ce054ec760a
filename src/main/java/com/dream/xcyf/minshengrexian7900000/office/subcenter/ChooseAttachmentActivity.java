/*
 * Lets the user pick an image, audio or video item through the system content chooser, copies it
 * into the app cache, and returns it to the caller as an Attachment under the extra key
 * ATTACHMENT. A click starts ACTION_GET_CONTENT, and the request code doubles as the attachment
 * type. onActivityResult hands the returned Uri to a CopyThread, which runs the query and the copy
 * off the main thread. That thread talks back only through myHandler messages, which show or
 * dismiss the progress dialog, show a failure toast, or set RESULT_OK and finish.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.io.File;

/**
 * 选择附件：经系统选择器选图片、音频或视频，复制成本地文件后返回（"ATTACHMENT"）
 */
public class ChooseAttachmentActivity extends BaseActivity implements View.OnClickListener {

    // 请求码即附件类型：1音频 2图片 3视频
    private static final int REQUEST_CODE_AUDIO = 1;
    private static final int REQUEST_CODE_PICTURE = 2;
    private static final int REQUEST_CODE_VIDEO = 3;

    /**
     * Message codes for myHandler. They reuse the request code numbers, but only ever travel in
     * msg.what, so the two sets never mix.
     */
    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int SHOW_TOAST_MESSAGE = 3;
    private static final int COPY_SUCCESS = 4;

    private ProgressDialog mProgressDialog;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there;
     * CopyThread posts here because dialogs, toasts and setResult must run on the UI thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        mProgressDialog = Utils.getProgressDialog(ChooseAttachmentActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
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
                    Utils.showToast(ChooseAttachmentActivity.this, msg.obj.toString());
                    break;
                // Attachment must be Serializable or Parcelable for this putExtra overload to
                // accept it.
                case COPY_SUCCESS:
                    Intent data = new Intent();
                    data.putExtra("ATTACHMENT", (Attachment) msg.obj);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_attachment_activity);
        ((TextView) findViewById(R.id.textview_title)).setText("选择附件");
        findViewById(R.id.textview_back).setOnClickListener(this);
        findViewById(R.id.textview_picture).setOnClickListener(this);
        findViewById(R.id.textview_audio).setOnClickListener(this);
        findViewById(R.id.textview_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // startActivityForResult throws ActivityNotFoundException when no app handles the MIME
        // type; the catch turns that into a toast.
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_picture:
                    pick("image/*", REQUEST_CODE_PICTURE);
                    break;
                case R.id.textview_audio:
                    pick("audio/*", REQUEST_CODE_AUDIO);
                    break;
                case R.id.textview_video:
                    pick("video/*", REQUEST_CODE_VIDEO);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this, "没有可用的选择程序");
        }
    }

    /**
     * CATEGORY_OPENABLE limits the chooser to Uris that openInputStream can read, which
     * copyUriToFile relies on.
     */
    private void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without a Uri are ignored, and the activity stays open. The
        // request code is passed on as text, so a picture gets type "2".
        if (RESULT_OK == resultCode && null != data && null != data.getData()) {
            new CopyThread(data.getData(), String.valueOf(requestCode)).start();
        }
    }

    /**
     * 把选中的内容复制到本地缓存目录
     */
    private class CopyThread extends Thread {
        private Uri uri;
        private String type;

        CopyThread(Uri uri, String type) {
            this.uri = uri;
            this.type = type;
        }

        @Override
        public void run() {
            // The dialog is requested before any I/O, so it is up while the query and the copy
            // run.
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = "附件读取中...";
            myHandler.sendMessage(msg);
            Attachment attachment = null;
            try {
                String name = null;
                // The provider may return a null or empty cursor, or no display name; each case
                // falls through to the fallback below.
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
                if (TextUtils.isEmpty(name)) {
                    name = uri.getLastPathSegment();
                }
                File dir = new File(getCacheDir(), "attachment");
                dir.mkdirs();
                // getName keeps only the last path element, so "a/b.jpg" becomes "b.jpg" and stays
                // inside the attachment directory. A later pick with the same name overwrites the
                // earlier file.
                File file = new File(dir, new File(name).getName());
                Utils.copyUriToFile(ChooseAttachmentActivity.this, uri, file);

                // attachment is set only after the copy returns, so any exception above leaves it
                // null and selects the failure toast.
                attachment = new Attachment();
                attachment.setPath(file.getAbsolutePath());
                attachment.setName(file.getName());
                attachment.setType(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismiss is queued before the result message, so the dialog is gone before the
            // activity finishes or the toast shows.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            // A fresh Message is needed because the first one has already been handed to the
            // queue.
            msg = new Message();
            if (null != attachment) {
                msg.what = COPY_SUCCESS;
                msg.obj = attachment;
            } else {
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = "附件读取失败";
            }
            myHandler.sendMessage(msg);
        }
    }
}
