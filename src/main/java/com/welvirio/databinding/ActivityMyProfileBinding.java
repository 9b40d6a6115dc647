/*
 * Holds typed references to every id'd view of the profile layout, plus the included toolbar
 * binding, and provides static factories that either inflate that layout or attach to an existing
 * view. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload
 * ends in ViewDataBinding.bind, each with R.layout.activity_my_profile, so that layout id selects
 * the concrete subclass that locates the views. The overloads that take a component are
 * deprecated; the others pass DataBindingUtil's default component. The constructor only stores the
 * references it receives and registers the toolbar include.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityMyProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnChangePassword;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final CircleImageView civUserProfile;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etLastName;

  /**
   * This is the binding of the included toolbar layout rather than a view; the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivEditImage;

  @NonNull
  public final AppCompatImageView ivLinkFacebook;

  @NonNull
  public final AppCompatImageView ivLinkGoogle;

  @NonNull
  public final LinearLayout lenFacebookLink;

  @NonNull
  public final LinearLayout lenGoogleLink;

  @NonNull
  public final ScrollView scrollMyProfile;

  @NonNull
  public final AppCompatTextView tvEmail;

  protected ActivityMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnChangePassword, AppCompatButton btnSave, CircleImageView civUserProfile,
      AppCompatEditText etFirstName, AppCompatEditText etLastName, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivEditImage, AppCompatImageView ivLinkFacebook,
      AppCompatImageView ivLinkGoogle, LinearLayout lenFacebookLink, LinearLayout lenGoogleLink,
      ScrollView scrollMyProfile, AppCompatTextView tvEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePassword = btnChangePassword;
    this.btnSave = btnSave;
    this.civUserProfile = civUserProfile;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.incToolbar = incToolbar;
    // Registers the include as a child of this binding so that change notifications from it are
    // delivered to this binding's field-change handling.
    setContainedBinding(this.incToolbar);
    this.ivEditImage = ivEditImage;
    this.ivLinkFacebook = ivLinkFacebook;
    this.ivLinkGoogle = ivLinkGoogle;
    this.lenFacebookLink = lenFacebookLink;
    this.lenGoogleLink = lenGoogleLink;
    this.scrollMyProfile = scrollMyProfile;
    this.tvEmail = tvEmail;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_my_profile tree, because that layout
   * id is what selects the binding class for the cast below.
   */
  public static ActivityMyProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyProfileBinding)bind(component, view, R.layout.activity_my_profile);
  }
}
