/*
 * A GridView that measures to the full height of all its rows, so inside a ScrollView every row
 * shows and the outer view does the scrolling.
 */
package com.dream.xcyf.minshengrexian7900000.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，可放在 ScrollView 中
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，测量出全部内容的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its size in 30 bits, and MAX_VALUE shifted right by 2 is the largest
        // size that fits. With AT_MOST, the grid takes its content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
