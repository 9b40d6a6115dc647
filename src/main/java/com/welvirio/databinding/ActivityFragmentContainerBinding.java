/*
 * Exposes the views of the activity_fragment_container layout, a FrameLayout container and an
 * included toolbar binding, and offers static factories that either inflate that layout or wrap a
 * view tree already built from it, each returning the concrete binding.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

public abstract class ActivityFragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBaseContainer;

  @NonNull
  public final ToolbarMasterBinding incToolbar;

  protected ActivityFragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBaseContainer, ToolbarMasterBinding incToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBaseContainer = flBaseContainer;
    this.incToolbar = incToolbar;
    // Marks the included toolbar binding as contained in this one, so the toolbar's binding passes
    // are driven from this binding instead of standing as their own root.
    setContainedBinding(this.incToolbar);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component on; attachToRoot true adds the inflated tree to root,
    // while false uses root only for layout parameters and leaves attaching to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFragmentContainerBinding>inflateInternal(inflater, R.layout.activity_fragment_container, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so no parent layout parameters are applied
    // and the caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFragmentContainerBinding>inflateInternal(inflater, R.layout.activity_fragment_container, null, false, component);
  }

  public static ActivityFragmentContainerBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_fragment_container and wraps it using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFragmentContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityFragmentContainerBinding)bind(component, view, R.layout.activity_fragment_container);
  }
}
