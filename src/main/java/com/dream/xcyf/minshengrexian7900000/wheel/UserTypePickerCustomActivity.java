/*
 * Lists the user types that the server returns. onCreate starts load(), request() fetches the
 * list, and onLoaded shows the "user_type" array keyed by "id".
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.os.Bundle;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;

import org.json.JSONObject;

/**
 * 选择用户身份，返回 "名称|id"
 */
public class UserTypePickerCustomActivity extends ListPickerActivity {
	/**
	 * RewardPickerCustomActivity reuses this key, so both pickers read their extra under "extra".
	 */
	public static final String INTENT_KEY_EXTRA = "extra";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPickerTitle("选择身份");
		load();
	}

	@Override
	protected String request() throws Exception {
		return WrapperInterFace.getUserTypeList();
	}

	@Override
	protected void onLoaded(JSONObject jsonObject) throws Exception {
		// The server response must contain a "user_type" array, or getJSONArray throws.
		showItems(jsonObject.getJSONArray("user_type"), "id");
	}
}
