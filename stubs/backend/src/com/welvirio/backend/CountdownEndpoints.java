/*
 * Part of the stand-in for the app's REST backend, which can't be had.
 * The countdown tool's endpoints: the presets and defaults, the user's countdowns, media uploads,
 * and the video export. State lives in the seed (seed-countdown.json: CountdownCatalog,
 * CountdownMedia, CountdownVideo, Countdowns), so reset() restores it.
 *
 * Rendering a video is a renderer's work and is not rebuilt here: url_export_video marks the
 * countdown exported at once and offers a tiny video file at /api/countdown_video/<id>.mp4, so the
 * app's download runs. Preset images and videos are served at /api/countdown_media/<name>.
 * Media paths in the seed are relative ("countdown_media/x.png") and are sent as absolute URLs on
 * the host the client addressed.
 */
package com.welvirio.backend;

import static com.welvirio.backend.BackendServer.fail;
import static com.welvirio.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CountdownEndpoints {

    private static final String[] FLOATS = {"BackgroundWidth", "BackgroundHeight", "BoxAngle", "BoxScale", "BoxWidth", "BoxHeight",
            "BoxCoordinateX", "BoxCoordinateY", "MinuteX", "MinuteY", "SecondX", "SecondY", "TimeTextSize"};
    private static final String[] TEXTS = {"BackgroundValue", "BoxBgColor", "BoxTitle", "BoxTitleColor", "BoxFontStyle", "TimeTextColor", "OverlayImageUrl"};
    private static final AtomicInteger NEXT_UPLOAD = new AtomicInteger(1);

    private CountdownEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_get_total_countdown", "GET", true, r -> total(s, r));
        s.on("url_get_countdown_list", "GET", true, r -> list(s, r));
        s.on("url_save_countdown", "POST", true, r -> save(s, r));
        s.on("url_countdown_media_upload", "POST", true, r -> upload(s, r));
        s.on("url_delete_countdown", "POST", true, r -> delete(s, r));
        s.on("url_export_video", "POST", true, r -> export(s, r));
        s.on("url_export_video_detail", "POST", true, r -> exportDetail(s, r));
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("CountdownMedia").entrySet()) {
            String name = e.getKey();
            s.on("countdown_media/" + name, "GET", false, r -> media(s, name));
        }
        for (JsonElement e : s.seed.getAsJsonArray("Countdowns")) serveVideo(s, str(e.getAsJsonObject(), "CountdownId"));
    }

    // ---------------------------------------------------------------- handlers

    /** The catalogue of presets and defaults, with the number of countdowns the user has. */
    private static BackendServer.Reply total(BackendServer s, BackendServer.Req r) {
        JsonObject d = s.seed.getAsJsonObject("CountdownCatalog").deepCopy();
        for (String key : new String[]{"BgImages", "BgVideos"}) {
            for (JsonElement e : d.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("Thumbnail", abs(r, str(o, "Thumbnail")));
                o.addProperty("TypeValue", abs(r, str(o, "TypeValue")));
            }
        }
        JsonObject def = d.getAsJsonObject("DefaultCountDown");
        def.addProperty("BackgroundValue", abs(r, str(def, "BackgroundValue")));
        d.addProperty("TotalCountDown", owned(s, r).size());
        return ok("", d);
    }

    private static BackendServer.Reply list(BackendServer s, BackendServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : owned(s, r)) data.add(reply(r, c));
        return ok(data.isEmpty() ? "You have no countdowns yet." : "", data);
    }

    /** Creates a countdown when CountdownId is empty, else updates the user's countdown. An update clears its video. */
    private static BackendServer.Reply save(BackendServer s, BackendServer.Req r) {
        String id = r.str("CountdownId").trim();
        if (r.str("BoxTitle").trim().isEmpty()) return fail("Please enter a countdown title.");
        if (r.num("TimerSeconds", 0) <= 0) return fail("Please set the countdown time.");
        int type = r.num("BackgroundType", 0);
        if (type < 1 || type > 3) return fail("Please choose a background.");
        if (r.str("BackgroundValue").trim().isEmpty()) return fail("Please choose a background.");
        JsonObject c;
        if (id.isEmpty()) {
            c = new JsonObject();
            id = String.valueOf(nextId(s));
            c.addProperty("OwnerUserId", r.user.userId);
            c.addProperty("CountdownId", id);
            c.addProperty("CreatedDateTime", ZonedDateTime.now(ZoneOffset.UTC).format(BackendServer.DATE));
            s.seed.getAsJsonArray("Countdowns").add(c);
        } else {
            c = find(s, r, id);
            if (c == null) return fail("This countdown no longer exists.");
        }
        for (String k : TEXTS) c.addProperty(k, r.str(k).trim());
        for (String k : FLOATS) c.addProperty(k, num(r.str(k)));
        c.addProperty("BackgroundType", type);
        c.addProperty("IsLandscape", Boolean.parseBoolean(r.str("IsLandscape")));
        c.addProperty("IsRotate", Boolean.parseBoolean(r.str("IsRotate")));
        c.addProperty("TimerSeconds", r.num("TimerSeconds", 0));
        // the media file's name and extension, which the app uses to cache a background video
        String value = r.str("BackgroundValue").trim(), file = type == 3 ? "" : value.substring(value.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        c.addProperty("Name", dot > 0 ? file.substring(0, dot) : file);
        c.addProperty("Extension", dot > 0 ? file.substring(dot) : "");
        c.addProperty("Size", 0);
        c.addProperty("ExportStatus", 0);
        c.addProperty("ExportedVideoUrl", "");
        c.addProperty("ExportedVideoName", "");
        JsonObject d = new JsonObject();
        d.addProperty("CountdownId", id);
        d.addProperty("CreatedDateTime", str(c, "CreatedDateTime"));
        return ok("Your countdown has been saved.", d);
    }

    /** Keeps the "File" part as an upload that the server serves at /uploads/<key>. */
    private static BackendServer.Reply upload(BackendServer s, BackendServer.Req r) {
        BackendServer.Part p = r.parts().get("File");
        if (p == null || p.filename() == null || p.data().length == 0) return fail("Please choose a file to upload.");
        String key = "uploads/c" + NEXT_UPLOAD.getAndIncrement() + "-" + p.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        s.uploads.put(key, p);
        JsonObject d = new JsonObject();
        d.addProperty("FileUrl", r.url(key));
        d.addProperty("FileId", key.substring("uploads/".length()));
        return ok("", d);
    }

    private static BackendServer.Reply delete(BackendServer s, BackendServer.Req r) {
        JsonObject c = find(s, r, r.str("CountdownId").trim());
        if (c == null) return fail("This countdown no longer exists.");
        s.seed.getAsJsonArray("Countdowns").remove(c);
        return ok("Your countdown has been deleted.", new JsonObject());
    }

    /** Stands in for the renderer: the countdown is exported at once and its video is served. */
    private static BackendServer.Reply export(BackendServer s, BackendServer.Req r) {
        String id = r.str("CountdownId").trim();
        JsonObject c = find(s, r, id);
        if (c == null) return fail("This countdown no longer exists.");
        c.addProperty("ExportStatus", 2);
        c.addProperty("ExportedVideoName", str(c, "BoxTitle").replaceAll("[^A-Za-z0-9]+", "_") + "_" + id);
        c.addProperty("ExportedVideoUrl", "countdown_video/" + id + ".mp4");
        serveVideo(s, id);
        return ok("Your video is being made. We will let you know when it is ready.", new JsonObject());
    }

    private static BackendServer.Reply exportDetail(BackendServer s, BackendServer.Req r) {
        JsonObject c = find(s, r, r.str("CountdownId").trim());
        if (c == null) return fail("This countdown no longer exists.");
        if (c.get("ExportStatus").getAsInt() != 2) return fail("The video of this countdown is not ready yet.");
        JsonObject d = new JsonObject();
        d.addProperty("ExportedVideoUrl", abs(r, str(c, "ExportedVideoUrl")));
        d.addProperty("ExportedVideoName", str(c, "ExportedVideoName"));
        return ok("", d);
    }

    private static BackendServer.Reply media(BackendServer s, String name) {
        JsonObject m = s.seed.getAsJsonObject("CountdownMedia").getAsJsonObject(name);
        return new BackendServer.Reply(200, str(m, "ContentType"), Base64.getDecoder().decode(str(m, "Base64")));
    }

    /** The exported video of a countdown, while it exists and is exported. */
    private static void serveVideo(BackendServer s, String id) {
        s.on("countdown_video/" + id + ".mp4", "GET", false, r -> {
            for (JsonElement e : s.seed.getAsJsonArray("Countdowns")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "CountdownId").equals(id) && c.get("ExportStatus").getAsInt() == 2) {
                    JsonObject v = s.seed.getAsJsonObject("CountdownVideo");
                    return new BackendServer.Reply(200, str(v, "ContentType"), Base64.getDecoder().decode(str(v, "Base64")));
                }
            }
            return BackendServer.error(404, "No such video.");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> owned(BackendServer s, BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("Countdowns"))
            if (str(e.getAsJsonObject(), "OwnerUserId").equals(r.user.userId)) mine.add(e.getAsJsonObject());
        return mine;
    }

    private static JsonObject find(BackendServer s, BackendServer.Req r, String id) {
        for (JsonObject c : owned(s, r)) if (str(c, "CountdownId").equals(id)) return c;
        return null;
    }

    private static int nextId(BackendServer s) {
        int max = 0;
        for (JsonElement e : s.seed.getAsJsonArray("Countdowns")) max = Math.max(max, (int) num(str(e.getAsJsonObject(), "CountdownId")));
        return max + 1;
    }

    /** A countdown in reply shape: media paths made absolute, the owner left out. */
    private static JsonObject reply(BackendServer.Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("OwnerUserId");
        for (String k : new String[]{"BackgroundValue", "OverlayImageUrl", "ExportedVideoUrl"}) o.addProperty(k, abs(r, str(o, k)));
        return o;
    }

    /** A seed media path ("countdown_media/x.png") as a URL on this server; colours, URLs and "" are kept. */
    private static String abs(BackendServer.Req r, String v) {
        return v.isEmpty() || v.startsWith("#") || v.contains("://") ? v : r.url(BackendServer.pathOf(v));
    }

    private static float num(String v) {
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
