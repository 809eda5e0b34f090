/*
 * Hosts a training-field list fragment and a map fragment in the same container and switches
 * between them from the title's right button. The model extra read in onCreate picks the title and
 * right-button text. setFragment creates each fragment once, hides whichever is visible and shows
 * the requested one. The back key is first offered to both fragments through
 * dispatchTouchEvent(null), and the activity consumes it if either returns true.
 */
package com.talvovan.act.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talvovan.act.subject.fragment.FieldListFragment;
import com.talvovan.act.subject.fragment.FieldMapFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 科目二训练场地
 * 
 */
public class Sub2FieldActivity extends BaseActivity{

	private final String TAG = "SupportTrainActivity";
	/**
	 * Mode values passed under INTENT_MODEL; only the third and fourth values change the title, so
	 * the first two give the same default title.
	 */
	public static final int MODEL_DEFAULT = 0;
	public static final int MODEL_CHOISE_2 = 1;
	public static final int MODEL_CHOISE_3 = 2;
	public static final int MODEL_CHOISE_4 = 3;
	public static final String INTENT_MODEL = "model_key";
	private final int LIST_PAGE = 0;
	private final int MAP_PAGE = 1;
	
	private FieldListFragment mYardListFragment;
	private FieldMapFragment mYardMapFragment;
	private int mModel = MODEL_DEFAULT;
	
	public static void intent(Context context,int model){
		context.startActivity(new Intent(context,Sub2FieldActivity.class).putExtra(INTENT_MODEL, model));
	}

	public static void intent(Context context){
		context.startActivity(new Intent(context,Sub2FieldActivity.class));
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected int getContentView() {
		return R.layout.act_field;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		// Turns off the analytics SDK's automatic activity duration tracking for this screen.
		MobclickAgent.openActivityDurationTrack(false);
		mModel = intent.getIntExtra(INTENT_MODEL, MODEL_DEFAULT);
		if(mModel == MODEL_CHOISE_3){
			setTitle("科目三",null,"地图");
		}else if(mModel == MODEL_CHOISE_4){
			// The fourth mode gets empty right-button text.
			setTitle("科目二",null,"");
		}else{
			setTitle("科目二",null,"地图");
		}
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		setFragment(LIST_PAGE);
	}

	@Override
	protected void dispatchMessage(Message msg) {
		
	}
	
	@Override
	protected void onRightClick(View v) {
		// The view's tag stores the page that ends up hidden. On the first click the tag is null,
		// so 0 is stored and the map is shown. On the next click the tag is 0, so 1 is stored and
		// the list is shown again.
		Object tag = v.getTag();
		int page = MAP_PAGE;
		if(tag == null || (Integer)tag == MAP_PAGE){
			page = LIST_PAGE;
		}
		v.setTag(page);
		if(page == LIST_PAGE){
			setFragment(MAP_PAGE);
			mRightBtn.setText("列表");
		}else{
			setFragment(LIST_PAGE);
			mRightBtn.setText("地图");
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each fragment gets a chance to handle back; the activity closes only when neither
		// fragment reports that it handled it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean flag = false;
			if(mYardMapFragment != null){
				flag = mYardMapFragment.dispatchTouchEvent(null);
			}
			boolean flag2 = false;
			if(mYardListFragment != null){
				flag2 = mYardListFragment.dispatchTouchEvent(null);
			}
			if(flag || flag2){
				return true;
			}
		}
		 return super.onKeyDown(keyCode, event);
	}
	 
	/**
	 * @param index 0 列表 ； 1 地图
	 */
	private void setFragment(int index) {
		SysLog.e(TAG, "setFragment(int "+index+")");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A fragment that has not been added yet is not visible, so it is skipped here.
		if (mYardListFragment != null && mYardListFragment.isVisible()) {
			transaction.hide(mYardListFragment);
		}
		if (mYardMapFragment != null && mYardMapFragment.isVisible()) {
			transaction.hide(mYardMapFragment);
		}
		
		BaseFragment baseFragment = null;
		
		switch (index) {
		case 0:
			// Each fragment is created and added only once; later switches only hide and show it,
			// so it keeps its state.
			if (mYardListFragment == null) {
				mYardListFragment = new FieldListFragment();
				transaction.add(R.id.fragment_group, mYardListFragment);
			}
			baseFragment = mYardListFragment;
			break;
		case 1:
			if (mYardMapFragment == null) {

				mYardMapFragment = new FieldMapFragment();
				transaction.add(R.id.fragment_group, mYardMapFragment);
			}
			baseFragment = mYardMapFragment;
			break;

		// For any other index nothing is shown and the transaction, including the hides, is never
		// committed.
		default:
			break;
		}

		if(baseFragment != null){
			transaction.show(baseFragment);
			// Committing while allowing state loss lets a switch go through after the activity
			// state is saved, though that switch may not survive restoration.
			transaction.commitAllowingStateLoss();
		}
	}
	
}
