/*
 * Shows a list of strings as a column of buttons in a focusable popup, with a separator layout
 * between neighbours, and reports a tap to one item-click listener before closing. The constructor
 * builds the content view through getView, which sets the container the buttons go into, so it
 * must run before initListView. Each button carries its list index as its tag. Tapping a button
 * routes through onItemClick with a null parent and that index as both position and id, and the
 * window dismisses itself whether or not a listener is set.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvovan.turnright.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 弹窗
 */
public class PopItem extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = BasePopWindow.class.getSimpleName();

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private LinearLayout mWindowListView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private List<String> mList;

    public PopItem(Context context, String[] array) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // getView assigns mWindowListView, so this call has to come before initListView;
        // getLayoutInflater returns the inflater set just above.
        setContentView(getView(getLayoutInflater()));

        // The array is copied into a new list, so later changes to the caller's array do not
        // change the buttons; a null array fails on length here.
        mList = new ArrayList<String>(array.length);
        Collections.addAll(mList, array);
        setFocusable(true);
        // A non-null background, together with focusability, lets the popup handle outside touches
        // and the back key itself.
        setBackgroundDrawable(new BitmapDrawable());

        initListView(mList);

        // Both dimensions wrap the content, so the window is sized to the button column.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 初始化选择内容
     *
     * @param list
     */
    private void initListView(List<String> list) {
        // Clearing first keeps a rebuild from stacking onto earlier buttons; a null or empty list
        // leaves the column empty.
        mWindowListView.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // A separator goes before every button except the first, so n items give n buttons and
            // n - 1 separators.
            if (i > 0) {
                mLayoutInflater.inflate(R.layout.item_line, mWindowListView);
            }
            Button mButton = new Button(mContext);
            mButton.setBackgroundResource(R.drawable.itemback_squareness_selector);
            mButton.setText(list.get(i));
            // The tag holds the list index that the click handler reads back, so the separators
            // between buttons do not shift it.
            mButton.setTag(i);
            mWindowListView.addView(mButton);

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=(Integer)v.getTag();
                    // No AdapterView exists here, so parent is null and the index is passed as
                    // both position and id; for the third item that is 2 and 2.
                    onItemClick(null,v,index,index);
                }
            });
        }
    }

    /**
     * 点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Besides returning the inflated layout, this keeps its list container in mWindowListView, and
     * initListView depends on that assignment.
     */
    public View getView(LayoutInflater mLayoutInflater) {
        View mView = mLayoutInflater.inflate(R.layout.widget_popitem, null);

        mWindowListView = (LinearLayout) mView.findViewById(R.id.mWindowListView);
        return mView;
    }


    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap still closes the window.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        this.dismiss();
    }
}
