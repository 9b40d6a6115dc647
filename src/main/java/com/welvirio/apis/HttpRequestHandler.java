/*
 * Builds the JSON request bodies the app sends to its server, one public method per operation,
 * each creating a fresh JSONObject, filling it with fixed keys from its arguments and returning it
 * without sending anything. Keys are either literal strings or fields of Constant, and the
 * password bodies carry both the raw password and the value Globals.getBase64EncodedString returns
 * for it. Private helpers turn model lists of GetToolListModel.Teams, PollingListModel.Teams and
 * MyIcebreakerModel.Icebreaker into JSONArrays that the public builders nest under one key.
 * Callers reach the builders through the shared instance from getInstance, which keeps no
 * per-request state, so the builders can be called in any order. A JSONException while filling is
 * printed and swallowed, and the builder still returns the object with whatever keys were put
 * before it.
 */
package com.welvirio.apis;

import com.welvirio.model.GetToolListModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.model.PollingListModel;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields besides the shared instance, so each builder's output depends only on its
 * arguments and on the Constant and Globals values it reads.
 */
public class HttpRequestHandler {

    /**
     * Null until the first getInstance call creates it; nothing here resets it.
     */
    private static HttpRequestHandler mInstance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private HttpRequestHandler() {
    }

    public static HttpRequestHandler getInstance() {
        // The first call finds null and creates the instance; each later call returns that same
        // object.
        if (mInstance == null) {
            mInstance = new HttpRequestHandler();
        }
        return mInstance;
    }

    /*This method calls for user Email password login */
    public JSONObject getLoginJson(String email, String password, String facebookId, String googleId, int deviceType,
                                   String deviceToken, int appVersion, String model, String so, String inviteCodeId) {
        // Every put here is org.json's JSONObject.put, which removes the key when the value is
        // null, so a null facebookId, googleId or inviteCodeId is sent as a missing key, not as
        // JSON null. deviceType and appVersion are ints, so they appear as JSON numbers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Email", email);
            jsonObject.put("Password", password);
            // Globals is called before put, and the catch below handles only JSONException, so any
            // other exception from that call leaves this method and reaches the caller.
            jsonObject.put("PasswordEnc", Globals.getBase64EncodedString(password));
            jsonObject.put("FacebookId", facebookId);
            jsonObject.put("GoogleId", googleId);
            jsonObject.put("DeviceType", deviceType);
            jsonObject.put("DeviceToken", deviceToken);
            jsonObject.put("AppVersion", appVersion);
            jsonObject.put("Model", model);
            // The parameter named so is written under the key Os.
            jsonObject.put("Os", so);
            jsonObject.put("InviteCodeId", inviteCodeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for invite code check */
    public JSONObject getInviteCodeJson(String inviteCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sole key, so a null inviteCode gives an empty object {}, because put with a null
            // value removes the mapping.
            jsonObject.put("InviteCode", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for ministry role id check */
    public JSONObject getMinistryRoleJson(String ministryRoleId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Goes out as a JSON string because the parameter is a String; a null yields {}.
            jsonObject.put("MinistryRoleId", ministryRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for add filter */
    public JSONObject getAddFilterJson(String filterType, String filterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the same FilterType and FilterName keys as getEditFilterJson, which adds
            // FilterId; key spellings must stay in step across the add, edit and delete filter
            // builders.
            jsonObject.put("FilterType", filterType);
            jsonObject.put("FilterName", filterName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for edit filter */
    public JSONObject getEditFilterJson(String filterId, String filterType, String filterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // FilterId is put first; if it is null the body still carries FilterType and
            // FilterName.
            jsonObject.put("FilterId", filterId);
            jsonObject.put("FilterType", filterType);
            jsonObject.put("FilterName", filterName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for delete filter */
    public JSONObject getDeleteFilterJson(String filterId, String filterType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries the id and type but no FilterName.
            jsonObject.put("FilterId", filterId);
            jsonObject.put("FilterType", filterType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Forgot password */
    public JSONObject getForgotPasswordJson(String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the email is sent; unlike getLoginJson there is no password or device data.
            jsonObject.put("Email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for logout*/
    public JSONObject getLogoutJson(String deviceToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same DeviceToken key as getLoginJson.
            jsonObject.put("DeviceToken", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for create game */
    public JSONObject getCreateGameJson(String gameTitle, JSONArray gameImages, JSONArray gameVideos,
                                        String gameDescription, String gameWhatToGet, String gameWhatToPrep,
                                        String gameHowToPlay, String gameProTips, String gameCreators, JSONArray assignFilters,
                                        JSONArray removeGameFiles) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Key set and order match getEditGameJson without GameId; text fields go in as strings
            // and the media and filter lists as nested JSON arrays, and any null argument leaves
            // its key out.
            jsonObject.put("GameTitle", gameTitle);
            jsonObject.put("GameImages", gameImages);
            jsonObject.put("GameVideos", gameVideos);
            jsonObject.put("GameDescription", gameDescription);
            jsonObject.put("WhatToGet", gameWhatToGet);
            jsonObject.put("WhatToPrep", gameWhatToPrep);
            jsonObject.put("HowToPlay", gameHowToPlay);
            jsonObject.put("ProTips", gameProTips);
            jsonObject.put("Creators", gameCreators);
            jsonObject.put("AssignFilters", assignFilters);
            jsonObject.put("RemoveGameFiles", removeGameFiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Game list */
    public JSONObject getGameListJson(JSONArray filterId, JSONArray filterBy, int sortBy,
                                      String search, int pageNo, int backPageNumber, JSONArray generatedGameIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            // FilterId, FilterBy and GeneratedGameIds are arrays, while SortBy, PageNo and
            // BackPageNumber are ints and so JSON numbers; a null search drops the Search key.
            jsonObject.put("FilterId", filterId);
            jsonObject.put("FilterBy", filterBy);
            jsonObject.put("SortBy", sortBy);
            jsonObject.put("Search", search);
            jsonObject.put("PageNo", pageNo);
            jsonObject.put("BackPageNumber", backPageNumber);
            jsonObject.put("GeneratedGameIds", generatedGameIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for game favorite*/
    public JSONObject getGameFavoriteJson(String gameId, Boolean isFavorite) {
        JSONObject jsonObject = new JSONObject();
        try {
            // isFavorite is a boxed Boolean, so passing null removes IsFavourite from the body
            // instead of sending false.
            jsonObject.put("GameId", gameId);
            jsonObject.put("IsFavourite", isFavorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for mark played*/
    public JSONObject getGamePlayedJson(String gameId, Boolean isPlayed) {
        JSONObject jsonObject = new JSONObject();
        try {
            // As with getGameFavoriteJson, a null isPlayed leaves IsPlayed out and only GameId
            // remains.
            jsonObject.put("GameId", gameId);
            jsonObject.put("IsPlayed", isPlayed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for my game list*/
    public JSONObject getMyGameListJson(int pageNo, int backPageNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same paging keys and int types as getGameListJson, without the filter, sort, search
            // or generated-id keys.
            jsonObject.put("PageNo", pageNo);
            jsonObject.put("BackPageNumber", backPageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for remove my game from list*/
    public JSONObject getRemoveMyGamesJson(String gameId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Produces exactly the same body as getMyGameDetailsJson for the same gameId.
            jsonObject.put("GameId", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for my game details*/
    public JSONObject getMyGameDetailsJson(String gameId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same one-key body as getRemoveMyGamesJson.
            jsonObject.put("GameId", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for edit game*/
    public JSONObject getEditGameJson(String gameId, String gameTitle, JSONArray gameImages, JSONArray gameVideos,
                                      String gameDescription, String gameWhatToGet, String gameWhatToPrep,
                                      String gameHowToPlay, String gameProTips, String gameCreators, JSONArray assignFilters,
                                      JSONArray removeGameFiles) {
        JSONObject jsonObject = new JSONObject();
        try {
            // GameId comes first and every other key matches getCreateGameJson, so a field added
            // to one of the two builders has to be added to the other for the create and edit
            // bodies to stay alike.
            jsonObject.put("GameId", gameId);
            jsonObject.put("GameTitle", gameTitle);
            jsonObject.put("GameImages", gameImages);
            jsonObject.put("GameVideos", gameVideos);
            jsonObject.put("GameDescription", gameDescription);
            jsonObject.put("WhatToGet", gameWhatToGet);
            jsonObject.put("WhatToPrep", gameWhatToPrep);
            jsonObject.put("HowToPlay", gameHowToPlay);
            jsonObject.put("ProTips", gameProTips);
            jsonObject.put("Creators", gameCreators);
            jsonObject.put("AssignFilters", assignFilters);
            jsonObject.put("RemoveGameFiles", removeGameFiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Report abuse*/
    public JSONObject getReportAbuseJson(String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Identifies the item by FileId alone, with no game id.
            jsonObject.put("FileId", fileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for edit game assign filter */
    public JSONObject getEditAssignedFilterJson(String gameId, JSONArray assignFilters) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the filter array for one game, under the same AssignFilters key the
            // create and edit game bodies use.
            jsonObject.put("GameId", gameId);
            jsonObject.put("AssignFilters", assignFilters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Review add edit*/
    public JSONObject getReviewJson(String gameId, String commentId, String comment, String ratingId, Float rating,
                                    String gameMediaId, JSONArray rateImages, JSONArray rateVideos, JSONArray removeRateFiles) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id strings may be null, in which case their keys are absent. rating is a boxed
            // Float: null drops Rating, and a NaN or infinite value makes org.json's put throw
            // JSONException, which is caught, so the body keeps GameId through CommentId, Comment
            // and RatingId but loses GameMediaId and the three file arrays.
            jsonObject.put("GameId", gameId);
            jsonObject.put("CommentId", commentId);
            jsonObject.put("Comment", comment);
            jsonObject.put("RatingId", ratingId);
            jsonObject.put("Rating", rating);
            jsonObject.put("GameMediaId", gameMediaId);
            jsonObject.put("RateImages", rateImages);
            jsonObject.put("RateVideos", rateVideos);
            jsonObject.put("RemoveRateFiles", removeRateFiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for save teams*/
    public JSONObject setSaveToolList(String listId, String listName, int toolType, List<GetToolListModel.Teams> mList,
                                      JSONArray removeList, JSONArray removeOption) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The list id, name, tool type and the two remove arrays go under Constant keys; the
            // teams array is converted last.
            jsonObject.put(Constant.TGA_List_Id, listId);
            jsonObject.put(Constant.TGA_List_Name, listName);
            jsonObject.put(Constant.TGA_List_Tool_Type, toolType);
            jsonObject.put(Constant.TGA_List_Remove_List, removeList);
            jsonObject.put(Constant.TGA_List_Remove_Option, removeOption);
            // mList's declared type is List, so this call binds to the four-field
            // getTeamList(List) overload; a null list is caught inside the helper and becomes an
            // empty array, which is still put.
            jsonObject.put(Constant.TGA_List_Teams, getTeamList(mList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Turns each entry, in list order, into an object with option id, name, score and color id. A
     * null list throws NullPointerException at size(), which the catch turns into an empty array;
     * a null entry ends the loop there, so the array keeps only the entries before it. For
     * example, three entries with the second null give an array of one object.
     */
    private JSONArray getTeamList(List<GetToolListModel.Teams> mList) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put(Constant.TGA_List_Team_Option_Id, mList.get(i).getOptionId());
                object.put(Constant.TGA_List_Team_Option_Name, mList.get(i).getOptionName());
                object.put(Constant.TGA_List_Team_Option_Score, mList.get(i).getOptionScore());
                object.put(Constant.TGA_List_Color_Id, mList.get(i).getColorId());
                mJsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    /*This method calls for teams load */
    public JSONObject getToolList(String listId) {
        // Sends only the list id, under the same Constant key the save builders use.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constant.TGA_List_Id, listId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for load tool list */
    public JSONObject getLoadToolList(int toolType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // toolType is an int, so it is sent as a JSON number.
            jsonObject.put(Constant.TGA_List_Tool_Type, toolType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for random name list */
    public JSONObject setRandomNameList(String listId, String listName, int toolType, ArrayList<GetToolListModel.Teams> mList,
                                        JSONArray removeList, JSONArray removeOption) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same Constant keys and order as setSaveToolList.
            jsonObject.put(Constant.TGA_List_Id, listId);
            jsonObject.put(Constant.TGA_List_Name, listName);
            jsonObject.put(Constant.TGA_List_Tool_Type, toolType);
            jsonObject.put(Constant.TGA_List_Remove_List, removeList);
            jsonObject.put(Constant.TGA_List_Remove_Option, removeOption);
            // mList is declared ArrayList, so Java picks the more specific getTeamList(ArrayList)
            // overload, which sends only option id and name; changing this parameter type to List
            // would switch the call to the four-field overload and add score and color id to each
            // entry.
            jsonObject.put(Constant.TGA_List_Teams, getTeamList(mList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same loop and failure handling as the List overload, but each entry carries only option id
     * and name.
     */
    private JSONArray getTeamList(ArrayList<GetToolListModel.Teams> mList) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put(Constant.TGA_List_Team_Option_Id, mList.get(i).getOptionId());
                object.put(Constant.TGA_List_Team_Option_Name, mList.get(i).getOptionName());
                mJsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    /*This method calls for create ice breaker */
    public JSONObject getCreateIceBreaker(JSONArray assignFilters, List<MyIcebreakerModel.Icebreaker> mList) {
        // Only JSONException is caught here, but the helper swallows every exception itself, so a
        // null or broken list still yields a body with an Icebreaker array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AssignFilters", assignFilters);
            jsonObject.put("Icebreaker", getIceBreakerQuestion(mList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each entry becomes an object with IcebreakerId and IcebreakerQuestion; on any exception the
     * entries already added are returned, so a null list yields an empty array.
     */
    private JSONArray getIceBreakerQuestion(List<MyIcebreakerModel.Icebreaker> mList) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("IcebreakerId", mList.get(i).getIcebreakerId());
                object.put("IcebreakerQuestion", mList.get(i).getIcebreakerQuestion());
                mJsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    /*This method calls for remove ice breaker */
    public JSONObject getRemoveIcebreaker(String icebreakerId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Catches every Exception, unlike the create builder above.
            jsonObject.put("IcebreakerId", icebreakerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for save game note */
    public JSONObject getSaveGameNote(String gameId, String gameNoteId, String note) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null gameNoteId leaves that key out, so the body then holds only GameId and Note.
            jsonObject.put("GameId", gameId);
            jsonObject.put("GameNoteId", gameNoteId);
            jsonObject.put("Note", note);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for remove game note */
    public JSONObject getRemoveGameNote(String gameNoteId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keyed by the note id alone, without the game id that getSaveGameNote sends.
            jsonObject.put("GameNoteId", gameNoteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for change password */
    public JSONObject getChangePassword(String oldPassword, String newPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Old then new, each sent both as given and through Globals.getBase64EncodedString; a
            // JSONException midway leaves only the keys already put, and anything else the Globals
            // call throws reaches the caller.
            jsonObject.put("OldPassword", oldPassword);
            jsonObject.put("OldPasswordEnc", Globals.getBase64EncodedString(oldPassword));
            jsonObject.put("NewPassword", newPassword);
            jsonObject.put("NewPasswordEnc", Globals.getBase64EncodedString(newPassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Google Linked */
    public JSONObject getGoogleLinked(String googleId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the Google id, under the same key getLoginJson uses.
            jsonObject.put("GoogleId", googleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for Facebook Linked */
    public JSONObject getFacebookLinked(String facebookId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the Facebook id, under the same key getLoginJson uses.
            jsonObject.put("FacebookId", facebookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for poll list */
    public JSONObject setPollingList(String listId, String listName, int toolType, ArrayList<PollingListModel.Teams> mList,
                                     JSONArray removeList, JSONArray removeOption) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same Constant keys and layout as setSaveToolList, but the teams array is built by
            // getAnswerList from PollingListModel entries.
            jsonObject.put(Constant.TGA_List_Id, listId);
            jsonObject.put(Constant.TGA_List_Name, listName);
            jsonObject.put(Constant.TGA_List_Tool_Type, toolType);
            jsonObject.put(Constant.TGA_List_Remove_List, removeList);
            jsonObject.put(Constant.TGA_List_Remove_Option, removeOption);
            jsonObject.put(Constant.TGA_List_Teams, getAnswerList(mList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes option id, name and score per entry, with no color id; a null list gives an empty
     * array, and an exception partway keeps the entries before it.
     */
    private JSONArray getAnswerList(ArrayList<PollingListModel.Teams> mList) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put(Constant.TGA_List_Team_Option_Id, mList.get(i).getOptionId());
                object.put(Constant.TGA_List_Team_Option_Name, mList.get(i).getOptionName());
                object.put(Constant.TGA_List_Team_Option_Score, mList.get(i).getOptionScore());
                mJsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }


    /*This method calls for save poll list */
    public JSONObject setSavePollList(String listId, int totalResponse, ArrayList<PollingListModel.Teams> mList) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the list id, an int response count and per-option scores, without name, tool
            // type or remove arrays.
            jsonObject.put(Constant.TGA_List_Id, listId);
            // totalResponse is passed through as given; nothing here compares it with the option
            // scores.
            jsonObject.put(Constant.TGA_List_Total_Response, totalResponse);
            jsonObject.put(Constant.TGA_List_Teams, getTotalPollList(mList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes only option id and score per entry, enough to pair each score with its option;
     * failure handling matches the other list helpers.
     */
    private JSONArray getTotalPollList(ArrayList<PollingListModel.Teams> mList) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put(Constant.TGA_List_Team_Option_Id, mList.get(i).getOptionId());
                object.put(Constant.TGA_List_Team_Option_Score, mList.get(i).getOptionScore());

                mJsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    /*This method calls for fevorite icebreaker */
    public JSONObject getFavouriteIcebreaker(String icebreakerId, boolean IsFavourite) {
        JSONObject jsonObject = new JSONObject();
        try {
            // IsFavourite is a primitive boolean here, so unlike getGameFavoriteJson the key is
            // always present.
            jsonObject.put("IcebreakerId", icebreakerId);
            jsonObject.put("IsFavourite", IsFavourite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for ice breaker list */
    public JSONObject getIcebreakerList(JSONArray filterId, boolean IsFavorites, JSONArray generatedIcebreakers) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is IsFavorites, spelled differently from IsFavourite in
            // getFavouriteIcebreaker; a null filter or generated-id array drops its key.
            jsonObject.put("FilterId", filterId);
            jsonObject.put("IsFavorites", IsFavorites);
            jsonObject.put("GeneratedIcebreakers", generatedIcebreakers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /*This method calls for generated ice breaker */
    public JSONObject getGeneratedIcebreaker(String icebreakerId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same one-key body as getRemoveIcebreaker for the same id.
            jsonObject.put("IcebreakerId", icebreakerId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for verify password */
    public JSONObject getVerifyPassword(String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same Password and PasswordEnc pair as getLoginJson, but the catch covers every
            // Exception, so a failure inside Globals.getBase64EncodedString is printed and the
            // body keeps only Password.
            jsonObject.put("Password", password);
            jsonObject.put("PasswordEnc", Globals.getBase64EncodedString(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for seen notification */
    public JSONObject getSeenNotification(String notificationSentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key comes from Constant; a null id yields {}.
            jsonObject.put(Constant.TGA_Notification_Sent_Id, notificationSentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for contact us send mail */
    public JSONObject getSendContactUsMail(String subject, String Description) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both keys come from Constant; a null subject or description drops that key.
            jsonObject.put(Constant.TGA_Subject, subject);
            jsonObject.put(Constant.TGA_Description, Description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for share data */
    public JSONObject getShareDataJson(String gameId,int SharePlatform) {
        JSONObject jsonObject = new JSONObject();
        try {
            // SharePlatform is an int passed through unchanged as a JSON number.
            jsonObject.put("GameId", gameId);
            jsonObject.put("SharePlatform", SharePlatform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for dashboard getted */
    public JSONObject getDashboardJson(int PageNo, String BackPageNumber, JSONArray GeneratedGameIds,int SortBy) {
        JSONObject jsonObject = new JSONObject();
        try {
            // BackPageNumber is a String here, so it goes out as a JSON string, while
            // getGameListJson and getMyGameListJson send it as a number; PageNo and SortBy are
            // ints.
            jsonObject.put("PageNo", PageNo);
            jsonObject.put("BackPageNumber", BackPageNumber);
            jsonObject.put("GeneratedGameIds", GeneratedGameIds);
            jsonObject.put("SortBy", SortBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for delete countdown*/
    public JSONObject getDeleteCountDownJson(String CountdownId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sole key, so a null id yields {}.
            jsonObject.put("CountdownId", CountdownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for countdown add/edit*/
    public JSONObject saveCountDownJson(String countDownId, String backgroundType, String backgroundValue, String backgroundWidth, String backgroundHeight,
                                        String boxBgColor, String boxAngle, String boxScale, String boxWidth, String boxHeight,
                                        String boxCoordinateX, String boxCoordinateY, String boxTitle, String boxTitleColor, String boxFontStyle,
                                        String isLandscape, String isRotate, String minuteX, String minuteY, String secondX, String secondY,
                                        String timeTextSize, String timeTextColor, int timerSeconds, String overlayImageUrl,
                                        String flatBoxCoordinateX, String flatBoxCoordinateY, String resizedBoxWidth, String resizedBoxHeight) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The 29 arguments map one to one, in parameter order, onto 29 keys. Every one except
            // timerSeconds is a String, so sizes, coordinates, angle, scale and the IsLandscape
            // and IsRotate flags go out as JSON strings, not numbers or booleans, and a null drops
            // its key. Since most parameters share the String type, swapping two of them at a call
            // site, such as minuteX and minuteY, still compiles.
            jsonObject.put("CountdownId", countDownId);
            jsonObject.put("BackgroundType", backgroundType);
            jsonObject.put("BackgroundValue", backgroundValue);
            jsonObject.put("BackgroundWidth", backgroundWidth);
            jsonObject.put("BackgroundHeight", backgroundHeight);
            jsonObject.put("BoxBgColor", boxBgColor);
            jsonObject.put("BoxAngle", boxAngle);
            jsonObject.put("BoxScale", boxScale);
            jsonObject.put("BoxWidth", boxWidth);
            jsonObject.put("BoxHeight", boxHeight);
            jsonObject.put("BoxCoordinateX", boxCoordinateX);
            jsonObject.put("BoxCoordinateY", boxCoordinateY);
            jsonObject.put("BoxTitle", boxTitle);
            jsonObject.put("BoxTitleColor", boxTitleColor);
            jsonObject.put("BoxFontStyle", boxFontStyle);
            jsonObject.put("IsLandscape", isLandscape);
            jsonObject.put("IsRotate", isRotate);
            jsonObject.put("MinuteX", minuteX);
            jsonObject.put("MinuteY", minuteY);
            jsonObject.put("SecondX", secondX);
            jsonObject.put("SecondY", secondY);
            jsonObject.put("TimeTextSize", timeTextSize);
            jsonObject.put("TimeTextColor", timeTextColor);
            // The only numeric field in this body.
            jsonObject.put("TimerSeconds", timerSeconds);
            jsonObject.put("OverlayImageUrl", overlayImageUrl);
            // The flat and resized values are sent alongside BoxCoordinateX, BoxCoordinateY,
            // BoxWidth and BoxHeight, not in place of them.
            jsonObject.put("FlatBoxCoordinateX", flatBoxCoordinateX);
            jsonObject.put("FlatBoxCoordinateY", flatBoxCoordinateY);
            jsonObject.put("ResizedBoxWidth", resizedBoxWidth);
            jsonObject.put("ResizedBoxHeight", resizedBoxHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*This method calls for set countdown export*/
    public JSONObject setCountdownExportJson(String countdownId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CountdownId", countdownId);
            // Fixed to true; callers cannot set it.
            jsonObject.put("IsProduction", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
