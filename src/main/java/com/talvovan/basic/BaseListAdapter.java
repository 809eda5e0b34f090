/*
 * Base adapter that holds the caller's list by reference. getCount treats a null list as empty,
 * item ids are the positions, and the framework getView is forwarded to an item-first getView that
 * subclasses implement. getItem expects a non-null list and a position below getCount.
 */
package com.talvovan.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表适配器, 直接使用调用者的 List (修改后调用 notifyDataSetChanged)
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes no parent, so subclasses inflate their rows without one.
        return getView(getItem(position), convertView, position);
    }

    public abstract View getView(T item, View convertView, int position);
}
