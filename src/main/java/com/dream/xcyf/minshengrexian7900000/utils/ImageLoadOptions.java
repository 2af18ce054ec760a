/*
 * Builds image-loader display options that show one placeholder drawable for every state other
 * than success, and cache loaded images in memory and on disk. Each call builds a new options
 * object.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示选项
 */
public class ImageLoadOptions {

    /**
     * 加载中、地址为空、加载失败都显示 drawableRes；缓存到内存和磁盘
     */
    public static DisplayImageOptions getOptions(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
