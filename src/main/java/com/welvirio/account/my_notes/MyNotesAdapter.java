/*
 * Shows a list of notes in a RecyclerView. Each row displays a game title and a game image loaded
 * with Glide, and taps on three of its views become position-based calls on the
 * OnCustomClickListener passed in at construction. doRefresh supplies the list by swapping the
 * whole reference and redrawing every row; until it is called, the adapter reports zero items.
 * getAllMyNotesList returns that same list object, so the caller reads and removes entries through
 * it and must notify the adapter of any removal itself.
 */
package com.welvirio.account.my_notes;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemMyNotesBinding;
import com.welvirio.model.MyNotesModel;

import java.util.ArrayList;

/**
 * Adapter for the list of the user's game notes.
 */

public class MyNotesAdapter extends RecyclerView.Adapter<MyNotesAdapter.ViewHolder> {

    private final Context context;
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Held by reference, not copied, and null until doRefresh is first called.
     */
    private ArrayList<MyNotesModel.Data> myNotesList;

    MyNotesAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(ArrayList<MyNotesModel.Data> list) {
        this.myNotesList = list;
        // A full redraw is used because the new list may differ from the old one in any way.
        notifyDataSetChanged();
    }

    /**
     * Inflates the note item layout.
     *
     * @return {@link ViewHolder}
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMyNotesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_my_notes, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Any exception while binding a row is printed and the row is left as it was, instead
            // of crashing the list.
            holder.setDataToView(myNotesList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before the first doRefresh, is shown as an empty list rather than throwing.
        return myNotesList != null ? myNotesList.size() : 0;
    }

    public ArrayList<MyNotesModel.Data> getAllMyNotesList() {
        return myNotesList;
    }

    /**
     * Holds the binding of one note item and forwards its clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemMyNotesBinding binding;

        ViewHolder(ItemMyNotesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // One holder listens on all three views, and onClick tells them apart by view id.
            binding.tvViewNote.setOnClickListener(this);
            binding.cvNotes.setOnClickListener(this);
            binding.ivDelete.setOnClickListener(this);
        }

        void setDataToView(MyNotesModel.Data myGames) {
            binding.tvGameNote.setText(myGames.getGameTitle());
            // Lets clickable spans inside the title text respond to taps.
            binding.tvGameNote.setMovementMethod(LinkMovementMethod.getInstance());

            // The placeholder is shown both while the image loads and when loading fails.
            Glide.with(context).load(myGames.getGameImages())
                    .placeholder(R.drawable.game_placeholder)
                    .error(R.drawable.game_placeholder)
                    .into(binding.ivGameImage);

        }

        @Override
        public void onClick(View view) {
            // The holder can be tapped after its item was removed or before layout finishes; in
            // that case there is no valid index to report, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            switch (view.getId()) {
                case R.id.tv_view_note:
                    onCustomClickListener.onViewNotesClick(getAdapterPosition());
                    break;
                case R.id.iv_delete:
                    onCustomClickListener.onDeleteClick(getAdapterPosition());
                    break;
                // A tap on the card itself is reported as a game image click.
                case R.id.cv_notes:
                    onCustomClickListener.onGameImageClick(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Interface for On Click listener of MyNotes items.
     */
    public interface OnCustomClickListener {
        /**
         * Each callback receives the adapter position at tap time, which indexes into
         * getAllMyNotesList.
         */
        void onViewNotesClick(int position);

        void onGameImageClick(int position);

        void onDeleteClick(int position);
    }
}
