/*
 * Fills in the view binding its parent declares. onCreate registers this fragment with its own
 * notifier, onCreateView inflates the dialog layout, and onViewCreated fires the notifier, which
 * calls onViewChanged to look up the three views and route both button clicks to the parent's
 * click method. onDestroyView drops the references, and the static builder creates instances
 * carrying the builder's arguments.
 */
package com.talvovan.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvovan.turnright.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ConfirmationPasswordDialog_
    extends ConfirmationPasswordDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's so the registration in init_ lands
        // on it, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment's default onCreateView returns null, so the layout is inflated here
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_confirmation_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views after its hierarchy is destroyed;
        // internalFindViewById then returns null.
        contentView_ = null;
        mPasswordView = null;
        mCancleButton = null;
        mEnterView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, since lookups go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConfirmationPasswordDialog_.FragmentBuilder_ builder() {
        return new ConfirmationPasswordDialog_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type surfaces as a ClassCastException at the
        // caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPasswordView = ((EditText) hasViews.internalFindViewById(R.id.mPasswordView));
        mCancleButton = ((Button) hasViews.internalFindViewById(R.id.mCancleButton));
        mEnterView = ((Button) hasViews.internalFindViewById(R.id.mEnterView));
        // Listeners are attached only to views the layout actually contains.
        if (mCancleButton!= null) {
            mCancleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmationPasswordDialog_.this.click(view);
                }

            });
        }
        if (mEnterView!= null) {
            mEnterView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmationPasswordDialog_.this.click(view);
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConfirmationPasswordDialog_.FragmentBuilder_, ConfirmationPasswordDialog>
    {


        @Override
        public ConfirmationPasswordDialog build() {
            // Arguments gathered by the builder become the fragment's arguments; the result is
            // typed as the parent.
            ConfirmationPasswordDialog_ fragment_ = new ConfirmationPasswordDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
