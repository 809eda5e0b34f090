package com.talvovan.http.data.res;

import java.util.List;

/**
 * 构件参数
 */

public class UnEnrollPageResponse extends BaseResponse {


    /**
     * id : 12
     * pageId : 1
     * pageName : 哦哦哦
     * pageMoney : 8
     * userName : 用户姓名
     * userTel : 用户手机号
     * userIdentityNo :身份证号
     * insuranceMoney : 7
     * status : 状态码
     * statusName : 状态流程描述
     * payType : 支付方式
     * payTypeName : 支付方式名称
     * createTime : 1520609957
     * pageInsuranceName: 保险名称
     * pageInsuranceId:  保险id
     */

    public Long id;
    /**
     * All numbers in this class are boxed, so any of them is null when the key is absent. Unboxing
     * one into int arithmetic then throws NullPointerException.
     */
    public Integer pageId;
    public String pageName;
    public Integer pageMoney;
    public String userName;
    public String userTel;
    public String userIdentityNo;
    public Integer insuranceMoney;
    public Integer status;
    public String statusName;
    public Integer payType;
    public String payTypeName;
    /**
     * The sample 1520609957 has 10 digits, so it is in seconds. Multiply by 1000 before passing it
     * to anything that expects milliseconds.
     */
    public Long createTime;
    public String pageInsuranceName;
    public Integer pageInsuranceId;
    /**
     * id : 1
     * title : 标题
     * introduce : 介绍
     * url : 图片链接
     * details : 详情
     * cityId : id
     * cityName : 城市名称
     * type : 其实是数字,但是是字符串
     * typeName : 类型名称
     * tyoe和typeName 结合生效
     * 1-未开放：即以前所拥有的 ，直接可以使用
     * 2-即将开放：可能需要先报名，再使用
     * 3-开放：直接点高亮的才有用，前端上说高亮并点击用户才可以购买
     * 这里是其中一个类
     * 如果是1 ，看presentPrice是不是0，
     * 不是0就展示   原价和现价。是0就显示 原价
     * 如果是2 看presentPrice是不是0，
     * 不是0就展示   开课和报名费用。是0就显示 开课费用
     * Oxf:开课
     * 如果是3 看presentPrice是不是0，
     * 不是0就展示   原价和现价。是0就显示 原价
     * Oxf00:现在
     * subType : 1
     * subTypeName : 开课
     * originalPrice : 8
     * presentPrice : 7
     * status : 0
     * createTime : 1520008688
     */

    public List<EnrollPackage> packagelist;
    /**
     * id : 1
     * insuranceName : 标题
     * insuranceIntr : 介绍
     * pageUrl : 图片链接
     * cityId : id
     * cityName : 城市名称
     * type : 其实是数字,但是是字符串
     * typeName : 类型名称
     * tyoe和typeName 结合生效
     * 1-未开放：即以前所拥有的 ，直接可以使用
     * 2-即将开放：可能需要先报名，再使用
     * 3-开放：直接点高亮的才有用，前端上说高亮并点击用户才可以购买
     * 这里是其中一个类
     * 如果是1 ，看presentPrice是不是0，
     * 不是0就展示   原价和现价。是0就显示 原价
     * 如果是2 看presentPrice是不是0，
     * 不是0就展示   开课和报名费用。是0就显示 开课费用
     * Oxf:开课
     * 如果是3 看presentPrice是不是0，
     * 不是0就展示   原价和现价。是0就显示 原价
     * Oxf00:现在
     * subType : 1
     * subTypeName : 开课
     * originalPrice : 8
     * presentPrice : 7
     * status : 0
     * createTime : 1520008688
     */

    public List<EnrollInsurance> insurancelist;
    /**
     * Null when the response carries no coupon object.
     */
    public UserCouponVO userCouponVO;

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing
     * UnEnrollPageResponse. Creating one directly needs an outer instance.
     */
    public class EnrollPackage {
        public Long id;
        public String title;
        public String introduce;
        public String url;
        public String details;
        public Long cityId;
        public String cityName;
        /**
         * A number sent as text, so compare it with "1", "2" or "3" rather than with ints.
         */
        public String type;
        public String typeName;
        public Integer subType;
        public String subTypeName;
        public Integer originalPrice;
        /**
         * With the sample values, type "1", originalPrice 8 and presentPrice 7 show both 8 and 7.
         * A presentPrice of 0 shows only 8. A null presentPrice is neither 0 nor a price, so check
         * it before the zero test.
         */
        public Integer presentPrice;
        public Integer status;
        public Long createTime;
    }

    /**
     * Same shape as EnrollPackage, but with insuranceName, insuranceIntr and pageUrl in place of
     * title, introduce and url, and with no details.
     */
    public class EnrollInsurance {
        public Long id;
        public String insuranceName;
        public String insuranceIntr;
        public String pageUrl;
        public Long cityId;
        public String cityName;
        public String type;
        public String typeName;
        public Integer subType;
        public String subTypeName;
        public Integer originalPrice;
        public Integer presentPrice;
        public Integer status;
        public Long createTime;

    }



    public class UserCouponVO {


        public String couponName;
        public String title;
        public Long userCouponId;
        /**
         * An instance field filled from the response, not the static final constant that Java
         * serialization reads.
         */
        public Long serialVersionUID;
        public Integer couponPrice;

    }
}
