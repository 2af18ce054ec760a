/*
 * Shows the livelihood-services supermarket as a grid of twenty service tiles, each of which opens
 * a company list for its category. onCreate sets the layout, binds the views, sets the title and
 * back handler, then starts GetAppsThread. That thread fills the shared mListApp off the UI thread
 * and reports only through myHandler messages, in order: show progress dialog, optional toast,
 * grid refresh, dismiss dialog. myHandler builds MyAdapter on the first refresh and only notifies
 * it after that. The adapter holds the same list object, so it sees what the thread wrote.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.App;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.dream.xcyf.minshengrexian7900000.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 民生服务超市
 */
public class LivelihoodSupermarketListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.gridview)
    ExpandGridView gridView;
    /**
     * Created lazily by the first REFRESH_VIEW message; stays null until then.
     */
    private MyAdapter myAdapter;
    /**
     * One list object shared by GetAppsThread (writer) and MyAdapter (reader); it is cleared and
     * refilled in place, never replaced.
     */
    private List<App> mListApp = new ArrayList<>();

    /**
     * Holds at most one dialog; SHOW_PROGRESS_DIALOG drops any previous one before creating
     * another.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Message codes for myHandler, so background work can ask for UI changes on the handler's
     * thread.
     */
    private static final int REFRESH_VIEW = 0X01;
    private static final int SHOW_PROGRESS_DIALOG = 0X02;
    private static final int DISMISS_PROGRESS_DIALOG = 0X03;
    private static final int SHOW_TOAST_MESSAGE = 0X04;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_supermarket_list_activity);
        // Must follow setContentView, since binding looks the ids up in the inflated layout.
        ButterKnife.inject(this);
        initViews();

        // Loading runs on a new thread; everything it shows is posted back through myHandler.
        GetAppsThread getAppsThread = new GetAppsThread();
        getAppsThread.start();
    }

    private void initViews() {
        tvTitle.setText("民生服务超市");

        tvBack.setOnClickListener(LivelihoodSupermarketListActivity.this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the back view is registered in initViews; a click there closes the screen.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results reach the switch, and no request code has its own case, so every
     * result ends with no effect.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Built in a field initializer with the no-argument constructor, so it uses the looper of the
     * thread creating the activity and handleMessage runs there, not on GetAppsThread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // First refresh attaches a new adapter over mListApp; later refreshes only
                        // notify it, because it already reads the same list.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(mListApp);
                            gridView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismissing and dropping an old dialog first keeps two dialogs from
                        // stacking when the message arrives twice.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String here; GetAppsThread sends a string resource
                        // text.
                        mProgressDialog = Utils.getProgressDialog(LivelihoodSupermarketListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Safe to receive with no dialog or an already closed one; both checks
                        // skip the dismiss.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj may be any object; its toString() is the toast text.
                        Utils.showToast(LivelihoodSupermarketListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Runs once per onCreate and builds the fixed service catalogue after a network check.
     */
    private class GetAppsThread extends Thread {
        public void run() {
            super.run();

            // The dialog is requested before anything else so it appears while the check and
            // loading run.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Fallback text; only replaced by the connection error or an exception message.
            String errorMessage = getString(R.string.error_code_message_unknown);

            try {
                // If the status check itself throws, the exception is printed and loading goes on
                // as if the network were up.
                boolean netStatus = Utils.getNetWorkStatus(LivelihoodSupermarketListActivity.this);
                if (!netStatus) {
                    errorMessage = getString(R.string.connection_error);
                    Message msgInfo = new Message();
                    msgInfo.what = SHOW_TOAST_MESSAGE;
                    msgInfo.obj = errorMessage;
                    myHandler.sendMessage(msgInfo);

                    // With no network the toast is queued before the dismiss, then the thread
                    // returns, leaving the list untouched and no refresh sent.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean flag = true;
            try {
                // Clearing first means a repeat run refills the twenty entries instead of
                // appending duplicates.
                mListApp.clear();
                // List order is the category order: the tile at index i sends i + 1 when clicked,
                // so the first entry sends 1 and the twentieth sends 20.
                App appModel = new App();
                appModel.setTitle("家政服务");
                appModel.setIconResource(R.drawable.msfwcs_func_1);
                mListApp.add(appModel);
                App appModel2 = new App();
                appModel2.setTitle("设备维修");
                appModel2.setIconResource(R.drawable.msfwcs_func_2);
                mListApp.add(appModel2);
                App appModel3 = new App();
                appModel3.setTitle("房屋工程");
                appModel3.setIconResource(R.drawable.msfwcs_func_3);
                mListApp.add(appModel3);
                App appModel4 = new App();
                appModel4.setTitle("水电维修");
                appModel4.setIconResource(R.drawable.msfwcs_func_4);
                mListApp.add(appModel4);
                App appModel5 = new App();
                appModel5.setTitle("医疗保健");
                appModel5.setIconResource(R.drawable.msfwcs_func_5);
                mListApp.add(appModel5);
                App appModel6 = new App();
                appModel6.setTitle("交通旅游");
                appModel6.setIconResource(R.drawable.msfwcs_func_6);
                mListApp.add(appModel6);
                App appModel7 = new App();
                appModel7.setTitle("购物消费");
                appModel7.setIconResource(R.drawable.msfwcs_func_7);
                mListApp.add(appModel7);
                App appModel8 = new App();
                appModel8.setTitle("教育培训");
                appModel8.setIconResource(R.drawable.msfwcs_func_8);
                mListApp.add(appModel8);
                App appModel9 = new App();
                appModel9.setTitle("住宿餐饮");
                appModel9.setIconResource(R.drawable.msfwcs_func_9);
                mListApp.add(appModel9);
                App appModel10 = new App();
                appModel10.setTitle("企政服务");
                appModel10.setIconResource(R.drawable.msfwcs_func_10);
                mListApp.add(appModel10);
                App appModel11 = new App();
                appModel11.setTitle("婚典礼仪");
                appModel11.setIconResource(R.drawable.msfwcs_func_11);
                mListApp.add(appModel11);
                App appModel12 = new App();
                appModel12.setTitle("中介服务");
                appModel12.setIconResource(R.drawable.msfwcs_func_12);
                mListApp.add(appModel12);
                App appModel13 = new App();
                appModel13.setTitle("丧葬服务");
                appModel13.setIconResource(R.drawable.msfwcs_func_13);
                mListApp.add(appModel13);
                App appModel14 = new App();
                appModel14.setTitle("机票订购");
                appModel14.setIconResource(R.drawable.msfwcs_func_14);
                mListApp.add(appModel14);
                App appModel15 = new App();
                appModel15.setTitle("美容保健");
                appModel15.setIconResource(R.drawable.msfwcs_func_15);
                mListApp.add(appModel15);
                App appModel16 = new App();
                appModel16.setTitle("法律服务");
                appModel16.setIconResource(R.drawable.msfwcs_func_16);
                mListApp.add(appModel16);
                App appModel17 = new App();
                appModel17.setTitle("金融保险");
                appModel17.setIconResource(R.drawable.msfwcs_func_17);
                mListApp.add(appModel17);
                App appModel18 = new App();
                appModel18.setTitle("企业服务");
                appModel18.setIconResource(R.drawable.msfwcs_func_18);
                mListApp.add(appModel18);
                App appModel19 = new App();
                appModel19.setTitle("电器服务");
                appModel19.setIconResource(R.drawable.msfwcs_func_19);
                mListApp.add(appModel19);
                App appModel20 = new App();
                appModel20.setTitle("其他服务");
                appModel20.setIconResource(R.drawable.msfwcs_func_20);
                mListApp.add(appModel20);

            } catch (Exception e) {
                // An exception here keeps whatever entries were already added and stores its
                // message as errorMessage.
                e.printStackTrace();
                errorMessage = e.getMessage();
            }

            // When flag is true the UI thread binds or refreshes the grid; otherwise errorMessage
            // is shown as a toast.
            if (flag) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                Message msgInfo = new Message();
                msgInfo.what = SHOW_TOAST_MESSAGE;
                msgInfo.obj = errorMessage;
                myHandler.sendMessage(msgInfo);
            }

            // Sent last on the normal path, so the dialog closes after the refresh or toast has
            // been queued.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Grid adapter over the list passed in; position is the only identity used for items and ids.
     */
    private class MyAdapter extends BaseAdapter {

        private List<App> mListApp;

        public MyAdapter(List<App> mListApp) {
            this.mListApp = mListApp;
        }

        public int getCount() {
            // A null list reads as an empty grid rather than throwing.
            return mListApp == null ? 0 : mListApp.size();
        }

        public Object getItem(int mPosition) {
            return mPosition;
        }

        public long getItemId(int mPosition) {
            return mPosition;
        }

        /**
         * Reuses the recycled view when given one and inflates the tile layout only when it is
         * null.
         */
        public View getView(int mPosition, View mView, ViewGroup mParent) {
            if (null == mView) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = mInflater.inflate(R.layout.list_item_livelihood_supermarket, null);
            }
            // The holder is rebuilt on every call and not stored on the view, so child lookups
            // repeat each time.
            HolderView mHolderView = new HolderView();
            mHolderView.mTextViewName = (TextView) mView.findViewById(R.id.textview_item_name);
            mHolderView.mImageViewIcon = (ImageView) mView.findViewById(R.id.imageview_item_icon);
            try {
                // A bad position or list entry is caught and printed, and the view returns without
                // new text, icon or click listener.
                final App mApp = mListApp.get(mPosition);
                mHolderView.mTextViewName.setText(mApp.getTitle());
                mHolderView.mImageViewIcon.setImageResource(mApp.getIconResource());
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(LivelihoodSupermarketListActivity.this, LivelihoodSupermarketCompanyListActivity.class);
                            // Position is zero-based but the extra is one-based: tapping the third
                            // tile passes 3.
                            intent.putExtra(LivelihoodSupermarketCompanyListActivity.INTENT_KEY_SELECT_TYPE_POSITION, mPosition + 1);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mView;
        }

    }

    /**
     * Plain pair of child views for one tile, filled inside getView.
     */
    private class HolderView {
        private TextView mTextViewName;
        private ImageView mImageViewIcon;
    }
}
