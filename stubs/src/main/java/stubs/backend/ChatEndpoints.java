// Backend stand-in endpoints for chat with a counsellor (consult info, the question's state, message counts,
// call status; ConsultEndpoints takes the question and its evaluation), and the server's side of the IM: a
// counsellor's reply and a close command handed to the Hyphenate stand-in (EMChatManager.receive). See BackendServer.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.reply;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/getConsultInfoById", r -> {
            // ConsultByIdResponse maps the whole reply (not "data") onto DoctorInfoBean.
            JsonObject c = st.find("chatConsultants", "id", r.num("consultId", -1));
            if (c == null) c = st.find("counsellors", "id", r.num("consultId", -1)); // a booked counsellor's chat
            if (c == null) return fail("咨询师不存在");
            JsonObject o = c.deepCopy();
            o.addProperty("status", true);
            o.addProperty("msg", "");
            return o;
        });

        s.route("/returnQuestionAndEvaluate", r -> {
            // QuestionEvaluateResponse keeps the raw reply; ChatActivity reads status, serverTime and data.
            JsonObject q = question(st, r.num("questionId", -1));
            if (q == null || num(q, "userId") != r.num("userId", -1)) return fail("问题不存在");
            JsonObject d = new JsonObject();
            d.addProperty("isEvaluate", num(q, "evaluate") == 1);
            d.addProperty("isTurn", false);
            if (q.has("replyTime")) {
                d.addProperty("consultDate", num(q, "replyTime"));
                d.addProperty("consultId", num(q, "consultId"));
                d.addProperty("huanxin", str(st.find("chatConsultants", "id", num(q, "consultId")), "huanxin"));
            }
            d.addProperty("closeType", num(q, "closeType"));
            JsonObject o = ok("", d);
            o.addProperty("serverTime", System.currentTimeMillis());
            return o;
        });

        s.route("/userQuestionTimes", r -> {
            JsonObject q = question(st, r.num("questionId", -1));
            if (q == null) return fail("问题不存在");
            q.addProperty("times", r.num("times", 0));
            return reply(true, "");
        });

        s.route("/saveConsultOperate", r -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"userId", "bookId", "consultId", "status"}) o.addProperty(k, r.str(k));
            st.list("chatCallStatus").add(o);
            return reply(true, "");
        });
    }

    /** A question as the chat reads it: ConsultEndpoints' light-consult question rows are kept here too. */
    private static JsonObject question(Store st, long id) {
        return st.find("chatQuestions", "questionId", id);
    }

    /**
     * The question's counsellor (the first free one takes it on the first reply) answers with a text: the
     * server records the reply time and hands the message to the IM stand-in, as the IM server would.
     */
    public static void counsellorReplies(long questionId, String text) {
        EMMessage m;
        synchronized (BackendServer.start().store) {
            Store st = BackendServer.start().store;
            JsonObject q = question(st, questionId);
            if (q == null) throw new IllegalArgumentException("no question " + questionId);
            if (!q.has("consultId")) {
                q.addProperty("consultId", num(st.list("chatConsultants").get(0).getAsJsonObject(), "id"));
                q.addProperty("replyTime", System.currentTimeMillis());
            }
            JsonObject c = st.find("chatConsultants", "id", num(q, "consultId"));
            m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            m.addBody(new EMTextMessageBody(text));
            m.setFrom(str(c, "huanxin"));
            m.setAttribute("source", "1");
            m.setAttribute("questionType", "0");
            try {
                JSONObject qa = new JSONObject();
                qa.put("questionId", String.valueOf(questionId));
                qa.put("beginTime", String.valueOf(num(q, "replyTime")));
                qa.put("createTime", String.valueOf(num(q, "createTime")));
                qa.put("age", String.valueOf(num(q, "age")));
                qa.put("sex", String.valueOf(num(q, "sex")));
                qa.put("brief", str(q, "brief"));
                qa.put("isSayHi", "0");
                m.setAttribute("question", qa);
                JSONObject ca = new JSONObject();
                ca.put("consultId", String.valueOf(num(c, "id")));
                ca.put("consultName", str(c, "realName"));
                ca.put("consultLogo", str(c, "logo"));
                m.setAttribute("consultInfo", ca);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        EMClient.getInstance().chatManager().receive(m);
    }

    /** The counsellor ends the question: the server closes it and sends the close command (type 2). */
    public static void counsellorCloses(long questionId) {
        synchronized (BackendServer.start().store) {
            JsonObject q = question(BackendServer.start().store, questionId);
            if (q == null) throw new IllegalArgumentException("no question " + questionId);
            q.addProperty("closeType", 5);
        }
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new EMCmdMessageBody("cmd"));
        m.setAttribute("type", "2");
        m.setAttribute("questionId", String.valueOf(questionId));
        EMClient.getInstance().chatManager().receive(m);
    }

    /**
     * A notice of the organisation (source 3). Message types 5 and 21 ask for a dialog and carry title,
     * content and end time in the "body" attribute; other types carry their text as the message.
     */
    public static void organisationNotice(int msgType, String title, String content, long endTime) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.setFrom("admin");
        m.setAttribute("source", "3");
        m.setAttribute("msgType", String.valueOf(msgType));
        try {
            JSONObject body = new JSONObject();
            body.put("title", title);
            body.put("content", content);
            body.put("endTime", endTime);
            m.setAttribute("body", body);
            m.setAttribute("em_apns_ext", new JSONObject().put("aps", new JSONObject().put("alert", title)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        EMClient.getInstance().chatManager().receive(m);
    }
}
