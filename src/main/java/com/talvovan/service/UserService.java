/*
 * Logs users in by SMS code, password or third-party account, stores the session and profile
 * locally, and sends account events to listeners on the main thread. Each login method builds a
 * request, calls ApiManager and hands the UserResponse to save. save writes the response through
 * SpHelper and SharedUtils, sets the push alias, then notifies login listeners. Five static
 * listener lists, one per event kind, are filled by the add and remove methods. Each notify method
 * posts one Runnable to a main-looper Handler that walks a snapshot of its list.
 */
package com.talvovan.service;

import android.os.Handler;
import android.os.Looper;

import com.talvovan.app.AppConfig;
import com.talvovan.db.SpHelper;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.LoginCodeRequest;
import com.talvovan.http.data.req.LoginRequest;
import com.talvovan.http.data.req.OtherLoginRequest;
import com.talvovan.http.data.req.SignRequest;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.util.JsonUtil;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账户管理
 */
public class UserService {
    /**
     * Created on the first getDefault() call; the handler and listener lists are static, so all
     * callers share them.
     */
    private static UserService mUserService = null;
    /**
     * 主线程消息处理器
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Login and logout listeners; the notify methods read this list only through snapshot.
     */
    private static List<LoginListener> mLoginListeners = new ArrayList<>();

    /**
     * Enrollment listeners, notified through enrollChange.
     */
    private static List<EnrollListner> mEnrollListners = new ArrayList<>();

    /**
     * Identity state listeners, notified through indentify.
     */
    private static List<IdentifyListener> mIdentifyListeners = new ArrayList<>();

    private static List<UserMessageListener> mUserMessageListener = new ArrayList<>();

    /**
     *  卡券改变的监听
     */
    private static List<VoucherChangeListener> mVoucherChangeListener = new ArrayList<>();

    private static final String TAG = "UserService";

    public static UserService getDefault() {
        if (mUserService == null) {
            mUserService = new UserService();
        }
        return mUserService;
    }

    private UserService() {

    }

    /*验证码登录*/
    public synchronized boolean userCodeLogin(String mobileNo, String code, Double latitude, Double longitude) throws ApiException {
        LoginCodeRequest request = new LoginCodeRequest();
        request.mobileNo = mobileNo;
        request.code = code;
        request.latitude = latitude;
        request.longitude = longitude;
        // An ApiException from the request propagates before save, so nothing is stored on
        // failure; every path that reaches the end returns true.
        UserResponse response = ApiManager.getDefault().userCodeLogin(request);
        save(response);
        return true;
    }

    public synchronized boolean userWeiXinLogin(
            String userThirdAccount,//第三方账号
            String userThirdSubAccount,//第三方子账号
            OtherLoginRequest.ThirdUserType thirdUserType,//第三方用户来源
            String userThirdUserName,//第三方用户昵称
            String userThirdUserAvatar,//第三方用户头像
            OtherLoginRequest.SexWeiXinStatus sex,//第三方用户性别
            Double userLatitude,//登录纬度
            Double userLongitude //登录经度
                                             ) throws ApiException {
        OtherLoginRequest request = new OtherLoginRequest();
        request.userThirdAccount = userThirdAccount;
        request.userThirdSubAccount = userThirdSubAccount;
        // getKey() converts the enum values for the request; sex becomes a string by concatenation
        // with an empty string.
        request.thirdUserType = thirdUserType.getKey();//第三方用户来源
        request.userThirdUserName = userThirdUserName;
        request.userThirdUserAvatar = userThirdUserAvatar;
        request.userThirdUserSex = ""+sex.getKey();
        request.userLatitude = userLatitude;
        request.userLongitude = userLongitude;
        // The same save path follows as for code and password login, so third-party logins store
        // data and notify listeners the same way.
        UserResponse response = ApiManager.getDefault().userOtherLogin(request);
        save(response);
        return true;
    }

    public synchronized boolean userLogin(String mobileNo, String password, Double latitude, Double longitude) throws ApiException {
        LoginRequest request = new LoginRequest();
        request.mobileNo = mobileNo;
        request.password = password;
        request.latitude = latitude;
        request.longitude = longitude;
        UserResponse response = ApiManager.getDefault().userLogin(request);
        save(response);
        return true;
    }

    /*保存登陆成功信息*/
    private void save(final UserResponse response) {
        // The full response is stored through SpHelper first; getLoginUserBean in userLogout reads
        // it back.
        SpHelper.getDefault().saveLogin(response);
        // setUserMobiles receives getUserMobile() whenever it is non-null; setLastMobile below
        // also skips a userMobile of 0.
        if (response.getUserMobile() != null)
            SharedUtils.getDefault().setUserMobiles("" + response.getUserMobile());//保存用户绑定手机号

        // The push alias is the user id, set on each successful login.
        AppConfig.getInstance().setJPushAlias(response.getUserId());//设置推送 关联用户

        if (response.userMobile != null && response.userMobile != 0) {
            SharedUtils.getDefault().setLastMobile(Long.toString(response.userMobile));
        }

        // Notification comes after every store, and the listeners themselves run later on the main
        // thread.
        login();

    }

    /**
     * 保存用户账号信息
     *
     * @param info
     */
    public void saveUserInfo(MyPageInfoResponse info) {
        // Stored as JSON under "user_info"; getUserInfo reads the same key back.
        SharedUtils.getDefault().putString("user_info", JsonUtil.objectToJson(info));
    }

    /**
     * 用户是否已报名
     */
    public boolean isEnroll() {
        MyPageInfoResponse info = getUserInfo();
        // False both when no profile is cached and when signStatus differs from the
        // EnrollStatus.YBM key.
        if (info != null && info.signStatus == EnrollStatus.YBM.getKey()) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户账号信息
     *
     * @return
     */
    public MyPageInfoResponse getUserInfo() {
        String jsonCache = SharedUtils.getDefault().getString("user_info", null);
        if (jsonCache != null) {
            // Parsed from the stored JSON on every call; changes to the returned object are kept
            // only if passed back through saveUserInfo.
            MyPageInfoResponse info = JsonUtil.jsonToObject(jsonCache, MyPageInfoResponse.class);
            return info;
        }
        return null;
    }

    public boolean userLogout() throws ApiException {
        // The login bean is read before logOut clears local state, so its sign can still be sent.
        // False is returned without a request when no sign was stored. Listeners are not notified
        // here.
        UserResponse userBean = SpHelper.getDefault().getLoginUserBean();
        SpHelper.getDefault().logOut();
        if (userBean != null && userBean.getSign() != null) {
            SignRequest request = new SignRequest(userBean.getSign());
            return ApiManager.getDefault().userLogout(request);
        }
        return false;
    }

    /**
     * Only notifies logout listeners; it neither clears stored login data nor calls the server.
     */
    public static void userLogoutInterface() {
        logout();
    }


    private static void login() {
        // The size check skips posting when nobody listens. The list is copied only when the
        // Runnable runs, so listeners added between posting and running are also called.
        if (mLoginListeners.size() > 0) {
            synchronized (mLoginListeners) {
                // Posting means login() returns before any listener runs, and listeners run on the
                // main thread whatever thread logged in.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LoginListener listener : snapshot(mLoginListeners)) {
                            listener.login();
                        }
                    }
                });
            }
        }
    }


    /**
     * A copy taken under the list's lock, so a listener that adds or removes listeners while the
     * copy is walked cannot break the loop.
     */
    private static <T> List<T> snapshot(List<T> listeners) {
        // An empty list gives an empty copy, and the loop then does nothing.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private static void logout() {
        if (mLoginListeners.size() > 0) {
            synchronized (mLoginListeners) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors login(), calling logout on a main-thread snapshot of the same
                        // list.
                        for (LoginListener listener : snapshot(mLoginListeners)) {
                            listener.logout();
                        }
                    }
                });
            }
        }
    }

    private static void enrollChange(final int state) {
        if (mEnrollListners.size() > 0) {
            synchronized (mIdentifyListeners) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // state is captured as a final parameter so the posted Runnable delivers
                        // the value passed in.
                        for (EnrollListner listner : snapshot(mEnrollListners)) {
                            listner.enrollChange(state);
                        }
                    }
                });
            }
        }
    }

    public static void indentify(final int state) {
        // Logs each call at error level with its state; the posted Runnable also logs the listener
        // count and each delivery.
        SysLog.e(TAG, "indentify(final int " + state + ")");
        if (mIdentifyListeners.size() > 0) {
            synchronized (mIdentifyListeners) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SysLog.e(TAG, "" + mIdentifyListeners.size());
                        for (IdentifyListener listener : snapshot(mIdentifyListeners)) {
                            SysLog.e(TAG, "IdentifyListener.indentify(state)");
                            listener.indentify(state);
                        }
                    }
                });
            }
        }
    }

    public static void messageChange() {
        if (mUserMessageListener.size() > 0) {
            synchronized (mUserMessageListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // messageChange carries no data, so listeners must fetch whatever changed
                        // themselves.
                        for (UserMessageListener listener : snapshot(mUserMessageListener)) {
                            listener.messageChange();
                        }
                    }
                });
            }
        }
    }

    public static void voucherChange(final int type) {
        if (mVoucherChangeListener.size() > 0) {
            synchronized (mVoucherChangeListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (VoucherChangeListener listener : snapshot(mVoucherChangeListener)) {
                            // type is passed through unchanged; this class defines no constants
                            // for it.
                            listener.voucherChange(type);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both callbacks run on the main thread, posted through mHandler.
     */
    public interface LoginListener {
        void login();

        void logout();
    }

    public interface EnrollListner {
        void enrollChange(int state);
    }

    public interface IdentifyListener {
        void indentify(int state);
    }

    /**
     * Adding a listener already present does nothing; presence follows the listener's equals
     * method.
     */
    public static void addLoginListener(LoginListener listener) {
        if (!mLoginListeners.contains(listener)) {
            synchronized (mLoginListeners) {
                mLoginListeners.add(listener);
            }
        }
    }

    public static void addEnrollListner(EnrollListner listner) {
        if (!mEnrollListners.contains(listner)) {
            synchronized (mEnrollListners) {
                mEnrollListners.add(listner);
            }
        }
    }

    public static void addIdentifyListener(IdentifyListener listener) {
        if (!mIdentifyListeners.contains(listener)) {
            synchronized (mIdentifyListeners) {
                mIdentifyListeners.add(listener);
            }
        }
    }

    public static void addUserMessageListener(UserMessageListener listener) {
        if (!mUserMessageListener.contains(listener)) {
            synchronized (mUserMessageListener) {
                mUserMessageListener.add(listener);
            }
        }
    }

    public static void addVoucherChangeListener(VoucherChangeListener listener) {
        if (!mVoucherChangeListener.contains(listener)) {
            synchronized (mVoucherChangeListener) {
                mVoucherChangeListener.add(listener);
            }
        }
    }

    /**
     * Removing an unregistered listener does nothing. A notification already posted still reaches
     * a removed listener if it was in the list when the snapshot was taken.
     */
    public static void removeLoginListener(LoginListener listener) {
        if (mLoginListeners.contains(listener)) {
            synchronized (mLoginListeners) {
                mLoginListeners.remove(listener);
            }
        }
    }

    public static void removeEnrollListner(EnrollListner listner) {
        if (mEnrollListners.contains(listner)) {
            synchronized (mEnrollListners) {
                mEnrollListners.remove(listner);
            }
        }
    }

    public static void removeIdentifyListener(IdentifyListener listener) {
        if (mIdentifyListeners.contains(listener)) {
            synchronized (mIdentifyListeners) {
                mIdentifyListeners.remove(listener);
            }
        }
    }

    public static void removeUserMessageListener(UserMessageListener listener) {
        if (mUserMessageListener.contains(listener)) {
            synchronized (mUserMessageListener) {
                mUserMessageListener.remove(listener);
            }
        }
    }

    public static void removeVoucherChangeListener(VoucherChangeListener listener) {
        if (mVoucherChangeListener.contains(listener)) {
            synchronized (mVoucherChangeListener) {
                mVoucherChangeListener.remove(listener);
            }
        }
    }

    public interface UserMessageListener {
        /**
         * 用户消息改变
         */
        void messageChange();
    }

    /**
     * Delivered on the main thread by voucherChange with the caller's type value.
     */
    public interface VoucherChangeListener {
        void voucherChange(int type);
    }
}
