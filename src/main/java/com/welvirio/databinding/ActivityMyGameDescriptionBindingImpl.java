/*
 * Concrete binding for activity_my_game_description. The static tables put the included toolbar in
 * slot 1 and twenty-five views with ids in slots 2 to 26. The public constructor has mapBindings
 * fill a 27-slot array, and the private one casts each slot to the matching constructor parameter,
 * takes slot 0 as the root LinearLayout and requests a first pass. Changes in the toolbar set
 * dirty bit 0x1L and invalidateAll sets 0x2L; executeBindings clears both and then runs the
 * toolbar's pending bindings. Invalidation, pending-state checks and the lifecycle owner are
 * passed on to the toolbar as well.
 */
package com.welvirio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvirio.BR;
import com.welvirio.R;

public class ActivityMyGameDescriptionBindingImpl extends ActivityMyGameDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 27 matches the slot count given to mapBindings, one entry per slot, 0 to 26.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // Index 0 says the include sits directly in the root view; its binding lands in slot 1,
        // ahead of every view with an id.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_master"},
            new int[] {1},
            new int[] {com.welvirio.R.layout.toolbar_master});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a fixed slot from 2 to 26; a view added to this table also needs its
        // slot covered by the count 27 and cast in the private constructor.
        sViewsWithIds.put(R.id.tv_game_title, 2);
        sViewsWithIds.put(R.id.ll_rating, 3);
        sViewsWithIds.put(R.id.rating_bar, 4);
        sViewsWithIds.put(R.id.tv_review_count, 5);
        sViewsWithIds.put(R.id.iv_favorite, 6);
        sViewsWithIds.put(R.id.iv_played, 7);
        sViewsWithIds.put(R.id.tv_reviews, 8);
        sViewsWithIds.put(R.id.vp_images, 9);
        sViewsWithIds.put(R.id.pageIndicatorView, 10);
        sViewsWithIds.put(R.id.tv_view_all, 11);
        sViewsWithIds.put(R.id.tv_description_title, 12);
        sViewsWithIds.put(R.id.tv_description_content, 13);
        sViewsWithIds.put(R.id.tv_download, 14);
        sViewsWithIds.put(R.id.rv_game_description, 15);
        sViewsWithIds.put(R.id.tv_notes_title, 16);
        sViewsWithIds.put(R.id.tv_notes_description, 17);
        sViewsWithIds.put(R.id.ll_game_filters, 18);
        sViewsWithIds.put(R.id.ib_edit_filters, 19);
        sViewsWithIds.put(R.id.rv_game_filters, 20);
        sViewsWithIds.put(R.id.tv_creator_title, 21);
        sViewsWithIds.put(R.id.tv_creators, 22);
        sViewsWithIds.put(R.id.ll_bottom_buttons, 23);
        sViewsWithIds.put(R.id.btn_rate_game, 24);
        sViewsWithIds.put(R.id.btn_edit, 25);
        sViewsWithIds.put(R.id.btn_add_notes, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMyGameDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the highest slot, 26, plus one; a smaller count would make the cast of
        // bindings[26] fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityMyGameDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed slot, the toolbar's id 0. The casts below follow the
        // parent's alphabetical parameter order, so slot numbers jump, e.g. 26, 25, 24, then 19
        // for ibEditFilters.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[25]
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (com.welvirio.databinding.ToolbarMasterBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (com.rd.PageIndicatorView) bindings[10]
            , (com.fuzzproductions.ratingbar.RatingBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (org.wordpress.aztec.AztecText) bindings[22]
            , (org.wordpress.aztec.AztecText) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (org.wordpress.aztec.AztecText) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            );
        // Slot 0 is the root, which has no field in the parent; its tag is then cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2L, the empty entry in the flag mapping; the toolbar is
                // invalidated through its own binding on the next line.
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
                // Local field 0 is the toolbar; other ids fall through to return false.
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
