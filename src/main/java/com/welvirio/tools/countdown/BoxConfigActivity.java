/*
 * Lets the user edit a countdown box (its title text, title color, background color, title font
 * and a minute/second duration) and returns the edited values to the calling screen as an activity
 * result. Starting values arrive as intent extras in init. addCountdownView inflates a preview of
 * the box, applies those values, then either focuses the title field or opens the duration picker
 * dialog. Clicks on the chooser icons, focus changes on the title and taps in the ChooserAdapter
 * lists all write into the shared cv* string fields and mTimeLeftInMillis while restyling the
 * preview. The exit paths wired up here all end in backToCountdownScreen, which packs those fields
 * under the keys they were read from.
 */
package com.welvirio.tools.countdown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ActivityBoxConfigBinding;
import com.welvirio.model.ChooserModel;
import com.welvirio.model.CommonCountdownModel;
import com.welvirio.model.CountdownTotalModel;
import com.welvirio.model.DefaultModel;
import com.welvirio.utility.ConstantEnum.ChooserType;
import com.welvirio.utility.ConstantEnum.LastUsedChooserType;
import com.welvirio.utility.Globals;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for clicks, chooser-list taps, title focus, title text edits and the
 * keyboard action key, so one instance routes all of those events through the methods below.
 */
public class BoxConfigActivity extends AppCompatActivity implements View.OnClickListener,
        ChooserAdapter.OnCustomClickListener, View.OnFocusChangeListener,
        TextWatcher, TextView.OnEditorActionListener {

    /**
     * Data-bound root layout, created in onCreate before init so the other methods can reach its
     * views.
     */
    ActivityBoxConfigBinding binding;
    /**
     * Extra text view in the preview that setTextColor recolors along with the digits.
     */
    AppCompatTextView tv_col_2;
    /**
     * Minute and second digits with their labels in the preview; updateCountDownText fills them
     * and setTextColor recolors them.
     */
    AppCompatTextView tv_minute;
    AppCompatTextView tv_minute_desc;
    AppCompatTextView tv_second;
    AppCompatTextView tv_second_desc;
    /**
     * Containers from the inflated preview; llSetCountdown opens the duration picker when tapped,
     * while the others are only looked up here.
     */
    LinearLayout llCountdown, llSetCountdown, llMin, llSec;
    /**
     * Card behind the preview; its background shows cvBgColor and openDateTimePicker changes its
     * bottom margin.
     */
    CardView cvCountdown;
    /**
     * Editable title whose text, color and typeface follow cvText, cvTextColor and cvTitleFont.
     */
    AppCompatEditText etCountdownName;
    /**
     * Adapter for whichever chooser list is showing. A new one is built on each switch, and
     * onChooserClick reads the tapped item from it, so it must be the adapter bound to the visible
     * list.
     */
    ChooserAdapter chooserAdapter;
    /**
     * Carries the starting background color, text color and font value into each ChooserAdapter
     * through doRefresh; these values are set only in init and later picks do not update them.
     */
    private final DefaultModel defaultModel = new DefaultModel();
    /**
     * Current box settings as strings: the color strings go through Color.parseColor, and
     * cvTitleFont is a font name matched against ChooserModel.initFont(). They start empty but
     * become null when an extra is missing from the bundle, which is why readers test for null
     * first. selectedColor holds the last color from the picker dialog and keeps it between dialog
     * openings.
     */
    String cvText = "", cvTextColor = "", cvBgColor = "", cvTitleFont = "", selectedColor = "";
    /**
     * LastUsedChooserType id of the chooser opened last; onFocusChange uses it to reopen that
     * chooser when the title regains focus.
     */
    int lastUsedSettings;
    /**
     * ChooserType id of the color list shown last; iv_upload and the color dialog's confirm button
     * read it to decide which color a custom pick replaces.
     */
    int chooserType = 3;
    /**
     * Root of the inflated preview layout.
     */
    View view_count;
    /**
     * Items of the chooser list being built; each fill replaces it with a new list, which is then
     * handed to the adapter.
     */
    ArrayList<CommonCountdownModel> dataArrayList = new ArrayList<>();
    Bundle bundle;
    /**
     * isSetupFirst stays true until the title first gains focus, and that first gain opens the
     * font chooser. isDateTimePickerOpen stops focus loss and iv_back from leaving the screen
     * while the picker is showing.
     */
    boolean isSetupFirst = true, isDateTimePickerOpen = false;
    /**
     * Wheel choices held between picker events; totalSecond is their sum in seconds once OK is
     * tapped.
     */
    int selectedMinute = 0, selectedSecond = 0, totalSecond = 0;
    /**
     * When true, the screen opens straight into the duration picker instead of focusing the title.
     */
    boolean isForDateTimeSet = false;
    /**
     * Duration in milliseconds. It is read from the extras, rewritten by the picker's OK button
     * and returned as MillisecondTime.
     */
    long mTimeLeftInMillis = 0;
    /**
     * Source of the background and text color lists; it is read from the CountDownModel extra and
     * stays null when no extras were passed.
     */
    CountdownTotalModel defaultCountdownModel;

    /**
     * The content view is set through data binding first, so binding exists when init looks up
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_box_config);
        init();
    }

    /**
     * Reads the starting values from the launching intent, seeds defaultModel, then builds the
     * preview and wires the chooser icons. With no extras, the string fields stay empty, the
     * duration stays 0 and the font lookup is skipped.
     */
    private void init() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null for an absent key, so each of these can turn a field from
            // empty to null.
            cvText = bundle.getString("BoxTitle");
            cvTextColor = bundle.getString("BoxTitleColor");
            cvBgColor = bundle.getString("BoxBgColor");
            cvTitleFont = bundle.getString("BoxFontStyle");
            isForDateTimeSet = bundle.getBoolean("IsForDateTimeSet");
            mTimeLeftInMillis = bundle.getLong("MillisecondTime");
            defaultCountdownModel = (CountdownTotalModel) bundle.getSerializable("CountDownModel");
        }
        // Colors are seeded before any chooser adapter exists, since each adapter receives
        // defaultModel when it is filled.
        defaultModel.setColorCountValue(cvBgColor);
        defaultModel.setTextColorValue(cvTextColor);

        // Looks up the font name case-insensitively in ChooserModel.initFont(). The first match
        // stores its path, which addCountdownView and onChooserClick parse as a font resource id.
        // When nothing matches, the font value stays unset.
        if (cvTitleFont != null && !cvTitleFont.isEmpty()) {
            for (int i = 0; i < ChooserModel.initFont().size(); i++) {
                if (cvTitleFont.equalsIgnoreCase(ChooserModel.initFont().get(i).getName())) {
                    defaultModel.setFontValue(ChooserModel.initFont().get(i).getPath());
                    break;
                }
            }
        }
        // The preview must exist before the handlers are attached, because the handlers read its
        // views.
        addCountdownView();
        handleAllEvents();
    }

    /**
     * Registers this activity as the click handler for the three chooser icons, both back icons
     * and the upload icon; onClick does the actual handling.
     */
    private void handleAllEvents() {
        binding.ivChooseBgColor.setOnClickListener(this);
        binding.ivChooseTextColor.setOnClickListener(this);
        binding.ivChooseFont.setOnClickListener(this);

        binding.ivBack.setOnClickListener(this);
        binding.ivUpload.setOnClickListener(this);
        binding.ivBackOption.setOnClickListener(this);

    }

    /**
     * Inflates the countdown preview into rlCountdown, applies the current title, colors and font,
     * and shows the duration. It then either opens the picker or focuses the title, and finally
     * attaches the title listeners.
     */
    private void addCountdownView() {
        // Clearing first keeps repeated calls from stacking previews.
        binding.rlCountdown.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)
                getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes from the layout params passed to addView
        // below.
        view_count = inflater.inflate(R.layout.layout_countdown, null);
        cvCountdown = view_count.findViewById(R.id.cv_countdown);
        llCountdown = view_count.findViewById(R.id.ll_countdown);
        llSetCountdown = view_count.findViewById(R.id.ll_set_countdown);
        etCountdownName = view_count.findViewById(R.id.et_countdown_name);
        tv_minute = view_count.findViewById(R.id.tv_minute);
        tv_minute_desc = view_count.findViewById(R.id.tv_minute_desc);
        tv_second = view_count.findViewById(R.id.tv_second);
        tv_second_desc = view_count.findViewById(R.id.tv_second_desc);
        llMin = view_count.findViewById(R.id.ll_min);
        llSec = view_count.findViewById(R.id.ll_sec);
        tv_col_2 = view_count.findViewById(R.id.tv_col_2);

        binding.rlCountdown.addView(view_count, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etCountdownName.setVisibility(View.VISIBLE);
        if (cvText != null && !cvText.isEmpty()) {
            etCountdownName.setText(cvText);
        }
        if (cvTextColor != null && !cvTextColor.isEmpty()) {
            etCountdownName.setTextColor(Color.parseColor(cvTextColor));
        }
        if (cvBgColor != null && !cvBgColor.isEmpty()) {
            cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
        }
        // Walks the font list. Each entry before the match sets the default typeface, and the
        // match replaces it and stops, so an unknown name ends with the default typeface. For
        // example, when the name matches the third entry, the first two set the default and the
        // third loads the resource font.
        if (cvTitleFont != null && !cvTitleFont.isEmpty()) {
            for (int m = 0; m < ChooserModel.initFont().size(); m++) {
                if (cvTitleFont.equalsIgnoreCase(ChooserModel.initFont().get(m).getName())) {
                    etCountdownName.setTypeface(ResourcesCompat.getFont(getActivity(), Integer.parseInt(ChooserModel.initFont().get(m).getPath())));
                    break;
                } else
                    etCountdownName.setTypeface(Typeface.DEFAULT);
            }
        }
        // With isForDateTimeSet the picker opens at once. Otherwise the title gets focus after 100
        // ms, which runs onFocusChange and shows the chooser bar.
        if (isForDateTimeSet) {
            openDateTimePicker();
        } else {
            etCountdownName.postDelayed(() -> {
                etCountdownName.setFocusableInTouchMode(true);
                etCountdownName.requestFocus();
                etCountdownName.requestFocusFromTouch();
                binding.llFontStyle.setVisibility(View.VISIBLE);
                binding.rlChoose.setVisibility(View.VISIBLE);
            }, 100);
        }
        // Places the cursor after any existing title so that typing appends to it.
        if (etCountdownName.getText() != null)
            etCountdownName.setSelection(etCountdownName.getText().length());
        // This is the only call to updateCountDownText, so the preview shows the incoming duration
        // and not later picker choices.
        updateCountDownText();
        // Chooses the digit color by background brightness: a dark cvBgColor gives white, and
        // anything else, including no background color at all, gives black.
        if (cvBgColor != null && !cvBgColor.isEmpty() && Globals.isColorDark(Color.parseColor(cvBgColor))) {
            setTextColor(getResources().getColor(R.color.color_white));
        } else {
            setTextColor(getResources().getColor(R.color.color_black));
        }
        // Listeners are attached after the title text is set, so filling the field above does not
        // run afterTextChanged.
        etCountdownName.addTextChangedListener(this);
        etCountdownName.setOnFocusChangeListener(this);
        etCountdownName.setOnEditorActionListener(this);
        etCountdownName.setOnClickListener(this);
        // Tapping the duration area reopens the picker.
        llSetCountdown.setOnClickListener(view -> {
            openDateTimePicker();
        });
    }

    /**
     * Shows a bottom dialog with a minute wheel (00 to 20) and a second wheel (00 to 59), both set
     * to the current duration. OK stores the chosen duration in mTimeLeftInMillis and cancels the
     * dialog. That cancel, like a back-key cancel, runs the cancel listener, which clears
     * isDateTimePickerOpen and leaves through onBackPressed, returning the result.
     */
    public void openDateTimePicker() {
        // Skips the picker when the activity is already finishing.
        if (BoxConfigActivity.this.isFinishing())
            return;
        // The keyboard and the chooser bar are hidden while the picker shows.
        Globals.hideKeyboard1(getActivity());
        binding.llFontStyle.setVisibility(View.GONE);
        binding.rlChoose.setVisibility(View.GONE);
        // Clearing focus runs onFocusChange(false), whose check waits 100 ms. By then the flag set
        // on the next line is already true, so that check does not leave the screen.
        etCountdownName.clearFocus();
        isDateTimePickerOpen = true;
        // After 100 ms the preview card gets a bottom margin of 250; setMargins takes pixels.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cvCountdown.getLayoutParams();
            lp.setMargins(0, 0, 0, 250);
            cvCountdown.requestLayout();
        }, 100);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        // The dialog window is full width, sits at the bottom and has a transparent background.
        Window window = dialog.getWindow();
        if (null != window) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WheelPicker wp_minute = dialog.findViewById(R.id.wp_minute);
        WheelPicker wp_second = dialog.findViewById(R.id.wp_second);
        AppCompatTextView tv_ok = dialog.findViewById(R.id.tv_ok);

        // Splits the duration into minutes within the hour and leftover seconds, dropping hours.
        // For 754000 ms: 12 minutes minus 0 gives 12, and 754 seconds minus 720 gives 34. For
        // 3725000 ms: 62 minus 60 gives 2 minutes, and 3725 minus 3720 gives 5 seconds.
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis)));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis)));

        // Minute labels are the two-digit strings 00 to 20, so each label's position equals its
        // value; the listeners parse the label text back to an int.
        List<String> dataHr = new ArrayList<>();
        for (int i = 0; i <= 20; i++) {
            if (i < 10)
                dataHr.add("0" + i);
            else
                dataHr.add(i + "");
        }
        wp_minute.setData(dataHr);
        // Second labels run from 00 to 59, and here too position equals value.
        List<String> dataMin = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            if (i < 10)
                dataMin.add("0" + i);
            else
                dataMin.add(i + "");
        }
        wp_second.setData(dataMin);

        // The selection is applied 100 ms later, after dialog.show() below has run. Because
        // position equals value, the loops select index minutes and index seconds. A minute part
        // above 20 finds no position, so the wheel stays where it starts and selectedMinute keeps
        // its earlier value.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (int i = 0; i <= 20; i++) {
                if (i == minutes) {
                    wp_minute.setSelectedItemPosition(i);
                    selectedMinute = minutes;
                    break;
                }
            }
            for (int i = 0; i <= 59; i++) {
                if (i == seconds) {
                    wp_second.setSelectedItemPosition(i);
                    selectedSecond = seconds;
                    break;
                }
            }
        }, 100);

        // 20 minutes is the upper limit, so the seconds are reset to zero there
        wp_minute.setOnItemSelectedListener((picker, data, position) -> {
            // data is the label string, so parsing it gives the minute as a number.
            selectedMinute = Integer.parseInt(data.toString());
            if (Integer.parseInt(data.toString()) == 20) {
                selectedSecond = 0;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    wp_second.setSelectedItemPosition(0);
                }, 100);
            }
        });
        // Covers the other order of turns: moving the second wheel while 20 minutes is chosen
        // snaps it back to 00, so the largest result is 1200 seconds.
        wp_second.setOnItemSelectedListener((picker, data, position) -> {
            selectedSecond = Integer.parseInt(data.toString());
            if (selectedMinute == 20) {
                selectedSecond = 0;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    wp_second.setSelectedItemPosition(0);
                }, 100);
            }
        });
        tv_ok.setOnClickListener(v -> {
            // Converts to milliseconds: 20 minutes and 0 seconds give 1200 s, which is 1,200,000
            // ms; 2 minutes and 5 seconds give 125 s, which is 125,000 ms. cancel() then runs the
            // listener below, which returns the new value.
            totalSecond = (selectedMinute * 60) + selectedSecond;
            mTimeLeftInMillis = totalSecond * 1000;
            dialog.cancel();
        });
        // Runs for OK and for a back-key cancel alike; after a back-key cancel, mTimeLeftInMillis
        // keeps its earlier value in the returned result.
        dialog.setOnCancelListener(dialog1 -> {
            isDateTimePickerOpen = false;
            onBackPressed();
        });
        dialog.show();
    }

    /**
     * Writes the duration into the preview as zero-padded minutes and seconds, using the same
     * split as the picker. For example, 754000 ms shows 12 and 34, and 65000 ms shows 01 and 05.
     */
    private void updateCountDownText() {
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis)));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis)));
        String formattedMinute = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
        String formattedSecond = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;
        tv_minute.setText(formattedMinute);
        tv_minute_desc.setText(getString(R.string.text_minute));
        tv_second.setText(formattedSecond);
        tv_second_desc.setText(getString(R.string.text_second));
    }

    /**
     * Dispatches icon clicks. Each chooser icon enlarges its own icon to dim_34 and sets the other
     * two to dim_30, records itself in lastUsedSettings, fills dataArrayList and builds a new
     * adapter. The color choosers also show the upload icon, which opens the custom color dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The check runs after 100 ms, so a back tap while the picker is showing only hides
            // the keyboard.
            case R.id.iv_back:
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Globals.hideKeyboard1(getActivity());
                    if (!isDateTimePickerOpen)
                        BoxConfigActivity.this.onBackPressed();

                }, 100);
                break;
            // Always leaves after 100 ms and returns the current values.
            case R.id.iv_back_option:
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Globals.hideKeyboard1(getActivity());
                    BoxConfigActivity.this.onBackPressed();
                }, 100);
                break;
            case R.id.iv_choose_bg_color:
                lastUsedSettings = LastUsedChooserType.CountBgColor.getId();
                ViewGroup.LayoutParams params1 = binding.ivChooseBgColor.getLayoutParams();
                params1.width = (int) getResources().getDimension(R.dimen.dim_34);
                params1.height = (int) getResources().getDimension(R.dimen.dim_34);
                binding.ivChooseBgColor.setLayoutParams(params1);

                ViewGroup.LayoutParams params11 = binding.ivChooseFont.getLayoutParams();
                params11.width = (int) getResources().getDimension(R.dimen.dim_30);
                params11.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseFont.setLayoutParams(params11);

                ViewGroup.LayoutParams params111 = binding.ivChooseTextColor.getLayoutParams();
                params111.width = (int) getResources().getDimension(R.dimen.dim_30);
                params111.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseTextColor.setLayoutParams(params111);

                binding.ivUpload.setVisibility(View.VISIBLE);
                Integer icoAdd = R.drawable.add_color;
                Glide.with(getActivity()).load(icoAdd).into(binding.ivUpload);
                // chooserType is set so that the upload icon and the color dialog act on the
                // background.
                chooserType = ChooserType.CountBgColor.getId();
                binding.rvChoose.setVisibility(View.VISIBLE);
                // Copies each BoxBgColor entry field by field into a CommonCountdownModel; its
                // type value is the color string that onChooserClick applies.
                dataArrayList = new ArrayList<>();
                for (int i = 0; i < defaultCountdownModel.getData().getBoxBgColor().size(); i++) {
                    dataArrayList.add(new CommonCountdownModel(
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getIsRotate(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getIsLandscape(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getSortOrder(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getSize(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getExtension(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getName(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getThumbnail(),
                            defaultCountdownModel.getData().getBoxBgColor().get(i).getTypeValue()
                    ));
                }
                // setupChooserData shows rvChoose and hides rvFont.
                setupChooserData(ChooserType.CountBgColor.getId());

                // The back-option and upload icon sizes are reset to dim_20 and dim_40 on each
                // chooser switch.
                ViewGroup.LayoutParams back = binding.ivBackOption.getLayoutParams();
                back.height = (int) getResources().getDimension(R.dimen.dim_20);
                back.width = (int) getResources().getDimension(R.dimen.dim_20);
                binding.ivBackOption.setLayoutParams(back);

                ViewGroup.LayoutParams upload = binding.ivUpload.getLayoutParams();
                upload.height = (int) getResources().getDimension(R.dimen.dim_40);
                upload.width = (int) getResources().getDimension(R.dimen.dim_40);
                binding.ivUpload.setLayoutParams(upload);

                binding.rlChoose.setVisibility(View.VISIBLE);

                break;
            // Same steps as the background case, but for the TextColor list, with the text color
            // icon enlarged.
            case R.id.iv_choose_text_color:
                lastUsedSettings = LastUsedChooserType.TextColor.getId();
                ViewGroup.LayoutParams para2 = binding.ivChooseBgColor.getLayoutParams();
                para2.width = (int) getResources().getDimension(R.dimen.dim_30);
                para2.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseBgColor.setLayoutParams(para2);

                ViewGroup.LayoutParams para3 = binding.ivChooseFont.getLayoutParams();
                para3.width = (int) getResources().getDimension(R.dimen.dim_30);
                para3.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseFont.setLayoutParams(para3);

                ViewGroup.LayoutParams para12 = binding.ivChooseTextColor.getLayoutParams();
                para12.width = (int) getResources().getDimension(R.dimen.dim_34);
                para12.height = (int) getResources().getDimension(R.dimen.dim_34);
                binding.ivChooseTextColor.setLayoutParams(para12);
                binding.ivUpload.setVisibility(View.VISIBLE);

                Integer ico = R.drawable.add_color;
                Glide.with(getActivity()).load(ico).into(binding.ivUpload);
                binding.rvChoose.setVisibility(View.VISIBLE);
                chooserType = ChooserType.TextColor.getId();
                dataArrayList = new ArrayList<>();
                for (int i = 0; i < defaultCountdownModel.getData().getTextColor().size(); i++) {
                    dataArrayList.add(new CommonCountdownModel(
                            defaultCountdownModel.getData().getTextColor().get(i).getIsRotate(),
                            defaultCountdownModel.getData().getTextColor().get(i).getIsLandscape(),
                            defaultCountdownModel.getData().getTextColor().get(i).getSortOrder(),
                            defaultCountdownModel.getData().getTextColor().get(i).getSize(),
                            defaultCountdownModel.getData().getTextColor().get(i).getExtension(),
                            defaultCountdownModel.getData().getTextColor().get(i).getName(),
                            defaultCountdownModel.getData().getTextColor().get(i).getThumbnail(),
                            defaultCountdownModel.getData().getTextColor().get(i).getTypeValue()
                    ));
                }
                setupChooserData(ChooserType.TextColor.getId());

                ViewGroup.LayoutParams back2 = binding.ivBackOption.getLayoutParams();
                back2.height = (int) getResources().getDimension(R.dimen.dim_20);
                back2.width = (int) getResources().getDimension(R.dimen.dim_20);
                binding.ivBackOption.setLayoutParams(back2);

                ViewGroup.LayoutParams upload2 = binding.ivUpload.getLayoutParams();
                upload2.height = (int) getResources().getDimension(R.dimen.dim_40);
                upload2.width = (int) getResources().getDimension(R.dimen.dim_40);
                binding.ivUpload.setLayoutParams(upload2);

                binding.rlChoose.setVisibility(View.VISIBLE);

                break;
            // Font chooser: the list comes from ChooserModel.initFont(), with the font path as
            // type value and the other fields blank, and it goes to rvFont. chooserType is left as
            // it was; the upload icon is GONE in this mode, so it takes no clicks.
            case R.id.iv_choose_font:
                lastUsedSettings = LastUsedChooserType.TextFont.getId();
                ViewGroup.LayoutParams para1 = binding.ivChooseBgColor.getLayoutParams();
                para1.width = (int) getResources().getDimension(R.dimen.dim_30);
                para1.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseBgColor.setLayoutParams(para1);

                ViewGroup.LayoutParams para0 = binding.ivChooseFont.getLayoutParams();
                para0.width = (int) getResources().getDimension(R.dimen.dim_34);
                para0.height = (int) getResources().getDimension(R.dimen.dim_34);
                binding.ivChooseFont.setLayoutParams(para0);

                ViewGroup.LayoutParams para11 = binding.ivChooseTextColor.getLayoutParams();
                para11.width = (int) getResources().getDimension(R.dimen.dim_30);
                para11.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseTextColor.setLayoutParams(para11);
                binding.ivUpload.setVisibility(View.GONE);
                binding.rlChoose.setVisibility(View.VISIBLE);
                binding.rvChoose.setVisibility(View.VISIBLE);
                dataArrayList = new ArrayList<>();
                for (int m = 0; m < ChooserModel.initFont().size(); m++) {
                    dataArrayList.add(new CommonCountdownModel(false, false, 0, 0, "",
                            ChooserModel.initFont().get(m).getName(), "",
                            ChooserModel.initFont().get(m).getPath()));
                }
                setupFontData(ChooserType.TextFont.getId());

                ViewGroup.LayoutParams back1 = binding.ivBackOption.getLayoutParams();
                back1.height = (int) getResources().getDimension(R.dimen.dim_20);
                back1.width = (int) getResources().getDimension(R.dimen.dim_20);
                binding.ivBackOption.setLayoutParams(back1);

                ViewGroup.LayoutParams upload1 = binding.ivUpload.getLayoutParams();
                upload1.height = (int) getResources().getDimension(R.dimen.dim_40);
                upload1.width = (int) getResources().getDimension(R.dimen.dim_40);
                binding.ivUpload.setLayoutParams(upload1);

                break;
            // Opens the custom color dialog only when the last color list was the text or
            // background one; the dialog reads chooserType again to decide where the color goes.
            case R.id.iv_upload:
                if (chooserType == ChooserType.TextColor.getId())
                    openColorChooserDialog();
                else if (chooserType == ChooserType.CountBgColor.getId()) {
                    openColorChooserDialog();
                }
                break;
        }
    }

    /**
     * Shows a bottom dialog with a color wheel that starts at red. Each change stores the color as
     * selectedColor and tints the swatch. Yes applies selectedColor to the title text or the card
     * background depending on chooserType, and Cancel just closes.
     */
    private void openColorChooserDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key does not close it; only Cancel or Yes do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_color_chooser);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatTextView btn_yes = dialog.findViewById(R.id.btn_yes);
        ColorPickerView color_picker_view = dialog.findViewById(R.id.color_picker_view);
        View vv_selected = dialog.findViewById(R.id.vv_selected);

        tv_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        color_picker_view.setInitialColor(Color.RED);
        color_picker_view.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // A # is prefixed to the hex code to build the string passed to Color.parseColor.
                selectedColor = "#" + envelope.getHexCode();
                // Tints the swatch background through a color filter with the picked color.
                vv_selected.getBackground().setColorFilter(Color.parseColor("#" + envelope.getHexCode()), PorterDuff.Mode.SRC_OVER);
            }
        });
        // Applies the color without touching the digit colors; unlike a background picked from the
        // list, a custom background does not switch the digits between white and black.
        btn_yes.setOnClickListener(view -> {
            if (chooserType == ChooserType.TextColor.getId()) {
                cvTextColor = selectedColor;
                etCountdownName.setTextColor(Color.parseColor(cvTextColor));
            } else if (chooserType == ChooserType.CountBgColor.getId()) {
                cvBgColor = selectedColor;
                cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows rvChoose, hides rvFont and binds a new horizontal adapter over dataArrayList. The
     * parameter shadows the field, so the field chooserType is not changed here; callers set it
     * themselves.
     */
    private void setupChooserData(int chooserType) {
        binding.rvFont.setVisibility(View.GONE);
        binding.rvChoose.setVisibility(View.VISIBLE);
        chooserAdapter = new ChooserAdapter(getActivity(), BoxConfigActivity.this, true);
        chooserAdapter.doRefresh(dataArrayList, chooserType, defaultModel);
        binding.rvChoose.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvChoose.setAdapter(chooserAdapter);
    }

    /**
     * Does the same as setupChooserData, but for the font list: rvFont is shown and rvChoose
     * hidden.
     */
    private void setupFontData(int chooserType) {
        binding.rvFont.setVisibility(View.VISIBLE);
        binding.rvChoose.setVisibility(View.GONE);
        chooserAdapter = new ChooserAdapter(getActivity(), BoxConfigActivity.this, true);
        chooserAdapter.doRefresh(dataArrayList, chooserType, defaultModel);
        binding.rvFont.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvFont.setAdapter(chooserAdapter);
    }

    /**
     * Callback from ChooserAdapter with the tapped position, which is looked up in the adapter's
     * own list. A font pick stores the name and loads the type value as a font resource id. A
     * background pick also sets the digit colors from isSelectedColorDark. A text color pick
     * recolors only the title.
     */
    @Override
    public void onChooserClick(int currentPos, int chooserType, boolean isSelectedColorDark) {
        if (chooserType == ChooserType.TextFont.getId()) {
            cvTitleFont = chooserAdapter.getAllDataList().get(currentPos).getName();
            etCountdownName.setTypeface(ResourcesCompat.getFont(getActivity(),
                    Integer.parseInt(chooserAdapter.getAllDataList().get(currentPos).getTypeValue())));
        } else if (chooserType == ChooserType.CountBgColor.getId()) {
            cvBgColor = chooserAdapter.getAllDataList().get(currentPos).getTypeValue();
            cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
            if (isSelectedColorDark)
                setTextColor(getResources().getColor(R.color.color_white));
            else
                setTextColor(getResources().getColor(R.color.color_black));
        } else if (chooserType == ChooserType.TextColor.getId()) {
            cvTextColor = chooserAdapter.getAllDataList().get(currentPos).getTypeValue();
            etCountdownName.setTextColor(Color.parseColor(cvTextColor));
        }
    }

    /**
     * Recolors the digits, their labels and tv_col_2; the title keeps its own cvTextColor.
     */
    private void setTextColor(int color) {
        tv_minute.setTextColor(color);
        tv_minute_desc.setTextColor(color);
        tv_second.setTextColor(color);
        tv_second_desc.setTextColor(color);
        tv_col_2.setTextColor(color);
    }

    /**
     * Gaining focus shows the keyboard and the chooser bar. The first gain always opens the font
     * list, and later gains reopen the chooser named by lastUsedSettings. Losing focus leaves the
     * screen after 100 ms unless the picker is open.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(etCountdownName, InputMethodManager.SHOW_IMPLICIT);
            // First focus: the same setup as the font icon in onClick.
            if (isSetupFirst) {
                isSetupFirst = false;
                lastUsedSettings = LastUsedChooserType.TextFont.getId();
                ViewGroup.LayoutParams para1 = binding.ivChooseBgColor.getLayoutParams();
                para1.width = (int) getResources().getDimension(R.dimen.dim_30);
                para1.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseBgColor.setLayoutParams(para1);

                ViewGroup.LayoutParams para0 = binding.ivChooseFont.getLayoutParams();
                para0.width = (int) getResources().getDimension(R.dimen.dim_34);
                para0.height = (int) getResources().getDimension(R.dimen.dim_34);
                binding.ivChooseFont.setLayoutParams(para0);

                ViewGroup.LayoutParams para11 = binding.ivChooseTextColor.getLayoutParams();
                para11.width = (int) getResources().getDimension(R.dimen.dim_30);
                para11.height = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivChooseTextColor.setLayoutParams(para11);
                binding.ivUpload.setVisibility(View.GONE);
                binding.rlChoose.setVisibility(View.VISIBLE);
                binding.rvChoose.setVisibility(View.VISIBLE);
                dataArrayList = new ArrayList<>();
                for (int m = 0; m < ChooserModel.initFont().size(); m++) {
                    dataArrayList.add(new CommonCountdownModel(false, false, 0, 0, "",
                            ChooserModel.initFont().get(m).getName(), "",
                            ChooserModel.initFont().get(m).getPath()));
                }
                setupFontData(ChooserType.TextFont.getId());

                ViewGroup.LayoutParams back1 = binding.ivBackOption.getLayoutParams();
                back1.height = (int) getResources().getDimension(R.dimen.dim_20);
                back1.width = (int) getResources().getDimension(R.dimen.dim_20);
                binding.ivBackOption.setLayoutParams(back1);

                ViewGroup.LayoutParams upload1 = binding.ivUpload.getLayoutParams();
                upload1.height = (int) getResources().getDimension(R.dimen.dim_40);
                upload1.width = (int) getResources().getDimension(R.dimen.dim_40);
                binding.ivUpload.setLayoutParams(upload1);

            } else {
                // Reopens the font list, as the iv_choose_font case does.
                if (lastUsedSettings == LastUsedChooserType.TextFont.getId()) {
                    ViewGroup.LayoutParams para1 = binding.ivChooseBgColor.getLayoutParams();
                    para1.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para1.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseBgColor.setLayoutParams(para1);

                    ViewGroup.LayoutParams para0 = binding.ivChooseFont.getLayoutParams();
                    para0.width = (int) getResources().getDimension(R.dimen.dim_34);
                    para0.height = (int) getResources().getDimension(R.dimen.dim_34);
                    binding.ivChooseFont.setLayoutParams(para0);

                    ViewGroup.LayoutParams para11 = binding.ivChooseTextColor.getLayoutParams();
                    para11.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para11.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseTextColor.setLayoutParams(para11);
                    binding.ivUpload.setVisibility(View.GONE);

                    dataArrayList = new ArrayList<>();
                    for (int m = 0; m < ChooserModel.initFont().size(); m++) {
                        dataArrayList.add(new CommonCountdownModel(false, false, 0, 0, "",
                                ChooserModel.initFont().get(m).getName(), "",
                                ChooserModel.initFont().get(m).getPath()));
                    }
                    setupFontData(ChooserType.TextFont.getId());

                    ViewGroup.LayoutParams back1 = binding.ivBackOption.getLayoutParams();
                    back1.height = (int) getResources().getDimension(R.dimen.dim_20);
                    back1.width = (int) getResources().getDimension(R.dimen.dim_20);
                    binding.ivBackOption.setLayoutParams(back1);

                    ViewGroup.LayoutParams upload1 = binding.ivUpload.getLayoutParams();
                    upload1.height = (int) getResources().getDimension(R.dimen.dim_40);
                    upload1.width = (int) getResources().getDimension(R.dimen.dim_40);
                    binding.ivUpload.setLayoutParams(upload1);

                } else if (lastUsedSettings == LastUsedChooserType.CountBgColor.getId()) {
                    ViewGroup.LayoutParams para1 = binding.ivChooseBgColor.getLayoutParams();
                    para1.width = (int) getResources().getDimension(R.dimen.dim_34);
                    para1.height = (int) getResources().getDimension(R.dimen.dim_34);
                    binding.ivChooseBgColor.setLayoutParams(para1);

                    ViewGroup.LayoutParams para0 = binding.ivChooseFont.getLayoutParams();
                    para0.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para0.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseFont.setLayoutParams(para0);

                    ViewGroup.LayoutParams para11 = binding.ivChooseTextColor.getLayoutParams();
                    para11.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para11.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseTextColor.setLayoutParams(para11);
                    binding.ivUpload.setVisibility(View.VISIBLE);

                    Integer icoAdd = R.drawable.add_color;
                    Glide.with(getActivity()).load(icoAdd).into(binding.ivUpload);
                    chooserType = ChooserType.CountBgColor.getId();
                    dataArrayList = new ArrayList<>();
                    for (int i = 0; i < defaultCountdownModel.getData().getBoxBgColor().size(); i++) {
                        dataArrayList.add(new CommonCountdownModel(
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getIsRotate(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getIsLandscape(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getSortOrder(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getSize(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getExtension(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getName(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getThumbnail(),
                                defaultCountdownModel.getData().getBoxBgColor().get(i).getTypeValue()
                        ));
                    }
                    setupChooserData(ChooserType.CountBgColor.getId());

                    ViewGroup.LayoutParams back2 = binding.ivBackOption.getLayoutParams();
                    back2.height = (int) getResources().getDimension(R.dimen.dim_20);
                    back2.width = (int) getResources().getDimension(R.dimen.dim_20);
                    binding.ivBackOption.setLayoutParams(back2);

                    ViewGroup.LayoutParams upload2 = binding.ivUpload.getLayoutParams();
                    upload2.height = (int) getResources().getDimension(R.dimen.dim_40);
                    upload2.width = (int) getResources().getDimension(R.dimen.dim_40);
                    binding.ivUpload.setLayoutParams(upload2);

                    binding.rvChoose.setVisibility(View.VISIBLE);

                } else if (lastUsedSettings == LastUsedChooserType.TextColor.getId()) {
                    ViewGroup.LayoutParams para1 = binding.ivChooseBgColor.getLayoutParams();
                    para1.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para1.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseBgColor.setLayoutParams(para1);

                    ViewGroup.LayoutParams para0 = binding.ivChooseFont.getLayoutParams();
                    para0.width = (int) getResources().getDimension(R.dimen.dim_30);
                    para0.height = (int) getResources().getDimension(R.dimen.dim_30);
                    binding.ivChooseFont.setLayoutParams(para0);

                    ViewGroup.LayoutParams para11 = binding.ivChooseTextColor.getLayoutParams();
                    para11.width = (int) getResources().getDimension(R.dimen.dim_34);
                    para11.height = (int) getResources().getDimension(R.dimen.dim_34);
                    binding.ivChooseTextColor.setLayoutParams(para11);
                    binding.ivUpload.setVisibility(View.VISIBLE);

                    Glide.with(getActivity()).load(R.drawable.add_color).into(binding.ivUpload);
                    binding.rvChoose.setVisibility(View.VISIBLE);
                    chooserType = ChooserType.TextColor.getId();

                    dataArrayList = new ArrayList<>();
                    for (int i = 0; i < defaultCountdownModel.getData().getTextColor().size(); i++) {
                        dataArrayList.add(new CommonCountdownModel(
                                defaultCountdownModel.getData().getTextColor().get(i).getIsRotate(),
                                defaultCountdownModel.getData().getTextColor().get(i).getIsLandscape(),
                                defaultCountdownModel.getData().getTextColor().get(i).getSortOrder(),
                                defaultCountdownModel.getData().getTextColor().get(i).getSize(),
                                defaultCountdownModel.getData().getTextColor().get(i).getExtension(),
                                defaultCountdownModel.getData().getTextColor().get(i).getName(),
                                defaultCountdownModel.getData().getTextColor().get(i).getThumbnail(),
                                defaultCountdownModel.getData().getTextColor().get(i).getTypeValue()
                        ));
                    }
                    setupChooserData(ChooserType.TextColor.getId());

                    ViewGroup.LayoutParams back2 = binding.ivBackOption.getLayoutParams();
                    back2.height = (int) getResources().getDimension(R.dimen.dim_20);
                    back2.width = (int) getResources().getDimension(R.dimen.dim_20);
                    binding.ivBackOption.setLayoutParams(back2);

                    ViewGroup.LayoutParams upload2 = binding.ivUpload.getLayoutParams();
                    upload2.height = (int) getResources().getDimension(R.dimen.dim_40);
                    upload2.width = (int) getResources().getDimension(R.dimen.dim_40);
                    binding.ivUpload.setLayoutParams(upload2);

                    binding.rlChoose.setVisibility(View.VISIBLE);

                }
            }

            // Both bars are shown whichever branch ran above, including when lastUsedSettings
            // matches none of them.
            binding.rlChoose.setVisibility(View.VISIBLE);
            binding.llFontStyle.setVisibility(View.VISIBLE);

        } else {
            // Hides the keyboard, then returns the result through onBackPressed unless the picker
            // is showing.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Globals.hideKeyboard1(getActivity());
                if (!isDateTimePickerOpen)
                    BoxConfigActivity.this.onBackPressed();
            }, 100);
        }
    }

    /**
     * Keeps cvText equal to the title text after each edit, so backToCountdownScreen returns what
     * was typed.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (etCountdownName.getText() != null)
            cvText = etCountdownName.getText().toString();
    }

    /**
     * Not needed, since cvText is updated in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Not needed, for the same reason.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Packs and returns the current values before the default back handling; backToCountdownScreen
     * has already set the result and called finish.
     */
    @Override
    public void onBackPressed() {
        backToCountdownScreen();
        super.onBackPressed();
    }

    /**
     * Any editor action on the title, whatever actionId it carries, hides the keyboard and returns
     * the values; returning true marks the action as handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Globals.hideKeyboard1(getActivity());
        backToCountdownScreen();
        return true;
    }

    /**
     * Puts the current values under the keys init read them from, sets RESULT_OK and finishes.
     * IsForDateTimeSet and CountDownModel are not sent back, and the result is RESULT_OK whether
     * or not anything changed.
     */
    private void backToCountdownScreen() {
        Intent output = new Intent();
        output.putExtra("BoxTitle", cvText);
        output.putExtra("BoxTitleColor", cvTextColor);
        output.putExtra("BoxBgColor", cvBgColor);
        output.putExtra("BoxFontStyle", cvTitleFont);
        output.putExtra("MillisecondTime", mTimeLeftInMillis);
        setResult(RESULT_OK, output);
        finish();
    }

    /**
     * Returns this activity for calls that need a Context or an Activity.
     */
    private Activity getActivity() {
        return BoxConfigActivity.this;
    }
}
