package com.talvovan.http.data.res.schedule;

import com.talvovan.entity.ClassType;
import com.talvovan.http.data.res.BaseResponse;

/**
 * 获取训练进度
 */
public class GetProgressResp extends BaseResponse {

    /**
     * createTime : string
     * driverName : string
     * driverType : 0
     * fourImg : string
     * fourPassTime : 0
     * fourScore : 0
     * id : 0
     * jszImg : string
     * oneImg : string
     * onePassTime : 0
     * oneScore : 0
     * totalMoney : 0
     * totalTime : 0
     * twoImg : string
     * twoPassTime : 0
     * twoScore : 0
     * userId : string
     * userName : string
     */
    public int driverType;
    public String fourImg;
    public long fourPassTime;
    public int fourScore;
    public long id;
    public String jszImg;
    public String oneImg;
    public String twoImg;
    public String threeImg;
    public long onePassTime;
    public int oneScore;
    public long siteId;//驾校id
    public double totalMoney;       //训练总费用
    public int totalTime;           //考试总时长
    public int twoScore;
    public int threeScore;
    public long twoPassTime;
    public long threePassTime;
    public long userId;
    public String userName;
    public long createTime;
    public int pageMoney;//付款金额
    public int pageId;
    /**
     * Read this through getClassType(), which fills it from pageId on first use.
     */
    private ClassType classType;
    public String pageName;
    public String siteName;//驾校名称
    public String siteAddr;//驾校地址
    public String roadSiteName;//请求二、三科考试：路训地址名称(起点)

    public String roadSiteAddr;//请求二、三科考试：路训地址(起点)
    /**
     * roadSiteId reads 0 when the response leaves it out.
     */
    public long roadSiteId;

    public int twoSubjectTime;
    public int threeSubjectTime;
    public double twoSubjectMoney;
    public double threeSubjectMoney;

    //获取 或者我的考试是否可以申请 二三科考试（申请列表界面/申请考试界面选择可点击项）
    public boolean canApplyCourseTwo;
    /**
     * Both flags are primitives, so a missing value reads false.
     */
    public boolean canApplyCourseThree;
    //获取 或者我的考试是否可以申请 二三科考试的申请状态（申请列表界面）
    public String courseTwoStatus;
    public String courseThreeStatus;
    /**
     * Raw numeric time; nothing here converts it.
     */
    public long signTime;//签署协议书时间

    /**
     * Resolves classType from pageId once and caches it. A later change to pageId is not
     * reflected.
     */
    public ClassType getClassType() {
        if (classType == null) {
            classType = ClassType.getClassType(pageId);
        }
        return classType;
    }

    /**
     * Per the field comments, 1 is automatic and 2 is manual. Because these are primitives, a
     * missing value reads 0.
     */
    public int driverModeK2;//	科目二驾驶方式	是	Int	  1自动档 2手动档、
    public int driverModeK2TimeLimit;//	科目二驾驶方式时间限制	是	Int
    public int driverModeK2TimeTotal; //	科目二驾驶方式训练总时长	是	Int
    public int driverModeK3;//		科目三驾驶方式	是	Int	  1自动档 2手动档
    public int driverModeK3TimeLimit; //	科目三驾驶方式时间限制	是	Int
    public int driverModeK3TimeTotal;// 	科目三驾驶方式训练总时长	是	Int
}
