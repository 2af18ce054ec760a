/*
 * Office tab screen with three entries, each of which opens its own screen only for a logged-in
 * user whose MyApplication.permission is at least 2. onCreate sets the layout and binds the views,
 * then initViews turns the title into a logo and registers the activity as click listener for the
 * three entries. onClick routes by view id: a user who is not logged in goes to LoginActivity, and
 * a logged-in user below level 2 gets a toast and stays here. myHandler carries out
 * progress-dialog and toast requests on the thread that created the activity.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.LoginActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

/**
 * 主界面-->办公
 */
public class TabOfficeActivity extends BaseActivity implements View.OnClickListener {
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	
	@InjectView(R.id.textview_judge_depart)
	TextView tvJudgeDepart;
	
	@InjectView(R.id.textview_sub_center)
	TextView tvSubCenter;
	
	@InjectView(R.id.textview_connection_depart)
	TextView tvConnectionDepart;
	
	/**
	 * Holds at most one dialog at a time; SHOW_PROGRESS_DIALOG replaces it and
	 * DISMISS_PROGRESS_DIALOG only hides it.
	 */
	private ProgressDialog mProgressDialog;
	
    private static final int CHECK_UPDATE_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Created without a Looper argument while the activity is being constructed, so its messages
     * are handled on the main thread, where the dialog and toast calls may run.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
               
                // msg.obj must be a String; any other obj throws ClassCastException, which the
                // catch only logs.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(TabOfficeActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                // A null msg.obj fails at toString, and no toast is shown.
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(TabOfficeActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            }
        }
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_office_activity);
        
        // Must follow setContentView, because the views are looked up in the content just set.
        ButterKnife.inject(this);
        
        initViews();
    }
    
    private void initViews()
    {
    	// Empty text leaves only the logo background visible.
    	tvTitle.setText("");
    	tvTitle.setBackgroundResource(R.drawable.logo_title);
    	
    	tvConnectionDepart.setOnClickListener(this);
    	tvJudgeDepart.setOnClickListener(this);
    	tvSubCenter.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
    	try
    	{
    		Intent intent = null;
    		
    		switch (v.getId()) {
			
			case R.id.textview_connection_depart:
				// The login check uses the Utils of the top-level package, not the imported utils
				// one.
				if (com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabOfficeActivity.this)) {
					// Levels 0 and 1 are refused, so a level-1 user sees the toast, while level 2
					// and above continue.
					if(MyApplication.permission<2) //权限验证
					{
						Utils.showToast(TabOfficeActivity.this, getString(R.string.permission_no_for_level_2));
						// Returning leaves the switch without starting any screen.
						return;
					}
					
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, ConnectionDepartListActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.textview_judge_depart:
				if (com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabOfficeActivity.this)) {
					if(MyApplication.permission<2) //权限验证
					{
						Utils.showToast(TabOfficeActivity.this, getString(R.string.permission_no_for_level_2));
						return;
					}
					
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, JudgeDepartActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.textview_sub_center:
				if (com.dream.xcyf.minshengrexian7900000.Utils.isLogined(TabOfficeActivity.this)) {
					if(MyApplication.permission<2) //权限验证
					{
						Utils.showToast(TabOfficeActivity.this, getString(R.string.permission_no_for_level_2));
						return;
					}
					
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, SubCenterMainActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(TabOfficeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
				break;

			default:
				break;
			}
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
