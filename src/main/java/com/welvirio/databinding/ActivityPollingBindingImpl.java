/*
 * Maps the activity_polling variant that has both a toolbar and a bottom tool bar onto
 * ActivityPollingBinding. mapBindings fills a 5-slot array (root 0, toolbar 1, bottom 2, question
 * text 3, answer list 4). The constructor casts those slots into the superclass and passes null
 * for the orientation image, which this variant does not contain. Pending work sits in a bit mask:
 * 0x1 for a bottom change, 0x2 for a toolbar change and 0x4 for a full refresh. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding and then on
 * both includes.
 */
package com.welvirio.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.BR;
import com.welvirio.R;

public class ActivityPollingBindingImpl extends ActivityPollingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts fully set, so the binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Both includes sit directly inside the root layout (slot 0) and go into slots 1 and 2, in
        // the order their names are listed.
        sIncludes.setIncludes(0, new String[]{"toolbar_master", "layout_tool_bottom"}, new int[]{1, 2}, new int[]{R.layout.toolbar_master, R.layout.layout_tool_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_question, 3);
        sViewsWithIds.put(R.id.rv_answer, 4);
    }

    public ActivityPollingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityPollingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two observed fields: the bottom include is field 0 and the toolbar is field 1, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (com.welvirio.databinding.LayoutToolBottomBinding) bindings[2]
                , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
                , null
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it, so a full refresh supersedes any earlier
            // per-include bits.
            mDirtyFlags = 0x4L;
        }
        incToolbar.invalidateAll();
        bottom.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incToolbar.hasPendingBindings()) {
            return true;
        }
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
        incToolbar.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to both includes as well, since setting it on this binding alone does
        // not reach their contents.
        bottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids not listed here are ignored and report no change.
        switch (localFieldId) {
            case 0:
                return onChangeBottom((com.welvirio.databinding.LayoutToolBottomBinding) object, fieldId);
            case 1:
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
        // The toolbar is bound before the bottom bar. Both run even if only one of them changed,
        // because the mask is not consulted here.
        executeBindingsOn(incToolbar);
        executeBindingsOn(bottom);
    }
}
