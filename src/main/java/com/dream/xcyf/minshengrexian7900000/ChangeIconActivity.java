/*
 * A chooser screen that tells its caller where a new picture should come from. Gallery finishes
 * with RESULT_OK and the extra "changeicon" set to 1, and camera finishes the same way with 2.
 * Cancel or any other click only finishes, so the caller gets RESULT_CANCELED and no extra.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 选择图片来源：返回 int "changeicon"，1 从相册选择，2 拍照
 */
public class ChangeIconActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_activity);
        findViewById(R.id.textview_gallery).setOnClickListener(this);
        findViewById(R.id.textview_camera).setOnClickListener(this);
        findViewById(R.id.textview_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_gallery:
                returnChoice(1);
                break;
            case R.id.textview_camera:
                returnChoice(2);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * setResult is called before finish so the result is delivered to the caller.
     */
    private void returnChoice(int choice) {
        Intent intent = new Intent();
        intent.putExtra("changeicon", choice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
