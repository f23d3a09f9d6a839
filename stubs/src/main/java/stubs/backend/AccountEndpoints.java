// Backend stand-in endpoints for account and settings (register, password, company binding, profile basics, settings, about, feedback, push). See BackendServer.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.reply;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    /** Purposes of an SMS code, as /v3_6/verifyCodeIsTrue's "type" names them. */
    private static final int REGISTER = 1, RESET = 2;

    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        Store st = s.store;

        // Image code: a new captcha (replacing the one whose token is sent); the image shows its digits.
        s.route("/returnImageCode", r -> {
            if (r.str("token") != null) remove(st, "captchas", "token", r.str("token"));
            String code = String.format("%04d", RANDOM.nextInt(10000));
            JsonObject c = new JsonObject();
            c.addProperty("token", UUID.randomUUID().toString());
            c.addProperty("code", code);
            st.list("captchas").add(c);
            JsonObject o = reply(true, "");
            o.addProperty("token", str(c, "token"));
            o.addProperty("base64Img", digitsPng(code));
            return o;
        });

        // SMS code for registering: the image code must match its token, the number must be new.
        s.route("/returnVerifyCode", r -> {
            JsonObject c = st.find("captchas", "token", r.str("token"));
            if (c == null || !str(c, "code").equalsIgnoreCase(String.valueOf(r.str("verifyCode")).trim())) {
                return fail("图形验证码错误");
            }
            remove(st, "captchas", "token", r.str("token"));
            if (st.userByMobile(r.str("mobile")) != null) return fail("该手机号已注册");
            sendSms(st, r.str("mobile"), REGISTER);
            return reply(true, "验证码已发送");
        });

        // SMS code for a forgotten password: the number must belong to a user.
        s.route("/enReturnBackPwdCode", r -> {
            if (st.userByMobile(r.str("mobile")) == null) return fail("该手机号尚未注册");
            sendSms(st, r.str("mobile"), RESET);
            return reply(true, "验证码已发送");
        });

        s.route("/v3_6/verifyCodeIsTrue", r -> {
            JsonObject sms = sms(st, r.str("mobile"), (int) r.num("type", -1));
            if (sms == null || !str(sms, "code").equals(r.str("verifyCode"))) return fail("验证码错误");
            sms.addProperty("verified", true);
            return reply(true, "验证成功");
        });

        s.route("/v3_6/register", r -> {
            String mobile = r.str("mobile");
            JsonObject sms = sms(st, mobile, REGISTER);
            if (sms == null || !sms.has("verified")) return fail("请先验证手机号");
            if (st.userByMobile(mobile) != null) return fail("该手机号已注册");
            if (r.str("password") == null || r.str("password").isEmpty()) return fail("请设置密码");
            long id = 1000;
            for (JsonElement e : st.list("users")) id = Math.max(id, num(e.getAsJsonObject(), "userId"));
            id++;
            JsonObject u = new JsonObject();
            u.addProperty("userId", id);
            u.addProperty("mobile", mobile);
            u.addProperty("password", r.str("password"));
            u.addProperty("enterpriseId", 0);
            u.addProperty("departmentId", 0);
            u.addProperty("huanxin", "ylxl" + id);
            u.addProperty("alias", "ylxl" + id);
            u.addProperty("status", 1);
            u.addProperty("state", 0);
            JsonObject info = new JsonObject();
            info.addProperty("mobile", mobile);
            info.addProperty("logo", "");
            info.addProperty("secrecy", 0);
            u.add("userInfo", info);
            st.list("users").add(u);
            st.list("smsCodes").remove(sms);
            return reply(true, "注册成功");
        });

        s.route("/v3_6/alterPwdByCode", r -> {
            JsonObject u = st.userByMobile(r.str("mobile"));
            JsonObject sms = sms(st, r.str("mobile"), RESET);
            if (u == null) return fail("该手机号尚未注册");
            if (sms == null || !sms.has("verified")) return fail("请先验证手机号");
            u.addProperty("password", r.str("password"));
            st.list("smsCodes").remove(sms);
            return reply(true, "密码已重置");
        });

        s.route("/enAlterPwd", r -> {
            JsonObject u = st.userByMobile(r.str("mobile"));
            if (u == null) return fail("用户不存在");
            if (!str(u, "password").equals(r.str("oldPwd"))) return fail("旧密码错误");
            u.addProperty("password", r.str("newPwd"));
            return reply(true, "修改成功");
        });

        // Company binding: each lookup answers a CompanyInfoForBinding for the user to confirm.
        s.route("/v3_10/perfectInfoByCardOrJobNumForNewV", r -> {
            String number = String.valueOf(r.str("cardorjobnum")).trim();
            for (JsonElement e : st.list("staff")) {
                JsonObject p = e.getAsJsonObject();
                if (number.equals(str(p, "jobNumber")) || number.equalsIgnoreCase(str(p, "idCard"))) {
                    JsonObject d = companyInfo(st, num(p, "enterpriseId"), num(p, "depid"), num(p, "groupId"));
                    d.addProperty("enuserid", str(p, "enuserid"));
                    d.addProperty("enusername", str(p, "name"));
                    d.addProperty("name", str(p, "name"));
                    d.addProperty("position", str(p, "position"));
                    d.addProperty("cardid", num(p, "cardid"));
                    return ok("", d);
                }
            }
            return fail("未找到该员工编号或身份证号");
        });

        s.route("/v3_10/perfectInfoByDepIdForInput", r -> {
            JsonObject c = st.find("bindCodes", "code", String.valueOf(r.str("input")).trim());
            return c == null ? fail("企业码不存在") : ok("", companyInfo(st, num(c, "enterpriseId"), num(c, "depid"), num(c, "groupId")));
        });

        s.route("/v3_10/perfectInfoByDepIdForNewV", r -> {
            JsonObject c = st.find("bindCodes", "code", r.str("code"));
            if (c == null || num(c, "depid") != r.num("depid", -1)) return fail("二维码已失效");
            return ok("", companyInfo(st, num(c, "enterpriseId"), num(c, "depid"), r.num("groupId", num(c, "groupId"))));
        });

        s.route("/v3_11/perfectInfoForTry", r -> {
            if (st.user(r.num("userid", -1)) == null) return fail("用户不存在");
            JsonObject t = st.data.getAsJsonObject("trialDepartment");
            return ok("", companyInfo(st, num(t, "enterpriseId"), num(t, "depid"), num(t, "groupId")));
        });

        s.route("/savePerfectInfoForNewV", r -> {
            JsonObject u = st.user(r.num("userid", -1));
            if (u == null) return fail("用户不存在");
            long depid = r.num("depid", -1);
            JsonObject en = enterpriseOf(st, depid);
            if (en == null) return fail("请选择部门");
            u.addProperty("enterpriseId", num(en, "id"));
            u.addProperty("departmentId", depid);
            if (r.str("enuserid") != null) u.addProperty("enuserid", r.str("enuserid"));
            if (r.str("groupId") != null) u.addProperty("groupId", r.num("groupId", 0));
            JsonObject info = u.getAsJsonObject("userInfo");
            if (r.str("name") != null) info.addProperty("name", r.str("name"));
            if (r.str("position") != null) info.addProperty("position", r.str("position"));
            return reply(true, "绑定成功");
        });
        // Profile basics (/v3_6/saveUserInfo) and feedback are answered by MediaEndpoints and HomeEndpoints.
    }

    private static void remove(Store st, String list, String field, String value) {
        for (Iterator<JsonElement> it = st.list(list).iterator(); it.hasNext(); ) {
            if (value.equals(str(it.next().getAsJsonObject(), field))) it.remove();
        }
    }

    /** A new six-digit code for the number and purpose, replacing an earlier one. */
    private static void sendSms(Store st, String mobile, int type) {
        JsonObject old = sms(st, mobile, type);
        if (old != null) st.list("smsCodes").remove(old);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        st.list("smsCodes").add(sms);
    }

    private static JsonObject sms(Store st, String mobile, int type) {
        for (JsonElement e : st.list("smsCodes")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(mobile).equals(str(o, "mobile")) && num(o, "type") == type) return o;
        }
        return null;
    }

    private static JsonObject enterpriseOf(Store st, long depid) {
        for (JsonElement e : st.list("enterprises")) {
            JsonObject en = e.getAsJsonObject();
            if (!en.has("departments")) continue;
            for (JsonElement d : en.getAsJsonArray("departments")) {
                if (num(d.getAsJsonObject(), "id") == depid) return en;
            }
        }
        return null;
    }

    /** CompanyInfoForBinding of a department: company, department and the binding flags. */
    private static JsonObject companyInfo(Store st, long enterpriseId, long depid, long groupId) {
        JsonObject en = st.find("enterprises", "id", enterpriseId);
        JsonObject d = new JsonObject();
        d.addProperty("companyid", enterpriseId);
        d.addProperty("company", str(en, "name"));
        d.addProperty("depid", depid);
        if (en != null) {
            for (JsonElement e : en.getAsJsonArray("departments")) {
                if (num(e.getAsJsonObject(), "id") == depid) d.addProperty("department", str(e.getAsJsonObject(), "name"));
            }
        }
        d.addProperty("groupId", groupId);
        d.addProperty("openAuth", en != null && en.has("openAuth") ? num(en, "openAuth") : 0);
        return d;
    }

    /** 3x5 dot shapes of the digits 0-9, one row of three bits a digit each. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The code drawn as a small PNG, Base64-encoded as /returnImageCode answers it. */
    private static String digitsPng(String code) throws Exception {
        int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF0F0F0);
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((rows[row] >> (2 - col) & 1) == 0) continue;
                    for (int y = 0; y < scale; y++) for (int x = 0; x < scale; x++) {
                        img.setRGB((1 + i * 4 + col) * scale + x, (1 + row) * scale + y, 0x2060C0);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
