/*
 * Binds activity_generate_name by mapping its tree into eight slots and tracking pending work in a
 * three-bit mask. The two included bindings report changes: bottom sets 0x1 and the toolbar 0x2,
 * while 0x4 marks a full invalidation. Each pass clears the mask and then runs the toolbar's
 * bindings followed by bottom's, and lifecycle and pending checks reach both includes in the same
 * way.
 */
package com.welvirio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

public class ActivityGenerateNameBindingImpl extends ActivityGenerateNameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 root, 1 toolbar_master, 2 layout_tool_bottom, then 3 to 7 for the five ids
        // below; the include names, slots and layouts stay aligned by position across the three
        // arrays.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_master", "layout_tool_bottom"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar_master, R.layout.layout_tool_bottom});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_circle, 3);
        sViewsWithIds.put(R.id.layout_ripple_pulse, 4);
        sViewsWithIds.put(R.id.tv_result, 5);
        sViewsWithIds.put(R.id.tv_history, 6);
        sViewsWithIds.put(R.id.rv_history, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGenerateNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityGenerateNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 covers bottom as field 0 and incToolbar as field 1.
        // btnGenerate, ivChangeOrientation and ivReset have no slot in the id table and are passed
        // as null, so those fields hold null when bound through this class.
        super(bindingComponent, root, 2
            , (com.welvirio.databinding.LayoutToolBottomBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) null
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) null
            , (androidx.appcompat.widget.AppCompatImageView) null
            , (com.gauravbhola.ripplepulsebackground.RipplePulseLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sits above the two per-include bits; assigning it clears them, yet the mask
                // stays nonzero, so hasPendingBindings still reports work.
                mDirtyFlags = 0x4L;
        }
        incToolbar.invalidateAll();
        // Both includes are invalidated so each one rebinds in the pass that requestRebind
        // schedules.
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
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding's mask is zero and the toolbar has nothing pending.
        if (bottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        incToolbar.setLifecycleOwner(lifecycleOwner);
        bottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // bottom is field 0 and incToolbar field 1, matching bits 0x1 and 0x2 in the
                // handlers below.
                return onChangeBottom((com.welvirio.databinding.LayoutToolBottomBinding) object, fieldId);
            case 1 :
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottom(com.welvirio.databinding.LayoutToolBottomBinding Bottom, int fieldId) {
        // 0 is the "all fields changed" id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, a toolbar change after a bottom change leaves the mask at 0x1 |
                    // 0x2 = 0x3; the next pass resets it to 0.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(incToolbar);
        // bottom's pending bindings run after the toolbar's within the same pass.
        executeBindingsOn(bottom);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // No variable is stored; every call reports true whatever the id or value.
            return variableSet;
    }
}
