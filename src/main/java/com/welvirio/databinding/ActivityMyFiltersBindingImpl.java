/*
 * Concrete binding for activity_my_filters. The static tables put the included toolbar in slot 1
 * and six views with ids in slots 2 to 7. The public constructor has mapBindings fill an
 * eight-slot array, and the private one casts each slot to its field, takes slot 0 as the root
 * LinearLayout and requests a first pass. Changes in the toolbar set dirty bit 0x1L and
 * invalidateAll sets 0x2L; executeBindings clears both and then runs the toolbar's own pending
 * bindings. Invalidation, pending-state checks and the lifecycle owner are all passed on to the
 * toolbar as well.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.BR;
import com.welvirio.R;

public class ActivityMyFiltersBindingImpl extends ActivityMyFiltersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 8 matches the slot count given to mapBindings, one entry per slot, 0 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 0 says the include sits directly in the root view; its tree is inflated from
        // toolbar_master and its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_master"},
            new int[] {1},
            new int[] {R.layout.toolbar_master});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_games, 2);
        sViewsWithIds.put(R.id.btn_icebreakers, 3);
        sViewsWithIds.put(R.id.tv_add, 4);
        sViewsWithIds.put(R.id.rl_filter_content, 5);
        sViewsWithIds.put(R.id.rv_my_filters, 6);
        sViewsWithIds.put(R.id.tv_no_data, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMyFiltersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMyFiltersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, one observed slot, which onFieldChange handles as id 0
        // for the toolbar.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar as well, so a full refresh also covers the included layout.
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
        // Pending work in the toolbar counts as pending here even when this binding's own flags
        // are all clear.
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value, because this binding keeps no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the toolbar so that both bindings observe under one lifecycle.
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
            // Only a change of the whole object (BR._all) sets bit 0x1L and returns true; any
            // other field id returns false, and no rebind follows from it.
            case BR._all: {
                synchronized(this) {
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
            mDirtyFlags = 0;
        }
        // Runs after the flags are reset; this binding sets nothing itself, so a pass only
        // executes the toolbar's pending bindings.
        executeBindingsOn(incToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
