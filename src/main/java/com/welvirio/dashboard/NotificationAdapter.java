/*
 * Adapter that renders notifications for the RecyclerView from its own copy of the list. Each row
 * shows title, description, an uppercased formatted date, and a gray or green dot for seen or
 * unseen. Only game-detail notifications that have images show a game image. A tap on a row's card
 * reports the row position to the OnCustomClickListener, which reads the item back through the
 * list getters.
 */
package com.welvirio.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemNotificationBinding;
import com.welvirio.model.NotificationModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.DateTimeUtils;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<NotificationModel.Data> list;
    private final OnCustomClickListener onCustomClickListener;

    NotificationAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.mContext = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Copying decouples the adapter from the caller's list, so later clears or reassignments of
     * that list change nothing here until the next doRefresh. notifyDataSetChanged rebinds every
     * visible row.
     */
    public void doRefresh(ArrayList<NotificationModel.Data> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemNotificationBinding listBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_notification, parent, false);
        return new ViewHolder(listBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setDataToView(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Before the first doRefresh the list is null and the adapter shows zero rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemNotificationBinding binding;

        ViewHolder(@NonNull ItemNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click listener is set once per holder. The position is looked up at click time,
            // so recycled holders report their current row.
            binding.cvNotification.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.cv_notification) {
                onCustomClickListener.onListClick(getAdapterPosition());
            }
        }

        public void setDataToView(NotificationModel.Data data) {
            binding.tvTitle.setText(data.getNotificationTitle());
            binding.tvDescription.setText(data.getNotificationDescription());
            binding.tvNotificationDateTime.setText(DateTimeUtils.convertDateNotification(data.getCreatedDate()).toUpperCase());
            // A seen item gets the gray dot and an unseen one the green dot. Both branches set the
            // image, so a recycled view never keeps the previous state.
            if (data.getIsSeen()) {
                binding.ivSeen.setImageResource(R.drawable.dot_gray);
            } else {
                binding.ivSeen.setImageResource(R.drawable.dot_green);
            }
            // The type string is parsed as an integer and compared with the game-detail id. Every
            // other type hides the image card.
            if (Integer.parseInt((data.getNotificationType())) == ConstantEnum.NotificationType.GameDetail.getId()) {
                if (data.getImages() != null && !data.getImages().isEmpty()) {
                    binding.cvGameImage.setVisibility(View.VISIBLE);
                    // Glide loads the images value into the row, using the game placeholder both
                    // while loading and on error.
                    Glide.with(mContext).load(data.getImages())
                            .placeholder(R.drawable.game_placeholder)
                            .error(R.drawable.game_placeholder)
                            .into(binding.ivGameImage);
                } else {
                    // Recycled holders may still show a previous item's image
                    binding.cvGameImage.setVisibility(View.GONE);
                }
            } else {
                binding.cvGameImage.setVisibility(View.GONE);

            }
        }
    }

    public interface OnCustomClickListener {
        void onListClick(int position);
    }

    /**
     * This getter and getAllNotificationList return the same internal copy, not a new list.
     */
    ArrayList<NotificationModel.Data> getNotificationList() {
        return list;
    }

    public ArrayList<NotificationModel.Data> getAllNotificationList() {
        return this.list;
    }

}
