/*
 * The Account tab of the backend stand-in: the user's invite codes, profile, password and linked
 * logins, contact messages, and the "my" lists (own games, played, favourites, notes, own
 * icebreakers, favourite icebreakers and own filters). Every reply is worked out from the request
 * and the server's state: users and invite codes of BackendServer, game records and game filters
 * of GamesEndpoints, icebreakers and icebreaker filters of IcebreakerEndpoints, and the seed keys
 * below (seed-account.json).
 *
 * seed "Notes": one record per note, {GameNoteId, GameId, UserId, Note (HTML),
 * NoteUpdatedDate (BackendServer.DATE, UTC)}; url_save_notes / url_remove_notes change them
 * (another area), url_my_notes lists the user's own.
 * seed "ContactMessages": the messages sent through url_send_contact_us, {UserId, Email, Subject,
 * Description, CreatedDate}, oldest first.
 *
 * A user's own games, icebreakers and filters are the records whose OwnerUserId is the user's;
 * played and favourites are the ones the user marked. Paged lists take PageNo (1-based) and
 * BackPageNumber (N > 0 gives pages 1..N at once) and hold PerPageCount rows a page.
 */
package com.welvirio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static com.welvirio.backend.BackendServer.fail;
import static com.welvirio.backend.BackendServer.ok;

final class AccountEndpoints {

    private static int nextUpload = 1;

    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("url_get_my_invite_codes", "GET", true, r -> inviteCodes(s, r));
        s.on("url_send_contact_us", "POST", true, r -> contactUs(s, r));
        s.on("url_change_password", "POST", true, AccountEndpoints::changePassword);
        s.on("url_edit_profile", "POST", true, r -> editProfile(s, r));
        s.on("url_link_facebook_account", "POST", true, r -> link(s, r, true));
        s.on("url_link_google_account", "POST", true, r -> link(s, r, false));
        s.on("url_my_games", "POST", true, r -> gamePage(s, r, g -> GamesEndpoints.str(g, "OwnerUserId").equals(r.user.userId),
                "You have not created any games yet."));
        s.on("url_my_played_game", "POST", true, r -> gamePage(s, r, g -> GamesEndpoints.isPlayed(g, r.user),
                "You have not marked any games as played yet."));
        s.on("url_my_favourite_game", "POST", true, r -> gamePage(s, r, g -> GamesEndpoints.isFavourite(g, r.user),
                "You have no favourite games yet."));
        s.on("url_remove_my_games", "POST", true, r -> removeGame(s, r));
        s.on("url_my_notes", "GET", true, r -> notes(s, r));
        s.on("url_my_icebreakers", "GET", true, r -> icebreakerGroups(s, r,
                ib -> IcebreakerEndpoints.str(ib, "OwnerUserId").equals(r.user.userId), "You have not created any icebreakers yet."));
        s.on("url_my_favourite_icebreaker", "GET", true, r -> icebreakerGroups(s, r,
                ib -> IcebreakerEndpoints.visible(ib, r.user) && IcebreakerEndpoints.isFavourite(ib, r.user), "You have no favourite icebreakers yet."));
        s.on("url_remove_icebreakers", "POST", true, r -> removeIcebreaker(s, r));
        s.on("url_get_filter", "GET", true, r -> myFilters(s, r));
        s.on("url_edit_filter", "POST", true, r -> editFilter(s, r));
        s.on("url_delete_filter", "POST", true, r -> deleteFilter(s, r));
    }

    // ---------------------------------------------------------------- invite codes, contact, password

    /** The codes the user was given to hand out (OwnerUserId), with their used and expired state. */
    private static BackendServer.Reply inviteCodes(BackendServer s, BackendServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : s.inviteCodes) {
            if (!GamesEndpoints.str(c, "OwnerUserId").equals(r.user.userId)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"InviteCodeId", "InviteCode", "IsInviteCodeUsed", "IsInviteCodeExpired"}) row.add(k, c.get(k));
            data.add(row);
        }
        return ok(data.isEmpty() ? "You have no invite codes yet." : "", data);
    }

    private static BackendServer.Reply contactUs(BackendServer s, BackendServer.Req r) {
        String subject = r.str("Subject").trim(), description = r.str("Description").trim();
        if (subject.isEmpty() || description.isEmpty()) return fail("Please enter a subject and a description.");
        JsonObject m = new JsonObject();
        m.addProperty("UserId", r.user.userId);
        m.addProperty("Email", r.user.email);
        m.addProperty("Subject", subject);
        m.addProperty("Description", description);
        m.addProperty("CreatedDate", now());
        list(s, "ContactMessages").add(m);
        return ok("Thank you. Your message has been sent.", new JsonObject());
    }

    /** OldPassword must be the current one; NewPassword: 6 or more characters, no spaces, not the old one. */
    private static BackendServer.Reply changePassword(BackendServer.Req r) {
        String old = r.str("OldPassword"), neu = r.str("NewPassword");
        if (old.isEmpty() || neu.isEmpty()) return fail("Please enter your old and new passwords.");
        if (!old.equals(r.user.password)) return fail("Your old password is incorrect.");
        if (neu.length() < 6 || neu.contains(" ")) return fail("The new password must have at least 6 characters and no spaces.");
        if (neu.equals(old)) return fail("The new password must be different from the old one.");
        r.user.password = neu;
        return ok("Your password has been changed.", new JsonObject());
    }

    // ---------------------------------------------------------------- profile and linked logins

    /** Multipart FirstName, LastName, ProfileImage (a new file, or the kept URL as text) and LoginType. */
    private static BackendServer.Reply editProfile(BackendServer s, BackendServer.Req r) {
        String first = r.part("FirstName"), last = r.part("LastName");
        if (first.isEmpty() || last.isEmpty()) return fail("Please enter your first and last name.");
        BackendServer.User u = r.user;
        BackendServer.Part img = r.parts().get("ProfileImage");
        if (img != null && img.filename() != null && img.data().length > 0) {
            String key = "uploads/profile" + (nextUpload++) + "-" + img.filename().replaceAll("[^A-Za-z0-9._-]", "_");
            s.uploads.put(key, img);
            u.profileImage = r.url(key);
        } else if (img != null && img.filename() == null) {
            u.profileImage = img.text().trim();
        }
        u.firstName = first;
        u.lastName = last;
        return ok("Your profile has been updated.", userData(s, u));
    }

    /** The GetRegistrationModel Data of the signed-in user, with the token in use. */
    private static JsonObject userData(BackendServer s, BackendServer.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("LoginType", u.loginType);
        d.addProperty("AccessToken", u.token);
        d.addProperty("UserId", u.userId);
        d.addProperty("FirstName", u.firstName);
        d.addProperty("LastName", u.lastName);
        d.addProperty("Email", u.email);
        d.addProperty("ProfileImage", u.profileImage);
        d.addProperty("FacebookId", u.facebookId);
        d.addProperty("GoogleId", u.googleId);
        d.addProperty("DeviceType", u.deviceType);
        d.addProperty("DeviceToken", u.deviceToken);
        d.addProperty("AppVersion", u.appVersion);
        d.addProperty("Model", u.model);
        d.addProperty("Os", u.os);
        d.addProperty("IsMinistryRoleAssigned", !u.ministryRoleId.isEmpty());
        d.addProperty("AppVersionAndroid", s.config.get("AppVersionAndroid").getAsInt());
        d.add("ForceUpdateAndroid", s.config.get("ForceUpdateAndroid"));
        JsonObject conf = new JsonObject();
        conf.add("ColorList", s.seed.getAsJsonArray("ColorList").deepCopy());
        conf.add("ColorList2", s.seed.getAsJsonArray("ColorList2").deepCopy());
        d.add("Configuration", conf);
        d.addProperty("Password", "");
        return d;
    }

    /** FacebookId / GoogleId: links that login to the user, unless another account already uses it. */
    private static BackendServer.Reply link(BackendServer s, BackendServer.Req r, boolean facebook) {
        String what = facebook ? "Facebook" : "Google";
        String id = r.str(facebook ? "FacebookId" : "GoogleId").trim();
        if (id.isEmpty()) return fail("The " + what + " account could not be read. Please try again.");
        for (BackendServer.User x : s.users)
            if (x != r.user && id.equals(facebook ? x.facebookId : x.googleId))
                return fail("This " + what + " account is already linked to another user.");
        if (facebook) r.user.facebookId = id;
        else r.user.googleId = id;
        return ok("Your " + what + " account has been linked.", new JsonObject());
    }

    // ---------------------------------------------------------------- game lists

    /** One page of the games that match, newest first (MyGameListModel). */
    private static BackendServer.Reply gamePage(BackendServer s, BackendServer.Req r, Predicate<JsonObject> match, String emptyMessage) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject g : GamesEndpoints.games(s)) if (match.test(g)) games.add(g);
        games.sort(Comparator.comparing((JsonObject g) -> GamesEndpoints.str(g, "CreatedDate")).reversed());
        int back = r.num("BackPageNumber", 0), pageNo = Math.max(1, r.num("PageNo", 1));
        int from = back > 0 ? 0 : (pageNo - 1) * s.perPage;
        int to = Math.min(games.size(), from + (back > 0 ? back : 1) * s.perPage);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(GamesEndpoints.card(s, games.get(i), r.user));
        JsonObject o = BackendServer.envelope(true, games.isEmpty() ? emptyMessage : "");
        o.add("Data", data);
        o.addProperty("PerPageCount", s.perPage);
        o.addProperty("TotalCount", games.size());
        return BackendServer.Reply.json(200, o);
    }

    /** GameId of a game the user made; its notes go with it. */
    private static BackendServer.Reply removeGame(BackendServer s, BackendServer.Req r) {
        String id = r.str("GameId").trim();
        JsonObject g = GamesEndpoints.game(s, id);
        if (g == null) return fail("This game is no longer available.");
        if (!GamesEndpoints.str(g, "OwnerUserId").equals(r.user.userId)) return fail("You can only delete games that you created.");
        GamesEndpoints.removeGame(s, id);
        JsonArray notes = list(s, "Notes");
        for (int i = notes.size() - 1; i >= 0; i--)
            if (GamesEndpoints.str(notes.get(i).getAsJsonObject(), "GameId").equals(id)) notes.remove(i);
        return ok("The game has been deleted.", new JsonObject());
    }

    /** The user's notes on games that still exist, last edited first (MyNotesModel). */
    private static BackendServer.Reply notes(BackendServer s, BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list(s, "Notes")) {
            JsonObject n = e.getAsJsonObject();
            if (GamesEndpoints.str(n, "UserId").equals(r.user.userId) && GamesEndpoints.game(s, GamesEndpoints.str(n, "GameId")) != null) mine.add(n);
        }
        mine.sort(Comparator.comparing((JsonObject n) -> GamesEndpoints.str(n, "NoteUpdatedDate")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : mine) {
            JsonObject card = GamesEndpoints.card(s, GamesEndpoints.game(s, GamesEndpoints.str(n, "GameId")), r.user);
            JsonObject row = new JsonObject();
            row.addProperty("GameNoteId", GamesEndpoints.str(n, "GameNoteId"));
            row.addProperty("GameId", GamesEndpoints.str(n, "GameId"));
            row.addProperty("Note", GamesEndpoints.str(n, "Note"));
            row.addProperty("NoteUpdatedDate", GamesEndpoints.str(n, "NoteUpdatedDate"));
            row.add("GameTitle", card.get("GameTitle"));
            row.add("GameImages", card.get("GameImages"));
            row.add("IsUserGame", card.get("IsUserGame"));
            data.add(row);
        }
        return ok(data.isEmpty() ? "You have no notes yet." : "", data);
    }

    // ---------------------------------------------------------------- icebreakers

    /** The matching icebreakers grouped by their filters, in filter order (MyIcebreakerModel). */
    private static BackendServer.Reply icebreakerGroups(BackendServer s, BackendServer.Req r, Predicate<JsonObject> match, String emptyMessage) {
        JsonArray data = new JsonArray();
        for (JsonElement fe : IcebreakerEndpoints.filters(s)) {
            JsonObject f = fe.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement e : IcebreakerEndpoints.icebreakers(s)) {
                JsonObject ib = e.getAsJsonObject();
                if (match.test(ib) && IcebreakerEndpoints.has(ib.getAsJsonArray("FilterIds"), IcebreakerEndpoints.str(f, "FilterId")))
                    questions.add(IcebreakerEndpoints.icebreakerReply(s, ib, r.user));
            }
            if (questions.isEmpty()) continue;
            JsonObject group = new JsonObject();
            group.addProperty("FilterId", IcebreakerEndpoints.str(f, "FilterId"));
            group.addProperty("FilterName", IcebreakerEndpoints.str(f, "FilterName"));
            group.addProperty("FilterShortName", IcebreakerEndpoints.str(f, "FilterShortName"));
            group.add("Icebreaker", questions);
            data.add(group);
        }
        return ok(data.isEmpty() ? emptyMessage : "", data);
    }

    /** IcebreakerId of an icebreaker the user made. */
    private static BackendServer.Reply removeIcebreaker(BackendServer s, BackendServer.Req r) {
        JsonObject ib = IcebreakerEndpoints.find(s, r.str("IcebreakerId").trim(), r.user);
        if (ib == null) return fail("This icebreaker was not found.");
        if (!IcebreakerEndpoints.str(ib, "OwnerUserId").equals(r.user.userId)) return fail("You can only delete icebreakers that you created.");
        IcebreakerEndpoints.icebreakers(s).remove(ib);
        return ok("The icebreaker has been deleted.", new JsonObject());
    }

    // ---------------------------------------------------------------- own filters

    /** The filter list of a FilterType: game filters (seed "Filters") or icebreaker filters; null for another type. */
    private static JsonArray filterList(BackendServer s, String type) {
        if (type.equals(GamesEndpoints.GAME_FILTER)) return s.seed.getAsJsonArray("Filters");
        if (type.equals("icebreaker-filter")) return IcebreakerEndpoints.filters(s);
        return null;
    }

    /** The user's own filter of that type with this id, or null. */
    private static JsonObject ownFilter(BackendServer s, BackendServer.Req r, JsonArray list) {
        String id = r.str("FilterId").trim();
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            if (GamesEndpoints.str(f, "FilterId").equals(id) && GamesEndpoints.str(f, "OwnerUserId").equals(r.user.userId)) return f;
        }
        return null;
    }

    /** MyFilterModel: the user's own game filters and own icebreaker filters. */
    private static BackendServer.Reply myFilters(BackendServer s, BackendServer.Req r) {
        JsonArray data = new JsonArray();
        for (String type : new String[]{GamesEndpoints.GAME_FILTER, "icebreaker-filter"}) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : filterList(s, type)) {
                JsonObject f = e.getAsJsonObject();
                if (!GamesEndpoints.str(f, "OwnerUserId").equals(r.user.userId)) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"FilterId", "FilterName", "FilterShortName"}) row.addProperty(k, GamesEndpoints.str(f, k));
                rows.add(row);
            }
            JsonObject block = new JsonObject();
            block.addProperty("FilterType", type);
            block.add("FilterData", rows);
            data.add(block);
        }
        return ok("", data);
    }

    /** FilterId, FilterType, FilterName: renames one of the user's filters. */
    private static BackendServer.Reply editFilter(BackendServer s, BackendServer.Req r) {
        JsonArray list = filterList(s, r.str("FilterType").trim());
        if (list == null) return fail("Please choose a valid filter type.");
        JsonObject f = ownFilter(s, r, list);
        if (f == null) return fail("This filter was not found.");
        String name = r.str("FilterName").trim();
        if (name.isEmpty()) return fail("Please enter a filter name.");
        for (JsonElement e : list) {
            JsonObject other = e.getAsJsonObject();
            String owner = GamesEndpoints.str(other, "OwnerUserId");
            if (other != f && (owner.isEmpty() || owner.equals(r.user.userId))
                    && GamesEndpoints.str(other, "FilterName").toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT)))
                return fail("A filter with this name already exists.");
        }
        f.addProperty("FilterName", name);
        f.addProperty("FilterShortName", name);
        return ok("The filter has been renamed.", new JsonObject());
    }

    /** FilterId, FilterType: deletes one of the user's filters and takes it off the games or icebreakers that had it. */
    private static BackendServer.Reply deleteFilter(BackendServer s, BackendServer.Req r) {
        String type = r.str("FilterType").trim();
        JsonArray list = filterList(s, type);
        if (list == null) return fail("Please choose a valid filter type.");
        JsonObject f = ownFilter(s, r, list);
        if (f == null) return fail("This filter was not found.");
        list.remove(f);
        String id = GamesEndpoints.str(f, "FilterId");
        JsonArray holders = type.equals(GamesEndpoints.GAME_FILTER) ? s.seed.getAsJsonArray("Games") : IcebreakerEndpoints.icebreakers(s);
        for (JsonElement e : holders) IcebreakerEndpoints.setIn(e.getAsJsonObject(), "FilterIds", id, false);
        return ok("The filter has been deleted.", new JsonObject());
    }

    // ---------------------------------------------------------------- small helpers

    /** The seed's array under key, made empty when it is missing. */
    private static JsonArray list(BackendServer s, String key) {
        if (!s.seed.has(key)) s.seed.add(key, new JsonArray());
        return s.seed.getAsJsonArray(key);
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(BackendServer.DATE);
    }
}
