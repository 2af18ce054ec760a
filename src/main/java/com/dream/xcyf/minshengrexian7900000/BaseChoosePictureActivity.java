/*
 * Base class for screens that get a picture from the gallery or the camera. Results come back to
 * the subclass's onActivityResult under request code 3021 or 3023. onCreate sets PHOTO_DIR, which
 * doTakePhoto depends on, so subclasses call super.onCreate first. savaPhotoFromUriToFile copies a
 * picked image into a file.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 选择图片的界面的基类：从系统相册选图（请求码 3021）或用系统相机拍照（请求码 3023）
 */
public class BaseChoosePictureActivity extends BaseActivity {
    /** 从相册选图的请求码 */
    protected static final int PHOTO_PICKED_WITH_DATA = 3021;
    /** 拍照的请求码 */
    protected static final int CAMERA_WITH_DATA = 3023;

    /** 照片保存的目录 */
    protected String PHOTO_DIR;
    /** 选定（要上传）的照片文件 */
    protected File mTempFile;
    /** 拍照时相机写入的文件 */
    protected File mCurrentPhotoFile;
    protected Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExternalFilesDir returns this app's own pictures directory on external storage.
        PHOTO_DIR = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * 打开系统相册选图
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 打开系统相机拍照，照片写入 mCurrentPhotoFile
     */
    protected void doTakePhoto() {
        // Each shot gets a new file name from the current time in milliseconds, so one photo does
        // not overwrite another.
        mCurrentPhotoFile = new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg");
        mCurrentPhotoFile.getParentFile().mkdirs();
        // The authority has to match a FileProvider declared for this package, or getUriForFile
        // throws. The camera gets this content URI and the write grant below, so the photo is
        // written to mCurrentPhotoFile rather than returned in the result intent.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                mCurrentPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 把 uri 指向的图片复制到文件 path
     */
    protected void savaPhotoFromUriToFile(Context context, Uri uri, String path) {
        // A failure is only printed, so the caller cannot tell from the return whether the file
        // was written.
        try {
            com.dream.xcyf.minshengrexian7900000.utils.Utils.copyUriToFile(context, uri, new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
