// Backend stand-in endpoints for start-up and login (login, deep-link login, push tokens, session
// check, start-up data, home page, server time, update check, logout, counters). See BackendServer.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.reply;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/v3_3/login", r -> {
            JsonObject u = st.userByMobile(r.str("mobile"));
            if (u == null) return fail("该手机号尚未注册");
            if (!str(u, "password").equals(r.str("password"))) return fail("密码错误");
            return login(st, u);
        });

        s.route("/authorizeApp", r -> {
            JsonObject grant = st.find("authTokens", "token", r.str("token"));
            if (grant == null || !str(grant, "appId").equals(r.str("appId"))) return fail("授权已失效，请重新登录");
            return login(st, st.user(num(grant, "userId")));
        });

        s.route("/savePushToken", r -> {
            JsonObject u = st.user(r.num("userid", -1));
            if (u == null) return fail("用户不存在");
            JsonArray tokens = u.has("pushTokens") ? u.getAsJsonArray("pushTokens") : new JsonArray();
            u.add("pushTokens", tokens);
            JsonPrimitive token = new JsonPrimitive(String.valueOf(r.str("token")));
            if (!tokens.contains(token)) tokens.add(token);
            return reply(true, "保存成功");
        });

        BackendServer.Handler deleteToken = r -> {
            JsonObject u = st.user(r.num("userid", -1));
            if (u == null) return fail("用户不存在");
            if (u.has("pushTokens")) u.getAsJsonArray("pushTokens").remove(new JsonPrimitive(String.valueOf(r.str("token"))));
            return reply(true, "删除成功");
        };
        s.route("/deletePushToken", deleteToken);
        s.route("/v3_4/delTagsByToken", deleteToken);

        s.route("/isUserValid", r -> {
            JsonObject u = st.user(r.num("userId", -1));
            return u != null && !blocked(u) ? reply(true, "") : fail("用户状态异常，请重新登录");
        });

        s.route("/logout", r -> {
            JsonObject u = st.userByMobile(r.str("mobile"));
            if (u == null) return fail("用户不存在");
            u.remove("sessionId");
            return reply(true, "退出成功");
        });

        s.route("/v3_4/initDisData", r -> {
            // InitDisDataParser maps the whole reply (not "data") onto InitDataBean.
            JsonObject o = st.data.getAsJsonObject("initData").deepCopy();
            o.addProperty("status", true);
            o.addProperty("msg", "");
            o.addProperty("serverTime", System.currentTimeMillis());
            return o;
        });

        s.route("/v4_0/initHomePage", r -> {
            // MainDataParser reads banner, pres and datas at the top level.
            JsonObject en = st.find("enterprises", "id", r.num("enId", -1));
            JsonObject home = (en != null && en.has("home") ? en : st.data).getAsJsonObject("home");
            JsonObject o = reply(true, "");
            o.add("banner", home.get("banner"));
            o.add("pres", home.get("pres"));
            JsonArray datas = home.getAsJsonArray("datas").deepCopy();
            long userId = r.num("userId", -1);
            for (JsonElement d : datas) {
                if (!d.getAsJsonObject().has("cmes")) continue;
                for (JsonElement c : d.getAsJsonObject().getAsJsonArray("cmes")) {
                    c.getAsJsonObject().addProperty("isCollect", HomeEndpoints.collected(st, userId, 1, num(c.getAsJsonObject(), "id")));
                }
            }
            o.add("datas", datas);
            return o;
        });

        s.route("/getServerTime", r -> String.valueOf(System.currentTimeMillis()));

        s.route("/checkForUpdate", r -> {
            JsonObject up = st.data.getAsJsonObject("appUpdate");
            long version;
            try {
                version = Long.parseLong(String.valueOf(r.str("version")).trim());
            } catch (NumberFormatException e) {
                // The app sends its version name ("1.0"): one older than verNum is one version behind.
                version = olderName(String.valueOf(r.str("version")), str(up, "verNum")) ? num(up, "versionCode") - 1 : num(up, "versionCode");
            }
            JsonObject d = new JsonObject();
            for (String k : new String[]{"protocolVer", "verNum", "verTip", "url", "tips"}) d.add(k, up.get(k));
            d.addProperty("isUse", version < num(up, "forceBelow") ? 2 : version < num(up, "versionCode") ? 1 : 0);
            return ok("", d);
        });

        s.route("/v3_8/getToBeConfirmedCount", r -> {
            int count = 0;
            for (JsonElement b : st.list("bookings")) {
                JsonObject o = b.getAsJsonObject();
                if (num(o, "userId") == r.num("userId", -1) && "toBeConfirmed".equals(str(o, "state"))) count++;
            }
            JsonObject o = reply(true, "");
            o.addProperty("count", count);
            return o;
        });

        s.route("/v3_11/getEnPublicityData", r -> {
            long userId = r.num("userId", -1);
            JsonObject found = null;
            for (JsonElement p : st.list("publicities")) {
                JsonObject o = p.getAsJsonObject();
                if (num(o, "enId") != r.num("enId", -1)) continue;
                boolean skipped = false;
                for (JsonElement k : st.list("publicitySkips")) {
                    skipped |= num(k.getAsJsonObject(), "userId") == userId && num(k.getAsJsonObject(), "publicityId") == num(o, "id");
                }
                if (!skipped) {
                    found = o;
                    break;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("hasData", found == null ? 0 : 1);
            d.addProperty("isSkip", 0);
            if (found != null) d.add("publicity", found);
            return ok("", d);
        });
    }

    /** A login reply: the user's record in LoginBean's field names, with the password (MD5) that a
     *  re-login after company binding reads back from LoginBean.password; push tokens left out. */
    private static JsonObject login(Store st, JsonObject u) {
        if (u == null) return fail("用户不存在");
        if (blocked(u)) return fail("该账号已被停用，请联系管理员");
        String session = UUID.randomUUID().toString();
        u.addProperty("sessionId", session);
        JsonObject d = u.deepCopy();
        d.remove("pushTokens");
        d.addProperty("appName", str(st.data, "appName"));
        JsonObject en = st.find("enterprises", "id", num(u, "enterpriseId"));
        JsonObject dep = null;
        if (en != null && en.has("departments")) {
            for (JsonElement e : en.getAsJsonArray("departments")) {
                if (num(e.getAsJsonObject(), "id") == num(u, "departmentId")) dep = e.getAsJsonObject();
            }
        }
        if (dep != null) d.addProperty("departmentName", str(dep, "name"));
        return ok("登录成功", d);
    }

    /** Whether dotted version name a is below b (missing or non-numeric parts count as 0). */
    private static boolean olderName(String a, String b) {
        String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    /** Blocked as the app reads it: ChatActivity takes a non-zero isBlack as blacklisted; 0 and no field do not block. */
    static boolean blocked(JsonObject u) {
        return u.has("isBlack") && num(u, "isBlack") != 0;
    }
}
