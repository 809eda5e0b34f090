/*
 * Shows a centred popup with a column of string buttons between separators, plus a cancel button
 * and an outside area that both close it. Both constructors turn their input into mList and build
 * the buttons with initListView, which relies on getView having set mWindowListView. A button tap
 * finds its list index from its place among the column's children and replaces the view's tag with
 * the item text. It passes both to the optional listener and then dismisses. The first and last
 * buttons get rounded-corner backgrounds, or a fully rounded one when there is a single item.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.turnright.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗
 */
public class PopWindow extends BasePopWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = PopWindow.class.getSimpleName();

    private LinearLayout mWindowListView;
    private Button mCancleButton;
    private View mOutSideView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private List<String> mList;

    public PopWindow(Context context, List<String> list) {
        super(context);

        // The list is kept as given, not copied. Later edits by the caller change what onItemClick
        // reports but not the buttons already built.
        mList = list;
        initListView(mList);
    }

    public PopWindow(Context context, String[] array) {
        super(context);

        // Copies the array into a fresh list; a null array fails on length.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        mList = list;
        initListView(mList);
    }

    @Deprecated
    private BaseAdapter mWindowListViewAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hondler mHondler;
            if (convertView == null) {
                mHondler = new Hondler();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_popwindow_item, null);
                mHondler.itemMsg = (TextView) convertView.findViewById(R.id.mWindowListViewItemMsg);
                convertView.setTag(mHondler);
            } else {
                mHondler = (Hondler) convertView.getTag();
            }

            mHondler.itemMsg.setText(mList.get(position));

            return convertView;
        }

        class Hondler {
            public TextView itemMsg;
        }
    };


    private void initListView(List<String> list) {
        // Clears first so the column holds only this list. A null or empty list returns before the
        // corner step below, which would otherwise read a missing first child.
        mWindowListView.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                mLayoutInflater.inflate(R.layout.item_line, mWindowListView);
            }
            // Inflating with a root attaches the button and returns the root, so the new button is
            // fetched as the last child.
            mLayoutInflater.inflate(R.layout.item_button, mWindowListView);
            Button mButton = (Button) mWindowListView.getChildAt(mWindowListView.getChildCount() - 1);
            mButton.setBackgroundResource(R.drawable.itemback_squareness_selector);
            mButton.setText(list.get(i));
            mButton.setTag(i);

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children alternate button and separator, so buttons sit at even indices: the
                    // third button is child 4, and 4 / 2 gives index 2, assuming each separator
                    // adds one child.
                    int index=mWindowListView.indexOfChild(v) / 2;
                    onItemClick(null,v,index,index);
                }
            });
        }

        // With one item that button is both first and last, so it gets a fully rounded background.
        // Otherwise the first button rounds its top and the last its bottom; the last child is
        // always a button because separators only come before buttons.
        if (list.size() == 1) {
            ((Button)mWindowListView.getChildAt(0)).setBackgroundResource(R.drawable.itemback_circular_selector);
        } else {
            ((Button) mWindowListView.getChildAt(0)).setBackgroundResource(R.drawable.itemback_topcircular_selector);
            ((Button) mWindowListView.getChildAt(mWindowListView.getChildCount() - 1)).setBackgroundResource(R.drawable.itemback_bottomcircular_selector);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PopWindow setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            if (view != null) {
                // For the listener, the tag becomes the item text. The earlier Integer tag is not
                // needed, since the index comes from the child position.
                view.setTag(mList.get(position));
            }
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        dismiss();
    }


    public void show(View anchor) {
        // The anchor supplies the window to show in; the popup is centred with no offset.
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public View getView(LayoutInflater mLayoutInflater) {
        View mView = mLayoutInflater.inflate(R.layout.widget_popwindow, null);

        mWindowListView = (LinearLayout) mView.findViewById(R.id.mWindowListView);
        mCancleButton = (Button) mView.findViewById(R.id.mCancleButton);
        mOutSideView = mView.findViewById(R.id.mOutSideView);

        mCancleButton.setOnClickListener(this);
        mOutSideView.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Every registered view, cancel button or outside area, simply closes the window.
        dismiss();
    }
}
