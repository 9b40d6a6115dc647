/*
 * Exposes the views of activity_my_filters as typed fields, including the nested binding of the
 * included toolbar, and offers static factories that inflate that layout or attach to an existing
 * view. The overloads without a component argument supply DataBindingUtil's default component and
 * delegate to the ones that take it, which pass the layout id to ViewDataBinding. The concrete
 * subclass locates the views and fills every field through the protected constructor. That
 * constructor also registers the toolbar binding as a child of this one.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;

public abstract class ActivityMyFiltersBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnGames;

  @NonNull
  public final AppCompatButton btnIcebreakers;

  /**
   * Holds the binding of the included toolbar layout rather than a plain view; the toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final RelativeLayout rlFilterContent;

  @NonNull
  public final RecyclerView rvMyFilters;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final TextView tvNoData;

  /**
   * ActivityMyFiltersBindingImpl passes 1 for _localFieldCount, which reserves the single observed
   * slot it uses for the toolbar.
   */
  protected ActivityMyFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnGames, AppCompatButton btnIcebreakers, ToolbarMasterBinding incToolbar,
      RelativeLayout rlFilterContent, RecyclerView rvMyFilters, AppCompatTextView tvAdd,
      TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGames = btnGames;
    this.btnIcebreakers = btnIcebreakers;
    this.incToolbar = incToolbar;
    // Registers the toolbar as a contained binding so that rebind requests from the toolbar go
    // through this binding; it runs right after the field is assigned, so the field already holds
    // the child.
    setContainedBinding(this.incToolbar);
    this.rlFilterContent = rlFilterContent;
    this.rvMyFilters = rvMyFilters;
    this.tvAdd = tvAdd;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static ActivityMyFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyFiltersBinding>inflateInternal(inflater, R.layout.activity_my_filters, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller decides where the root view
    // goes.
    return ViewDataBinding.<ActivityMyFiltersBinding>inflateInternal(inflater, R.layout.activity_my_filters, null, false, component);
  }

  public static ActivityMyFiltersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyFiltersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_my_filters, because the lookup is
    // keyed by that layout id.
    return (ActivityMyFiltersBinding)bind(component, view, R.layout.activity_my_filters);
  }
}
