/*
 * Exposes the views of the activity_gallery_detail layout, an included gallery toolbar binding and
 * a ViewPager, with static factories that inflate that layout or wrap a view already inflated from
 * it.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

public abstract class ActivityGalleryDetailBinding extends ViewDataBinding {
  @NonNull
  public final GalleryToolbarBinding galleryToolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager vpGallery;

  protected ActivityGalleryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GalleryToolbarBinding galleryToolbar, androidx.viewpager.widget.ViewPager vpGallery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryToolbar = galleryToolbar;
    // Registers the included toolbar as part of this binding, so its bindings run from this
    // binding's pass.
    setContainedBinding(this.galleryToolbar);
    this.vpGallery = vpGallery;
  }

  @NonNull
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new tree is added to
    // root or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGalleryDetailBinding>inflateInternal(inflater, R.layout.activity_gallery_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout is inflated detached and the caller is responsible for
    // placing the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGalleryDetailBinding>inflateInternal(inflater, R.layout.activity_gallery_detail, null, false, component);
  }

  public static ActivityGalleryDetailBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from activity_gallery_detail, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGalleryDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityGalleryDetailBinding)bind(component, view, R.layout.activity_gallery_detail);
  }
}
