/*
 * Binds the default polling-result layout, a LinearLayout root holding an included toolbar, a
 * total-response text and a results RecyclerView, and evaluates no expressions of its own. The
 * constructor resolves views through mapBindings, passes them to the parent and calls
 * invalidateAll so that a first pass runs. mDirtyFlags is locked on this. invalidateAll and the
 * toolbar's change callbacks set its bits, and executeBindings clears them and then forwards the
 * pass to the toolbar.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityPollingResultBindingImpl extends ActivityPollingResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slot 1 is the toolbar_master include, and slots 2 and 3 are the
        // views mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] { "toolbar_master" }, new int[] { 1 }, new int[] { com.welvirio.R.layout.toolbar_master });
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvirio.R.id.tv_total_response, 2);
        sViewsWithIds.put(com.welvirio.R.id.rv_result, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * With every bit set, the binding counts as dirty until the constructor's invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPollingResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityPollingResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count for the toolbar slot that onFieldChange handles. The null
        // fills the image-view slot, which the landscape variant maps.
        super(bindingComponent, root, 1
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , null
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 becomes 0x2.
                mDirtyFlags = 0x2L;
        }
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
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because no bound expression here reads a
        // variable.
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
                        // Toolbar field 0 sets bit 0x1, so 0x2 after invalidateAll becomes 0x3.
                        // Any other field id returns false and triggers no rebind.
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
            // Clearing the flags first means a change that arrives during the toolbar pass stays
            // pending for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(incToolbar);
    }
    /* flag mapping
        flag 0 (0x1L): incToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
