/*
 * Exposes the views of the activity_gallery_view layout: an AppCompatButton, an included toolbar
 * binding, a RecyclerView and a text view. Static factories either inflate the layout, optionally
 * into a parent, or wrap a view tree already built from it.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;

public abstract class ActivityGalleryViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRateGame;

  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final RecyclerView rvCommon;

  @NonNull
  public final AppCompatTextView tvNoData;

  /**
   * Parameters follow the fields' alphabetical order, not their position in the layout, so a
   * caller must pass the views in exactly this order.
   */
  protected ActivityGalleryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRateGame, ToolbarMasterBinding incToolbar, RecyclerView rvCommon,
      AppCompatTextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRateGame = btnRateGame;
    this.incToolbar = incToolbar;
    // Only the toolbar is a nested binding, so it alone is registered as contained; the other
    // three fields are plain views.
    setContainedBinding(this.incToolbar);
    this.rvCommon = rvCommon;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static ActivityGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout parameters
    // and leaves attaching to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGalleryViewBinding>inflateInternal(inflater, R.layout.activity_gallery_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGalleryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the inflate call with no parent and attachToRoot false, passing the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGalleryViewBinding>inflateInternal(inflater, R.layout.activity_gallery_view, null, false, component);
  }

  public static ActivityGalleryViewBinding bind(@NonNull View view) {
    // Wraps a view tree inflated from activity_gallery_view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGalleryViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityGalleryViewBinding)bind(component, view, R.layout.activity_gallery_view);
  }
}
