/*
 * Binds activity_gallery_view by mapping its tree into five slots once, then using a bit mask to
 * know when a rebind is due. The root LinearLayout sits in slot 0, the toolbar include in slot 1,
 * and the list, text view and button in slots 2 to 4. Only the included toolbar feeds change
 * notices; each pass clears the mask and forwards to it.
 */
package com.welvirio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

public class ActivityGalleryViewBindingImpl extends ActivityGalleryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots are sized here and must equal the count given to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_master"},
            new int[] {1},
            new int[] {R.layout.toolbar_master});
        sViewsWithIds = new SparseIntArray();
        // Id slots are numbered after the include's slot 1; for example rv_common lands in
        // bindings[2], which the constructor casts to RecyclerView.
        sViewsWithIds.put(R.id.rv_common, 2);
        sViewsWithIds.put(R.id.tv_no_data, 3);
        sViewsWithIds.put(R.id.btn_rate_game, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGalleryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityGalleryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not slot order: the button from slot
        // 4 comes first.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set, marking everything dirty and scheduling the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        incToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because the mask is also written by change callbacks and binding
            // passes.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        incToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 goes to the toolbar handler; any other id falls through to false.
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        // 0 is the "all fields changed" id
        if (fieldId == 0) {
            synchronized(this) {
                    // Any notice with field id 0 sets bit 0x1; other field ids are ignored and
                    // return false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset before the toolbar's pass, so a notice arriving mid-pass marks the binding
            // dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(incToolbar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Stores nothing and reports true for every id and value.
            return variableSet;
    }
}
