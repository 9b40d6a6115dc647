/*
 * Shows a horizontal-style list of countdown customization choices (background image, video, solid
 * color, font, count background color or text color) and marks the one currently stored in a
 * shared DefaultModel. doRefresh supplies the items, the chooser type and the DefaultModel; each
 * bind compares an item's type value with the matching DefaultModel field to decide its tick,
 * border or size. A tap writes the item's value into that DefaultModel field, rebinds the rows and
 * reports the position to the listener. The DefaultModel is mutated in place, so the caller sees
 * each choice without copying anything back.
 */
package com.welvirio.tools.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemChooserBinding;
import com.welvirio.model.CommonCountdownModel;
import com.welvirio.model.DefaultModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class ChooserAdapter extends RecyclerView.Adapter<ChooserAdapter.ViewHolder> {

    /**
     * Holds the list passed to doRefresh itself, not a copy; getAllDataList returns this same
     * reference.
     */
    ArrayList<CommonCountdownModel> dataArrayList = new ArrayList<>();
    /**
     * Position of the last tapped row, -1 until the first tap; doRefresh does not reset it, so it
     * can refer to a row of an earlier list.
     */
    int selected_position = -1;
    /**
     * Row to refresh on the next tap so its old selection styling is redrawn; -1 means no row has
     * been tapped yet.
     */
    int last_item_selected = -1;
    Context context;
    /**
     * One of the ConstantEnum.ChooserType ids; it picks the branch used both when binding and when
     * a tap updates the DefaultModel.
     */
    int chooserType;
    OnCustomClickListener onCustomClickListener;
    /**
     * Chooses the smaller size pair for item and tick in every chooser type except text color.
     */
    boolean showSmallIcon;

    /**
     * Called after the DefaultModel has been updated and the list rebound, with the tapped
     * position, the active chooser type and the tapped holder's dark-color flag.
     */
    public interface OnCustomClickListener {
        void onChooserClick(int position, int chooserType, boolean isColorDark);
    }

    /**
     * Shared with the caller and written by onClick; binding and taps read it, and only doRefresh
     * sets it.
     */
    private DefaultModel defaultModel;

    public ChooserAdapter(Context context, OnCustomClickListener onCustomClickListener, boolean showSmallIcon) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
        this.showSmallIcon = showSmallIcon;
    }

    /**
     * Must run before rows are bound or tapped, since both read defaultModel and chooserType; a
     * null list is tolerated by getItemCount and shows no rows.
     */
    public void doRefresh(ArrayList<CommonCountdownModel> familyModelArrayList, int chooserType, DefaultModel defaultModel) {
        this.dataArrayList = familyModelArrayList;
        this.chooserType = chooserType;
        this.defaultModel = defaultModel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemChooserBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_chooser, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding errors, such as Color.parseColor rejecting a malformed value or a null
        // DefaultModel field, are only printed, leaving that row partly styled instead of crashing
        // the list.
        try {
            holder.setDataToView(dataArrayList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList != null ? dataArrayList.size() : 0;
    }

    /**
     * Inner class so it can read the adapter's chooserType, defaultModel and selection fields
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemChooserBinding binding;
        ChooserAdapter chooserAdapter;
        /**
         * Set only while binding a count background color row, from Globals.isColorDark on that
         * row's color; other chooser types leave it at its last value.
         */
        boolean isDarkColor = false;

        public ViewHolder(ItemChooserBinding binding, ChooserAdapter chooserAdapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.chooserAdapter = chooserAdapter;
            // The whole row is the tap target; the adapter position is resolved at click time, not
            // captured here.
            itemView.setOnClickListener(this);
        }

        public void setDataToView(CommonCountdownModel familyModel) {
            // Text color rows size their own swatch further down, so only the other types resize
            // the item frame and tick, using dim_35 and dim_15 when showSmallIcon is set,
            // otherwise dim_55 and dim_20.
            if (chooserType != ConstantEnum.ChooserType.TextColor.getId()) {
                ViewGroup.LayoutParams flItemParam = binding.flItem.getLayoutParams();
                ViewGroup.LayoutParams ivTickParam = binding.ivTick.getLayoutParams();
                if (showSmallIcon) {
                    flItemParam.width = (int) context.getResources().getDimension(R.dimen.dim_35);
                    flItemParam.height = (int) context.getResources().getDimension(R.dimen.dim_35);
                    ivTickParam.height = (int) context.getResources().getDimension(R.dimen.dim_15);
                    ivTickParam.width = (int) context.getResources().getDimension(R.dimen.dim_15);
                } else {
                    flItemParam.width = (int) context.getResources().getDimension(R.dimen.dim_55);
                    flItemParam.height = (int) context.getResources().getDimension(R.dimen.dim_55);
                    ivTickParam.height = (int) context.getResources().getDimension(R.dimen.dim_20);
                    ivTickParam.width = (int) context.getResources().getDimension(R.dimen.dim_20);
                }
                binding.flItem.setLayoutParams(flItemParam);
                binding.ivTick.setLayoutParams(ivTickParam);
            }
            if (chooserType == ConstantEnum.ChooserType.CountImage.getId()) {
                binding.flBorder.setVisibility(View.VISIBLE);
                binding.rlTextColor.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.GONE);
                // Thumbnail is loaded asynchronously by Glide into ivImage; tvFont is then shown
                // with no text and a 4-pixel white stroke over a transparent fill, drawing a frame
                // over the image.
                Glide.with(context).load(familyModel.getThumbnail()).into(binding.ivImage);
                binding.tvFont.setVisibility(View.VISIBLE);
                binding.tvFont.setText("");
                GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                gradientDrawable.setStroke(4, Color.WHITE);
                gradientDrawable.setColor(Color.TRANSPARENT);
                // Matching is case-insensitive against the stored image value, so the tick appears
                // only on the row whose value equals defaultModel.getImage().
                if (defaultModel.getImage().equalsIgnoreCase(familyModel.getTypeValue())) {
                    binding.ivTick.setVisibility(View.VISIBLE);
                } else {
                    binding.ivTick.setVisibility(View.GONE);
                }
            } else if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) {
                binding.flBorder.setVisibility(View.VISIBLE);
                binding.rlTextColor.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.GONE);
                Glide.with(context).load(familyModel.getThumbnail()).into(binding.ivImage);
                binding.tvFont.setVisibility(View.VISIBLE);
                binding.tvFont.setText("");
                GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                gradientDrawable.setStroke(4, Color.WHITE);
                gradientDrawable.setColor(Color.TRANSPARENT);
                if (defaultModel.getVideo().equalsIgnoreCase(familyModel.getTypeValue())) {
                    // For the selected video the tick and the download progress bar are exclusive:
                    // while the item reports getShowProgress the spinner replaces the tick.
                    if (familyModel.getShowProgress()) {
                        binding.ivTick.setVisibility(View.GONE);
                        binding.progressDownload.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivTick.setVisibility(View.VISIBLE);
                        binding.progressDownload.setVisibility(View.GONE);
                    }
                } else {
                    binding.ivTick.setVisibility(View.GONE);
                    binding.progressDownload.setVisibility(View.GONE);

                }
            } else if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) {
                binding.flBorder.setVisibility(View.GONE);
                binding.rlTextColor.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.VISIBLE);
                binding.tvFont.setText("");
                GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                gradientDrawable.setStroke(4, Color.WHITE);
                // The type value is parsed as a color string; for example an item "#FF0000" with a
                // stored background value "#ff0000" fills the swatch red and, through
                // equalsIgnoreCase, shows the tick.
                gradientDrawable.setColor(Color.parseColor(familyModel.getTypeValue()));
                if (defaultModel.getBgValue().equalsIgnoreCase(familyModel.getTypeValue())) {
                    binding.ivTick.setVisibility(View.VISIBLE);
                } else {
                    binding.ivTick.setVisibility(View.GONE);
                }
            } else if (chooserType == ConstantEnum.ChooserType.TextFont.getId()) {
                binding.flBorder.setVisibility(View.GONE);
                binding.rlTextColor.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.VISIBLE);
                binding.ivTick.setVisibility(View.GONE);
                // The type value is treated as a numeric font resource id; a non-numeric value or
                // a missing font falls back to Typeface.DEFAULT.
                try {
                    binding.tvFont.setTypeface(ResourcesCompat.getFont(context, Integer.parseInt(familyModel.getTypeValue())));
                } catch (Exception ex) {
                    binding.tvFont.setTypeface(Typeface.DEFAULT);
                }
                // Fonts never use the tick: the selected font gets a white background with dark
                // text, the rest a translucent dark background with white text. This comparison
                // uses equals, so case matters here, unlike the other types.
                if (defaultModel.getFontValue().equals(familyModel.getTypeValue())) {
                    binding.tvFont.setVisibility(View.VISIBLE);
                    GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                    gradientDrawable.setStroke(1, context.getResources().getColor(R.color.color_white));
                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_white));
                    binding.tvFont.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_dark_black, null));
                    binding.ivTick.setVisibility(View.GONE);
                    binding.flBorder.setVisibility(View.GONE);
                } else {
                    binding.tvFont.setVisibility(View.VISIBLE);
                    GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                    gradientDrawable.setStroke(1, context.getResources().getColor(R.color.color_dark_black_opacity_70));
                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_dark_black_opacity_70));
                    binding.tvFont.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
                    binding.ivTick.setVisibility(View.GONE);
                    binding.flBorder.setVisibility(View.GONE);
                }
            } else if (chooserType == ConstantEnum.ChooserType.CountBgColor.getId()) {
                binding.flBorder.setVisibility(View.GONE);
                binding.rlTextColor.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.VISIBLE);
                binding.tvFont.setText("");
                GradientDrawable gradientDrawable = (GradientDrawable) binding.tvFont.getBackground();
                gradientDrawable.setStroke(4, Color.WHITE);
                gradientDrawable.setColor(Color.parseColor(familyModel.getTypeValue()));
                // Records whether this swatch is dark so a tap can pass the flag to the listener.
                if (Globals.isColorDark(Color.parseColor(familyModel.getTypeValue()))) {
                    isDarkColor = true;
                } else {
                    isDarkColor = false;
                }
                if (defaultModel.getColorCountValue().equalsIgnoreCase(familyModel.getTypeValue())) {
                    binding.ivTick.setVisibility(View.VISIBLE);
                } else {
                    binding.ivTick.setVisibility(View.GONE);
                }
            } else if (chooserType == ConstantEnum.ChooserType.TextColor.getId()) {
                binding.flBorder.setVisibility(View.GONE);
                binding.tvFont.setVisibility(View.GONE);
                binding.ivTick.setVisibility(View.GONE);
                binding.rlTextColor.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) binding.rlTextColor.getBackground();
                gradientDrawable.setColor(Color.parseColor(familyModel.getTypeValue()));
                ViewGroup.LayoutParams rlTextColorParam = binding.rlTextColor.getLayoutParams();
                // Selection is shown by height alone: the chosen text color swatch is dim_35 tall,
                // others dim_30, all dim_15 wide.
                if (defaultModel.getTextColorValue().equalsIgnoreCase(familyModel.getTypeValue())) {
                    rlTextColorParam.height = (int) context.getResources().getDimension(R.dimen.dim_35);
                } else {
                    rlTextColorParam.height = (int) context.getResources().getDimension(R.dimen.dim_30);
                }
                rlTextColorParam.width = (int) context.getResources().getDimension(R.dimen.dim_15);
                binding.rlTextColor.setGravity(RelativeLayout.CENTER_VERTICAL);
                binding.rlTextColor.setLayoutParams(rlTextColorParam);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a row that is being removed or not yet laid out.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Tapping the already selected row is a no-op only while its value still equals the
            // stored one; if currentValue returns null the comparison fails and the tap proceeds.
            if (selected_position == getAdapterPosition()
                    && dataArrayList.get(selected_position).getTypeValue().equalsIgnoreCase(currentValue())) return;
            selected_position = getAdapterPosition();
            // Example: first tap on row 2 sets both positions to 2; a later tap on row 5 redraws
            // row 2 and then records 5 as the last selected.
            if (last_item_selected == -1) {
                last_item_selected = selected_position;
            } else {
                notifyItemChanged(last_item_selected);
                last_item_selected = selected_position;
            }

            // Image, video and solid color are alternatives: storing one clears the other two to
            // empty strings, so only one background kind stays selected. Font, count background
            // color and text color are stored independently.
            if (chooserType == ConstantEnum.ChooserType.CountImage.getId()) {
                defaultModel.setImage(dataArrayList.get(getAdapterPosition()).getTypeValue());
                defaultModel.setVideo("");
                defaultModel.setBgValue("");
            } else if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) {
                defaultModel.setVideo(dataArrayList.get(getAdapterPosition()).getTypeValue());
                defaultModel.setImage("");
                defaultModel.setBgValue("");
            } else if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) {
                defaultModel.setBgValue(dataArrayList.get(getAdapterPosition()).getTypeValue());
                defaultModel.setVideo("");
                defaultModel.setImage("");
            } else if (chooserType == ConstantEnum.ChooserType.TextFont.getId()) {
                defaultModel.setFontValue(dataArrayList.get(getAdapterPosition()).getTypeValue());
            } else if (chooserType == ConstantEnum.ChooserType.CountBgColor.getId()) {
                defaultModel.setColorCountValue(dataArrayList.get(getAdapterPosition()).getTypeValue());
            } else if (chooserType == ConstantEnum.ChooserType.TextColor.getId()) {
                defaultModel.setTextColorValue(dataArrayList.get(getAdapterPosition()).getTypeValue());
            }
            // Rebinds every row so the old and new selections both reflect the updated
            // DefaultModel before the listener runs.
            notifyDataSetChanged();
            // isDarkColor comes from this holder's last bind, which only the count background
            // color type updates.
            onCustomClickListener.onChooserClick(selected_position, chooserType, isDarkColor);
        }
    }

    /**
     * Returns the adapter's live list, so changes to it made by callers, such as a video item's
     * progress flag, appear on the next rebind.
     */
    public ArrayList<CommonCountdownModel> getAllDataList() {
        return dataArrayList;
    }

    /**
     * Maps the chooser type to the DefaultModel field it edits, mirroring the branches in onClick,
     * and returns null for an unrecognised type.
     */
    private String currentValue() {
        if (chooserType == ConstantEnum.ChooserType.CountImage.getId()) return defaultModel.getImage();
        if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) return defaultModel.getVideo();
        if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) return defaultModel.getBgValue();
        if (chooserType == ConstantEnum.ChooserType.TextFont.getId()) return defaultModel.getFontValue();
        if (chooserType == ConstantEnum.ChooserType.CountBgColor.getId()) return defaultModel.getColorCountValue();
        if (chooserType == ConstantEnum.ChooserType.TextColor.getId()) return defaultModel.getTextColorValue();
        return null;
    }
}
