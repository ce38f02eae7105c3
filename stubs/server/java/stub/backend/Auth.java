// Backend stand-in (not the product's server): accounts, SMS codes, tokens and the profile.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/** A1–A14: sign-up, sign-in, WeChat, password, mobile and profile. */
final class Auth extends Domain {

    private static final Random RANDOM = new Random();

    Auth(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.open("POST app/send/mobile/check", this::check);
        r.open("POST app/send/code/send-out", this::sendCode);
        r.open("POST app/send/code/check", this::verifyCode);
        r.open("POST app/user/register", this::register);
        r.open("POST app/user/login", this::login);
        r.open("POST app/user/Oauth/check", this::oauthCheck);
        r.open("POST app/user/password/get-back", this::getBack);
        r.add("POST app/user/password/reset", this::resetPassword);
        r.add("POST app/user/mobile/reset", this::resetMobile);
        r.add("POST app/user/info", q -> body(q.user, false));
        r.add("PUT app/user/reset", this::updateProfile);
        r.add("POST app/user/quit", q -> {
            s.tokens.remove(q.token);
            return ok("退出成功");
        });
        r.add("POST app/user/bind", this::bindWechat);
        r.add("POST app/user/unbinding", q -> {
            for (String k : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                q.user.put(k, "");
            }
            return ok("解绑成功");
        });
    }

    /** The user by mobile, or null. */
    JSONObject byMobile(String mobile) {
        for (JSONObject u : s.users.values()) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates an account (also used for seed accounts). */
    JSONObject createUser(String mobile, String password) {
        JSONObject u = new JSONObject(true);
        u.put("uuid", State.id());
        u.put("mobile", mobile);
        u.put("password", hash(password));
        u.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        for (String k : new String[]{"avatar", "relation", "province", "city", "area", "nickname", "openid",
                "unionid", "headimgurl", "vip_name", "vip_end_time", "inviter"}) {
            u.put(k, "");
        }
        u.put("type", "1");
        u.put("is_pin_money", "0");
        u.put("pin_money_rate", s.def("pin_money_rate", "10"));
        u.put("invite_code", Long.toString(60466176L + RANDOM.nextInt(1000000000), 36).toUpperCase());
        u.put("invite_num", "0");
        u.put("create_time", State.now());
        s.users.put(u.getString("uuid"), u);
        return u;
    }

    /** UserResponseBody {"user_info":…,"token":…}; a new token when {@code withToken}. */
    JSONObject body(JSONObject u, boolean withToken) {
        JSONObject info = pick(u, "uuid", "mobile", "name", "avatar", "relation", "province", "city", "area",
                "nickname", "type", "vip_name", "vip_end_time", "is_pin_money", "pin_money_rate", "invite_code",
                "invite_num");
        info.put("avatar", url(u.getString("avatar")));
        int[] unread = s.unread(u.getString("uuid"));
        info.put("is_icon", unread[0] + unread[1] > 0 ? "1" : "0");
        JSONObject o = new JSONObject(true);
        o.put("user_info", info);
        if (withToken) {
            String access = State.id();
            s.tokens.put(access, u.getString("uuid"));
            JSONObject t = new JSONObject(true);
            t.put("access_token", access);
            t.put("refresh_token", State.id());
            t.put("expires_in", "2592000");
            o.put("token", t);
        }
        return o;
    }

    /** BaseResponse {"info": UserResponseBody with a new token}. */
    private JSONObject signedIn(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("info", body(u, true));
        return o;
    }

    private static String mobile(Req r) {
        String m = r.p("mobile");
        if (!m.matches("1\\d{10}")) {
            throw ApiError.refused("手机号不正确");
        }
        return m;
    }

    /** Checks an SMS code; a used code is removed when {@code consume}. */
    private void checkCode(String mobile, String type, String code, boolean consume) {
        String want = s.codes.get(mobile + "|" + type);
        if (want == null || !want.equals(code)) {
            throw ApiError.refused("验证码错误");
        }
        if (consume) {
            s.codes.remove(mobile + "|" + type);
        }
    }

    private static ApiError registered() {
        return new ApiError(422, 12000, "该手机号已注册");
    }

    private Object check(Req r) {
        JSONObject o = new JSONObject();
        o.put("status", byMobile(mobile(r)) == null ? "0" : "1");
        return o;
    }

    private Object sendCode(Req r) {
        String mobile = mobile(r);
        String type = r.p("sms_type");
        boolean known = byMobile(mobile) != null;
        if ("pass".equals(type) && known) {
            throw registered();
        } else if ("getback".equals(type) && !known) {
            throw ApiError.refused("该手机号未注册");
        } else if ("reset".equals(type) && known) {
            throw ApiError.refused("该手机号已被使用");
        } else if (!type.matches("pass|oauth|getback|reset|unbinding")) {
            throw ApiError.refused("短信类型错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(mobile + "|" + type, code);
        s.lastCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (" + type + "): " + code);
        return ok("验证码已发送");
    }

    private Object verifyCode(Req r) {
        String mobile = mobile(r);
        String type = r.p("sms_type");
        checkCode(mobile, type, r.p("code"), false);
        JSONObject u = byMobile(mobile);
        JSONObject o = ok("验证成功");
        if ("pass".equals(type) && u != null) {
            throw registered();
        } else if ("getback".equals(type) && u == null) {
            throw ApiError.refused("该手机号未注册");
        } else if ("oauth".equals(type) && u != null) {
            if (!u.getString("openid").isEmpty()) {
                throw new ApiError(422, 10013, "该手机号已绑定微信");
            }
            JSONObject wx = s.oauth.remove(r.p("oauth_uuid"));
            if (wx == null) {
                throw ApiError.refused("微信授权已失效，请重新授权");
            }
            u.putAll(wx);
            s.codes.remove(mobile + "|" + type);
            o.put("scalar", "绑定成功");
            o.put("info", body(u, true));
        }
        return o;
    }

    private Object register(Req r) {
        String mobile = mobile(r);
        String type = r.p("sms_type").isEmpty() ? "pass" : r.p("sms_type");
        String password = r.need("password", "请输入密码");
        if (byMobile(mobile) != null) {
            throw registered();
        }
        JSONObject inviter = null;
        if (!r.p("invite_code").isEmpty()) {
            for (JSONObject u : s.users.values()) {
                inviter = r.p("invite_code").equalsIgnoreCase(u.getString("invite_code")) ? u : inviter;
            }
            if (inviter == null) {
                throw ApiError.refused("邀请码不存在");
            }
        }
        JSONObject wx = null;
        if ("oauth".equals(type) && (wx = s.oauth.get(r.p("oauth_uuid"))) == null) {
            throw ApiError.refused("微信授权已失效，请重新授权");
        }
        checkCode(mobile, type, r.p("code"), true);
        JSONObject u = createUser(mobile, password);
        if (wx != null) {
            s.oauth.remove(r.p("oauth_uuid"));
            u.putAll(wx);
        }
        if (inviter != null) {
            Extras.invited(s, inviter, u);
        }
        return signedIn(u);
    }

    private Object login(Req r) {
        JSONObject u = byMobile(mobile(r));
        if (u == null) {
            throw ApiError.refused("该手机号未注册");
        }
        if (!hash(r.p("password")).equals(u.getString("password"))) {
            throw ApiError.refused("手机号或密码错误");
        }
        return signedIn(u);
    }

    private Object oauthCheck(Req r) {
        String openid = r.need("openid", "微信授权失败");
        JSONObject o = new JSONObject();
        for (JSONObject u : s.users.values()) {
            if (openid.equals(u.getString("openid"))) {
                o.put("oauth_uuid", "");
                o.put("info", body(u, true));
                return o;
            }
        }
        JSONObject wx = new JSONObject();
        wx.put("openid", openid);
        wx.put("unionid", r.p("unionid"));
        wx.put("nickname", r.p("nickname"));
        wx.put("headimgurl", r.p("headimgurl"));
        String id = State.id();
        s.oauth.put(id, wx);
        o.put("oauth_uuid", id);
        return o;
    }

    private Object getBack(Req r) {
        String mobile = mobile(r);
        JSONObject u = byMobile(mobile);
        if (u == null) {
            throw ApiError.refused("该手机号未注册");
        }
        String password = r.need("password", "请输入密码");
        checkCode(mobile, "getback", r.p("code"), true);
        u.put("password", hash(password));
        return signedIn(u);
    }

    private Object resetPassword(Req r) {
        if (!hash(r.p("password")).equals(r.user.getString("password"))) {
            throw ApiError.refused("原密码错误");
        }
        r.user.put("password", hash(r.need("new_password", "请输入新密码")));
        return ok("密码修改成功");
    }

    private Object resetMobile(Req r) {
        String mobile = mobile(r);
        if (byMobile(mobile) != null) {
            throw ApiError.refused("该手机号已被使用");
        }
        checkCode(mobile, "reset", r.p("code"), true);
        r.user.put("mobile", mobile);
        return ok("手机号修改成功");
    }

    private Object updateProfile(Req r) {
        for (String k : new String[]{"name", "avatar", "relation", "province", "city", "area"}) {
            if (!r.p(k).isEmpty()) {
                r.user.put(k, r.p(k));
            }
        }
        return ok("修改成功");
    }

    private Object bindWechat(Req r) {
        String openid = r.need("openid", "微信授权失败");
        for (JSONObject u : s.users.values()) {
            if (openid.equals(u.getString("openid")) && u != r.user) {
                throw ApiError.refused("该微信已绑定其他账号");
            }
        }
        for (String k : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
            r.user.put(k, r.p(k));
        }
        return ok("绑定成功");
    }
}
