/*
 * Supplies one shared Universal Image Loader listener that fades an image in the first time a
 * given URI is displayed and logs load failures through LogUtils. The listener is created lazily
 * and then reused by every caller, so its record of shown URIs covers the whole process.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载的监听
 */
public class ImageLoadListenerUtils {

    private static ImageLoadingListener listener;

    /**
     * 图片第一次显示时淡入；加载失败记日志
     */
    public static ImageLoadingListener getImageLoadingListener() {
        if (listener == null) {
            listener = new SimpleImageLoadingListener() {
                // 已显示过的图片地址
                private final Set<String> displayedImages = Collections
                        .synchronizedSet(new HashSet<String>());

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Set.add returns false for a URI that is already present, so only the first
                    // successful display of each URI animates. Later loads of that URI, such as
                    // cache hits when a list row is reused, appear at once.
                    if (loadedImage != null && view instanceof ImageView
                            && displayedImages.add(imageUri)) {
                        FadeInBitmapDisplayer.animate(view, 500);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtils.logDebug("image load failed, uri=" + imageUri + ", reason="
                            + failReason.getType());
                }
            };
        }
        return listener;
    }
}
