/*
 * Grid adapter for home-screen entries. Callers build DoMainBean items with createDoMainBean and
 * pass the list to the base adapter. getView fills each cell with an icon, a name and a count
 * badge. Cells are reused through convertView, so every bind sets all three views again.
 */
package com.talvovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.basic.BaseListAdapter;
import com.talvovan.turnright.R;

import java.util.List;

/**
 * 首页功能入口的宫格适配器: 图标、名称和数量角标 (0 不显示)
 */
public class DoMainAdapter extends BaseListAdapter<DoMainAdapter.DoMainBean> {

    public DoMainAdapter(Context context, List<DoMainBean> list) {
        super(context, list);
    }

    /**
     * Only builds the bean. The caller must add it to the list given to the constructor and then
     * notify the adapter.
     */
    public DoMainBean createDoMainBean(int icon, String name, int badge) {
        DoMainBean bean = new DoMainBean();
        bean.icon = icon;
        bean.name = name;
        bean.badge = badge;
        return bean;
    }

    @Override
    public View getView(DoMainBean item, View convertView, int position) {
        if (convertView == null) {
            // Inflated without a parent, so the item root's layout params are not applied by the
            // inflater.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_domain, null);
        }
        ((ImageView) convertView.findViewById(R.id.mDoMainIcon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.mDoMainName)).setText(item.name);
        TextView badgeView = (TextView) convertView.findViewById(R.id.mDoMainBadge);
        badgeView.setText(Integer.toString(item.badge));
        // Visibility is set on every bind because reused cells keep their last state. A badge of 3
        // shows "3"; a badge of 0 or less hides the view.
        badgeView.setVisibility(item.badge > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class DoMainBean {
        public int icon;
        public String name;
        public int badge;
    }
}
