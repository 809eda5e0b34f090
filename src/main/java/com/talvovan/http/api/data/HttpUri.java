/*
 * Server address table: base hosts for production, legacy and test environments, plus endpoint
 * templates whose %1$s placeholder takes one of those hosts. A full URL is built with
 * String.format(template, host), so switching environment means passing a different host rather
 * than editing each path. A few entries are complete absolute addresses with no placeholder and
 * are used as they stand. As interface fields, all entries are implicitly public static final
 * Strings.
 */
package com.talvovan.http.api.data;


public interface HttpUri {

    /**
     * Production hosts and candidate values for %1$s. None ends with a slash, because every
     * template starts its path with one right after the placeholder.
     */
    String app = "https://api.learner.example";
    String app_old = "https://oapi.learner.example";
    /**
     * Test hosts carry a port and a path prefix. app_test and app_old_test hold the identical
     * string, so legacy and current test calls reach one place.
     */
    String app_test = "https://t.learner.example:442/test_app";
    String app_h5 = "https://h5.learner.example";


    String app_h5_test = "https://t.learner.example:442/test_wap";

    String app_old_test = "https://t.learner.example:442/test_app";
    String image_host = "https://cdn.learner.example";




    /**
     * Uses %s rather than %1$s. Formatting it with one id appends that id after the fixed 2_
     * prefix, so id 57 gives a query ending in id=2_57.
     */
    String WEB_SOCKET = "wss://api.learner.example/websocket.json?id=2_%s";

    /**
     * Template example: String.format(USER_LOGOUT, app) replaces %1$s with the host and yields
     * that host followed by /app/user/logout.json. String.format ignores surplus arguments, so
     * passing extra values does not change the result.
     */
    String USER_LOGOUT = "%1$s/app/user/logout.json";

    String USER_SETTING = "%1$s/app/user/setting.json";
    String USER_MYPAGE_INFO = "%1$s/app/user/userProfile.json";
    String USER_REGISTER = "%1$s/app/user/register.json";
    String USER_LOGIN = "%1$s/app/user/login.json";
    String USER_LIST = "%1$s/app/user/list.json";
    String EVALUATE_ADD = "%1$s/app/evaluate/add.json";
    String EVALUATE_DICT = "%1$s/app/evaluate/evaluateDict.json";
    String REGION_GET_BY_NAME = "%1$s/app/region/findRegionByName.json";
    String REGION_GET_BY_PARENTID = "%1$s/app/region/findRegionByParentId.json";
    String WEATHER_GET_WEATHRE = "%1$s/app/weather/findWeather.json";
    String SYSTYPEDICT_GET_BY_PARENTID = "%1$s/app/dict/selectSysTypeDictByParentId.json";

    String USER_ENROLL = "%1$s/app/user/registration.json";
    String USER_ORDER_OPTION = "%1$s/app/user/optionAppointment.json";
    String USER_ORDER_DETAIL = "%1$s/app/user/appointmentDetail.json";
    String USER_ORDER_FREE_APPO = "%1$s/app/user/freeAppointment.json";
    String USER_ORDER_MODIFY_APPO = "%1$s/app/user/modifyAppointment.json";
    String USER_OFTEN_DRIVER = "%1$s/app/user/meetDriverList.json";
    String SITE_GET_BY_KEYWORDS = "%1$s/app/site/list.json";
    String SITE_GET_BY_ID = "%1$s/app/site/getById.json";



    String USER_ENROLL_PAYMENT = "%1$s/app/user/payment.json";
    String USER_ENROLL_PACKAGE = "%1$s/app/user/package.json";
    @Deprecated
    String USER_ENROLL_INSURANCE = "%1$s/app/user/insurance.json";
    String USER_GET_ORDERS = "%1$s/app/user/getAppointmentList.json";
    String USER_WAITPAY_DETAIL = "%1$s/app/user/getUserOrderDetail.json";
    String USER_ORDER_CANCLE = "%1$s/app/user/optionOrder.json";
    /**
     * Absolute link with no placeholder and no percent sign, so String.format would return it
     * unchanged and it can be used directly.
     */
    String YZW_LIUCHENG = "http://mp.weixin.qq.com/s/XpWN7uc9Y0ZbJz5VjH1Ohg";

    String USER_AUTH_INFO = "%1$s/app/user/authInfo.json";
    String USER_SAVE_AUTH = "%1$s/app/user/saveauth.json";
    String USER_MODIFYPWD = "%1$s/app/user/modifypwd.json";
    String USER_RETRIEVEPWD = "%1$s/app/user/retrievepwd.json";



    /**
     * Templates under /c/ point at HTML pages rather than .json endpoints, but they still need the
     * host filled in.
     */
    String APP_UPDATE = "%1$s/c/downloadStudent.html";
    String ONLINE_SERVICE = "https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID";

    String USER_DRIVER_CALENDAR = "%1$s/app/user/driverCalendar.json";
    String USER_BIND_BACK = "%1$s/app/user/bindcard.json";

    String USER_BIND_MOBILE = "%1$s/app/user/bindTel.json";

    String USER_EXPANDREC_LIST = "%1$s/app/user/shouzhidetail.json";
    String USER_EXPANDREC_DETAIL = "%1$s/app/user/shouzhidetailFlow.json";
    String USER_GRADE = "%1$s/app/user/userGrade.json";
    String SIGN_CONTRACT = "%1$s/app/user/signContract.json";
    String USER_FEEDBACK = "%1$s/app/user/feedback.json";
    String USER_ENROLLMENT = "%1$s/app/user/userSign.json";

    String USER_APPOINTMENT = "%1$s/app/user/submitorder.json";
    String USER_APPOINTMENT_PAGE = "%1$s/app/user/confirmAppointment.json";
    String APPO_URL = "http://mp.weixin.qq.com/s/6MX7s31Jx3KTlRRtkYAlig";

    String USER_WAITING_PAYORDER = "%1$s/app/user/waittingPayOrderList.json";
    String USER_ENROLL_CLZ = "%1$s/app/user/unpaidSign.json";
    String USER_CANCLE_ENROLL = "%1$s/app/user/cancelPayment.json";
    String USER_APPO_COUNT = "%1$s/app/user/appointmentListCount.json";
    String USER_APPOINT_TIME_COUNT = "%1$s/app/user/userAppointTimeCount.json";
    String USER_INFO = "%1$s/app/user/info.json";
    String USER_UPLOAD_AVAAR = "%1$s/app/img/uploadAvatar.json";
    String USER_CODELOGIN = "%1$s/app/user/codeLogin.json";
    String SMS_SEND_CODE = "%1$s/app/sms/sendCode.json";
    String SMS_SEND_SIGNCODE = "%1$s/app/sms/sendSignCode.json";
    /**
     * These two end with a question mark and have no host placeholder, so the caller appends the
     * query parameters to the fixed address.
     */
    String LONGIN_WEIXIN_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    String LONGIN_WEIXIN_USERINFO = "https://api.weixin.qq.com/sns/userinfo?";
    String USER_OTHER_LOGIN = "%1$s/app/user/thirdLogin.json";
    String SYSTYPEDICT_GET_BY_PARENTIDS = "%1$s/app/dict/selectSysTypeDictByParentIds.json";



    String VOUCHER_MY_LIST = "%1$s/app/coupon/list.json";
    String VOUCHER_ADD = "%1$s/app/coupon/add.json";
    String VOUCHER_DELETE = "%1$s/app/coupon/deleteById.json";
    String BANNER_GET_LIST = "%1$s/app/banner/list.json";
    String BANNER_GET_YZW_MSG = "%1$s/app/banner/getYzwMessage.json";
    String PAY_DOPAY = "%1$s/app/pay/dopay.json";
    String PAY_ISSUCCESS = "%1$s/app/pay/isSuccess.json";
    String PAY_YZW_WALLET = "%1$s/app/pay/yzwpwd.json";

    String USER_SET_PAYPWD = "%1$s/app/user/setpaypwd.json";
    String WALLET = "%1$s/app/user/wallet.json";
    String WISH = "%1$s/app/user/wish.json";
    String WISH_COUNT = "%1$s/app/user/wishCount.json";
    String WITHDRAW_SUBMIT = "%1$s/app/user/txapply.json";
    String WITHDRAW_VIEW = "%1$s/app/user/txapplyInfo.json";
    /**
     * Deprecated entries still compile and resolve normally. The annotation only makes the
     * compiler warn wherever they are referenced.
     */
    @Deprecated
    String SITE_GET_DRIVER_BY_SITE = "%1$s/app/site/getDriverBySite.json";
    @Deprecated
    String DRIVER_GOLD_LIST = "%1$s/app/user/driverList.json";
    @Deprecated
    String CANCEL_RULES = "%1$s/c/cancelRules.html";
    String LEARN_GUIDE = "%1$s/c/learningGuide.html";
    String MSG_COUNT = "%1$s/app/msg/count.json";
    String MSG_LIST = "%1$s/app/msg/list.json";
    String MSG_DETAIL = "%1$s/app/msg/info.json";
    String MSG_DELETE = "%1$s/app/msg/delete.json";
    String MSG_BAT_UPDATE = "%1$s/app/msg/batchUpdate.json";

    String EVALUATE_GET_INFO = "%1$s/app/evaluate/getEvaluateInfo.json";
    String EVALUATE_GET_LIST = "%1$s/app/evaluate/list.json";

    String USER_COMPLAINTS = "%1$s/app/user/complaints.json";



    String YZW_XINSHOU = "https://mp.weixin.qq.com/s/_LY3qUhKyDKuRq7_uF6Pig";


    /**
     * This group mixes host-relative pages (YZW_RULES, YZW_PROTOCOLD) with absolute article links.
     * Only the host-relative ones need String.format.
     */
    String YZW_RULES = "%1$s/c/yucheRules.html";
    String YZW_FQA = "http://mp.weixin.qq.com/s/o1838fXYgaERueycCEZH-g";
    String YZW_BAOZHANG = "http://mp.weixin.qq.com/s/yLAe3Dgw5c-TLQV-xOqGXg";
    String YZW_PROTOCOLD = "%1$s/c/service/agreement.html";
    /**
     * Host and query are written out in full. Unlike the templates, this address does not follow
     * app_h5 or app_h5_test when the environment changes.
     */
    String APP_FREE_LEARN = "https://h5.learner.example/c/f.html?pid=42";

}
