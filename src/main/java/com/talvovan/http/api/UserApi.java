/*
 * Declares the account operations: registration, password and code login, third-party login and
 * saving its users, logout, password change and retrieval, profile read and edit, feedback and
 * appointment. Each method takes one request object, returns a typed response or a boolean, and
 * declares ApiException.
 */
package com.talvovan.http.api;

import com.talvovan.http.data.req.AppointmentRequest;
import com.talvovan.http.data.req.AuthSaveRequest;
import com.talvovan.http.data.req.EditUserMsgRequest;
import com.talvovan.http.data.req.FeedBackRequest;
import com.talvovan.http.data.req.LoginCodeRequest;
import com.talvovan.http.data.req.LoginRequest;
import com.talvovan.http.data.req.ModifyPwdRequest;
import com.talvovan.http.data.req.OtherLoginRequest;
import com.talvovan.http.data.req.RegisterRequest;
import com.talvovan.http.data.req.RegistrationRequest;
import com.talvovan.http.data.req.SignRequest;
import com.talvovan.http.data.req.UserInfoRequest;
import com.talvovan.http.data.res.AppointmentResponse;
import com.talvovan.http.data.res.AuthInfoResponse;
import com.talvovan.http.data.res.UserInfoResponse;
import com.talvovan.http.data.res.UserResponse;

/**
 * userLogin, userRegister, userCodeLogin and userOtherLogin all return UserResponse, so a caller
 * can handle every login path the same way.
 */
public interface UserApi {
    /**
     * Takes the same SignRequest type as userLogout and returns an AuthInfoResponse.
     */
    AuthInfoResponse userAuthInfo(SignRequest request) throws ApiException;

    /**
     * user registrtaion
     */
    boolean userRegistration(RegistrationRequest request) throws ApiException;


    /**
     * login interface
     */
    UserResponse userLogin(LoginRequest request) throws ApiException;

    /**
     * 注销用户
     */
    boolean userLogout(SignRequest request) throws ApiException;

    /**
     * 找回密码
     */
    boolean userRetrievePwd(RegisterRequest request) throws ApiException;

    /**
     * 注册 用户
     */
    UserResponse userRegister(RegisterRequest request) throws ApiException;

    /**
     * 验证码登陆
     */
    UserResponse userCodeLogin(LoginCodeRequest request) throws ApiException;

    /**
     * 获取用户信息
     */
    UserInfoResponse userInfo(UserInfoRequest request) throws ApiException;

    /**
     * 预约
     */
    AppointmentResponse userAppointment(AppointmentRequest request) throws ApiException;

    /**
     * 修改密码
     */
    boolean userModifyPwd(ModifyPwdRequest request) throws ApiException;

    /**
     * 提交反馈
     */
    boolean userFeedBack(FeedBackRequest request) throws ApiException;

    /**
     * setting
     * @param request	chose field
     */
    boolean userSetting(EditUserMsgRequest request) throws ApiException;

    /**
     * other login
     */
    UserResponse userOtherLogin(OtherLoginRequest request) throws ApiException;

    /**
     * save other login users
     */
    boolean userSaveAuth(AuthSaveRequest req) throws ApiException;
}
