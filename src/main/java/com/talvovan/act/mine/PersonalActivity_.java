/*
 * Extends PersonalActivity so that its views are bound by id, its clicks are wired, and selected
 * methods run on a chosen thread. onCreate swaps in this instance's OnViewChangedNotifier around
 * super.onCreate. setContentView then inflates the layout and fires onViewChanged, which looks up
 * each view, attaches listeners that forward to clickItem, and finally calls init. Helpers such as
 * showToast, showLoading and initView are posted to the main thread through UiThreadExecutor,
 * while doBack, updateUserMessage and getUserInfo are handed to BackgroundExecutor. The nested
 * IntentBuilder_ starts this activity from a Context, a platform Fragment or a support Fragment.
 */
package com.talvovan.act.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.EditUserMsgRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalActivity_ extends PersonalActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is current during onCreate; each setContentView
     * overload fires it, so onViewChanged runs after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while the superclass initialises, and
        // keeps the old one so it can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this activity with the notifier that is current at this point,
        // onViewChangedNotifier_, so the later notifyViewChanged reaches onViewChanged.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier before the layout is set, so later registrations
        // elsewhere go to whatever notifier was current before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged, so views are bound and init runs only
        // after super.onCreate has returned.
        setContentView(R.layout.act_personal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked: a view of another class fails with ClassCastException at the
        // caller's cast, not here, and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass has installed the layout means findViewById can see the
        // new views; calling any setContentView overload again rebinds every field and calls init
        // once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The returned builder launches PersonalActivity_ itself, the class whose onViewChanged binds
     * the views, through startForResult or the inherited start methods.
     */
    public static PersonalActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalActivity_.IntentBuilder_(context);
    }

    public static PersonalActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalActivity_.IntentBuilder_(fragment);
    }

    public static PersonalActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the resource id of the same name; an id absent from
        // act_personal leaves its field null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mItemNameValue = ((TextView) hasViews.internalFindViewById(R.id.mItemNameValue));
        mItemBirthdayValue = ((TextView) hasViews.internalFindViewById(R.id.mItemBirthdayValue));
        mItemSexValue = ((TextView) hasViews.internalFindViewById(R.id.mItemSexValue));
        mItemHeaderValue = ((ImageView) hasViews.internalFindViewById(R.id.mItemHeaderValue));
        mItemHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemHeader));
        mItemName = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemName));
        mItemBirthday = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemBirthday));
        mItemSex = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemSex));
        // Each listener is attached only when its view was found; all five forward the clicked
        // view to clickItem.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PersonalActivity_ .this.clickItem(view);
                }

            }
            );
        }
        if (mItemHeader!= null) {
            mItemHeader.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PersonalActivity_ .this.clickItem(view);
                }

            }
            );
        }
        if (mItemSex!= null) {
            mItemSex.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PersonalActivity_ .this.clickItem(view);
                }

            }
            );
        }
        if (mItemName!= null) {
            mItemName.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PersonalActivity_ .this.clickItem(view);
                }

            }
            );
        }
        if (mItemBirthday!= null) {
            mItemBirthday.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PersonalActivity_ .this.clickItem(view);
                }

            }
            );
        }
        // init is called last, after every field is assigned and every listener attached, so it
        // can rely on the bound views.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts the superclass handler to the main thread with no delay, so it runs there even
        // when called from a background task such as getUserInfo.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.onApiException(ex);
            }

        }, 0);
    }

    @Override
    public void showToast(final String content) {
        // As in the other UiThreadExecutor wrappers, the superclass method is scheduled on the
        // main thread, and the argument is held in a final local so the Runnable can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.showToast(content);
            }

        }, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.showLoading(msg);
            }

        }, 0);
    }

    @TargetApi(11)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.closeLoading();
            }

        }, 0);
    }

    @Override
    public void fullScreen(final boolean bl_bar) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.fullScreen(bl_bar);
            }

        }, 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.apiException(e);
            }

        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0);
    }

    @Override
    void initView() {
        // initView is also routed to the main thread, so a call from a background thread is moved
        // there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalActivity_.super.initView();
            }

        }, 0);
    }

    @Override
    protected void doBack() {
        // doBack runs the superclass version on a BackgroundExecutor thread without delay, and the
        // caller does not wait for it to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PersonalActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any Throwable from the superclass work, checked or not, goes to the default
                    // uncaught exception handler with the worker thread instead of staying inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateUserMessage(final EditUserMsgRequest data) {
        // The superclass updateUserMessage receives the same request object but runs off the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PersonalActivity_.super.updateUserMessage(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getUserInfo(final String userId) {
        // getUserInfo follows the same pattern: userId is captured, the superclass call happens on
        // a background thread, and failures are routed as in doBack.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PersonalActivity_.super.getUserInfo(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds an Intent that targets PersonalActivity_ and remembers which kind of caller created
     * it, because startForResult must deliver the result to that caller.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PersonalActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; both stay null when
         * the builder is made from a Context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PersonalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Context comes from fragment.getActivity(), while the fragment itself is kept so
            // the result is routed back to it.
            super(fragment.getActivity(), PersonalActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in order: support fragment first, then platform fragment, then the
            // Context, and the first match launches.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Only JELLY_BEAN (API 16) and above accept the options Bundle lastOptions;
                    // older devices launch without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat, which passes the options
                    // along where the platform supports them.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity Context cannot receive results, so requestCode is unused
                        // here; for example, a builder made from an application Context with
                        // requestCode 7 just opens the screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The PostActivityStarter wraps the builder's Context and is returned whichever branch
            // launched.
            return new PostActivityStarter(context);
        }

    }

}
