/*
 * Binds the random-name screen layout: a LinearLayout root with an included toolbar, a name entry
 * field with an add button, a name row with a delete icon, a name list, and generate, load and
 * save buttons. The constructor resolves eleven slots through mapBindings, passes every mapped
 * view to the parent and calls invalidateAll to schedule a first pass. mDirtyFlags records pending
 * work and is guarded by synchronizing on this. invalidateAll and toolbar change callbacks set its
 * bits, hasPendingBindings also consults the toolbar, and executeBindings clears the bits before
 * running the toolbar's pass.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityRandomNameBindingImpl extends ActivityRandomNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slot 1 is the toolbar include, and slots 2 to 10 are the ids mapped
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] { "toolbar_master" }, new int[] { 1 }, new int[] { com.welvirio.R.layout.toolbar_master });
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvirio.R.id.et_name, 2);
        sViewsWithIds.put(com.welvirio.R.id.btn_add, 3);
        sViewsWithIds.put(com.welvirio.R.id.ll_name, 4);
        sViewsWithIds.put(com.welvirio.R.id.tv_name, 5);
        sViewsWithIds.put(com.welvirio.R.id.iv_delete, 6);
        sViewsWithIds.put(com.welvirio.R.id.rv_name, 7);
        sViewsWithIds.put(com.welvirio.R.id.btn_generate, 8);
        sViewsWithIds.put(com.welvirio.R.id.btn_load, 9);
        sViewsWithIds.put(com.welvirio.R.id.btn_save, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * With every bit set, the binding counts as dirty until the constructor's invalidateAll sets
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRandomNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityRandomNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's declared order; for example, btnAdd takes slot 3 and
        // etName takes slot 2. No argument is left null in this layout.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, because it touches incToolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so its own bindings are redone in the next pass.
        incToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included toolbar also counts.
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        incToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // For example, 0x2 after invalidateAll becomes 0x3. Any other field id
                        // returns false and schedules nothing.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are reset before the toolbar pass, so a change made during that pass stays
            // pending.
            mDirtyFlags = 0;
        }
        executeBindingsOn(incToolbar);
    }
    /* flag mapping
        flag 0 (0x1L): incToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
