/*
 * Shows a list of poll answers, each with a name, a score and plus and minus buttons, and reports
 * every score change to an OnCustomClickListener supplied by the owner. The owner passes a list
 * through doRefresh, and each bind writes the option's name and score into a row. After that, the
 * row's text view holds the working score, which taps and long presses read, change and send back
 * with the row's adapter position. A long press starts a handler loop that repeats the change
 * every 50 ms until the button is released, and touches tint the row background while a button is
 * held. getAllAnswerList returns the same list reference that doRefresh stored.
 */
package com.welvirio.tools.polling;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemPollListBinding;
import com.welvirio.model.PollingListModel;

import java.util.ArrayList;

public class PollingAdapter extends RecyclerView.Adapter<PollingAdapter.ViewHolder> {
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Starts empty so counts and binds work before the first doRefresh; doRefresh may replace it
     * with null, which getItemCount treats as zero rows.
     */
    private ArrayList<PollingListModel.Teams> answerList = new ArrayList<>();

    PollingAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Keeps the caller's list by reference and redraws every row, so later changes the caller
     * makes to that list appear on the next bind.
     */
    public void doRefresh(ArrayList<PollingListModel.Teams> answerList) {
        this.answerList = answerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPollListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_poll_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failed bind is printed and skipped, leaving the row showing whatever the recycled view
        // last held.
        try {
            holder.setDataToView(answerList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return answerList != null ? answerList.size() : 0;
    }

    ArrayList<PollingListModel.Teams> getAllAnswerList() {
        return answerList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        ItemPollListBinding binding;
        private Runnable runnable;
        private final Handler handler = new Handler();

        public ViewHolder(ItemPollListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ivPlus.setOnClickListener(this);
            binding.ivPlus.setOnLongClickListener(this);
            binding.ivMinus.setOnClickListener(this);
            binding.ivMinus.setOnLongClickListener(this);
            binding.ivPlus.setOnTouchListener(this);
            binding.ivMinus.setOnTouchListener(this);
        }

        public void setDataToView(PollingListModel.Teams pollingDetails) {
            binding.tvAnswer.setText(pollingDetails.getOptionName());
            binding.tvScore.setText(String.valueOf(pollingDetails.getOptionScore()));
            // A score of zero or less hides the minus button with INVISIBLE, so it keeps its space
            // and the row does not shift.
            if (pollingDetails.getOptionScore() <= 0) {
                binding.ivMinus.setVisibility(View.INVISIBLE);
            } else {
                binding.ivMinus.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on a row that is being removed or not yet laid out, since the listener
            // needs a valid position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_plus:
                    // The score is read back from the text view, which each bind sets from the
                    // model.
                    int pollScore = Integer.parseInt(binding.tvScore.getText().toString());
                    pollScore++;
                    binding.tvScore.setText(String.valueOf(pollScore));
                    onCustomClickListener.onPollPlus(getAdapterPosition(), pollScore);
                    break;
                case R.id.iv_minus:
                    pollScore = Integer.parseInt(binding.tvScore.getText().toString());
                    // At zero the score is not lowered, yet onPollMinus still fires with 0, so the
                    // listener sees the unchanged value.
                    if (pollScore > 0) {
                        pollScore--;
                        binding.tvScore.setText(String.valueOf(pollScore));
                    }
                    onCustomClickListener.onPollMinus(getAdapterPosition(), pollScore);
                    break;
            }
        }

        // Keeps changing the score every 50 ms while the button stays pressed
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.iv_plus:
                    // Each run acts only while the button is still pressed and then reschedules
                    // itself, so the loop ends on the first run after release; the first step
                    // comes 50 ms after the long press.
                    runnable = () -> {
                        if (!binding.ivPlus.isPressed()) {
                            return;
                        }
                        int pollScore1 = Integer.parseInt(binding.tvScore.getText().toString());
                        pollScore1++;
                        binding.tvScore.setText(String.valueOf(pollScore1));
                        onCustomClickListener.onPollPlus(getAdapterPosition(), pollScore1);
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    break;
                case R.id.iv_minus:
                    runnable = () -> {
                        if (!binding.ivMinus.isPressed()) {
                            return;
                        }
                        int pollScore1 = Integer.parseInt(binding.tvScore.getText().toString());
                        // Below one the score stays put and the listener is not called, but the
                        // loop keeps polling until release.
                        if (pollScore1 > 0) {
                            pollScore1--;
                            binding.tvScore.setText(String.valueOf(pollScore1));
                            onCustomClickListener.onPollMinus(getAdapterPosition(), pollScore1);
                        }
                        handler.postDelayed(runnable, 50);
                    };
                    handler.postDelayed(runnable, 50);
                    break;
            }
            // Returning true marks the long press as handled, so the view does not also deliver a
            // click when the finger lifts.
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_DOWN tints the shared row background green for plus or red for minus, and
            // ACTION_UP restores the dark tint; other actions leave it as is.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (view.getId() == R.id.iv_plus) {
                        binding.llPolling.getBackground().setColorFilter(context.getResources().getColor(R.color.color_poll_green), PorterDuff.Mode.SRC_OVER);
                    } else if (view.getId() == R.id.iv_minus) {
                        binding.llPolling.getBackground().setColorFilter(context.getResources().getColor(R.color.color_poll_red), PorterDuff.Mode.SRC_OVER);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    binding.llPolling.getBackground().setColorFilter(context.getResources().getColor(R.color.color_light_black), PorterDuff.Mode.SRC_OVER);
                    break;
            }
            // Returning false lets the view keep handling the event, so its click, long click and
            // pressed state, which the repeat loop reads, still work.
            return false;
        }
    }

    /**
     * Both methods receive the adapter position and the score already shown in the row.
     */
    public interface OnCustomClickListener {
        void onPollPlus(int pos, int pollScore);

        void onPollMinus(int pos, int pollScore);
    }
}
