/*
 * The game details area of the backend stand-in: a game's details, its ratings and reviews, the
 * user's note on a game, media uploads, abuse reports and share links. Every reply is worked out
 * from the request and the server's state; the data comes from seed-details.json. Games are the
 * records of GamesEndpoints (see its header), read and changed through its helpers.
 *
 * Uploaded files, the seed's "Files": {FileId, FileUrl, FileType (1 image, 2 video),
 * ThumbnailFileId, ThumbnailFileUrl, UserId, CreatedDate}. url_file_upload keeps the multipart
 * part "File" in BackendServer's uploads map, served at /uploads/<id>-<name>, and answers
 * {FileId, FileUrl}; url_video_thumbnail_upload (text part "FileId", the video's id, and the file
 * part "File") attaches a thumbnail to a video and answers {FileId, FileUrl, ThumbnailFileId,
 * ThumbnailFileUrl}. Other areas turn the ids the app sends back into media with uploaded(s, id).
 *
 * Notes, the seed's "Notes" (seeded in seed-account.json, whose url_my_notes lists them):
 * {GameNoteId, GameId, UserId, Note (HTML), NoteUpdatedDate}; one note a user and game.
 * url_save_notes adds (GameNoteId "") or changes it, url_remove_notes removes it.
 *
 * Ratings, the seed's "Reviews": {ReviewId, GameId, UserId, Rating, Comment, Images [FileId],
 * Videos [FileId], CreatedDate}; one a user and game. A seeded reviewer that is not a user of the
 * server carries its own DisplayName and ProfileImage. Saving a rating updates the game record's
 * Rating, RatingCount and ReviewCount (the seed's counts also stand for older ratings that are
 * not listed, so the average is updated, not recomputed).
 *
 * Abuse reports, the seed's "AbuseReports": {FileId, UserId}. A user no longer gets the media he
 * reported. Media that others uploaded can be reported (IsAbused true shows the report action).
 *
 * Share links: url_share_game gives webLink /api/shared_game/<GameId>?gameId=..&isAdminGame=..
 * (a small page about the game) and deepLink, the same page with the web link in its "link"
 * query parameter, as a dynamic link carries it.
 */
package com.welvirio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.welvirio.backend.GamesEndpoints.game;
import static com.welvirio.backend.GamesEndpoints.ids;
import static com.welvirio.backend.GamesEndpoints.num;
import static com.welvirio.backend.GamesEndpoints.str;

final class GameDetailsEndpoints {

    private GameDetailsEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_get_game_details", "POST", true, r -> details(s, r));
        s.on("url_share_game", "POST", true, r -> share(s, r));
        s.on("url_view_ratings", "POST", true, r -> viewRatings(s, r));
        s.on("url_get_ratings", "POST", true, r -> getRating(s, r));
        s.on("url_save_ratings", "POST", true, r -> saveRating(s, r));
        s.on("url_file_upload", "POST", true, r -> fileUpload(s, r));
        s.on("url_video_thumbnail_upload", "POST", true, r -> thumbnailUpload(s, r));
        s.on("url_save_notes", "POST", true, r -> saveNote(s, r));
        s.on("url_remove_notes", "POST", true, r -> removeNote(s, r));
        s.on("url_report_abuse", "POST", true, r -> reportAbuse(s, r));
    }

    // ---------------------------------------------------------------- state for all areas

    /** An uploaded file's record (FileId, FileUrl, FileType, ThumbnailFileId, ThumbnailFileUrl, UserId), or null. */
    static JsonObject uploaded(BackendServer s, String fileId) {
        for (JsonObject f : list(s, "Files")) if (str(f, "FileId").equals(fileId)) return f;
        return null;
    }

    /** The user's note on a game, or null. */
    static JsonObject note(BackendServer s, String gameId, BackendServer.User u) {
        for (JsonObject n : list(s, "Notes"))
            if (str(n, "GameId").equals(gameId) && str(n, "UserId").equals(u.userId)) return n;
        return null;
    }

    // ---------------------------------------------------------------- handlers: details and share

    private static BackendServer.Reply details(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        g.addProperty("ViewCount", (int) num(g, "ViewCount") + 1);
        JsonObject card = GamesEndpoints.card(s, g, r.user);
        JsonObject d = new JsonObject();
        d.addProperty("GameId", str(g, "GameId"));
        d.addProperty("GameTitle", str(g, "GameTitle"));
        for (String k : new String[]{"GameDescription", "WhatToGet", "WhatToPrep", "HowToPlay", "ProTips", "Creators", "SlideLink"})
            d.addProperty(k, str(g, k));
        d.add("AssignFilters", card.get("AssignFilters"));
        d.addProperty("IsFavouriteGame", GamesEndpoints.isFavourite(g, r.user));
        d.addProperty("IsPlayedGame", GamesEndpoints.isPlayed(g, r.user));
        d.addProperty("Rating", num(g, "Rating"));
        d.addProperty("RatingCount", String.valueOf((int) num(g, "RatingCount")));
        JsonArray images = new JsonArray(), videos = new JsonArray(), medias = new JsonArray();
        String owner = str(g, "OwnerUserId");
        for (JsonElement e : array(g, "GameImages")) {
            JsonObject m = gameMedia(1, e.getAsJsonObject(), owner, str(g, "CreatedDate"), r.user);
            images.add(m);
            if (!reported(s, str(m, "FileId"), r.user)) medias.add(m);
        }
        for (JsonElement e : array(g, "GameVideos")) {
            JsonObject m = gameMedia(2, e.getAsJsonObject(), owner, str(g, "CreatedDate"), r.user);
            videos.add(m);
            if (!reported(s, str(m, "FileId"), r.user)) medias.add(m);
        }
        medias.addAll(gamePlay(s, str(g, "GameId"), r.user));
        d.add("GameImages", images);
        d.add("GameVideos", videos);
        d.add("GameMedias", medias);
        d.addProperty("TotalGameMediaCount", medias.size());
        JsonObject n = note(s, str(g, "GameId"), r.user);
        d.addProperty("GameNoteId", n == null ? "" : str(n, "GameNoteId"));
        d.addProperty("Note", n == null ? "" : str(n, "Note"));
        d.addProperty("NoteUpdatedDate", n == null ? "" : str(n, "NoteUpdatedDate"));
        return BackendServer.ok("", d);
    }

    /** A game's own picture or video in GameMedias shape; a user's game's media may be reported by others. */
    private static JsonObject gameMedia(int type, JsonObject f, String owner, String date, BackendServer.User u) {
        JsonObject m = media(type, str(f, "FileId"), str(f, "FileUrl"), str(f, "ThumbnailFileId"), str(f, "ThumbnailFileUrl"));
        m.addProperty("IsAbused", !owner.isEmpty() && !owner.equals(u.userId));
        m.addProperty("DisplayName", "");
        m.addProperty("ProfileImage", "");
        m.addProperty("DateTime", date);
        m.addProperty("IsShowUserProfile", false);
        return m;
    }

    private static BackendServer.Reply share(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        String id = str(g, "GameId"), page = "api/shared_game/" + id;
        s.on("shared_game/" + id, "GET", false, x -> sharedPage(s, id));
        String web = r.url(page) + "?gameId=" + enc(id) + "&isAdminGame=" + str(g, "OwnerUserId").isEmpty();
        JsonObject d = new JsonObject();
        d.addProperty("deepLink", r.url(page) + "?link=" + enc(web));
        d.addProperty("webLink", web);
        return BackendServer.ok("", d);
    }

    private static BackendServer.Reply sharedPage(BackendServer s, String gameId) {
        JsonObject g = game(s, gameId);
        if (g == null) return BackendServer.Reply.html(404, "<!DOCTYPE html><html><body><h1>Game not found</h1></body></html>");
        return BackendServer.Reply.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(g, "GameTitle"))
                + "</title></head><body><h1>" + esc(str(g, "GameTitle")) + "</h1>" + str(g, "GameDescription") + "</body></html>");
    }

    // ---------------------------------------------------------------- handlers: ratings

    private static BackendServer.Reply viewRatings(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        JsonArray reviews = new JsonArray();
        for (JsonObject v : reviews(s, str(g, "GameId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("DisplayName", displayName(s, v));
            row.addProperty("Comment", str(v, "Comment"));
            row.addProperty("Rating", num(v, "Rating"));
            row.addProperty("RatingDateTime", str(v, "CreatedDate"));
            row.addProperty("ProfileImage", profileImage(s, v));
            row.add("RateMedias", reviewMedia(s, v, r.user));
            reviews.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("AverageRating", num(g, "Rating"));
        d.addProperty("TotalRatingCount", String.valueOf((int) num(g, "RatingCount")));
        d.addProperty("TotalCommentCount", String.valueOf((int) num(g, "ReviewCount")));
        d.add("GamePlay", gamePlay(s, str(g, "GameId"), r.user));
        d.add("Reviews", reviews);
        return BackendServer.ok("", d);
    }

    /** The user's own rating of the game, or empty fields when there is none yet. */
    private static BackendServer.Reply getRating(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        JsonObject v = review(s, str(g, "GameId"), r.user);
        String id = v == null ? "" : str(v, "ReviewId");
        JsonObject d = new JsonObject();
        d.addProperty("Comment", v == null ? "" : str(v, "Comment"));
        d.addProperty("Rating", v == null ? 0 : num(v, "Rating"));
        d.addProperty("CommentId", id);
        d.addProperty("RatingId", id);
        d.addProperty("GameMediaId", id);
        JsonArray images = new JsonArray(), videos = new JsonArray();
        if (v != null) {
            for (String fileId : ids(v, "Images")) {
                JsonObject f = uploaded(s, fileId);
                if (f != null) images.add(media(1, fileId, str(f, "FileUrl"), null, null));
            }
            for (String fileId : ids(v, "Videos")) {
                JsonObject f = uploaded(s, fileId);
                if (f != null) videos.add(media(2, fileId, str(f, "FileUrl"), str(f, "ThumbnailFileId"), str(f, "ThumbnailFileUrl")));
            }
        }
        d.add("RateImages", images);
        d.add("RateVideos", videos);
        return BackendServer.ok("", d);
    }

    /**
     * RateImages and RateVideos are all the files the rating keeps (earlier ones and new uploads);
     * RemoveRateFiles are earlier ones to drop.
     */
    private static BackendServer.Reply saveRating(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        double rating;
        try { rating = Double.parseDouble(r.str("Rating").trim()); } catch (NumberFormatException e) { rating = 0; }
        if (rating <= 0 || rating > 5) return BackendServer.fail("Please rate the game from one to five stars.");
        List<String> removed = ids(r.json(), "RemoveRateFiles");
        JsonArray images = new JsonArray(), videos = new JsonArray();
        for (String[] kind : new String[][]{{"RateImages", "1"}, {"RateVideos", "2"}}) {
            for (String fileId : ids(r.json(), kind[0])) {
                JsonObject f = uploaded(s, fileId);
                if (f == null || (int) num(f, "FileType") != Integer.parseInt(kind[1]))
                    return BackendServer.fail("A picture or video of your rating could not be found. Please add it again.");
                if (!removed.contains(fileId)) (kind[1].equals("1") ? images : videos).add(fileId);
            }
        }
        String comment = r.str("Comment").trim();
        JsonObject v = review(s, str(g, "GameId"), r.user);
        int count = (int) num(g, "RatingCount"), reviewCount = (int) num(g, "ReviewCount");
        double total = num(g, "Rating") * count;
        boolean isNew = v == null;
        if (isNew) {
            v = new JsonObject();
            v.addProperty("ReviewId", nextId(list(s, "Reviews"), "ReviewId", "r"));
            v.addProperty("GameId", str(g, "GameId"));
            v.addProperty("UserId", r.user.userId);
            array(s.seed, "Reviews").add(v);
            count++;
        } else {
            total -= num(v, "Rating");
            if (!str(v, "Comment").isEmpty()) reviewCount--;
        }
        if (!comment.isEmpty()) reviewCount++;
        v.addProperty("Rating", rating);
        v.addProperty("Comment", comment);
        v.add("Images", images);
        v.add("Videos", videos);
        v.addProperty("CreatedDate", now());
        g.addProperty("Rating", Math.round((total + rating) / count * 100) / 100.0);
        g.addProperty("RatingCount", count);
        g.addProperty("ReviewCount", reviewCount);
        return BackendServer.ok(isNew ? "Thanks for rating this game." : "Your rating has been updated.", new JsonObject());
    }

    // ---------------------------------------------------------------- handlers: uploads

    private static BackendServer.Reply fileUpload(BackendServer s, BackendServer.Req r) {
        BackendServer.Part p = r.parts().get("File");
        if (p == null || p.filename() == null || p.data().length == 0) return BackendServer.fail("Please choose a file to upload.");
        String name = p.filename().substring(p.filename().lastIndexOf('/') + 1);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        boolean video = List.of("mp4", "3gp", "mov", "mkv", "webm", "m4v", "avi").contains(ext);
        JsonObject f = new JsonObject();
        String id = nextId(list(s, "Files"), "FileId", "u");
        f.addProperty("FileId", id);
        f.addProperty("FileUrl", keep(s, r, id, name, p));
        f.addProperty("FileType", video ? 2 : 1);
        f.addProperty("ThumbnailFileId", "");
        f.addProperty("ThumbnailFileUrl", "");
        f.addProperty("UserId", r.user.userId);
        f.addProperty("CreatedDate", now());
        array(s.seed, "Files").add(f);
        JsonObject d = new JsonObject();
        d.addProperty("FileId", id);
        d.addProperty("FileUrl", str(f, "FileUrl"));
        return BackendServer.ok("The file has been uploaded.", d);
    }

    private static BackendServer.Reply thumbnailUpload(BackendServer s, BackendServer.Req r) {
        JsonObject video = uploaded(s, r.part("FileId"));
        if (video == null || (int) num(video, "FileType") != 2 || !str(video, "UserId").equals(r.user.userId))
            return BackendServer.fail("The video for this thumbnail could not be found.");
        BackendServer.Part p = r.parts().get("File");
        if (p == null || p.filename() == null || p.data().length == 0) return BackendServer.fail("Please choose a thumbnail to upload.");
        String id = str(video, "FileId") + "-thumb", name = p.filename().substring(p.filename().lastIndexOf('/') + 1);
        video.addProperty("ThumbnailFileId", id);
        video.addProperty("ThumbnailFileUrl", keep(s, r, id, name, p));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"FileId", "FileUrl", "ThumbnailFileId", "ThumbnailFileUrl"}) d.addProperty(k, str(video, k));
        return BackendServer.ok("The thumbnail has been uploaded.", d);
    }

    /** Keeps an uploaded part where BackendServer serves files and returns its URL. */
    private static String keep(BackendServer s, BackendServer.Req r, String id, String name, BackendServer.Part p) {
        String key = "uploads/" + id + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        s.uploads.put(key, p);
        return r.url(key);
    }

    // ---------------------------------------------------------------- handlers: notes and reports

    private static BackendServer.Reply saveNote(BackendServer s, BackendServer.Req r) {
        JsonObject g = game(s, r.str("GameId").trim());
        if (g == null) return BackendServer.fail("This game is no longer available.");
        String text = r.str("Note").trim();
        if (text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim().isEmpty()) return BackendServer.fail("Please write your note.");
        String noteId = r.str("GameNoteId").trim();
        JsonObject n = note(s, str(g, "GameId"), r.user);
        if (!noteId.isEmpty() && (n == null || !str(n, "GameNoteId").equals(noteId)))
            return BackendServer.fail("This note is no longer available.");
        boolean isNew = n == null;
        if (isNew) {
            n = new JsonObject();
            n.addProperty("GameNoteId", nextId(list(s, "Notes"), "GameNoteId", ""));
            n.addProperty("GameId", str(g, "GameId"));
            n.addProperty("UserId", r.user.userId);
            array(s.seed, "Notes").add(n);
        }
        n.addProperty("Note", text);
        n.addProperty("NoteUpdatedDate", now());
        JsonObject d = new JsonObject();
        for (String k : new String[]{"GameId", "GameNoteId", "Note", "NoteUpdatedDate"}) d.addProperty(k, str(n, k));
        return BackendServer.ok(isNew ? "Your note has been saved." : "Your note has been updated.", d);
    }

    private static BackendServer.Reply removeNote(BackendServer s, BackendServer.Req r) {
        String noteId = r.str("GameNoteId").trim();
        JsonArray notes = array(s.seed, "Notes");
        for (int i = 0; i < notes.size(); i++) {
            JsonObject n = notes.get(i).getAsJsonObject();
            if (!noteId.isEmpty() && str(n, "GameNoteId").equals(noteId) && str(n, "UserId").equals(r.user.userId)) {
                notes.remove(i);
                return BackendServer.ok("Your note has been deleted.", new JsonObject());
            }
        }
        return BackendServer.fail("This note is no longer available.");
    }

    private static BackendServer.Reply reportAbuse(BackendServer s, BackendServer.Req r) {
        String fileId = r.str("FileId").trim();
        boolean known = !fileId.isEmpty() && uploaded(s, fileId) != null;
        for (JsonObject g : GamesEndpoints.games(s))
            for (String k : new String[]{"GameImages", "GameVideos"})
                for (JsonElement e : array(g, k)) known |= !fileId.isEmpty() && str(e.getAsJsonObject(), "FileId").equals(fileId);
        if (!known) return BackendServer.fail("This picture or video is no longer available.");
        if (reported(s, fileId, r.user)) return BackendServer.fail("You have already reported this.");
        JsonObject a = new JsonObject();
        a.addProperty("FileId", fileId);
        a.addProperty("UserId", r.user.userId);
        array(s.seed, "AbuseReports").add(a);
        return BackendServer.ok("Thanks for your report. We will review it.", new JsonObject());
    }

    // ---------------------------------------------------------------- media and reviews

    private static JsonObject media(int type, String fileId, String url, String thumbId, String thumbUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("FileType", type);
        m.addProperty("FileId", fileId);
        m.addProperty("FileUrl", url);
        if (thumbId != null) m.addProperty("ThumbnailFileId", thumbId);
        if (thumbUrl != null) m.addProperty("ThumbnailFileUrl", thumbUrl);
        return m;
    }

    /** A review's pictures then videos in GameMedias shape, leaving out what the user reported. */
    private static JsonArray reviewMedia(BackendServer s, JsonObject v, BackendServer.User u) {
        JsonArray list = new JsonArray();
        for (String key : new String[]{"Images", "Videos"}) {
            for (String fileId : ids(v, key)) {
                JsonObject f = uploaded(s, fileId);
                if (f == null || reported(s, fileId, u)) continue;
                JsonObject m = media((int) num(f, "FileType"), fileId, str(f, "FileUrl"), str(f, "ThumbnailFileId"), str(f, "ThumbnailFileUrl"));
                m.addProperty("IsAbused", !str(v, "UserId").equals(u.userId));
                m.addProperty("DisplayName", displayName(s, v));
                m.addProperty("ProfileImage", profileImage(s, v));
                m.addProperty("DateTime", str(v, "CreatedDate"));
                m.addProperty("IsShowUserProfile", true);
                list.add(m);
            }
        }
        return list;
    }

    /** The media of all the game's ratings, newest rating first. */
    private static JsonArray gamePlay(BackendServer s, String gameId, BackendServer.User u) {
        JsonArray list = new JsonArray();
        for (JsonObject v : reviews(s, gameId)) list.addAll(reviewMedia(s, v, u));
        return list;
    }

    /** The game's ratings, newest first. */
    private static List<JsonObject> reviews(BackendServer s, String gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : list(s, "Reviews")) if (str(v, "GameId").equals(gameId)) list.add(v);
        list.sort((a, b) -> str(b, "CreatedDate").compareTo(str(a, "CreatedDate")));
        return list;
    }

    private static JsonObject review(BackendServer s, String gameId, BackendServer.User u) {
        for (JsonObject v : reviews(s, gameId)) if (str(v, "UserId").equals(u.userId)) return v;
        return null;
    }

    private static BackendServer.User user(BackendServer s, String userId) {
        for (BackendServer.User u : s.users) if (u.userId.equals(userId)) return u;
        return null;
    }

    private static String displayName(BackendServer s, JsonObject v) {
        BackendServer.User u = user(s, str(v, "UserId"));
        return u == null ? str(v, "DisplayName") : (u.firstName + " " + u.lastName).trim();
    }

    private static String profileImage(BackendServer s, JsonObject v) {
        BackendServer.User u = user(s, str(v, "UserId"));
        return u == null ? str(v, "ProfileImage") : u.profileImage;
    }

    private static boolean reported(BackendServer s, String fileId, BackendServer.User u) {
        for (JsonObject a : list(s, "AbuseReports"))
            if (str(a, "FileId").equals(fileId) && str(a, "UserId").equals(u.userId)) return true;
        return false;
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON array member of o, added empty when it is missing. */
    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static List<JsonObject> list(BackendServer s, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(s.seed, key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** prefix + a number that no record's key has yet. */
    private static String nextId(List<JsonObject> records, String key, String prefix) {
        int max = 0;
        for (JsonObject o : records) {
            String id = str(o, key);
            try { if (id.startsWith(prefix)) max = Math.max(max, Integer.parseInt(id.substring(prefix.length()))); } catch (NumberFormatException ignored) { }
        }
        return prefix + (max + 1);
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(BackendServer.DATE);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
