/*
 * Lists editable polls; each row shows a poll's question, a nested PollAnswerAdapter of its
 * answers, an answer input, and start, save and delete buttons. Adding or deleting an answer
 * changes the row's answer list, copies it onto that poll in the shared poll list and writes the
 * whole list to PreferenceUtils under "All_Polling_List". Deleting an answer also records the
 * removed option id under "RemoveOptionId". Start, save and row delete are passed to
 * OnCustomClickListener with the row's adapter position, and the start and save buttons are shown
 * only while the row has answers.
 */
package com.welvirio.tools.polling;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welvirio.R;
import com.welvirio.databinding.ItemCreatePollBinding;
import com.welvirio.model.PollingListModel;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Objects;

public class CreatePollAdapter extends RecyclerView.Adapter<CreatePollAdapter.ViewHolder> {

    /**
     * The list given to doRefresh is kept by reference, so the setTeams calls in the row handlers
     * change the caller's own list, and getAllToolList hands back that same object.
     */
    private ArrayList<PollingListModel.Data> getToolList = new ArrayList<>();
    private final Context context;

    private final OnCustomClickListener onCustomClickListener;

    CreatePollAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Each callback receives the row's adapter position, which indexes the list last passed to
     * doRefresh.
     */
    public interface OnCustomClickListener {
        void onStartClick(int position);
        void onDeleteClick(int position);
        void onSaveClick(int position);
    }

    /**
     * Replaces the whole list and rebinds every row; passing null shows no rows, because
     * getItemCount treats a null list as empty.
     */
    public void doRefresh(ArrayList<PollingListModel.Data> getToolList) {
        this.getToolList = getToolList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCreatePollBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_create_poll, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failure while binding is printed and swallowed, so the row keeps whatever it showed
        // before.
        try {
            holder.setDataToView(getToolList.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return getToolList != null ? getToolList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextView.OnEditorActionListener {

        ItemCreatePollBinding binding;
        PollAnswerAdapter answerAdapter;
        /**
         * Scratch lists for the answer handlers; each handler reassigns them before using them.
         */
        ArrayList<PollingListModel.Teams> teamsList = new ArrayList<>();
        ArrayList<PollingListModel.Teams> removeAnswerList = new ArrayList<>();
        ArrayList<PollingListModel.Data> removeList =  new ArrayList<>();
        public ViewHolder(@NonNull ItemCreatePollBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            binding.ivAddAnswer.setOnClickListener(this);
            binding.ivDelete.setOnClickListener(this);
            binding.btnSave.setOnClickListener(this);
            binding.btnStart.setOnClickListener(this);
            binding.etAnswer.setOnEditorActionListener(this);
        }

        /**
         * Builds a fresh PollAnswerAdapter on every bind, with a delete callback that captures
         * this poll's data, and then sets the button visibility from the poll's answers.
         */
        public void setDataToView(PollingListModel.Data data){
            binding.tvQuestion.setText(data.getListName());

            // Here position is the answer's index inside the nested list, while getAdapterPosition
            // below is this poll row's index in the outer list.
            answerAdapter = new PollAnswerAdapter(position -> {

                if(answerAdapter.getAllAnswerList() != null && !answerAdapter.getAllAnswerList().isEmpty()){
                    // removeAnswerList is started afresh on each delete, so each delete appends one
                    // entry to the Data saved under "RemoveOptionId" holding only this removal.
                    removeAnswerList = new ArrayList<>();
                    // The option id must be read before the answer is removed further down,
                    // because the removal shifts the later answers into this index.
                    removeAnswerList.add(new PollingListModel.Teams(answerAdapter.getAllAnswerList().get(position).getOptionId()));
                    // Reads the removals stored so far, so the new entry is appended to them
                    // rather than replacing them.
                    removeList = PreferenceUtils.getInstance().getAllPollingList("RemoveOptionId");

                    //Keep removed option ids per list
                    if(removeList == null || removeList.isEmpty()){
                        removeList = new ArrayList<>();
                    }
                    PollingListModel.Data teamModel = new PollingListModel.Data();
                    teamModel.setListId(data.getListId());
                    teamModel.setTeams(removeAnswerList);
                    removeList.add(teamModel);

                    // Removals are written only when the poll has a non-empty list id; for other
                    // polls the entry built above is dropped, but the answer is still removed
                    // below.
                    if(teamModel.getListId() != null && !teamModel.getListId().isEmpty()){
                        PreferenceUtils.getInstance().setAllPollingList("RemoveOptionId", removeList);
                    }
                    answerAdapter.getAllAnswerList().remove(position);
                    answerAdapter.notifyItemRemoved(position);
                }
                // Example: a poll with answers A and B loses A, leaving [B], which is set on the
                // poll and saved while both buttons stay visible; deleting B afterwards takes the
                // else branch.
                if(answerAdapter.getAllAnswerList() != null && !answerAdapter.getAllAnswerList().isEmpty()){
                    if(getToolList != null && !getToolList.isEmpty()){
                        getToolList.get(getAdapterPosition()).setTeams(answerAdapter.getAllAnswerList());
                        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", getToolList);
                    }else{
                        // If the outer poll list is empty, an empty list is stored instead.
                        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", new ArrayList<>());
                    }

                    binding.btnStart.setVisibility(View.VISIBLE);
                    binding.btnSave.setVisibility(View.VISIBLE);
                }else{
                    // Once the last answer is gone, this poll is stored with no answers; the
                    // other polls are stored as they are.
                    PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", getToolList);
                    binding.btnStart.setVisibility(View.GONE);
                    binding.btnSave.setVisibility(View.GONE);
                }

            });
            answerAdapter.doRefresh(data.getTeams());

            // Each bind gives the nested list a new vertical layout manager and the new adapter,
            // turns off change animations and disables nested scrolling.
            binding.rvAnswer.setHasFixedSize(false);
            binding.rvAnswer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ((SimpleItemAnimator) Objects.requireNonNull(binding.rvAnswer.getItemAnimator())).setSupportsChangeAnimations(false);
            binding.rvAnswer.setAdapter(answerAdapter);
            binding.rvAnswer.setNestedScrollingEnabled(false);

            if(data.getTeams() != null && !data.getTeams().isEmpty()){
                binding.btnStart.setVisibility(View.VISIBLE);
                binding.btnSave.setVisibility(View.VISIBLE);
            }else{
                binding.btnStart.setVisibility(View.GONE);
                binding.btnSave.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A click that arrives while the row has no adapter position, such as during its
            // removal, is ignored, so no listener receives NO_POSITION.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()){

                case R.id.iv_delete:
                    // The answers are cleared from the list the nested adapter holds before the
                    // listener is asked to delete the row.
                    if(answerAdapter.getAllAnswerList() != null && !answerAdapter.getAllAnswerList().isEmpty()){
                        answerAdapter.getAllAnswerList().clear();

                    }
                    onCustomClickListener.onDeleteClick(getAdapterPosition());
                    break;

                case R.id.iv_add_answer:
                    // The trimmed text must be non-empty; blank input shows an error toast
                    // instead.
                    if (!Objects.requireNonNull(binding.etAnswer.getText()).toString().trim().isEmpty()) {

                        // A missing or empty answer list is replaced with a new one. The new
                        // answer gets score 0 and an empty option id; for example, answers [Yes]
                        // and the input " No " give [Yes, No].
                        teamsList = answerAdapter.getAllAnswerList();
                        if(teamsList == null || teamsList.isEmpty()){
                            teamsList = new ArrayList<>();
                        }
                        teamsList.add(new PollingListModel.Teams(0, binding.etAnswer.getText().toString().trim(), ""));
                        answerAdapter.doRefresh(teamsList);
                        // The answers are copied onto this poll and the whole poll list is saved,
                        // so every poll's current answers are written, not just this row's.
                        getToolList.get(getAdapterPosition()).setTeams(teamsList);
                        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", getToolList);

                        binding.etAnswer.setText("");
                        if(teamsList != null && !teamsList.isEmpty()){
                            binding.btnStart.setVisibility(View.VISIBLE);
                            binding.btnSave.setVisibility(View.VISIBLE);
                        }else{
                            binding.btnStart.setVisibility(View.GONE);
                            binding.btnSave.setVisibility(View.GONE);
                        }


                    } else {
                        Globals.showToast(context, context.getString(R.string.err_enter_answer));
                    }
                    break;

                case R.id.btn_start:
                    onCustomClickListener.onStartClick(getAdapterPosition());
                    break;

                case R.id.btn_save:
                    onCustomClickListener.onSaveClick(getAdapterPosition());
                    break;
            }
        }

        /**
         * Runs the same steps as the add-answer click when the keyboard action is pressed in the
         * answer field.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (!Objects.requireNonNull(binding.etAnswer.getText()).toString().trim().isEmpty()) {

                teamsList = answerAdapter.getAllAnswerList();
                if(teamsList == null || teamsList.isEmpty()){
                    teamsList = new ArrayList<>();
                }
                teamsList.add(new PollingListModel.Teams(0, binding.etAnswer.getText().toString().trim(), ""));
                answerAdapter.doRefresh(teamsList);

                getToolList.get(getAdapterPosition()).setTeams(teamsList);
                PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", getToolList);

                binding.etAnswer.setText("");
                if(teamsList != null && !teamsList.isEmpty()){
                    binding.btnStart.setVisibility(View.VISIBLE);
                    binding.btnSave.setVisibility(View.VISIBLE);
                }else{
                    binding.btnStart.setVisibility(View.GONE);
                    binding.btnSave.setVisibility(View.GONE);
                }

            } else {
                Globals.showToast(context, context.getString(R.string.err_enter_answer));
            }
            // Returning false leaves the editor action unconsumed, so the system's default
            // handling for it still runs.
            return false;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    ArrayList<PollingListModel.Data> getAllToolList(){
        return getToolList;
    }
}
