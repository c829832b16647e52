package stubserver;

import static stubserver.StubServer.*;

import java.util.Map;

/**
 * The game's own servers: the user-id server (POST /api/getuserid, no signature, no envelope) and
 * APK downloads (GET /download/<name>.apk) that update and switch-account pages point at.
 */
final class GameServerApi {
    private final StubServer s;

    GameServerApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/api/getuserid", this::getUserId);
        s.route("/download/*", this::download);
    }

    /**
     * Body {"data":"<login json>"}; the login json's channel_param is a JSON string holding the
     * SDK token (directly, or inside another channel_param string). Replies {"code":0,"uid","rd"},
     * {"code":1,"msg"} for an unknown token, {"code":2,"msg"} for a malformed body.
     */
    private Object getUserId(Req r) {
        String token;
        try {
            Object data = Json.parseObject(r.body).get("data");
            token = findToken(Json.parseObject((String) data), 0);
        } catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
            return Raw.json(200, Json.obj("code", 2, "msg", "bad request body"));
        }
        Account a = token == null ? null : s.tokens.get(token);
        if (a == null) return Raw.json(200, Json.obj("code", 1, "msg", "token invalid"));
        return Raw.json(200, Json.obj("code", 0, "uid", a.uid, "rd", randomHex(8)));
    }

    private static String findToken(Map<String, Object> login, int depth) {
        Object token = login.get("token");
        if (token instanceof String) return (String) token;
        Object inner = login.get("channel_param");
        if (!(inner instanceof String) || depth > 3) return null;
        return findToken(Json.parseObject((String) inner), depth + 1);
    }

    private Object download(Req r) {
        if (!r.path.endsWith(".apk") || r.path.length() <= "/download/.apk".length()) {
            return new Raw(404, "text/plain", "no such file".getBytes());
        }
        return new Raw(200, "application/vnd.android.package-archive", s.apk.clone());
    }
}
