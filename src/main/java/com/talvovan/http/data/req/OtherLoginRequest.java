/*
 * Unsigned third-party login request carrying the external account and profile fields, device type
 * 1 and optional coordinates. Two nested enums map sex and account type to integer codes.
 */
package com.talvovan.http.data.req;

public class OtherLoginRequest extends BaseRequest {

    public Integer thirdUserType;
    public String userThirdAccount;
    public String userThirdSubAccount;
    public String userThirdUserName;
    /**
     * Held as a String, while the SexWeiXinStatus keys are ints, so a key must be converted before
     * it is stored here.
     */
    public String userThirdUserSex;
    public String userThirdUserAvatar;
    public Integer userDeviceType = 1;
    public Double userLatitude;
    public Double userLongitude;

    public enum SexWeiXinStatus {
        MAN(1), WOMAN(0);

        private int mKey;

        SexWeiXinStatus(int key) {
            mKey = key;
        }

        public int getKey() {
            return mKey;
        }

        /**
         * Maps an integer back to a constant. Only 1 yields MAN; every other value, for example 0,
         * 2 or -1, falls back to WOMAN.
         */
        public static SexWeiXinStatus get(int value) {
            if (value == MAN.mKey) return MAN;
            return WOMAN;
        }
    }

    /**
     * Has a single account type, WEIXIN with code 1.
     */
    public enum ThirdUserType {
        WEIXIN(1);

        private int mKey;

        ThirdUserType(int key) {
            mKey = key;
        }

        public int getKey() {
            return mKey;
        }
    }
}
