/*
 * Fills the list picker with five fixed reward options and does not load anything from the server.
 * Each name is paired by index with its coin amount, so choosing "10个上大学币" gives the value "10".
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.os.Bundle;

/**
 * 选择悬赏的上大学币数，返回 "名称|币数"
 */
public class RewardPickerCustomActivity extends ListPickerActivity {
	/**
	 * This key has the same value, "extra", as UserTypePickerCustomActivity.INTENT_KEY_EXTRA.
	 */
	public static final String INTENT_KEY_EXTRA = UserTypePickerCustomActivity.INTENT_KEY_EXTRA;

	private static final String[] REWARD_NAMES = new String[] { "不悬赏",
			"5个上大学币", "10个上大学币", "20个上大学币", "50个上大学币" };
	private static final String[] REWARD_VALUES = new String[] { "0", "5",
			"10", "20", "50" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPickerTitle("选择悬赏");
		// REWARD_NAMES and REWARD_VALUES are read with the same index i, so they must keep the
		// same length and order.
		for (int i = 0; i < REWARD_NAMES.length; i++) {
			mListName.add(REWARD_NAMES[i]);
			mListValue.add(REWARD_VALUES[i]);
		}
		refreshList();
	}
}
