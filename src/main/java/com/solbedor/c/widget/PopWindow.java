/*
 * Shows a full-height popup list where a single tap picks one item. Tapping a row calls onClick
 * with the row's position and item, then dismisses. The dismiss listener calls onCancle on every
 * dismissal, so a pick is always followed by onCancle. The cancel row appears only when canCancel
 * is true. showAsDropDown is overridden to fill the parent's window rather than anchor below it.
 */
package com.solbedor.c.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovan.turnright.R;
import com.solbedor.c.adapter.XtRecyclerAdapter;

import java.util.List;

public class PopWindow extends PopupWindow {

    protected Context context;
    protected View root;
    private RecyclerView recyclerView;
    private boolean isCancle;
    protected LayoutInflater layoutInflater;
    List<? extends SingleDialog.OnItem> recyclerList;
    private XtRecyclerAdapter<? extends SingleDialog.OnItem> recyclerAdapter;
    OnCallback onCallback;


    public PopWindow(Context context, List<? extends SingleDialog.OnItem> recyclerList, boolean canCancel, OnCallback onCallback) {
        this.context = context;
        this.recyclerList = recyclerList;
        this.isCancle = canCancel;
        this.onCallback = onCallback;
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(context);
        // Unlike the check window, which wraps its content, this popup takes the full height.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        root = layoutInflater.inflate(R.layout.popwindow_list, null);
        this.setContentView(root);
        root.findViewById(R.id.cancleGroup).setVisibility(this.isCancle ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.cancleBtn).setOnClickListener(v -> this.dismiss());
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The unchecked cast bridges the wildcard-typed field to the adapter's OnItem type.
        recyclerAdapter = new XtRecyclerAdapter<SingleDialog.OnItem>(R.layout.popwindow_list_item, (List<SingleDialog.OnItem>) this.recyclerList) {
            @Override
            protected void convert(BaseViewHolder bViewHolder, SingleDialog.OnItem tOnItem) {
                // The divider is hidden only on the last row.
                bViewHolder.setVisible(R.id.line, bViewHolder.getAdapterPosition() != recyclerList.size() - 1);
                bViewHolder.setText(R.id.nameTxt, tOnItem.getItmeValue());
                // The whole row is the tap target. onClick runs before dismiss, so the callback
                // gets onClick first and then onCancle from the dismiss listener.
                bViewHolder.getView(R.id.itemView).setOnClickListener(view -> {
                    onCallback.onClick(bViewHolder.getAdapterPosition(), tOnItem);
                    PopWindow.this.dismiss();
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires for every dismissal: cancel button, outside touch, or after a row tap.
                if (onCallback != null)
                    onCallback.onCancle();
            }
        });
    }

    @Override
    public void showAsDropDown(View parent) {
        // 显示窗口
        super.showAtLocation(parent, Gravity.FILL, 0, (int) 0);

    }


    public interface OnCallback {

        /**
         * position is the adapter position read at tap time.
         */
        void onClick(int position, SingleDialog.OnItem item);

        void onCancle();
    }

}
