/*
 * Exposes the views of the activity_generate_name layout: two included bindings, bottom and
 * incToolbar, and eight views, among them a RipplePulseLayout inside a RelativeLayout, a
 * RecyclerView, and several text and image views. Static factories inflate the layout, optionally
 * into a parent, or wrap an existing view tree, each returning the concrete binding.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.welvirio.R;

public abstract class ActivityGenerateNameBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolBottomBinding bottom;

  @NonNull
  public final AppCompatTextView btnGenerate;

  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivChangeOrientation;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final RipplePulseLayout layoutRipplePulse;

  @NonNull
  public final RelativeLayout rlCircle;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvResult;

  /**
   * Parameters follow the fields' alphabetical order, not their layout order; a caller must pass
   * the ten values in exactly this order, as the subclass does when it hands over its slots.
   */
  protected ActivityGenerateNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolBottomBinding bottom, AppCompatTextView btnGenerate, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivChangeOrientation, AppCompatImageView ivReset,
      RipplePulseLayout layoutRipplePulse, RelativeLayout rlCircle, RecyclerView rvHistory,
      AppCompatTextView tvHistory, AppCompatTextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    // Both included bindings are registered as contained, bottom first and then incToolbar, so
    // each runs its binding passes under this binding instead of as a separate root.
    setContainedBinding(this.bottom);
    this.btnGenerate = btnGenerate;
    this.incToolbar = incToolbar;
    setContainedBinding(this.incToolbar);
    this.ivChangeOrientation = ivChangeOrientation;
    this.ivReset = ivReset;
    this.layoutRipplePulse = layoutRipplePulse;
    this.rlCircle = rlCircle;
    this.rvHistory = rvHistory;
    this.tvHistory = tvHistory;
    this.tvResult = tvResult;
  }

  @NonNull
  public static ActivityGenerateNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot true adds the tree to root, while false only
    // borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenerateNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGenerateNameBinding>inflateInternal(inflater, R.layout.activity_generate_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGenerateNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and attachToRoot false, so the caller must attach the
    // returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenerateNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGenerateNameBinding>inflateInternal(inflater, R.layout.activity_generate_name, null, false, component);
  }

  public static ActivityGenerateNameBinding bind(@NonNull View view) {
    // Wraps a view tree built from activity_generate_name, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGenerateNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityGenerateNameBinding)bind(component, view, R.layout.activity_generate_name);
  }
}
