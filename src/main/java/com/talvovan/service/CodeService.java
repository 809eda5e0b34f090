/*
 * Sends SMS verification codes through ApiManager and drives a SendCodeButton countdown from an
 * activity time that SharedUtils stores per key. The two-argument send methods call the API, turn
 * a false result into an ApiException, and only then record the time under the given key and start
 * the button. A rejected request therefore never starts a countdown.
 */
package com.talvovan.service;

import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SendCodeRequest;
import com.talvovan.util.SharedUtils;
import com.talvovan.view.SendCodeButton;

/**
 * 验证码管理
 */
public class CodeService {

    /**
     * 发送验证码按钮是否可用
     *
     * @param mobile
     * @return
     */
    public boolean isMobileSendCode(String mobile, SendCodeButton btn) {
        // Hands the time stored for this mobile to the button; what start returns is decided by
        // SendCodeButton.
        return btn.start(getMobileSendCode(mobile));
    }

    public long getMobileSendCode(String mobile) {
        return SharedUtils.getDefault().getActiveTime(mobile);
    }

    /**
     * @param mobile
     * @return false 代表过多
     * @throws ApiException
     */
    public boolean sendCode(String mobile) throws ApiException {
        SendCodeRequest request = new SendCodeRequest(mobile);
        return ApiManager.getDefault().smsSendCode(request);
    }

    public void sendCode(String mobile, SendCodeButton button, String key) throws ApiException {
        if (!sendCode(mobile))
            throw new ApiException("发送验证码过多，稍后重试");

        // The time is stored under key, not mobile, so getMobileSendCode finds it only when
        // callers pass the same string as key.
        button.start(SharedUtils.getDefault().setActiveTime(key));
    }


    /**
     * 获取验证码
     *
     * @param mobile
     * @return false 代表过多
     * @throws ApiException
     */
    public boolean sendEnrollCode(String mobile) throws ApiException {
        SendCodeRequest request = new SendCodeRequest(mobile);
        return ApiManager.getDefault().smsSendSignCode(request);
    }

    public void sendEnrollCode(String mobile, SendCodeButton button, String key) throws ApiException {
        if (!sendEnrollCode(mobile))
            throw new ApiException("发送验证码过多，稍后重试");

        // Same order as sendCode: the activity time is recorded and the countdown started only
        // after the server accepts the request.
        button.start(SharedUtils.getDefault().setActiveTime(key));
    }

}
