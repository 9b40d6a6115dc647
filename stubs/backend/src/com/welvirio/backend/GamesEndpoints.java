/*
 * The Games tab of the backend stand-in: the home dashboard, the all-games list, the game filter
 * groups, and each user's favourite and played marks. Every reply is worked out from the request
 * and the server's state; the data comes from seed-games.json ("Games", "Filters", "FeaturedCards").
 *
 * Game records. All games are one list in the server state, the seed's "Games" array, and each
 * record is a live JsonObject: other areas read and change them in place through games(s),
 * game(s, id), addGame(s, game) and removeGame(s, id). Keys of a record:
 *   GameId            String, unique (nextGameId(s) gives a new one)
 *   GameTitle         String
 *   GameDescription   HTML String, never null
 *   WhatToGet, WhatToPrep, HowToPlay, ProTips, Creators   HTML Strings, "" when empty
 *   GameImages        [{FileId, FileUrl}]; the first one is the picture on cards
 *   GameVideos        [{FileId, FileUrl, ThumbnailFileId, ThumbnailFileUrl}]
 *   FilterIds         [String], ids of "Filters" entries (sent as AssignFilters in replies)
 *   OwnerUserId       String: "" for the app's own games, else the UserId of the user who made it
 *   Rating            number, the average rating (0 when there is none)
 *   RatingCount       int, the number of ratings
 *   ReviewCount       int, the number of written reviews
 *   ViewCount         int, how often the game's details were opened
 *   CreatedDate       String in BackendServer.DATE form (UTC)
 *   FavouriteUserIds  [String], the users who marked the game favourite (see isFavourite / setMark)
 *   PlayedUserIds     [String], the users who marked the game played (see isPlayed / setMark)
 * card(s, game, user) turns a record into the list row that GameListModel, DashboardModel and
 * MyGameListModel read: GameId, GameTitle, GameDescription, GameImages (the first picture's URL),
 * Rating, RatingCount (as text, "" when there is no rating), ReviewCount, ViewCount (as text),
 * IsFavouriteGame, IsPlayedGame, IsUserGame (the user made it) and AssignFilters
 * [{FilterId, FilterName, FilterShortName}].
 *
 * Filter records, the seed's "Filters" (game filters; the icebreaker area keeps its own):
 * FilterId, FilterName, FilterShortName, FilterType ("game-filter"), Group ("Popular", "AllOthers"
 * or "Custom") and OwnerUserId ("" for everyone's filters; a user's own filters are that user's
 * Custom group and no one else's).
 *
 * Featured cards, the seed's "FeaturedCards", are kept in reply shape: FeaturedCardId,
 * FeaturedCardType (1 game, 2 picture, 3 video, 4 web page), FeaturedCardTypeValue (the GameId or
 * the URL), FeaturedCardImage, FeaturedCardColor1/2, FeaturedCardTitle, FeaturedCardDescription,
 * FeaturedCardTitleColor, FeaturedCardDescriptionColor.
 *
 * Sorting (SortBy, ConstantEnum.GameSortType): 1 most viewed, 2 most reviewed, 3 highest rated,
 * 4 newest first, 5 alphabetical, 6 random. Random leaves out the GeneratedGameIds that the app has
 * already shown and deals the rest in a new random order, so its pages never repeat a game; on a
 * back refresh (BackPageNumber > 0) it gives the GeneratedGameIds' games again, in their order.
 * Paging: PageNo is 1-based and a page holds PerPageCount games; BackPageNumber N > 0 (text or
 * number) asks for pages 1..N at once.
 */
package com.welvirio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class GamesEndpoints {

    static final String GAME_FILTER = "game-filter";

    private GamesEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_get_dashboard", "POST", true, r -> dashboard(s, r));
        s.on("url_get_games_list_v2", "POST", true, r -> gameList(s, r));
        s.on("url_game_filter", "GET", true, r -> gameFilter(s, r));
        s.on("url_favourite_game", "POST", true, r -> mark(s, r, "FavouriteUserIds", "IsFavourite"));
        s.on("url_played_game", "POST", true, r -> mark(s, r, "PlayedUserIds", "IsPlayed"));
    }

    // ---------------------------------------------------------------- state for all areas

    /** The live game records, in seed order. The list is a copy; the records are not. */
    static List<JsonObject> games(BackendServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("Games")) list.add(e.getAsJsonObject());
        return list;
    }

    /** The game with this id, or null. */
    static JsonObject game(BackendServer s, String gameId) {
        for (JsonObject g : games(s)) if (str(g, "GameId").equals(gameId)) return g;
        return null;
    }

    static void addGame(BackendServer s, JsonObject game) {
        s.seed.getAsJsonArray("Games").add(game);
    }

    static boolean removeGame(BackendServer s, String gameId) {
        JsonObject g = game(s, gameId);
        return g != null && s.seed.getAsJsonArray("Games").remove(g);
    }

    /** A GameId that no game has yet. */
    static String nextGameId(BackendServer s) {
        int max = 0;
        for (JsonObject g : games(s)) {
            try { max = Math.max(max, Integer.parseInt(str(g, "GameId"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    static boolean isFavourite(JsonObject game, BackendServer.User u) { return has(game, "FavouriteUserIds", u.userId); }

    static boolean isPlayed(JsonObject game, BackendServer.User u) { return has(game, "PlayedUserIds", u.userId); }

    /** Adds or removes the user in a game's FavouriteUserIds or PlayedUserIds. */
    static void setMark(JsonObject game, String key, BackendServer.User u, boolean on) {
        if (!game.has(key)) game.add(key, new JsonArray());
        JsonArray ids = game.getAsJsonArray(key);
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsString().equals(u.userId)) ids.remove(i);
        if (on) ids.add(u.userId);
    }

    /** The filters of a type that a user sees: everyone's, and the user's own. */
    static List<JsonObject> filters(BackendServer s, String type, BackendServer.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("Filters")) {
            JsonObject f = e.getAsJsonObject();
            String owner = str(f, "OwnerUserId");
            if (str(f, "FilterType").equals(type) && (owner.isEmpty() || owner.equals(u.userId))) list.add(f);
        }
        return list;
    }

    static JsonObject filter(BackendServer s, String filterId) {
        for (JsonElement e : s.seed.getAsJsonArray("Filters"))
            if (str(e.getAsJsonObject(), "FilterId").equals(filterId)) return e.getAsJsonObject();
        return null;
    }

    /** A game as a list row for this user (the shape of GameListModel.GamesList and its twins). */
    static JsonObject card(BackendServer s, JsonObject g, BackendServer.User u) {
        JsonObject c = new JsonObject();
        c.addProperty("GameId", str(g, "GameId"));
        c.addProperty("GameTitle", str(g, "GameTitle"));
        c.addProperty("GameDescription", str(g, "GameDescription"));
        JsonArray images = g.has("GameImages") ? g.getAsJsonArray("GameImages") : new JsonArray();
        c.addProperty("GameImages", images.isEmpty() ? "" : str(images.get(0).getAsJsonObject(), "FileUrl"));
        c.addProperty("Rating", num(g, "Rating"));
        int ratings = (int) num(g, "RatingCount");
        c.addProperty("RatingCount", ratings == 0 ? "" : String.valueOf(ratings));
        c.addProperty("ReviewCount", (int) num(g, "ReviewCount"));
        c.addProperty("ViewCount", String.valueOf((int) num(g, "ViewCount")));
        c.addProperty("IsFavouriteGame", isFavourite(g, u));
        c.addProperty("IsPlayedGame", isPlayed(g, u));
        c.addProperty("IsUserGame", str(g, "OwnerUserId").equals(u.userId));
        JsonArray assigned = new JsonArray();
        for (String id : ids(g, "FilterIds")) {
            JsonObject f = filter(s, id);
            if (f != null) assigned.add(filterRow(f));
        }
        c.add("AssignFilters", assigned);
        return c;
    }

    // ---------------------------------------------------------------- handlers

    private static BackendServer.Reply dashboard(BackendServer s, BackendServer.Req r) {
        int sortBy = r.num("SortBy", 6);
        if (sortBy < 1 || sortBy > 6) return BackendServer.fail("Please choose a valid sort order.");
        List<JsonObject> all = games(s);
        JsonObject data = new JsonObject();
        data.add("GamesList", page(s, r, sorted(r, all, sortBy), r.user));
        JsonArray boxes = new JsonArray();
        for (JsonObject f : filters(s, GAME_FILTER, r.user))
            if (str(f, "Group").equals("Popular") && str(f, "OwnerUserId").isEmpty()) {
                JsonObject box = filterRow(f);
                box.addProperty("IsSelected", false);
                boxes.add(box);
            }
        data.add("Filters", boxes);
        data.add("FeaturedCard", s.seed.has("FeaturedCards") ? s.seed.getAsJsonArray("FeaturedCards").deepCopy() : new JsonArray());
        JsonObject o = BackendServer.envelope(true, "");
        o.addProperty("PerPageCount", s.perPage);
        o.addProperty("TotalCount", all.size());
        o.add("Data", data);
        return BackendServer.Reply.json(200, o);
    }

    /** FilterId: any of them; FilterBy "1" played, "2" not played, "3" made by a user; Search: in the title or the description's text. */
    private static BackendServer.Reply gameList(BackendServer s, BackendServer.Req r) {
        int sortBy = r.num("SortBy", 1);
        if (sortBy < 1 || sortBy > 6) return BackendServer.fail("Please choose a valid sort order.");
        Set<String> filterIds = new HashSet<>(ids(r.json(), "FilterId"));
        Set<String> filterBy = new HashSet<>(ids(r.json(), "FilterBy"));
        String search = r.str("Search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject g : games(s)) {
            if (!filterIds.isEmpty() && Collections.disjoint(filterIds, ids(g, "FilterIds"))) continue;
            if (filterBy.contains("1") && !isPlayed(g, r.user)) continue;
            if (filterBy.contains("2") && isPlayed(g, r.user)) continue;
            if (filterBy.contains("3") && str(g, "OwnerUserId").isEmpty()) continue;
            String text = (str(g, "GameTitle") + " " + str(g, "GameDescription").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
            if (!search.isEmpty() && !text.contains(search)) continue;
            match.add(g);
        }
        JsonArray chips = new JsonArray();
        int order = 0;
        List<JsonObject> visible = filters(s, GAME_FILTER, r.user);
        visible.sort(Comparator.comparing(f -> !str(f, "Group").equals("Popular")));
        for (JsonObject f : visible) {
            JsonObject row = filterRow(f);
            row.addProperty("FilterOrder", String.valueOf(++order));
            row.addProperty("IsSelected", filterIds.contains(str(f, "FilterId")));
            chips.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("Filters", chips);
        JsonArray rows = page(s, r, sorted(r, match, sortBy), r.user);
        data.add("GamesList", rows);
        JsonObject o = BackendServer.envelope(true, match.isEmpty() ? "No games match your choice." : "");
        o.addProperty("PerPageCount", s.perPage);
        o.addProperty("TotalCount", match.size());
        o.add("Data", data);
        return BackendServer.Reply.json(200, o);
    }

    /** The user's game filter groups: Popular, Custom (the user's own) and AllOthers. */
    private static BackendServer.Reply gameFilter(BackendServer s, BackendServer.Req r) {
        JsonArray popular = new JsonArray(), custom = new JsonArray(), others = new JsonArray();
        for (JsonObject f : filters(s, GAME_FILTER, r.user)) {
            JsonObject row = filterRow(f);
            row.addProperty("IsSelected", false);
            if (!str(f, "OwnerUserId").isEmpty()) custom.add(row);
            else if (str(f, "Group").equals("Popular")) popular.add(row);
            else others.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("Popular", popular);
        d.add("Custom", custom);
        d.add("AllOthers", others);
        return BackendServer.ok("", d);
    }

    /** url_favourite_game and url_played_game: GameId and the new state under flagKey. */
    private static BackendServer.Reply mark(BackendServer s, BackendServer.Req r, String key, String flagKey) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        boolean on = Boolean.parseBoolean(r.str(flagKey).trim());
        setMark(g, key, r.user, on);
        String what = key.equals("FavouriteUserIds") ? "your favourites" : "your played games";
        return BackendServer.ok((on ? "Added to " : "Removed from ") + what + ".", new JsonObject());
    }

    // ---------------------------------------------------------------- sorting and paging

    private static List<JsonObject> sorted(BackendServer.Req r, List<JsonObject> games, int sortBy) {
        List<JsonObject> list = new ArrayList<>(games);
        List<String> generated = ids(r.json(), "GeneratedGameIds");
        Comparator<JsonObject> byTitle = Comparator.comparing(g -> str(g, "GameTitle").toLowerCase(Locale.ROOT));
        switch (sortBy) {
            case 1 -> list.sort(Comparator.comparingDouble((JsonObject g) -> -num(g, "ViewCount")).thenComparing(byTitle));
            case 2 -> list.sort(Comparator.comparingDouble((JsonObject g) -> -num(g, "ReviewCount"))
                    .thenComparingDouble(g -> -num(g, "RatingCount")).thenComparing(byTitle));
            case 3 -> list.sort(Comparator.comparingDouble((JsonObject g) -> -num(g, "Rating"))
                    .thenComparingDouble(g -> -num(g, "RatingCount")).thenComparing(byTitle));
            case 4 -> list.sort(Comparator.comparing((JsonObject g) -> str(g, "CreatedDate")).reversed().thenComparing(byTitle));
            case 5 -> list.sort(byTitle);
            default -> {
                if (r.num("BackPageNumber", 0) > 0 && !generated.isEmpty()) {
                    list.removeIf(g -> !generated.contains(str(g, "GameId")));
                    list.sort(Comparator.comparingInt(g -> generated.indexOf(str(g, "GameId"))));
                } else {
                    list.removeIf(g -> generated.contains(str(g, "GameId")));
                    Collections.shuffle(list);
                }
            }
        }
        return list;
    }

    /** Page PageNo of the list, or pages 1..BackPageNumber; Random's list already starts after the games shown. */
    private static JsonArray page(BackendServer s, BackendServer.Req r, List<JsonObject> list, BackendServer.User u) {
        int back = r.num("BackPageNumber", 0), pageNo = Math.max(1, r.num("PageNo", 1));
        boolean random = r.num("SortBy", 0) == 6;
        int from = back > 0 || random ? 0 : (pageNo - 1) * s.perPage;
        int to = Math.min(list.size(), from + (back > 0 ? back : 1) * s.perPage);
        JsonArray rows = new JsonArray();
        for (int i = from; i < to; i++) rows.add(card(s, list.get(i), u));
        return rows;
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject filterRow(JsonObject f) {
        JsonObject row = new JsonObject();
        row.addProperty("FilterId", str(f, "FilterId"));
        row.addProperty("FilterName", str(f, "FilterName"));
        row.addProperty("FilterShortName", str(f, "FilterShortName"));
        return row;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try { return Double.parseDouble(str(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    /** A JSON array of ids as text, empty when it is missing or not an array. */
    static List<String> ids(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) list.add(x.getAsString());
        return list;
    }

    private static boolean has(JsonObject o, String key, String id) {
        return ids(o, key).contains(id);
    }
}
