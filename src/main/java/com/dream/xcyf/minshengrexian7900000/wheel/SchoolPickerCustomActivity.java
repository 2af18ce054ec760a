/*
 * Lists the middle schools of one city, chosen by the region id passed under INTENT_KEY_REGION_ID.
 * onCreate starts load(). request() supplies the raw server response, and onLoaded shows the
 * "school" array, using each item's "id" as its value.
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.os.Bundle;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;

import org.json.JSONObject;

/**
 * 选择所在城市的中学，返回 "名称|id"
 */
public class SchoolPickerCustomActivity extends ListPickerActivity {
	/** 城市的 id */
	public static final String INTENT_KEY_REGION_ID = "region_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPickerTitle("选择学校");
		load();
	}

	@Override
	protected String request() throws Exception {
		// If the caller sets no region id, getStringExtra returns null, and that null is passed on
		// to the request.
		return WrapperInterFace.getMiddleSchoolListByCity(getIntent()
				.getStringExtra(INTENT_KEY_REGION_ID));
	}

	@Override
	protected void onLoaded(JSONObject jsonObject) throws Exception {
		// Any item missing from a "school" array makes getJSONArray throw, and the exception
		// leaves onLoaded.
		showItems(jsonObject.getJSONArray("school"), "id");
	}
}
