/*
 * Hosts the description step of game creation. It lists five headed text rows (what to get, what
 * to prep, how to play, pro tips, creators), filled from the CreateGameActivity's addGameModel,
 * and opens RichInputActivity for whichever row the user taps. When the editor returns, the
 * result's tag is matched to a row heading. The text is then written both into that row and into
 * the matching field of addGameModel, so the activity keeps the data after this fragment is gone.
 * The fragment must be attached to CreateGameActivity, because activity is set only then and is
 * used both when the rows are built and when results are stored.
 */
package com.welvirio.add_games_icebreakers.games.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvirio.R;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.add_games_icebreakers.games.adapter.AddGameDescriptionAdapter;
import com.welvirio.databinding.FragmentGameCreateDescriptionBinding;
import com.welvirio.model.AddGameDescriptionModel;
import com.welvirio.utility.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class GameCreateDescriptionFragment extends BaseFragment implements AddGameDescriptionAdapter.OnCustomClickListener {

    /**
     * Request code that ties the RichInputActivity launch to its result in onActivityResult.
     */
    private static final int TGA_RichInputText = 101;
    Context mContext;
    private CreateGameActivity activity;
    private FragmentGameCreateDescriptionBinding binding;
    /**
     * Final and refilled in doRequestForAddGameDescriptionItems. If the view is created again, the
     * existing rows are replaced by five fresh ones.
     */
    private final ArrayList<AddGameDescriptionModel> addGameDescriptionModels = new ArrayList<>();
    private AddGameDescriptionAdapter addGameDescriptionAdapter;

    /**
     * Returns a new fragment with an empty arguments bundle, so getArguments is not null.
     */
    public static GameCreateDescriptionFragment getInstance() {
        GameCreateDescriptionFragment gameCreateDescriptionFragment = new GameCreateDescriptionFragment();
        gameCreateDescriptionFragment.setArguments(new Bundle());
        return gameCreateDescriptionFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (mContext instanceof CreateGameActivity) {
            activity = (CreateGameActivity) mContext;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_create_description, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs in onViewCreated, so the rows are rebuilt from addGameModel each time the view
        // is created.
        init();
    }

    private void init() {
        doRequestForAddGameDescriptionItems();
    }

    private void doRequestForAddGameDescriptionItems() {
        // Row order matters: onActivityResult maps indexes 0 to 4 to whatToGet, whatToPrep,
        // howToPlay, proTips and creators, so any change to the order here must be matched there.
        addGameDescriptionModels.clear();
        // Each row starts with the model's saved text, or with an empty string when that field is
        // null or empty; for example, a null getWhatToGet() gives a row with the text_what_to_get
        // heading and content "".
        addGameDescriptionModels.add(new AddGameDescriptionModel(getString(R.string.text_what_to_get), (activity.addGameModel.getWhatToGet() != null && !activity.addGameModel.getWhatToGet().isEmpty()) ? activity.addGameModel.getWhatToGet() : ""));
        addGameDescriptionModels.add(new AddGameDescriptionModel(getString(R.string.text_what_to_prep), (activity.addGameModel.getWhatToPrep() != null && !activity.addGameModel.getWhatToPrep().isEmpty()) ? activity.addGameModel.getWhatToPrep() : ""));
        addGameDescriptionModels.add(new AddGameDescriptionModel(getString(R.string.text_how_to_play), (activity.addGameModel.getHowToPlay() != null && !activity.addGameModel.getHowToPlay().isEmpty()) ? activity.addGameModel.getHowToPlay() : ""));
        addGameDescriptionModels.add(new AddGameDescriptionModel(getString(R.string.text_prop_tips), (activity.addGameModel.getProTips() != null && !activity.addGameModel.getProTips().isEmpty()) ? activity.addGameModel.getProTips() : ""));
        addGameDescriptionModels.add(new AddGameDescriptionModel(getString(R.string.text_creators), (activity.addGameModel.getCreators() != null && !activity.addGameModel.getCreators().isEmpty()) ? activity.addGameModel.getCreators() : ""));
        setAdapter(addGameDescriptionModels);

    }

    private void setAdapter(ArrayList<AddGameDescriptionModel> addGameDescriptionModels) {

        // The adapter is made once per fragment instance and reused, so later calls only hand it
        // the list again.
        if (addGameDescriptionAdapter == null) {
            addGameDescriptionAdapter = new AddGameDescriptionAdapter(mContext, this);
        }
        addGameDescriptionAdapter.doRefresh(addGameDescriptionModels);
        // A RecyclerView with no adapter means a freshly created view; the layout manager and
        // adapter are set only then, so a refresh does not rewire a list that is already set up.
        if (binding.rvAddGameDescription.getAdapter() == null) {
            binding.rvAddGameDescription.setHasFixedSize(false);
            binding.rvAddGameDescription.setLayoutManager(new LinearLayoutManager(mContext));
            binding.rvAddGameDescription.setAdapter(addGameDescriptionAdapter);
        }

    }

    @Override
    public void onEditTextClick(AddGameDescriptionModel model) {
        // The row's current text is sent for editing. Its heading, with any colons removed, is
        // sent as the tag that identifies the row; for example, a heading "How to play:" is sent
        // as "How to play".
        Intent intent = new Intent(mContext, RichInputActivity.class);
        intent.putExtra("GameDescriptionText", model.getGameDescriptionContent());
        intent.putExtra("GameDescriptionTag", model.getGameDescriptionHeading().replace(":", ""));
        startActivityForResult(intent, TGA_RichInputText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only for this request code with an OK result and non-null data; a
        // cancelled editor leaves the rows and addGameModel unchanged.
        if (requestCode == TGA_RichInputText && resultCode == Activity.RESULT_OK && data != null) {
            // The returned tag is compared with each heading in row order, and the first equal one
            // wins. requireNonNull throws if the tag extra is missing. If no heading matches,
            // nothing is saved, but the list is still refreshed.
            if (Objects.requireNonNull(data.getStringExtra("GameDescriptionTag")).equals(addGameDescriptionModels.get(0).getGameDescriptionHeading())) {
                // The row gets the result text first and addGameModel is then set from the row, so
                // both hold the same string, which is null if the result extra is absent.
                addGameDescriptionModels.get(0).setGameDescriptionContent(data.getStringExtra("GameDescriptionResult"));
                activity.addGameModel.setWhatToGet(addGameDescriptionModels.get(0).getGameDescriptionContent());

            } else if (Objects.requireNonNull(data.getStringExtra("GameDescriptionTag")).equals(addGameDescriptionModels.get(1).getGameDescriptionHeading())) {
                addGameDescriptionModels.get(1).setGameDescriptionContent(data.getStringExtra("GameDescriptionResult"));
                activity.addGameModel.setWhatToPrep(addGameDescriptionModels.get(1).getGameDescriptionContent());

            } else if (Objects.requireNonNull(data.getStringExtra("GameDescriptionTag")).equals(addGameDescriptionModels.get(2).getGameDescriptionHeading())) {
                addGameDescriptionModels.get(2).setGameDescriptionContent(data.getStringExtra("GameDescriptionResult"));
                activity.addGameModel.setHowToPlay(addGameDescriptionModels.get(2).getGameDescriptionContent());

            } else if (Objects.requireNonNull(data.getStringExtra("GameDescriptionTag")).equals(addGameDescriptionModels.get(3).getGameDescriptionHeading())) {
                addGameDescriptionModels.get(3).setGameDescriptionContent(data.getStringExtra("GameDescriptionResult"));
                activity.addGameModel.setProTips(addGameDescriptionModels.get(3).getGameDescriptionContent());

            } else if (Objects.requireNonNull(data.getStringExtra("GameDescriptionTag")).equals(addGameDescriptionModels.get(4).getGameDescriptionHeading())) {
                addGameDescriptionModels.get(4).setGameDescriptionContent(data.getStringExtra("GameDescriptionResult"));
                activity.addGameModel.setCreators(addGameDescriptionModels.get(4).getGameDescriptionContent());
            }

            // The adapter already holds this list, so this call only redraws the rows with the
            // edited text.
            setAdapter(addGameDescriptionModels);
        }
    }
}
