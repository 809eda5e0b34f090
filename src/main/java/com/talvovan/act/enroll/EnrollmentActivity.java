/*
 * Hosts the online enrollment form as four EnrollmentFragment pages switched by a RadioGroup,
 * after asking the server for the user's current sign-up state. initData adds all fragments hidden
 * and, unless startLoginActivity takes over, sends a userSign request. A user who is already
 * enrolled is redirected to AlreadyEnrollmentActivity; otherwise initFragment labels the tabs from
 * the response's type list. Switching tabs hides the visible fragment, copies its form values into
 * the activity's fields and passes them to the fragment being shown, so entries carry across tabs.
 */
package com.talvovan.act.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.act.enroll.fragment.EnrollmentFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.entity.PaywayStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.user.UserSignReq;
import com.talvovan.http.data.res.user.UserSignRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.UserHttp;
import com.talvovan.turnright.R;

import java.util.List;

public class EnrollmentActivity extends BaseActivity {

    private RadioGroup mTypeGroup;
    UserSignRes userSignRes;
    private LinearLayout viewpager;
    private UserHttp httpManager = HttpManager.instance();
    /**
     * Fixed at four. The response's type list and the RadioGroup's children are indexed together
     * with this array, so neither may need more than four entries.
     */
    private EnrollmentFragment[] fragments = new EnrollmentFragment[4];
    private OnHttpListener<UserSignRes> userSignListener = new OnHttpListener<UserSignRes>() {
        @Override
        public void onHttpStart(int flag) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int flag) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(UserSignRes result, int flag) {
            userSignRes = result;
            // When the returned status equals EnrollStatus.YBM's key, the form is skipped: the
            // enrolled-info page opens with the mobile extra and this screen finishes.
            if (userSignRes.status == EnrollStatus.YBM.getKey()) {
                Intent intent = new Intent(mContext, AlreadyEnrollmentActivity.class);
                intent.putExtra("mobile", getMobile());
                AlreadyEnrollmentActivity.startActivity(mContext, intent);
                finish();
            } else {
                initFragment(userSignRes);
            }


        }

        @Override
        public void onHttpFail(int errno, String errMsg, int flag) {
            // apiException decides whether the error code is handled elsewhere; only failures it
            // does not handle show the server message.
            if (!apiException(errno)) {
                showToast(errMsg);
            }
        }

    };

    @Override
    protected int getContentView() {
        return R.layout.act_enrollment;
    }

    /**
     * 页面入口
     *
     * @param context
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EnrollmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent loadIntent) {
        setTitle("在线报名");
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent loadIntent) {
        viewpager = (LinearLayout) findViewById(R.id.viewpager);
        mTypeGroup = (RadioGroup) findViewById(R.id.mTypeGroup);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent loadIntent) {
        ((RadioButton) mTypeGroup.getChildAt(0)).setChecked(true);
        // The first tab is checked before this listener is attached, so that initial check does
        // not call showFragment; the first page is shown later from initFragment.
        mTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(group);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent loadIntent) {
        // Each fragment is added to the viewpager container and hidden in its own transaction, so
        // all four exist before any tab is selected.
        for (int i = 0, len = fragments.length; i < len; i++) {
            fragments[i] = new EnrollmentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.viewpager, fragments[i]).hide(fragments[i]).commit();
        }
        // Tabs and pages stay invisible until a response arrives.
        mTypeGroup.setVisibility(View.INVISIBLE);
        viewpager.setVisibility(View.INVISIBLE);


        // startLoginActivity's boolean result gates the request; when it returns true, no userSign
        // call is made.
        if (!startLoginActivity()) {
            UserSignReq req = new UserSignReq();
            req.sign = getSign();
            // The city id is a fixed constant sent with every request.
            req.cityId = 510100L;
            httpManager.userSign(req, userSignListener);
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }

    /**
     * Keys are strings holding integers. Entry i pairs with fragments[i] and radio child i.
     */
    private List<UserSignRes.KeyValue> keyValues;
    /**
     * Working copy of the form shared across tabs: initFragment seeds it from the server,
     * hintFragment overwrites it from the outgoing fragment, and showFragment pushes it into the
     * incoming one. universityId is only ever filled from a fragment.
     */
    String name;
    String idCard;
    PaywayStatus payWay;
    String voucherCode;
    Integer driveType;
    Integer grade;
    Integer universityId;
    Integer userType;
    Long siteId;
    String siteName;

    /**
     * 网络请求成功刷新报名界面
     *
     * @param userData
     */
    private void initFragment(UserSignRes userData) {
        name = userData.userName;
        idCard = userData.userIdentityNo;
        PaywayStatus payWayOld = payWay;
        payWay = PaywayStatus.getKey(userData.payType);
        voucherCode = userData.couponCode;
        userType = userData.userType;
        driveType = userData.driveType;
        grade = userData.grade;
        siteId = userData.siteId;
        siteName = userData.siteName;
        if (userData == null) {
            mTypeGroup.setVisibility(View.INVISIBLE);
            viewpager.setVisibility(View.INVISIBLE);
            return;
        }
        keyValues = userData.type;
        // Example: a type list with keys "1" and "2" initializes fragments 0 and 1 with 1 and 2
        // and shows radio children 0 and 1 with the entries' labels. Any further children keep
        // their layout visibility.
        for (int i = 0, len = keyValues.size(); i < len; i++) {
            fragments[i].initFragment(userData, Integer.valueOf(keyValues.get(i).key));
            ((RadioButton) mTypeGroup.getChildAt(i)).setText(keyValues.get(i).value);
            mTypeGroup.getChildAt(i).setVisibility(View.VISIBLE);
        }
        mTypeGroup.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
        // Shows whichever tab is checked, which is child 0 on first load.
        showFragment(mTypeGroup);
    }

    /**
     * Runs before a page is shown so the outgoing fragment's entries are captured. Every visible
     * fragment is hidden, and if several are visible the last one sets the fields.
     */
    private void hintFragment() {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i].isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(fragments[i]).commit();
                name = fragments[i].getName();
                idCard = fragments[i].getIdCard();
                payWay = fragments[i].getPayWay();
                voucherCode = fragments[i].getVoucherCode();
                userType = fragments[i].getUserType();
                driveType = fragments[i].getDriveType();
                universityId = fragments[i].getUniversityId();
                grade = fragments[i].getGrade();
                siteId = fragments[i].getSiteId();
                siteName = fragments[i].getSiteName();
            }
        }
    }

    /**
     * Checks the tab whose key string equals key, which fires the change listener and shows that
     * page; an unknown key does nothing. Example: with keys "1" and "2", key 2 checks child 1.
     */
    public void showTypeFragment(int key) {
        for (int i = 0; i < keyValues.size(); i++) {
            if (keyValues.get(i).key.equals(Integer.toString(key))) {
                ((RadioButton) mTypeGroup.getChildAt(i)).setChecked(true);
                break;
            }
        }
    }

    /**
     * Index of the checked tab, starting at 0, used to route activity results.
     */
    int selectFragmentPos = 0;

    /**
     * Finds the first checked radio child and shows the fragment at the same index.
     */
    private void showFragment(RadioGroup group) {
        for (int i = 0, len = mTypeGroup.getChildCount(); i < len; i++) {
            if (((RadioButton) mTypeGroup.getChildAt(i)).isChecked()) {
                selectFragmentPos = i;
                showFragment(selectFragmentPos);
                break;
            }
        }
    }

    /**
     * Order matters: hintFragment must run first so the fields hold the previous page's values
     * before setPageInfo copies them into fragments[pos].
     */
    private void showFragment(int pos) {
        hintFragment();
        getSupportFragmentManager().beginTransaction().show(fragments[pos]).commit();
        fragments[pos].setPageInfo(name, idCard, userType, driveType, universityId, grade, payWay, voucherCode, siteId, siteName);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to fragments[selectFragmentPos], the tab checked when the result
        // arrives.
        fragments[selectFragmentPos].onActivityResult(requestCode, resultCode, data);
    }


}
