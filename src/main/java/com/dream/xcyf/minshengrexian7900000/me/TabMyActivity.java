/*
 * Drives the "my" tab: it shows the account name, avatar, logout row and an update marker, and
 * routes clicks to login, to permission-gated screens or to plain info screens. onCreate binds the
 * views through ButterKnife and makes this activity the click listener. onResume reloads the
 * stored account and server version and posts REFRESH_VIEW. UI changes from background work go
 * through myHandler's message codes. Login state comes from Utils.isLogined and the access level
 * from the static MyApplication.permission, which logout resets along with the stored credentials.
 * GetUserInfoThread fetches user data and reports back through the same handler.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.LoginActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.networkask.TabNetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.office.ConnectionDepartListActivity;
import com.dream.xcyf.minshengrexian7900000.office.JudgeDepartActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class TabMyActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Message codes dispatched by myHandler's switch on msg.what. Each value must stay distinct,
     * or two cases would collide.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;
    private static final int CHECK_UPDATE_SUCCESS = 1;

    /**
     * Holds at most one dialog. A show request replaces it and a dismiss request leaves the
     * reference in place.
     */
    private ProgressDialog mProgressDialog;

    /**
     * These package-private fields are assigned by TabMyActivity$$ViewInjector during
     * ButterKnife.inject and are null before that call.
     */
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_my_ask)
    TextView tvMyAsk;
    @InjectView(R.id.textview_user_name)
    TextView tvUsername;
    @InjectView(R.id.textview_judge_depart)
    TextView tvJudgeDepart;
    @InjectView(R.id.textview_logout)
    TextView tvLogout;
    @InjectView(R.id.textview_settings)
    TextView tvSettings;
    @InjectView(R.id.textview_connection_depart)
    TextView tvConnectionDepart;
    @InjectView(R.id.imageview_avatar)
    ImageView ivAvatar;
    @InjectView(R.id.textview_contact_us)
    TextView tvContactUs;
    @InjectView(R.id.imageview_had_new)
    ImageView ivHadNew;
    @InjectView(R.id.textview_sub_center)
    TextView tvSubCenter;
    @InjectView(R.id.linearlayout_logout)
    LinearLayout llLogout;
    @InjectView(R.id.textview_about_app)
    TextView tvAboutApp;

    /**
     * Used until onResume reads the stored value. The same "1.0.0" is passed there as the
     * fallback, so a missing preference also compares as "1.0.0".
     */
    private String versionServer="1.0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_my_activity);
        // inject must run after setContentView so the ids resolve, and before initViews, which
        // dereferences every bound field.
        ButterKnife.inject(this);

        initViews();

        try {
            if (com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this)) {
                if(MyApplication.user!=null) {
                    String phone = MyApplication.user.getPhone();
                    if(!TextUtils.isEmpty(phone)) {
                        "null".equalsIgnoreCase(phone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read on every resume, so coming back from LoginActivity or after a logout shows the
            // current account. The value is an empty string when none is stored.
            account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
            versionServer=preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_SERVER_APP_VERSION, "1.0.0");
            // The refresh is posted rather than run inline, so it goes through the same handler
            // path that the worker thread uses.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. That is
     * the activity's main thread, so handleMessage may touch views even when messages are sent
     * from GetUserInfoThread.
     */
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_TOAST_MESSAGE:

                    try
                    {
                        // obj must be non-null. A null obj makes toString throw, the catch prints
                        // the trace, and no toast appears.
                        Utils.showToast(TabMyActivity.this, msg.obj.toString());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try
                    {
                        // Any earlier dialog is dismissed before a new one is created, so two show
                        // requests in a row leave only the second on screen.
                        if (mProgressDialog != null)
                        {
                            if (mProgressDialog.isShowing())
                            {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(TabMyActivity.this, (String)msg.obj);
                        mProgressDialog.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try
                    {
                        // The guard makes extra dismiss requests harmless, for example the one
                        // sent after an early offline return.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                        {
                            mProgressDialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;
                case REFRESH_VIEW:
                try {
                    // With no stored account this sets an empty string, which clears the label.
                    tvUsername.setText(account);
                    // Logged in shows the logout row and the yellow avatar. Otherwise the row
                    // becomes INVISIBLE, which keeps its layout space, and the avatar turns gray.
                    if (com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this)) {
                        llLogout.setVisibility(View.VISIBLE);
                        ivAvatar.setImageResource(R.drawable.avatar_yello);
                    }
                    else
                    {
                        llLogout.setVisibility(View.INVISIBLE);
                        ivAvatar.setImageResource(R.drawable.avatar_gray);
                    }

                        // Numeric comparison, part by part. The marker is shown only when the
                        // stored server version is newer than the installed version name. Equal
                        // or older hides it.
                        if(Utils.compareVersion(versionServer, Utils.getAPKVersionName(TabMyActivity.this))<=0)
                        {
                            // A result of 0 lands here, for example when no server version is
                            // stored and the installed version name is "1.0.0".
                            ivHadNew.setVisibility(View.INVISIBLE);
                        }else{
                            ivHadNew.setVisibility(View.VISIBLE);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                    break;
            }

        }
    };



    /**
     * The title text is cleared so that only the logo background shows. Every listener registered
     * here routes to onClick, which tells the views apart by id.
     */
    private void initViews()
    {
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);
        tvMyAsk.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvAboutApp.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvUsername.setOnClickListener(this);
        tvConnectionDepart.setOnClickListener(this);
        tvJudgeDepart.setOnClickListener(this);
        tvSubCenter.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Gated entries follow one pattern: if not logged in, open LoginActivity; otherwise compare
     * MyApplication.permission against a threshold. The threshold is 1 for the personal center and
     * my asks, and 2 for the connection depart, judge depart and sub center screens. For example,
     * with permission 1, "my ask" opens its list while "judge depart" shows the level-2 toast.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                // The avatar and the user name share one case and lead to the same destination.
                case R.id.imageview_avatar:
                case R.id.textview_user_name:
                    if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this)) {
                        Intent intent = new Intent();
                        intent.setClass(TabMyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        }else {
                        if(MyApplication.permission<1){
                            Utils.showToast(this, this.getString(R.string.permission_no_for_level_1));
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(TabMyActivity.this, PersonCenterActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.textview_my_ask:
                    if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this))
                    {
                        Intent intent = new Intent();
                        intent.setClass(TabMyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        if(MyApplication.permission<1){
                            Utils.showToast(this, this.getString(R.string.permission_no_for_level_1));
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(TabMyActivity.this, NetworkAskListActivity.class);
                            // Opens the list with tab index 3. The meaning of that index is
                            // defined by NetworkAskListActivity.
                            intent.putExtra(NetworkAskListActivity.INTENT_KEY_TAB, 3);
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.textview_connection_depart:
                    if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this))
                    {
                        Intent intent = new Intent();
                        intent.setClass(TabMyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        if(MyApplication.permission<2){
                            Utils.showToast(this, this.getString(R.string.permission_no_for_level_2));
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(TabMyActivity.this,ConnectionDepartListActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.textview_judge_depart:
                    if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this))
                    {
                        Intent intent = new Intent();
                        intent.setClass(TabMyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        if(MyApplication.permission<2){
                            Utils.showToast(this, this.getString(R.string.permission_no_for_level_2));
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(TabMyActivity.this,JudgeDepartActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.textview_sub_center:
                    if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this))
                    {
                        Intent intent = new Intent();
                        intent.setClass(TabMyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        if(MyApplication.permission<2){
                            Utils.showToast(this, this.getString(R.string.permission_no_for_level_2));
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(TabMyActivity.this,SubCenterMainActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                // Contact, about and settings open without any login or permission check.
                case R.id.textview_contact_us:
                    Intent intent = new Intent();
                    intent.setClass(this, ContactUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.textview_about_app:
                    // A separate name is required because the contact case's intent is declared
                    // directly in the switch block, and its scope covers all later cases.
                    Intent intent2 = new Intent();
                    intent2.setClass(this, AboutAppActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.textview_settings:
                    {
                        Intent intent3 = new Intent();
                        intent3.setClass(TabMyActivity.this, SettingsActivity.class);
                        startActivity(intent3);
                    }
                    break;

               case R.id.textview_logout:
                   // When not logged in, only a fixed toast is shown and nothing is cleared.
                   if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabMyActivity.this))
                   {
                       Utils.showToast(TabMyActivity.this, "您还未登录！");
                   }
                   else
                   {

                       // Stored values are cleared first. The views are then updated directly,
                       // without the handler, because click callbacks already run on the main
                       // thread.
                       preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
                       preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

                       // 清楚user
                       preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, "");
                       // 清除权限
                       preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, 0);
                       tvUsername.setText("");
                       llLogout.setVisibility(View.INVISIBLE);
                       ivAvatar.setImageResource(R.drawable.avatar_gray);
                       // The in-memory user is replaced with an empty User rather than null, and
                       // the level drops to 0, so every gated entry then fails its threshold.
                       MyApplication.user = new User();
                       MyApplication.permission=0;
                       // Receivers registered for this action elsewhere can react to the logout.
                       sendBroadcast(new Intent(TabNetworkAskListActivity.BROADCAST_ACTION_LOGOUT));
                   }
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception while handling a click is printed and the click has no further effect.
            e.printStackTrace();
        }
    }


    /**
     * Fetches the current user's info off the main thread and reports every UI effect to myHandler
     * as messages: progress, an optional toast, then refresh and dismiss.
     */
    private class GetUserInfoThread extends Thread{
        @Override
        public void run() {
            super.run();
            Message msgShow = new Message();
            msgShow.what = SHOW_PROGRESS_DIALOG;
            msgShow.obj = TabMyActivity.this.getString(R.string.progress_message_get_data);
            // The progress dialog is requested first, through the handler, because this thread
            // cannot touch views.
            myHandler.sendMessage(msgShow);

            // This default message is kept unless the server or an exception supplies another one.
            String message = TabMyActivity.this.getString(R.string.error_code_message_unknown);
            try {
                boolean bNetworkGood = Utils.getNetWorkStatus(TabMyActivity.this);
                // When offline, the thread toasts, dismisses the dialog and returns before the
                // request, so no REFRESH_VIEW is sent.
                if (!bNetworkGood) {
                    message = TabMyActivity.this.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                // If the network check itself throws, the request below is still attempted.
                e.printStackTrace();
            }
            boolean bGetDataSuccess = false;
            try {
                // Uses the account and password fields inherited from BaseActivity.
                String result = WrapperInterFace.getUserInfo(account, password);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // org.json's getString turns a number into text, so both {"status":1} and
                        // {"status":"1"} count as success. Any other status only picks up the
                        // server's "message", when one is present.
                        if ("1".equals(status)) {
                            bGetDataSuccess = true;
                            String user = jsonObject.optString("detail");
                            // An empty detail or the literal text "null" leaves MyApplication.user
                            // unchanged. The fetch still counts as a success and the raw result is
                            // still saved.
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                            // The whole response is stored under KEY_USER_INFO, not just the
                            // detail part.
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the exception has no message, obj becomes null. The toast case's toString
                // then throws and is printed, so no toast is shown.
                message = e.getMessage();
            }

            // The failure toast covers an empty result, a missing status, a status other than "1",
            // and any exception.
            if (!bGetDataSuccess) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // Both messages go to the same looper in order, so the refresh always runs before the
            // dismiss, on success and on failure alike.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


}
