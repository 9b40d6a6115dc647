/*
 * Binds activity_gallery_detail, whose root is a FrameLayout, by mapping its view tree once into
 * three slots and tracking work in a dirty bit mask. The constructor ends with invalidateAll, so a
 * first full binding pass is scheduled at creation. Later, a change reported by the included
 * gallery toolbar sets bit 0x1, and executeBindings clears the mask and runs the toolbar's own
 * pass.
 */
package com.welvirio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.R;

public class ActivityGalleryDetailBindingImpl extends ActivityGalleryDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 the gallery_toolbar include and slot 2 the ViewPager; the
        // size 3 must match the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"gallery_toolbar"},
            new int[] {1},
            new int[] {R.layout.gallery_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_gallery, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityGalleryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityGalleryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.welvirio.databinding.GalleryToolbarBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout's tag on the root view once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Links the root view back to this binding, so DataBindingUtil.getBinding can find it from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        galleryToolbar.invalidateAll();
        // requestRebind schedules the pass instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own mask first, then asks the toolbar, so a pending toolbar
            // change alone is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (galleryToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included toolbar observes under the same lifecycle.
        galleryToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar, the only field covered by the constructor's count
                // of 1; any other id falls through to false.
                return onChangeGalleryToolbar((com.welvirio.databinding.GalleryToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGalleryToolbar(com.welvirio.databinding.GalleryToolbarBinding GalleryToolbar, int fieldId) {
        // 0 is the "all fields changed" id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        // Runs the toolbar's pending bindings within this pass, after the mask has been cleared.
        executeBindingsOn(galleryToolbar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }
}
