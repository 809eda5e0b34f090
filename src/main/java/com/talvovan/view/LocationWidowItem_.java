/*
 * Builds the views of LocationWidowItem. Each constructor registers the instance with its own
 * view-change notifier. onFinishInflate inflates location_window_item once and fires that
 * notifier, so onViewChanged can look up mLocationName. The static build methods construct an
 * instance and call onFinishInflate directly, so rows created in code also get their children.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationWidowItem_
  extends LocationWidowItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Prevents inflating twice when onFinishInflate runs both from XML inflation and from build.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public LocationWidowItem_(Context context) {
    super(context);
    init_();
  }

  public LocationWidowItem_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public LocationWidowItem_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static LocationWidowItem build(Context context, AttributeSet attrs, int defStyle) {
    LocationWidowItem_ instance = new LocationWidowItem_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.location_window_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier the static current one so the registration lands on it. The
    // previous notifier is then restored, so any enclosing notifier is unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // An unchecked cast to whatever view type the caller expects.
    return ((T) findViewById(id));
  }

  public static LocationWidowItem build(Context context, AttributeSet attrs) {
    LocationWidowItem_ instance = new LocationWidowItem_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static LocationWidowItem build(Context context) {
    LocationWidowItem_ instance = new LocationWidowItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mLocationName = ((CheckBox) hasViews.internalFindViewById(R.id.mLocationName));
  }

}
