/*
 * Subclass of DialogLoading that binds its view and posts text updates to the UI thread. onCreate
 * registers this instance with its own notifier. onCreateView inflates the loading layout when the
 * parent returns no view. onViewCreated then triggers onViewChanged, which finds the text view and
 * runs init. onDestroyView drops the view references. setProgressText hands the parent's method to
 * the UI thread, and builder() creates instances with arguments attached.
 */
package com.talvovan.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
@Deprecated
public final class DialogLoading_ extends DialogLoading
        implements HasViews, OnViewChangedListener {

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogLoading> {

        @Override
        public DialogLoading build() {
            DialogLoading_ fragment_ = new DialogLoading_();
            fragment_.setArguments(args);

            return fragment_;
        }
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so that registration attaches to this
        // fragment's notifier. The earlier notifier is then restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until a content view exists and again after onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflate the layout for this fragment
            contentView_ = inflater.inflate(R.layout.dialog_loading, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references means that text set later is only stored, not written to a
        // destroyed view.
        contentView_ = null;
        mProgressText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding the text view before calling init lets init apply text that was stored before
        // the view existed.
        mProgressText = (TextView) hasViews.internalFindViewById(R.id.mProgressText);
        init();
    }

    @Override
    public void setProgressText(final String msg) {
        // Runs the parent's setter on the UI thread with no delay, so callers on any thread can
        // update the text.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogLoading_.super.setProgressText(msg);
            }
        }, 0L);
    }

}
