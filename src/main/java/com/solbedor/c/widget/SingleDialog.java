/*
 * An abstract AlertDialog that lists items as radio rows under a title. Subclasses decide which
 * row is checked through isCheck and react to a pick through onChecked. The list and title are
 * bound in onCreate, so nothing is built until the dialog is first created. Tapping a row calls
 * onChecked with its position and item, then dismisses.
 */
package com.solbedor.c.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovan.turnright.R;
import com.solbedor.c.adapter.XtRecyclerAdapter;

import java.util.List;

public abstract class SingleDialog<T extends SingleDialog.OnItem> extends AlertDialog {

    private String title;
    private List<T> list;
    private TextView titleTxt;
    private RecyclerView recyclerView;
    private XtRecyclerAdapter<T> recyclerAdapter;

    public SingleDialog(Context context, String title, List<T> list) {
        // Applies the Dialog_Default style from the app's resources.
        super(context, R.style.Dialog_Default);
        this.title = title;
        this.list = list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_single);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The inner adapter forwards each bind to the dialog's own convert, so a subclass that
        // overrides convert changes every row.
        recyclerAdapter = new XtRecyclerAdapter<T>(R.layout.dialog_single_item, this.list) {

            @Override
            protected void convert(BaseViewHolder bViewHolder, T t) {
                SingleDialog.this.convert(bViewHolder, t);
            }
        };
        recyclerView.setAdapter(this.recyclerAdapter);
        titleTxt.setText(this.title);
    }

    protected void convert(BaseViewHolder bViewHolder, T t) {
        // Hides the divider on the last row only.
        bViewHolder.setVisible(R.id.line, bViewHolder.getAdapterPosition() != list.size() - 1);
        // isCheck is asked on every bind, so the radio always reflects the subclass's state rather
        // than any earlier tap.
        bViewHolder.setChecked(R.id.nameRadio, isCheck(bViewHolder, t));
        bViewHolder.setText(R.id.nameRadio, t.getItmeValue());
        // onChecked runs before dismiss, so the subclass sees the pick while the dialog is still
        // showing.
        bViewHolder.getView(R.id.nameRadio).setOnClickListener(view -> {
            onChecked(bViewHolder.getAdapterPosition(), t);
            dismiss();
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Called for each row bind with its holder and item. Returning true shows that row's radio as
     * checked.
     */
    public abstract boolean isCheck(BaseViewHolder bViewHolder, T t);

    /**
     * index is the adapter position read at tap time.
     */
    public abstract void onChecked(int index, T t);

    public interface OnItem {

        /**
         * Gives the text shown for the item in this dialog and in the popup list windows.
         */
        CharSequence getItmeValue();

    }

}
