package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 收支明细
 */
public class ExpAndRecResponse extends BaseResponse implements AdapterData {

    public long id;
    // 1预约费用 2取现 3退款 4招募车主 5调度车主费用
    public int typeId;
    public String typeName;
    public double money;
    // 时间(毫秒)
    public long createTime;
}
