package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class BaseChoosePictureActivity extends BaseActivity {
    protected static final String PHOTO_DIR = "";
    protected java.io.File mTempFile;
    protected java.io.File mCurrentPhotoFile;
    protected android.graphics.Bitmap mBitmap;
    protected void doPickPhotoFromGallery() {}
    protected void doTakePhoto() {}
    protected void savaPhotoFromUriToFile(android.content.Context c, android.net.Uri u, String p) {}
}
