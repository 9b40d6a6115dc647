/*
 * Declares the typed view handles for the random-number screen and the factory methods that create
 * or attach its binding. Two included bindings, bottom and incToolbar, are stored, and this
 * binding is set as the container of each; the rest are plain view references. Concrete subclasses
 * fill the fields for each layout variant and pass null where a variant lacks a view. The inflate
 * and bind overloads without a component forward the default component to deprecated overloads
 * that name activity_random_number.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.welvirio.R;

public abstract class ActivityRandomNumberBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolBottomBinding bottom;

  @NonNull
  public final AppCompatTextView btnGenerate;

  @NonNull
  public final AppCompatEditText etMaxNumber;

  @NonNull
  public final AppCompatEditText etMinNumber;

  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivChangeOrientation;

  @NonNull
  public final AppCompatImageView ivReset;

  /**
   * A pulse-animation container from the ripplepulsebackground library, held like any other view.
   */
  @NonNull
  public final RipplePulseLayout layoutRipplePulse;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SwitchCompat swRepeat;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvResult;

  protected ActivityRandomNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolBottomBinding bottom, AppCompatTextView btnGenerate, AppCompatEditText etMaxNumber,
      AppCompatEditText etMinNumber, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivChangeOrientation, AppCompatImageView ivReset,
      RipplePulseLayout layoutRipplePulse, RecyclerView rvHistory, SwitchCompat swRepeat,
      AppCompatTextView tvHistory, AppCompatTextView tvResult) {
    // The shown implementations pass 2 here, one observed slot per included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    // Each included binding gets this binding as its container right after it is assigned.
    setContainedBinding(this.bottom);
    this.btnGenerate = btnGenerate;
    this.etMaxNumber = etMaxNumber;
    this.etMinNumber = etMinNumber;
    this.incToolbar = incToolbar;
    setContainedBinding(this.incToolbar);
    this.ivChangeOrientation = ivChangeOrientation;
    this.ivReset = ivReset;
    this.layoutRipplePulse = layoutRipplePulse;
    this.rvHistory = rvHistory;
    this.swRepeat = swRepeat;
    this.tvHistory = tvHistory;
    this.tvResult = tvResult;
  }

  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the root to a hierarchy.
    return ViewDataBinding.<ActivityRandomNumberBinding>inflateInternal(inflater, R.layout.activity_random_number, null, false, component);
  }

  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true, the root is added to the
    // parent during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRandomNumberBinding>inflateInternal(inflater, R.layout.activity_random_number, root, attachToRoot, component);
  }

  public static ActivityRandomNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRandomNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated activity_random_number view instead of inflating a new one.
    return (ActivityRandomNumberBinding)bind(component, view, R.layout.activity_random_number);
  }
}
