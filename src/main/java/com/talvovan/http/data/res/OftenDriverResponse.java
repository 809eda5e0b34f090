/*
 * A frequently used coach as a list item: id, avatar, alias, car and per-subject practice counts.
 * The counts are boxed and may be null.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 常用教练
 */
public class OftenDriverResponse extends BaseResponse implements AdapterData {

    public long driverId;
    public String avatar;
    public String driverAlias;
    public String carName;
    // 各科目练车次数
    public Integer subject2Count;
    public Integer subject3Count;
    public Integer subject4Count;
}
