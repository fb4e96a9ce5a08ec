// Replacement API server (not the real service): feeds (with the list pages' relay calls), comments, praise and comment/praise messages.
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;
import static apiserver.GoodsRoutes.PAGE;
import static apiserver.GoodsRoutes.num;
import static apiserver.GoodsRoutes.nz;
import static apiserver.GoodsRoutes.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FeedRoutes {
    private static final State s = ApiServer.state;

    static void register() {
        on("/app/feed/add", r -> {
            State.Account a = r.user();
            String message = r.p("message");
            List<State.Upload> pics = GoodsRoutes.pics(r.all("pic[]"));
            if (message == null && pics.isEmpty()) throw new ApiServer.Fail("20001", "请输入内容或添加图片");
            s.addFeed(a.uid, nz(message), pics);
            return ok("发布成功", null);
        });
        on("/app/feed/delete", r -> {
            State.Account a = r.user();
            State.Feed f = feed(r.need("feedid"));
            if (!f.uid.equals(a.uid)) throw new ApiServer.Fail("20403", "只能删除自己的动态");
            s.removeFeed(f.id);
            return ok("删除成功", null);
        });
        on("/app/feed/detail", r -> ok(detail(feed(r.need("feedid")), r.user())));
        // The asset pages feed_list.html (type 0 all, 1 mine and friends', 2 about goods, 4 others') and myfeed_list.html (uid) call these through the bridge relay.
        on("/app/feed/list", r -> {
            State.Account a = r.user();
            String type = nz(r.p("type"));
            List<Object> rows = new ArrayList<>();
            for (State.Feed f : s.feeds.values()) {
                boolean near = f.uid.equals(a.uid) || a.friends.contains(f.uid);
                if (type.equals("1") && !near || type.equals("2") && f.goodscode == null || type.equals("4") && near) continue;
                rows.add(0, feedRow(f));
            }
            return ok(page(rows, num(r.p("p"), 1), PAGE, false));
        });
        on("/app/feed/mylist", r -> {
            State.Account me = r.user();
            String uid = r.p("uid") != null ? r.p("uid") : me.uid;
            List<Object> rows = new ArrayList<>();
            for (State.Feed f : s.feeds.values()) if (f.uid.equals(uid)) rows.add(0, feedRow(f));
            return ok(page(rows, num(r.p("p"), 1), PAGE, false));
        });

        on("/app/comment/feedlist", r -> {
            r.user();
            State.Feed f = feed(r.need("feedid"));
            List<Object> rows = new ArrayList<>();
            for (State.Comment c : s.comments.values()) {
                if (!c.feedid.equals(f.id)) continue;
                State.Account a = s.accounts.get(c.uid);
                rows.add(map("feedid", f.id, "context", c.text, "username", name(a), "nowusername", name(a), "avatar", nz(a.avatar),
                        "timeline", c.time, "relaynum", String.valueOf(c.relays), "commentid", c.id, "parentid", c.parentid,
                        "fromid", c.uid, "toid", c.toid, "isdel", "0"));
            }
            Map<String, Object> data = page(rows, num(r.p("p"), 1), PAGE, false);
            data.put("pages", Integer.parseInt((String) data.get("pages")));
            return ok(data);
        });
        on("/app/comment/addfeed", r -> comment(r, feed(r.need("feedid")), null));
        on("/app/comment/addcomment", r -> {
            State.Comment parent = s.comments.get(r.need("parentid"));
            if (parent == null) throw new ApiServer.Fail("20404", "评论不存在");
            return comment(r, feed(parent.feedid), parent);
        });
        on("/app/comment/delete", r -> {
            State.Account a = r.user();
            State.Comment c = s.comments.get(r.need("commentid"));
            if (c == null) throw new ApiServer.Fail("20404", "评论不存在");
            if (!c.uid.equals(a.uid) && !feed(c.feedid).uid.equals(a.uid)) throw new ApiServer.Fail("20403", "不能删除他人的评论");
            s.comments.remove(c.id);
            return ok("删除成功", null);
        });

        on("/app/praise/list", r -> {
            State.Account me = r.user();
            State.Feed f = feed(r.need("feedid"));
            List<Object> rows = new ArrayList<>();
            for (State.Praise p : s.praises.values()) {
                if (p.feedid.equals(f.id) && !p.uid.equals(me.uid)) rows.add(0, map("fromid", p.uid, "feedid", f.id, "praiseid", p.id, "avatar", nz(s.accounts.get(p.uid).avatar)));
            }
            // 50 a page: ten rows of five avatars fill the screen, so the list can scroll on to the next page
            Map<String, Object> data = page(rows, num(r.p("page", "p"), 1), 50, false);
            data.put("ispraise", praise(f, me) == null ? "0" : "1");
            data.put("uiddata", map("avatar", nz(me.avatar), "uid", me.uid));
            return ok(data);
        });
        on("/app/praise/add", r -> {
            State.Account me = r.user();
            State.Feed f = feed(r.need("feedid"));
            if (praise(f, me) != null) throw new ApiServer.Fail("20409", "已经赞过了");
            s.addPraise(f, me.uid);
            return ok("点赞成功", null);
        });
        on("/app/praise/cancel", r -> {
            State.Account me = r.user();
            State.Praise p = praise(feed(r.need("feedid")), me);
            if (p == null) throw new ApiServer.Fail("20404", "还没有赞过");
            s.praises.remove(p.id);
            return ok("已取消赞", null);
        });
        on("/app/commentpraise/receivedlist", r -> messages(r, true));
        on("/app/commentpraise/releasedlist", r -> messages(r, false));

        on("/app/auction/goods/sendfeed", r -> {
            State.Account me = r.user();
            String code = r.p("goodscode", "goodcode", "worksid", "goodid");
            State.Work w = code == null ? null : s.works.get(code);
            if (code != null && w == null) throw new ApiServer.Fail("20404", "作品不存在");
            String message = r.p("message", "content");
            if (w == null && message == null) throw new ApiServer.Fail("20001", "缺少参数 goodscode");
            State.Feed f = s.addFeed(me.uid, message != null ? message : w.name, w == null ? List.of() : w.pics.subList(0, 1));
            if (w != null) f.goodscode = w.code;
            return ok("已发布到动态", null);
        });
        on("/app/feed/shareuser", r -> {
            State.Account me = r.user();
            State.Account a = s.accounts.get(r.need("targetuid"));
            if (a == null) throw new ApiServer.Fail("20404", "用户不存在");
            s.addFeed(me.uid, "推荐用户：" + name(a), List.of()).shareuid = a.uid;
            return ok("名片已分享", null);
        });
    }

    static State.Feed feed(String id) throws ApiServer.Fail {
        State.Feed f = s.feeds.get(id);
        if (f == null) throw new ApiServer.Fail("20404", "动态不存在");
        return f;
    }

    static String name(State.Account a) { return a.nickname != null ? a.nickname : a.mobile != null ? a.mobile : a.uid; }

    private static State.Praise praise(State.Feed f, State.Account a) {
        for (State.Praise p : s.praises.values()) if (p.feedid.equals(f.id) && p.uid.equals(a.uid)) return p;
        return null;
    }

    /** addfeed / addcomment: isfeed "1" also posts the comment as the user's feed. */
    private static Object comment(Req r, State.Feed f, State.Comment parent) throws ApiServer.Fail {
        State.Account me = r.user();
        String text = r.need("comment");
        State.Comment c = s.addComment(f, me.uid, parent, text);
        if ("1".equals(r.p("isfeed"))) {
            s.addFeed(me.uid, text, List.of());
            c.relays++;
        }
        return ok("评论成功", null);
    }

    /** Rows {feedid,username,message,timeline} of the feed list pages. */
    private static Map<String, Object> feedRow(State.Feed f) {
        return map("feedid", f.id, "username", name(s.accounts.get(f.uid)), "message", f.message, "timeline", GoodsRoutes.date(f.time));
    }

    /** The HTML fragment FeedDetailActivity puts between its header and footer; its links call bridge handlers by data-handler. */
    private static String detail(State.Feed f, State.Account me) {
        State.Account a = s.accounts.get(f.uid);
        int praises = 0;
        for (State.Praise p : s.praises.values()) if (p.feedid.equals(f.id)) praises++;
        StringBuilder h = new StringBuilder("<div class=\"feed\"><a class=\"user\" data-handler=\"AppGoToUserCallback\" data-json='")
                .append(json(map("uid", a.uid, "name", name(a)))).append("'><img class=\"avatar\" src=\"").append(esc(nz(a.avatar)))
                .append("\" width=\"40\" height=\"40\"> ").append(esc(name(a))).append("</a><p class=\"text\">").append(esc(f.message)).append("</p>");
        for (State.Upload u : f.pics) h.append("<img class=\"pic\" src=\"").append(esc(u.url())).append("\">");
        h.append("<p class=\"time\">").append(GoodsRoutes.date(f.time)).append("</p><a class=\"praise\" data-handler=\"AppGoToFeedPraiseListCallback\" data-json='")
                .append(json(map("feedid", f.id, "feedname", f.message))).append("'>").append(praises).append("人赞过</a>");
        if (f.uid.equals(me.uid)) {
            h.append(" <a class=\"delete\" data-handler=\"showAlertFromeDelegateFeed\" data-json='").append(json(map("mes", "确定删除这条动态吗？")))
                    .append("'>删除</a>");
        }
        return h.append("</div>").toString();
    }

    private static String json(Object o) { return esc(ApiServer.gson.toJson(o)); }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** DynamicMessageResult: newest first below cpid (0 = from the top), 10 a page; received = others' comments and praises on my feeds and replies to me. */
    private static Object messages(Req r, boolean received) throws ApiServer.Fail {
        State.Account me = r.user();
        int below = num(r.p("cpid"), 0);
        List<Map<String, Object>> all = new ArrayList<>();
        for (State.Comment c : s.comments.values()) {
            if (received ? !c.uid.equals(me.uid) && c.toid.equals(me.uid) : c.uid.equals(me.uid)) all.add(message(c.id, "0", c.feedid, c.uid, c.text, c.time, me));
        }
        for (State.Praise p : s.praises.values()) {
            State.Feed f = s.feeds.get(p.feedid);
            if (received ? !p.uid.equals(me.uid) && f.uid.equals(me.uid) : p.uid.equals(me.uid)) all.add(message(p.id, "1", p.feedid, p.uid, "", p.time, me));
        }
        all.sort((x, y) -> Integer.parseInt((String) y.get("cpid")) - Integer.parseInt((String) x.get("cpid")));
        all.removeIf(m -> below > 0 && Integer.parseInt((String) m.get("cpid")) >= below);
        List<Object> rows = new ArrayList<>(all.subList(0, Math.min(PAGE, all.size())));
        if (received && below == 0) me.unreadComments = 0;
        String last = rows.isEmpty() ? String.valueOf(below) : (String) ((Map<?, ?>) rows.get(rows.size() - 1)).get("cpid");
        return ok(map("rows", rows, "hasmore", all.size() > PAGE ? "1" : "0", "cpid", last));
    }

    private static Map<String, Object> message(String cpid, String type, String feedid, String uid, String content, String time, State.Account me) {
        State.Feed f = s.feeds.get(feedid);
        State.Account a = s.accounts.get(uid);
        return map("userid", f.uid, "feedid", feedid, "messagetype", type, "isowner", uid.equals(me.uid) ? "1" : "0",
                "tailimagepath", f.pics.isEmpty() ? "" : f.pics.get(0).url(), "nickname", name(a), "tailtext", f.message,
                "avatar", nz(a.avatar), "timeline", time, "content", content, "cpid", cpid, "resourceid", cpid, "ownerid", uid);
    }
}
