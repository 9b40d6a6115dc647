/*
 * Callback through which the question fragment hands its current questions and selected filters to
 * its host.
 */
package com.welvirio.add_games_icebreakers.icebreakers.listener;

import com.welvirio.model.MyIcebreakerModel;

import java.util.ArrayList;

public interface SendIceBreakerData {
    void sendIceBreakerData(ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList,
                            ArrayList<MyIcebreakerModel.AssignFilter> icebreakerSelectFilterModelArrayList);
}
