package com.talvovan.basic;

/**
 * 列表数据标记接口 (EsayAdapter 的数据类型)
 */
public interface AdapterData {

}
