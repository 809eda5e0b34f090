/*
 * Plain bean holding a mobile number with a getter and setter, outside the marker interface.
 */
package com.talvovan.http.data.req;

public class FindUserPost {

    public String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
