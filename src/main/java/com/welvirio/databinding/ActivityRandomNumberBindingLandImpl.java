/*
 * Binds the landscape random-number layout: a RelativeLayout root holding an orientation-change
 * image, a pulse container around the result text, a generate button, a history label and list,
 * and a reset image. There are no includes, so the parent receives null for both included
 * bindings, the number fields and the repeat switch. It keeps the dirty-flag scheme of the default
 * variant, but every method works only on this binding's own flags, and executeBindings just
 * resets them.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityRandomNumberBindingLandImpl extends ActivityRandomNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvirio.R.id.iv_change_orientation, 1);
        sViewsWithIds.put(com.welvirio.R.id.layout_ripple_pulse, 2);
        sViewsWithIds.put(com.welvirio.R.id.tv_result, 3);
        sViewsWithIds.put(com.welvirio.R.id.btn_generate, 4);
        sViewsWithIds.put(com.welvirio.R.id.tv_history, 5);
        sViewsWithIds.put(com.welvirio.R.id.rv_history, 6);
        sViewsWithIds.put(com.welvirio.R.id.iv_reset, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRandomNumberBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven ids mapped above at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityRandomNumberBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 keeps the same local field count as the default variant. Arguments follow the
        // parent's order; for example, the generate button is slot 4 and the orientation image is
        // slot 1.
        super(bindingComponent, root, 2
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , null
            , null
            , null
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.gauravbhola.ripplepulsebackground.RipplePulseLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The root here is a RelativeLayout, unlike the LinearLayout of the default variant.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x4 bit is set, because with no includes there is nothing else to
                // invalidate.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field ids 0 and 1 keep the default variant's mapping to bottom and toolbar, bits
                // 0x1 and 0x2.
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
        // Nothing is bound, so resetting the flags completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): bottom
        flag 1 (0x2L): incToolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
