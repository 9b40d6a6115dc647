/*
 * Exposes the two views of the activity_ministry_role layout as typed fields and provides static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument fills in DataBindingUtil's default component and delegates
 * to the overload that takes one. That overload hands the layout id to ViewDataBinding, and the
 * concrete subclass then locates the views and fills both fields through the protected
 * constructor.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;

public abstract class ActivityMinistryRoleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final RecyclerView rvMinistryRole;

  /**
   * _localFieldCount tells ViewDataBinding how many observed slots to reserve;
   * ActivityMinistryRoleBindingImpl passes 0 because it watches nothing.
   */
  protected ActivityMinistryRoleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnContinue, RecyclerView rvMinistryRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.rvMinistryRole = rvMinistryRole;
  }

  @NonNull
  public static ActivityMinistryRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMinistryRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMinistryRoleBinding>inflateInternal(inflater, R.layout.activity_ministry_role, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMinistryRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMinistryRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the layout is inflated without parent layout parameters and
    // is not attached anywhere.
    return ViewDataBinding.<ActivityMinistryRoleBinding>inflateInternal(inflater, R.layout.activity_ministry_role, null, false, component);
  }

  public static ActivityMinistryRoleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMinistryRoleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_ministry_role, since the lookup is
    // keyed by that layout id.
    return (ActivityMinistryRoleBinding)bind(component, view, R.layout.activity_ministry_role);
  }
}
