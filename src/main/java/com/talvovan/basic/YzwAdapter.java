/*
 * Generic view-holder adapter over a fixed, non-null list. For a fresh row it asks the subclass
 * for a holder, builds the row view through the abstract getView(V, LayoutInflater) and stores the
 * holder in the view's tag. For a recycled row it reads the holder back from the tag. In both
 * cases setData then fills the holder with the row's item and position.
 */
package com.talvovan.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// 适合BaseAdapter的ViewHolder写法的通用封装
public abstract class YzwAdapter<T, V> extends BaseAdapter {
    private Context mContext;
    private List<T> mList;
    private LayoutInflater mLayoutInflater;

    public YzwAdapter(Context context, List<T> mlist) {
        // Both arguments are required. The list reference itself is kept, so its current size
        // drives getCount.
        if (context == null) {
            throw new NullPointerException("Context  is null!");
        }
        if (mlist == null) {
            throw new NullPointerException("List is null!");
        }
        this.mContext = context;
        this.mList = mlist;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V honderView = null;
        // The item is read before the recycle check, so a position outside the list throws
        // IndexOutOfBoundsException.
        T bean = mList.get(position);
        if (convertView == null) {
            honderView = getHonder();
            convertView = getView(honderView, mLayoutInflater);
            convertView.setTag(honderView);
        } else {
            honderView = (V) convertView.getTag();
        }

        setData(honderView, bean, position);

        return convertView;
    }

    public abstract V getHonder();

    /**
     * This is not the adapter's getView: the overload only builds the view for a new holder and is
     * called once per created row.
     */
    public abstract View getView(V honder, LayoutInflater mLayoutInflater);

    public abstract void setData(V honder, T bean, int position);

}
