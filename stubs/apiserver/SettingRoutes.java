// Replacement API server (not the real service): setting switches, alipay accounts, the app update and the older /member login of ac/.
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;
import static apiserver.GoodsRoutes.nz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SettingRoutes {
    private static final State s = ApiServer.state;

    static void register() {
        for (String family : State.RIGHTS.keySet()) {
            Map<String, String> rights = State.RIGHTS.get(family);
            on("/app/setting/" + family + "/statuslist", r -> {
                State.Account a = r.user();
                List<Object> l = new ArrayList<>();
                for (Map.Entry<String, String> e : rights.entrySet()) {
                    l.add(map("rightid", e.getKey(), "rightname", e.getValue(), "rightstatus", a.settings.getOrDefault(family + ":" + e.getKey(), "1")));
                }
                return ok(l);
            });
            for (String status : new String[]{"1", "0"}) {
                on("/app/setting/" + family + (status.equals("1") ? "/enable" : "/disable"), r -> {
                    State.Account a = r.user();
                    String id = r.need("rightid");
                    if (!rights.containsKey(id)) throw new ApiServer.Fail("20404", "没有该设置项");
                    a.settings.put(family + ":" + id, status);
                    return ok(status.equals("1") ? "已开启" : "已关闭", null);
                });
            }
        }
        on("/app/member/alipay/getaccount", r -> ok(r.user().alipay));
        on("/app/member/alipay/save", r -> {
            State.Account a = r.user();
            String account = r.need("account"), name = r.need("alipayname"), id = r.p("id");
            Map<String, String> found = null;
            for (Map<String, String> m : a.alipay) if (m.get("id").equals(id)) found = m;
            if (found == null) {
                found = new java.util.LinkedHashMap<>();
                found.put("id", s.nextId());
                a.alipay.add(found);
            }
            found.put("alipayname", name);
            found.put("account", account);
            return ok("绑定成功", map("insertId", found.get("id")));
        });
        on("/app/client/update", r -> ok(map("note", s.apkNote, "url", s.apk.url(), "version", s.apkVersion, "md5", s.apkMd5)));
        // The web-resource zip when it is newer than the version the app uses (compared as the app compares them), else no data.
        on("/app/client/resource", r -> {
            String version = r.p("version");
            return ok(version == null || s.resVersion.compareTo(version) > 0
                    ? map("note", s.resNote, "url", s.resZip.url(), "version", s.resVersion, "md5", s.resMd5) : null);
        });

        // ac/LoginRegisterActivity: phone, then phone and code; a new number is registered by the login.
        on("/member/sendsms", r -> {
            String mobile = phone(r);
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            return ok("验证码已发送", map("smscode", code, "mobile", mobile, "isnewer", s.byMobile(mobile) == null ? "1" : "0"));
        });
        on("/member/login", r -> {
            String mobile = phone(r);
            if (!r.need("code", "smscode").equals(s.smsCodes.get(mobile))) throw new ApiServer.Fail("21201", "验证码错误");
            State.Account a = s.byMobile(mobile);
            if (a == null) a = s.addAccount(mobile, null, null);
            r.login(a);
            Map<String, Object> account = map("username", nz(a.username), "avatar", nz(a.avatar), "mobile", a.mobile, "email", "",
                    "uid", a.uid, "nickname", nz(a.nickname), "mobilevalidate", "1", "emailvalidate", "0",
                    "lastlogintime", a.lastLoginTime, "registertime", a.registerTime);
            return ok("登录成功", map("completion", a.completion(), "account", account, "rongcloud", map("token", a.token())));
        });
    }

    private static String phone(Req r) throws ApiServer.Fail {
        String m = r.need("phone", "mobile");
        if (!m.matches("1\\d{10}")) throw new ApiServer.Fail("21001", "手机号格式不正确");
        return m;
    }
}
