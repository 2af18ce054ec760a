/*
 * Home screen. Each section view opens its activity, and the back view opens a menu of screens
 * reached from nowhere else. Sections are kept in two parallel arrays and looked up by index. The
 * menu is a public static method, so other activities can show the same list over themselves.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.livelihood.TabLivelihoodActivity;
import com.dream.xcyf.minshengrexian7900000.me.MyAskListActivity;
import com.dream.xcyf.minshengrexian7900000.me.TabMyActivity;
import com.dream.xcyf.minshengrexian7900000.networkask.TabNetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.news.TabNewsListActivity;
import com.dream.xcyf.minshengrexian7900000.office.TabOfficeActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementListActivity;
import com.dream.xcyf.minshengrexian7900000.statistical.TabStatisticalActivity;

/**
 * 首页：每个栏目一个入口，另有菜单
 */
public class MainActivity extends Activity implements View.OnClickListener {

    // 登录成功后发出的广播（设置推送标签用）
    public static final String ACTION_SET_JPUSH_TAG = MyApplication.PACKAGE_NAME + ".ACTION_SET_JPUSH_TAG";

    /**
     * TAB_IDS and TAB_CLASSES are matched by index: the view at TAB_IDS[i] opens TAB_CLASSES[i].
     * Both arrays need the same length and order.
     */
    private static final int[] TAB_IDS = new int[]{R.id.textview_tab_news, R.id.textview_tab_network_ask,
            R.id.textview_tab_livelihood, R.id.textview_tab_statistical, R.id.textview_tab_office,
            R.id.textview_tab_my, R.id.textview_tab_consultants, R.id.textview_tab_question_answer};
    private static final Class<?>[] TAB_CLASSES = new Class<?>[]{TabNewsListActivity.class,
            TabNetworkAskListActivity.class, TabLivelihoodActivity.class, TabStatisticalActivity.class,
            TabOfficeActivity.class, TabMyActivity.class, ConsultantsListActivity.class,
            QuestionAnswerListActivity.class};

    // 菜单：其他界面不会打开的几个界面
    private static final String[] MENU_LABELS = new String[]{"我的问政", "系统公告", "身份认证", "用户协议"};
    /**
     * Matched by index to MENU_LABELS. The dialog's which is the index of the tapped label and
     * picks the class here.
     */
    private static final Class<?>[] MENU_CLASSES = new Class<?>[]{MyAskListActivity.class,
            SystemAnnouncementListActivity.class, PersonInfoEditIdentityAuthenticationActivity.class,
            UserPrivacyActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.app_name);
        // The back view serves as the menu button and does not finish this screen.
        findViewById(R.id.textview_back).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            menuClick(this);
            return;
        }
        // Scans every id without stopping. With distinct ids at most one activity starts, and a
        // view not in TAB_IDS does nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                startActivity(new Intent(this, TAB_CLASSES[i]));
            }
        }
    }

    /**
     * 在请求的界面上打开菜单
     */
    public static void menuClick(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(MENU_LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The screen is started from the activity that asked for the menu, so it stacks
                // above that screen.
                activity.startActivity(new Intent(activity, MENU_CLASSES[which]));
            }
        }).show();
    }
}
