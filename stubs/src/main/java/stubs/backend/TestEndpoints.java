// Backend stand-in endpoints for psychological tests (catalogue, scale intro, answering, reports, my tests, fun tests, paid one-tests, admin test data). See BackendServer.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.reply;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TestEndpoints {
    /** Rows a page of every paged list here. */
    static final int PAGE = 3;
    static final String BASE = "http://www.server.example:" + BackendServer.PORT;

    private TestEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        // The seeded results and entry tests are dated daysAgo days before the stand-in starts, a result begun an hour earlier.
        long now = System.currentTimeMillis();
        for (String list : new String[]{"testResults", "entryTests"}) {
            for (JsonElement e : st.list(list)) e.getAsJsonObject().addProperty("createTime", now - num(e.getAsJsonObject(), "daysAgo") * 86_400_000L);
        }
        for (JsonElement e : st.list("testResults")) {
            e.getAsJsonObject().addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(num(e.getAsJsonObject(), "createTime") - 3_600_000L));
        }

        // Professional test catalogue and search: ZhuanYeCePingBean {totalCount, list} in "data".
        s.route("/v3_11/getSpecialtyTest", r -> {
            JsonObject d = scalePage(st, r, null);
            // The older ZhuanYeTestFragment reads the same page as {pictures, scales{list, pageNumber, totalCount}, typeId}.
            JsonObject old = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.add("logo", o.get("scaleImage"));
                o.addProperty("type", 1);
                list.add(o);
            }
            old.add("list", list);
            old.addProperty("pageNumber", r.num("pageNumber", 1));
            old.add("totalCount", d.get("totalCount"));
            d.add("scales", old);
            // Its banner: the scales the seed marks "banner", each keyed by the scale's id.
            JsonArray pictures = new JsonArray();
            for (JsonElement e : st.list("scales")) {
                JsonObject sc = e.getAsJsonObject();
                if (num(sc, "banner") != 1) continue;
                JsonObject p = new JsonObject();
                p.add("id", sc.get("id"));
                p.add("scaleId", sc.get("id"));
                p.add("name", sc.get("name"));
                p.add("scaleIntro", sc.get("scaleIntro"));
                p.add("url", sc.get("scaleImage"));
                pictures.add(p);
            }
            d.add("pictures", pictures);
            d.addProperty("typeId", 1);
            return ok("", d);
        });
        s.route("/v3_11/searchTestByName", r -> {
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) return fail("请输入要搜索的内容");
            return ok("", scalePage(st, r, name.trim()));
        });

        // Scale intro: ProfessionalAssessmentInfo in "data"; scaleUrl points back here with the
        // age and sex placeholders the app fills in (braces escaped, so the request line stays a valid URI).
        s.route("/v3_11/getProTestInfo", r -> {
            JsonObject sc = st.find("scales", "id", r.num("scaleId", -1));
            if (sc == null) return fail("该测评已下架");
            JsonObject d = new JsonObject();
            d.addProperty("scaleId", num(sc, "id"));
            for (String k : new String[]{"name", "guide", "hasMusic", "isRest", "restTime", "musicUrl", "shareUrl", "needExt", "optionType", "scaleImage"}) {
                d.add(k, sc.get(k));
            }
            d.addProperty("scaleUrl", BASE + "/v3_11/getQuestions?json=%7B\"scaleId\":" + num(sc, "id") + ",\"age\":0,\"sex\":0%7D");
            d.addProperty("isCollect", HomeEndpoints.collected(st, r.num("userId", -1), 2, num(sc, "id")) ? 1 : 0);
            return ok("", d);
        });

        // The question list at scaleUrl: {"status":true,"questions":[…]}; the placeholders must be filled.
        s.route("/v3_11/getQuestions", r -> {
            JsonObject sc = st.find("scales", "id", r.num("scaleId", -1));
            if (sc == null) return fail("该测评已下架");
            if ("0".equals(r.str("age")) || "0".equals(r.str("sex")) || r.str("age") == null || r.str("sex") == null) {
                return fail("缺少出生日期或性别");
            }
            JsonObject o = reply(true, "");
            o.add("questions", sc.get("questions"));
            return o;
        });

        // isSubmit: -1 no result for that start time, 0 report being generated, 1 report done.
        s.route("/v3_11/verifyIsSubmit", r -> {
            JsonObject found = null;
            for (JsonElement e : st.list("testResults")) {
                JsonObject o = e.getAsJsonObject();
                if (num(o, "userId") == r.num("userId", -1) && num(o, "scaleId") == r.num("scaleId", -1)
                        && str(o, "startTime").equals(r.str("startTime"))) found = o;
            }
            JsonObject o = reply(true, "");
            o.addProperty("isSubmit", found == null ? -1 : num(found, "reportStatus"));
            return o;
        });

        s.route("/v3_11/saveTestResults", r -> {
            if (r.json.has("fileId")) return olderSave(st, r);
            long userId = r.num("userId", -1);
            JsonObject sc = st.find("scales", "id", r.num("scaleId", -1));
            if (st.user(userId) == null) return fail("用户不存在");
            if (sc == null) return fail("该测评已下架");
            String start = r.str("startTime");
            if (start == null || start.isEmpty()) return fail("缺少开始时间");
            JsonElement a = r.json.get("answers");
            JsonArray answers = a == null ? new JsonArray() : a.isJsonArray() ? a.getAsJsonArray() : JsonParser.parseString(a.getAsString()).getAsJsonArray();
            Map<Long, String> byQuestion = new HashMap<>();
            for (JsonElement e : answers) byQuestion.put(num(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "answer"));
            for (JsonElement q : sc.getAsJsonArray("questions")) {
                String answer = byQuestion.get(num(q.getAsJsonObject(), "id"));
                if (answer == null || answer.isEmpty()) return fail("还有题目没有作答");
                Set<String> valid = new HashSet<>();
                for (JsonElement op : q.getAsJsonObject().getAsJsonArray("options")) valid.add(str(op.getAsJsonObject(), "id"));
                for (String one : answer.split(",")) if (!valid.contains(one)) return fail("答案有误");
            }
            JsonObject res = keepResult(st, userId, sc, start, answers);
            res.addProperty("timeJson", r.str("timeJson"));
            JsonObject d = new JsonObject();
            d.add("url", res.get("url"));
            d.add("shareUrl", res.get("shareUrl"));
            d.add("resultId", res.get("id"));
            d.add("reportType", sc.get("reportType"));
            return ok("提交成功", d);
        });

        // Recommendations for one result: its scale's info, listen and isConsult at the top level.
        s.route("/v4_0/getRecommend", r -> {
            JsonObject res = st.find("testResults", "id", r.num("resultId", -1));
            if (res == null || num(res, "userId") != r.num("userId", -1)) return fail("测评结果不存在");
            JsonObject sc = st.find("scales", "id", num(res, "scaleId"));
            JsonObject o = reply(true, "");
            if (sc != null && sc.has("recommend")) {
                for (Map.Entry<String, JsonElement> e : sc.getAsJsonObject("recommend").entrySet()) o.add(e.getKey(), e.getValue());
            }
            return o;
        });

        // My tests: the scales the user has reports of.
        s.route("/v3_11/getUserHealthFiles", r -> {
            long userId = r.num("userId", -1);
            if (st.user(userId) == null) return fail("用户不存在");
            JsonArray scales = new JsonArray();
            Set<Long> seen = new HashSet<>();
            for (JsonElement e : st.list("testResults")) {
                JsonObject res = e.getAsJsonObject();
                if (num(res, "userId") != userId || !seen.add(num(res, "scaleId"))) continue;
                JsonObject sc = st.find("scales", "id", num(res, "scaleId"));
                JsonObject o = new JsonObject();
                o.addProperty("scaleId", num(sc, "id"));
                o.add("scaleName", sc.get("name"));
                o.add("scaleImage", sc.get("scaleImage"));
                o.add("reportType", sc.get("reportType"));
                scales.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("scales", scales);
            return ok("", d);
        });

        s.route("/v3_2/setFileSecrecy", r -> {
            JsonObject u = st.user(r.num("userId", -1));
            if (u == null) return fail("用户不存在");
            u.getAsJsonObject("userInfo").addProperty("secrecy", r.num("secrecy", 0) == 1 ? 1 : 0);
            return reply(true, "设置成功");
        });

        // One scale's reports, newest first: data {result, totalCount}.
        s.route("/v3_11/getTestHistory", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.list("testResults")) {
                JsonObject res = e.getAsJsonObject();
                if (num(res, "userId") != r.num("userId", -1) || num(res, "scaleId") != r.num("scaleId", -1)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "url", "shareUrl", "createTime"}) o.add(k, res.get(k));
                rows.add(0, o);
            }
            JsonObject d = new JsonObject();
            d.add("result", page(rows, r.num("pageNumber", 1)));
            d.addProperty("totalCount", rows.size());
            return ok("", d);
        });

        // Fun tests: the catalogues (top-level "catalogs") and one catalogue's tests (QuWeiScaleBean at the top level).
        s.route("/v3_4/getInteCatalogs", r -> {
            JsonObject o = reply(true, "");
            o.add("catalogs", st.list("funCatalogs"));
            // The older QuWeiTestFragment reads {pictures, types} in "data".
            JsonObject old = new JsonObject();
            old.add("pictures", new JsonArray());
            old.add("types", st.list("funCatalogs"));
            o.add("data", old);
            return o;
        });
        s.route("/v3_4/getIntes", r -> {
            long catalogId = r.num("catalogId", -1);
            if (st.find("funCatalogs", "id", catalogId) == null) return fail("该分类不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.list("funTests")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "catalogId") != catalogId) continue;
                JsonObject o = t.deepCopy();
                o.add("cataName", st.find("funCatalogs", "id", catalogId).get("name"));
                rows.add(o);
            }
            long pageNum = r.num("pageNum", 1);
            JsonObject o = reply(true, "");
            o.addProperty("total", rows.size());
            o.addProperty("catalogId", catalogId);
            o.add("inters", page(rows, pageNum));
            o.addProperty("totalP", (rows.size() + PAGE - 1) / PAGE);
            o.addProperty("curPage", pageNum);
            o.addProperty("pageSize", PAGE);
            // The older TestQuWeiCePingListActivity reads {list, pageNumber, totalCount} in "data".
            JsonObject old = new JsonObject();
            old.add("list", o.get("inters"));
            old.addProperty("pageNumber", pageNum);
            old.addProperty("totalCount", rows.size());
            o.add("data", old);
            return o;
        });

        // Paid one-tests. An order counts only when paid; purchases made through the app stay unpaid.
        s.route("/v4_0/getYixinliTest", r -> {
            long userId = r.num("userId", -1);
            String name = r.str("name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.list("oneTests")) {
                JsonObject t = e.getAsJsonObject();
                if (name != null && !str(t, "name").contains(name)) continue;
                JsonObject o = t.deepCopy();
                JsonObject order = paidOrder(st, userId, num(t, "id"));
                if (order != null) o.add("orderId", order.get("orderId"));
                rows.add(o);
            }
            return ok("", listPage(rows, r.num("pageNumber", 1)));
        });
        s.route("/v4_0/getYixinliTestOrder", r -> {
            long userId = r.num("userId", -1);
            if (st.user(userId) == null) return fail("用户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.list("oneTestOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (num(order, "userId") != userId || !order.get("paid").getAsBoolean()) continue;
                JsonObject o = st.find("oneTests", "id", num(order, "testId")).deepCopy();
                for (String k : new String[]{"orderId", "orderStatus", "realPay", "orderTime"}) o.add(k, order.get(k));
                rows.add(o);
            }
            return ok("", listPage(rows, r.num("pageNumber", 1)));
        });
        s.route("/getYXLTestUrl", r -> {
            JsonObject order = st.find("oneTestOrders", "orderId", r.num("orderId", -1));
            if (order == null) return fail("订单不存在");
            if (!order.get("paid").getAsBoolean()) return fail("订单尚未支付");
            JsonObject o = reply(true, "");
            o.addProperty("dataUrl", str(st.find("oneTests", "id", num(order, "testId")), "url") + "?orderId=" + num(order, "orderId"));
            return o;
        });

        // Admin: entry-test results of the enterprise, filtered by hire status, mobile, departments and time.
        s.route("/v3_8/getEntryTest", r -> {
            if (!isAdmin(st, r.num("userId", -1), r.num("enId", -1))) return fail("没有查看权限");
            String status = r.str("status"), mobile = r.str("mobile"), deptIds = r.str("deptIds");
            long from = time(r.str("startTime"), Long.MIN_VALUE), to = time(r.str("endTime"), Long.MAX_VALUE);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.list("entryTests")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "enId") != r.num("enId", -1)) continue;
                if (status != null && !"-1".equals(status) && !status.equals(str(t, "isHire"))) continue;
                if (mobile != null && !mobile.isEmpty() && !str(t, "mobile").contains(mobile)) continue;
                if (deptIds != null && !deptIds.isEmpty() && !("," + deptIds + ",").contains("," + num(t, "deptId") + ",")) continue;
                if (num(t, "createTime") < from || num(t, "createTime") > to) continue;
                rows.add(t);
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", rows.size());
            d.add("list", page(rows, r.num("pageNumber", 1)));
            return ok("", d);
        });

        // Admin: analysis reports of the enterprise by type.
        s.route("/getAnalysis", r -> {
            if (!isAdmin(st, r.num("userId", -1), r.num("enId", -1))) return fail("没有查看权限");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("analyses")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "enId") == r.num("enId", -1) && num(a, "type") == r.num("type", -1)) list.add(a);
            }
            return ok("", list);
        });

        // Older fun tests: the question of a scale with its answers, as ScaleTestInterestActivity
        // (in "data") and QuWeiScaleQuestionActivity (the whole reply) read it.
        s.route("/v3_6/getInterById", r -> {
            JsonObject q = st.find("funQuestions", "scaleId", r.num("id", -1));
            if (q == null) return fail("该测评暂无题目");
            JsonObject d = funQuestion(st, q);
            JsonObject scale = st.find("funTests", "id", num(q, "scaleId"));
            d.add("scaleId", scale.get("id"));
            d.add("scaleName", scale.get("name"));
            d.add("typeId", scale.get("catalogId"));
            d.add("typeName", st.find("funCatalogs", "id", num(scale, "catalogId")).get("name"));
            // The home banner (QuWeiCePingByIdRequest) reads the fun test's page at the top level.
            JsonObject o = ok("", d);
            o.add("webUrl", scale.get("webUrl"));
            return o;
        });
        s.route("/getQuestionAndAnswer", r -> {
            JsonObject q = st.find("funQuestions", "scaleId", r.num("scaleId", -1));
            if (q == null) {
                JsonObject professional = st.find("scales", "id", r.num("scaleId", -1));
                return professional == null ? fail("该测评暂无题目") : ok("", olderQuestions(professional));
            }
            JsonObject scale = st.find("funTests", "id", num(q, "scaleId"));
            JsonObject o = reply(true, "");
            JsonArray data = new JsonArray();
            data.add(funQuestion(st, q));
            o.add("data", data);
            JsonObject sc = new JsonObject();
            sc.add("scaleId", scale.get("id"));
            sc.add("scaleName", scale.get("name"));
            o.add("scale", sc);
            JsonObject type = new JsonObject();
            type.add("typeId", scale.get("catalogId"));
            type.add("typeName", st.find("funCatalogs", "id", num(scale, "catalogId")).get("name"));
            o.add("type", type);
            return o;
        });
        // The older intro screens (DScaleTestActivity, ScaleTestSpecialtyActivity): one scale as
        // TestCenterScaleItemEntity in "data", its question url with the older quoted placeholders.
        s.route("/getTestScaleByIdNew", r -> {
            JsonObject sc = st.find("scales", "id", r.num("scaleId", -1));
            if (sc == null) return fail("该测评已下架");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"id", "name", "scaleIntro"}) d.add(k, sc.get(k));
            d.add("logo", sc.get("scaleImage"));
            d.addProperty("type", 1);
            d.addProperty("url", BASE + "/v3_11/getQuestions?json=%7B'scaleId':" + num(sc, "id") + ",'age':0,'sex':0%7D");
            d.addProperty("isCollect", HomeEndpoints.collected(st, r.num("userId", -1), 2, num(sc, "id")));
            return ok("", d);
        });
    }

    /** A professional scale's questions in the oldest shape (TestActivity): each answer marks its place, 1 up. */
    private static JsonArray olderQuestions(JsonObject scale) {
        JsonArray out = new JsonArray();
        for (JsonElement e : scale.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), d = new JsonObject();
            d.add("id", q.get("id"));
            d.add("remoteQuestionId", q.get("id"));
            d.add("questionContent", q.get("question"));
            JsonArray answers = new JsonArray();
            int mark = 1;
            for (JsonElement op : q.getAsJsonArray("options")) {
                JsonObject a = new JsonObject();
                a.add("id", op.getAsJsonObject().get("id"));
                a.add("remoteAnswerId", op.getAsJsonObject().get("id"));
                a.add("remoteAnswerContent", op.getAsJsonObject().get("value"));
                a.addProperty("remoteAnswerMark", mark++);
                answers.add(a);
            }
            d.add("answerList", answers);
            out.add(d);
        }
        return out;
    }

    /** An older fun-test question with its answers (codes and contents, no comments before answering). */
    private static JsonObject funQuestion(Store st, JsonObject q) {
        JsonObject d = new JsonObject();
        d.add("id", q.get("id"));
        d.add("remoteQuestionId", q.get("id"));
        d.add("remoteScaleId", q.get("scaleId"));
        d.add("questionContent", q.get("questionContent"));
        JsonArray answers = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("remoteAnswerId", a.get("id"));
            o.add("remoteQuestionId", q.get("id"));
            o.add("remoteAnswerCode", a.get("code"));
            o.add("remoteAnswerContent", a.get("content"));
            answers.add(o);
        }
        d.add("answerList", answers);
        return d;
    }

    /**
     * /v3_4/saveIntHit from the older fun-test screens (answerId given): the hit h is recorded with
     * the scale, type and answer, and the reply's "data" holds every answer of that question with
     * its comment.
     */
    static JsonObject funAnswer(Store st, BackendServer.Req r, JsonObject h) {
        JsonObject q = st.find("funQuestions", "scaleId", r.num("scaleId", -1));
        JsonObject picked = null;
        JsonArray results = new JsonArray();
        for (JsonElement e : q == null ? new JsonArray() : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "id") == r.num("answerId", -1)) picked = a;
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("answerCode", a.get("code"));
            o.add("answerContent", a.get("content"));
            o.add("comment", a.get("comment"));
            results.add(o);
        }
        if (picked == null) return fail("答案不存在");
        h.addProperty("scaleId", r.num("scaleId", -1));
        h.addProperty("typeId", r.num("typeId", -1));
        h.addProperty("answerId", num(picked, "id"));
        st.list("intHits").add(h);
        return ok("", results);
    }

    /** Keeps a submitted result of the scale under the next free id, its report pages named after it. */
    private static JsonObject keepResult(Store st, long userId, JsonObject sc, String start, JsonArray answers) {
        long id = 7001;
        for (JsonElement e : st.list("testResults")) id = Math.max(id, num(e.getAsJsonObject(), "id") + 1);
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("userId", userId);
        res.addProperty("scaleId", num(sc, "id"));
        res.addProperty("startTime", start);
        res.addProperty("createTime", System.currentTimeMillis());
        res.addProperty("reportStatus", 1);
        res.add("answers", answers);
        res.addProperty("url", "http://h5.example:9600/report/" + id);
        res.addProperty("shareUrl", "http://h5.example:9600/report/" + id + "/share");
        st.list("testResults").add(res);
        return res;
    }

    /**
     * The older submit (DTestActivity, TestActivity): answers [{id: question, answer: option id, answerId}] with
     * the fileId and no start time; the reply lists the result pages by catalogue name.
     */
    private static JsonObject olderSave(Store st, BackendServer.Req r) {
        long userId = r.num("userId", -1);
        JsonObject sc = st.find("scales", "id", r.num("scaleId", -1));
        if (st.user(userId) == null || r.num("fileId", -1) != userId) return fail("请先完善个人档案");
        if (sc == null) return fail("该测评已下架");
        JsonArray answers = JsonParser.parseString(r.str("answers")).getAsJsonArray();
        Map<Long, String> byQuestion = new HashMap<>();
        for (JsonElement e : answers) {
            // DTestActivity sends {id, answer}, TestActivity {questionID, answerID}
            JsonObject a = e.getAsJsonObject();
            byQuestion.put(num(a, a.has("id") ? "id" : "questionID"), str(a, a.has("answer") ? "answer" : "answerID"));
        }
        for (JsonElement q : sc.getAsJsonArray("questions")) {
            String answer = byQuestion.get(num(q.getAsJsonObject(), "id"));
            if (answer == null) return fail("还有题目没有作答");
            boolean valid = false;
            for (JsonElement op : q.getAsJsonObject().getAsJsonArray("options")) valid |= str(op.getAsJsonObject(), "id").equals(answer);
            if (!valid) return fail("答案有误");
        }
        JsonObject res = keepResult(st, userId, sc, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date()), answers);
        JsonArray pages = new JsonArray();
        String[][] catalogs = {{"测评结果", ""}, {"应对策略", "/strategy"}, {"延展阅读", "/reading"}};
        for (String[] c : catalogs) {
            JsonObject o = new JsonObject();
            o.add("id", res.get("id"));
            o.addProperty("remoteCatalogName", c[0]);
            o.addProperty("url", str(res, "url") + c[1]);
            o.add("shareUrl", res.get("shareUrl"));
            pages.add(o);
        }
        return ok("提交成功", pages);
    }

    /** Catalogue rows of the scales (names containing the keyword, when given), one page. */
    private static JsonObject scalePage(Store st, BackendServer.Req r, String keyword) {
        long userId = r.num("userId", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("scales")) {
            JsonObject sc = e.getAsJsonObject();
            if (keyword != null && !str(sc, "name").contains(keyword)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "scaleIntro", "scaleImage"}) o.add(k, sc.get(k));
            boolean answered = false;
            for (JsonElement res : st.list("testResults")) {
                answered |= num(res.getAsJsonObject(), "userId") == userId && num(res.getAsJsonObject(), "scaleId") == num(sc, "id");
            }
            o.addProperty("isAnswer", answered ? 1 : 0);
            rows.add(o);
        }
        return listPage(rows, r.num("pageNumber", 1));
    }

    private static JsonObject listPage(List<JsonObject> rows, long pageNumber) {
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", rows.size());
        d.add("list", page(rows, pageNumber));
        return d;
    }

    private static JsonArray page(List<JsonObject> rows, long pageNumber) {
        JsonArray out = new JsonArray();
        for (int i = (int) Math.max(0, (pageNumber - 1) * PAGE); i < rows.size() && i < pageNumber * PAGE; i++) out.add(rows.get(i));
        return out;
    }

    private static JsonObject paidOrder(Store st, long userId, long testId) {
        for (JsonElement e : st.list("oneTestOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == userId && num(o, "testId") == testId && o.get("paid").getAsBoolean()) return o;
        }
        return null;
    }


    /** The enterprise's own users see its data. */
    private static boolean isAdmin(Store st, long userId, long enId) {
        JsonObject u = st.user(userId);
        return u != null && num(u, "enterpriseId") == enId;
    }

    private static long time(String text, long def) {
        if (text == null || text.startsWith("null")) return def;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return def;
        }
    }
}
