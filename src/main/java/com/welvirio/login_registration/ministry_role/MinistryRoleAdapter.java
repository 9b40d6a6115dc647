/*
 * Renders one row per ministry role and reports taps back to its listener as AdapterView item
 * clicks. The adapter keeps no selection of its own: each bind reads "MyMinistryRolePosition" from
 * the Globals preferences and styles the row whose index is one less than that value. doRefresh
 * takes the list reference and redraws every row, so the owner must call it after changing the
 * stored selection. Clicks go from the row layout's listener in ViewHolder, through
 * onItemHolderClick, to the registered listener with a null parent.
 */
package com.welvirio.login_registration.ministry_role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemMinistryRoleBinding;
import com.welvirio.model.MinistryRoleModel;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class MinistryRoleAdapter extends RecyclerView.Adapter<MinistryRoleAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<MinistryRoleModel.Data> mDataSet;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final Globals globals;

    /**
     * Globals is obtained from the application context, matching the instance the activity writes
     * selections to.
     */
    MinistryRoleAdapter(Context context) {
        this.context = context;
        this.globals = (Globals) context.getApplicationContext();
    }

    /**
     * Keeps the caller's list reference instead of copying it, then redraws all rows because the
     * highlighted row may have moved.
     */
    public void doRefresh(ArrayList<MinistryRoleModel.Data> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void onItemHolderClick(MinistryRoleAdapter.ViewHolder itemHolder) {
        if (onItemClickListener != null) {
            // The position is read at click time, so it matches the current list index; the parent
            // view is always null, and the activity uses only the position.
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        ItemMinistryRoleBinding itemMinistryRoleBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_ministry_role, viewGroup, false);
        return new MinistryRoleAdapter.ViewHolder(itemMinistryRoleBinding, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // An exception while binding one row is printed and swallowed, so that row may stay partly
        // drawn instead of the list crashing.
        try {
            viewHolder.setDataToView(mDataSet.get(i), i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until doRefresh has supplied a list.
        return mDataSet != null ? mDataSet.size() : 0;
    }

    /**
     * An inner class, so each holder reaches the adapter's context and globals directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemMinistryRoleBinding binding;
        private final MinistryRoleAdapter ministryRoleAdapter;

        ViewHolder(ItemMinistryRoleBinding itemWriterBinding, MinistryRoleAdapter ministryRoleAdapter) {
            super(itemWriterBinding.getRoot());
            this.binding = itemWriterBinding;
            this.ministryRoleAdapter = ministryRoleAdapter;
            // Only the rlMinistryRole container listens for taps, not the whole itemView.
            binding.rlMinistryRole.setOnClickListener(this);
        }

        void setDataToView(MinistryRoleModel.Data data, int position) {

            binding.tvRoleName.setText(data.getMinistryRoleName());

            // Stored position is 1-based; 0 means nothing selected
            int selectedRolePosition = globals.getIntegerFromPreference("MyMinistryRolePosition");
            // Rows are styled only once a selection exists; with 0 stored, they keep their current
            // look.
            if (selectedRolePosition > 0) {
                // With 2 stored, the row at index 1 gets the check icon, light background and bold
                // font, and every other row is reset to the bordered background and regular font.
                if (position == (selectedRolePosition - 1)) {
                    binding.ivRoleSelected.setVisibility(View.VISIBLE);
                    binding.rlMinistryRole.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_light_black_bg));
                    binding.tvRoleName.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                } else {
                    binding.ivRoleSelected.setVisibility(View.GONE);
                    binding.rlMinistryRole.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_dark_black_solid_gray_border));
                    binding.tvRoleName.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
                }
            }
        }

        @Override
        public void onClick(View v) {
            ministryRoleAdapter.onItemHolderClick(ViewHolder.this);
        }
    }

}
