package com.talvovan.http.data.res.user;

import com.talvovan.http.api.data.HttpResponseInterface;

import java.util.List;

/**
 * 获取签署协议书
 */
public class UserSignRes implements HttpResponseInterface {
    /**
     * createTime : 0
     * grade : 0
     * id : 0
     * couponCode : string
     * payMoney : 0
     * referrerCode : string
     * siteId : 0
     * siteName : string
     * status : 0
     * statusName : string
     * userIdentityNo : string
     * userName : string
     * userTel : string
     * contractUrl : string
     * driveType : 0
     * packagelist : [{"cityId":0,"cityName":"string","contractUrl":"string","createTime":0,"details":"string","id":0,"insuranceList":[0],"introduce":"string","originalPrice":0,"presentPrice":0,"provinceId":0,"provinceName":"string","status":0,"type":"string","typeName":"string","subType":0,"subTypeName":"string","title":"string","url":"string"}]
     * payType : 0
     * payTypeName : string
     * pageInsuranceId : string
     * pageInsuranceName : string
     * type : [{"key":"string","value":"string"}]
     */

    public long createTime;
    /**
     * couponCode, like the other Strings here, is null when the response leaves it out.
     */
    public String couponCode;
    /**
     * 暂时没有使用到这个字段
     */
    @Deprecated
    public String referrerCode;
    /**
     * 驾校id
     */
    public Long siteId;
    /**
     * 驾校名字
     */
    public String siteName;
    /**
     * 状态
     */
    public int status;
    /**
     * 状态名字
     */
    public String statusName;
    /**
     * 身份证号码
     */
    public String userIdentityNo;
    /**
     * 用户名字
     */
    public String userName;
    /**
     * 用户手机号
     */
    public String userTel;
    /**
     * 合同地址
     */
    public String contractUrl;
    /**
     * 挡类型
     */
    public Integer driveType;
    /**
     * grade is boxed and reads null when absent, unlike the primitive status.
     */
    public Integer grade;
    /**
     * 订单id
     */
    public long id;
    /**
     * 支付的金额
     */
    public int payMoney;
    /**
     * 套餐列表
     */
    public List<PackageType> packagelist;
    /**
     * 支付类型id
     */
    public int payType;
    /**
     * 支付类型的name
     */
    public String payTypeName;
    /**
     * 支付保险id
     */
    public String pageInsuranceId;
    /**
     * 保险名称
     */
    public String pageInsuranceName;

    /**
     * 支付费用
     */
    public int pageMoney;

    /**
     * 科目的id
     */
    public int pageId;
    /**
     * 科目的名字
     */
    public String pageName;

    /**
     * 我的套餐类型
     */
    public List<KeyValue> type;
    /**
     * 保险信息表
     */
    public List<UserSignRes.Insurance> insurancelist;
    /**
     * 教练类型，1：普通；2：VIP
     */
    public Integer userType;
    /**
     * Boxed, so it reads null when absent; check before unboxing.
     */
    public Integer universityId;

    /**
     * Non-static inner class, so each instance belongs to an enclosing UserSignRes.
     */
    public class PackageType {
        /**
         * cityId : 0
         * cityName : string
         * contractUrl : string
         * createTime : 0
         * details : string
         * id : 0
         * insuranceList : [0]
         * introduce : string
         * originalPrice : 0
         * presentPrice : 0
         * provinceId : 0
         * provinceName : string
         * status : 0
         * type : string
         * typeName : string
         * subType : 0
         * subTypeName : string
         * title : string
         * url : string
         */

        public long cityId;
        public String cityName;
        public String contractUrl;
        public long createTime;
        public String details;
        public long id;
        public String introduce;
        /**
         * Both prices are ints taken as sent; nothing here relates them.
         */
        public int originalPrice;
        public int presentPrice;
        public long provinceId;
        public String provinceName;
        public int status;
        public String type;
        public String typeName;
        public int subType;
        public String subTypeName;
        public String title;
        public String url;
        /**
         * Insurance ids as Longs. Insurance.id has the same boxed type, so compare them with
         * equals, not ==.
         */
        public List<Long> insuranceList;

        /**
         * Null when the response carries no coupon for this package.
         */
        public UserCouponVO userCouponVO;

        public class UserCouponVO {
            /**
             * couponName : string
             * couponPrice : 0
             * title : string
             * userCouponId : 0
             * serialVersionUID : 0
             */

            public String couponName;
            public int couponPrice;
            public String title;
            public long userCouponId;
            /**
             * An ordinary instance field read from JSON, not the serialization constant, which
             * would have to be static final.
             */
            public long serialVersionUID;
        }


    }

    /**
     * Unlike KeyValueRes, value here is always a String.
     */
    public class KeyValue {
        /**
         * key : string
         * value : string
         */

        public String key;
        public String value;

    }

    public class Insurance {
        public String insuranceIntr;

        public Long id;

        public Integer subType;

        public String type;

        public String insuranceName;

        public String subTypeName;

        public String typeName;

        public Long cityId;

        /**
         * Prices, status and ids in Insurance are boxed, so each may be null and needs a check
         * before unboxing.
         */
        public Integer presentPrice;

        public Long createTime;

        public Integer originalPrice;

        public String cityName;

        public Integer status;

        public String pageUrl;
    }
}
