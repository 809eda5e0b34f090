package com.talvovan.basic;

import android.view.View;

/**
 * 列表项视图 (EsayAdapter 的行), 实现类须有静态 build(Context)
 */
public interface AdapterView<T> {

    /**
     * 绑定数据
     */
    void bindData(int position, T item);

    /**
     * 行视图
     */
    View getView();
}
