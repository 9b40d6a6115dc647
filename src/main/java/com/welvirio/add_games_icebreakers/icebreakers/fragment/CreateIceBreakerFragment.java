/*
 * Lets the user build a list of icebreaker questions in a text field and shows the chosen filters
 * as removable chips. Typed questions are added, edited in place or deleted after a confirmation
 * dialog, and shown in a vertical list. The host must be a CreateIceBreakerActivity that also
 * implements SendIceBreakerData, since onAttach casts it to both. After adding or deleting a
 * question and after any filter change, the host is handed the current question and filter lists.
 * questionNumber drives the "question N" label and is adjusted in step with add, edit and delete
 * so the label shows the number of the next question.
 */
package com.welvirio.add_games_icebreakers.icebreakers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvirio.R;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.add_games_icebreakers.icebreakers.adapter.QuestionAdapter;
import com.welvirio.add_games_icebreakers.icebreakers.adapter.SelectFilterAdapter;
import com.welvirio.add_games_icebreakers.icebreakers.listener.SendIceBreakerData;
import com.welvirio.databinding.FragmentCreateIcebreakerBinding;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Objects;

public class CreateIceBreakerFragment extends BaseFragment implements View.OnClickListener,
        QuestionAdapter.OnCustomClickListener, SelectFilterAdapter.OnRemoveFilterClickListener,
        CreateIceBreakerActivity.SendFilterDataToIceBreaker {

    /**
     * Questions owned by this fragment; the question adapter is refreshed from it, and edit and
     * delete positions index into it.
     */
    private final ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList = new ArrayList<>();
    private SendIceBreakerData sendIceBreakerData;
    private SelectFilterAdapter selectFilterAdapter;
    /**
     * Replaced wholesale by the arguments in init and by onDataReceived, but removal mutates
     * whichever list is held at the time.
     */
    private ArrayList<MyIcebreakerModel.AssignFilter> iceBreakerSelectFilterModelArrayList = new ArrayList<>();
    /**
     * questionNumber starts at 1 and is the number shown for the next question; editPosition is
     * meaningful only while isEditMode is true.
     */
    private int questionNumber = 1, editPosition;
    private FragmentCreateIcebreakerBinding binding;
    private QuestionAdapter questionAdapter;
    private CreateIceBreakerActivity activity;
    private boolean isEditMode;
    /**
     * An id from the arguments is attached only to the next question added, then reset to "" so
     * every later question is created with an empty id.
     */
    private String icebreakerId = "";

    public CreateIceBreakerFragment() {
    }

    /**
     * The keys written here are the ones init reads back; the filter list travels as a
     * Serializable.
     */
    public static CreateIceBreakerFragment newInstance(ArrayList<MyIcebreakerModel.AssignFilter> iceBreakerSelectFilterModelArrayList,
                                                       String icebreakerQuestion, String icebreakerId, boolean isFromMyIcebreaker) {
        CreateIceBreakerFragment fragment = new CreateIceBreakerFragment();

        Bundle args = new Bundle();
        args.putSerializable("AssignFilters", iceBreakerSelectFilterModelArrayList);
        args.putString("IcebreakerId", icebreakerId);
        args.putString("IcebreakerQuestion", icebreakerQuestion);
        args.putBoolean("IsFromMyIcebreaker", isFromMyIcebreaker);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_icebreaker,container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        binding.etQuestion.requestFocus();

        Bundle args = getArguments();
        if (args != null) {
            iceBreakerSelectFilterModelArrayList = (ArrayList<MyIcebreakerModel.AssignFilter>) args.getSerializable("AssignFilters");
            String icebreakerQuestion = args.getString("IcebreakerQuestion");
            icebreakerId = args.getString("IcebreakerId");
            // The incoming filters are stored in preferences whether or not the fragment was
            // opened from an existing icebreaker.
            PreferenceUtils.getInstance().saveIceBreakerFilter(iceBreakerSelectFilterModelArrayList, "IcebreakerSelectedFilter");
            boolean isFromMyIcebreaker = args.getBoolean("IsFromMyIcebreaker");
            if (isFromMyIcebreaker) {
                // Only this mode shows the filter chips at start; otherwise they appear once the
                // activity calls onDataReceived.
                setFilterAdapter();
                binding.etQuestion.requestFocus();
                binding.etQuestion.setText(icebreakerQuestion);
                // Puts the cursor after the prefilled text.
                binding.etQuestion.setSelection(Objects.requireNonNull(binding.etQuestion.getText()).length());
                binding.btnAddQuestion.setText(getString(R.string.text_done));
            }
        }
        handleClickEvents();
        // While the field is touched, the parent is told not to intercept, so drags scroll the
        // field's own text rather than the surrounding scroll view; ACTION_UP hands control back.
        // Returning false lets the normal touch handling of the field, such as focus and cursor
        // placement, still run.
        binding.etQuestion.setOnTouchListener((view, event) -> {
            if (view.getId() == R.id.et_question) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer-index bits so the action compares correctly in
                // multi-touch events.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });
    }

    private void handleClickEvents() {
        binding.btnAddQuestion.setOnClickListener(this);
        // onClick acts only on the add button, so a click on the question field itself passes
        // through without effect.
        binding.etQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_question) {
            // Empty text and, below, whitespace-only text both give the same toast; the trimmed
            // text matches "" only when nothing but whitespace was typed.
            if (!Objects.requireNonNull(binding.etQuestion.getText()).toString().isEmpty()) {
                Globals.hideKeyboard(getActivity());
                if (!binding.etQuestion.getText().toString().trim().matches("")) {
                    // Raised on both paths. In edit mode onQEditClick lowered it first, so it nets
                    // out: with 3 questions the value is 4, editing drops it to 3 and Done
                    // restores 4.
                    questionNumber = questionNumber + 1;
                    binding.tvQuestionLabel.setText(String.format(getString(R.string.text_question_number), questionNumber, ".", " "));
                    if (isEditMode) {
                        // Edits change only the question text, so the entry keeps its existing id;
                        // the host is not sent the lists on this path.
                        icebreakerQList.get(editPosition).setIcebreakerQuestion(binding.etQuestion.getText().toString());
                        questionAdapter.notifyItemChanged(editPosition);
                        binding.etQuestion.getText().clear();
                        isEditMode = false;
                    } else {
                        if (icebreakerId.isEmpty())
                            icebreakerQList.add(new MyIcebreakerModel.Icebreaker("", binding.etQuestion.getText().toString()));
                        else {
                            icebreakerQList.add(new MyIcebreakerModel.Icebreaker(icebreakerId, binding.etQuestion.getText().toString()));
                            icebreakerId = "";
                        }
                        // Refreshes the list and passes both lists to the host.
                        setQuestionAdapter();
                        binding.etQuestion.getText().clear();
                        // Restores the Add label in case the field was prefilled in Done mode by
                        // init.
                        binding.btnAddQuestion.setText(getString(R.string.text_add));
                    }
                } else
                    Globals.showToast(getActivity(), getString(R.string.err_enter_icebreaker));
            } else
                Globals.showToast(getActivity(), getString(R.string.err_enter_icebreaker));
        }
    }

    /**
     * The adapter is created once and refreshed with the current filter list on every call; the
     * RecyclerView is configured only the first time, detected by it having no adapter yet.
     */
    private void setFilterAdapter() {
        if (selectFilterAdapter == null)
            selectFilterAdapter = new SelectFilterAdapter(getActivity(), this);
        selectFilterAdapter.doRefresh(iceBreakerSelectFilterModelArrayList);
        if (binding.rvSelectedFiler.getAdapter() == null) {
            binding.rvSelectedFiler.setHasFixedSize(false);
            // The flow layout wraps chips onto new rows; auto-measure with nested scrolling off
            // lets the list size to its content inside the scrolling parent.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvSelectedFiler.setLayoutManager(flowLayoutManager);
            binding.rvSelectedFiler.setAdapter(selectFilterAdapter);
            binding.rvSelectedFiler.setNestedScrollingEnabled(false);
            binding.rvSelectedFiler.setFocusable(false);
        }
    }

    /**
     * Same lazy pattern as setFilterAdapter, then reports both lists to the host.
     */
    private void setQuestionAdapter() {
        if (questionAdapter == null)
            questionAdapter = new QuestionAdapter(getActivity(), this, 1);
        questionAdapter.doRefresh(icebreakerQList);
        if (binding.rvQuestionList.getAdapter() == null) {
            binding.rvQuestionList.setHasFixedSize(false);
            binding.rvQuestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvQuestionList.setAdapter(questionAdapter);
            binding.rvQuestionList.setNestedScrollingEnabled(false);
            binding.rvQuestionList.setFocusable(false);
        }

        sendIceBreakerData.sendIceBreakerData(icebreakerQList, iceBreakerSelectFilterModelArrayList);
    }

    // Fragment Method
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a CreateIceBreakerActivity fails here with ClassCastException.
        // Registering this fragment as the activity's listener is what routes filter choices to
        // onDataReceived.
        activity = (CreateIceBreakerActivity) context;
        activity.setAboutDataListener(this);
        sendIceBreakerData = (SendIceBreakerData) context;
    }

    @Override
    public void onDataReceived(ArrayList<MyIcebreakerModel.AssignFilter> iceBreakerSelectFilterModelArrayList) {
        // Adopts the list passed in, refreshes the chips and reports both lists to the host.
        this.iceBreakerSelectFilterModelArrayList = iceBreakerSelectFilterModelArrayList;
        setFilterAdapter();
        sendIceBreakerData.sendIceBreakerData(icebreakerQList, iceBreakerSelectFilterModelArrayList);
    }

    // Filter Method
    @Override
    public void onRemoveFilterClickListener(int position) {
        // position must be within the list or remove throws; the shrunken list is then sent to the
        // host and written to preferences under the same key init uses.
        iceBreakerSelectFilterModelArrayList.remove(position);
        selectFilterAdapter.notifyDataSetChanged();
        selectFilterAdapter.notifyItemRemoved(position);
        selectFilterAdapter.notifyItemRangeChanged(position, iceBreakerSelectFilterModelArrayList.size());
        sendIceBreakerData.sendIceBreakerData(icebreakerQList, iceBreakerSelectFilterModelArrayList);
        PreferenceUtils.getInstance().saveIceBreakerFilter(iceBreakerSelectFilterModelArrayList, "IcebreakerSelectedFilter");
    }

    // Question Method
    @Override
    public void onQEditClick(int editPosition) {
        // Lowers questionNumber so the increment in onClick on Done leaves it unchanged, while the
        // label shows the edited question's own number, editPosition + 1.
        isEditMode = true;
        this.editPosition = editPosition;
        questionNumber = questionNumber - 1;
        binding.tvQuestionLabel.setText(String.format(getString(R.string.text_question_number), this.editPosition + 1, ".", " "));
        binding.etQuestion.setText(icebreakerQList.get(editPosition).getIcebreakerQuestion());
        binding.etQuestion.setSelection(Objects.requireNonNull(binding.etQuestion.getText()).length());
        binding.btnAddQuestion.setText(getString(R.string.text_done));
    }

    @Override
    public void onQDeleteClick(int position) {
        // Nothing changes until the user confirms; cancelling leaves the list and edit state as
        // they were.
        Globals.openConfirmationDialog(activity, new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogCancelClick() {

            }

            @Override
            public void OnConfirmationDialogActionClick() {
                // Leaving edit mode first undoes the decrement from onQEditClick. Example: 3
                // questions give 4; edit makes 3, this makes 4, and the decrement after removal
                // leaves 3 for the two remaining questions.
                if (isEditMode) {
                    questionNumber = questionNumber + 1;
                    isEditMode = false;
                    binding.btnAddQuestion.setText(getString(R.string.text_add));
                    Objects.requireNonNull(binding.etQuestion.getText()).clear();
                }
                // Removes the confirmed position even when it differs from the one being edited,
                // after which the edit state has already been cleared.
                icebreakerQList.remove(position);
                questionAdapter.notifyDataSetChanged();
                questionAdapter.notifyItemRemoved(position);
                questionAdapter.notifyItemRangeChanged(position, icebreakerQList.size());
                questionNumber = questionNumber - 1;
                binding.tvQuestionLabel.setText(String.format(getString(R.string.text_question_number), questionNumber, ".", " "));
                binding.btnAddQuestion.setText(getString(R.string.text_add));

                sendIceBreakerData.sendIceBreakerData(icebreakerQList, iceBreakerSelectFilterModelArrayList);
            }
        }, ContextCompat.getDrawable(activity, R.drawable.popup_delete), getString(R.string.text_delete_icebreaker), getString(R.string.text_delete_icebreaker_message), getString(R.string.text_yes), true);
    }

    @Override
    public void onQFavouriteClick(int position) {

    }
}
