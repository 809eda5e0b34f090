/*
 * Identity-verification payload of ID number, name, sex and front and back photos; unlike its
 * neighbours, it implements no request interface.
 */
package com.talvovan.http.data.req;

public class StudentIdentifyRequest {

    //识别协议
    public String type;
    //证件类型
    public String driverLicenseType;
    //身份证号
    public String userIdentityNo;
    //姓名
    public String name;
    //性别
    public String userSex;
    //正面照
    public String userImageFace;
    //反面照
    public String userImageOpposite;
    public String sign;


}
