/*
 * Maps the activity_polling variant that has no toolbar onto ActivityPollingBinding. In this
 * variant the bottom tool include sits inside a RelativeLayout at slot 1, and the orientation
 * image, question text and answer list take slots 3 to 5; the superclass receives null for
 * incToolbar. The bit mask uses the same layout as the other variant (0x1 bottom, 0x2 toolbar, 0x4
 * full refresh). However, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * touch only the bottom include.
 */
package com.welvirio.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.BR;
import com.welvirio.R;

public class ActivityPollingBindingLandImpl extends ActivityPollingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The RelativeLayout that contains the bottom include; it is held here only so that its tag
     * can be cleared after mapping.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The include's parent is slot 1, not the root, so mapBindings looks for it inside the
        // RelativeLayout.
        sIncludes.setIncludes(1, new String[]{"layout_tool_bottom"}, new int[]{2}, new int[]{R.layout.layout_tool_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_change_orientation, 3);
        sViewsWithIds.put(R.id.tv_question, 4);
        sViewsWithIds.put(R.id.rv_answer, 5);
    }

    public ActivityPollingBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityPollingBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The field count stays 2 so that field ids match the other variant; because null is
        // passed for incToolbar, field 1 has no binding behind it in this variant.
        super(bindingComponent, root, 2
                , (com.welvirio.databinding.LayoutToolBottomBinding) bindings[2]
                , null
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // incToolbar is null in this variant, so only the bottom include is invalidated; a toolbar
        // call here would throw NullPointerException.
        bottom.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks only the bottom include, since there is no toolbar binding to ask.
        if (bottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@NonNull androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBottom((com.welvirio.databinding.LayoutToolBottomBinding) object, fieldId);
            case 1:
                // Kept for the shared field numbering; it sets bit 0x2 only if a toolbar
                // whole-binding notification arrives.
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottom(com.welvirio.databinding.LayoutToolBottomBinding Bottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Only the bottom include is bound. The mask is cleared first, so changes that arrive
        // during the pass mark new work.
        executeBindingsOn(bottom);
    }
}
