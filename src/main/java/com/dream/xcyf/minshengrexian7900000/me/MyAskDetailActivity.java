/*
 * Shows one Ask record, first from the object passed in the intent and then from a fresh copy
 * fetched from the server. onCreate binds the views, builds a main-thread Handler and starts
 * GetNetworkAskDetailThread. That worker never touches views itself; it posts messages in a fixed
 * order (show progress, an optional toast, refresh, dismiss), and the Handler turns them into UI
 * changes. The ask field is the shared state: the worker may replace it and the REFRESH_VIEW
 * branch reads it. The evaluate button opens MyAskEvaluationActivity, and a RESULT_OK reply runs
 * the same fetch again.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Ask;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class MyAskDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Message codes that the worker thread sends to myHandler. Each maps to one case in
     * handleMessage, and any other code is ignored.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Extra keys used by callers: INTENT_KEY_ASK carries the Serializable Ask, and
     * INTENT_KEY_IS_MY chooses whether the fetch sends the logged-in credentials.
     */
    public static String INTENT_KEY_ASK = "ask";
    public static String INTENT_KEY_IS_MY = "is_my";
    
    /**
     * True only when the caller passed is_my as true; in that case the fetch sends account and
     * password instead of empty strings.
     */
    private boolean isMy = false;
    /**
     * Read by the Handler on the main thread and replaced by the worker thread when the server
     * returns a detail object. It stays null if the intent carried none.
     */
    private Ask ask;
    
    private Handler myHandler;
    private ProgressDialog mProgressDialog;
    
    @InjectView(R.id.textview_progress_myd)
    TextView tvProgressMyd;
    @InjectView(R.id.textview_result_myd)
    TextView tvResultMyd;
    @InjectView(R.id.textview_state)
    TextView tvState;
    @InjectView(R.id.textview_eva)
    TextView tvEva;
    @InjectView(R.id.textview_result_eva)
    TextView tvResultEva;
    @InjectView(R.id.textview_time_answer)
    TextView tvTimeAnswer;
    @InjectView(R.id.textview_time_ask)
    TextView tvTimeAsk;
    @InjectView(R.id.ratingbar_eva)
    RatingBar rbEva;
    @InjectView(R.id.textview_progress_eva)
    TextView tvProgressEva;
    @InjectView(R.id.textview_ask_type)
    TextView tvAskType;
    @InjectView(R.id.textview_answer_depart)
    TextView tvAnswerDepart;
    @InjectView(R.id.textview_question)
    TextView tvQuestion;
    @InjectView(R.id.textview_id)
    TextView tvId;
    @InjectView(R.id.textview_time_eva)
    TextView tvTimeEva;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.linearlayout_eva)
    LinearLayout llEva;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_answer)
    TextView tvAnswer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ask_detail_activity);
        ButterKnife.inject(this);
        
        try
        {
            // A failure here is only logged, so ask may stay null and isMy false while the screen
            // still opens.
            ask = (Ask) getIntent().getSerializableExtra(INTENT_KEY_ASK);
            isMy = getIntent().getBooleanExtra(INTENT_KEY_IS_MY, false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // The Handler must exist before the thread starts, because the thread's first act is to
        // post to it.
        initHandler();
        
        initViews();
        new GetNetworkAskDetailThread().start();
    }
    
    private void initHandler()
    {
        // Built in onCreate without a Looper argument, so it binds to the main thread and runs
        // handleMessage there, which lets the worker thread change views through it.
        myHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    String tmp = "";
                    switch(msg.what)
                    {
                    case REFRESH_VIEW:
                        // Each text field below is first cleared and then set only when its value
                        // is non-empty and not the literal string null, so a JSON null shows as
                        // blank rather than as the word null.
                        if(ask != null)
                        {
                            tmp = ask.getTranid();
                            tvId.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvId.setText(tmp);
                            }
                            
                            // Unlike the other fields, tvState is not cleared first, so an empty
                            // or null zt keeps whatever text it already had.
                            tmp = ask.getZt();
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvState.setText(tmp);
                            }
                            
                            tmp = ask.getType();
                            tvAskType.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvAskType.setText(tmp);
                            }
                            
                            tmp = ask.getTjdate();
                            tvTimeAsk.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvTimeAsk.setText(tmp);
                            }
                            
                            tmp = ask.getTjcontent();
                            tvQuestion.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvQuestion.setText(tmp);
                            }
                            
                            tmp = ask.getDfdate();
                            tvTimeAnswer.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvTimeAnswer.setText(tmp);
                            }

                            tmp = ask.getDfbm();
                            tvAnswerDepart.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvAnswerDepart.setText(tmp);
                            }
                            
                            tmp = ask.getDfcontent();
                            tvAnswer.setText("");
                            if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                            {
                                tvAnswer.setText(tmp);
                            }

                            // Only a pjkz of 1 shows the evaluate button; any other value,
                            // including null, hides it.
                            tmp = ask.getPjkz();
                            if("1".equalsIgnoreCase(tmp))
                            {
                                tvEva.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tvEva.setVisibility(View.GONE);
                            }
                            
                            // An empty or null pjtime hides the whole evaluation block and leaves
                            // the fields inside it as they were.
                            tmp = ask.getPjtime();
                            tvTimeEva.setText("");
                            if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp))
                            {
                                llEva.setVisibility(View.GONE);
                            }
                            else
                            {
                                llEva.setVisibility(View.VISIBLE);
                                
                                tvTimeEva.setText(tmp);
                                
                                tmp = ask.getXj();
                                // The rating defaults to 1 and is replaced by xj when present; for
                                // example, an xj of 3.5 gives 3.5 stars. A non-numeric xj throws,
                                // and the outer catch then skips the four satisfaction fields
                                // below.
                                rbEva.setRating(Float.parseFloat("1"));
                                if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                                {
                                    rbEva.setRating(Float.parseFloat(tmp));
                                }
                                
                                tmp = ask.getGcmyd();
                                tvProgressMyd.setText("");
                                if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                                {
                                    tvProgressMyd.setText(tmp);
                                }

                                tmp = ask.getGcpj();
                                tvProgressEva.setText("");
                                if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                                {
                                    tvProgressEva.setText(tmp);
                                }

                                tmp = ask.getJgmyd();
                                tvResultMyd.setText("");
                                if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                                {
                                    tvResultMyd.setText(tmp);
                                }

                                tmp = ask.getJgpj();
                                tvResultEva.setText("");
                                if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp))
                                {
                                    tvResultEva.setText(tmp);
                                }
                            }
                        }
                        break;
                        
                    case SHOW_PROGRESS_DIALOG:
                        try
                        {
                            // Any earlier dialog is closed and dropped first, so a second fetch,
                            // such as the one after an evaluation, leaves only one dialog tracked
                            // in mProgressDialog.
                            if(mProgressDialog != null)
                            {
                                if(mProgressDialog.isShowing())
                                {
                                    mProgressDialog.dismiss();
                                }
                                mProgressDialog = null;
                            }
                            // msg.obj must be the message String; another type fails the cast, and
                            // the catch then leaves no dialog shown.
                            mProgressDialog = Utils.getProgressDialog(MyAskDetailActivity.this, (String)msg.obj);
                            mProgressDialog.show();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                        
                    case DISMISS_PROGRESS_DIALOG:
                        try
                        {
                            // The dialog is dismissed but kept in the field; the next
                            // SHOW_PROGRESS_DIALOG replaces it.
                            if(mProgressDialog != null)
                            {
                                if(mProgressDialog.isShowing())
                                {
                                    mProgressDialog.dismiss();
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                        
                    case SHOW_TOAST_MESSAGE:
                        try
                        {
                            // A fetch that fails with no server message posts the unknown-error
                            // text, so msg.obj is never null here.
                            Utils.showToast(MyAskDetailActivity.this, msg.obj.toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                        
                    default:
                        break;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    private void initViews()
    {
        tvTitle.setText("问政详情");
        
        tvBack.setOnClickListener(this);
        
        tvEva.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending messages so none targets the closed screen, and closes a dialog left open
        if(myHandler != null)
        {
            myHandler.removeCallbacksAndMessages(null);
        }
        if(mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        try
        {
            switch(v.getId())
            {
            case R.id.textview_eva:
                Intent intent = new Intent();
                intent.setClass(this, MyAskEvaluationActivity.class);
                // The current ask, which may be the server copy, goes to the evaluation screen.
                // Request code 1 is the value onActivityResult matches before refetching.
                intent.putExtra(MyAskEvaluationActivity.INTENT_KEY_ASK, ask);
                startActivityForResult(intent, 1);
                break;
                
            case R.id.textview_back:
                finish();
                break;

            default:
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // The detail is refetched only after an evaluation is submitted.
            if(RESULT_OK == resultCode)
            {
                switch(requestCode)
                {
                case 1:
                    new GetNetworkAskDetailThread().start();
                    break;
    
                default:
                    break;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the fetch off the main thread and reports only through myHandler. A new instance is
     * started for each fetch.
     */
    private class GetNetworkAskDetailThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            
            // The progress dialog is requested first so the Handler shows it before any toast or
            // refresh, since messages sent back to back are handled in the order sent.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            
            String message = null;
            boolean success = false;
            try
            {
                //判断网络环境
                // With no network it still refreshes, so the data passed in the intent is shown,
                // and then it stops.
                if(!Utils.getNetWorkStatus(MyAskDetailActivity.this))
                {
                    message = getString(R.string.connection_error);
                    
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    
                    return;
                }
            }
            catch(Exception e)
            {
                // If the network check itself throws, the error is only logged and the fetch goes
                // ahead anyway.
                e.printStackTrace();
            }
            
            try
            {
                String result = "";
                if(isMy)
                {
                    // account and password are fields inherited from BaseActivity. When isMy is
                    // false, the same tranid is sent with empty credentials.
                    result = WrapperInterFace.getNetworkAskDetail(account, password, ask.getTranid());
                }
                else
                {
                    result = WrapperInterFace.getNetworkAskDetail("", "", ask.getTranid());
                }
                
                // An empty response leaves success false and message null, so the toast falls
                // back to the unknown-error text.
                if(TextUtils.isEmpty(result))
                {
                }
                else
                {
                    // The response shape read here: status 1 means success, with the record under
                    // detail, and any other status may carry a message. For example,
                    // {"status":"0","message":"m"} toasts m and refreshes with the old ask, while
                    // a response with no status key gives the unknown-error toast.
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("status"))
                    {
                        String status = jsonObject.getString("status");
                        if("1".equals(status))
                        {
                            success = true;
                            
                            // An empty or null detail still counts as success but keeps the
                            // current ask, so the refresh shows the intent's data with no toast.
                            String detail = jsonObject.optString("detail");
                            if(TextUtils.isEmpty(detail) || "null".equalsIgnoreCase(detail))
                            {
                            }
                            else
                            {
                                // fastjson maps the detail fields onto a new Ask that replaces the
                                // field. This write happens before REFRESH_VIEW is sent, so the
                                // refresh sees it.
                                ask = JSON.parseObject(detail, Ask.class);
                            }
                        }
                        else
                        {
                            if(jsonObject.has("message"))
                            {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any exception here, such as malformed JSON or a failed request, overrides a
                // server message with the unknown-error text.
                message = getString(R.string.error_code_message_unknown);
            }
            
            // Only failures post a toast. The refresh and dismiss below run on every path that
            // passes the network check, so the screen shows whichever ask it holds and the dialog
            // closes.
            if(!success)
            {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = TextUtils.isEmpty(message) ? getString(R.string.error_code_message_unknown) : message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
