/*
 * Base for RecyclerView adapters that bind items of type T with the quick adapter's standard view
 * holder and one item layout.
 */
package com.solbedor.c.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class XtRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public XtRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
