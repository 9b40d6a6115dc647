/*
 * Icebreaker endpoints of the backend stand-in: the filter groups, the random-question list, the
 * "shown" report and favourites. Later areas (create / edit icebreaker, my icebreakers, my
 * favourites, my filters) reuse the same state and the helpers below.
 *
 * State: two lists in the server's seed, changed in place (reset() loads them again from
 * seed-icebreakers.json):
 *
 * seed "Icebreakers": one record per question, for every user:
 *   IcebreakerId        String, unique (a new one: nextId("IcebreakerId", icebreakers(s)))
 *   IcebreakerQuestion  String
 *   FilterIds           [String], FilterIds of "IcebreakerFilters" records
 *   OwnerUserId         "" for the admin's questions (seen by everyone), else the creator's UserId
 *                       (seen by that user only)
 *   FavouriteUserIds    [String], the users who made it a favourite
 *   GeneratedUserIds    [String], the users it has been shown to (url_generated_icebreaker)
 *
 * seed "IcebreakerFilters": one record per icebreaker filter:
 *   FilterId            String, unique among game (seed "Filters") and icebreaker filters
 *                       (a new one: nextId("FilterId", filters(s), s.seed.getAsJsonArray("Filters")))
 *   FilterName, FilterShortName  String; chips show FilterShortName
 *   FilterType          "icebreaker-filter"
 *   Group               "Popular", "AllOthers" or "Custom" (a user's own filter)
 *   OwnerUserId         "" for the admin's filters, else the UserId of the Custom filter's owner
 *
 * Reply shapes, with the JSON keys the app's models read:
 *   icebreakerReply: {IcebreakerId, IcebreakerQuestion, IsFavouriteIcebreaker,
 *                     AssignFilters: [{FilterId, FilterName, FilterShortName, IsSelected}]}
 *                    (GetIcebreakerListModel.Data, MyIcebreakerModel.Icebreaker)
 *   filterReply:     {FilterId, FilterName, FilterShortName, IsSelected: false}
 *                    (GameFilterModel.Popular / Custom / AllOthers, MyIcebreakerModel.AssignFilter)
 */
package com.welvirio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.welvirio.backend.BackendServer.fail;
import static com.welvirio.backend.BackendServer.ok;

final class IcebreakerEndpoints {

    private IcebreakerEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_icebreaker_filter", "GET", true, r -> filterGroups(s, r));
        s.on("url_get_icebreaker_list", "POST", true, r -> icebreakerList(s, r));
        s.on("url_generated_icebreaker", "POST", true, r -> generated(s, r));
        s.on("url_favourite_icebreaker", "POST", true, r -> favourite(s, r));
    }

    // ---------------------------------------------------------------- state helpers (shared)

    static JsonArray icebreakers(BackendServer s) { return s.seed.getAsJsonArray("Icebreakers"); }

    static JsonArray filters(BackendServer s) { return s.seed.getAsJsonArray("IcebreakerFilters"); }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A record of the admin's, or one of the user's own. */
    static boolean visible(JsonObject o, BackendServer.User u) {
        String owner = str(o, "OwnerUserId");
        return owner.isEmpty() || owner.equals(u.userId);
    }

    /** Whether a JSON array of ids holds id. A missing array holds nothing. */
    static boolean has(JsonArray ids, String id) {
        if (ids != null) for (JsonElement e : ids) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** Puts id into the record's id list under key, or takes it out. */
    static void setIn(JsonObject o, String key, String id, boolean on) {
        if (!o.has(key)) o.add(key, new JsonArray());
        JsonArray ids = o.getAsJsonArray(key);
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsString().equals(id)) ids.remove(i);
        if (on) ids.add(id);
    }

    /** One above the highest numeric id under key in the lists. */
    static String nextId(String key, JsonArray... lists) {
        long max = 0;
        for (JsonArray list : lists)
            for (JsonElement e : list) {
                try { max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key))); } catch (NumberFormatException ignored) { }
            }
        return String.valueOf(max + 1);
    }

    /** The icebreaker with this id that the user may see, or null. */
    static JsonObject find(BackendServer s, String id, BackendServer.User u) {
        for (JsonElement e : icebreakers(s)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "IcebreakerId").equals(id) && visible(o, u)) return o;
        }
        return null;
    }

    static boolean isFavourite(JsonObject icebreaker, BackendServer.User u) {
        return has(icebreaker.getAsJsonArray("FavouriteUserIds"), u.userId);
    }

    static JsonObject filterReply(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("FilterId", str(f, "FilterId"));
        o.addProperty("FilterName", str(f, "FilterName"));
        o.addProperty("FilterShortName", str(f, "FilterShortName"));
        o.addProperty("IsSelected", false);
        return o;
    }

    static JsonObject icebreakerReply(BackendServer s, JsonObject ib, BackendServer.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("IcebreakerId", str(ib, "IcebreakerId"));
        o.addProperty("IcebreakerQuestion", str(ib, "IcebreakerQuestion"));
        o.addProperty("IsFavouriteIcebreaker", isFavourite(ib, u));
        JsonArray assigned = new JsonArray();
        for (JsonElement e : filters(s)) {
            JsonObject f = e.getAsJsonObject();
            if (has(ib.getAsJsonArray("FilterIds"), str(f, "FilterId"))) {
                JsonObject a = filterReply(f);
                a.addProperty("IsSelected", true);
                assigned.add(a);
            }
        }
        o.add("AssignFilters", assigned);
        return o;
    }

    /** An array of strings from the request, empty when the key is missing or not an array. */
    private static JsonArray ids(BackendServer.Req r, String key) {
        JsonElement e = r.json().get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------- handlers

    /** GameFilterModel: the admin's Popular and AllOthers filters, and the user's own as Custom. */
    private static BackendServer.Reply filterGroups(BackendServer s, BackendServer.Req r) {
        JsonObject d = new JsonObject();
        for (String group : new String[]{"Popular", "Custom", "AllOthers"}) d.add(group, new JsonArray());
        for (JsonElement e : filters(s)) {
            JsonObject f = e.getAsJsonObject();
            if (visible(f, r.user) && d.has(str(f, "Group"))) d.getAsJsonArray(str(f, "Group")).add(filterReply(f));
        }
        return ok("", d);
    }

    /**
     * The questions the user may see that carry any of FilterId (all when it is empty), only the
     * user's favourites when IsFavorites is true, and none of GeneratedIcebreakers.
     */
    private static BackendServer.Reply icebreakerList(BackendServer s, BackendServer.Req r) {
        JsonArray filterIds = ids(r, "FilterId"), shown = ids(r, "GeneratedIcebreakers");
        boolean favourites = Boolean.parseBoolean(r.str("IsFavorites"));
        JsonArray data = new JsonArray();
        for (JsonElement e : icebreakers(s)) {
            JsonObject ib = e.getAsJsonObject();
            if (!visible(ib, r.user) || has(shown, str(ib, "IcebreakerId"))) continue;
            if (favourites && !isFavourite(ib, r.user)) continue;
            boolean match = filterIds.isEmpty();
            for (JsonElement id : filterIds) match |= has(ib.getAsJsonArray("FilterIds"), id.getAsString());
            if (match) data.add(icebreakerReply(s, ib, r.user));
        }
        return ok(data.isEmpty() ? "No icebreakers match these filters." : "", data);
    }

    private static BackendServer.Reply generated(BackendServer s, BackendServer.Req r) {
        JsonObject ib = find(s, r.str("IcebreakerId").trim(), r.user);
        if (ib == null) return fail("This icebreaker was not found.");
        setIn(ib, "GeneratedUserIds", r.user.userId, true);
        return ok("", new JsonObject());
    }

    private static BackendServer.Reply favourite(BackendServer s, BackendServer.Req r) {
        JsonObject ib = find(s, r.str("IcebreakerId").trim(), r.user);
        if (ib == null) return fail("This icebreaker was not found.");
        boolean on = Boolean.parseBoolean(r.str("IsFavourite"));
        setIn(ib, "FavouriteUserIds", r.user.userId, on);
        JsonObject d = new JsonObject();
        d.addProperty("IcebreakerId", str(ib, "IcebreakerId"));
        d.addProperty("IsFavouriteIcebreaker", on);
        return ok(on ? "Added to your favourites." : "Removed from your favourites.", d);
    }
}
