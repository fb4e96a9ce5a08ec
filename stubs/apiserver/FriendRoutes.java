// Replacement API server (not the real service): friends, letter-grouped contact lists, the uploaded address book, user pictures and user sharing.
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;
import static apiserver.FeedRoutes.name;
import static apiserver.GoodsRoutes.nz;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class FriendRoutes {
    private static final State s = ApiServer.state;

    static void register() {
        on("/app/member/connect/friendList", r -> {
            State.Account me = r.user();
            List<Map<String, Object>> l = new ArrayList<>();
            for (String uid : me.friends) l.add(friend(me, s.accounts.get(uid)));
            return ok(l.isEmpty() ? null : letters(l)); // no friends: no "data" (the app then offers the phone book)
        });
        on("/app/member/connect/adressList", r -> {
            State.Account me = r.user();
            List<Map<String, Object>> l = book(me, me.book, new HashSet<>());
            return ok(l.isEmpty() ? null : letters(l));
        });
        // mobile: numbers as the app sends them (a list, or a {"number":"name"} object); without other numbers than the
        // user's own, the uploaded book is matched. Friends not in it follow.
        on("/app/member/connect/list", r -> {
            State.Account me = r.user();
            Map<String, String> numbers = numbers(nz(r.p("mobile")), me);
            Set<String> seen = new HashSet<>();
            List<Map<String, Object>> l = book(me, numbers.isEmpty() ? me.book : numbers, seen);
            for (String uid : me.friends) if (!seen.contains(uid)) l.add(friend(me, s.accounts.get(uid)));
            return ok(letters(l));
        });
        on("/app/friend/add", r -> {
            State.Account me = r.user(), a = other(r);
            if (me.friends.contains(a.uid)) throw new ApiServer.Fail("20409", "你们已经是好友了");
            if (me.requests.contains(a.uid)) {
                s.befriend(me, a);
                return ok("已添加为好友", null);
            }
            s.request(me, a);
            return ok("好友请求已发送", null);
        });
        on("/app/friend/confirm", r -> {
            State.Account me = r.user(), a = other(r);
            if (!me.requests.contains(a.uid)) throw new ApiServer.Fail("20404", "好友请求不存在");
            s.befriend(me, a);
            return ok("已同意好友请求", null);
        });
        on("/app/friend/delete", r -> {
            State.Account me = r.user(), a = other(r);
            if (!me.friends.contains(a.uid)) throw new ApiServer.Fail("20404", "对方不是你的好友");
            me.friends.remove(a.uid);
            a.friends.remove(me.uid);
            return ok("已删除好友", null);
        });
        // Sent to api.seller-app.example with only the new or changed entries: they are merged into the user's book.
        on("/app/friend/uploadAddressBook", r -> {
            State.Account a = s.accounts.get(r.need("uid"));
            if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
            Map<String, String> book;
            try {
                book = ApiServer.gson.fromJson(r.need("mobile"), new TypeToken<LinkedHashMap<String, String>>() { }.getType());
            } catch (Exception e) {
                throw new ApiServer.Fail("20001", "通讯录格式不正确");
            }
            a.book.putAll(book);
            return ok("通讯录导入成功", null);
        });
        on("/app/userinfo/userpictures", r -> {
            r.user();
            State.Account a = s.accounts.get(r.need("othersuid"));
            if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
            return ok(map("timestamp", System.currentTimeMillis(), "nickname", name(a), "uid", a.uid, "avatar", nz(a.avatar)));
        });
        on("/app/share/getuserdata", r -> {
            r.user();
            State.Account a = s.accounts.get(r.need("uid"));
            if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
            return ok(GoodsRoutes.share(name(a), nz(a.signature), "http://api.example/user?uid=" + a.uid, nz(a.avatar)));
        });
    }

    private static State.Account other(Req r) throws ApiServer.Fail {
        State.Account a = s.accounts.get(r.need("targetuid"));
        if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
        if (a == r.user()) throw new ApiServer.Fail("20002", "不能对自己操作");
        return a;
    }

    /** Digits only, without a leading 86 country code. */
    private static String norm(String number) {
        String d = number.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    private static Map<String, String> numbers(String sent, State.Account me) {
        Map<String, String> m = new LinkedHashMap<>();
        if (sent.trim().startsWith("{")) {
            try {
                m.putAll(ApiServer.gson.fromJson(sent, new TypeToken<LinkedHashMap<String, String>>() { }.getType()));
            } catch (Exception ignored) { }
        } else {
            for (String n : sent.split("[,;|\\[\\]\"\\n]+")) if (!norm(n).isEmpty()) m.put(n.trim(), "");
        }
        m.keySet().removeIf(n -> me.mobile != null && norm(n).equals(me.mobile));
        return m;
    }

    /** Book entries: "1" a friend, "4" a member to add, "3" someone to invite by SMS; seen collects the members found. */
    private static List<Map<String, Object>> book(State.Account me, Map<String, String> numbers, Set<String> seen) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, String> e : numbers.entrySet()) {
            State.Account a = s.byMobile(norm(e.getKey()));
            if (a == me || a != null && !seen.add(a.uid)) continue;
            String nick = a != null && a.nickname != null ? a.nickname : e.getValue().isEmpty() ? e.getKey() : e.getValue();
            String type = a == null ? "3" : me.friends.contains(a.uid) ? "1" : "4";
            l.add(contact(me, a, nick, e.getKey(), type, a == null ? "邀请加入" : type.equals("1") ? "已是好友" : "通讯录好友"));
        }
        return l;
    }

    /** A friend: "1" when the friend is in the user's book, else "2". */
    private static Map<String, Object> friend(State.Account me, State.Account a) {
        boolean inBook = false;
        for (String n : me.book.keySet()) inBook |= a.mobile != null && norm(n).equals(a.mobile);
        return contact(me, a, name(a), nz(a.mobile), inBook ? "1" : "2", inBook ? "通讯录好友" : "好友");
    }

    /** contact = {uid,nickname,avatar,mobile,type,typename,bookstr}; bookstr is the Base64 SMS invitation. */
    private static Map<String, Object> contact(State.Account me, State.Account a, String nickname, String mobile, String type, String typename) {
        String invite = name(me) + "邀请你使用Seller，下载地址：" + (s.apk == null ? ApiServer.FILE_BASE : s.apk.url());
        return map("uid", a == null ? "" : a.uid, "nickname", nickname, "avatar", a == null ? "" : nz(a.avatar), "mobile", mobile,
                "type", type, "typename", typename, "bookstr", Base64.getEncoder().encodeToString(invite.getBytes(StandardCharsets.UTF_8)));
    }

    /** {"A":[...],...,"Z":[...],"#":[...]} by the nickname's first letter (A-Z, else "#"). */
    private static Map<String, Object> letters(List<Map<String, Object>> contacts) {
        Map<String, List<Object>> groups = new TreeMap<>((x, y) -> x.equals("#") ? (y.equals("#") ? 0 : 1) : y.equals("#") ? -1 : x.compareTo(y));
        for (Map<String, Object> c : contacts) {
            String nick = (String) c.get("nickname");
            char first = nick.isEmpty() ? '#' : Character.toUpperCase(nick.charAt(0));
            groups.computeIfAbsent(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", k -> new ArrayList<>()).add(c);
        }
        return new LinkedHashMap<>(groups);
    }
}
