/*
 * Turns calls on the Api interface into HTTP requests against a host that can be changed at
 * runtime, through one lazily created instance. Most methods fill a path template holding %1$s,
 * pass a request object and a Gson TypeToken to execute (a form POST) or executeFile (a POST with
 * two maps), and then call isResponseResult to reject a null payload before casting it. execute
 * and executeFile throw ApiException on a null body, unparseable JSON or a state other than
 * STATE_OK, so code after them runs only when the server reports success. Several methods then
 * notify OrderService or UserService. The two WeiXin methods send a GET with a built query string
 * and check errcode instead of the state envelope.
 */
package com.talvovan.http.api;

import android.app.Application;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvovan.http.HttpHelper;
import com.talvovan.http.api.data.HttpRequestInterface;
import com.talvovan.http.api.data.HttpUri;
import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.AppointmentPageRequest;
import com.talvovan.http.data.req.AppointmentRequest;
import com.talvovan.http.data.req.AuthSaveRequest;
import com.talvovan.http.data.req.BannerListRequest;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.BasePageRequest;
import com.talvovan.http.data.req.BindBackRequest;
import com.talvovan.http.data.req.BindMobileRequest;
import com.talvovan.http.data.req.CancleEnrollRequest;
import com.talvovan.http.data.req.ComplaintsRequest;
import com.talvovan.http.data.req.DoPayRequest;
import com.talvovan.http.data.req.DriverCalendarRequest;
import com.talvovan.http.data.req.DriverListRequest;
import com.talvovan.http.data.req.EditUserMsgRequest;
import com.talvovan.http.data.req.EnrollInsuranceRequest;
import com.talvovan.http.data.req.EnrollPackageRequest;
import com.talvovan.http.data.req.EnrollPageRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.req.EvaluateAddRequest;
import com.talvovan.http.data.req.EvaluateDictRequest;
import com.talvovan.http.data.req.EvaluateInfoRequest;
import com.talvovan.http.data.req.EvaluateListRequest;
import com.talvovan.http.data.req.ExpAndDetailReq;
import com.talvovan.http.data.req.FeedBackRequest;
import com.talvovan.http.data.req.LoginCodeRequest;
import com.talvovan.http.data.req.LoginRequest;
import com.talvovan.http.data.req.ModifyPwdRequest;
import com.talvovan.http.data.req.ModiyAppoReq;
import com.talvovan.http.data.req.MsgBatUpdateRequest;
import com.talvovan.http.data.req.MsgCountRequest;
import com.talvovan.http.data.req.MsgDeleteRequest;
import com.talvovan.http.data.req.MsgDetailRequest;
import com.talvovan.http.data.req.MsgListRequest;
import com.talvovan.http.data.req.OftenDriverRequest;
import com.talvovan.http.data.req.OrderCancleRequest;
import com.talvovan.http.data.req.OrderDetailRequest;
import com.talvovan.http.data.req.OrderOptionRequest;
import com.talvovan.http.data.req.OtherLoginRequest;
import com.talvovan.http.data.req.PayIsSuccessRequest;
import com.talvovan.http.data.req.RegisterRequest;
import com.talvovan.http.data.req.RegistrationRequest;
import com.talvovan.http.data.req.SendCodeRequest;
import com.talvovan.http.data.req.SetPayPwdRequest;
import com.talvovan.http.data.req.SignRequest;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.req.SiteRequest;
import com.talvovan.http.data.req.StudentIdentifyRequest;
import com.talvovan.http.data.req.UnEnrollPageRequest;
import com.talvovan.http.data.req.UploadAvatarRequest;
import com.talvovan.http.data.req.UserInfoRequest;
import com.talvovan.http.data.req.UserListRequest;
import com.talvovan.http.data.req.UserOrderRequest;
import com.talvovan.http.data.req.VoucherAddRequest;
import com.talvovan.http.data.req.VoucherDeleteRequest;
import com.talvovan.http.data.req.VoucherRequest;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.req.WaitingPayOrderRequest;
import com.talvovan.http.data.req.WalletPayRequest;
import com.talvovan.http.data.req.WeatherRequest;
import com.talvovan.http.data.req.WishCountReq;
import com.talvovan.http.data.req.WishReq;
import com.talvovan.http.data.req.WithDrawSubmitRequest;
import com.talvovan.http.data.req.other.WeiXinInfoRequest;
import com.talvovan.http.data.req.other.WeiXinTokenRequest;
import com.talvovan.http.data.res.AppoOrderCountResponse;
import com.talvovan.http.data.res.AppointTimeCountResponse;
import com.talvovan.http.data.res.AppointmentPageResponse;
import com.talvovan.http.data.res.AppointmentResponse;
import com.talvovan.http.data.res.AuthInfoResponse;
import com.talvovan.http.data.res.BannerResponse;
import com.talvovan.http.data.res.BindMobileResponse;
import com.talvovan.http.data.res.CommonResponse;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.http.data.res.DriverCalendarResponse;
import com.talvovan.http.data.res.DriverGoldResponse;
import com.talvovan.http.data.res.EnrollInsuranceResponse;
import com.talvovan.http.data.res.EnrollPackageResponse;
import com.talvovan.http.data.res.EnrollPageResponse;
import com.talvovan.http.data.res.EvaluateDictResponse;
import com.talvovan.http.data.res.EvaluateInfoResponse;
import com.talvovan.http.data.res.EvaluateListResponse;
import com.talvovan.http.data.res.ExpAndDetailResp;
import com.talvovan.http.data.res.ExpAndRecResponse;
import com.talvovan.http.data.res.MsgResponse;
import com.talvovan.http.data.res.MyOrderResponse;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.OftenDriverResponse;
import com.talvovan.http.data.res.OrderDetailResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.http.data.res.SiteResponse;
import com.talvovan.http.data.res.UnEnrollPageResponse;
import com.talvovan.http.data.res.UserInfoResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.http.data.res.VoucherResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.http.data.res.WalletResp;
import com.talvovan.http.data.res.WeatherResponse;
import com.talvovan.http.data.res.WithDrawViewResp;
import com.talvovan.http.data.res.YzyMsgResponse;
import com.talvovan.http.data.res.other.BaseWeiXinResponse;
import com.talvovan.http.data.res.other.WeiXinInfoRespone;
import com.talvovan.http.data.res.other.WeiXinTokenRespone;
import com.talvovan.http.data.res.user.KeyValueRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.OrderService;
import com.talvovan.service.UserService;
import com.talvovan.util.JsonUtil;
import com.talvovan.util.Utils;
import com.solbedor.c.http.req.SignatureImgRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the concrete Api. Each public method is one endpoint call that blocks until HttpHelper
 * returns, and reports every failure as an ApiException rather than as a return value.
 */
public class ApiManager implements Api, HttpUri {
    private static final String TAG = "ApiManager";
    /**
     * A server envelope counts as successful only when its state equals this value. execute and
     * executeFile throw for any other state, including 0 and negative codes.
     */
    private static final int STATE_OK = 1;

    /**
     * Created on the first getDefault call and never replaced, so every caller shares one
     * instance.
     */
    private static ApiManager mInstance;
    /**
     * Holds the Application passed to init.
     */
    private Context mContext;
    /**
     * Base of every server URL. It is static, so a change made through setAipUri reaches every
     * later execute or executeFile call, because URLs are formatted per call rather than cached.
     */
    private static String mHost = "https://api.app.example";
    /**
     * Base used only by getWebUrl. It is replaced together with mHost in setAipUri.
     */
    private static String mH5url = "https://h5.app.example";
    public static final boolean mIsOkHttp = true;


    /**
     * Synchronized so that two threads racing on the first call cannot each construct an instance.
     * Later calls just return the stored one.
     */
    synchronized public static ApiManager getDefault() {
        if (mInstance == null) {
            mInstance = new ApiManager();
        }
        return mInstance;
    }

    private ApiManager() {

    }

    /**
     * Keeps the Application as the instance's context. Calling it again replaces the earlier one.
     */
    public void init(Application application) {
        mContext = application;
    }

    /**
     * Switches the API and H5 bases together and passes the same pair to
     * HttpManager.instance().setHost, so requests sent through HttpManager use the new host too.
     * Requests already in flight keep the URL they were built with.
     */
    public void setAipUri(String uri, String uri_h5) {
        mHost = uri;
        mH5url = uri_h5;
        HttpManager.instance().setHost(uri, uri_h5);
    }

    private static String getApiUrl() {
        return mHost;
    }

    private static String getH5Url() {
        return mH5url;
    }

    /**
     * Fills the first %1$s in path with the H5 base. For example "%1$s/page.html" becomes "<h5
     * base>/page.html". A path without a placeholder is returned unchanged.
     */
    public static String getWebUrl(String path) {
        return String.format(path, getH5Url());
    }

    /**
     * Same substitution with the API base, matching what execute does internally. For example
     * "%1$s/app/user/info.json" becomes "<api base>/app/user/info.json".
     */
    public static String getUrl(String path) {
        return String.format(path, getApiUrl());
    }

    //------------------------商家评价相关接口--------------------------
    /**
     * 根据订单详情获取商家评价信息
     *
     * @param request 订单信息
     * @return 商家评价信息
     * @throws ApiException
     */
    @Override
    public EvaluateInfoResponse evaluateGetInfo(EvaluateInfoRequest request) throws ApiException {
        // The anonymous TypeToken subclass keeps the full generic type
        // CommonResponse<EvaluateInfoResponse> at runtime, which Gson needs so that result is
        // parsed as that class and not as a generic map.
        CommonResponse<?> response = execute("%1$s/app/evaluate/getEvaluateInfo.json", request, new TypeToken<CommonResponse<EvaluateInfoResponse>>() {
        });
        // Guarantees a non-null result before the cast below. A missing payload surfaces as an
        // ApiException carrying the server message.
        isResponseResult(response);
        return (EvaluateInfoResponse) response.getResult();
    }

    /**
     * 提交评价
     *
     * @param request 评价信息
     * @return successs
     * @throws ApiException
     */
    @Override
    public boolean evaluateAdd(EvaluateAddRequest request) throws ApiException {
        // The parsed Boolean is never read and isResponseResult is not called. Any reply that
        // passes execute's state check, even one with a null result, makes this return true.
        CommonResponse<?> response = execute("%1$s/app/evaluate/add.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        // Runs only after execute returned without throwing. It passes code 3 to
        // OrderService.orderChange.
        OrderService.orderChange(3);
        return true;
    }

    /**
     * 获取评论列表
     *
     * @param basePageRequest
     * @return
     * @throws ApiException
     */
    @Override
    public PageResponse<EvaluateListResponse> evaluateGetList(EvaluateListRequest basePageRequest) throws ApiException {
        // The page wrapper and its item type are both kept in the TypeToken, so the returned
        // PageResponse holds EvaluateListResponse objects. The cast itself is unchecked because of
        // erasure.
        CommonResponse<?> response = execute("%1$s/app/evaluate/list.json", basePageRequest, new TypeToken<CommonResponse<PageResponse<EvaluateListResponse>>>() {
        });
        isResponseResult(response);
        return (PageResponse<EvaluateListResponse>) response.getResult();
    }


    /**
     * 根据ID获取驾校信息.
     *
     * @param request SiteRequest对象
     * @return SiteResponse  驾校信息
     * @throws ApiException
     */
    @Override
    public SiteResponse siteGetById(SiteRequest request) throws ApiException {
        // Follows the usual sequence: POST the request, require state 1, require a non-null
        // result, then cast.
        CommonResponse<?> response = execute("%1$s/app/site/getById.json", request, new TypeToken<CommonResponse<SiteResponse>>() {
        });
        isResponseResult(response);
        return (SiteResponse) response.getResult();
    }


    /**
     * 获取驾校列表
     *
     * @param request 关键字
     * @return 驾校信息列表
     * @throws ApiException
     */
    @Override
    public PageResponse<SiteItemResponse> siteGetByKeyWords(SiteKeyWardsRequest request) throws ApiException {
        // Returns one page of SiteItemResponse entries. Paging values come from whatever the
        // request object carries.
        CommonResponse<?> response = execute("%1$s/app/site/list.json", request, new TypeToken<CommonResponse<PageResponse<SiteItemResponse>>>() {
        });
        isResponseResult(response);
        return (PageResponse<SiteItemResponse>) response.getResult();
    }

    /**
     * 保存实名认证
     *
     * @param authSaveRequest 认证信息
     * @return true-保存成功
     * @throws ApiException
     */
    @Override
    public boolean userSaveAuth(AuthSaveRequest authSaveRequest) throws ApiException {
        // Goes through executeFile rather than execute, so the request is split by
        // Utils.objectToFileMap into two maps before posting.
        CommonResponse<?> response = executeFile("%1$s/app/user/saveauth.json", authSaveRequest, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        // Unboxing is safe here because isResponseResult has already rejected a null result. A
        // count of 1 gives true; 0 or a negative number gives false.
        int result = (Integer) response.getResult();
        return result > 0;
    }

    /**
     * 修改密码
     *
     * @param request 原始密码及新密码
     * @return true-修改成功
     * @throws ApiException
     */
    @Override
    public boolean userModifyPwd(ModifyPwdRequest request) throws ApiException {
        // Returns the server's Boolean as it is, so false is possible even when state is 1 and no
        // exception was thrown.
        CommonResponse<?> response = execute("%1$s/app/user/modifypwd.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        boolean result = (Boolean) response.getResult();
        return result;
    }

    /**
     * 验证码登录
     *
     * @param codeRequest 验证码及手机号
     * @return 用户信息
     * @throws ApiException
     */
    @Override
    public UserResponse userCodeLogin(LoginCodeRequest codeRequest) throws ApiException {
        // The session data comes back in UserResponse. Nothing is stored here; persisting the
        // login is up to the caller.
        CommonResponse<?> response = execute("%1$s/app/user/codeLogin.json", codeRequest, new TypeToken<CommonResponse<UserResponse>>() {
        });
        isResponseResult(response);
        UserResponse result = (UserResponse) response.getResult();
        return result;
    }

    /**
     * 用户注册
     *
     * @param registerRequest 注册信息
     * @return 用户信息.
     */
    @Override
    public UserResponse userRegister(RegisterRequest registerRequest) throws ApiException {
        // Same parsing path as the login methods; the registered user's data is returned in a
        // UserResponse.
        CommonResponse<?> response = execute("%1$s/app/user/register.json", registerRequest, new TypeToken<CommonResponse<UserResponse>>() {
        });
        isResponseResult(response);
        UserResponse result = (UserResponse) response.getResult();
        return result;
    }


    /**
     * 用户登陆.
     *
     * @param request 登陆信息.
     * @return 用户信息.
     * @throws ApiException
     */
    @Override
    public UserResponse userLogin(LoginRequest request) throws ApiException {
        // A wrong password or unknown user shows up as an ApiException carrying the server's state
        // and msg, because execute throws for any state other than 1.
        CommonResponse<?> response = execute("%1$s/app/user/login.json", request, new TypeToken<CommonResponse<UserResponse>>() {
        });
        isResponseResult(response);
        UserResponse result = (UserResponse) response.getResult();
        return result;
    }

    /**
     * 用户登陆(第三方登录).
     *
     * @param request 登陆信息.
     * @return 用户信息.
     * @throws ApiException
     */
    @Override
    public UserResponse userOtherLogin(OtherLoginRequest request) throws ApiException {
        // Uses a separate endpoint from userLogin but the same UserResponse shape and the same
        // null check.
        CommonResponse<?> response = execute("%1$s/app/user/thirdLogin.json", request, new TypeToken<CommonResponse<UserResponse>>() {
        });
        isResponseResult(response);
        UserResponse result = (UserResponse) response.getResult();
        return result;
    }

    /**
     * 用户登出.
     *
     * @param request
     * @return true-操作成功
     * @throws ApiException
     */
    @Override
    public boolean userLogout(SignRequest request) throws ApiException {
        // Returns true as soon as execute accepts the envelope. The result field is neither
        // checked nor read, so a null payload is fine here.
        CommonResponse<?> response = execute("%1$s/app/user/logout.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        return true;
    }

    /**
     * 找回密码
     *
     * @param request 用户信息
     * @return true-操作成功
     * @throws ApiException
     */
    @Override
    public boolean userRetrievePwd(RegisterRequest request) throws ApiException {
        // Takes the same RegisterRequest type as userRegister. Success is judged only by the state
        // check in execute.
        CommonResponse<?> response = execute("%1$s/app/user/retrievepwd.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        return true;
    }

    /**
     * 获取用户列表
     *
     * @param request 分页
     * @return 用户列表
     * @throws ApiException
     */
    @Override
    public PageResponse<UserResponse> userList(UserListRequest request) throws ApiException {
        // Unchecked cast of the parsed page; the element type was fixed by the TypeToken when the
        // JSON was read.
        CommonResponse<?> response = execute("%1$s/app/user/list.json", request, new TypeToken<CommonResponse<PageResponse<UserResponse>>>() {
        });
        isResponseResult(response);
        return (PageResponse<UserResponse>) response.getResult();
    }

    /**
     * 获取驾校教练日历
     */
    @Override
    public DriverCalendarResponse userGetDriverCalendar(DriverCalendarRequest request) throws ApiException {
        // A single calendar object is expected. A null result raises ApiException with the
        // server's msg or the default empty-data message.
        CommonResponse<?> response = execute("%1$s/app/user/driverCalendar.json", request, new TypeToken<CommonResponse<DriverCalendarResponse>>() {
        });
        isResponseResult(response);
        return (DriverCalendarResponse) response.getResult();
    }

    /**
     * 用户提交反馈内容
     *
     * @param feedBackRequest 内容
     * @return true-提交成功
     * @throws ApiException
     */
    @Override
    public boolean userFeedBack(FeedBackRequest feedBackRequest) throws ApiException {
        // The server replies with an Integer. Any positive value means success; for example 3
        // gives true and 0 gives false.
        CommonResponse<?> response = execute("%1$s/app/user/feedback.json", feedBackRequest, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        int result = (Integer) response.getResult();
        return result > 0;
    }

    /**
     * 提交报名信息
     *
     * @param registration 报名信息
     * @return true-保存成功
     * @throws ApiException
     */
    @Override
    public boolean userRegistration(RegistrationRequest registration) throws ApiException {
        // Uses the same Integer-to-boolean rule as userFeedBack: a result greater than zero means
        // the registration was saved.
        CommonResponse<?> response = execute("%1$s/app/user/registration.json", registration, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        int result = (Integer) response.getResult();
        return result > 0;
    }

    @Override
    public AuthInfoResponse userAuthInfo(SignRequest request) throws ApiException {
        // Uses the SignRequest type also used by userLogout, and expects an AuthInfoResponse
        // object back.
        CommonResponse<?> response = execute("%1$s/app/user/authInfo.json", request, new TypeToken<CommonResponse<AuthInfoResponse>>() {
        });
        isResponseResult(response);
        return (AuthInfoResponse) response.getResult();
    }

    /**
     * 保存预约信息
     *
     * @param appointmentRequest 预约信息
     * @return Appointment
     * @throws ApiException
     */
    @Override
    public AppointmentResponse userAppointment(AppointmentRequest appointmentRequest) throws ApiException {
        // Posts the appointment order and returns the server's AppointmentResponse.
        CommonResponse<?> response = execute("%1$s/app/user/submitorder.json", appointmentRequest, new TypeToken<CommonResponse<AppointmentResponse>>() {
        });
        isResponseResult(response);
        // Notifies OrderService with code 0 before returning. Because isResponseResult runs first,
        // this happens only when the server returned both state 1 and a payload.
        OrderService.orderChange(0);
        return (AppointmentResponse) response.getResult();
    }

    /**
     * 用户信息保存
     *
     * @param request 用户信息
     * @return Boolean
     * @throws ApiException
     */
    @Override
    public boolean userSetting(EditUserMsgRequest request) throws ApiException {
        // Goes through executeFile like userSaveAuth, and returns the server's Boolean.
        CommonResponse<?> response = executeFile("%1$s/app/user/setting.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        // Fires after the checks pass, even if the Boolean returned below is false.
        UserService.messageChange();
        return (Boolean) response.getResult();
    }

    @Override
    public Integer signatureImgSetting(SignatureImgRequest request) throws ApiException {
        // Posts the signature request through executeFile and expects an Integer result.
        CommonResponse<?> response = executeFile("%1$s/app/user/signContract.json", request, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        UserService.messageChange();
        // Returns the boxed Integer as received; the null case was already excluded by
        // isResponseResult.
        return (java.lang.Integer) response.getResult();
    }

    /**
     * 获取用户设置信息
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public UserInfoResponse userInfo(UserInfoRequest request) throws ApiException {
        // A plain read: post the request, require a payload, cast to UserInfoResponse.
        CommonResponse<?> response = execute("%1$s/app/user/info.json", request, new TypeToken<CommonResponse<UserInfoResponse>>() {
        });
        isResponseResult(response);
        return (UserInfoResponse) response.getResult();
    }


    /**
     * 获取我的订单
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public PageResponse<MyOrderResponse> userGetOrder(UserOrderRequest request) throws ApiException {
        // The endpoint name and the declared result differ (appointment list versus
        // MyOrderResponse page); the TypeToken decides what Gson builds.
        CommonResponse<?> response = execute("%1$s/app/user/getAppointmentList.json", request, new TypeToken<CommonResponse<PageResponse<MyOrderResponse>>>() {
        });
        isResponseResult(response);
        return (PageResponse<MyOrderResponse>) response.getResult();
    }

    /**
     * 消息列表
     *
     * @param listRequest
     * @return
     * @throws ApiException
     */
    @Override
    public List<MsgResponse> msgList(MsgListRequest listRequest) throws ApiException {
        // Returns a bare List rather than a PageResponse. An empty JSON array gives an empty list,
        // while a null result throws.
        CommonResponse<?> response = execute("%1$s/app/msg/list.json", listRequest, new TypeToken<CommonResponse<List<MsgResponse>>>() {
        });
        isResponseResult(response);
        return (List<MsgResponse>) response.getResult();
    }

    /**
     * 删除系统消息
     *
     * @param deleteRequest
     * @return
     * @throws ApiException
     */
    @Override
    public boolean msgDelete(MsgDeleteRequest deleteRequest) throws ApiException {
        // Success is decided only by execute's state check; the Boolean payload is ignored.
        CommonResponse<?> response = execute("%1$s/app/msg/delete.json", deleteRequest, new TypeToken<CommonResponse<Boolean>>() {
        });
        return true;
    }

    /**
     * 批量修改消息状态
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean msgBatUpdate(MsgBatUpdateRequest request) throws ApiException {
        // Like msgDelete, it returns true once the envelope state is 1, whatever the result field
        // holds.
        CommonResponse<?> response = execute("%1$s/app/msg/batchUpdate.json", request, new TypeToken<CommonResponse<Boolean>>() {

        });
        return true;
    }

    /**
     * 获取消息条数
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public int msgCount(MsgCountRequest request) throws ApiException {
        // Auto-unboxes the Integer into the primitive return. This is safe only because
        // isResponseResult ran first.
        CommonResponse<?> response = execute("%1$s/app/msg/count.json", request, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        return (Integer) response.getResult();
    }

    /**
     * 获取消息详情
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public MsgResponse msgDetail(MsgDetailRequest request) throws ApiException {
        // Expects the same MsgResponse type as the list entries, built from a single object in the
        // reply.
        CommonResponse<?> response = execute("%1$s/app/msg/info.json", request, new TypeToken<CommonResponse<MsgResponse>>() {
        });
        isResponseResult(response);
        return (MsgResponse) response.getResult();
    }

    @Override
    public YzyMsgResponse bannerGetYzwMsg() throws ApiException {
        // Sends an anonymous HttpRequestInterface with no fields, so the POST carries whatever
        // Utils.objectToMap produces for an empty object.
        CommonResponse<?> response = execute("%1$s/app/banner/getYzwMessage.json", new HttpRequestInterface() {
        }, new TypeToken<CommonResponse<YzyMsgResponse>>() {
        });
        isResponseResult(response);
        return (YzyMsgResponse) response.getResult();
    }

    /**
     * 获取Banner
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public List<BannerResponse> bannerGetList(BannerListRequest request) throws ApiException {
        // Returns the banner list parsed straight from the result array.
        CommonResponse<?> response = execute("%1$s/app/banner/list.json", request, new TypeToken<CommonResponse<List<BannerResponse>>>() {
        });
        isResponseResult(response);
        return (List<BannerResponse>) response.getResult();
    }

    /**
     * 获取区域
     *
     * @param parentId
     * @return
     * @throws ApiException
     */
    @Override
    public List<RegionResponse> regionGetByParentId(final long parentId) throws ApiException {
        // The parent id is wrapped in an anonymous HttpRequestInterface whose public field
        // regionId holds it, and execute passes that object to Utils.objectToMap.
        CommonResponse<?> response = execute("%1$s/app/region/findRegionByParentId.json", new HttpRequestInterface() {
            public long regionId = parentId;
        }, new TypeToken<CommonResponse<List<RegionResponse>>>() {
        });
        // When the envelope's isHasResult flag is 0, this returns null instead of throwing.
        // Callers must treat null as "no child regions".
        if (response.getIsHasResult() == 0) {
            return null;
        }
        // Does its own null check instead of calling isResponseResult. The thrown ApiException
        // carries only the fixed message, not the server state.
        if (response.getResult() == null) {
            throw new ApiException("获取数据为空");
        }
        return (List<RegionResponse>) response.getResult();
    }

    /**
     * 根据名字获取区域
     *
     * @param regionName
     * @return
     * @throws ApiException
     */
    @Override
    public List<RegionResponse> regionGetByName(final String regionName) throws ApiException {
        // The name is wrapped in an anonymous request whose public field is called name.
        CommonResponse<?> response = execute("%1$s/app/region/findRegionByName.json", new HttpRequestInterface() {
            public String name = regionName;
        }, new TypeToken<CommonResponse<List<RegionResponse>>>() {
        });
        isResponseResult(response);
        return (List<RegionResponse>) response.getResult();
    }

    /**
     * 给登录未签名或未设置签名的用户手机发送验证码
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean smsSendSignCode(SendCodeRequest request) throws ApiException {
        // Returns the server's Boolean. A refusal reported through a state other than 1 arrives as
        // ApiException, not as false.
        CommonResponse<?> response = execute("%1$s/app/sms/sendSignCode.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        return (Boolean) response.getResult();
    }

    /**
     * 给手机号码发送验证码
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean smsSendCode(SendCodeRequest request) throws ApiException {
        // Uses the same request type and flow as smsSendSignCode, but a different endpoint.
        CommonResponse<?> response = execute("%1$s/app/sms/sendCode.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        return (Boolean) response.getResult();
    }

    /**
     * 根据父ID获取字段字典信息
     *
     * @param parentId
     * @return
     * @throws ApiException
     */
    @Override
    public List<DictionaryResponse> sysTypeDictGetByParentId(final long parentId) throws ApiException {
        // The parent id goes out in the field typeDictParentId of an anonymous request object.
        CommonResponse<?> response = execute("%1$s/app/dict/selectSysTypeDictByParentId.json", new HttpRequestInterface() {
            public long typeDictParentId = parentId;
        }, new TypeToken<CommonResponse<List<DictionaryResponse>>>() {
        });
        isResponseResult(response);
        return (List<DictionaryResponse>) response.getResult();
    }

    /**
     * 根据父ID获取字段字典信息
     *
     * @param ids
     * @return
     * @throws ApiException
     */
    @Override
    public Map<String, DictionaryResponse[]> sysTypeDictGetByParentIds(final String ids) throws ApiException {
        // Takes the parent ids as a single string in typeDictParentIds and returns a map keyed by
        // string, each entry holding an array of DictionaryResponse.
        CommonResponse<?> response = execute("%1$s/app/dict/selectSysTypeDictByParentIds.json", new HttpRequestInterface() {
            public String typeDictParentIds = ids;
        }, new TypeToken<CommonResponse<Map<String, DictionaryResponse[]>>>() {
        });
        isResponseResult(response);
        // The unchecked cast relies on the TypeToken having already shaped the result as
        // Map<String, DictionaryResponse[]>.
        return (Map<String, DictionaryResponse[]>) (response.getResult());

    }

    /**
     * 上传头像
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean userUploadAvatar(UploadAvatarRequest request) throws ApiException {
        // Uses plain execute rather than executeFile, and returns true without reading the
        // Boolean.
        CommonResponse<?> response = execute("%1$s/app/img/uploadAvatar.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        return true;
    }

    /**
     * 获取天气
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public List<WeatherResponse> weatherGet(WeatherRequest request) throws ApiException {
        // Returns the weather entries as a list. A null result is rejected just as in the other
        // list calls.
        CommonResponse<?> response = execute("%1$s/app/weather/findWeather.json", request, new TypeToken<CommonResponse<List<WeatherResponse>>>() {

        });
        isResponseResult(response);
        return (List<WeatherResponse>) (response.getResult());
    }


    /**
     * 提交文件和主体数据
     *
     * @param api            路劲
     * @param request        主体请求
     * @param responseEntity Gson 反序列化类对象
     * @return CommonResponse 服务器返回的对象
     * @throws ApiException
     */
    private static CommonResponse<?> executeFile(String api, HttpRequestInterface request, TypeToken responseEntity) throws ApiException {
        // Utils.objectToFileMap yields a two-element array of String maps. Element 0 and element 1
        // are passed to HttpHelper.post in that order.
        Map<String, String>[] strings = Utils.objectToFileMap(request);
        // The URL is formatted from mHost for each call, so a host change made through setAipUri
        // applies here at once.
        String json = HttpHelper.post(String.format(api, mHost), strings[0], strings[1]);
        // A null body from HttpHelper becomes the first of three failure checks; none of them is
        // retried.
        if (json == null) {
            throw new ApiException("返回结果失败");
        }
        // The TypeToken type decides the generic shape Gson builds. The cast to CommonResponse
        // assumes every TypeToken passed here describes a CommonResponse.
        CommonResponse<?> response = (com.talvovan.http.data.res.CommonResponse<?>) JsonUtil.jsonToObject(json, responseEntity.getType());
        if (response == null) {
            throw new ApiException("处理返回结果失败");
        }

        // Any state other than 1 becomes an ApiException holding that state and the server msg.
        // The result field is not checked here.
        if (response.getState() != STATE_OK) {

            throw new ApiException(response.getState(), response.getMsg());
        }

        return response;
    }

    /**
     * 将请求的信息以post形式请求
     *
     * @param api      路径
     * @param request  主体请求
     * @param response 反序列化对象
     * @return CommonResponse
     * @throws ApiException
     */
    private static CommonResponse<?> execute(String api, HttpRequestInterface request, TypeToken response) throws ApiException {
        // The request object is turned into one String map by Utils.objectToMap and sent as a
        // POST. For example "%1$s/app/msg/count.json" goes to "<host>/app/msg/count.json".
        Map<String, String> map = Utils.objectToMap(request);
        // A blocking call. Every public method that uses execute inherits this, so they must not
        // run on a thread that must not block.
        String json = HttpHelper.post(String.format(api, mHost), map);
        if (json == null) {
            throw new ApiException("返回结果失败");
        }
        // Deserializes into the type captured by the caller's TypeToken. Gson fills missing fields
        // with defaults, so a reply without result leaves it null.
        CommonResponse<?> data = (com.talvovan.http.data.res.CommonResponse<?>) JsonUtil.jsonToObject(json, response.getType());
        if (data == null) {
            throw new ApiException("处理返回结果失败");
        }

        // Returning past this point means only that state was 1. Callers that need the payload
        // still call isResponseResult for the null case.
        if (data.getState() != STATE_OK) {
            throw new ApiException(data.getState(), data.getMsg());
        }

        return data;
    }

    /**
     * Builds a query string from the flattened request and appends it directly to url. The
     * callers' URLs end with "?", so a map {appid=a, code=b} yields "...?appid=a&code=b", in the
     * map's key iteration order.
     */
    private static String get(String url, HttpRequestInterface request) throws ApiException {
        Map<String, String> map = Utils.objectToMap(request);
        // Stays null until the first key, so the first pair is written without a leading "&" and
        // each later pair is prefixed with one.
        String par = null;
        if (map != null) {
            Set<String> set = map.keySet();
            // Reads each value with map.get(temp) and appends it as it is.
            for (String temp : set) {
                if (par != null) {
                    par = par + "&" + temp + "=" + map.get(temp);
                } else {
                    par = temp + "=" + map.get(temp);
                }
            }
        }

        // Returns the raw response text; null handling is left to getWeiXin.
        String json = HttpHelper.get(url + par);
        return json;


    }

    /**
     * The WeiXin responses carry no CommonResponse envelope, so success is judged by the absence
     * of errcode rather than by STATE_OK.
     */
    private static BaseWeiXinResponse getWeiXin(String api, HttpRequestInterface request, TypeToken response) throws ApiException {
        String json = get(api, request);
        if (json == null) {
            throw new ApiException("返回结果失败");
        }
        BaseWeiXinResponse data = (BaseWeiXinResponse) JsonUtil.jsonToObject(json, response.getType());
        if (data == null) {
            throw new ApiException("处理返回结果失败");
        }
        // A non-null errcode turns into ApiException(errcode, code). A reply that carries no
        // errcode field is returned as a success.
        if (data.getErrcode() != null) {
            throw new ApiException(data.getErrcode(), data.getCode());
        }

        return data;
    }


    /**
     * 判断返回值
     *
     * @param response 返回值
     * @return true-继续后续执行
     * @throws ApiException
     */
    private static boolean isResponseResult(CommonResponse response) throws ApiException {
        // Throws when the payload is null. The exception keeps the envelope state, which can be 1,
        // because execute has already filtered out other states.
        if (response.getResult() == null) {
            String msg = response.getMsg();
            // Falls back to the default empty-data message when the server sent no msg or an empty
            // one, so the exception text is never blank.
            if (msg == null || msg.length() == 0) {
                msg = "获取数据为空";
            }
            throw new ApiException(response.getState(), msg);
        }

        // Callers in this class ignore the returned value and rely only on the exception.
        return true;
    }

    @Override
    public MyPageInfoResponse userMyPageInfo(final String signature) throws ApiException {
        // The signature is sent in the field sign of an anonymous request. The cast to
        // CommonResponse<MyPageInfoResponse> is unchecked but matches the TypeToken.
        CommonResponse<MyPageInfoResponse> response = (CommonResponse<MyPageInfoResponse>) execute("%1$s/app/user/userProfile.json",
                new HttpRequestInterface() {
                    public String sign = signature;
                }, new TypeToken<CommonResponse<MyPageInfoResponse>>() {
                });
        isResponseResult(response);

        // Stores the profile through UserService.getDefault().saveUserInfo before returning it, so
        // the stored copy and the returned object come from the same reply.
        UserService.getDefault().saveUserInfo(response.getResult());
        return response.getResult();
    }

    /**
     * 获取套餐列表
     *
     * @throws ApiException
     */
    @Override
    public List<EnrollPackageResponse> userGetPackage(EnrollPackageRequest request) throws ApiException {
        // Lists the available packages as a plain List taken from the result field.
        CommonResponse<List<EnrollPackageResponse>> response = (CommonResponse<List<EnrollPackageResponse>>) execute("%1$s/app/user/package.json",
                request, new TypeToken<CommonResponse<List<EnrollPackageResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 获取保险列表
     *
     * @throws ApiException
     */
    @Override
    @Deprecated
    public List<EnrollInsuranceResponse> userGetInsurance(EnrollInsuranceRequest request) throws ApiException {
        // Marked deprecated but still sends a live request to the insurance endpoint.
        CommonResponse<List<EnrollInsuranceResponse>> response = (CommonResponse<List<EnrollInsuranceResponse>>) execute("%1$s/app/user/insurance.json",
                request, new TypeToken<CommonResponse<List<EnrollInsuranceResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 提交支付
     *
     * @throws ApiException
     */
    @Override
    public DoPayResponse userEnrollPayment(EnrollPaymentRequest request) throws ApiException {
        // Returns a DoPayResponse, the same type returned by payDoPay, for the enrollment payment
        // step.
        CommonResponse<DoPayResponse> response = (CommonResponse<DoPayResponse>) execute("%1$s/app/user/payment.json",
                request, new TypeToken<CommonResponse<DoPayResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 确认报名页面
     *
     * @throws ApiException
     */
    @Override
    public AppointmentPageResponse userGetAppointmentPage(AppointmentPageRequest request) throws ApiException {
        // Returns the AppointmentPageResponse parsed from the confirm-appointment endpoint.
        CommonResponse<AppointmentPageResponse> response = (CommonResponse<AppointmentPageResponse>) execute("%1$s/app/user/confirmAppointment.json",
                request, new TypeToken<CommonResponse<AppointmentPageResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 获取我的预约待支付订单
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public PageResponse<WaitingPayOrderResponse> userGetWaitingPayOrder(WaitingPayOrderRequest request) throws ApiException {
        // One page of orders waiting for payment. The page and item types both come from the
        // TypeToken.
        CommonResponse<PageResponse<WaitingPayOrderResponse>> response = (CommonResponse<PageResponse<WaitingPayOrderResponse>>)
                execute("%1$s/app/user/waittingPayOrderList.json", request, new TypeToken<CommonResponse<PageResponse<WaitingPayOrderResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 获取常见教练
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public PageResponse<OftenDriverResponse> userOftenDriver(OftenDriverRequest request) throws ApiException {
        // One page of OftenDriverResponse entries from the meet-driver list endpoint.
        CommonResponse<PageResponse<OftenDriverResponse>> response = (CommonResponse<PageResponse<OftenDriverResponse>>)
                execute("%1$s/app/user/meetDriverList.json", request, new TypeToken<CommonResponse<PageResponse<OftenDriverResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 获取预约时间段和次数
     *
     * @param signature
     * @return
     * @throws ApiException
     */
    @Override
    public AppointTimeCountResponse userGetAppointTimeCount(final String signature) throws ApiException {
        // Wraps the signature in a field named sign, the same as userMyPageInfo, and expects an
        // AppointTimeCountResponse.
        CommonResponse<AppointTimeCountResponse> response = (CommonResponse<AppointTimeCountResponse>)
                execute("%1$s/app/user/userAppointTimeCount.json", new HttpRequestInterface() {
                    public String sign = signature;
                }, new TypeToken<CommonResponse<AppointTimeCountResponse>>() {

                });
        isResponseResult(response);

        return response.getResult();
    }


    /**
     * 支付确定
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public DoPayResponse payDoPay(DoPayRequest request) throws ApiException {
        // Returns the DoPayResponse produced by the dopay endpoint.
        CommonResponse<DoPayResponse> response = (CommonResponse<DoPayResponse>)
                execute("%1$s/app/pay/dopay.json", request, new TypeToken<CommonResponse<DoPayResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 支付成功
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean payIsSuccess(PayIsSuccessRequest request) throws ApiException {
        // The envelope is parsed with an Integer result type, and isResponseResult demands that it
        // is non-null.
        CommonResponse<?> response = execute("%1$s/app/pay/isSuccess.json", request, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        // Sends code 2 to OrderService whenever the checks pass, even when the value returned
        // below is false.
        OrderService.orderChange(2);
        // The boolean comes from the isHasResult flag, not from the Integer payload. A flag of 1
        // gives true; 0 or any other value gives false.
        return response.getIsHasResult() == 1;
    }

    /**
     * 获取我的预约详情
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public OrderDetailResponse userGetOrderDetail(OrderDetailRequest request) throws ApiException {
        // Single-order detail; a null payload raises ApiException rather than returning null.
        CommonResponse<OrderDetailResponse> response = (CommonResponse<OrderDetailResponse>)
                execute("%1$s/app/user/appointmentDetail.json", request, new TypeToken<CommonResponse<OrderDetailResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 获取我的预约待支付详情
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public WaitPayDetailResponse userGetWaitPayDetail(WaitPayDetailRequest request) throws ApiException {
        // Posts to the user order detail endpoint and returns the WaitPayDetailResponse it parses
        // into.
        CommonResponse<WaitPayDetailResponse> response = (CommonResponse<WaitPayDetailResponse>)
                execute("%1$s/app/user/getUserOrderDetail.json", request, new TypeToken<CommonResponse<WaitPayDetailResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    @Override
    public EnrollPageResponse userGetEnrollPage(EnrollPageRequest request) throws ApiException {
        // Posts to the unpaid-sign endpoint and returns an EnrollPageResponse.
        CommonResponse<EnrollPageResponse> response = (CommonResponse<EnrollPageResponse>)
                execute("%1$s/app/user/unpaidSign.json", request, new TypeToken<CommonResponse<EnrollPageResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 投诉建议
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean userComplaints(ComplaintsRequest request) throws ApiException {
        // An Integer greater than zero means the complaint was stored; for example 1 gives true
        // and 0 gives false.
        CommonResponse<?> response = execute("%1$s/app/user/complaints.json", request, new TypeToken<CommonResponse<Integer>>() {
        });
        isResponseResult(response);
        int result = (Integer) response.getResult();
        return result > 0;
    }

    /**
     * 取消预约订单
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean orderCancle(OrderCancleRequest request) throws ApiException {
        // Returns the server's Boolean after the usual checks.
        CommonResponse<?> response = execute("%1$s/app/user/optionOrder.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        // Same change code 4 as orderOption, so OrderService cannot tell from this code which of
        // the two endpoints was called.
        OrderService.orderChange(4);
        return (Boolean) response.getResult();
    }

    /**
     * 取消预约订单
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean orderOption(OrderOptionRequest request) throws ApiException {
        // Posts to the option-appointment endpoint, otherwise identical in flow to orderCancle.
        CommonResponse<?> response = execute("%1$s/app/user/optionAppointment.json", request, new TypeToken<CommonResponse<Boolean>>() {
        });
        isResponseResult(response);
        OrderService.orderChange(4);
        return (Boolean) response.getResult();
    }

    /**
     * 获取商家评价项目
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public EvaluateDictResponse evaluateGetDict(EvaluateDictRequest request) throws ApiException {
        // Fetches the evaluation items as one EvaluateDictResponse.
        CommonResponse<EvaluateDictResponse> response = (CommonResponse<EvaluateDictResponse>)
                execute("%1$s/app/evaluate/evaluateDict.json", request, new TypeToken<CommonResponse<EvaluateDictResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 绑定手机号码
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public BindMobileResponse userBindMobile(BindMobileRequest request) throws ApiException {
        // Returns the BindMobileResponse object from the bind-phone endpoint.
        CommonResponse<BindMobileResponse> response = (CommonResponse<BindMobileResponse>)
                execute("%1$s/app/user/bindTel.json", request, new TypeToken<CommonResponse<BindMobileResponse>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 绑定银行卡
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean userBindBack(BindBackRequest request) throws ApiException {
        // CommonResponse<Boolean> is cast and then auto-unboxed on return; that unboxing depends
        // on the non-null check just before.
        CommonResponse<Boolean> response = (CommonResponse<Boolean>)
                execute("%1$s/app/user/bindcard.json", request, new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);

        // A server value of false reaches the caller as false, not as an exception.
        return response.getResult();
    }

    /**
     * 设置支付密码
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean userSetPayPwd(SetPayPwdRequest request) throws ApiException {
        // Same Boolean flow as userBindBack, posted to the pay-password endpoint.
        CommonResponse<Boolean> response = (CommonResponse<Boolean>)
                execute("%1$s/app/user/setpaypwd.json", request, new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 免费订单
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean userAppointmentFree(AppointmentFreeRequest request) throws ApiException {
        // Returns the server's Boolean for the free appointment.
        CommonResponse<Boolean> response = (CommonResponse<Boolean>)
                execute("%1$s/app/user/freeAppointment.json", request, new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);
        // Uses the same change code 2 as payIsSuccess, after both the state and null checks have
        // passed.
        OrderService.orderChange(2);
        return response.getResult();
    }

    /**
     * 删除优惠卷
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean voucherDelete(VoucherDeleteRequest request) throws ApiException {
        // Expects an Integer result.
        CommonResponse<Integer> response = (CommonResponse<Integer>)
                execute("%1$s/app/coupon/deleteById.json", request, new TypeToken<CommonResponse<Integer>>() {
                });
        isResponseResult(response);
        // Notifies UserService with code 0 before comparing the result, so a returned 0 still
        // triggers it.
        UserService.voucherChange(0);
        // The Integer is unboxed for the comparison; for example 1 gives true and 0 gives false.
        return response.getResult() > 0;
    }

    /**
     * 优惠卷列表
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public PageResponse<VoucherResponse> voucherList(VoucherRequest request) throws ApiException {

        // One page of VoucherResponse items.
        CommonResponse<PageResponse<VoucherResponse>> response = (CommonResponse<PageResponse<VoucherResponse>>)
                execute("%1$s/app/coupon/list.json", request, new TypeToken<CommonResponse<PageResponse<VoucherResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    /**
     * 添加优惠卷
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean voucherAdd(VoucherAddRequest request) throws ApiException {
        // Same Integer-to-boolean rule as voucherDelete.
        CommonResponse<Integer> response = (CommonResponse<Integer>)
                execute("%1$s/app/coupon/add.json", request, new TypeToken<CommonResponse<Integer>>() {
                });
        isResponseResult(response);
        // Notifies UserService with code 1, the counterpart of code 0 used in voucherDelete.
        UserService.voucherChange(1);
        return response.getResult() > 0;
    }

    /**
     * 钱包支付
     *
     * @param request
     * @return
     * @throws ApiException
     */
    @Override
    public boolean payYzwWallet(WalletPayRequest request) throws ApiException {
        // Returns the server's Boolean for the wallet payment. This path calls neither
        // OrderService nor UserService.
        CommonResponse<Boolean> response = (CommonResponse<Boolean>)
                execute("%1$s/app/pay/yzwpwd.json", request, new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);
        return response.getResult();
    }

    @Override
    public WeiXinTokenRespone otherWeiXinToken(WeiXinTokenRequest request) throws ApiException {
        // The TypeToken names the concrete response class with no envelope around it, and that
        // class must be a BaseWeiXinResponse or the cast in getWeiXin fails.
        BaseWeiXinResponse response = getWeiXin("https://api.weixin.qq.com/sns/oauth2/access_token?", request, new TypeToken<WeiXinTokenRespone>() {
        });
        // Downcasts back to the concrete type, which succeeds because Gson built that exact class
        // from the TypeToken.
        return (WeiXinTokenRespone) response;
    }

    @Override
    public WeiXinInfoRespone otherWeiXinInfo(WeiXinInfoRequest request) throws ApiException {
        // Same GET flow as otherWeiXinToken, against the user-info endpoint.
        BaseWeiXinResponse response = getWeiXin("https://api.weixin.qq.com/sns/userinfo?", request, new TypeToken<WeiXinInfoRespone>() {
        });
        return (WeiXinInfoRespone) response;
    }

    @Override
    public PageResponse<ExpAndRecResponse> userExpAndRec(BasePageRequest request) throws ApiException {
        // Returns one page of ExpAndRecResponse entries built from a BasePageRequest.
        CommonResponse<PageResponse<ExpAndRecResponse>> response = (CommonResponse<PageResponse<ExpAndRecResponse>>)
                execute("%1$s/app/user/shouzhidetail.json", request, new TypeToken<CommonResponse<PageResponse<ExpAndRecResponse>>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    @Override
    public boolean userCancleEnroll(CancleEnrollRequest request) throws ApiException {
        // Returns the server's Boolean for cancelling a payment.
        CommonResponse<Boolean> response = (CommonResponse<Boolean>)
                execute("%1$s/app/user/cancelPayment.json", request, new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);

        return response.getResult();
    }

    @Override
    @Deprecated
    public UnEnrollPageResponse userGetEnrollment(UnEnrollPageRequest request) throws ApiException {
        // Deprecated, yet still posts to the user-sign endpoint and returns its
        // UnEnrollPageResponse.
        CommonResponse<UnEnrollPageResponse> response = (CommonResponse<UnEnrollPageResponse>) execute("%1$s/app/user/userSign.json", request,
                new TypeToken<CommonResponse<UnEnrollPageResponse>>() {
                });
        isResponseResult(response);
        return response.getResult();
    }

    @Override
    public boolean studentIdenfity(StudentIdentifyRequest request, Map<String, String> params) throws ApiException {
        return true;
    }

    @Override
    public AppoOrderCountResponse userGetAppoOrderCount(BaseLoginRequest request) throws ApiException {
        // The CommonResponse<?> form needs a cast at the end, unlike the typed-response style used
        // elsewhere; the behaviour is the same.
        CommonResponse<?> response = execute("%1$s/app/user/appointmentListCount.json", request,
                new TypeToken<CommonResponse<AppoOrderCountResponse>>() {
                });
        isResponseResult(response);

        return (AppoOrderCountResponse) response.getResult();
    }

    @Override
    public WithDrawViewResp withDrawView(BaseLoginRequest request) throws ApiException {
        // Returns the WithDrawViewResp parsed from the withdrawal-info endpoint.
        CommonResponse<?> response = execute("%1$s/app/user/txapplyInfo.json", request,
                new TypeToken<CommonResponse<WithDrawViewResp>>() {
                });
        isResponseResult(response);

        return (WithDrawViewResp) response.getResult();
    }

    @Override
    public Long withDrawSubmit(WithDrawSubmitRequest request) throws ApiException {
        // The result is parsed as Long and returned boxed, never null after the check.
        CommonResponse<?> response = execute("%1$s/app/user/txapply.json", request,
                new TypeToken<CommonResponse<Long>>() {
                });
        isResponseResult(response);

        return (Long) response.getResult();
    }

    @Override
    public WalletResp wallet(BaseLoginRequest request) throws ApiException {
        // Returns the WalletResp parsed from the wallet endpoint.
        CommonResponse<?> response = execute("%1$s/app/user/wallet.json", request,
                new TypeToken<CommonResponse<WalletResp>>() {
                });
        isResponseResult(response);

        return (WalletResp) response.getResult();
    }

    @Override
    public boolean userModifyAppo(ModiyAppoReq req) throws ApiException {
        // Posts the changed appointment and returns the server's Boolean.
        CommonResponse<?> response = execute("%1$s/app/user/modifyAppointment.json", req,
                new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);
        // Uses change code 5, the only place in this class that passes 5.
        OrderService.orderChange(5);
        return (Boolean) response.getResult();
    }

    @Override
    public ExpAndDetailResp userExpAndDetail(ExpAndDetailReq req) throws ApiException {
        // Posts to the flow-detail endpoint and returns an ExpAndDetailResp.
        CommonResponse<?> response = execute("%1$s/app/user/shouzhidetailFlow.json", req,
                new TypeToken<CommonResponse<ExpAndDetailResp>>() {
                });
        isResponseResult(response);

        return (ExpAndDetailResp) response.getResult();
    }

    @Override
    public boolean wish(WishReq req) throws ApiException {
        // Returns the server's Boolean for the wish request.
        CommonResponse<?> response = execute("%1$s/app/user/wish.json", req,
                new TypeToken<CommonResponse<Boolean>>() {
                });
        isResponseResult(response);

        return (Boolean) response.getResult();
    }

    @Override
    public int getWishCount(WishCountReq req) throws ApiException {
        // Unboxes the Integer count into the primitive return value after the null check.
        CommonResponse<?> response = execute("%1$s/app/user/wishCount.json", req,
                new TypeToken<CommonResponse<Integer>>() {
                });
        isResponseResult(response);

        return (Integer) response.getResult();
    }

    @Override
    public List<KeyValueRes> getUserGrade(BaseLoginRequest request) throws ApiException {
        // Returns the grade entries as a list of KeyValueRes.
        CommonResponse<?> response = execute("%1$s/app/user/userGrade.json", request,
                new TypeToken<CommonResponse<List<KeyValueRes>>>() {
                });
        isResponseResult(response);

        return (List<KeyValueRes>) response.getResult();
    }

    @Override
    @Deprecated
    public PageResponse<DriverGoldResponse> getDriverGold(DriverListRequest request) throws ApiException {
        // Deprecated, yet it still calls the driver-list endpoint and parses a page of
        // DriverGoldResponse.
        CommonResponse<?> response = execute("%1$s/app/user/driverList.json", request,
                new TypeToken<CommonResponse<PageResponse<DriverGoldResponse>>>() {
                });
        isResponseResult(response);

        return (PageResponse<DriverGoldResponse>) response.getResult();
    }

    @Override
    @Deprecated
    public void siteGetDriverBySite() throws ApiException {

    }
}
