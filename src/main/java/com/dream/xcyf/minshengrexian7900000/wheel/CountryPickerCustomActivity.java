/*
 * Walks the user from province to city, and on to district when the caller sets is_show_area,
 * using one region list fetched once through the ListPickerActivity load cycle. Each pick records
 * a name and an id for the current level, then shows the chosen region's children, matched by
 * parent_id. When no deeper level applies, the pick returns the six parts joined with |.
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.os.Bundle;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择省、市（可选区县），返回 "省|市|区县|省id|市id|区县id"
 */
public class CountryPickerCustomActivity extends ListPickerActivity {
	/** 是否还要选区县 */
	public static final String INTENT_KEY_IS_SHOW_AREA = "is_show_area";

	private boolean isShowArea = false;
	private JSONArray mRegions = new JSONArray();
	/** 已选的各级：名称与 id，依次为省、市、区县 */
	private String[] names = new String[] { "", "", "" };
	private String[] ids = new String[] { "", "", "" };
	/**
	 * The index into names and ids for the level being shown: 0 is province, 1 city, 2 district.
	 */
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowArea = getIntent().getBooleanExtra(INTENT_KEY_IS_SHOW_AREA, false);
		setPickerTitle("选择省份");
		load();
	}

	@Override
	protected String request() throws Exception {
		return WrapperInterFace.getRegionList(WrapperInterFace.DEFAULT_VERSION_NUM);
	}

	@Override
	protected void onLoaded(JSONObject jsonObject) throws Exception {
		mRegions = jsonObject.getJSONArray("region");
		// Top-level regions are the ones whose parent_id is "0".
		showChildren("0");
	}

	/** 列出上级为 parentId 的地区，返回个数 */
	private int showChildren(String parentId) throws Exception {
		mListName.clear();
		mListValue.clear();
		for (int i = 0; i < mRegions.length(); i++) {
			JSONObject item = mRegions.getJSONObject(i);
			if (parentId.equals(item.getString("parent_id"))) {
				mListName.add(item.getString("name"));
				mListValue.add(item.getString("id"));
			}
		}
		refreshList();
		return mListName.size();
	}

	@Override
	protected void onPick(int position) {
		try {
			names[level] = mListName.get(position);
			ids[level] = mListValue.get(position);
			if (level == 0) {
				level = 1;
				setPickerTitle("选择城市");
				showChildren(ids[0]);
				return;
			}
			// The district step is skipped when the city has no child regions. The pick then
			// returns at once with the district parts empty, for example "P|C||1|2|".
			if (level == 1 && isShowArea && showChildren(ids[1]) > 0) {
				level = 2;
				setPickerTitle("选择区县");
				return;
			}
			returnResult(names[0] + "|" + names[1] + "|" + names[2] + "|"
					+ ids[0] + "|" + ids[1] + "|" + ids[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
