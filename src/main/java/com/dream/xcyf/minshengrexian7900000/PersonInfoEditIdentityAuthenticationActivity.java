/*
 * Lets the user pick or photograph an identity-document image, preview it, and upload it to the
 * server's edit_verify endpoint for the logged-in user. Tapping the picture opens
 * ChangeIconActivity with request 102, and its answer starts either gallery picking or the camera.
 * onActivityResult then stores the chosen image in the inherited mTempFile and shows a preview.
 * Tapping complete requires mTempFile and starts UploadAvatarThread, which does the network work
 * off the main thread. That thread reports back only through messages to myHandler, which shows or
 * dismisses the progress dialog, shows toasts, or finishes with RESULT_OK.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * 编辑身份认证
 *
 */
public class PersonInfoEditIdentityAuthenticationActivity extends BaseChoosePictureActivity implements View.OnClickListener {
    /**
     * These are what-codes for myHandler. The upload thread sends show, then either success or
     * toast, then dismiss, in that order.
     */
    private static final int UPLOAD_AVATAR_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;
    /**
     * 上传附加图片的布局
     */
    @InjectView(R.id.linearlayout_upload)
    LinearLayout llUpload;
    /**
     * 上传附件的显示控件
     */
    @InjectView(R.id.imageview_pic)
    ImageView ivPic;
    /**
     * 刷新身份认证按钮
     */
    @InjectView(R.id.textview_refresh)
    TextView tvRefresh;
    /**
     * 返回按钮
     */
    @InjectView(R.id.textview_back)
    TextView tvBack;
    /**
     * 标题控件
     */
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    /**
     * 完成按钮
     */
    @InjectView(R.id.textview_complete)
    TextView tvComplete;
    /**
     * 查看身份认证状态
     */
    @InjectView(R.id.textview_query_identity_authentication_state)
    TextView tvQueryIdentityAuthenticationState;
    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so messages from the upload thread run their UI work there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reports success to the caller, then closes. The thread still queues a dismiss
                // message after this one, and that message reaches mProgressDialog while the
                // activity is finishing.
                case UPLOAD_AVATAR_SUCCESS: {
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any earlier dialog is dismissed and dropped first, so only one dialog is
                        // ever held. msg.obj must be the String text because it is cast.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(
                                PersonInfoEditIdentityAuthenticationActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        // The dialog is kept after dismissing; a later show message replaces it
                        // through the branch above.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj is turned into text with toString, so it must not be null; any
                        // failure here is only printed.
                        Utils.showToast(PersonInfoEditIdentityAuthenticationActivity.this,
                                msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.inject looks views up in
        // it, and the views must be bound before initViews attaches listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_identity_authentication_activity);
        ButterKnife.inject(this);
        initViews();
        initValues();
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    /**
     * 实例化控件
     */
    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("身份认证");
        tvQueryIdentityAuthenticationState.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initValues() {
    }

    //@formatter:off
	/*	****************************************************************************************************************************************************
         *									Function:
         *										实现OnClickListener
         ****************************************************************************************************************************************************/
    //@formatter:on
    @Override
    public void onClick(View v) {
        // The whole switch is wrapped, so a failure in one click only prints a stack trace.
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.imageview_pic: {
                    Intent intent = new Intent();
                    intent.setClass(PersonInfoEditIdentityAuthenticationActivity.this, ChangeIconActivity.class);
                    // Request code 102 ties this launch to the case in onActivityResult that reads
                    // the changeicon extra.
                    startActivityForResult(intent, 102);

                }
                break;
                case R.id.textview_complete:
                    // With no image in mTempFile, tapping complete shows a toast instead of
                    // uploading. Each tap with an image starts a new upload thread.
                    if (mTempFile == null) {
                        Utils.showToast(PersonInfoEditIdentityAuthenticationActivity.this, "请选择证件照片");
                    } else {
                        new UploadAvatarThread().start();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //@formatter:off
	/*	****************************************************************************************************************************************************
	 * 									Function:
	 * 										onActivityReuslt，处理返回的拍照或照片选择的头像
	 * 										
	 * 										获取从相机中选择的图片。分两步，先获取路径，然后根据路径解析得到bitmap
	 * 										然后设置到控件上
	 ****************************************************************************************************************************************************/
    //@formatter:on
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any non-OK result, including a cancelled picker, is ignored. Exceptions, for
            // instance from a null data intent, are swallowed by the outer catch.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 102: {
                        // getExtras is dereferenced without a check, so a result with no extras
                        // lands in the outer catch. A value of 1 means gallery, 2 means camera,
                        // and any other value does nothing.
                        int returnresult = data.getExtras().getInt("changeicon");
                        if (returnresult == 1) {
                            // 從相冊選擇圖片
                            doPickPhotoFromGallery();
                        } else if (returnresult == 2) {
                            // 拍照更改圖片
                            doTakePhoto();
                        }
                    }
                    break;
                    // For a gallery pick, the picked content is copied into a new
                    // PHOTO_DIR/<current millis>.jpg, so the upload reads a local file rather than
                    // the Uri.
                    case PHOTO_PICKED_WITH_DATA: {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            Uri mTempUri = null;
                            try {
                                mTempUri = data.getData();
                                if (mTempUri != null) {
                                    /*
                                     * 保存照片并显示
									 */
                                    mTempFile = new File(PHOTO_DIR + "/"
                                            + System.currentTimeMillis()
                                            + ".jpg");
                                    // Missing parent directories are created, and any same-named
                                    // file is replaced, before the copy writes into it.
                                    File mParentFile = new File(mTempFile.getParent());
                                    if (!mParentFile.exists())
                                        mParentFile.mkdirs();
                                    if (mTempFile.exists())
                                        mTempFile.delete();
                                    mTempFile.createNewFile();

                                    savaPhotoFromUriToFile(PersonInfoEditIdentityAuthenticationActivity.this,
                                            mTempUri, mTempFile.getAbsolutePath());
                                    // The preview is decoded with 240x240 as the requested size,
                                    // keeping the bitmap small; the full file is kept for upload.
                                    ivPic.setImageBitmap(Utils.decodeSampledBitmapFromFile(
                                            mTempFile.getAbsolutePath(), 240, 240,
                                            PersonInfoEditIdentityAuthenticationActivity.this, R.drawable.translate));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                    case 3022:
                        try {
                            // This decodes mTempFile at full size, unlike the sampled previews. If
                            // mTempFile is null, the failure is caught and printed.
                            mBitmap = BitmapFactory
                                    .decodeFile(mTempFile.toString());
                            ivPic.setImageBitmap(mBitmap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case CAMERA_WITH_DATA: {
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                LogUtils.logDebug("*****camera with data-current photo file exit="
                                        + mCurrentPhotoFile.exists());
                                // The camera wrote to the inherited mCurrentPhotoFile. Copying its
                                // path into mTempFile makes complete upload the captured picture.
                                // data is not read here, so it may be null.
                                mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
                                ivPic.setImageBitmap(Utils.decodeSampledBitmapFromFile(
                                        mTempFile.getAbsolutePath(), 240, 240,
                                        PersonInfoEditIdentityAuthenticationActivity.this, R.drawable.translate));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 3024:
                        // Unlike 3022, this case needs a non-null data intent even though only
                        // mTempFile is decoded.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            mBitmap = BitmapFactory
                                    .decodeFile(mTempFile.toString());
                            ivPic.setImageBitmap(mBitmap);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 上传照片到服务器线程
     *
     */
    private class UploadAvatarThread extends Thread {
        @Override
        public void run() {
            // The upload runs off the main thread and touches the UI only through myHandler
            // messages.
            super.run();
            // The progress dialog is requested first, and every path after this point sends
            // DISMISS_PROGRESS_DIALOG.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);
            // message starts as the generic unknown-error text. It is later overwritten by the
            // network error, the server's message, the success text, or an exception message, and
            // it is shown only on failure.
            String message = getString(R.string.error_code_message_unknown);
            try {
                // If the connectivity check itself throws, the upload still goes ahead.
                if (!Utils.getNetWorkStatus(PersonInfoEditIdentityAuthenticationActivity.this)) {
                    message = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // isSuccess becomes true only when the response has status 1. org.json's getString
            // turns a numeric 1 into "1" as well.
            boolean isSuccess = false;
            try {
                // If the file has vanished, nothing is sent, and the unknown-error toast appears.
                if (mTempFile.exists()) {
                    // The URL carries the current user's id. For id 42, it becomes BASE_URL
                    // followed by api_u/edit_verify?user_id=42. MyApplication.user must be
                    // non-null, or the catch below takes over.
                    String result = Utils.uploadFile2(
                            com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace.BASE_URL
                                    + "api_u/edit_verify?user_id="
                                    + MyApplication.user.getId(), mTempFile.getAbsolutePath(),
                            null);
                    // An empty response, or one without a status field, keeps the unknown-error
                    // text.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status")) {
                            String status = jsonObject.getString("status");
                            if ("1".equals(status)) {
                                isSuccess = true;
                                message = "编辑成功！";
                                // The user field replaces MyApplication.user only when it is
                                // present and is not the text null. The whole raw response is
                                // saved under KEY_USER_INFO either way.
                                String user = jsonObject.optString("user");
                                if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                    MyApplication.user = JSON.parseObject(user, User.class);
                                }
                                preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                            } else if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // e.getMessage() can be null, and the handler's toString would then throw inside
                // its own catch, so no toast appears.
                message = e.getMessage();
            }
            // Success finishes the activity, while failure shows a toast. The dismiss is queued
            // after either message, and the handler runs them in that order.
            if (isSuccess) {
                myHandler.sendEmptyMessage(UPLOAD_AVATAR_SUCCESS);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
