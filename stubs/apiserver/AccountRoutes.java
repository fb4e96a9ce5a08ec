// Replacement API server (not the real service): login, account binding, profile and main-screen endpoints.
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
    private static final State s = ApiServer.state;

    static void register() {
        on("/app/member/sendsms", r -> {
            String mobile = mobile(r);
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            return ok("验证码已发送", map("smscode", code, "mobile", mobile, "isnewer", s.byMobile(mobile) == null ? "1" : "0"));
        });
        on("/app/member/sendsound", r -> {
            String mobile = mobile(r);
            s.smsCodes.computeIfAbsent(mobile, m -> String.format("%06d", s.random.nextInt(1000000)));
            return ok("语音验证码已发送", null);
        });
        on("/app/member/smslogin", r -> {
            String mobile = mobile(r);
            if (!r.need("smscode", "code").equals(s.smsCodes.get(mobile))) throw new ApiServer.Fail("21201", "验证码错误");
            State.Account a = s.byMobile(mobile);
            if (a == null) return ok(map("sign", sign(mobile, null), "completion", "0"));
            r.login(a);
            return ok("登录成功", loginData(a, null));
        });
        on("/app/member/passportlogin", r -> {
            State.Account a = s.byUsername(r.need("username", "artist_name"));
            if (a == null || !r.need("passwd", "password").equals(a.passwd)) throw new ApiServer.Fail("21101", "艺名或密码错误");
            if (a.mobile == null) return ok("请绑定手机", loginData(a, sign(null, a.uid)));
            r.login(a);
            return ok("登录成功", loginData(a, null));
        });
        on("/app/member/bindpassport", r -> {
            String mobile = mobile(r);
            State.Pending p = s.signs.get(r.need("sign"));
            if (p == null || !mobile.equals(p.mobile)) throw new ApiServer.Fail("21212", "签名无效，请重新登录");
            State.Account a = s.byUsername(r.need("username", "artist_name"));
            if (a == null || !r.need("passwd", "password").equals(a.passwd)) throw new ApiServer.Fail("21210", "艺名或密码错误");
            if (a.mobile != null || s.byMobile(mobile) != null) throw new ApiServer.Fail("21211", "该账号已绑定其他手机");
            return bound(r, a, mobile);
        });
        on("/app/member/bindmobile", r -> {
            String mobile = mobile(r);
            State.Pending p = s.signs.get(r.need("sign"));
            State.Account a = s.accounts.get(r.need("uid"));
            if (p == null || a == null || !a.uid.equals(p.uid)) throw new ApiServer.Fail("21212", "签名无效，请重新登录");
            if (!r.need("smscode", "code").equals(s.smsCodes.get(mobile))) throw new ApiServer.Fail("21210", "验证码错误");
            if (s.byMobile(mobile) != null) throw new ApiServer.Fail("21211", "该手机号已绑定其他账号");
            return bound(r, a, mobile);
        });
        on("/app/member/register", r -> {
            String mobile = mobile(r);
            State.Pending p = s.signs.get(r.need("sign"));
            if (p == null || !mobile.equals(p.mobile)) throw new ApiServer.Fail("21212", "签名无效，请重新登录");
            if (s.byMobile(mobile) != null) throw new ApiServer.Fail("21211", "该手机号已注册");
            return bound(r, s.addAccount(mobile, null, null), mobile);
        });

        on("/app/userinfo/get", r -> {
            State.Account me = r.user();
            String other = r.p("othersuid");
            State.Account a = other == null ? me : s.accounts.get(other);
            if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
            List<Object> ids = new ArrayList<>(), hobbies = new ArrayList<>();
            for (String id : a.identity) ids.add(map("identityid", id, "identityname", State.IDENTITIES.get(id), "ordpos", String.valueOf(ids.size() + 1)));
            for (String id : a.hobby) hobbies.add(map("ordpos", String.valueOf(hobbies.size() + 1), "hobbyid", id, "hobbyname", State.HOBBIES.get(id)));
            Map<String, Object> account = map("nickname", nz(a.nickname), "vocation", nz(a.vocation),
                    "gender", "1".equals(a.gender) ? "男" : "2".equals(a.gender) ? "女" : "", "address", nz(a.address),
                    "birthday", nz(a.birthday), "signature", nz(a.signature), "height", nz(a.height), "completion", a.completion(),
                    "name", nz(a.name), "mobile", nz(a.mobile), "avatar", nz(a.avatar), "width", nz(a.width),
                    "isfriend", me.friends.contains(a.uid) ? "1" : "0", "timeline", a.registerTime, "uid", a.uid,
                    "identity", ids, "hobby", hobbies);
            return ok(map("account", account, "hobbylist", list(State.HOBBIES, "hobby"), "identitylist", list(State.IDENTITIES, "identity"),
                    "evderenUserName", nz(a.username)));
        });
        on("/app/userinfo/getidentity", r -> ok(list(State.IDENTITIES, "identity")));
        on("/app/userinfo/gethobby", r -> ok(list(State.HOBBIES, "hobby")));
        on("/app/userinfo/edit", r -> {
            State.Account a = r.user();
            String nickname = r.p("nickname");
            if (r.params.containsKey("nickname") && nickname == null) throw new ApiServer.Fail("20001", "昵称不能为空");
            if (nickname != null) a.nickname = nickname;
            if (r.params.containsKey("signature")) a.signature = r.p("signature");
            if (r.params.containsKey("name")) a.name = r.p("name");
            if (r.params.containsKey("address")) a.address = r.p("address");
            if (r.params.containsKey("vocation")) a.vocation = r.p("vocation");
            if (r.params.containsKey("birthday")) a.birthday = r.p("birthday");
            if (r.params.containsKey("gender")) a.gender = r.p("gender");
            pick(r.all("identity[]"), State.IDENTITIES, a.identity);
            pick(r.all("hobby[]"), State.HOBBIES, a.hobby);
            State.Upload file = r.file("files");
            if (file != null) a.setAvatar(file);
            return ok("修改成功", map("account", map("avatar", nz(a.avatar), "nickname", nz(a.nickname), "uid", a.uid)));
        });

        on("/app/serv/index", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> m : s.services) {
                if (m.get("adpos").equals(r.p("adpos"))) rows.add(map("href", m.get("href"), "imgSrc", m.get("imgSrc"), "title", m.get("title")));
            }
            return ok(rows);
        });
        on("/app/commentpraise/commentpraieunreadcount", r -> {
            State.Account a = r.user();
            return ok(map("unreadcount", a.unreadComments, "unconnect", a.unconnected));
        });
    }

    /** The mobile parameter, which must be an 11-digit number starting with 1. */
    private static String mobile(Req r) throws ApiServer.Fail {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new ApiServer.Fail("21001", "手机号格式不正确");
        return m;
    }

    private static String sign(String mobile, String uid) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        s.signs.put(sign, new State.Pending(mobile, uid));
        return sign;
    }

    /** End of a bind or register step: the account gets the mobile, the sign is used up, the session opens. */
    private static Object bound(Req r, State.Account a, String mobile) {
        a.mobile = mobile;
        s.signs.remove(r.p("sign"));
        r.login(a);
        return ok("绑定成功", loginData(a, null));
    }

    /** MemberPassPortLoginData; a non-null sign means the bind step is still due, so no IM token yet. */
    private static Map<String, Object> loginData(State.Account a, String sign) {
        Map<String, Object> account = map("username", nz(a.username), "avatar", nz(a.avatar), "mobile", nz(a.mobile), "email", "",
                "uid", a.uid, "nickname", nz(a.nickname), "mobilevalidate", a.mobile == null ? "0" : "1", "emailvalidate", "0",
                "lastLoginTime", nz(a.lastLoginTime), "registerTime", a.registerTime);
        return map("sign", sign, "completion", a.completion(), "account", account, "rongcloud", sign == null ? map("token", a.token()) : null);
    }

    private static List<Object> list(Map<String, String> names, String kind) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : names.entrySet()) l.add(map(kind + "id", e.getKey(), kind + "name", e.getValue()));
        return l;
    }

    /** Replaces the chosen ids with the known ones among the sent values, when any were sent. */
    private static void pick(List<String> sent, Map<String, String> known, List<String> chosen) {
        if (sent.isEmpty()) return;
        chosen.clear();
        for (String id : sent) if (known.containsKey(id) && !chosen.contains(id)) chosen.add(id);
    }

    private static String nz(String v) { return v == null ? "" : v; }
}
