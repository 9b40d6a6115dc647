/*
 * Renders a list of countdown entries in a RecyclerView. Each row shows the entry's title, its
 * timer as minutes and seconds, and a status button. The button's text, icon, background and
 * progress bar follow the entry's export state, its download state and whether its .mp4 already
 * sits in the public Downloads folder. The hosting screen supplies the list through doRefresh and
 * repaints single rows with updateStatus after changing an entry's fields in place. Clicks on the
 * row, its delete icon and its status area go by position to one OnCustomClickListener, which also
 * hears from the binder whenever a row with a completed download is bound.
 */
package com.welvirio.tools.countdown;

import android.content.Context;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemCountdownBinding;
import com.welvirio.model.CountdownModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CountdownListAdapter extends RecyclerView.Adapter<CountdownListAdapter.ViewHolder> {

    /**
     * Receives every click and the download-completed signal; all view holders share it through
     * the enclosing adapter instance.
     */
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Backing list, replaced wholesale by doRefresh; it can become null that way, which
     * getItemCount treats as zero rows.
     */
    ArrayList<CountdownModel.Data> countdownList = new ArrayList<>();
    Context context;
    Globals globals;

    public CountdownListAdapter(OnCustomClickListener onCustomClickListener, Context context) {
        this.onCustomClickListener = onCustomClickListener;
        this.context = context;
        globals = (Globals) context.getApplicationContext();
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later edits the caller makes to its
     * entries show up on the next bind; notifyDataSetChanged then rebinds every visible row.
     */
    public void doRefresh(ArrayList<CountdownModel.Data> countdownList) {
        this.countdownList = countdownList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds just one row, for use after that entry's export or download fields were changed in
     * place in the shared list.
     */
    public void updateStatus(int position) {
        notifyItemChanged(position);
    }

    /**
     * Returns the same list instance the adapter renders, so changes made through it affect what
     * the adapter shows.
     */
    public ArrayList<CountdownModel.Data> getAllCountDownList() {
        return countdownList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent because RecyclerView attaches the row itself.
        ItemCountdownBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_countdown, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, leaving the row with
        // whatever a recycled holder last showed.
        try {
            holder.setDataToView(countdownList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return countdownList != null ? countdownList.size() : 0;
    }

    public interface OnCustomClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onStatusClick(int position);

        void onDownloadCompleted(int position);
    }

    /**
     * Inner, non-static class, so it uses the adapter's context and listener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemCountdownBinding binding;
        CountdownListAdapter countdownListAdapter;

        public ViewHolder(ItemCountdownBinding binding, CountdownListAdapter adapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.countdownListAdapter = adapter;
            // One listener serves the whole row and both child views; onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            binding.ivDelete.setOnClickListener(this);
            binding.llStatus.setOnClickListener(this);
        }

        /**
         * Paints one entry. Each branch below sets enabled state, label, background, icon
         * visibility and progress visibility, because holders are recycled and would otherwise
         * keep another row's look.
         */
        public void setDataToView(CountdownModel.Data data) {
            binding.tvName.setText(data.getBoxTitle());

            // Seconds are scaled to milliseconds because getTime works in milliseconds.
            binding.tvCountdownTime.setText(setSpannable(data.getTimerSeconds() * 1000));
            binding.ivStatusIcon.clearAnimation();

            // Export status None shows the enabled make-video action with the green video icon.
            if (data.getExportStatus() == ConstantEnum.CountdownExportStatus.None.getId()) {
                binding.llStatus.setEnabled(true);
                binding.tvStatus.setText(context.getString(R.string.text_make_video));
                binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                binding.flProgress.setVisibility(View.GONE);
                binding.ivStatusIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.video_green).into(binding.ivStatusIcon);
            } else if (data.getExportStatus() == ConstantEnum.CountdownExportStatus.Export.getId()) {
                // Disabled while the export runs, so taps on the status area no longer reach
                // onStatusClick.
                binding.llStatus.setEnabled(false);
                binding.tvStatus.setText(context.getString(R.string.text_making_video));
                binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                binding.flProgress.setVisibility(View.GONE);
                binding.ivStatusIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.making_video).into(binding.ivStatusIcon);
                // Starts an infinite rotation on the status icon. It is cleared at the start of
                // each bind.
                animateProgressRotation();
            } else if (data.getExportStatus() == ConstantEnum.CountdownExportStatus.Download.getId() &&
                    data.getExportedVideoName() != null && !data.getExportedVideoName().isEmpty()) {

                // The exported video is looked up by its name plus .mp4 in the shared public
                // Downloads folder. Whether it is there decides which of the two download tables
                // below applies.
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + File.separator + data.getExportedVideoName() + ".mp4");
                // No file yet: the stored download status alone picks the display, and a COMPLETED
                // status still shows Saved.
                if (!file.exists()) {
                    if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.DOWNLOADING.getId()) {
                        binding.llStatus.setEnabled(true);
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                        binding.tvStatus.setText(context.getString(R.string.text_downloading));
                        binding.flProgress.setVisibility(View.VISIBLE);
                        binding.ivStatusIcon.setVisibility(View.GONE);
                        // Progress comes straight from the entry; QUEUED below shows the same
                        // label but pins the bar at 0.
                        binding.progressDownload.setProgress(data.getDownloadProgress());
                    } else if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.QUEUED.getId()) {
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                        binding.tvStatus.setText(context.getString(R.string.text_downloading));
                        binding.flProgress.setVisibility(View.VISIBLE);
                        binding.ivStatusIcon.setVisibility(View.GONE);
                        binding.progressDownload.setProgress(0);
                        binding.llStatus.setEnabled(true);
                    } else if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.COMPLETED.getId()) {
                        binding.ivStatusIcon.setVisibility(View.VISIBLE);
                        binding.flProgress.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.saved).into(binding.ivStatusIcon);
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_rectangle_transparent, null));
                        binding.tvStatus.setText(context.getString(R.string.text_saved));
                        binding.llStatus.setEnabled(false);
                    } else {
                        binding.llStatus.setEnabled(true);
                        binding.tvStatus.setText(context.getString(R.string.text_download_video));
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                        binding.flProgress.setVisibility(View.GONE);
                        binding.ivStatusIcon.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.download_video).into(binding.ivStatusIcon);
                    }
                } else {
                    // File already present: only an active download, or a cancelled or failed one,
                    // keeps the button active; every other status shows Saved and disables it.
                    if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.DOWNLOADING.getId()) {
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                        binding.tvStatus.setText(context.getString(R.string.text_downloading));
                        binding.flProgress.setVisibility(View.VISIBLE);
                        binding.ivStatusIcon.setVisibility(View.GONE);
                        binding.progressDownload.setProgress(data.getDownloadProgress());
                        binding.llStatus.setEnabled(true);
                    } else if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.CANCEL.getId() ||
                            data.getDownloadStatus() == ConstantEnum.DownloadStatus.FAILED.getId()) {
                        binding.llStatus.setEnabled(true);
                        binding.tvStatus.setText(context.getString(R.string.text_download_video));
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.corner_5_transparent_solid_green_border, null));
                        binding.flProgress.setVisibility(View.GONE);
                        binding.ivStatusIcon.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.download_video).into(binding.ivStatusIcon);
                    } else {
                        binding.ivStatusIcon.setVisibility(View.VISIBLE);
                        binding.flProgress.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.saved).into(binding.ivStatusIcon);
                        binding.llStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_rectangle_transparent, null));
                        binding.tvStatus.setText(context.getString(R.string.text_saved));
                        binding.llStatus.setEnabled(false);
                    }
                }
            }

            // Checked apart from the export branches, so the listener hears of a completed
            // download on every bind of such a row, including rebinds from updateStatus or
            // scrolling.
            if (data.getDownloadStatus() == ConstantEnum.DownloadStatus.COMPLETED.getId()) {
                onCustomClickListener.onDownloadCompleted(getAdapterPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // Row clicks reach the default case because the root view's id is neither child id.
            // Positions are read at click time, so they follow inserts and removals.
            switch (v.getId()) {
                case R.id.iv_delete:
                    onCustomClickListener.onDeleteClick(getAdapterPosition());
                    break;
                case R.id.ll_status:
                    onCustomClickListener.onStatusClick(getAdapterPosition());
                    break;
                default:
                    onCustomClickListener.onItemClick(getAdapterPosition());
                    break;
            }
        }

        private void animateProgressRotation() {
            // Turns 0 to 360 degrees about the icon's centre (0.5 of its own width and height),
            // once per second at even speed because of the linear interpolator.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            binding.ivStatusIcon.startAnimation(rotateAnimation);
        }

        /**
         * Shrinks the unit letters: in a string such as 05M 30S, index 2 is M and index 6 is S,
         * and each is drawn at half size. This works because getTime always gives two-digit
         * fields, both being below 60.
         */
        private SpannableStringBuilder setSpannable(long time) {
            String spannabletext = getTime(time);
            SpannableStringBuilder str = new SpannableStringBuilder(spannabletext);
            str.setSpan(new RelativeSizeSpan(0.5f), 2, 3, 0); // set size
            str.setSpan(new RelativeSizeSpan(0.5f), 6, 7, 0); // set size
            return str;
        }

        private String getTime(Long time) {
            // Minutes left over after whole hours, and seconds left over after whole minutes.
            // Hours are not shown, so 3,725,000 ms (1 h 2 min 5 s) renders as 02M 05S.
            int totalMinutes = (int) (TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)));
            int totalSeconds = (int) (TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
            // Pads each field to two digits, so 5 becomes 05.
            DecimalFormat formatter = new DecimalFormat("00");
            return formatter.format(totalMinutes) + "M " + formatter.format(totalSeconds) + "S";
        }
    }
}
