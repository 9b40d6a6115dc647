/*
 * The create screens of the backend stand-in: creating and editing a game, changing a game's
 * filters, adding a game or icebreaker filter, and creating and editing icebreakers. Every reply
 * is worked out from the request and the server's state: game records and game filters of
 * GamesEndpoints, icebreakers and icebreaker filters of IcebreakerEndpoints, and the files sent
 * to url_file_upload / url_video_thumbnail_upload (GameDetailsEndpoints).
 *
 * A created game is a GamesEndpoints record owned by the user (OwnerUserId), so it shows in the
 * games lists and in My games; a created icebreaker is an IcebreakerEndpoints record owned by the
 * user, so it comes up in Break the ice and My icebreakers. A new filter is the user's own
 * ("Custom", OwnerUserId), in "Filters" or "IcebreakerFilters" by its FilterType.
 *
 * Filters of a game that is not the user's own (the app's games, IsUserGame false): the user can
 * put his own filters on it. url_assign_game_filter offers them (the Custom group, selected when
 * the game has them), and url_edit_assigned_filters replaces the user's own filters on the game
 * and keeps the rest.
 */
package com.welvirio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import static com.welvirio.backend.BackendServer.fail;
import static com.welvirio.backend.BackendServer.ok;

final class CreateEndpoints {

    static final String ICEBREAKER_FILTER = "icebreaker-filter";

    private CreateEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_create_game", "POST", true, r -> saveGame(s, r, null));
        s.on("url_edit_my_games", "POST", true, r -> editGame(s, r));
        s.on("url_assign_game_filter", "POST", true, r -> assignableFilters(s, r));
        s.on("url_edit_assigned_filters", "POST", true, r -> editAssignedFilters(s, r));
        s.on("url_add_filter", "POST", true, r -> addFilter(s, r));
        s.on("url_create_icebreaker", "POST", true, r -> saveIcebreakers(s, r, false));
        s.on("url_edit_icebreaker", "POST", true, r -> saveIcebreakers(s, r, true));
    }

    // ---------------------------------------------------------------- games

    private static BackendServer.Reply editGame(BackendServer s, BackendServer.Req r) {
        JsonObject g = GamesEndpoints.game(s, r.str("GameId").trim());
        if (g == null) return fail("This game is no longer available.");
        if (!GamesEndpoints.str(g, "OwnerUserId").equals(r.user.userId)) return fail("You can only edit the games you created.");
        return saveGame(s, r, g);
    }

    /**
     * GameTitle, GameDescription, WhatToGet, WhatToPrep, HowToPlay, ProTips, Creators (HTML),
     * GameImages and GameVideos (uploaded FileIds to put on the game; on an edit the game keeps
     * its own), RemoveGameFiles (FileIds to take off it) and AssignFilters (FilterIds). Creates a
     * game when g is null, else changes g.
     */
    private static BackendServer.Reply saveGame(BackendServer s, BackendServer.Req r, JsonObject g) {
        String title = r.str("GameTitle").trim();
        if (title.isEmpty()) return fail("Please enter the game's title.");
        if (text(r.str("GameDescription")).isEmpty()) return fail("Please write a description of the game.");
        JsonArray images = new JsonArray(), videos = new JsonArray();
        for (String id : fileIds(r, g, "GameImages")) {
            JsonObject file = file(s, g, "GameImages", id);
            if (file == null) return fail("A photo was not uploaded. Please try again.");
            JsonObject image = new JsonObject();
            image.addProperty("FileId", id);
            image.addProperty("FileUrl", GamesEndpoints.str(file, "FileUrl"));
            images.add(image);
        }
        if (images.isEmpty()) return fail("Please add at least one photo of the game.");
        for (String id : fileIds(r, g, "GameVideos")) {
            JsonObject file = file(s, g, "GameVideos", id);
            if (file == null) return fail("A video was not uploaded. Please try again.");
            JsonObject video = new JsonObject();
            video.addProperty("FileId", id);
            for (String k : new String[]{"FileUrl", "ThumbnailFileId", "ThumbnailFileUrl"}) video.addProperty(k, GamesEndpoints.str(file, k));
            videos.add(video);
        }
        List<String> filterIds = new ArrayList<>(new LinkedHashSet<>(GamesEndpoints.ids(r.json(), "AssignFilters")));
        if (filterIds.isEmpty()) return fail("Please choose at least one filter.");
        for (String id : filterIds)
            if (!gameFilterVisible(s, r.user, id)) return fail("One of the chosen filters is no longer available.");

        boolean created = g == null;
        if (created) {
            g = new JsonObject();
            g.addProperty("GameId", GamesEndpoints.nextGameId(s));
            g.addProperty("OwnerUserId", r.user.userId);
            g.addProperty("Rating", 0);
            g.addProperty("RatingCount", 0);
            g.addProperty("ReviewCount", 0);
            g.addProperty("ViewCount", 0);
            g.addProperty("CreatedDate", ZonedDateTime.now(ZoneOffset.UTC).format(BackendServer.DATE));
            g.add("FavouriteUserIds", new JsonArray());
            g.add("PlayedUserIds", new JsonArray());
        }
        g.addProperty("GameTitle", title);
        for (String k : new String[]{"GameDescription", "WhatToGet", "WhatToPrep", "HowToPlay", "ProTips", "Creators"})
            g.addProperty(k, text(r.str(k)).isEmpty() ? "" : r.str(k).trim());
        g.add("GameImages", images);
        g.add("GameVideos", videos);
        g.add("FilterIds", strings(filterIds));
        if (created) GamesEndpoints.addGame(s, g);
        JsonObject d = new JsonObject();
        d.addProperty("GameId", GamesEndpoints.str(g, "GameId"));
        return ok(created ? "Your game has been created." : "Your game has been updated.", d);
    }

    /**
     * GameId: the filters the user can put on a game that is not his own, in GameFilterModel's
     * groups: his own game filters as Custom, selected when the game has them.
     */
    private static BackendServer.Reply assignableFilters(BackendServer s, BackendServer.Req r) {
        JsonObject g = GamesEndpoints.game(s, r.str("GameId").trim());
        if (g == null) return fail("This game is no longer available.");
        List<String> on = GamesEndpoints.ids(g, "FilterIds");
        JsonArray custom = new JsonArray();
        for (JsonObject f : GamesEndpoints.filters(s, GamesEndpoints.GAME_FILTER, r.user)) {
            if (!GamesEndpoints.str(f, "OwnerUserId").equals(r.user.userId)) continue;
            JsonObject row = IcebreakerEndpoints.filterReply(f);
            row.addProperty("IsSelected", on.contains(GamesEndpoints.str(f, "FilterId")));
            custom.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("Popular", new JsonArray());
        d.add("Custom", custom);
        d.add("AllOthers", new JsonArray());
        return ok("", d);
    }

    /**
     * GameId, AssignFilters: the user's own game gets exactly these filters (at least one); on
     * any other game they replace the user's own filters, and may be none.
     */
    private static BackendServer.Reply editAssignedFilters(BackendServer s, BackendServer.Req r) {
        JsonObject g = GamesEndpoints.game(s, r.str("GameId").trim());
        if (g == null) return fail("This game is no longer available.");
        boolean own = GamesEndpoints.str(g, "OwnerUserId").equals(r.user.userId);
        List<String> sent = new ArrayList<>(new LinkedHashSet<>(GamesEndpoints.ids(r.json(), "AssignFilters")));
        for (String id : sent) {
            if (!gameFilterVisible(s, r.user, id)) return fail("One of the chosen filters is no longer available.");
            if (!own && !GamesEndpoints.str(GamesEndpoints.filter(s, id), "OwnerUserId").equals(r.user.userId))
                return fail("You can only add your own filters to this game.");
        }
        List<String> ids = new ArrayList<>();
        if (own) {
            if (sent.isEmpty()) return fail("Please choose at least one filter.");
        } else {
            for (String id : GamesEndpoints.ids(g, "FilterIds")) {
                JsonObject f = GamesEndpoints.filter(s, id);
                if (f == null || !GamesEndpoints.str(f, "OwnerUserId").equals(r.user.userId)) ids.add(id);
            }
        }
        for (String id : sent) if (!ids.contains(id)) ids.add(id);
        g.add("FilterIds", strings(ids));
        return ok("The game's filters have been saved.", new JsonObject());
    }

    // ---------------------------------------------------------------- filters

    /**
     * FilterType ("game-filter" or "icebreaker-filter"), FilterName: a new filter of the user's
     * own. A name that a filter the user sees already has gives that filter instead.
     */
    private static BackendServer.Reply addFilter(BackendServer s, BackendServer.Req r) {
        String type = r.str("FilterType").trim();
        boolean game = type.equals(GamesEndpoints.GAME_FILTER);
        if (!game && !type.equals(ICEBREAKER_FILTER)) return fail("Please choose a valid filter type.");
        String name = r.str("FilterName").trim();
        if (name.isEmpty()) return fail("Please enter a filter name.");
        List<JsonObject> seen = new ArrayList<>();
        if (game) seen.addAll(GamesEndpoints.filters(s, type, r.user));
        else for (JsonElement e : IcebreakerEndpoints.filters(s)) if (IcebreakerEndpoints.visible(e.getAsJsonObject(), r.user)) seen.add(e.getAsJsonObject());
        for (JsonObject f : seen) {
            if (GamesEndpoints.str(f, "FilterName").toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))
                    || GamesEndpoints.str(f, "FilterShortName").toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT)))
                return ok("This filter already exists, so it has been chosen.", row(f));
        }
        JsonObject f = new JsonObject();
        f.addProperty("FilterId", IcebreakerEndpoints.nextId("FilterId", IcebreakerEndpoints.filters(s), s.seed.getAsJsonArray("Filters")));
        f.addProperty("FilterName", name);
        f.addProperty("FilterShortName", name);
        f.addProperty("FilterType", type);
        f.addProperty("Group", "Custom");
        f.addProperty("OwnerUserId", r.user.userId);
        (game ? s.seed.getAsJsonArray("Filters") : IcebreakerEndpoints.filters(s)).add(f);
        return ok("The filter has been added.", row(f));
    }

    // ---------------------------------------------------------------- icebreakers

    /**
     * AssignFilters (icebreaker FilterIds, at least one), Icebreaker [{IcebreakerId,
     * IcebreakerQuestion}]: each question with no id becomes a new icebreaker of the user's; on an
     * edit, a question with an id changes that icebreaker of the user's. All get the filters.
     */
    private static BackendServer.Reply saveIcebreakers(BackendServer s, BackendServer.Req r, boolean edit) {
        List<String> filterIds = new ArrayList<>(new LinkedHashSet<>(GamesEndpoints.ids(r.json(), "AssignFilters")));
        if (filterIds.isEmpty()) return fail("Please choose at least one filter.");
        for (String id : filterIds) {
            JsonObject f = null;
            for (JsonElement e : IcebreakerEndpoints.filters(s))
                if (IcebreakerEndpoints.str(e.getAsJsonObject(), "FilterId").equals(id)) f = e.getAsJsonObject();
            if (f == null || !IcebreakerEndpoints.visible(f, r.user)) return fail("One of the chosen filters is no longer available.");
        }
        JsonElement list = r.json().get("Icebreaker");
        List<JsonObject> questions = new ArrayList<>();
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray())
                if (e.isJsonObject() && !GamesEndpoints.str(e.getAsJsonObject(), "IcebreakerQuestion").trim().isEmpty()) questions.add(e.getAsJsonObject());
        if (questions.isEmpty()) return fail("Please add at least one icebreaker.");
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject q : questions) {
            String id = GamesEndpoints.str(q, "IcebreakerId").trim();
            JsonObject ib = id.isEmpty() ? null : IcebreakerEndpoints.find(s, id, r.user);
            if (!id.isEmpty() && (!edit || ib == null || !IcebreakerEndpoints.str(ib, "OwnerUserId").equals(r.user.userId)))
                return fail("This icebreaker can no longer be changed.");
            targets.add(ib);
        }
        for (int i = 0; i < questions.size(); i++) {
            JsonObject ib = targets.get(i);
            if (ib == null) {
                ib = new JsonObject();
                ib.addProperty("IcebreakerId", IcebreakerEndpoints.nextId("IcebreakerId", IcebreakerEndpoints.icebreakers(s)));
                ib.addProperty("OwnerUserId", r.user.userId);
                ib.add("FavouriteUserIds", new JsonArray());
                ib.add("GeneratedUserIds", new JsonArray());
                IcebreakerEndpoints.icebreakers(s).add(ib);
            }
            ib.addProperty("IcebreakerQuestion", GamesEndpoints.str(questions.get(i), "IcebreakerQuestion").trim());
            ib.add("FilterIds", strings(filterIds));
        }
        if (edit) return ok("Your icebreaker has been updated.", new JsonObject());
        return ok(questions.size() == 1 ? "Your icebreaker has been created." : "Your icebreakers have been created.", new JsonObject());
    }

    // ---------------------------------------------------------------- small helpers

    /**
     * The FileIds a game keeps under key (GameImages or GameVideos): on an edit, the game's own
     * first, then the ones sent; none that RemoveGameFiles names.
     */
    private static List<String> fileIds(BackendServer.Req r, JsonObject g, String key) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        if (g != null && g.has(key))
            for (JsonElement e : g.getAsJsonArray(key)) ids.add(GamesEndpoints.str(e.getAsJsonObject(), "FileId"));
        ids.addAll(GamesEndpoints.ids(r.json(), key));
        ids.removeAll(GamesEndpoints.ids(r.json(), "RemoveGameFiles"));
        return new ArrayList<>(ids);
    }

    /** The file a game may show under key (GameImages or GameVideos): the game's own, or an upload. */
    private static JsonObject file(BackendServer s, JsonObject g, String key, String fileId) {
        if (g != null && g.has(key))
            for (JsonElement e : g.getAsJsonArray(key))
                if (GamesEndpoints.str(e.getAsJsonObject(), "FileId").equals(fileId)) return e.getAsJsonObject();
        return GameDetailsEndpoints.uploaded(s, fileId);
    }

    private static boolean gameFilterVisible(BackendServer s, BackendServer.User u, String filterId) {
        for (JsonObject f : GamesEndpoints.filters(s, GamesEndpoints.GAME_FILTER, u))
            if (GamesEndpoints.str(f, "FilterId").equals(filterId)) return true;
        return false;
    }

    /** AddGameFilterModel.Data: FilterId, FilterName, FilterShortName. */
    private static JsonObject row(JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"FilterId", "FilterName", "FilterShortName"}) o.addProperty(k, GamesEndpoints.str(f, k));
        return o;
    }

    /** The words of an HTML text, "" when it shows nothing. */
    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").trim();
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String x : list) a.add(x);
        return a;
    }
}
