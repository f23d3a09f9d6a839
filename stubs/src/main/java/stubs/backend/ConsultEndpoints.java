// Backend stand-in endpoints for counselling (consult hub, light consult, counsellors, booking, schedule, EAP, my service, evaluation, follows, orders, payment that stays unpaid). See BackendServer.
// Seeds: backend/consult.json. Bookings live in data.json's "bookings" (counted by /v3_8/getToBeConfirmedCount);
// the consult seed's "bookingSeeds" add their details (times relative to now) on first use. No endpoint marks
// an order paid: WeChat's payment notice never reaches this stand-in, and /v3_7/enPaySuccess only records
// the client's claim.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class ConsultEndpoints {
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private static final int PAGE = 10;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private ConsultEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/v3_7/getDisplayStatus", r -> {
            JsonObject cfg = st.find("consultServiceConfigs", "enId", r.num("enId", -1));
            if (cfg == null) return fail("企业未开通咨询服务");
            JsonObject o = reply(true, "");
            o.addProperty("display", str(cfg, "display"));
            o.addProperty("isenpay", num(cfg, "isenpay"));
            o.addProperty("isChange", num(cfg, "isChange"));
            JsonObject d = cfg.getAsJsonObject("des").deepCopy();
            JsonObject plan = st.find("lightConsultPlans", "enId", r.num("enId", -1));
            long left = freeLeft(st, plan, r.num("userId", -1));
            d.addProperty("free", plan == null ? -10 : left > 0 ? 0 : 1);
            d.addProperty("num", left);
            d.addProperty("price", plan == null ? 0 : num(plan, "price") / 100.0);
            o.add("data", d);
            return o;
        });

        s.route("/v3_7/getHasNoUsed", r -> {
            long userId = r.num("userId", -1);
            JsonObject plan = st.find("lightConsultPlans", "enId", r.num("enId", -1));
            if (plan == null) return fail("企业未开通轻聊服务");
            JsonObject o = reply(true, "");
            JsonObject unused = unusedLightOrder(st, userId);
            o.addProperty("orderId", unused == null ? 0 : num(unused, "id"));
            o.addProperty("hasNoUsed", unused == null ? 0 : 1);
            o.addProperty("free", freeLeft(st, plan, userId) > 0 ? 0 : 1);
            o.addProperty("price", num(plan, "price"));
            o.addProperty("questionCount", count(st.list("lightQuestions"), q -> num(q, "userId") == userId));
            return o;
        });

        s.route("/v3_7/releasePayQuestion", r -> {
            JsonObject order = st.find("consultOrders", "id", r.num("orderId", -1));
            if (order == null || num(order, "userId") != r.num("userId", -2) || !"light".equals(str(order, "kind"))) return fail("订单不存在");
            if (num(order, "paid") != 1) return fail("订单尚未支付");
            if (num(order, "used") == 1) return fail("该订单已使用");
            order.addProperty("used", 1);
            return question(st, r, num(order, "id"));
        });

        s.route("/v3_7/saveEnFreeQuestion", r -> {
            // A question with the user's unused trial (SkipPayForActivity's) uses the trial, not the free quota.
            JsonObject trial = st.find("tryouts", "id", r.num("tryoutId", -1));
            if (trial != null && num(trial, "userId") == r.num("userId", -2) && num(trial, "used") == 0) {
                trial.addProperty("used", 1);
                return question(st, r, 0);
            }
            JsonObject plan = st.find("lightConsultPlans", "enId", r.num("enId", -1));
            if (plan == null) return fail("企业未开通轻聊服务");
            if (freeLeft(st, plan, r.num("userId", -1)) <= 0) return fail("免费提问次数已用完");
            return question(st, r, 0);
        });

        s.route("/v3_7/createOrderByPayQues", r -> {
            JsonObject plan = st.find("lightConsultPlans", "enId", r.num("enId", -1));
            if (plan == null) return fail("企业未开通轻聊服务");
            JsonObject order = newOrder(st, r.num("userId", -1), "light", num(plan, "price"));
            return payReply(order);
        });

        s.route("/purchase", r -> {
            JsonObject order = r.json.has("orderId") ? st.find("consultOrders", "id", r.num("orderId", -1)) : null;
            if (r.json.has("orderId") && (order == null || num(order, "userId") != r.num("userId", -2))) return fail("订单不存在");
            if (order == null) {
                JsonObject product = st.find("consultProducts", "consultProductId", r.num("consultProductId", -1));
                if (product == null) return fail("服务不存在");
                order = newOrder(st, r.num("userId", -1), "book", num(product, "amount"));
                order.addProperty("consultProductId", num(product, "consultProductId"));
            }
            if (num(order, "paid") == 1) return fail("订单已支付");
            return payReply(order);
        });

        s.route("/v3_7/enPaySuccess", r -> {
            JsonObject order = st.find("consultOrders", "id", r.num("orderId", -1));
            if (order == null) return fail("订单不存在");
            // The client's word only: an order is paid when WeChat's notice says so, which never comes here.
            order.addProperty("clientReportedPaid", System.currentTimeMillis());
            return reply(true, "");
        });

        s.route("/getEnterpriseConsultsMulti", r -> {
            long enId = r.num("enid", -1);
            String name = r.str("name"), city = r.str("city");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.list("counsellors")) {
                JsonObject c = e.getAsJsonObject();
                if (!has(c.getAsJsonArray("enIds"), enId)) continue;
                if (r.json.has("consultType") && !has(c.getAsJsonArray("consultTypes"), r.num("consultType", -1))) continue;
                if (r.json.has("sex") && num(c, "sex") != r.num("sex", -1)) continue;
                if (r.json.has("serviceType") && !has(c.getAsJsonArray("serviceTypes"), r.num("serviceType", -1))) continue;
                // the older lists' kind (0 counsellor, 1 doctor, 2 specialist) against the counsellor's type
                // (DoctorInfoEntity: 1 doctor, 2 expert, 3 enterprise counsellor)
                if (r.json.has("type") && num(c, "type") != (r.num("type", -1) == 0 ? 3 : r.num("type", -1))) continue;
                if (city != null && !city.equals(str(c, "city"))) continue;
                if (name != null && !str(c, "realName").contains(name)) continue;
                found.add(c);
            }
            if (r.num("order", 0) == 1) found.sort((a, b) -> Long.compare(num(b, "solveNum"), num(a, "solveNum")));
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", found.size());
            d.add("result", page(found, (int) r.num("pageNumber", 1)));
            return ok("", d);
        });

        s.route("/getEnterpriseConsultHomepage", r -> {
            long consultId = r.num("consultId", -1), userId = r.num("userId", -1);
            JsonObject c = st.find("counsellors", "id", consultId);
            JsonObject cfg = st.find("consultServiceConfigs", "enId", r.num("enterpriseId", -1));
            if (c == null) return fail("咨询师不存在");
            if (cfg == null || !has(c.getAsJsonArray("enIds"), r.num("enterpriseId", -1))) return fail("该咨询师不在您的企业服务范围内");
            JsonObject d = new JsonObject();
            d.addProperty("display", str(cfg, "display"));
            d.addProperty("isenpay", num(cfg, "isenpay"));
            d.addProperty("isChange", num(cfg, "isChange"));
            d.add("consult", c.deepCopy());
            d.add("consultType", c.get("labels"));
            d.addProperty("fellow", fellow(st, userId, consultId) != null);
            d.addProperty("fans", count(st.list("fellows"), f -> num(f, "consultId") == consultId));
            JsonArray evaluates = new JsonArray();
            long overall = 0, attitude = 0, advice = 0;
            for (JsonElement e : st.list("consultEvaluations")) {
                JsonObject v = e.getAsJsonObject();
                if (num(v, "consultId") != consultId) continue;
                if (evaluates.size() < 3) evaluates.add(v);
                overall += num(v, "overall");
                attitude += num(v, "consultAttitude");
                advice += num(v, "consultAdvice");
            }
            d.add("evaluates", evaluates);
            d.addProperty("overallCount", overall);
            d.addProperty("attitudeCount", attitude);
            d.addProperty("adviceCount", advice);
            JsonArray products = new JsonArray();
            for (JsonElement e : st.list("consultProducts")) {
                if (num(e.getAsJsonObject(), "consultId") == consultId) products.add(e);
            }
            d.add("productList", products);
            return ok("", d);
        });

        s.route("/addFellow", r -> {
            if (st.find("counsellors", "id", r.num("consultId", -1)) == null) return fail("咨询师不存在");
            if (fellow(st, r.num("userId", -1), r.num("consultId", -1)) != null) return fail("已经关注过了");
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.num("userId", -1));
            f.addProperty("consultId", r.num("consultId", -1));
            st.list("fellows").add(f);
            return reply(true, "关注成功");
        });

        s.route("/cancelFellow", r -> {
            JsonObject f = fellow(st, r.num("userId", -1), r.num("consultId", -1));
            if (f == null) return fail("尚未关注");
            st.list("fellows").remove(f);
            return reply(true, "取消关注");
        });

        s.route("/getMyFellows", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("fellows")) {
                if (num(e.getAsJsonObject(), "userId") != r.num("userId", -1)) continue;
                JsonObject c = st.find("counsellors", "id", num(e.getAsJsonObject(), "consultId"));
                if (c != null) out.add(c);
            }
            return ok("", out);
        });

        s.route("/getEvaluate", r -> {
            List<JsonObject> found = filter(st.list("consultEvaluations"), v -> num(v, "consultId") == r.num("consultId", -1));
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", found.size());
            d.add("result", page(found, (int) r.num("pageNumber", 1)));
            return ok("", d);
        });

        s.route("/getScheduleDate", r -> {
            JsonObject t = st.find("scheduleTemplates", "consultId", r.num("consultId", -1));
            if (t == null) return ok("", new JsonArray());
            JsonArray months = new JsonArray();
            for (JsonElement day : t.getAsJsonArray("days")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, day.getAsInt());
                JsonObject m = new JsonObject();
                m.addProperty("workDate", date().format(c.getTime()));
                m.addProperty("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
                months.add(m);
            }
            return ok("", months);
        });

        s.route("/v3_7/getConsultBookSchedule", r -> {
            long consultId = r.num("consultId", -1);
            JsonArray days = new JsonArray();
            for (JsonObject slot : slots(st, consultId)) {
                if (slot.get("workDate").getAsString().equals(r.str("workDate"))) days.add(slot);
            }
            return ok("", days);
        });

        s.route("/saveUserBook", r -> book(st, r, false));
        s.route("/saveEnterpriseConsultUserBookAndOrder", r -> book(st, r, true));
        s.route("/payEnImageText", r -> {
            r.json.addProperty("enterpriseId", r.num("enId", -1));
            JsonObject o = book(st, r, r.num("isEnPay", 0) == 1);
            if (o.get("status").getAsBoolean()) {
                JsonObject d = new JsonObject();
                d.addProperty("orderid", num(o, "orderId"));
                o.add("data", d);
            }
            return o;
        });
        s.route("/againBook", r -> rebook(st, r));
        s.route("/v3_7/againEnImageText", r -> rebook(st, r));

        s.route("/v3_7/saveEapBook", r -> {
            if (st.find("consultServiceConfigs", "enId", r.num("enId", -1)) == null) return fail("企业未开通EAP服务");
            if (isEmpty(r.str("consultDate")) || isEmpty(r.str("brief")) || isEmpty(r.str("mobile"))) return fail("请填写完整的预约信息");
            JsonObject b = r.json.deepCopy();
            b.addProperty("id", st.list("eapBooks").size() + 1);
            b.addProperty("createTime", System.currentTimeMillis());
            st.list("eapBooks").add(b);
            return reply(true, "预约成功");
        });

        s.route("/v3_8/getSeriousConsultList", r -> {
            long userId = r.num("userId", -1), now = System.currentTimeMillis();
            String status = String.valueOf(r.str("status"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : bookings(st)) {
                if (num(b, "userId") != userId) continue;
                String state = str(b, "state");
                boolean keep;
                switch (status) {
                    case "unfinished": keep = "booked".equals(state) && now < num(b, "endTime"); break;
                    case "needFinish": keep = "toBeConfirmed".equals(state); break;
                    case "evaluable": keep = "finished".equals(state) && num(b, "evaluate") == 0; break;
                    case "cancel": keep = "cancelled".equals(state) || num(b, "cancelled") == 1; break;
                    default: keep = true;
                }
                if (keep) found.add(consulting(st, b));
            }
            found.sort((a, b) -> Long.compare(num(b, "consultDate"), num(a, "consultDate")));
            JsonObject o = reply(true, "");
            o.addProperty("totalCount", found.size());
            o.addProperty("serverTime", now);
            o.add("list", page(found, (int) r.num("pageNumber", 1)));
            return o;
        });

        s.route("/v3_8/beginConsult", r -> {
            JsonObject b = booking(st, r.num("bookId", -1));
            long now = System.currentTimeMillis();
            if (b == null || num(b, "userId") != r.num("userId", -2)) return fail("预约不存在");
            if (num(b, "bookType") != 2 || !"booked".equals(str(b, "state"))) return fail("该预约不能发起咨询");
            if (now < num(b, "consultDate") || now > num(b, "endTime")) return fail("不在预约的咨询时间内");
            JsonObject c = st.find("counsellors", "id", num(b, "consultId"));
            if (!b.has("questionId")) b.addProperty("questionId", 50000 + num(b, "id"));
            JsonObject q = new JsonObject();
            q.addProperty("questionId", num(b, "questionId"));
            q.addProperty("brief", str(b, "brief"));
            q.addProperty("age", 30);
            q.addProperty("createTime", num(b, "consultDate"));
            q.addProperty("typeId", num(b, "typeId"));
            q.addProperty("sex", 1);
            q.addProperty("type", 2);
            q.addProperty("consultId", num(b, "consultId"));
            JsonObject o = reply(true, "");
            o.addProperty("question", q.toString());
            o.addProperty("consultHX", str(c, "huanxin"));
            o.addProperty("consultName", str(c, "realName"));
            o.addProperty("consultLogo", str(c, "logo"));
            return o;
        });

        s.route("/cancelBook", r -> {
            JsonObject b = booking(st, r.num("bookId", -1));
            if (b == null) return fail("预约不存在");
            if (!"booked".equals(str(b, "state")) || num(b, "consultDate") - System.currentTimeMillis() < DAY) return fail("距离咨询开始不足24小时，不能取消");
            b.addProperty("state", "expired");
            b.addProperty("cancelled", 1);
            return reply(true, "取消成功");
        });

        s.route("/v3_8/confirmBookNew", r -> {
            JsonObject b = booking(st, r.num("bookId", -1));
            if (b == null || num(b, "userId") != r.num("userId", -2)) return fail("预约不存在");
            String state = str(b, "state");
            boolean started = System.currentTimeMillis() > num(b, "consultDate");
            if (!"toBeConfirmed".equals(state) && !("booked".equals(state) && started)) return fail("服务尚未开始");
            b.addProperty("state", "finished");
            return reply(true, "提交成功");
        });

        s.route("/v3_8/saveUserCall", r -> {
            JsonObject b = booking(st, r.num("bookId", -1));
            if (b == null || num(b, "userId") != r.num("userId", -2)) return fail("预约不存在");
            b.addProperty("userCalls", num(b, "userCalls") + 1);
            return reply(true, "");
        });

        s.route("/v3_7/getNoUse", r -> {
            long userId = r.num("userId", -1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : bookings(st)) {
                if (num(b, "userId") != userId || !"expired".equals(str(b, "state"))) continue;
                JsonObject c = st.find("counsellors", "id", num(b, "consultId"));
                JsonObject a = new JsonObject();
                a.addProperty("id", num(b, "orderId"));
                a.addProperty("bookId", num(b, "id"));
                a.addProperty("type", num(b, "bookType"));
                a.addProperty("consultId", num(b, "consultId"));
                a.addProperty("conName", str(c, "realName"));
                a.addProperty("logo", str(c, "logo"));
                a.addProperty("createTime", num(b, "consultDate"));
                found.add(a);
            }
            JsonObject light = unusedLightOrder(st, userId);
            if (light != null) {
                JsonObject a = new JsonObject();
                a.addProperty("id", num(light, "id"));
                a.addProperty("type", 802);
                a.addProperty("createTime", num(light, "createTime"));
                found.add(a);
            }
            JsonObject o = reply(true, "");
            o.addProperty("totalCount", found.size());
            o.add("orders", page(found, (int) r.num("pageNumber", 1)));
            return o;
        });

        s.route("/evaluateByBookId", r -> {
            JsonObject b = booking(st, r.num("bookId", -1));
            if (b == null) return fail("预约不存在");
            if (!"finished".equals(str(b, "state"))) return fail("服务完成后才能评价");
            if (num(b, "evaluate") == 1) return fail("已经评价过了");
            b.addProperty("evaluate", 1);
            return evaluation(st, r, num(b, "consultId"));
        });

        s.route("/evaluateByQustionId", r -> {
            JsonObject q = st.find("lightQuestions", "id", r.num("questionId", -1));
            if (q == null) return fail("问题不存在");
            if (num(q, "evaluate") == 1) return fail("已经评价过了");
            q.addProperty("evaluate", 1);
            q.addProperty("closeType", 3);
            q.addProperty("content", r.str("content"));
            return evaluation(st, r, num(q, "consultId"));
        });

        s.route("/getPayQuestionOrder", r -> orders(st, r, "light"));
        s.route("/getSolemnOrder", r -> orders(st, r, "book"));

        // The older consult screens: the symptom list (ChooseSympotmActivity) and the user's coupons that are
        // not used yet (MyCouponActivity, SelectCouponActivity).
        s.route("/getSymptomsList", r -> ok("", st.list("symptoms").deepCopy()));

        s.route("/getMyCoupons", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : filter(st.list("coupons"), c -> num(c, "userId") == r.num("userId", -1) && num(c, "used") == 0)) {
                out.add(c.deepCopy());
            }
            return ok("", out);
        });

        // The older product page's trial (SkipPayForActivity): one a user and product; every ask gets the
        // same trial id until a question uses it (saveEnFreeQuestion), then -1 (no trial left).
        s.route("/getTryoutId", r -> {
            long userId = r.num("userId", -1), product = r.num("consultProductId", -1);
            if (st.find("consultProducts", "consultProductId", product) == null) return fail("产品不存在");
            List<JsonObject> had = filter(st.list("tryouts"), t -> num(t, "userId") == userId && num(t, "consultProductId") == product);
            if (!had.isEmpty()) {
                return ok("", new JsonPrimitive(num(had.get(0), "used") == 1 ? -1 : num(had.get(0), "id")));
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", 80001 + st.list("tryouts").size());
            t.addProperty("userId", userId);
            t.addProperty("consultProductId", product);
            st.list("tryouts").add(t);
            return ok("", t.get("id"));
        });

        // The older service history: its type 4 is the phone consult (7), 5 the face-to-face one (8),
        // as ReservationActivity pairs them; type 3 (family doctor) is no product here.
        s.route("/getMyOrderNew", r -> {
            long userId = r.num("userId", -1), type = r.num("type", -1), now = System.currentTimeMillis();
            long bookType = type == 4 ? 7 : type == 5 ? 8 : -1;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : bookings(st)) {
                if (num(b, "userId") != userId || num(b, "bookType") != bookType || "unpaid".equals(str(b, "state"))) continue;
                JsonObject o = consulting(st, b);
                String state = str(b, "state");
                o.addProperty("status", "cancelled".equals(state) || "expired".equals(state) || num(b, "cancelled") == 1 ? 2 : 1);
                o.addProperty("finish", "finished".equals(state) ? 1 : 0);
                o.addProperty("orderId", num(b, "orderId"));
                o.addProperty("type", type);
                found.add(o);
            }
            found.sort((a, b) -> Long.compare(num(b, "consultDate"), num(a, "consultDate")));
            JsonObject o = reply(true, "");
            o.addProperty("pageNumber", r.num("pageNumber", 1));
            o.addProperty("serverTime", now);
            o.addProperty("totalCount", found.size());
            o.add("list", page(found, (int) r.num("pageNumber", 1)));
            return o;
        });
    }

    /** Free light-consult questions the plan still leaves the user. */
    private static long freeLeft(Store st, JsonObject plan, long userId) {
        if (plan == null) return 0;
        long used = count(st.list("lightQuestions"), q -> num(q, "userId") == userId && num(q, "orderId") == 0);
        return Math.max(0, num(plan, "freeQuota") - used);
    }

    private static JsonObject unusedLightOrder(Store st, long userId) {
        for (JsonElement e : st.list("consultOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == userId && "light".equals(str(o, "kind")) && num(o, "paid") == 1 && num(o, "used") == 0) return o;
        }
        return null;
    }

    private static JsonObject question(Store st, BackendServer.Req r, long orderId) {
        String brief = r.str("brief");
        if (brief != null && brief.length() > 200) return fail("问题描述过长");
        int age;
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(date().parse(String.valueOf(r.str("birth"))));
            age = Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        } catch (ParseException e) {
            return fail("出生日期格式有误");
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", 60001 + st.list("lightQuestions").size());
        q.addProperty("userId", r.num("userId", -1));
        q.addProperty("orderId", orderId);
        q.addProperty("brief", brief == null ? "" : brief);
        q.addProperty("age", age);
        q.addProperty("sex", r.num("sex", -1));
        q.addProperty("createTime", System.currentTimeMillis());
        q.addProperty("status", 0);
        st.list("lightQuestions").add(q);
        JsonObject o = reply(true, "提交成功");
        o.add("question", q.deepCopy());
        // the chat's endpoints (ChatEndpoints) find the same row by questionId
        q.addProperty("questionId", num(q, "id"));
        st.list("chatQuestions").add(q);
        return o;
    }

    private static JsonObject newOrder(Store st, long userId, String kind, long amount) {
        long id = 7001;
        for (JsonElement e : st.list("consultOrders")) id = Math.max(id, num(e.getAsJsonObject(), "id") + 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userId", userId);
        o.addProperty("kind", kind);
        o.addProperty("amount", amount);
        o.addProperty("paid", 0);
        o.addProperty("enPay", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        st.list("consultOrders").add(o);
        return o;
    }

    /** A pay order for WeChat: it needs paying (isPay 1); the prepay values only name the order. */
    private static JsonObject payReply(JsonObject order) {
        JsonObject o = reply(true, "");
        o.addProperty("isPay", 1);
        o.addProperty("orderId", num(order, "id"));
        JsonObject d = new JsonObject();
        // The app id and partner id are fixed placeholder values here, unlike a WeChat Pay prepay
        // reply, which carries the merchant's registered app id and merchant number.
        d.addProperty("appid", "YOUR_WECHAT_APP_ID");
        // The nonce is derived from the order id, so the same order always gives the same noncestr
        // (order 7001 gives 7001 × 7919 = 55,440,919, sent in hex), unlike WeChat Pay, where
        // noncestr is a fresh random string for each request.
        d.addProperty("noncestr", Long.toHexString(num(order, "id") * 7919));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("partnerid", "1900000000");
        d.addProperty("prepayid", "wx-prepay-" + num(order, "id"));
        // The sign is the fixed text "unsigned", unlike WeChat Pay, where sign is a signature
        // computed over appid, partnerid, prepayid, package, noncestr and timestamp.
        d.addProperty("sign", "unsigned");
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("data", d.toString());
        return o;
    }

    /** Bookings of data.json's list, the consult seed's details merged in once. */
    static List<JsonObject> bookings(Store st) {
        JsonArray list = st.list("bookings");
        if (!st.data.has("bookingSeedsMerged")) {
            st.data.addProperty("bookingSeedsMerged", true);
            for (JsonElement e : st.list("bookingSeeds")) {
                JsonObject seed = e.getAsJsonObject().deepCopy();
                long start;
                if (seed.has("minuteOffset")) {
                    start = System.currentTimeMillis() + num(seed, "minuteOffset") * 60_000L;
                } else {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, (int) num(seed, "dayOffset"));
                    String[] hm = str(seed, "time").split(":");
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    start = c.getTimeInMillis();
                }
                seed.addProperty("consultDate", start);
                seed.addProperty("endTime", start + HOUR);
                seed.addProperty("createTime", start - 3 * DAY);
                JsonObject found = null;
                for (JsonElement b : list) {
                    if (num(b.getAsJsonObject(), "id") == num(seed, "id")) found = b.getAsJsonObject();
                }
                if (found == null) {
                    list.add(seed);
                } else {
                    for (String k : seed.keySet()) if (!found.has(k)) found.add(k, seed.get(k));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject();
            // A phone or face-to-face consult whose time has passed waits for the user to confirm it.
            if ("booked".equals(str(b, "state")) && num(b, "bookType") != 2 && b.has("endTime")
                    && System.currentTimeMillis() > num(b, "endTime")) b.addProperty("state", "toBeConfirmed");
            out.add(b);
        }
        return out;
    }

    private static JsonObject booking(Store st, long id) {
        for (JsonObject b : bookings(st)) if (num(b, "id") == id) return b;
        return null;
    }

    /** A booking in SeriousConsultingBean's fields. */
    private static JsonObject consulting(Store st, JsonObject b) {
        JsonObject c = st.find("counsellors", "id", num(b, "consultId"));
        JsonObject o = new JsonObject();
        String state = str(b, "state");
        int status = "cancelled".equals(state) || num(b, "cancelled") == 1 ? 2 : "finished".equals(state) ? 3
                : "unpaid".equals(state) ? 4 : "expired".equals(state) ? 5 : 1;
        o.addProperty("bookId", num(b, "id"));
        o.addProperty("status", status);
        for (String k : new String[]{"consultId", "bookType", "consultDate", "endTime", "createTime", "typeId", "evaluate", "consultFinished", "questionId"}) {
            o.addProperty(k, num(b, k));
        }
        o.addProperty("brief", str(b, "brief"));
        o.addProperty("consultName", str(c, "realName"));
        o.addProperty("logo", str(c, "logo"));
        o.addProperty("mobile", str(c, "mobile"));
        o.addProperty("huanxin", str(c, "huanxin"));
        return o;
    }

    /** Every slot of a counsellor's schedule, status 2 where a live booking holds it. */
    private static List<JsonObject> slots(Store st, long consultId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = st.find("scheduleTemplates", "consultId", consultId);
        if (t == null) return out;
        for (JsonElement day : t.getAsJsonArray("days")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, day.getAsInt());
            JsonArray times = t.getAsJsonArray("times");
            for (int i = 0; i < times.size(); i++) {
                JsonObject slot = new JsonObject();
                int id = (int) (consultId * 10000 + day.getAsInt() * 100 + i);
                slot.addProperty("id", id);
                slot.addProperty("consultId", consultId);
                slot.addProperty("workDate", date().format(c.getTime()));
                slot.addProperty("workTime", times.get(i).getAsString());
                boolean taken = false;
                for (JsonObject b : bookings(st)) {
                    taken |= num(b, "scheduleId") == id && !"cancelled".equals(str(b, "state")) && !"expired".equals(str(b, "state"));
                }
                slot.addProperty("status", taken ? 2 : 1);
                out.add(slot);
            }
        }
        return out;
    }

    /** The free slot a booking asks for, checked against the date it sends; null if none. */
    private static JsonObject freeSlot(Store st, BackendServer.Req r, long consultId) {
        String when = String.valueOf(r.str("consultDate")).trim().replaceAll("\\s+", " ");
        for (JsonObject slot : slots(st, consultId)) {
            if (num(slot, "id") == r.num("scheduleId", -1) && num(slot, "status") != 2
                    && when.startsWith(str(slot, "workDate") + " " + str(slot, "workTime"))) return slot;
        }
        return null;
    }

    private static long startOf(JsonObject slot) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(str(slot, "workDate") + " " + str(slot, "workTime")).getTime();
    }

    private static JsonObject book(Store st, BackendServer.Req r, boolean enterprisePays) throws ParseException {
        JsonObject product = st.find("consultProducts", "consultProductId", r.num("consultProductId", -1));
        if (product == null) return fail("服务不存在");
        if (num(product, "isSwitch") == 2) return fail("咨询师暂停接单");
        JsonObject cfg = st.find("consultServiceConfigs", "enId", r.num("enterpriseId", -1));
        if (enterprisePays && (cfg == null || num(cfg, "isenpay") != 1 || num(product, "enterpriseUsable") != 1)) return fail("该服务不在企业支付范围内");
        JsonObject slot = freeSlot(st, r, num(product, "consultId"));
        if (slot == null) return fail("请选择有效的预约时间");
        JsonObject order = newOrder(st, r.num("userId", -1), "book", num(product, "amount"));
        order.addProperty("consultProductId", num(product, "consultProductId"));
        order.addProperty("enPay", enterprisePays ? 1 : 0);
        JsonObject b = new JsonObject();
        long id = 9001;
        for (JsonObject old : bookings(st)) id = Math.max(id, num(old, "id") + 1);
        b.addProperty("id", id);
        b.addProperty("userId", r.num("userId", -1));
        b.addProperty("state", enterprisePays ? "booked" : "unpaid");
        b.addProperty("consultId", num(product, "consultId"));
        b.addProperty("consultProductId", num(product, "consultProductId"));
        b.addProperty("bookType", num(product, "productType"));
        b.addProperty("scheduleId", num(slot, "id"));
        b.addProperty("consultDate", startOf(slot));
        b.addProperty("endTime", startOf(slot) + HOUR);
        b.addProperty("createTime", System.currentTimeMillis());
        for (String k : new String[]{"brief", "mobile", "sex", "birth", "typeId"}) b.add(k, r.json.get(k));
        b.addProperty("orderId", num(order, "id"));
        order.addProperty("bookId", id);
        st.list("bookings").add(b);
        JsonObject o = reply(true, "预约成功");
        o.addProperty("orderId", num(order, "id"));
        o.addProperty("bookId", id);
        return o;
    }

    private static JsonObject rebook(Store st, BackendServer.Req r) throws ParseException {
        JsonObject b = booking(st, r.num("bookId", -1));
        if (b == null || num(b, "userId") != r.num("userId", -2)) return fail("预约不存在");
        if (!"expired".equals(str(b, "state"))) return fail("该服务不能重新预约");
        JsonObject slot = freeSlot(st, r, num(b, "consultId"));
        if (slot == null) return fail("请选择有效的预约时间");
        b.addProperty("state", "booked");
        b.remove("cancelled");
        b.addProperty("scheduleId", num(slot, "id"));
        b.addProperty("consultDate", startOf(slot));
        b.addProperty("endTime", startOf(slot) + HOUR);
        for (String k : new String[]{"brief", "mobile", "sex", "birth", "typeId"}) if (r.json.has(k)) b.add(k, r.json.get(k));
        return reply(true, "预约成功");
    }

    private static JsonObject evaluation(Store st, BackendServer.Req r, long consultId) {
        for (String k : new String[]{"overall", "consultAttitude", "consultAdvice"}) {
            long v = r.num(k, 0);
            if (v < 1 || v > 5) return fail("请为每一项打分");
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", 401 + st.list("consultEvaluations").size());
        v.addProperty("consultId", consultId);
        String mobile = String.valueOf(r.str("mobile"));
        v.addProperty("userMobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        v.addProperty("content", r.str("content"));
        for (String k : new String[]{"overall", "consultAttitude", "consultAdvice"}) v.addProperty(k, r.num(k, 0));
        v.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(System.currentTimeMillis()));
        v.addProperty("status", 1);
        st.list("consultEvaluations").add(v);
        return reply(true, "评价成功");
    }

    /** Paid orders (by the user or the enterprise) of one kind, newest first, in MyOrderBean's fields. */
    private static JsonObject orders(Store st, BackendServer.Req r, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("consultOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") != r.num("userId", -1) || !kind.equals(str(o, "kind"))) continue;
            if (num(o, "paid") != 1 && num(o, "enPay") != 1) continue;
            JsonObject p = st.find("consultProducts", "consultProductId", num(o, "consultProductId"));
            JsonObject c = p == null ? null : st.find("counsellors", "id", num(p, "consultId"));
            JsonObject m = new JsonObject();
            m.addProperty("name", c == null ? "心事轻聊" : str(c, "realName"));
            m.addProperty("consultType", p == null ? "在线咨询" : str(p, "productName"));
            m.addProperty("createTime", num(o, "createTime"));
            m.addProperty("realPay", String.valueOf(num(o, "enPay") == 1 ? 0 : num(o, "amount")));
            found.add(m);
        }
        found.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        JsonObject o = reply(true, "");
        o.addProperty("totalCount", found.size());
        o.add("data", page(found, (int) r.num("pageNumber", 1)));
        return o;
    }

    private static JsonObject fellow(Store st, long userId, long consultId) {
        for (JsonElement e : st.list("fellows")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "userId") == userId && num(f, "consultId") == consultId) return f;
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(all.size(), page * PAGE); i++) out.add(all.get(i));
        return out;
    }

    private static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static long count(JsonArray list, Predicate<JsonObject> p) {
        return filter(list, p).size();
    }

    private static boolean has(JsonArray list, long value) {
        return list != null && list.contains(new JsonPrimitive(value));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static SimpleDateFormat date() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
}
