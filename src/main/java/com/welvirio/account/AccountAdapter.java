/*
 * Shows a list of AccountModel rows in a RecyclerView, each inflated from the item_account
 * data-binding layout. The owner supplies the list through doRefresh, which rebinds every row, and
 * registers an AdapterView.OnItemClickListener. Each ViewHolder forwards taps on its whole row
 * back to the adapter, which passes the row's view and adapter position to that listener. Binding
 * copies the model's name, icon, tint and backgrounds into the row, and tints the first row white
 * when its model asks for the invite-code look.
 */
package com.welvirio.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemAccountBinding;
import com.welvirio.model.AccountModel;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference exactly as passed to doRefresh; while it is null, getItemCount reports
     * zero rows.
     */
    private ArrayList<AccountModel> mDataSet;
    private AdapterView.OnItemClickListener onItemClickListener;

    AccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list as a whole and asks RecyclerView to rebind every visible row, since no
     * finer change information is given.
     */
    public void doRefresh(ArrayList<AccountModel> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void onItemHolderClick(AccountAdapter.ViewHolder itemHolder) {
        if (onItemClickListener != null) {
            // The AdapterView argument is passed as null, so listeners must work from the view,
            // position and id alone; the position can be RecyclerView.NO_POSITION while a row is
            // being removed.
            onItemClickListener.onItemClick(null, itemHolder.itemView,
                    itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    @Override
    public AccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAccountBinding mItemBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_account, parent, false);
        return new AccountAdapter.ViewHolder(mItemBinder, this);
    }

    @Override
    public void onBindViewHolder(AccountAdapter.ViewHolder holder, int position) {
        // An exception from a null list or a bad index is printed and swallowed, so the holder
        // keeps showing whatever it was last bound to.
        try {
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (mDataSet != null) ? mDataSet.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemAccountBinding binding;
        private final AccountAdapter accountAdapter;
        /**
         * Captured at construction, before any bind has recoloured the row, so setDataToView can
         * put the layout's own colours back when a recycled holder is reused for an ordinary row.
         */
        private final ColorStateList defaultNameColors;
        private final ColorFilter defaultRightFilter;

        ViewHolder(ItemAccountBinding binding, AccountAdapter accountAdapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.accountAdapter = accountAdapter;
            this.defaultNameColors = binding.tvItemName.getTextColors();
            this.defaultRightFilter = binding.ivRight.getColorFilter();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            accountAdapter.onItemHolderClick(this);
        }

        public void setDataToView(AccountModel mAccountModel) {

            // Checks the holder's current adapter position, so only the row at index 0 can get the
            // white highlight; a model with the flag set at any other index is drawn in default
            // colours.
            if (getAdapterPosition() == 0 && mAccountModel.getShowInviteCode()) {
                // Other rows get the layout's original colours back when a holder is recycled.
                binding.tvItemName.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                binding.ivRight.setColorFilter(ContextCompat.getColor(context, R.color.color_white));
            } else {
                binding.tvItemName.setTextColor(defaultNameColors);
                binding.ivRight.setColorFilter(defaultRightFilter);
            }

            binding.tvItemName.setText(mAccountModel.getItemName());
            binding.ivItemIcon.setImageDrawable(mAccountModel.getItemImage());
            // The icon tint comes from the model and is set on every bind, so unlike the name and
            // arrow it needs no separate reset.
            binding.ivItemIcon.setColorFilter(mAccountModel.getImageColor());

            binding.llItem.setBackground(mAccountModel.getItemBackground());
            binding.rlItemIcon.setBackground(mAccountModel.getImageBackground());
        }
    }
}
