/*
 * Shows teams and their scores as list or grid rows, and lets the user change a score by tapping
 * or holding the plus and minus buttons. In edit mode the rows show delete and title-edit controls
 * instead. The static flag ScoreBoardToolActivity.linearGridType picks the layout through
 * getItemViewType, and each holder keeps only the binding for its own layout. A score change is
 * written straight into the row's score TextView and then sent to OnScoreBoardClickListener as a
 * string, so between refreshes that text holds the running score rather than the model. A long
 * press starts a handler loop that steps the score every 50 ms until the button is released.
 */
package com.welvirio.tools.score_board;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemScoreBoardBinding;
import com.welvirio.databinding.ItemScoreBoardGridBinding;
import com.welvirio.model.GetToolListModel;
import com.welvirio.utility.Constant;

import java.util.ArrayList;

public class ScoreBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public, and held by reference to the list passed to doRefresh; null until the first refresh.
     */
    public ArrayList<GetToolListModel.Teams> mDataSet;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the loop of the most recent long press on any row; each tick re-posts whatever this
     * field holds at that moment.
     */
    private Runnable runnable;
    private final OnScoreBoardClickListener listener;
    /**
     * Switches rows between showing the score steppers and showing delete with title editing.
     */
    private boolean isEditMode;

    ScoreBoardAdapter(OnScoreBoardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets data and mode together, then redraws every row so the visibility changes take effect.
     */
    public void doRefresh(ArrayList<GetToolListModel.Teams> mDataSet, boolean isEditMode) {
        this.mDataSet = mDataSet;
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Read on every call, so changing the flag takes effect for any row whose type is asked
        // for again.
        if (ScoreBoardToolActivity.linearGridType) {
            return Constant.TGA_Score_Board_List_Item_View;
        } else {
            return Constant.TGA_Score_Board_Grid_Item_View;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than the list type gets the grid layout.
        if (viewType == Constant.TGA_Score_Board_List_Item_View) {
            ItemScoreBoardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_score_board, parent, false);
            return new ViewHolder(binding);
        } else {
            ItemScoreBoardGridBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_score_board_grid, parent, false);
            return new ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch passes the holder's own view type to bindTo.
        if (holder.getItemViewType() == Constant.TGA_Score_Board_List_Item_View) {
            ((ViewHolder) holder).bindTo(position, Constant.TGA_Score_Board_List_Item_View);
        } else if (holder.getItemViewType() == Constant.TGA_Score_Board_Grid_Item_View) {
            ((ViewHolder) holder).bindTo(position, Constant.TGA_Score_Board_Grid_Item_View);
        }
    }

    @Override
    public int getItemCount() {
        return (mDataSet != null) ? mDataSet.size() : 0;
    }

    public interface OnScoreBoardClickListener {
        void onScorePlus(String score, int position);

        void onScoreMinus(String score, int position);

        void onLongClickScorePlus(String score, int position);

        void onLongClickScoreMinus(String score, int position);

        void onDeleteTeam(int position, String teamId);

        void onEditTeam(int position, String optionName);
    }

    /**
     * Returns the live list, not a copy.
     */
    ArrayList<GetToolListModel.Teams> getAllTeamList() {
        return mDataSet;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Only one of the two bindings is set in each holder, depending on which constructor built
         * it.
         */
        ItemScoreBoardBinding binding;
        ItemScoreBoardGridBinding itemScoreBoardGridBinding;
        int viewType;

        ViewHolder(ItemScoreBoardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.imgPlusScore.setOnClickListener(this);
            binding.imgMinusScore.setOnClickListener(this);
            binding.ivDelete.setOnClickListener(this);

        }

        ViewHolder(ItemScoreBoardGridBinding itemScoreBoardGridBinding) {
            super(itemScoreBoardGridBinding.getRoot());
            this.itemScoreBoardGridBinding = itemScoreBoardGridBinding;
            itemScoreBoardGridBinding.imgPlusScore.setOnClickListener(this);
            itemScoreBoardGridBinding.imgMinusScore.setOnClickListener(this);
            itemScoreBoardGridBinding.ivDelete.setOnClickListener(this);

        }

        /**
         * Saves the view type so that onClick knows which binding holds the score text.
         */
        void bindTo(int position, int viewType) {
            this.viewType = viewType;
            setData(viewType, binding, itemScoreBoardGridBinding, position);
        }


        private void setData(int viewType, ItemScoreBoardBinding binding, ItemScoreBoardGridBinding gridBinding, int position) {
            if (viewType == Constant.TGA_Score_Board_List_Item_View) {
                // The model score is copied into the text once here; later taps change only the
                // text until the next refresh.
                binding.tvScoreTitle.setText(mDataSet.get(position).getOptionName());
                binding.tvScores.setText(String.valueOf(mDataSet.get(position).getOptionScore()));
                binding.tvScores.setBackgroundResource(R.drawable.custom_score_board_background);

                try {
                    // If the background is not a GradientDrawable, or the colour code does not
                    // parse, the exception is printed and the background keeps its default fill. A
                    // null colour code falls back to white.
                    GradientDrawable shape = (GradientDrawable) binding.tvScores.getBackground();
                    shape.setColor(Color.parseColor(mDataSet.get(position).getColorCode() != null ? mDataSet.get(position).getColorCode() : "#FFFFFF"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // In edit mode the steppers are hidden and delete is shown; otherwise the reverse.
                if (isEditMode) {
                    binding.imgPlusScore.setVisibility(View.GONE);
                    binding.imgMinusScore.setVisibility(View.GONE);
                    binding.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.imgPlusScore.setVisibility(View.VISIBLE);
                    binding.imgMinusScore.setVisibility(View.VISIBLE);
                    binding.ivDelete.setVisibility(View.GONE);
                }

                if (isEditMode) {

                    // Captures the bind position, whereas the steppers read getAdapterPosition
                    // when they fire.
                    binding.tvScoreTitle.setOnClickListener(v -> listener.onEditTeam(position, mDataSet.get(position).getOptionName()));
                }

                // Returning true consumes the long press, so releasing the button does not also
                // trigger a single-step onClick.
                binding.imgPlusScore.setOnLongClickListener(view -> {

                    // Each tick checks isPressed first, and once the finger lifts it returns
                    // without re-posting, which ends the loop.
                    runnable = () -> {
                        if (!binding.imgPlusScore.isPressed())
                            return;

                        // Parses the shown text and adds one, for example "5" becomes "6", and
                        // then reports the new text with the current position.
                        binding.tvScores.setText(String.valueOf(Integer.parseInt(binding.tvScores.getText().toString()) + 1));
                        listener.onLongClickScorePlus(binding.tvScores.getText().toString(), getAdapterPosition());
                        // Re-posts the shared field 50 ms later, so roughly twenty steps happen
                        // per second of holding.
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    return true;
                });

                // Mirrors the plus loop but subtracts one on each tick, for example "-2" becomes
                // "-3".
                binding.imgMinusScore.setOnLongClickListener(view -> {
                    runnable = () -> {
                        if (!binding.imgMinusScore.isPressed())
                            return;

                        binding.tvScores.setText(String.valueOf(Integer.parseInt(binding.tvScores.getText().toString()) - 1));
                        listener.onLongClickScoreMinus(binding.tvScores.getText().toString(), getAdapterPosition());
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    return true;
                });

            } else {
                // The grid branch repeats the list branch using the grid binding's views.
                gridBinding.tvScoreTitle.setText(mDataSet.get(position).getOptionName());
                gridBinding.tvScores.setText(String.valueOf(mDataSet.get(position).getOptionScore()));
                gridBinding.tvScores.setBackgroundResource(R.drawable.custom_score_board_background);

                try {
                    GradientDrawable shape = (GradientDrawable) gridBinding.tvScores.getBackground();
                    shape.setColor(Color.parseColor(mDataSet.get(position).getColorCode() != null ? mDataSet.get(position).getColorCode() : "#FFFFFF"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isEditMode) {
                    gridBinding.imgPlusScore.setVisibility(View.GONE);
                    gridBinding.imgMinusScore.setVisibility(View.GONE);
                    gridBinding.ivDelete.setVisibility(View.VISIBLE);

                } else {
                    gridBinding.imgPlusScore.setVisibility(View.VISIBLE);
                    gridBinding.imgMinusScore.setVisibility(View.VISIBLE);
                    gridBinding.ivDelete.setVisibility(View.GONE);
                }

                if (isEditMode) {
                    gridBinding.tvScoreTitle.setOnClickListener(v -> listener.onEditTeam(position, mDataSet.get(position).getOptionName()));
                }

                // The same press-and-hold loop as in the list branch, stepping the grid binding's
                // score text.
                gridBinding.imgPlusScore.setOnLongClickListener(view -> {
                    runnable = () -> {
                        if (!gridBinding.imgPlusScore.isPressed())
                            return;

                        gridBinding.tvScores.setText(String.valueOf(Integer.parseInt(gridBinding.tvScores.getText().toString()) + 1));
                        listener.onLongClickScorePlus(gridBinding.tvScores.getText().toString(), getAdapterPosition());
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    return true;
                });

                // Mirror of the grid plus loop, subtracting one per tick.
                gridBinding.imgMinusScore.setOnLongClickListener(view -> {
                    runnable = () -> {
                        if (!gridBinding.imgMinusScore.isPressed())
                            return;

                        gridBinding.tvScores.setText(String.valueOf(Integer.parseInt(gridBinding.tvScores.getText().toString()) - 1));
                        listener.onLongClickScoreMinus(gridBinding.tvScores.getText().toString(), getAdapterPosition());
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    return true;
                });
            }


        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a row that has no adapter position, such as during removal.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            int score;
            switch (v.getId()) {
                case R.id.imgPlusScore:
                    // Uses the view type saved in bindTo to choose the binding; for example "9"
                    // becomes 10 and is reported as "10".
                    if (viewType == Constant.TGA_Score_Board_List_Item_View) {
                        score = Integer.parseInt(binding.tvScores.getText().toString()) + 1;
                        binding.tvScores.setText(String.valueOf(score));
                        listener.onScorePlus(binding.tvScores.getText().toString(), getAdapterPosition());
                    } else {
                        score = Integer.parseInt(itemScoreBoardGridBinding.tvScores.getText().toString()) + 1;
                        itemScoreBoardGridBinding.tvScores.setText(String.valueOf(score));
                        listener.onScorePlus(itemScoreBoardGridBinding.tvScores.getText().toString(), getAdapterPosition());
                    }
                    break;
                case R.id.imgMinusScore:
                    if (viewType == Constant.TGA_Score_Board_List_Item_View) {
                        // No lower bound applies, so "0" becomes "-1".
                        score = Integer.parseInt(binding.tvScores.getText().toString()) - 1;
                        binding.tvScores.setText(String.valueOf(score));
                        listener.onScoreMinus(binding.tvScores.getText().toString(), getAdapterPosition());
                    } else {
                        score = Integer.parseInt(itemScoreBoardGridBinding.tvScores.getText().toString()) - 1;

                        itemScoreBoardGridBinding.tvScores.setText(String.valueOf(score));
                        listener.onScoreMinus(itemScoreBoardGridBinding.tvScores.getText().toString(), getAdapterPosition());
                    }
                    break;
                case R.id.ivDelete:
                    // Sends the tapped row's position and the option id looked up at that
                    // position.
                    listener.onDeleteTeam(getAdapterPosition(), mDataSet.get(getAdapterPosition()).getOptionId());
                    break;
                // Taps on any other view id are ignored.
                default:
                    break;
            }
        }
    }
}
