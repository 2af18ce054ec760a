package com.dream.xcyf.minshengrexian7900000.wheel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.GoodAt;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择咨询类别（擅长领域），返回"名称|id"
 */
public class GoodAtPickerCustomActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_ADD_ALL = "add_all";
    public static final String INTENT_KEY_EXTRA = "extra";

    private ListView listView;
    private ProgressDialog mProgressDialog;
    private List<GoodAt> mListGoodAt = new ArrayList<GoodAt>();

    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    List<String> names = new ArrayList<String>();
                    for (GoodAt goodAt : mListGoodAt) {
                        names.add(goodAt.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<String>(GoodAtPickerCustomActivity.this,
                            android.R.layout.simple_list_item_1, names));
                    break;
                case SHOW_PROGRESS_DIALOG:
                    mProgressDialog = Utils.getProgressDialog(GoodAtPickerCustomActivity.this, (String) msg.obj);
                    mProgressDialog.show();
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    Utils.showToast(GoodAtPickerCustomActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_at_picker_activity);
        ((TextView) findViewById(R.id.textview_title)).setText("选择类别");
        findViewById(R.id.textview_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodAt goodAt = mListGoodAt.get(position);
                Intent data = new Intent();
                data.putExtra(INTENT_KEY_EXTRA, goodAt.getName() + "|" + goodAt.getGood_id());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        if (getIntent().getBooleanExtra(INTENT_KEY_ADD_ALL, false)) {
            GoodAt all = new GoodAt();
            all.setName("全部");
            all.setGood_id("0");
            mListGoodAt.add(all);
        }
        new GetGoodAtThread().start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            finish();
        }
    }

    // 取类别列表
    private class GetGoodAtThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = null;
            List<GoodAt> mListTmp = null;
            try {
                if (!Utils.getNetWorkStatus(GoodAtPickerCustomActivity.this)) {
                    message = getString(R.string.connection_error);
                } else {
                    JSONObject jsonObject = new JSONObject(WrapperInterFace.getGoodAtList("0"));
                    if ("1".equals(jsonObject.getString("status"))) {
                        String list = jsonObject.optString("good_at");
                        if (!TextUtils.isEmpty(list) && !"null".equalsIgnoreCase(list)) {
                            mListTmp = JSON.parseArray(list, GoodAt.class);
                        }
                    } else {
                        message = jsonObject.optString("message", getString(R.string.error_code_message_unknown));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }
            final List<GoodAt> mListPage = mListTmp;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListPage != null) {
                        mListGoodAt.addAll(mListPage);
                    }
                }
            });
            if (message != null) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
