// Backend stand-in endpoints for listening, courses, course purchases (they stay unpaid), mood and
// emotion detection (upload.example:9602), data centre and warnings, profile edit. See BackendServer.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MediaEndpoints {
    private static final int SONG_PAGE = 10, COURSE_PAGE = 10, MOOD_PAGE = 10;
    private static final String[] EMOTIONS = {"anger", "disgust", "fear", "happiness", "neutral", "sadness", "surprise"};
    private static final String EMOTION_CODES = "YTWMKCA";
    private static final String NEGATIVE_CODES = "YTWC";

    private MediaEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        for (JsonElement u : st.list("mediaUsers")) st.list("users").add(u);
        for (String list : new String[]{"songs", "courses"}) {
            for (JsonElement e : st.list(list)) {
                // the audio and video files play from the stand-in too
                String path = java.net.URI.create(str(e.getAsJsonObject(), "url")).getPath();
                s.route(path, r -> "media " + path);
            }
        }

        // ---- listening ----
        s.route("/getListenType", r -> {
            JsonObject o = reply(true, "");
            o.add("value", st.list("listenTypes"));
            return o;
        });

        s.route("/getListenInformations", r -> {
            long catalogId = r.num("catalogId", -1);
            int page = (int) r.num("pageNo", 1);
            if (st.find("listenTypes", "id", catalogId) == null) return fail("栏目不存在");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.list("songs")) {
                if (num(e.getAsJsonObject(), "catalogId") == catalogId) all.add(song(e.getAsJsonObject()));
            }
            JsonObject o = reply(true, "");
            o.add("value", page(all, page, SONG_PAGE));
            return o;
        });

        s.route("/getListenDetail", r -> {
            JsonObject song = st.find("songs", "id", r.num("listenId", -1));
            return song == null ? fail("音频不存在") : ok("", song(song));
        });

        s.route("/addListenUserVisitCount", r -> {
            JsonObject song = st.find("songs", "id", r.num("infoId", -1));
            if (song == null || st.user(r.num("userId", -1)) == null) return fail("音频不存在");
            song.addProperty("visitCount", num(song, "visitCount") + 1);
            return reply(true, "");
        });

        // ---- courses ----
        s.route("/v4_0/getCourseCatalogs", r -> {
            if (st.user(r.num("userId", -1)) == null) return fail("用户不存在");
            JsonObject o = reply(true, "");
            o.add("catalogs", st.list("courseCatalogs"));
            return o;
        });

        s.route("/v4_0/getCourse", r -> {
            long catalogId = r.num("catalogId", -1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.list("courses")) {
                if (num(e.getAsJsonObject(), "catalogId") == catalogId) all.add(courseRow(st, e.getAsJsonObject(), r.num("userId", -1)));
            }
            JsonObject o = reply(true, "");
            o.add("courses", page(all, (int) r.num("pageNumber", 1), COURSE_PAGE));
            o.addProperty("totalNum", all.size());
            return o;
        });

        s.route("/v4_0/getYixinliOrder", r -> {
            long userId = r.num("userId", -1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.list("courseOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (num(order, "userId") != userId || !"paid".equals(str(order, "status"))) continue;
                JsonObject row = courseRow(st, st.find("courses", "id", num(order, "courseId")), userId);
                row.addProperty("realPay", String.valueOf(num(order, "price")));
                row.addProperty("orderTime", str(order, "orderTime"));
                all.add(row);
            }
            JsonObject o = ok("", page(all, (int) r.num("pageNumber", 1), COURSE_PAGE));
            o.addProperty("totalCount", all.size());
            return o;
        });

        s.route("/v3_9/getCourseDetail", r -> {
            long userId = r.num("userId", -1);
            JsonObject c = st.find("courses", "id", r.num("courseId", -1));
            if (c == null) return fail("课程不存在");
            JsonObject course = new JsonObject();
            for (String k : new String[]{"id", "name", "brief", "speaker", "speakerId", "imgPath", "url", "tags", "rate"}) course.add(k, c.get(k));
            course.addProperty("payType", paid(st, userId, num(c, "id")) ? 1 : num(c, "payType"));
            if (c.has("aliyunVideoId")) {
                // a video kept by the Aliyun service: the server hands out a short-lived token for it
                JsonObject vod = new JsonObject();
                vod.add("videoId", c.get("aliyunVideoId"));
                // Real STS credentials are issued by Aliyun's STS service, which also checks them
                // when the video is fetched; these are built locally from the user id and random
                // UUIDs, so Aliyun does not know them.
                vod.addProperty("accessKeyId", "STS." + userId);
                vod.addProperty("accessKeySecret", java.util.UUID.randomUUID().toString());
                vod.addProperty("securityToken", java.util.UUID.randomUUID().toString());
                course.add("aliyunVideo", vod);
            }
            JsonObject d = new JsonObject();
            d.add("course", course);
            JsonObject consult = st.find("courseConsultants", "consultId", str(c, "consultId"));
            if (consult != null) d.add("consult", consult);
            List<JsonObject> comments = comments(st, num(c, "id"), 1);
            JsonArray latest = new JsonArray();
            for (int i = comments.size() - 1; i >= 0 && latest.size() < 3; i--) latest.add(comments.get(i));
            d.add("comments", latest);
            d.addProperty("commentNum", comments.size());
            d.addProperty("isCollect", HomeEndpoints.collected(st, userId, 5, num(c, "id")) ? 1 : 0);
            d.addProperty("praiseNum", praises(st, num(c, "id"), 1, -1));
            d.addProperty("isPraise", praises(st, num(c, "id"), 1, userId) > 0 ? 1 : 0);
            return ok("", d);
        });

        s.route("/v3_9/saveComment", r -> {
            long userId = r.num("userId", -1), sourceId = r.num("sourceId", -1), type = r.num("type", 2);
            JsonObject u = st.user(userId);
            String text = r.str("comment");
            if (u == null) return fail("用户不存在");
            if (text == null || text.trim().isEmpty()) return fail("评论内容不能为空");
            if (text.length() > 100) return fail("字数超过限制");
            int mine = 0;
            for (JsonObject c : comments(st, sourceId, type)) if (num(c, "userId") == userId) mine++;
            JsonObject o = reply(true, "");
            // a user may leave at most five comments on one course; later ones are not kept
            if (mine >= 5) {
                o.addProperty("hint", "评论次数已达上限");
                o.addProperty("limited", 1);
            } else {
                JsonObject c = new JsonObject();
                c.addProperty("userId", userId);
                c.addProperty("sourceId", sourceId);
                c.addProperty("type", type);
                c.addProperty("content", text.trim());
                c.addProperty("createTime", System.currentTimeMillis());
                c.add("name", u.getAsJsonObject("userInfo").get("name"));
                c.add("logo", u.getAsJsonObject("userInfo").get("logo"));
                st.list("comments").add(c);
                o.addProperty("hint", "评论成功");
                o.addProperty("limited", 0);
            }
            o.addProperty("commentNum", comments(st, sourceId, type).size());
            return o;
        });

        // ---- purchases: an order is made and stays unpaid ----
        s.route("/v3_4/coursePurchase", r -> purchase(st, r.num("userId", -1), "course", r.str("courseId"), -1));
        s.route("/YXLCoursePurchase", r -> purchase(st, r.num("userId", -1), "course", r.str("courseId"), r.num("price", -1)));
        s.route("/YXLTestPurchase", r -> purchase(st, r.num("userId", -1), "test", r.str("scaleId"), r.num("price", -1)));
        s.route("/v3_4/appSuccess", r -> {
            JsonObject order = st.find("courseOrders", "orderId", r.num("orderId", -1));
            if (order == null) return fail("订单不存在");
            // The client's word is not a payment: the order stays as the payment side left it.
            order.addProperty("appSuccessCalls", num(order, "appSuccessCalls") + 1);
            return "paid".equals(str(order, "status")) ? reply(true, "") : fail("订单未支付");
        });

        // ---- mood ----
        s.route("/detect", r -> {
            byte[] image = r.files.get("image");
            if (image == null || image.length == 0) return fail("未检测到人脸");
            int sum = 0;
            for (byte b : image) sum += b & 0xff;
            // The scores follow from the picture: the same photo always reads the same way.
            JsonObject emotion = new JsonObject();
            for (int i = 0; i < EMOTIONS.length; i++) {
                emotion.addProperty(EMOTIONS[i], i == sum % EMOTIONS.length ? 0.6 : 0.4 / (EMOTIONS.length - 1));
            }
            JsonArray uploads = st.list("detectUploads");
            uploads.add(image.length);
            JsonObject d = new JsonObject();
            d.addProperty("imgUrl", "http://file.example:9600/upload/detect/" + uploads.size() + ".jpg");
            d.add("emotion", emotion);
            return ok("", d);
        });

        s.route("/v3_7/getMoodCause", r -> {
            JsonObject o = st.data.getAsJsonObject("moodCauses").deepCopy();
            o.addProperty("status", true);
            return o;
        });

        s.route("/v4_0/saveMood", r -> {
            long userId = r.num("userId", -1);
            String face = r.str("face");
            if (st.user(userId) == null) return fail("用户不存在");
            String code = null;
            for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("moodFaces").entrySet()) {
                if (e.getValue().getAsString().equals(face)) code = e.getKey();
            }
            if (code == null) return fail("请选择情绪");
            JsonArray moods = st.list("moods");
            JsonObject mood = new JsonObject();
            mood.addProperty("id", moods.size() + 1);
            mood.addProperty("userId", userId);
            mood.addProperty("face", face);
            mood.addProperty("code", code);
            mood.addProperty("cause", r.str("cause"));
            mood.addProperty("level", r.num("level", 0));
            mood.addProperty("createTime", System.currentTimeMillis());
            mood.addProperty("faceUrl", r.files.containsKey("moodPic") ? "http://file.example:9600/upload/mood/" + (moods.size() + 1) + ".jpg" : "");
            moods.add(mood);
            // three negative moods in a row raise a warning
            int negative = 0;
            List<JsonObject> mine = moods(st, userId);
            for (int i = mine.size() - 1; i >= 0 && NEGATIVE_CODES.contains(str(mine.get(i), "code")); i--) negative++;
            JsonObject o = reply(true, "保存成功");
            boolean bad = NEGATIVE_CODES.contains(code);
            o.addProperty("des", bad ? "你现在有些" + face + "，给自己一点时间。" : "保持" + face + "的好状态。");
            o.addProperty("isWarning", negative >= 3 ? 1 : 0);
            o.addProperty("consultDes", negative >= 3 ? "最近情绪低落，建议和咨询师聊一聊" : "有心事可以找咨询师聊聊");
            for (JsonElement e : st.list("moodInfos")) {
                if (str(e.getAsJsonObject(), "codes").contains(code)) {
                    JsonObject info = e.getAsJsonObject().deepCopy();
                    info.remove("codes");
                    o.add("infomation", info);
                    break;
                }
            }
            JsonObject song = st.find("songs", "face", code);
            if (song == null) song = st.list("songs").get(0).getAsJsonObject();
            JsonObject listen = new JsonObject();
            for (String k : new String[]{"id", "name", "author", "tags", "url", "host"}) listen.add(k, song.get(k));
            listen.add("picUrl", song.get("pic_url"));
            o.add("listen", listen);
            return o;
        });

        s.route("/getMoodList", r -> {
            List<JsonObject> mine = moods(st, r.num("userId", -1));
            List<JsonObject> newestFirst = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"id", "face", "cause", "createTime", "faceUrl"}) m.add(k, mine.get(i).get(k));
                newestFirst.add(m);
            }
            JsonObject o = ok("", page(newestFirst, (int) r.num("pageNum", 1), MOOD_PAGE));
            o.addProperty("totalCount", mine.size());
            o.addProperty("hasData", !mine.isEmpty());
            return o;
        });

        s.route("/v3_3/getMoodCurve", r -> {
            StringBuilder html = new StringBuilder("<html><body><h1>情绪曲线</h1><ol>");
            for (JsonObject m : moods(st, r.num("userId", -1))) {
                html.append("<li>").append(day(num(m, "createTime"))).append(' ').append(str(m, "face")).append("</li>");
            }
            return html.append("</ol></body></html>").toString();
        });
        s.route("/noDataPage", r -> "<html><body>暂无数据</body></html>");

        // ---- data centre (admins: state 1) ----
        s.route("/v3_11/getUserManageDepts", r -> {
            JsonObject u = admin(st, r.num("userId", -1));
            if (u == null) return fail("没有查看权限");
            JsonArray out = new JsonArray();
            for (JsonElement e : departments(st, num(u, "enterpriseId"))) {
                JsonObject d = new JsonObject();
                d.add("deptId", e.getAsJsonObject().get("id"));
                d.add("deptName", e.getAsJsonObject().get("name"));
                d.addProperty("isSelected", true);
                out.add(d);
            }
            return ok("", out);
        });

        s.route("/getUserManageBestNew", r -> {
            JsonObject u = admin(st, r.num("userId", -1));
            if (u == null) return fail("没有查看权限");
            Set<Long> depts = deptIds(r.str("deptIds"), st, num(u, "enterpriseId"));
            Set<Long> members = new HashSet<>(), consultUsers = new HashSet<>(), testUsers = new HashSet<>();
            for (JsonElement e : st.list("users")) {
                JsonObject o = e.getAsJsonObject();
                if (num(o, "enterpriseId") != num(u, "enterpriseId") || !depts.contains(num(o, "departmentId"))) continue;
                members.add(num(o, "userId"));
            }
            // tests: the results the members handed in; entry tests: those taken for the departments
            int testTotal = 0, entryTotal = 0;
            for (JsonElement e : st.list("testResults")) {
                JsonObject t = e.getAsJsonObject();
                if (!members.contains(num(t, "userId")) || !inRange(day(num(t, "createTime")), r)) continue;
                testTotal++;
                testUsers.add(num(t, "userId"));
            }
            for (JsonElement e : st.list("entryTests")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "enId") == num(u, "enterpriseId") && depts.contains(num(t, "deptId")) && inRange(day(num(t, "createTime")), r)) entryTotal++;
            }
            int listenTotal = 0, listenUsers = 0;
            for (JsonElement e : st.list("songs")) listenTotal += num(e.getAsJsonObject(), "visitCount");
            for (JsonElement e : st.list("collects")) if (num(e.getAsJsonObject(), "type") == 4) listenUsers++;
            // consultations: the bookings the members made (paid or paid for them) and their light-consult questions
            int consultTotal = 0;
            List<JsonObject> consults = new ArrayList<>(ConsultEndpoints.bookings(st));
            for (JsonElement e : st.list("lightQuestions")) consults.add(e.getAsJsonObject());
            for (JsonObject c : consults) {
                if (!members.contains(num(c, "userId")) || "unpaid".equals(str(c, "state")) || !inRange(day(num(c, "createTime")), r)) continue;
                consultTotal++;
                consultUsers.add(num(c, "userId"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("regist", members.size());
            d.addProperty("ruzhiCount", entryTotal);
            d.addProperty("listen_total", listenTotal);
            d.addProperty("listen_userCount", listenUsers);
            d.addProperty("evaluation_total", testTotal);
            d.addProperty("evaluation_userCount", testUsers.size());
            d.addProperty("course_total", st.list("comments").size() + st.list("praises").size());
            d.addProperty("course_userCount", st.list("praises").size());
            d.addProperty("info_total", 0);
            d.addProperty("info_userCount", 0);
            d.addProperty("consultation_total", consultTotal);
            d.addProperty("consultation_userCount", consultUsers.size());
            d.add("models", st.list("dataCenterModels"));
            JsonObject o = ok("", d);
            o.addProperty("reportAuth", 1);
            return o;
        });

        s.route("/v3_11/getWarningTotal", r -> {
            JsonObject u = admin(st, r.num("userId", -1));
            if (u == null) return fail("没有查看权限");
            JsonObject o = reply(true, "");
            o.addProperty("data", warnings(st, r, u).size());
            return o;
        });

        s.route("/getWarning", r -> {
            JsonObject u = admin(st, r.num("userId", -1));
            if (u == null) return fail("没有查看权限");
            Map<Long, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject w : warnings(st, r, u)) {
                JsonObject g = groups.get(num(w, "scaleCode"));
                if (g == null) {
                    g = new JsonObject();
                    g.add("scaleCode", w.get("scaleCode"));
                    g.add("descri", w.get("descri"));
                    g.add("logo", w.get("logo"));
                    g.addProperty("url", "http://h5.example:9600/warning/scale/" + num(w, "scaleCode") + "?deptIds=" + r.str("deptIds"));
                    g.add("list", new JsonArray());
                    groups.put(num(w, "scaleCode"), g);
                }
                JsonObject person = st.user(num(w, "userId"));
                JsonObject p = new JsonObject();
                p.add("userName", person.getAsJsonObject("userInfo").get("name"));
                p.add("position", person.getAsJsonObject("userInfo").get("position"));
                p.add("mobile", person.get("mobile"));
                p.addProperty("deptName", deptName(st, num(person, "enterpriseId"), num(w, "deptId")));
                p.add("url", w.get("url"));
                g.getAsJsonArray("list").add(p);
                g.addProperty("count", g.getAsJsonArray("list").size());
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : groups.values()) out.add(g);
            return ok("", out);
        });

        // ---- profile ----
        s.route("/v3_6/getUserInfoExtend", r -> {
            JsonObject options = st.data.getAsJsonObject("extendOptions");
            switch ((int) r.num("type", 0)) {
                case 1: return ok("", options.get("areas"));
                case 2: return ok("", options.get("educations"));
                case 3: return ok("", options.get("workAges"));
                default: return fail("参数错误");
            }
        });

        s.route("/v3_6/saveUserInfo", r -> {
            JsonObject u = st.user(r.num("userId", -1));
            if (u == null) return fail("用户不存在");
            JsonObject info = u.getAsJsonObject("userInfo");
            if (r.json.has("sex")) info.addProperty("sex", r.num("sex", 0));
            if (r.json.has("birth")) {
                try {
                    Date birth = new SimpleDateFormat("yyyy-MM-dd").parse(r.str("birth"));
                    if (birth.after(new Date())) return fail("生日不能晚于今天");
                    info.addProperty("birthDate", birth.getTime());
                } catch (java.text.ParseException e) {
                    return fail("生日格式错误");
                }
            }
            if (r.json.has("name")) info.addProperty("name", r.str("name"));
            if (r.json.has("position")) info.addProperty("position", r.str("position"));
            JsonObject extend = u.has("extend") ? u.getAsJsonObject("extend") : new JsonObject();
            u.add("extend", extend);
            JsonObject options = st.data.getAsJsonObject("extendOptions");
            if (r.json.has("areaId")) {
                JsonObject a = option(options.getAsJsonArray("areas"), r.num("areaId", -1), true);
                if (a == null) return fail("地区不存在");
                extend.add("areaId", a.get("id"));
                extend.add("area", a.get("value"));
            }
            if (r.json.has("eduId")) {
                JsonObject a = option(options.getAsJsonArray("educations"), r.num("eduId", -1), false);
                if (a == null) return fail("学历不存在");
                extend.add("eduId", a.get("id"));
                extend.add("edu", a.get("value"));
            }
            if (r.json.has("workAgeId")) {
                JsonObject a = option(options.getAsJsonArray("workAges"), r.num("workAgeId", -1), false);
                if (a == null) return fail("工龄不存在");
                extend.add("workAgeId", a.get("id"));
                extend.add("workAge", a.get("value"));
            }
            JsonObject o = reply(true, "保存成功");
            if (r.files.containsKey("logo")) {
                String logo = "http://file.example:9600/upload/logo/" + num(u, "userId") + "-" + r.files.get("logo").length + ".jpg";
                info.addProperty("logo", logo);
                o.addProperty("logo", logo);
            }
            return o;
        });
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject song(JsonObject s) {
        JsonObject o = s.deepCopy();
        for (String k : new String[]{"catalogId", "visitCount", "face"}) o.remove(k);
        return o;
    }

    private static boolean paid(Store st, long userId, long courseId) {
        for (JsonElement e : st.list("courseOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == userId && String.valueOf(courseId).equals(str(o, "productId") != null ? str(o, "productId") : str(o, "courseId"))
                    && "paid".equals(str(o, "status"))) return true;
        }
        return false;
    }

    private static JsonObject courseRow(Store st, JsonObject c, long userId) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("courseId", c.get("id"));
        o.add("name", c.get("name"));
        o.add("brief", c.get("brief"));
        o.add("imgPath", c.get("imgPath"));
        o.add("img_path", c.get("imgPath"));
        o.add("url", c.get("url"));
        o.add("urlType", c.get("urlType"));
        o.add("duration", c.get("duration"));
        o.add("speaker", c.get("speaker"));
        o.add("spraker_id", c.get("speakerId"));
        o.add("yxlCourseUrl", c.get("yxlCourseUrl"));
        o.add("tags", c.get("tags"));
        o.addProperty("payType", paid(st, userId, num(c, "id")) ? 1 : num(c, "payType"));
        o.addProperty("status", 1);
        return o;
    }

    private static List<JsonObject> comments(Store st, long sourceId, long type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "sourceId") == sourceId && num(o, "type") == type) out.add(o);
        }
        return out;
    }

    private static int praises(Store st, long sourceId, long type, long userId) {
        int n = 0;
        for (JsonElement e : st.list("praises")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "sourceId") == sourceId && num(o, "type") == type && (userId < 0 || num(o, "userId") == userId)) n++;
        }
        return n;
    }

    private static JsonObject purchase(Store st, long userId, String kind, String productId, long price) {
        if (st.user(userId) == null) return fail("用户不存在");
        long amount;
        if ("course".equals(kind)) {
            JsonObject c = productId == null ? null : st.find("courses", "id", productId.trim());
            if (c == null) return fail("课程不存在");
            if (paid(st, userId, num(c, "id"))) return fail("已经购买过了");
            amount = num(c, "rate");
        } else {
            if (productId == null || productId.trim().isEmpty()) return fail("测评不存在");
            amount = price;
        }
        if (price >= 0 && price != amount) return fail("价格已变化，请重新下单");
        JsonArray orders = st.list("courseOrders");
        long orderId = 9001 + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("userId", userId);
        order.addProperty("kind", kind);
        order.addProperty("productId", productId.trim());
        order.addProperty("price", amount);
        order.addProperty("status", "unpaid");
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(order);
        JsonObject o = reply(true, "");
        o.addProperty("orderId", orderId);
        o.addProperty("isPay", 0);
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
        pay.addProperty("noncestr", Long.toHexString(orderId * 7919));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("partnerid", "stand-in");
        pay.addProperty("prepayid", "prepay-" + orderId);
        // WeChat Pay's sign is an MD5 or HMAC-SHA256 digest of the sorted pay parameters under the
        // merchant's key; this one is only the Java hash code of the prepay id and amount, so
        // WeChat would not accept it.
        pay.addProperty("sign", Integer.toHexString(("prepay-" + orderId + amount).hashCode()));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.add("data", pay);
        return o;
    }

    private static List<JsonObject> moods(Store st, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("moods")) {
            if (num(e.getAsJsonObject(), "userId") == userId) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static boolean inRange(String time, BackendServer.Req r) {
        String start = r.str("startTime"), end = r.str("endTime");
        if (time.length() == 10) time += " 12:00:00";
        return (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0);
    }

    private static JsonObject admin(Store st, long userId) {
        JsonObject u = st.user(userId);
        return u != null && num(u, "state") == 1 ? u : null;
    }

    private static JsonArray departments(Store st, long enterpriseId) {
        JsonObject en = st.find("enterprises", "id", enterpriseId);
        return en != null && en.has("departments") ? en.getAsJsonArray("departments") : new JsonArray();
    }

    private static String deptName(Store st, long enterpriseId, long deptId) {
        for (JsonElement e : departments(st, enterpriseId)) {
            if (num(e.getAsJsonObject(), "id") == deptId) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    /** The departments asked for (comma separated), or all of the enterprise's when none are named. */
    private static Set<Long> deptIds(String ids, Store st, long enterpriseId) {
        Set<Long> out = new HashSet<>();
        if (ids != null && !ids.trim().isEmpty()) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
            }
        } else {
            for (JsonElement e : departments(st, enterpriseId)) out.add(num(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    private static List<JsonObject> warnings(Store st, BackendServer.Req r, JsonObject admin) {
        Set<Long> depts = deptIds(r.str("deptIds"), st, num(admin, "enterpriseId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("warnings")) {
            JsonObject w = e.getAsJsonObject();
            if (num(w, "enId") == num(admin, "enterpriseId") && depts.contains(num(w, "deptId"))
                    && inRange(day(System.currentTimeMillis() - num(w, "daysAgo") * 86400000L), r)) out.add(w);
        }
        return out;
    }

    private static JsonObject option(JsonArray options, long id, boolean nested) {
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            if (nested) {
                JsonObject inner = option(o.getAsJsonArray("provinces"), id, false);
                if (inner != null) return inner;
            } else if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }
}
