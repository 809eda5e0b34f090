/*
 * Declares the app's server operations as one interface, adding vouchers, payments, sites,
 * evaluations, messages, orders, regions, dictionaries and wallet calls to the account calls of
 * UserApi. Each method takes at most two arguments, usually one request object from the req
 * package or a plain id, name or day value. It returns a typed response from the res package, a
 * boolean flag, a count or an id. Paged results come wrapped in PageResponse, while other lists
 * are plain List values or arrays keyed in a Map. Every method declares ApiException, so callers
 * must handle failure on any call.
 */
package com.talvovan.http.api;

import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.AppointmentPageRequest;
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
import com.talvovan.http.data.req.EnrollInsuranceRequest;
import com.talvovan.http.data.req.EnrollPackageRequest;
import com.talvovan.http.data.req.EnrollPageRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.req.EvaluateAddRequest;
import com.talvovan.http.data.req.EvaluateDictRequest;
import com.talvovan.http.data.req.EvaluateInfoRequest;
import com.talvovan.http.data.req.EvaluateListRequest;
import com.talvovan.http.data.req.ExpAndDetailReq;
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
import com.talvovan.http.data.req.PayIsSuccessRequest;
import com.talvovan.http.data.req.SendCodeRequest;
import com.talvovan.http.data.req.SetPayPwdRequest;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.req.SiteRequest;
import com.talvovan.http.data.req.StudentIdentifyRequest;
import com.talvovan.http.data.req.UnEnrollPageRequest;
import com.talvovan.http.data.req.UploadAvatarRequest;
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
import com.talvovan.http.data.res.BannerResponse;
import com.talvovan.http.data.res.BindMobileResponse;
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
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.http.data.res.VoucherResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.http.data.res.WalletResp;
import com.talvovan.http.data.res.WeatherResponse;
import com.talvovan.http.data.res.WithDrawViewResp;
import com.talvovan.http.data.res.YzyMsgResponse;
import com.talvovan.http.data.res.other.WeiXinInfoRespone;
import com.talvovan.http.data.res.other.WeiXinTokenRespone;
import com.talvovan.http.data.res.user.KeyValueRes;
import com.solbedor.c.http.req.SignatureImgRequest;

import java.util.List;
import java.util.Map;

/**
 * Extending UserApi means an implementation must also provide the login, registration and profile
 * methods, and a caller holding an Api can reach both sets.
 */
public interface Api extends UserApi {

    /**
     * sms -> send code
     */
    boolean smsSendCode(SendCodeRequest args) throws ApiException;

    /**
     * Takes the same SendCodeRequest input as smsSendCode but is a separate operation; the outcome
     * is only a boolean.
     */
    boolean smsSendSignCode(SendCodeRequest args) throws ApiException;
    /**
     * 优惠券列表
     */
    PageResponse<VoucherResponse> voucherList(VoucherRequest req) throws ApiException;

    /**
     * 优惠券添加
     */
    boolean voucherAdd(VoucherAddRequest args) throws ApiException;

    /**
     * 优惠券删除
     */
    boolean voucherDelete(VoucherDeleteRequest args) throws ApiException;
    /**
     * 钱包支付
     */
    boolean payYzwWallet(WalletPayRequest req) throws ApiException;
    /**
     * 按关键字查询网点
     */
    PageResponse<SiteItemResponse> siteGetByKeyWords(SiteKeyWardsRequest req) throws ApiException;

    /**
     * 获取banner广告
     */
    List<BannerResponse> bannerGetList(BannerListRequest req) throws ApiException;

    /**
     * 获取服务通知
     */
    YzyMsgResponse bannerGetYzwMsg() throws ApiException;

    /**
     * 支付时判断该次是否支付成功
     */
    boolean payIsSuccess(PayIsSuccessRequest req) throws ApiException;

    /**
     * 获取天气
     */
    List<WeatherResponse> weatherGet(WeatherRequest req) throws ApiException;

    /**
     * Takes an AppointmentFreeRequest and reports the result only as a boolean.
     */
    boolean userAppointmentFree(AppointmentFreeRequest req) throws ApiException;


    /**
     * 绑定手机号
     */
    BindMobileResponse userBindMobile(BindMobileRequest req) throws ApiException;

    /**
     * 取消报名
     */
    boolean userCancleEnroll(CancleEnrollRequest req) throws ApiException;

    /**
     * 投诉
     */
    boolean userComplaints(ComplaintsRequest req) throws ApiException;

    /**
     * 获取保险列表
     */
    @Deprecated
    List<EnrollInsuranceResponse> userGetInsurance(EnrollInsuranceRequest req) throws ApiException;

    /**
     * Takes a BindBackRequest; a boolean is the only result.
     */
    boolean userBindBack(BindBackRequest req) throws ApiException;

    /**
     * 查询用户等级
     */
    List<KeyValueRes> getUserGrade(BaseLoginRequest request) throws ApiException;

    /**
     * 报名未支付的班级
     */
    @Deprecated
    UnEnrollPageResponse userGetEnrollment(UnEnrollPageRequest req) throws ApiException;

    /**
     * 等待支付的信息
     */
    WaitPayDetailResponse userGetWaitPayDetail(WaitPayDetailRequest req) throws ApiException;


    /**
     * 用户学车信息
     */
    EnrollPageResponse userGetEnrollPage(EnrollPageRequest req) throws ApiException;

    /**
     * 查询网点对应的教练
     */
    @Deprecated
    void siteGetDriverBySite() throws ApiException;

    /**
     * 获取指定的驾校详细信息
     */
    SiteResponse siteGetById(SiteRequest request) throws ApiException;

    /**
     * 获取我的页面信息
     */
    MyPageInfoResponse userMyPageInfo(String lingId) throws ApiException;

    /**
     * 获取评论列表
     */
    PageResponse<EvaluateListResponse> evaluateGetList(EvaluateListRequest req) throws ApiException;



    /**
     * 获取评论详情
     */
    EvaluateInfoResponse evaluateGetInfo(EvaluateInfoRequest req) throws ApiException;

    /**
     * 发表评论
     */
    boolean evaluateAdd(EvaluateAddRequest request) throws ApiException;

    /**
     * 获取评论参数
     */
    EvaluateDictResponse evaluateGetDict(EvaluateDictRequest request) throws ApiException;

    /**
     * 报名支付
     */
    DoPayResponse userEnrollPayment(EnrollPaymentRequest request) throws ApiException;

    /**
     * 获取报名套餐
     */
    List<EnrollPackageResponse> userGetPackage(EnrollPackageRequest request) throws ApiException;

    /**
     * 设置支付密码
     */
    boolean userSetPayPwd(SetPayPwdRequest request) throws ApiException;

    /**
     * 查询用户
     */
    PageResponse<UserResponse> userList(UserListRequest req) throws ApiException;

    /**
     * 用户留言
     */
    boolean wish(WishReq req) throws ApiException;

    /**
     * 获取留言数量
     */
    int getWishCount(WishCountReq req) throws ApiException;

    /**
     * 获取教练日历
     */
    DriverCalendarResponse userGetDriverCalendar(DriverCalendarRequest req) throws ApiException;


    /**
     * 按日期获取预约时段数量
     */
    AppointTimeCountResponse userGetAppointTimeCount(String day) throws ApiException;

    /**
     * 分页获取预约
     */
    AppointmentPageResponse userGetAppointmentPage(AppointmentPageRequest req) throws ApiException;

    /**
     * 经常用到的教练
     */
    PageResponse<OftenDriverResponse> userOftenDriver(OftenDriverRequest request) throws ApiException;

    /**
     * 按名称查询地区
     */
    List<RegionResponse> regionGetByName(String name) throws ApiException;

    /**
     * 按父ID获取地区
     */
    List<RegionResponse> regionGetByParentId(long parentId) throws ApiException;


    /**
     * 微信获取授权token
     */
    WeiXinTokenRespone otherWeiXinToken(WeiXinTokenRequest request) throws ApiException;

    /**
     * 微信获取用户信息
     */
    WeiXinInfoRespone otherWeiXinInfo(WeiXinInfoRequest request) throws ApiException;


    /**
     * 第三方支付
     */
    DoPayResponse payDoPay(DoPayRequest request) throws ApiException;


    /**
     * 按多个父ID获取字典
     */
    Map<String, DictionaryResponse[]> sysTypeDictGetByParentIds(String parentIds) throws ApiException;

    /**
     * 按父ID获取字典
     */
    List<DictionaryResponse> sysTypeDictGetByParentId(long id) throws ApiException;

    /**
     * 设置面签协议
     */
    Integer signatureImgSetting(SignatureImgRequest req) throws ApiException;

    /**
     * 查询现金
     */
    WalletResp wallet(BaseLoginRequest req) throws ApiException;

    /**
     * 用户得到提现明细
     */
    WithDrawViewResp withDrawView(BaseLoginRequest req) throws ApiException;

    /**
     * 用户提交提现申请
     */
    Long withDrawSubmit(WithDrawSubmitRequest req) throws ApiException;

    /**
     * 获取经验记录
     */
    PageResponse<ExpAndRecResponse> userExpAndRec(BasePageRequest req) throws ApiException;

    /**
     * 获取经验明细
     */
    ExpAndDetailResp userExpAndDetail(ExpAndDetailReq req) throws ApiException;

    /**
     * 获取订单详情
     */
    OrderDetailResponse userGetOrderDetail(OrderDetailRequest req) throws ApiException;

    /**
     * Returns message entries as a plain List, not a PageResponse like most other list calls here.
     */
    List<MsgResponse> msgList(MsgListRequest req) throws ApiException;

    /**
     * Returns the message count as a primitive int, in the same form as getWishCount.
     */
    int msgCount(MsgCountRequest req) throws ApiException;

    /**
     * Reports the outcome of the delete described by MsgDeleteRequest as a boolean.
     */
    boolean msgDelete(MsgDeleteRequest req) throws ApiException;

    /**
     * Applies the update described by MsgBatUpdateRequest and reports the outcome as a boolean.
     */
    boolean msgBatUpdate(MsgBatUpdateRequest req) throws ApiException;

    /**
     * Takes a BaseLoginRequest, the same input type used by getUserGrade, wallet and withDrawView.
     */
    AppoOrderCountResponse userGetAppoOrderCount(BaseLoginRequest req) throws ApiException;

    /**
     * Returns a single MsgResponse, the same element type that msgList returns.
     */
    MsgResponse msgDetail(MsgDetailRequest req) throws ApiException;

    /**
     * Applies the option carried by OrderOptionRequest and reports the outcome as a boolean.
     */
    boolean orderOption(OrderOptionRequest req) throws ApiException;

    /**
     * Deprecated; returns a page of DriverGoldResponse entries for a DriverListRequest.
     */
    @Deprecated
    PageResponse<DriverGoldResponse> getDriverGold(DriverListRequest req) throws ApiException;

    /**
     * Returns one page of MyOrderResponse entries for a UserOrderRequest.
     */
    PageResponse<MyOrderResponse> userGetOrder(UserOrderRequest req) throws ApiException;

    /**
     * Returns one page of WaitingPayOrderResponse entries for a WaitingPayOrderRequest.
     */
    PageResponse<WaitingPayOrderResponse> userGetWaitingPayOrder(WaitingPayOrderRequest req) throws ApiException;

    /**
     * 修改预约
     */
    boolean userModifyAppo(ModiyAppoReq studentIdenfityRequest) throws ApiException;

    /**
     * 取消订单
     */
    boolean orderCancle(OrderCancleRequest orderCancleRequest) throws ApiException;

    /**
     * Deprecated, and the only method here that takes a second argument: a Map of string
     * parameters alongside the request object.
     */
    @Deprecated
    boolean studentIdenfity(StudentIdentifyRequest request, Map<String, String> params) throws ApiException;

    /**
     * 上传头像
     */
    boolean userUploadAvatar(UploadAvatarRequest request) throws ApiException;


}
