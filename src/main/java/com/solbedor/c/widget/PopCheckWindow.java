/*
 * Shows a popup list of items with check boxes so the user can pick several. Checked rows are kept
 * as a set of adapter positions, not items. The constructor asks the callback's initCheck about
 * each item to fill that set, then init builds the views. Tapping a box toggles its position, and
 * the enter button passes the set to onEnter and dismisses. Every dismissal, including the one
 * after enter, reaches onCancle through the dismiss listener.
 */
package com.solbedor.c.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovan.turnright.R;
import com.solbedor.c.adapter.XtRecyclerAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopCheckWindow extends PopupWindow {

    protected Context context;
    protected View root;
    private RecyclerView recyclerView;
    private boolean isCancle;
    protected LayoutInflater layoutInflater;
    /**
     * Holds row positions, not items, so the positions are only meaningful against the list given
     * to the constructor. onEnter receives this same Set instance, not a copy.
     */
    Set<Integer> recyclerCheckList = new HashSet<>();
    List<? extends SingleDialog.OnItem> recyclerList;
    private XtRecyclerAdapter<? extends SingleDialog.OnItem> recyclerAdapter;
    private OnCallback onCallback;

    public PopCheckWindow(Context context, List<? extends SingleDialog.OnItem> list, boolean canCancel, OnCallback onCallback) {
        this.context = context;
        this.recyclerList = list;
        this.isCancle = canCancel;
        this.onCallback = onCallback;
        // Fills the set before init builds the adapter, so the first bind already shows the
        // initial checks. For example, three items where initCheck is true for indexes 0 and 2
        // give {0, 2}.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (onCallback.initCheck(i, list.get(i)))
                recyclerCheckList.add(i);
        }
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(context);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        root = layoutInflater.inflate(R.layout.popwindow_list, null);
        this.setContentView(root);
        // The cancel row is shown only when the window was built with canCancel true.
        root.findViewById(R.id.cancleGroup).setVisibility(this.isCancle ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.cancleBtn).setOnClickListener(v -> {
            this.dismiss();
        });
        root.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
        root.findViewById(R.id.enterBtn).setVisibility(View.VISIBLE);
        // onEnter runs before dismiss. Dismiss then fires the dismiss listener, so the callback
        // always receives onCancle right after onEnter.
        root.findViewById(R.id.enterBtn).setOnClickListener(v -> {
            this.onCallback.onEnter(this.recyclerCheckList);
            this.dismiss();
        });
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The unchecked cast is needed because the field has a wildcard type while the adapter is
        // typed on OnItem.
        recyclerAdapter = new XtRecyclerAdapter<SingleDialog.OnItem>(R.layout.dialog_multiple_item, (List<SingleDialog.OnItem>) this.recyclerList) {
            @Override
            protected void convert(BaseViewHolder bViewHolder, SingleDialog.OnItem tOnItem) {
                // Checked state is redrawn from the set on every bind, so a recycled row view
                // never keeps another row's check.
                bViewHolder.setChecked(R.id.nameBox, recyclerCheckList.contains(bViewHolder.getAdapterPosition()));
                // Hides the divider on the last row only. With 3 items, position 2 has no line.
                bViewHolder.setVisible(R.id.line, bViewHolder.getAdapterPosition() != recyclerList.size() - 1);
                bViewHolder.setText(R.id.nameBox, tOnItem.getItmeValue());
                // toggle the position in the checked set
                bViewHolder.getView(R.id.nameBox).setOnClickListener(view -> {
                    // The position is read when the box is tapped, not when the row is bound, so
                    // the toggle uses the row's current place.
                    if (recyclerCheckList.contains(bViewHolder.getAdapterPosition()))
                        recyclerCheckList.remove(bViewHolder.getAdapterPosition());
                    else
                        recyclerCheckList.add(bViewHolder.getAdapterPosition());
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        // Focus and a background drawable are set so the popup takes key input and is dismissed by
        // touches outside it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onCallback != null)
                    onCallback.onCancle();
            }
        });
    }

    @Override
    public void showAsDropDown(View parent) {
        // Ignores drop-down anchoring and places the popup with Gravity.FILL at offset 0,0 in the
        // parent's window.
        super.showAtLocation(parent, Gravity.FILL, 0, 0);
    }


    public interface OnCallback {

        /**
         * Called once per item, in list order, from the constructor. Returning true marks that
         * position as initially checked.
         */
        boolean initCheck(int position, Object item);

        void onCancle();

        /**
         * Receives the set of checked positions. Its iteration order is not defined because the
         * set is a HashSet.
         */
        void onEnter(Set<Integer> positions);

    }

}
