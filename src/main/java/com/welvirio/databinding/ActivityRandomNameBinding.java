/*
 * Declares the typed view handles for the random-name screen layout and the ways to create or
 * attach a binding for it. The constructor stores each view passed in by a concrete subclass and
 * sets this binding as the container of the included toolbar binding. The inflate overloads
 * without a component forward the library's default component to the deprecated overloads, which
 * inflate activity_random_name through inflateInternal. bind works the same way for a view that
 * already exists.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;

public abstract class ActivityRandomNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final AppCompatButton btnGenerate;

  @NonNull
  public final AppCompatButton btnLoad;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RecyclerView rvName;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * _localFieldCount sizes the parent's table of observed fields; the shown implementation passes
   * 1, for the toolbar slot.
   */
  protected ActivityRandomNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnAdd, AppCompatButton btnGenerate, AppCompatButton btnLoad,
      AppCompatButton btnSave, AppCompatEditText etName, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivDelete, LinearLayout llName, RecyclerView rvName,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnGenerate = btnGenerate;
    this.btnLoad = btnLoad;
    this.btnSave = btnSave;
    this.etName = etName;
    this.incToolbar = incToolbar;
    // Makes this binding the toolbar binding's container.
    setContainedBinding(this.incToolbar);
    this.ivDelete = ivDelete;
    this.llName = llName;
    this.rvName = rvName;
    this.tvName = tvName;
  }

  @NonNull
  public static ActivityRandomNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and unattached, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRandomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, no parent layout params are applied, and the caller must
    // attach the root.
    return ViewDataBinding.<ActivityRandomNameBinding>inflateInternal(inflater, R.layout.activity_random_name, null, false, component);
  }

  @NonNull
  public static ActivityRandomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the root is added to the given parent during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRandomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRandomNameBinding>inflateInternal(inflater, R.layout.activity_random_name, root, attachToRoot, component);
  }

  public static ActivityRandomNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRandomNameBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from activity_random_name instead of inflating a new one.
    return (ActivityRandomNameBinding)bind(component, view, R.layout.activity_random_name);
  }
}
