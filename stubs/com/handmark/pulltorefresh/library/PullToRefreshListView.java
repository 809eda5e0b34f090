/*
 * Stand-in for the PullToRefresh library's list widget (com.handmark.pulltorefresh.library),
 * which no Maven registry serves. Written from this project's callers only.
 *
 * Wraps a real ListView. The list keeps one header row (the "refreshing" label), so adapter
 * item n is at list position n + 1 in item clicks, as the callers' "position - 1" expects.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (divider, selector, ...) style the inner list.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(mStartHolder, null, false);
        return listView;
    }

    @Override
    protected boolean holdsStartLabel() {
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
