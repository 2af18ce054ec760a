/*
 * Lists categories from the server's good_at array and returns the picked name and its good_id
 * joined by |. The caller can ask for an extra first entry whose value is 0.
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.os.Bundle;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;

import org.json.JSONObject;

/**
 * 选择咨询类别（擅长领域），返回"名称|id"
 */
public class GoodAtPickerCustomActivity extends ListPickerActivity {
    public static final String INTENT_KEY_ADD_ALL = "add_all";
    public static final String INTENT_KEY_EXTRA = "extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerTitle("选择类别");
        // The entry is added before load, so it stays first and showItems appends the server items
        // after it.
        if (getIntent().getBooleanExtra(INTENT_KEY_ADD_ALL, false)) {
            mListName.add("全部");
            mListValue.add("0");
        }
        load();
    }

    @Override
    protected String request() throws Exception {
        return WrapperInterFace.getGoodAtList("0");
    }

    @Override
    protected void onLoaded(JSONObject jsonObject) throws Exception {
        showItems(jsonObject.getJSONArray("good_at"), "good_id");
    }
}
