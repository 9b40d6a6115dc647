/*
 * Exposes the views of activity_my_invite_codes as typed fields: the included toolbar's binding, a
 * list inside a SwipeRefreshLayout and an empty-state text. Static factories either inflate that
 * layout or attach to a view already inflated from it. The overloads without a component argument
 * fill in DataBindingUtil's default component and delegate to the ones that take it, which hand
 * the layout id to ViewDataBinding. The concrete subclass fills every field through the protected
 * constructor, which also registers the toolbar binding as a child.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvirio.R;

public abstract class ActivityMyInviteCodesBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included toolbar layout rather than a view; the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * A SwipeRefreshLayout from androidx; callers attach the refresh listener and clear its spinner
   * themselves.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshItems;

  @NonNull
  public final AppCompatTextView tvNoData;

  protected ActivityMyInviteCodesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToolbarMasterBinding incToolbar, RecyclerView rvContent,
      SwipeRefreshLayout swipeRefreshItems, AppCompatTextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incToolbar = incToolbar;
    // Registers the toolbar as a contained binding so that rebind requests from the toolbar go
    // through this binding; it must come after the field is assigned.
    setContainedBinding(this.incToolbar);
    this.rvContent = rvContent;
    this.swipeRefreshItems = swipeRefreshItems;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static ActivityMyInviteCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyInviteCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyInviteCodesBinding>inflateInternal(inflater, R.layout.activity_my_invite_codes, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyInviteCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyInviteCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller decides where the root view
    // goes.
    return ViewDataBinding.<ActivityMyInviteCodesBinding>inflateInternal(inflater, R.layout.activity_my_invite_codes, null, false, component);
  }

  public static ActivityMyInviteCodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyInviteCodesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_my_invite_codes, because the lookup is
    // keyed by that layout id.
    return (ActivityMyInviteCodesBinding)bind(component, view, R.layout.activity_my_invite_codes);
  }
}
