/*
 * A ListView that measures to the full height of all its items, so inside a ScrollView nothing is
 * clipped and the outer view scrolls.
 */
package com.dream.xcyf.minshengrexian7900000.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView，可放在 ScrollView 中
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，测量出全部内容的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST with the largest size a MeasureSpec can hold, MAX_VALUE shifted right by 2,
        // makes the list measure every child and report their total height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
