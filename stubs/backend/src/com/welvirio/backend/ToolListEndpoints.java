/*
 * Part of the stand-in for the app's REST backend, which can't be had.
 * Saved tool lists: score boards (ToolType 1), random-name lists (2), wheels (3) and polls (4).
 * Each list belongs to one user and keeps its options (Teams) in the order its last save sent
 * them; replies give them newest first, the reverse of that order, as the apps send oldest first.
 * A user's lists stand in the order of their last change (a save, or an option removed), so the
 * last one is the one changed last.
 * The state lives in the seed's "ToolLists" array (seed-toollists.json), so reset() restores it.
 */
package com.welvirio.backend;

import static com.welvirio.backend.BackendServer.fail;
import static com.welvirio.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ToolListEndpoints {

    private ToolListEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_load_tool_list", "POST", true, r -> loadToolList(s, r));
        s.on("url_get_tool_list", "POST", true, r -> getToolList(s, r));
        s.on("url_save_tool_list", "POST", true, r -> saveToolList(s, r));
        s.on("url_save_polling_result", "POST", true, r -> savePollingResult(s, r));
    }

    /** Data: the user's lists of one tool type, last changed last; polls come with their answers. */
    private static BackendServer.Reply loadToolList(BackendServer s, BackendServer.Req r) {
        int type = r.num("ToolType", 0);
        if (type < 1 || type > 4) return fail("Please choose a tool.");
        JsonArray data = new JsonArray();
        for (JsonObject list : userLists(s, r)) {
            if (list.get("ToolType").getAsInt() != type) continue;
            JsonObject d = summary(list);
            if (type == 4) {
                d.add("Teams", teams(s, list));
                d.addProperty("TotalResponse", list.get("TotalResponse").getAsInt());
            }
            data.add(d);
        }
        return ok("", data);
    }

    private static BackendServer.Reply getToolList(BackendServer s, BackendServer.Req r) {
        JsonObject list = find(s, r, r.str("ListId").trim());
        if (list == null) return fail("This list was not found.");
        return ok("", full(s, list));
    }

    /**
     * Saves one list and removes lists and options. ListId "" with Teams makes a new list; ListId ""
     * with no Teams only removes. Options sent with an OptionId that the list has are updated,
     * others are added; options not sent stay, after the sent ones. RemoveOption takes options out
     * of any of the user's lists, RemoveList whole lists, both after the save.
     */
    private static BackendServer.Reply saveToolList(BackendServer s, BackendServer.Req r) {
        int type = r.num("ToolType", 0);
        if (type < 1 || type > 4) return fail("Please choose a tool.");
        String listId = r.str("ListId").trim(), name = r.str("ListName").trim();
        JsonArray sent = array(r.json(), "Teams");
        Set<String> removeLists = ids(r.json(), "RemoveList"), removeOptions = ids(r.json(), "RemoveOption");
        for (JsonElement e : sent) {
            if (!e.isJsonObject() || str(e.getAsJsonObject(), "OptionName").trim().isEmpty())
                return fail(type == 4 ? "Please enter every answer." : "Please enter a name for every option.");
        }
        JsonObject list = null;
        if (!listId.isEmpty()) {
            list = find(s, r, listId);
            if (list == null && !removeLists.contains(listId)) return fail("This list was not found.");
            if (list != null && list.get("ToolType").getAsInt() != type) return fail("This list belongs to another tool.");
        } else if (sent.size() > 0 && name.isEmpty()) {
            return fail(type == 4 ? "Please enter a question." : "Please enter a name for the list.");
        }
        if (type == 3 && sent.size() > 20) return fail("A wheel can have 20 options at most.");

        if (list == null && listId.isEmpty() && sent.size() > 0) {
            list = new JsonObject();
            list.addProperty("UserId", r.user.userId);
            list.addProperty("ListId", nextId(s));
            list.addProperty("ToolType", type);
            list.addProperty("TotalResponse", 0);
            list.add("Teams", new JsonArray());
            lists(s).add(list);
        }
        if (list != null) {
            if (!name.isEmpty()) list.addProperty("ListName", name);
            JsonArray old = list.getAsJsonArray("Teams"), stored = new JsonArray();
            int fresh = Integer.parseInt(nextId(s));
            for (JsonElement e : sent) {
                JsonObject t = e.getAsJsonObject(), option = option(old, str(t, "OptionId").trim());
                if (option == null) {
                    option = new JsonObject();
                    option.addProperty("OptionId", String.valueOf(fresh++));
                    option.addProperty("OptionScore", 0);
                    option.addProperty("ColorId", "");
                } else {
                    old.remove(option);
                }
                option.addProperty("OptionName", str(t, "OptionName").trim());
                if (t.has("OptionScore")) option.addProperty("OptionScore", num(t, "OptionScore"));
                if (t.has("ColorId")) option.addProperty("ColorId", str(t, "ColorId").trim());
                stored.add(option);
            }
            stored.addAll(old);
            list.add("Teams", stored);
            total(list);
            moveToEnd(s, list);
        }
        for (JsonObject l : userLists(s, r)) {
            JsonArray teams = l.getAsJsonArray("Teams");
            int before = teams.size();
            for (JsonElement e : teams.deepCopy())
                if (removeOptions.contains(str(e.getAsJsonObject(), "OptionId"))) teams.remove(option(teams, str(e.getAsJsonObject(), "OptionId")));
            total(l);
            if (teams.size() < before) moveToEnd(s, l);
        }
        for (JsonObject l : userLists(s, r)) if (removeLists.contains(l.get("ListId").getAsString())) lists(s).remove(l);
        boolean kept = list != null && lists(s).contains(list);
        if (!kept) {
            JsonObject d = new JsonObject();
            d.addProperty("ListId", "");
            d.addProperty("ListName", "");
            d.addProperty("OptionCount", 0);
            d.addProperty("TotalResponse", 0);
            d.add("Teams", new JsonArray());
            return ok(removeLists.isEmpty() && removeOptions.isEmpty() ? "Nothing to save." : "Deleted successfully.", d);
        }
        return ok(type == 4 ? "Your poll has been saved." : "Your list has been saved.", full(s, list));
    }

    /** Takes the votes of a saved poll: each OptionScore sent replaces that answer's score. */
    private static BackendServer.Reply savePollingResult(BackendServer s, BackendServer.Req r) {
        JsonObject list = find(s, r, r.str("ListId").trim());
        if (list == null || list.get("ToolType").getAsInt() != 4) return fail("Please save the poll before sharing its results.");
        JsonArray teams = list.getAsJsonArray("Teams");
        for (JsonElement e : array(r.json(), "Teams")) {
            if (!e.isJsonObject()) continue;
            JsonObject option = option(teams, str(e.getAsJsonObject(), "OptionId").trim());
            if (option == null) return fail("This answer is not part of the poll.");
            option.addProperty("OptionScore", Math.max(0, num(e.getAsJsonObject(), "OptionScore")));
        }
        total(list);
        return ok("The poll results have been saved.", full(s, list));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray lists(BackendServer s) {
        if (!s.seed.has("ToolLists")) s.seed.add("ToolLists", new JsonArray());
        return s.seed.getAsJsonArray("ToolLists");
    }

    /** Puts a changed list last among the stored lists. */
    private static void moveToEnd(BackendServer s, JsonObject list) {
        lists(s).remove(list);
        lists(s).add(list);
    }

    /** The stored list objects themselves, not copies. */
    private static List<JsonObject> userLists(BackendServer s, BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lists(s))
            if (e.getAsJsonObject().get("UserId").getAsString().equals(r.user.userId)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(BackendServer s, BackendServer.Req r, String listId) {
        for (JsonObject l : userLists(s, r)) if (!listId.isEmpty() && l.get("ListId").getAsString().equals(listId)) return l;
        return null;
    }

    private static JsonObject option(JsonArray teams, String optionId) {
        for (JsonElement e : teams)
            if (!optionId.isEmpty() && str(e.getAsJsonObject(), "OptionId").equals(optionId)) return e.getAsJsonObject();
        return null;
    }

    private static void total(JsonObject list) {
        int sum = 0;
        for (JsonElement e : list.getAsJsonArray("Teams")) sum += e.getAsJsonObject().get("OptionScore").getAsInt();
        list.addProperty("TotalResponse", sum);
    }

    /** One more than the largest list or option id in use. */
    private static String nextId(BackendServer s) {
        int max = 500;
        for (JsonElement e : lists(s)) {
            max = Math.max(max, num(e.getAsJsonObject(), "ListId"));
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("Teams")) max = Math.max(max, num(t.getAsJsonObject(), "OptionId"));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject summary(JsonObject list) {
        JsonObject d = new JsonObject();
        d.addProperty("ListId", list.get("ListId").getAsString());
        d.addProperty("ListName", str(list, "ListName"));
        d.addProperty("OptionCount", list.getAsJsonArray("Teams").size());
        return d;
    }

    private static JsonObject full(BackendServer s, JsonObject list) {
        JsonObject d = summary(list);
        d.addProperty("TotalResponse", list.get("TotalResponse").getAsInt());
        d.add("Teams", teams(s, list));
        return d;
    }

    /** The options newest first, each with the ColorCode of its ColorId. */
    private static JsonArray teams(BackendServer s, JsonObject list) {
        JsonArray stored = list.getAsJsonArray("Teams"), out = new JsonArray();
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject t = stored.get(i).getAsJsonObject().deepCopy();
            t.addProperty("ColorCode", colorCode(s, str(t, "ColorId")));
            out.add(t);
        }
        return out;
    }

    private static String colorCode(BackendServer s, String colorId) {
        for (String key : new String[]{"ColorList", "ColorList2"})
            for (JsonElement e : s.seed.getAsJsonArray(key))
                if (!colorId.isEmpty() && str(e.getAsJsonObject(), "ColorId").equals(colorId)) return str(e.getAsJsonObject(), "ColorCode");
        return "";
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static Set<String> ids(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : array(o, key)) if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
