/*
 * Maps the inflated profile layout onto ActivityMyProfileBinding. mapBindings walks the view tree
 * into a 14-slot array, using the id table and include table built once in the static block, and
 * the private constructor casts each slot into the matching superclass field. No data variables
 * exist, so the only dynamic part is the included toolbar. A bit mask tracks pending work (0x1 for
 * a toolbar change, 0x2 for a full refresh). invalidateAll and onFieldChange set it, and
 * executeBindings clears it and runs the toolbar's own bindings.
 */
package com.welvirio.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.BR;
import com.welvirio.R;

public class ActivityMyProfileBindingImpl extends ActivityMyProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set at construction, so hasPendingBindings stays true until the first
     * executeBindings clears the mask.
     */
    private long mDirtyFlags = -1L;

    static {
        // Fourteen slots: the root at 0, the toolbar include at 1 and the twelve id'd views at 2
        // to 13.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The toolbar_master include sits inside slot 0, the root layout, and is stored at slot 1
        // as a ToolbarMasterBinding.
        sIncludes.setIncludes(0, new String[]{"toolbar_master"}, new int[]{1}, new int[]{R.layout.toolbar_master});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_my_profile, 2);
        sViewsWithIds.put(R.id.civ_user_profile, 3);
        sViewsWithIds.put(R.id.iv_edit_image, 4);
        sViewsWithIds.put(R.id.et_first_name, 5);
        sViewsWithIds.put(R.id.et_last_name, 6);
        sViewsWithIds.put(R.id.tv_email, 7);
        sViewsWithIds.put(R.id.btn_save, 8);
        sViewsWithIds.put(R.id.btn_change_password, 9);
        sViewsWithIds.put(R.id.len_facebook_link, 10);
        sViewsWithIds.put(R.id.iv_link_facebook, 11);
        sViewsWithIds.put(R.id.len_google_link, 12);
        sViewsWithIds.put(R.id.iv_link_google, 13);
    }

    public ActivityMyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example,
        // btnChangePassword takes slot 9 and btnSave takes slot 8. If a cast here disagrees with
        // the view type in the layout, construction fails with ClassCastException.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatButton) bindings[8]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
                , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.ScrollView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding can later
        // retrieve it from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it, since a full refresh supersedes the
            // per-toolbar bit.
            mDirtyFlags = 0x2L;
        }
        incToolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports work if this binding's mask is non-zero or the toolbar still has pending bindings of
     * its own; the lock covers only the read of the mask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incToolbar.hasPendingBindings()) {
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncToolbar((com.welvirio.databinding.ToolbarMasterBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-binding change (BR._all) from the toolbar sets bit 0x1. Any other field id
     * returns false, so no rebind is requested for it.
     */
    private boolean onChangeIncToolbar(com.welvirio.databinding.ToolbarMasterBinding IncToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        // Clears the mask before binding the toolbar, so any change arriving during the pass marks
        // new work instead of being lost.
        executeBindingsOn(incToolbar);
    }
}
