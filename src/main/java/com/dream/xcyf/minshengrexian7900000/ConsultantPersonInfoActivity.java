/*
 * Shows one consultant's profile from a Consultant object passed in the intent, without any
 * network request. The nickname, level, specialties, counts and avatar are all filled inside one
 * try block. If the extra is missing or a getter throws, the views after that point keep their
 * layout content.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.model.Consultant;
import com.dream.xcyf.minshengrexian7900000.model.GoodAt;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 咨询师资料：头像、昵称、等级、擅长领域和各项数目
 */
public class ConsultantPersonInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_CONSULT = "consult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultant_person_info_activity);
        ((TextView) findViewById(R.id.textview_title)).setText("咨询师资料");
        findViewById(R.id.textview_back).setOnClickListener(this);
        try {
            // getSerializableExtra returns null when the extra is absent, and the first getter
            // then throws into the catch below.
            Consultant consultant = (Consultant) getIntent().getSerializableExtra(INTENT_KEY_CONSULT);
            ((TextView) findViewById(R.id.textview_nickname)).setText(consultant.getNick_name());
            ((TextView) findViewById(R.id.textview_level)).setText(consultant.getLevel_name() + "（等级" + consultant.getLevel() + "）");
            // Joins specialty names with ", ", adding the separator only once the string is
            // non-empty. Names A, B and C give "A, B, C", and a null list gives an empty string.
            String goodAt = "";
            if (consultant.getGood_at() != null) {
                for (GoodAt item : consultant.getGood_at()) {
                    goodAt += (goodAt.length() > 0 ? ", " : "") + item.getName();
                }
            }
            ((TextView) findViewById(R.id.textview_good_at)).setText("擅长：" + goodAt);
            ((TextView) findViewById(R.id.textview_count)).setText("鲜花 " + consultant.getFlower()
                    + "　回答数 " + consultant.getAnswer_num() + "　评说 " + consultant.getComment_num()
                    + "　评价 " + consultant.getScore_num());
            ImageView ivAvatar = (ImageView) findViewById(R.id.imageview_avatar);
            String avatar = consultant.getPhoto();
            // An empty photo value and the literal text "null" both fall back to the default
            // avatar.
            if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, ivAvatar,
                        ImageLoadOptions.getOptions(R.drawable.avatar), ImageLoadListenerUtils.getImageLoadingListener());
            } else {
                ivAvatar.setImageResource(R.drawable.avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            finish();
        }
    }
}
