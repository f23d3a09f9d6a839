// Backend stand-in endpoints for home and information (home feed, articles, comments, web pages, messages, collections, organisation, briefings, share). See BackendServer.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.reply;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class HomeEndpoints {
    /** Rows in one page of every paged list here. */
    static final int PAGE_SIZE = 10;

    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // Articles: catalogues, the paged list of one catalogue, one article's page and share data.
        s.route("/getCatalogs", r -> ok("", st.list("catalogs")));

        s.route("/v4_0/getInformations", r -> {
            JsonObject catalog = st.find("catalogs", "id", r.num("catalogId", -1));
            if (catalog == null) return fail("栏目不存在");
            long userId = r.num("userId", -1);
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("articles")) {
                if (num(e.getAsJsonObject(), "catalogId") == num(catalog, "id")) all.add(article(st, userId, e.getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", all.size());
            d.addProperty("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            d.add("informations", page(all, r.num("pageNum", 1)));
            JsonObject top = st.find("articles", "id", num(catalog, "bannerInfoId"));
            if (top != null) {
                JsonObject b = new JsonObject();
                b.addProperty("id", num(catalog, "id"));
                b.addProperty("infoId", num(top, "id"));
                b.addProperty("infoType", num(top, "infoType"));
                b.addProperty("isUse", 1);
                for (String k : new String[]{"name", "brief", "picUrl", "url"}) b.add(k, top.get(k));
                b.addProperty("isCollect", collected(st, userId, 1, num(top, "id")));
                d.add("banners", b);
            }
            return ok("", d);
        });

        s.route("/v4_0/getInfo", r -> {
            JsonObject a = st.find("articles", "id", r.num("id", -1));
            if (a == null) return fail("资讯不存在");
            JsonObject d = new JsonObject();
            d.add("url", a.get("url"));
            d.add("infoType", a.get("infoType"));
            return ok("", d);
        });

        s.route("/getShareData", r -> {
            JsonObject a = st.find("articles", "id", r.num("id", -1));
            if (a == null) return fail("资讯不存在");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"name", "brief", "picUrl", "url"}) d.add(k, a.get(k));
            return ok("", d);
        });

        // Likes and comments (type 1 course video, 2 article; the key is "sourseId" as the app spells it);
        // MediaEndpoints saves the comments (/v3_9/saveComment) of both.
        s.route("/v3_4/getNum", r -> {
            long type = r.num("type", 2), source = r.num("sourseId", -1);
            JsonObject o = reply(true, "");
            o.addProperty("praiseNum", count(st, "praises", type, source, -1));
            o.addProperty("commentNum", count(st, "comments", type, source, -1));
            o.addProperty("isPraise", count(st, "praises", type, source, r.num("userId", -1)) > 0 ? 1 : 0);
            return o;
        });

        s.route("/v3_4/savePraise", r -> {
            long type = r.num("type", 2), source = r.num("sourseId", -1), userId = r.num("userId", -1);
            if (st.user(userId) == null) return fail("用户不存在");
            if (count(st, "praises", type, source, userId) > 0) return fail("已经点过赞了");
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("type", type);
            p.addProperty("sourceId", source);
            st.list("praises").add(p);
            JsonObject o = reply(true, "点赞成功");
            o.addProperty("praiseNum", count(st, "praises", type, source, -1));
            return o;
        });

        s.route("/v3_7/getCommentPage", r -> {
            long type = r.num("type", 2), source = r.num("sourseId", -1);
            JsonArray all = new JsonArray();
            JsonArray list = st.list("comments");
            for (int i = list.size() - 1; i >= 0; i--) { // newest first
                JsonObject c = list.get(i).getAsJsonObject();
                if (num(c, "type") != type || num(c, "sourceId") != source) continue;
                JsonObject u = st.user(num(c, "userId"));
                JsonObject row = new JsonObject();
                row.add("createTime", c.get("createTime"));
                row.add("content", c.get("content"));
                row.addProperty("name", u == null ? "匿名" : str(u.getAsJsonObject("userInfo"), "name"));
                row.addProperty("logo", u == null ? "" : str(u.getAsJsonObject("userInfo"), "logo"));
                all.add(row);
            }
            JsonObject o = reply(true, "");
            o.add("comments", page(all, r.num("pageNumber", 1)));
            o.addProperty("totalNum", all.size());
            return o;
        });

        // Collections (type 1 article, 2 scale, 3 fun test, 4 song, 5 course video), kept as {userId, infoId, type}.
        s.route("/getCollectStatus", r -> {
            JsonObject o = reply(true, "");
            o.addProperty("data", collected(st, r.num("userId", -1), r.num("type", 1), r.num("contentId", -1)) ? 1 : 2);
            return o;
        });

        s.route("/collect", r -> {
            long userId = r.num("userId", -1), type = r.num("type", 1), content = r.num("contentId", -1);
            if (st.user(userId) == null) return fail("用户不存在");
            if (!contentExists(st, type, content)) return fail("内容不存在");
            JsonObject c = collect(st, userId, type, content);
            // status 1 collects; any other (2, or 0 as the scale brief sends) cancels
            if (r.num("status", 0) == 1) {
                if (c != null) return fail("已经收藏过了");
                c = new JsonObject();
                c.addProperty("userId", userId);
                c.addProperty("infoId", content);
                c.addProperty("type", type);
                st.list("collects").add(c);
                return reply(true, "收藏成功");
            }
            if (c == null) return fail("尚未收藏");
            st.list("collects").remove(c);
            return reply(true, "取消收藏成功");
        });

        s.route("/v4_0/myCollect", r -> {
            long userId = r.num("userId", -1), type = r.num("type", 1);
            String source = type == 1 ? "articles" : type == 2 ? "scales" : type == 4 ? "songs" : "courses";
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("collects")) {
                JsonObject c = e.getAsJsonObject();
                long id = num(c, "infoId");
                if (num(c, "userId") != userId || (c.has("type") ? num(c, "type") : 1) != type) continue;
                JsonObject item = st.find(source, "id", id);
                if (item != null) all.add(type == 1 ? article(st, userId, item) : item);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", all.size());
            d.add("list", page(all, r.num("pageNum", 1)));
            return ok("", d);
        });

        // Web pages: the result of a fun test and a course's reading count.
        s.route("/v3_4/saveIntHit", r -> {
            if (st.user(r.num("userId", -1)) == null) return fail("用户不存在");
            JsonObject h = new JsonObject();
            h.addProperty("userId", r.num("userId", -1));
            if (r.str("answerId") != null) return TestEndpoints.funAnswer(st, r, h);
            h.addProperty("remoteInterId", r.str("remoteInterId"));
            h.addProperty("remoteCatalogId", r.str("remoteCatalogId"));
            st.list("intHits").add(h);
            return reply(true, "保存成功");
        });

        s.route("/v3_4/saveCourseStatistics", r -> {
            if (st.user(r.num("userId", -1)) == null) return fail("用户不存在");
            JsonObject h = new JsonObject();
            h.addProperty("userId", r.num("userId", -1));
            h.addProperty("courseId", r.num("courseId", -1));
            st.list("courseStatistics").add(h);
            return reply(true, "");
        });

        // A course banner: how the course plays (2 a web page at yxlCourseUrl, else the video player).
        s.route("/getCourseType", r -> {
            JsonObject course = st.find("courses", "id", r.num("courseId", -1));
            if (course == null) return fail("课程不存在");
            JsonObject d = new JsonObject();
            d.add("type", course.get("urlType"));
            d.add("yxlCourseUrl", course.get("yxlCourseUrl"));
            return ok("", d);
        });

        // A bought web test's result page sends the answers: the order counts as tested (orderStatus 2).
        s.route("/YXLTestResultNotify", r -> {
            JsonObject order = st.find("oneTestOrders", "orderId", r.num("orderId", -1));
            if (order == null || num(order, "userId") != r.num("userId", -1) || num(order, "testId") != r.num("scaleId", -1)) {
                return fail("订单不存在");
            }
            order.addProperty("orderStatus", 2);
            order.addProperty("answers", r.str("answers"));
            return reply(true, "");
        });

        // My messages.
        s.route("/getUserMsgList", r -> {
            long userId = r.num("userId", -1);
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("userMessages")) {
                if (num(e.getAsJsonObject(), "userId") == userId) all.add(e);
            }
            JsonObject o = reply(true, "");
            o.add("data", page(all, r.num("pageNumber", 1)));
            o.addProperty("totalCount", all.size());
            return o;
        });

        s.route("/deleteUserMessage", r -> {
            for (Iterator<JsonElement> it = st.list("userMessages").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (num(m, "msgId") == r.num("msgId", -1) && num(m, "userId") == r.num("userId", -1)) {
                    it.remove();
                    return reply(true, "删除成功");
                }
            }
            return fail("消息不存在");
        });

        s.route("/clearUserMessage", r -> {
            if (st.user(r.num("userId", -1)) == null) return fail("用户不存在");
            for (Iterator<JsonElement> it = st.list("userMessages").iterator(); it.hasNext(); ) {
                if (num(it.next().getAsJsonObject(), "userId") == r.num("userId", -1)) it.remove();
            }
            return reply(true, "清空成功");
        });

        // Organisation+: the department's notices (this reply's status is a number), and one notice's page.
        s.route("/geteninfolist", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("organizationInfos")) {
                if (num(e.getAsJsonObject(), "depId") == r.num("depid", -1)) all.add(e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("msg", "");
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", all.size());
            d.add("result", page(all, r.num("pageNumber", 1)));
            o.add("data", d);
            return o;
        });

        s.route("/geteninfo", r -> {
            JsonObject info = st.find("organizationInfos", "id", r.num("id", -1));
            if (info == null) return "<html><body><p>内容不存在</p></body></html>";
            return "<html><head><title>" + str(info, "title") + "</title></head><body><h1>" + str(info, "title")
                    + "</h1><p>" + str(info, "brif") + "</p></body></html>";
        });

        s.route("/v3_11/userSkipPublicity", r -> {
            long userId = r.num("userId", -1), id = r.num("publicityId", -1);
            if (st.user(userId) == null) return fail("用户不存在");
            if (st.find("publicities", "id", id) == null) return fail("公告不存在");
            JsonObject k = new JsonObject();
            k.addProperty("userId", userId);
            k.addProperty("publicityId", id);
            st.list("publicitySkips").add(k);
            return reply(true, "");
        });

        // Service briefings of an enterprise: the list, one briefing, and its detail rows.
        s.route("/getReportList", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("reports")) {
                JsonObject rep = e.getAsJsonObject();
                if (num(rep, "enId") != r.num("enId", -1)) continue;
                JsonObject row = new JsonObject();
                row.add("id", rep.get("id"));
                row.add("createTime", rep.get("createTime"));
                row.add("isReaded", rep.get("isReaded"));
                all.add(row);
            }
            JsonObject o = reply(true, "");
            o.add("list", all);
            return o;
        });

        s.route("/v3_5/getReport", r -> {
            JsonObject rep = st.find("reports", "id", r.num("id", -1));
            if (rep == null) return fail("简报不存在");
            rep.addProperty("isReaded", 1);
            // GetReportRequest maps the whole reply onto BriefingBean.
            JsonObject o = reply(true, "");
            for (String k : new String[]{"startDate", "endDate", "initiative", "self"}) o.add(k, rep.get(k));
            return o;
        });

        s.route("/getDetailsList", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("reportDetails")) {
                if (num(e.getAsJsonObject(), "reportId") == r.num("reportId", -1)) all.add(e);
            }
            JsonObject o = reply(true, "");
            o.add("list", all);
            return o;
        });

        // The older find page's question types (the start-up data's typeList).
        s.route("/enQuestion", r -> {
            JsonObject o = reply(true, "");
            o.add("typeList", st.data.getAsJsonObject("initData").get("typeList"));
            return o;
        });

        // Feedback from the about screen.
        s.route("/feedback", r -> {
            String text = r.str("content");
            if (st.user(r.num("userId", -1)) == null) return fail("用户不存在");
            if (text == null || text.trim().isEmpty()) return fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.num("userId", -1));
            f.addProperty("content", text);
            f.addProperty("time", System.currentTimeMillis());
            st.list("feedbacks").add(f);
            return reply(true, "提交成功");
        });
    }

    /** The rows of one page (pages count from 1). */
    static JsonArray page(JsonArray all, long pageNum) {
        JsonArray out = new JsonArray();
        for (long i = (Math.max(pageNum, 1) - 1) * PAGE_SIZE; i < all.size() && out.size() < PAGE_SIZE; i++) out.add(all.get((int) i));
        return out;
    }

    /** An article as a list row, with the user's collect flag. */
    private static JsonObject article(Store st, long userId, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("isCollect", collected(st, userId, 1, num(a, "id")));
        return o;
    }

    /** Rows of a list with that type and source, of one user (or of all when userId is -1). */
    private static int count(Store st, String list, long type, long source, long userId) {
        int n = 0;
        for (JsonElement e : st.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "type") == type && num(o, "sourceId") == source && (userId == -1 || num(o, "userId") == userId)) n++;
        }
        return n;
    }

    /** The user's collect row of the content, or null (article rows may omit their type 1, as data.json's seed rows do). */
    static JsonObject collect(Store st, long userId, long type, long content) {
        for (JsonElement e : st.list("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "userId") == userId && (c.has("type") ? num(c, "type") : 1) == type && num(c, "infoId") == content) return c;
        }
        return null;
    }

    static boolean collected(Store st, long userId, long type, long content) {
        return collect(st, userId, type, content) != null;
    }

    private static boolean contentExists(Store st, long type, long id) {
        if (type == 4) return st.find("songs", "id", id) != null;
        if (type == 5) return st.find("courses", "id", id) != null;
        return type >= 1 && type <= 3;
    }
}
