/*
 * Answers the API calls from state held only in this object's fields, built at construction from
 * the bundled data set, so every user, magazine, like, comment and link is lost with the object;
 * sign-ins to other services are taken on the caller's word and never checked with those services.
 */
package stubserver;

import static stubserver.Json.obj;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Part of the stand-in API server: the API calls under /v1/, with the users, their state, the
 * content of {@link DataSet}, the social actions and the magazines kept in memory.
 */
final class FlapApi {
    static final Set<String> READ_LATER = Set.of("instapaper", "readitlater");
    static final String COVER = "auth/flipboard/coverstories", MAG = "flipboard/curator/magazine/";

    static final class User {
        final int uid;
        String udid, username, password, email, name, image, description;
        final Map<String, State> states = new HashMap<>();
        final List<Map<String, Object>> accounts = new ArrayList<>(), notes = new ArrayList<>(), saved = new ArrayList<>();
        final Set<String> read = new HashSet<>(), flagged = new HashSet<>(), follows = new LinkedHashSet<>();

        User(int uid) {
            this.uid = uid;
        }

        State state(String type) {
            return states.computeIfAbsent(type, State::new);
        }
    }

    static final class State {
        final String type;
        String data = "{\"tocSections\":[]}";
        int rev;
        long modified = System.currentTimeMillis();

        State(String type) {
            this.type = type;
        }
    }

    static final class Magazine {
        int id, owner;
        String title, description, visibility, category, cover, imageUrl;
        long created = now(), lastPosted;
        final List<Integer> contributors = new ArrayList<>();
        final List<Map<String, Object>> items = new ArrayList<>();

        String target() {
            return MAG + "m" + id;
        }
    }

    record Section(String id, String title, String category, String service, String description, List<Map<String, Object>> items) {
    }

    record Feed(Map<String, Object> meta, List<Map<String, Object>> items) {
    }

    private final StubServer server;
    private final String base;
    private final List<Section> sections = new ArrayList<>();
    /** Every item by id: the data set's and the flips. */
    private final Map<String, Map<String, Object>> items = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> devices = new HashMap<>();
    private final List<Magazine> magazines = new ArrayList<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>(), versions = new HashMap<>();
    /** Short links, contributor invites (token to magazine) and API tokens (token to user id). */
    private final Map<String, String> links = new HashMap<>(), invites = new HashMap<>(), tokens = new HashMap<>();
    private final Set<String> reserved = new HashSet<>();
    private int nextUid = 1000, nextId;

    FlapApi(StubServer server, String base) {
        this.server = server;
        this.base = base;
        Section s = null;
        for (String line : DataSet.TEXT.split("\n")) {
            String[] f = line.replaceFirst("^# ", "").split("\\|");
            if (line.startsWith("# ")) {
                sections.add(s = new Section(f[0], f[1], f[2], f[3], f[4], new ArrayList<>()));
                continue;
            }
            String id = s.id().substring(s.id().lastIndexOf('/') + 1) + "-" + (s.items().size() + 1);
            Map<String, Object> item = obj("type", "post", "id", id, "service", s.service(), "title", f[0], "text", f[2],
                    "excerptText", f[2], "authorDisplayName", f[1], "authorUsername", f[1].toLowerCase().replace(' ', '.'),
                    "feedTitle", s.title(), "sourceURL", base + "/article/" + id, "dateCreated", now() - items.size() * 3600L,
                    "image", s.items().size() % 3 == 2 ? null : image(base + "/img/" + id + ".png"),
                    "meteringEnabled", s.service().equals("nytimes") ? true : null, "partnerID", s.service().equals("nytimes") ? "nytimes" : null,
                    "articleMarkup", s.items().isEmpty() ? "<p class=\"lead\">" + f[2] + "</p>" : null);
            if (f.length > 3) { // a media item: "title|author|text|stream or page URL[|embed HTML]"
                String url = f[3].replace("{base}", base);
                item.putAll(url.endsWith(".mp3") ? obj("type", "audio", "audioURL", url, "artist", f[1], "album", s.title())
                        : obj("type", "video", "videoSiteURL", url, "videoEmbedHTML", f.length > 4 ? f[4].replace("{base}", base) : null,
                        "service", url.contains("youtube.com") ? "youtube" : s.service()));
            }
            s.items().add(item);
            items.put(id, item);
        }
        for (Section x : sections) { // the replies of the data set
            for (int i = 0; i < x.items().size(); i++) {
                Map<String, Object> reply = x.items().get(i);
                x.items().subList(i + 1, x.items().size()).stream().filter(o -> String.valueOf(reply.get("text")).startsWith("@" + o.get("authorUsername") + " "))
                        .findFirst().ifPresent(o -> reply.put("inReplyToID", o.get("id")));
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> image(String url) {
        return url == null ? null : obj("smallURL", url, "mediumURL", url, "largeURL", url, "original_width", 640, "original_height", 400);
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static Map<String, Object> err(int code, String message) {
        return obj("success", false, "code", code, "errorcode", code, "message", message, "errormessage", message,
                "displaymessage", message);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("success", true);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> relogin(String service) {
        Map<String, Object> m = err(1100, "Sign in to " + service + " first");
        m.put("action", "relogin");
        m.put("service", service);
        return m;
    }

    synchronized Object handle(Req r) {
        User u = user(r);
        String name = r.name.substring(r.name.lastIndexOf('/') + 1), svc = r.p("service"), oid = r.p("oid");
        Magazine m = magazine(r.p("target"));
        switch (name) {
            // Accounts
            case "login": {
                User a = byName(r.p("username"));
                if (a == null) {
                    return err(1107, "No account with that username");
                }
                if (!Objects.equals(a.password, r.p("password"))) {
                    return err(1102, "Wrong username or password");
                }
                State device = u.state("user");
                if (u != a && u.username == null && device.rev > 0) {
                    if ("true".equals(r.p("migrateCurrentAccount"))) {
                        putState(a.state("user"), device.data);
                    } else if (!"true".equals(r.p("forgetCurrentAccount"))) {
                        return err(2100, "This device has sections of its own");
                    }
                }
                return info(a);
            }
            case "create": {
                String username = r.p("username"), password = r.p("password"), email = r.p("email");
                String bad = username == null ? null : badName(username, null);
                if (bad == null && (password == null || password.length() < 6)) {
                    bad = "The password needs at least 6 characters";
                }
                if (bad == null && (email == null || !email.contains("@"))) {
                    bad = "An email address is needed";
                }
                if (bad == null && byName(email) != null) {
                    bad = "That email address is taken";
                }
                if (bad != null) {
                    return err(1101, bad);
                }
                User a = u.username == null ? u : newUser();
                devices.values().remove(a); // the device's next anonymous user is a new one
                a.username = username != null ? username : email.replaceAll("@.*|\\W", "").replaceAll("^(.{0,9}).*", "$1") + a.uid;
                a.password = password;
                a.email = email;
                a.name = r.p("realName") != null ? r.p("realName") : a.username;
                a.image = r.p("image");
                return info(a);
            }
            case "checkUsername":
                return ok("available", badName(r.p("username"), u) == null);
            case "updateAccountProfile": {
                String bad = r.p("username") == null ? null : badName(r.p("username"), u);
                if (bad != null) {
                    return err(1101, bad);
                }
                u.username = r.p("username") != null ? r.p("username") : u.username;
                u.name = r.p("realName") != null ? r.p("realName") : u.name;
                u.image = r.p("image") != null ? r.p("image") : u.image;
                u.description = r.p("description") != null ? r.p("description") : u.description;
                return info(u);
            }
            case "uploadImage": {
                String key = "a" + ++nextId;
                server.uploads.put(key, r.body);
                return ok("result", base + "/img/u/" + key);
            }
            case "removeService":
                return u.accounts.removeIf(a -> a.get("service").equals(svc)) ? ok() : err(1100, "Not signed in to " + svc);
            case "loginWithSSO":
            case "services":
            case "nytimesCallback": {
                String service = svc != null ? svc : r.p("loginService") != null ? r.p("loginService") : "nytimes";
                // The account name comes only from a cookie value cut out of the given url, or
                // from the username parameter; the password that the sign-in form sends is never
                // looked at, whereas a real service's sign-in checks it.
                String account = name.equals("nytimesCallback") ? String.valueOf(r.p("url")).replaceAll(".*NYT-S=([^&]*).*", "$1") : r.p("username");
                if (account == null) {
                    return loginPage(r, service);
                }
                User a = name.equals("loginWithSSO") ? owner(service, account) : u;
                return yoyo(info(connect(a != null ? a : signUp(u, service), service, account)));
            }
            case "loginWithSSOWithToken":
            case "loginWithToken":
            case "createWithSSOWithToken":
            case "createWithSSO": {
                String token = r.p("access_token") != null ? r.p("access_token") : r.p("serviceId");
                if (token == null || svc == null) {
                    return err(1102, "No token");
                }
                // The token is never checked with the service. Only its string hash names the
                // account, so the same token always maps back to the same account, and a made-up
                // token simply yields a new one.
                String account = r.p("access_token") == null ? token : svc + "-" + Integer.toHexString(token.hashCode());
                User a = owner(svc, account);
                return info(a != null ? a : connect(name.equals("loginWithToken") && u.username != null ? u : signUp(u, svc), svc, account));
            }
            case "connectWithSSOWithToken":
                return r.p("access_token") == null ? err(1102, "No token") : info(connect(u, svc, svc + "-" + Integer.toHexString(r.p("access_token").hashCode())));
            case "xauthLogin": {
                String user = r.p("username"), password = r.p("password");
                // Any non-empty password is accepted, because no service is asked; only a missing
                // username or an empty or missing password fails here, unlike a real service,
                // which checks the pair.
                if (user == null || password == null || password.isEmpty()) {
                    return err(1102, "Wrong username or password");
                }
                return info(connect(u, r.p("loginService"), user));
            }
            case "getApiToken": {
                String token = "t" + Integer.toHexString(Objects.hash(u.uid, ++nextId, System.nanoTime()));
                tokens.put(token, String.valueOf(u.uid));
                return ok("access_token", token, "refresh_token", token + "r");
            }
            case "convertToken": {
                User a = tokens.containsKey(r.p("token")) ? users.get(Integer.valueOf(tokens.get(r.p("token")))) : null;
                return a == null ? err(1100, "Unknown token") : ok("userid", String.valueOf(a.uid), "udid", a.udid, "tuuid", a.udid);
            }
            // State
            case "userInfo":
                return info(u);
            case "getState":
            case "putState": {
                State st = u.state(r.p("type") != null ? r.p("type") : "user");
                if (name.equals("putState")) {
                    if (r.p("data") == null) {
                        return err(1100, "No data");
                    }
                    putState(st, r.p("data"));
                }
                boolean same = name.equals("getState") && String.valueOf(st.rev).equals(r.p("revision"));
                return ok("userid", u.uid, "type", st.type, "revision", String.valueOf(st.rev),
                        "state", same ? obj("type", st.type, "revision", String.valueOf(st.rev), "unmodified", true) : state(st));
            }
            // Content
            case "updateFeed":
                return updateFeed(r, u);
            case "sectionCover": {
                Map<String, Object> result = new LinkedHashMap<>();
                for (String id : r.all("sections")) {
                    feed(id, u, r).items().stream().filter(i -> i.get("image") != null).findFirst().ifPresent(i -> result.put(id, i.get("image")));
                }
                return ok("result", result);
            }
            case "sectionSearch":
                return search(String.valueOf(r.p("q")).toLowerCase(), "medium".equals(r.p("categories")) ? "medium:" : "");
            case "commentary":
            case "activity":
                return ok("items", r.all("oid").stream().map(id -> commentary(id, u)).toList());
            case "sectionList":
                return ok("results", "friends".equals(r.p("pageKey"))
                        ? u.follows.stream().map(f -> obj("remoteid", f, "title", f.substring(f.indexOf(':') + 1), "type", "user",
                                "service", f.substring(0, f.indexOf(':')))).toList()
                        : byCategory().entrySet().stream().map(e -> obj("title", e.getKey(), "type", "folder",
                                "items", e.getValue().stream().map(this::configSection).toList())).toList());
            case "getMyShareLists":
                return ok("results", !"flipboard".equals(svc) ? List.of() : magazines.stream().filter(x -> member(x, u))
                        .map(x -> obj("remoteid", "auth/" + x.target(), "title", x.title, "type", "magazine", "service", "flipboard")).toList());
            case "flipus": {
                String url = String.valueOf(r.p("url"));
                Map<String, Object> it = byUrl(url);
                Object img = it == null || it.get("image") == null ? null : ((Map<?, ?>) it.get("image")).get("largeURL");
                Map<String, Object> flip = obj("url", url, "type", "article", "title", it == null ? url : it.get("title"),
                        "author", it == null ? null : it.get("authorDisplayName"), "domain", url.replaceAll("^\\w+://([^/:]+).*", "$1"),
                        "language", "en", "images", img == null ? List.of() : List.of(obj("url", img, "medium", obj("url", img, "width", 640, "height", 400))));
                return ok("flus", obj("ok", true), "flip", obj(url, flip));
            }
            case "sourceMagazineURL": {
                String url = r.p("url");
                return magazines.stream().filter(x -> visible(x, u) && x.items.stream().anyMatch(i -> Objects.equals(i.get("sourceURL"), url)))
                        .findFirst().map(x -> ok("sourceMagazineURL", base + "/section?id=" + enc("auth/" + x.target()))).orElse(ok());
            }
            // Social actions
            case "like":
            case "unlike": {
                Set<Integer> set = likes.computeIfAbsent(oid, k -> new LinkedHashSet<>());
                if (name.equals("like") ? set.add(u.uid) : set.remove(u.uid)) {
                    bump(oid);
                    notify(oid, "like", u, "liked");
                }
                return ok();
            }
            case "reply": {
                Map<String, Object> c = author(u, "comment");
                c.putAll(obj("id", "c" + ++nextId, "text", r.p("text"), "dateCreated", now()));
                comments.computeIfAbsent(oid, k -> new ArrayList<>()).add(c);
                bump(oid);
                notify(oid, "comment", u, "commented: " + r.p("text"));
                return ok("id", c.get("id"));
            }
            case "replyRemove": {
                Map<String, Object> it = items.get(oid);
                boolean ownsItem = it != null && Integer.valueOf(u.uid).equals(it.get("_by"));
                boolean removed = comments.getOrDefault(oid, new ArrayList<>()).removeIf(c -> c.get("id").equals(r.p("target"))
                        && (ownsItem || c.get("userid").equals(String.valueOf(u.uid))));
                if (removed) {
                    bump(oid);
                }
                return removed ? ok() : err(1100, "Can't remove that comment");
            }
            case "share":
                if (!"flipboard".equals(svc) && account(u, svc) == null) {
                    return relogin(svc);
                }
                shares.merge(oid, 1, Integer::sum);
                bump(oid);
                return ok();
            case "shareWithComment":
            case "compose":
                return compose(r, u, svc, oid);
            case "destroy":
                return m != null && m.items.removeIf(i -> i.get("id").equals(oid) && (m.owner == u.uid || Integer.valueOf(u.uid).equals(i.get("_by"))))
                        ? ok() : err(1100, "Nothing to remove");
            case "flagItem":
                u.flagged.add(oid);
                return ok();
            case "follow": {
                u.follows.add(svc + ":" + r.p("username"));
                User followed = "flipboard".equals(svc) ? byName(r.p("username")) : null;
                if (followed != null) {
                    note(followed, "follow", u, "followed you");
                }
                return ok();
            }
            case "save":
                if (account(u, svc) == null) {
                    return relogin(svc);
                }
                u.saved.add(obj("url", r.p("url"), "title", r.p("title"), "oid", oid, "service", svc));
                return ok();
            case "read":
            case "unread":
                for (String id : r.all("oid")) {
                    String bare = id.replaceAll(":.*", "");
                    if (name.equals("read")) {
                        u.read.add(bare);
                    } else {
                        u.read.remove(bare);
                    }
                }
                return ok();
            case "shortenURL":
                return ok("result", shorten(r.p("url")), "meta", obj("url", r.p("url")));
            case "shortenSection": {
                String link = base + "/section?id=" + enc(String.valueOf(r.p("sectionid")));
                if ("inviteToContribute".equals(r.p("createAction"))) {
                    Magazine x = magazine(r.p("sectionid"));
                    if (x == null || x.owner != u.uid) {
                        return err(1100, "Only the owner can invite contributors");
                    }
                    String token = "i" + Integer.toHexString(Objects.hash(x.id, ++nextId, System.nanoTime()));
                    invites.put(token, x.target());
                    link += "&inviteToken=" + token;
                }
                return ok("result", shorten(link), "meta", obj("permalink", link));
            }
            case "reserveURL": {
                String key = "r" + ++nextId;
                reserved.add(key);
                return ok("result", key);
            }
            case "imageURL":
                if (!reserved.remove(r.p("reserved"))) {
                    return err(1100, "Not a reserved key");
                }
                server.uploads.put(r.p("reserved"), r.body);
                return ok("result", base + "/img/u/" + r.p("reserved"));
            case "registerNotification":
                server.pushIds.add(u.uid + " " + r.p("registrationId"));
                return ok();
            case "unregisterNotification":
                server.pushIds.remove(u.uid + " " + r.p("registrationId"));
                return ok();
            case "up":
                server.usage.add(new String(r.body, StandardCharsets.UTF_8));
                return ok();
            // Magazines
            case "createMagazine": {
                if (r.p("title") == null || r.p("title").isBlank()) {
                    return err(1100, "A magazine needs a title");
                }
                Magazine x = new Magazine();
                x.id = ++nextId;
                x.owner = u.uid;
                x.title = r.p("title");
                x.description = r.p("description");
                x.visibility = r.p("magazineVisibility") != null ? r.p("magazineVisibility") : "public";
                x.category = r.p("magazineCategory");
                magazines.add(x);
                return ok("magazine", magazine(x));
            }
            case "editMagazine": {
                if (m == null || m.owner != u.uid) {
                    return err(1100, "Not your magazine");
                }
                List<String> keys = r.all("key"), values = r.all("value");
                for (int i = 0; i < keys.size() && i < values.size(); i++) {
                    String v = values.get(i);
                    switch (keys.get(i)) {
                        case "title" -> m.title = v;
                        case "description" -> m.description = v;
                        case "magazineVisibility" -> m.visibility = v;
                        case "magazineCategory" -> m.category = v;
                        case "coverItemId" -> m.cover = v;
                        case "imageURL" -> m.imageUrl = v;
                        default -> { }
                    }
                }
                return ok("magazine", magazine(m));
            }
            case "destroyMagazine":
                return m != null && m.owner == u.uid && magazines.remove(m) ? ok() : err(1100, "Not your magazine");
            case "magazines":
            case "contributorMagazines": {
                int who = r.i(name.equals("magazines") ? "ownerid" : "contributorid", u.uid);
                return ok("magazines", magazines.stream().filter(x -> visible(x, u) && (name.equals("magazines") ? x.owner == who
                        : x.contributors.contains(who))).map(this::magazine).toList());
            }
            case "magazineContributors": {
                Magazine x = magazine(r.p("sectionid"));
                if (x == null) {
                    return err(1100, "No such magazine");
                }
                return ok("contributors", x.contributors.stream().map(c -> author(users.get(c), null)).toList());
            }
            case "removeContributor":
                return m != null && m.owner == u.uid && m.contributors.remove(Integer.valueOf(r.i("contributorid", 0)))
                        ? ok() : err(1100, "Not a contributor of your magazine");
            case "acceptContributorInvite":
                if (m == null || !m.target().equals(invites.remove(String.valueOf(r.p("inviteToken"))))) {
                    return err(1100, "The invitation is not valid");
                }
                if (!member(m, u)) {
                    m.contributors.add(u.uid);
                }
                return ok("magazine", magazine(m));
            case "moveMagazineAfterMagazine": {
                Magazine move = magazine(r.p("moveId")), anchor = magazine(r.p("anchorId"));
                if (move == null || move.owner != u.uid) {
                    return err(1100, "Not your magazine");
                }
                magazines.remove(move);
                magazines.add(anchor != null ? magazines.indexOf(anchor) + 1 : 0, move);
                return ok();
            }
            case "alsoFlippedIn": {
                Object orig = items.containsKey(oid) && items.get(oid).get("_orig") != null ? items.get(oid).get("_orig") : oid;
                return ok("results", magazines.stream().filter(x -> visible(x, u) && x.items.stream().anyMatch(i -> orig.equals(i.get("_orig"))))
                        .map(this::magazine).toList());
            }
            default:
                return new Reply(404, "text/plain", ("no such call: " + r.name).getBytes(StandardCharsets.UTF_8));
        }
    }

    // Users and accounts

    private User user(Req r) {
        return r.uid > 0 ? users.computeIfAbsent(r.uid, User::new) : devices.computeIfAbsent(r.p("udid"), d -> {
            User u = newUser();
            u.udid = d;
            return u;
        });
    }

    /** Each device's next anonymous user is a new one, as after a new install. */
    synchronized void newInstall() {
        devices.clear();
    }

    private User newUser() {
        while (users.containsKey(++nextUid)) {
            // skip ids that were taken from a request's path
        }
        User u = new User(nextUid);
        users.put(u.uid, u);
        return u;
    }

    private User byName(String username) {
        return users.values().stream().filter(x -> x.username != null && x.username.equalsIgnoreCase(username) || x.email != null && x.email.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    private String badName(String username, User self) {
        if (username == null || !username.matches("[A-Za-z0-9_]{3,30}")) {
            return "A username has 3 to 30 letters, digits or _";
        }
        User other = byName(username);
        return other != null && other != self ? "That username is taken" : null;
    }

    /** The account of the app that a service's sign-in makes: the device user's, or a new one. */
    private User signUp(User device, String service) {
        User a = device.username == null ? device : newUser();
        a.username = service + a.uid;
        devices.values().remove(a);
        return a;
    }

    private User owner(String service, String account) {
        return users.values().stream().filter(x -> account(x, service) != null && account.equals(account(x, service).get("userid")))
                .findFirst().orElse(null);
    }

    private static Map<String, Object> account(User u, String service) {
        return u.accounts.stream().filter(a -> a.get("service").equals(service)).findFirst().orElse(null);
    }

    /** Signs the user in to a service as the account given; a read-later service replaces the others. */
    private static User connect(User u, String service, String account) {
        u.accounts.removeIf(a -> a.get("service").equals(service) || READ_LATER.contains(service) && READ_LATER.contains(a.get("service")));
        u.accounts.add(obj("service", service, "userid", account, "remoteid", account, "screenname", account, "name", account,
                "subscriptionLevel", "none", "subscriptionLevelDisplayName", "Not subscribed"));
        if (u.name == null) {
            u.name = account;
        }
        return u;
    }

    private static String display(User u) {
        return u.name != null ? u.name : u.username != null ? u.username : "Reader " + u.uid;
    }

    private static Map<String, Object> author(User u, String type) {
        return obj("type", type, "service", "flipboard", "userid", String.valueOf(u.uid), "authorUsername", u.username,
                "authorDisplayName", display(u), "authorImage", image(u.image), "sectionLinks", List.of(obj("type", "author",
                        "remoteid", "flipboard/user/" + u.uid, "title", display(u), "service", "flipboard", "username", u.username, "userID", String.valueOf(u.uid))));
    }

    /** The user info that sign-in, account and yoyo answers carry, at the top and under "userInfo". */
    private Map<String, Object> info(User u) {
        State st = u.state("user");
        Map<String, Object> m = obj("userid", u.uid, "name", u.name != null ? u.name : u.username, "hasToc", st.data.contains("\"tocSections\":[{"),
                "myServices", services(u, false), "myReadLaterServices", services(u, true),
                "magazines", magazines.stream().filter(x -> x.owner == u.uid).map(this::magazine).toList(), "states", List.of(state(st)));
        Map<String, Object> r = ok();
        r.putAll(m);
        r.put("userInfo", m);
        return r;
    }

    /** The user's accounts: the app's own and other services, or the read-later services. */
    private static List<Map<String, Object>> services(User u, boolean readLater) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (u.username != null && !readLater) {
            list.add(obj("service", "flipboard", "userid", String.valueOf(u.uid), "remoteid", String.valueOf(u.uid), "screenname", u.username,
                    "name", display(u), "email", u.email, "description", u.description, "profileImage", image(u.image)));
        }
        u.accounts.stream().filter(a -> READ_LATER.contains(a.get("service")) == readLater).forEach(list::add);
        return list;
    }

    private static Map<String, Object> state(State st) {
        return obj("type", st.type, "revision", String.valueOf(st.rev), "dateModified", st.modified, "data", new Json.Raw(st.data));
    }

    private static void putState(State st, String data) {
        st.data = data;
        st.rev++;
        st.modified = System.currentTimeMillis();
    }

    private static Reply yoyo(Map<String, Object> info) {
        return StubServer.redirect("flipboard://yoyo?json=" + enc(Json.write(info)));
    }

    /** The service's sign-in form; it comes back here with the username, or cancels. */
    private static Reply loginPage(Req r, String service) {
        StringBuilder form = new StringBuilder("<form method=\"get\" action=\"" + esc(r.path) + "\">");
        r.params.forEach((k, vs) -> vs.forEach(v -> form.append("<input type=\"hidden\" name=\"").append(esc(k))
                .append("\" value=\"").append(esc(v)).append("\">")));
        String cancel = "flipboard://yoyo?json=" + enc(Json.write(err(1103, "Sign-in cancelled")));
        return StubServer.html("Sign in to " + esc(service), form + "<p>Username <input name=\"username\"></p>"
                + "<p>Password <input name=\"password\" type=\"password\"></p><p><input type=\"submit\" value=\"Sign in\"> <a href=\""
                + esc(cancel) + "\">Cancel</a></p></form>");
    }

    // Content

    private Section section(String id) {
        return sections.stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> byUrl(String url) {
        return items.values().stream().filter(i -> url.equals(i.get("sourceURL"))).findFirst().orElse(null);
    }

    private Map<String, List<Section>> byCategory() {
        Map<String, List<Section>> m = new LinkedHashMap<>();
        sections.forEach(s -> m.computeIfAbsent(s.category(), k -> new ArrayList<>()).add(s));
        return m;
    }

    private Map<String, Object> configSection(Section s) {
        return obj("remoteid", s.id(), "title", s.title(), "service", s.service(), "feedType", "topic", "description", s.description(),
                "imageURL", base + "/img/" + s.items().get(0).get("id") + ".png");
    }

    /** A section's header and items as the user sees them; a section it doesn't hold is empty. */
    private Feed feed(String sid, User u, Req r) {
        Section s = section(sid);
        Magazine m = magazine(sid);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> meta = obj("remoteid", sid, "title", sid, "type", "section", "service", "flipboard");
        if (s != null) {
            meta.putAll(obj("title", s.title(), "service", s.service(), "feedType", "topic", "description", s.description(),
                    "image", s.items().get(0).get("image"), "campaignTarget", s.id().endsWith("/travel") ? "travel" : null)); // the section with ads
            list.addAll(s.items());
        } else if (m != null && visible(m, u)) {
            meta = magazine(m);
            list.add(obj("type", "sectionCover", "id", "cover-m" + m.id, "title", m.title, "description", m.description,
                    "authorDisplayName", meta.get("authorDisplayName")));
            list.addAll(m.items);
        } else if (sid.equals(COVER)) {
            meta.put("title", "Cover Stories");
            List<String> cover = r.p("coverSections") == null ? null : Arrays.asList(r.p("coverSections").split(","));
            sections.stream().filter(x -> cover == null || cover.contains(x.id())).limit(r.i("topStoryCount", 0) > 0 ? r.i("topStoryCount", 0) : 8)
                    .forEach(x -> list.add(x.items().get(0)));
        } else if (sections.stream().anyMatch(x -> x.service().equals(sid))) {
            // a service's own section: the first item of each of its sections, and the sidebar that lists them
            List<Section> own = sections.stream().filter(x -> x.service().equals(sid)).toList();
            meta.putAll(obj("title", own.get(0).title(), "service", sid));
            list.add(obj("type", "sidebar", "id", "sidebar-" + sid, "sidebarType", "sidebar", "groups", List.of(obj("groupId", sid, "title", "Sections",
                    "renderHints", List.of(obj("type", "sidebar")), "items", own.stream().map(x -> obj("type", "section", "title", x.title(),
                            "remoteid", x.id(), "service", sid)).toList()))));
            own.forEach(x -> list.add(x.items().get(0)));
        } else if (sid.replace("%2F", "/").equals("auth/flipboard/curator/notifications")) {
            meta.put("title", "Notifications");
            list.addAll(u.notes);
        }
        list.removeIf(i -> u.flagged.contains(i.get("id")));
        // authors the user muted, everywhere or in this section, as the user's state lists them
        Matcher muted = Pattern.compile("\"(mutedAuthors|" + Pattern.quote(sid) + ")\":\\[(.*?)]")
                .matcher(u.state("user").data);
        while (muted.find()) {
            String authors = muted.group(2);
            list.removeIf(i -> authors.contains("\"authorUsername\":\"" + i.get("authorUsername") + "\""));
        }
        return new Feed(meta, list);
    }

    private Map<String, Object> view(Map<String, Object> item, String sid, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        item.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                m.put(k, v);
            }
        });
        String id = (String) item.get("id");
        m.putAll(obj("sectionID", sid, "version", String.valueOf(versions.getOrDefault(id, 1)), "pageKey", id,
                "isLiked", likes.getOrDefault(id, Set.of()).contains(u.uid), "isRead", u.read.contains(id), "canLike", true,
                "canUnlike", true, "canUnread", true, "canReply", true, "canShare", true, "canShareLink", true, "canFetchCommentary", true));
        return m;
    }

    /**
     * The feed stream: the user's metadata (a new device gets its user id here), then for each
     * section its header, one page of items after pageKey (abbreviated when the client holds the same
     * version), and the end-of-section line.
     */
    private String updateFeed(Req r, User u) {
        StringBuilder out = new StringBuilder();
        out.append(Json.write(obj("type", "userMetadata", "user", obj("userid", u.uid, "name", u.name != null ? u.name : u.username, "myServices", services(u, false),
                "myReadLaterServices", services(u, true), "stateRevisions", obj("user", String.valueOf(u.state("user").rev)))))).append('\n');
        Set<String> held = new HashSet<>(r.all("item"));
        int limit = r.i("limit", 10);
        String pageKey = r.p("pageKey");
        for (String sid : String.valueOf(r.p("sections")).split(",")) {
            long start = System.currentTimeMillis();
            Feed feed = feed(sid, u, r);
            int from = 0;
            while (pageKey != null && from < feed.items().size() && !pageKey.equals(feed.items().get(from++).get("id"))) {
                // skip to the item after the page key
            }
            out.append(Json.write(obj("type", "metadata", "sectionID", sid, "service", feed.meta().get("service"), "section", feed.meta()))).append('\n');
            int to = Math.min(feed.items().size(), from + limit);
            for (Map<String, Object> item : feed.items().subList(from, to)) {
                Map<String, Object> v = view(item, sid, u);
                out.append(Json.write(held.contains(v.get("id") + "" + v.get("version"))
                        ? obj("id", v.get("id"), "sectionID", sid, "pageKey", v.get("id")) : v)).append('\n');
            }
            out.append(Json.write(obj("type", "metadata", "sectionID", sid, "EOS", true, "eof", to >= feed.items().size(),
                    "time", (int) (System.currentTimeMillis() - start)))).append('\n');
        }
        return out.toString();
    }

    /** Search results, one a line: the sections whose titles or items match, then the magazines. */
    private String search(String q, String category) {
        StringBuilder out = new StringBuilder();
        for (Section s : sections) {
            if ((s.title() + " " + s.description()).toLowerCase().contains(q) || s.items().stream()
                    .anyMatch(i -> (i.get("title") + " " + i.get("text")).toLowerCase().contains(q))) {
                Map<String, Object> line = configSection(s);
                line.putAll(obj("category", category + "topic", "categoryTitle", "Topics"));
                out.append(Json.write(line)).append('\n');
            }
        }
        for (Magazine m : magazines) {
            if ("public".equals(m.visibility) && (m.title + " " + m.description).toLowerCase().contains(q)) {
                out.append(Json.write(obj("remoteid", "auth/" + m.target(), "title", m.title, "description", m.description,
                        "service", "flipboard", "feedType", "magazine", "category", category + "magazine", "categoryTitle", "Magazines"))).append('\n');
            }
        }
        return out.toString();
    }

    // Social actions

    private Map<String, Object> commentary(String oid, User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : comments.getOrDefault(oid, List.of())) {
            Map<String, Object> v = new LinkedHashMap<>(c);
            v.put("canDelete", c.get("userid").equals(String.valueOf(u.uid)));
            list.add(v);
        }
        likes.getOrDefault(oid, Set.of()).forEach(uid -> list.add(author(users.get(uid), "like")));
        List<Map<String, Object>> chain = new ArrayList<>(); // the items that it replies to, nearest first
        for (Map<String, Object> it = items.get(oid); it != null && items.containsKey(it.get("inReplyToID")); ) {
            it = items.get(it.get("inReplyToID"));
            chain.add(view(it, null, u));
        }
        return obj("id", oid, "commentCount", comments.getOrDefault(oid, List.of()).size(), "likeCount", likes.getOrDefault(oid, Set.of()).size(),
                "shareCount", shares.getOrDefault(oid, 0), "commentary", list, "inReplyToChain", chain);
    }

    private void bump(String oid) {
        versions.merge(oid, 1, Integer::sum);
    }

    /** Tells whoever flipped the item that another user acted on it. */
    private void notify(String oid, String type, User from, String text) {
        Object by = items.containsKey(oid) ? items.get(oid).get("_by") : null;
        if (by != null) {
            note(users.get(by), type, from, text);
        }
    }

    private void note(User to, String type, User from, String text) {
        if (to != from) {
            Map<String, Object> n = author(from, "notification");
            n.putAll(obj("id", "n" + ++nextId, "notificationType", type, "title", display(from) + " " + text, "text", text, "dateCreated", now()));
            to.notes.add(0, n);
        }
    }

    /** Posts to a service or flips into magazines: an item of the data set (oid), a link, or a status. */
    private Object compose(Req r, User u, String svc, String oid) {
        if (!"flipboard".equals(svc) && account(u, svc) == null) {
            return relogin(svc);
        }
        String text = r.p("text") != null ? r.p("text") : r.p("message"), url = r.p("url");
        Map<String, Object> orig = oid != null ? items.get(oid) : url != null ? byUrl(url) : null;
        Map<String, Object> responses = new LinkedHashMap<>();
        for (String target : r.all("target")) {
            Magazine m = magazine(target);
            if (m == null || !member(m, u)) {
                continue;
            }
            Map<String, Object> flip = new LinkedHashMap<>(orig != null ? orig : obj("type", url != null ? "post" : "status",
                    "service", "flipboard", "title", url, "text", text, "sourceURL", url, "authorDisplayName", display(u), "authorUsername", u.username));
            String id = "f" + ++nextId;
            flip.putAll(obj("id", id, "_orig", orig == null ? id : orig.getOrDefault("_orig", orig.get("id")), "_by", u.uid, "dateCreated", now()));
            items.put(id, flip);
            m.items.add(0, flip);
            m.lastPosted = now();
            if (orig != null && text != null && !text.isEmpty()) {
                Map<String, Object> c = author(u, "comment");
                c.putAll(obj("id", "c" + ++nextId, "text", text, "dateCreated", now()));
                comments.computeIfAbsent(id, k -> new ArrayList<>()).add(c);
            }
            if (m.owner != u.uid) {
                note(users.get(m.owner), "flip", u, "flipped into " + m.title);
            }
            responses.put(target, obj("id", id, "firstFlip", m.items.size() == 1, "canPromote", false, "numberOfItems", m.items.size()));
        }
        if (orig != null) {
            shares.merge((String) orig.get("id"), 1, Integer::sum);
        }
        return ok("targetResponses", responses);
    }

    private String shorten(String url) {
        String code = Integer.toString(links.size() + 1, 36);
        links.put(code, url);
        return base + "/s/" + code;
    }

    // Magazines

    /** The magazine for any of its ids: with or without "auth/", "%2F" for "/", or the short "m1". */
    private Magazine magazine(String id) {
        String t = id == null ? "" : id.replace("%2F", "/").replaceFirst("^auth/", "");
        return magazines.stream().filter(x -> x.target().equals(t) || ("m" + x.id).equals(t)).findFirst().orElse(null);
    }

    private static boolean member(Magazine m, User u) {
        return m.owner == u.uid || m.contributors.contains(u.uid);
    }

    private static boolean visible(Magazine m, User u) {
        return !"private".equals(m.visibility) || member(m, u);
    }

    private Map<String, Object> magazine(Magazine m) {
        User o = users.get(m.owner);
        Map<String, Object> cover = m.cover != null && items.containsKey(m.cover) ? items.get(m.cover) : m.items.isEmpty() ? null : m.items.get(0);
        return obj("type", "magazine", "remoteid", "auth/" + m.target(), "magazineTarget", m.target(), "title", m.title, "description", m.description,
                "service", "flipboard", "feedType", "magazine", "magazineVisibility", m.visibility, "magazineCategory", m.category,
                "magazineCoverItemId", m.cover, "magazineDateCreated", m.created, "magazineDateLastPosted", m.lastPosted,
                "magazineCanChangeVisibility", true, "userid", String.valueOf(m.owner), "authorUsername", o.username,
                "authorDisplayName", display(o), "author", author(o, null), "count", m.items.size(),
                "image", m.imageUrl != null ? image(m.imageUrl) : cover == null ? null : cover.get("image"));
    }

    // Static files and pages

    /** The static file; the content guide marks the edition of the guide locale asked for (English else) as current. */
    synchronized String staticFile(String name, String guideLocale) {
        Map<String, List<Section>> categories = byCategory();
        Object o = switch (name) {
            case "contentGuide.json" -> obj("sections", categories.entrySet().stream().map(e -> obj("title", e.getKey(),
                    "groupid", e.getKey().toLowerCase().replaceAll("\\W+", "-"), "sections", e.getValue().stream().map(this::configSection).toList())).toList(),
                    "editions", List.of(obj("language", "en", "locale", "en_US", "displayName", "English", "currentEdition", !"de_DE".equals(guideLocale)),
                            obj("language", "de", "locale", "de_DE", "displayName", "Deutsch", "currentEdition", "de_DE".equals(guideLocale))));
            case "popularSearches.json" -> obj("title", "Popular searches", "categories", categories.entrySet().stream()
                    .map(e -> obj("title", e.getKey(), "examples", e.getValue().stream().map(Section::title).toList())).toList());
            case "hints.json" -> obj("hints", List.of(obj("id", "back", "tag", "detailViewBackButton", "type", "pulse",
                    "titleKey", "Back to your sections", "subtitleKey", "Tap the arrow to leave this section.")), "hintSeparationTimeInterval", 86400, "hintsPerSessionFrequencyCap", 1);
            case "externalLibraryFeeds.json" -> {
                Map<String, Object> feeds = new LinkedHashMap<>();
                sections.forEach(s -> List.of("us", "unknown").forEach(c -> feeds.put(s.id().substring(s.id().lastIndexOf('/') + 1) + "_" + c
                        + ("audio".equals(s.items().get(0).get("type")) ? "_audio" : "_text"), s.id())));
                yield feeds;
            }
            case "apiClients.json" -> obj("device", obj("fdl", "device-client"));
            default -> null;
        };
        return o == null ? null : Json.write(o);
    }

    /** Short links, article pages and section pages. */
    synchronized Object page(Req r) {
        if (r.name.startsWith("/s/")) {
            String url = links.get(r.name.substring(3));
            return url == null ? null : StubServer.redirect(url);
        }
        if (r.name.startsWith("/article/")) {
            Map<String, Object> it = items.get(r.name.substring(9));
            if (r.name.startsWith("/article/ad")) {
                return StubServer.html("Advertisement", "<p>A sponsored page of the stand-in ad server.</p>");
            }
            return it == null ? null : StubServer.html(esc(it.get("title")), "<p>By " + esc(it.get("authorDisplayName")) + "</p><p>" + esc(it.get("text")) + "</p>");
        }
        String id = String.valueOf(r.p("id"));
        Feed feed = feed(id, user(r), r);
        StringBuilder sb = new StringBuilder(r.p("inviteToken") != null ? "<p>You are invited to contribute.</p><ul>" : "<ul>");
        feed.items().forEach(i -> sb.append("<li><a href=\"").append(esc(i.get("sourceURL"))).append("\">").append(esc(i.get("title"))).append("</a></li>"));
        return StubServer.html(esc(feed.meta().get("title")), sb.append("</ul>").toString());
    }
}
