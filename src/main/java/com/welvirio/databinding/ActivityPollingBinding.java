/*
 * Holds typed references for the polling screen: the bottom tool include, the toolbar include, an
 * orientation image, the answer list and the question text. Static factories inflate
 * R.layout.activity_polling or bind to an existing view of it. Two subclasses fill it, one per
 * layout variant, and each passes null for a reference that its variant lacks.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;

public abstract class ActivityPollingBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolBottomBinding bottom;

  /**
   * Null when built by ActivityPollingBindingLandImpl.
   */
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  /**
   * Null when built by ActivityPollingBindingImpl, so callers must check it before use.
   */
  @NonNull
  public final AppCompatImageView ivChangeOrientation;

  @NonNull
  public final RecyclerView rvAnswer;

  @NonNull
  public final AppCompatTextView tvQuestion;

  protected ActivityPollingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolBottomBinding bottom, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivChangeOrientation, RecyclerView rvAnswer, AppCompatTextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    // Both includes are registered as child bindings so that their change notifications reach this
    // binding.
    setContainedBinding(this.bottom);
    this.incToolbar = incToolbar;
    setContainedBinding(this.incToolbar);
    this.ivChangeOrientation = ivChangeOrientation;
    this.rvAnswer = rvAnswer;
    this.tvQuestion = tvQuestion;
  }

  @NonNull
  public static ActivityPollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the inflated tree is
    // added to it.
    return ViewDataBinding.<ActivityPollingBinding>inflateInternal(inflater, R.layout.activity_polling, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPollingBinding>inflateInternal(inflater, R.layout.activity_polling, null, false, component);
  }

  /**
   * The view must be the root of an activity_polling tree, or the cast in the two-argument form
   * fails.
   */
  public static ActivityPollingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPollingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPollingBinding)bind(component, view, R.layout.activity_polling);
  }
}
