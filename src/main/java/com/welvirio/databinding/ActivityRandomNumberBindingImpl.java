/*
 * Binds the default random-number layout: a LinearLayout root with an included toolbar, an
 * included bottom tool bar, a pulse container around the result text, minimum and maximum number
 * fields, a repeat switch and a history list. The constructor resolves ten slots through
 * mapBindings and calls invalidateAll so the first pass runs. mDirtyFlags is locked on this and
 * has one bit per included binding plus one bit that invalidateAll sets. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each reach both included bindings,
 * toolbar first and then bottom; nothing else is bound.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityRandomNumberBindingImpl extends ActivityRandomNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slots 1 and 2 are the two includes in the order listed, and slots 3
        // to 9 are the ids mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] { "toolbar_master", "layout_tool_bottom" }, new int[] { 1, 2 }, new int[] { com.welvirio.R.layout.toolbar_master, com.welvirio.R.layout.layout_tool_bottom });
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvirio.R.id.layout_ripple_pulse, 3);
        sViewsWithIds.put(com.welvirio.R.id.tv_result, 4);
        sViewsWithIds.put(com.welvirio.R.id.et_min_number, 5);
        sViewsWithIds.put(com.welvirio.R.id.et_max_number, 6);
        sViewsWithIds.put(com.welvirio.R.id.sw_repeat, 7);
        sViewsWithIds.put(com.welvirio.R.id.tv_history, 8);
        sViewsWithIds.put(com.welvirio.R.id.rv_history, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRandomNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityRandomNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is one local field per include. The three nulls fill the generate button,
        // orientation image and reset image, which this layout does not map.
        super(bindingComponent, root, 2
            , (com.welvirio.databinding.LayoutToolBottomBinding) bindings[2]
            , null
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , null
            , null
            , (com.gauravbhola.ripplepulsebackground.RipplePulseLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the one invalidateAll owns, above the two per-include bits.
                mDirtyFlags = 0x4L;
        }
        incToolbar.invalidateAll();
        bottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, even when this binding's own flags are clear.
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
        if (bottom.hasPendingBindings()) {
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
        // Both includes get the same owner, so their observers share one lifecycle.
        bottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is bottom and local field 1 is the toolbar, matching bits 0x1 and
                // 0x2.
                return onChangeBottom((com.welvirio.databinding.LayoutToolBottomBinding) object, fieldId);
            case 1 :
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottom(com.welvirio.databinding.LayoutToolBottomBinding Bottom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // For example, 0x4 after invalidateAll becomes 0x5 on a bottom change, and
                        // 0x7 once the toolbar changes too.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are reset before the child passes, so a change made during them stays
            // pending.
            mDirtyFlags = 0;
        }
        // The toolbar runs before bottom, the same order invalidateAll uses.
        executeBindingsOn(incToolbar);
        executeBindingsOn(bottom);
    }
    /* flag mapping
        flag 0 (0x1L): bottom
        flag 1 (0x2L): incToolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
