/*
 * Base list adapter whose row objects are of the second type argument K. Each new row is built
 * reflectively through K's static build(Context) and kept in the view's tag. On every call the row
 * is rebound to its item through bindData. The data list is optional: with none set, the adapter
 * reports zero rows.
 */
package com.talvovan.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvovan.util.SysLog;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class EsayAdapter<T extends AdapterData, K extends AdapterView<T>>
        extends BaseAdapter {
    private Context mContext;
    private List<T> mListData;

    public EsayAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    public void setList(List<T> mListData) {
        this.mListData = mListData;
        // Keeps the caller's list reference and tells attached views that the old data set is no
        // longer valid.
        notifyDataSetInvalidated();
    }

    public List<T> getList() {
        return this.mListData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
            })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K value = null;
        if (convertView == null) {
            // K is read from the direct generic superclass, so it only resolves when a concrete
            // subclass names both type arguments. For example, class XAdapter extends
            // EsayAdapter<Item, ItemView> yields ItemView.
            try {
                // build the item view through the static build(Context) of the second type argument
                value = (K) ((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]).getDeclaredMethod(
                                "build", Context.class).invoke(null, mContext);
                convertView = value.getView();
                convertView.setTag(value);
            } catch (Exception e) {
                SysLog.printStackTrace(e);
            }
        } else {
            // A recycled row reuses the K stored in its tag instead of building another.
            value = (K) convertView.getTag();
        }
        value.bindData(position, getItem(position));
        return convertView;
    }

}
