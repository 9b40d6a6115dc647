/*
 * Holds typed references for the polling result layout: the included toolbar binding, an
 * orientation image, the result list and the total-response text. Static factories inflate
 * R.layout.activity_polling_result through ViewDataBinding.inflateInternal or attach to an
 * existing view through ViewDataBinding.bind. That layout id selects the concrete subclass that
 * finds the views.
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

public abstract class ActivityPollingResultBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivChangeOrientation;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final AppCompatTextView tvTotalResponse;

  protected ActivityPollingResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToolbarMasterBinding incToolbar, AppCompatImageView ivChangeOrientation,
      RecyclerView rvResult, AppCompatTextView tvTotalResponse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incToolbar = incToolbar;
    // Registers the toolbar as a child binding so that its change notifications are routed to this
    // binding.
    setContainedBinding(this.incToolbar);
    this.ivChangeOrientation = ivChangeOrientation;
    this.rvResult = rvResult;
    this.tvTotalResponse = tvTotalResponse;
  }

  @NonNull
  public static ActivityPollingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's current default component; the overloads that take a component are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPollingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPollingResultBinding>inflateInternal(inflater, R.layout.activity_polling_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPollingResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPollingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached and without a parent, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<ActivityPollingResultBinding>inflateInternal(inflater, R.layout.activity_polling_result, null, false, component);
  }

  /**
   * The view must be the root of an activity_polling_result tree, or the cast in the two-argument
   * form fails.
   */
  public static ActivityPollingResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPollingResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPollingResultBinding)bind(component, view, R.layout.activity_polling_result);
  }
}
