// Replacement API server (not the real service): uploads, catalog, works, specials, organisations, sending, delivery lists, follows and goods/special sharing.
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsRoutes {
    private static final State s = ApiServer.state;
    /** Fields of works/add and works/edit that are not catalog attributes. */
    private static final Set<String> WORK_FIELDS = Set.of("goodcode", "goodsname", "description", "evaluateprice", "classid", "pic[]", "deletepic[]");
    static final int PAGE = 10;

    static void register() {
        on("/app/auction/upload/do", r -> {
            r.user();
            State.Upload u = r.file("file");
            if (u == null) throw new ApiServer.Fail("20001", "请选择图片");
            return ok("上传成功", map("id", u.id, "url", u.url()));
        });
        on("/app/catalog/list", r -> ok(catalog()));
        on("/app/works/add", r -> {
            State.Account a = r.user();
            String name = r.need("goodsname"), classid = r.need("classid");
            className(classid);
            List<State.Upload> pics = pics(r.all("pic[]"));
            if (pics.isEmpty()) throw new ApiServer.Fail("20001", "请上传作品图片");
            State.Work w = s.addWork(a.uid, name, nz(r.p("description")), nz(r.p("evaluateprice")), classid, pics);
            attrs(r, w);
            return ok("添加成功", map("goodcode", w.code));
        });
        on("/app/works/edit", r -> {
            State.Work w = own(r, r.need("goodcode"));
            String classid = r.p("classid");
            if (classid != null) className(classid);
            List<String> delete = r.all("deletepic[]");
            List<State.Upload> left = new ArrayList<>();
            for (State.Upload u : w.pics) if (!delete.contains(u.id)) left.add(u);
            for (State.Upload u : pics(r.all("pic[]"))) if (!left.contains(u)) left.add(u);
            if (left.isEmpty()) throw new ApiServer.Fail("20001", "请上传作品图片");
            w.pics.clear();
            w.pics.addAll(left);
            if (classid != null) w.classid = classid;
            if (r.p("goodsname") != null) w.name = r.p("goodsname");
            if (r.params.containsKey("description")) w.description = nz(r.p("description"));
            if (r.params.containsKey("evaluateprice")) w.price = nz(r.p("evaluateprice"));
            attrs(r, w);
            return ok("修改成功", map("goodcode", w.code));
        });
        on("/app/works/view", r -> {
            r.user();
            State.Work w = work(r.need("goodscode"));
            List<Object> pics = new ArrayList<>();
            for (State.Upload u : w.pics) pics.add(map("goodspic", u.url(), "picid", u.id, "goodscode", w.code, "height", h(u), "width", wd(u)));
            Map<String, Object> info = map("evaluateprice", w.price, "userid", w.uid, "goodsname", w.name, "goodscode", w.code,
                    "classid", w.classid, "classname", s.catalog.get(w.classid), "description", w.description);
            return ok(map("goodinfo", info, "goodpic", pics, "classarray", catalog()));
        });
        on("/app/works/delete", r -> {
            State.Work w = own(r, r.need("workcode", "goodcode"));
            s.works.remove(w.code);
            s.sent.removeIf(x -> x.goodscode.equals(w.code));
            return ok("删除成功", null);
        });
        on("/member/myworks", r -> {
            State.Account a = r.user();
            List<Object> rows = new ArrayList<>();
            for (State.Work w : s.works.values()) if (w.uid.equals(a.uid)) rows.add(0, workRow(w));
            return ok(page(rows, num(r.p("p"), 1), PAGE, true));
        });
        on("/member/myselling", r -> {
            State.Account a = r.user();
            List<Object> rows = new ArrayList<>();
            for (State.Sent x : sent(a, "sale")) {
                State.Work w = s.works.get(x.goodscode);
                State.Special sp = s.specials.get(x.target);
                Map<String, Object> m = workRow(w);
                m.putAll(map("specialcode", sp.code, "specialname", sp.name, "goodscode_old", w.code, "message", "", "iscollect", "0",
                        "orderlink", "", "viewcount", String.valueOf(sp.views), "rmbprice", w.price, "timeline", date(x.time),
                        "type", x.sold ? 1 : 0, "allowstatus", x.status));
                rows.add(m);
            }
            return ok(page(rows, num(r.p("p"), 1), PAGE, false));
        });

        on("/app/sale/special/list", r -> specialList(r, "sale"));
        on("/app/auction/special/list", r -> specialList(r, "auction"));
        on("/app/auction/organ/list", r -> {
            r.user();
            String q = r.p("organname");
            List<Object> rows = new ArrayList<>();
            for (State.Organ o : s.organs.values()) {
                if (q != null && !o.name.contains(q) && !o.simplename.contains(q)) continue;
                rows.add(map("organcode", o.code, "simplename", o.simplename, "description", o.description, "logophoto", o.logo.url(),
                        "logofolder", ApiServer.FILE_BASE, "isauthentic", "1", "province", o.province, "name", o.name));
            }
            return ok(page(rows, num(r.p("p"), 1), PAGE, false));
        });
        on("/app/mysent/sent", r -> {
            List<State.Work> goods = mine(r);
            List<String> specials = r.all("specialcodes[]"), organs = r.all("organcodes[]");
            if (specials.isEmpty() && organs.isEmpty()) throw new ApiServer.Fail("20001", "请选择专场或机构");
            for (String c : specials) special(c, "auction");
            for (String c : organs) if (!s.organs.containsKey(c)) throw new ApiServer.Fail("20404", "机构不存在");
            for (State.Work w : goods) {
                for (String c : specials) s.send(w, "auction", c);
                for (String c : organs) s.send(w, "organ", c);
            }
            return ok("寄送成功", null);
        });
        on("/app/sale/special/send", r -> {
            List<State.Work> goods = mine(r);
            List<String> specials = r.all("specialcodes[]");
            if (specials.isEmpty()) throw new ApiServer.Fail("20001", "请选择专场");
            for (String c : specials) special(c, "sale");
            for (State.Work w : goods) for (String c : specials) s.send(w, "sale", c);
            return ok("发布成功", null);
        });
        on("/app/mysent/organ", r -> delivery(r, "organ"));
        on("/app/mysent/auction/", r -> delivery(r, "auction"));
        on("/app/mysent/sale", r -> delivery(r, "sale"));

        on("/app/focus/focuson/list", r -> {
            State.Account a = r.user();
            String type = r.p("specialtype");
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : a.focus.entrySet()) {
                String[] k = e.getKey().split(":", 2);
                State.Special sp = s.specials.get(k[1]);
                if (sp == null || type != null && !type.equals(k[0])) continue;
                State.Organ o = s.organs.get(sp.organcode);
                rows.add(0, map("userid", a.uid, "specialcode", sp.code, "specialname", sp.name, "title", o == null ? sp.mark : o.name,
                        "specialtype", k[0], "begintime", sp.begin, "endtime", sp.end, "timeline", e.getValue(), "isdel", "0"));
            }
            return ok(page(rows, num(r.p("page", "p"), 1), PAGE, false));
        });
        on("/app/focus/focuson/cancel", r -> {
            State.Account a = r.user();
            if (a.focus.remove(r.need("specialtype") + ":" + r.need("specialcode")) == null) throw new ApiServer.Fail("20404", "未关注该专场");
            return ok("已取消关注", null);
        });

        on("/app/share/getsalegoodsdata", r -> goodsShare(r, "sale"));
        on("/app/share/getauctiongoodsdata", r -> goodsShare(r, "auction"));
        on("/app/share/getsalespecialdata", r -> specialShare(r, "sale"));
        on("/app/share/getauctionspecialdata", r -> specialShare(r, "auction"));
    }

    /** One page of rows with total, pages and hasmore, as ints or as strings (the model decides). */
    static Map<String, Object> page(List<?> all, int p, int size, boolean ints) {
        int total = all.size(), pages = (total + size - 1) / size;
        p = Math.max(p, 1);
        List<Object> rows = new ArrayList<>(all.subList(Math.min(total, (p - 1) * size), Math.min(total, p * size)));
        int more = p < pages ? 1 : 0;
        return ints ? map("rows", rows, "total", total, "pages", pages, "hasmore", more)
                : map("rows", rows, "total", String.valueOf(total), "pages", String.valueOf(pages), "hasmore", String.valueOf(more));
    }

    static int num(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    /** Known uploads among the sent picture ids, in the order sent. */
    static List<State.Upload> pics(List<String> ids) throws ApiServer.Fail {
        List<State.Upload> l = new ArrayList<>();
        for (String id : ids) {
            if (id == null || id.isEmpty()) continue;
            State.Upload u = s.files.get(id);
            if (u == null) throw new ApiServer.Fail("20404", "图片不存在");
            if (!l.contains(u)) l.add(u);
        }
        return l;
    }

    static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
    }

    static String nz(String v) { return v == null ? "" : v; }

    static String wd(State.Upload u) { return String.valueOf(u.width > 0 ? u.width : 400); }

    static String h(State.Upload u) { return String.valueOf(u.height > 0 ? u.height : 400); }

    private static List<Object> catalog() {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : s.catalog.entrySet()) {
            l.add(map("classid", e.getKey(), "classname", e.getValue(), "ordpos", l.size() + 1, "isdel", 0, "attrlink", s.attrLink(e.getKey())));
        }
        return l;
    }

    private static String className(String classid) throws ApiServer.Fail {
        String n = s.catalog.get(classid);
        if (n == null) throw new ApiServer.Fail("20404", "分类不存在");
        return n;
    }

    /** Catalog attribute fields of the request replace the work's when any were sent. */
    private static void attrs(Req r, State.Work w) {
        Map<String, Object> sent = map();
        for (String k : r.params.keySet()) if (!WORK_FIELDS.contains(k)) sent.put(k, nz(r.p(k)));
        if (sent.isEmpty()) return;
        w.attrs.clear();
        for (Map.Entry<String, Object> e : sent.entrySet()) w.attrs.put(e.getKey(), (String) e.getValue());
    }

    private static State.Work work(String code) throws ApiServer.Fail {
        State.Work w = s.works.get(code);
        if (w == null) throw new ApiServer.Fail("20404", "作品不存在");
        return w;
    }

    private static State.Work own(Req r, String code) throws ApiServer.Fail {
        State.Account a = r.user();
        State.Work w = work(code);
        if (!w.uid.equals(a.uid)) throw new ApiServer.Fail("20403", "不是你的作品");
        return w;
    }

    /** The goodcodes[] of a send: at least one, each the user's own. */
    private static List<State.Work> mine(Req r) throws ApiServer.Fail {
        List<State.Work> l = new ArrayList<>();
        for (String c : r.all("goodcodes[]")) if (!c.isEmpty()) l.add(own(r, c));
        if (l.isEmpty()) throw new ApiServer.Fail("20001", "请选择作品");
        return l;
    }

    private static State.Special special(String code, String type) throws ApiServer.Fail {
        State.Special sp = s.specials.get(code);
        if (sp == null || !sp.type.equals(type)) throw new ApiServer.Fail("20404", "专场不存在");
        return sp;
    }

    /** The user's sends of one kind, newest first. */
    private static List<State.Sent> sent(State.Account a, String kind) {
        List<State.Sent> l = new ArrayList<>();
        for (State.Sent x : s.sent) if (x.kind.equals(kind) && a.uid.equals(s.works.get(x.goodscode).uid)) l.add(x);
        Collections.reverse(l);
        return l;
    }

    /** WaterFallBean; the other goods rows add their fields to it. */
    private static Map<String, Object> workRow(State.Work w) {
        State.Upload u = w.pics.get(0);
        return map("goodscode", w.code, "height", h(u), "evaluateprice", w.price, "isdel", "0", "saletype", w.saletype, "width", wd(u),
                "classid", w.classid, "userid", w.uid, "goodspic", u.url(), "timeline", w.time, "description", w.description,
                "goodsnum", "1", "goodsname", w.name);
    }

    private static Object specialList(Req r, String type) throws ApiServer.Fail {
        r.user();
        String q = r.p("specialname");
        List<Object> rows = new ArrayList<>();
        for (State.Special sp : s.specials.values()) {
            if (!sp.type.equals(type) || q != null && !sp.name.contains(q)) continue;
            rows.add(map("width", wd(sp.cover), "organcode", sp.organcode, "collectbegintime", sp.begin, "coverpic", sp.cover.url(),
                    "specialmark", sp.mark, "specialcode", sp.code, "specialname", sp.name, "collectendtime", sp.end,
                    "viewcount", String.valueOf(sp.views), "height", h(sp.cover)));
        }
        return ok(page(rows, num(r.p("p"), 1), PAGE, false));
    }

    /** MyDeliveryHistoryResult: page and limit (empty limit = 10), with counts per choice state. */
    private static Object delivery(Req r, String kind) throws ApiServer.Fail {
        State.Account a = r.user();
        List<Object> rows = new ArrayList<>();
        int[] counts = new int[3];
        for (State.Sent x : sent(a, kind)) {
            State.Work w = s.works.get(x.goodscode);
            State.Organ o = s.organs.get(x.target);
            State.Special sp = s.specials.get(x.target);
            Map<String, Object> m = workRow(w);
            m.putAll(map("rmbprice", w.price, "goodscode_old", w.code, "allowstatus", x.status, "timeline", x.time,
                    "organcode", x.target, "organname", o != null ? o.name : sp.name, "isartron", "0", "picid", w.pics.get(0).id,
                    "iscollect", "0", "message", "", "mediaid", "", "ordpos", String.valueOf(rows.size() + 1)));
            rows.add(m);
            counts[num(x.status, 0) % 3]++;
        }
        Map<String, Object> data = page(rows, num(r.p("page", "p"), 1), num(r.p("limit"), PAGE), false);
        data.put("othercount", map("like", String.valueOf(counts[1]), "noselect", String.valueOf(counts[0]),
                "notlike", String.valueOf(counts[2]), "collect", "0", "isartroncount", "0"));
        return ok(data);
    }

    /** ShareInfoResult of a work: its first picture, and a goods link (with the special it was sent to, when any). */
    private static Object goodsShare(Req r, String type) throws ApiServer.Fail {
        r.user();
        State.Work w = work(r.need("worksid"));
        String special = "";
        for (State.Sent x : s.sent) if (x.goodscode.equals(w.code) && x.kind.equals(type)) special = x.target;
        return ok(share(w.name, w.description, "http://m.shop.example/special/" + type + "?specialcode=" + special + "&worksid=" + w.code,
                w.pics.get(0).url()));
    }

    private static Object specialShare(Req r, String type) throws ApiServer.Fail {
        r.user();
        State.Special sp = special(r.need("specialcode"), type);
        return ok(share(sp.name, sp.mark + " " + sp.begin + "-" + sp.end, "http://wap.mall.example/special/" + type + "?code=" + sp.code,
                sp.cover.url()));
    }

    static Map<String, Object> share(String title, String info, String url, String icon) {
        return map("appname", "Seller", "shareurl", url, "shareiconUrl", icon, "appwebsite", "http://api.example/", "sharetitle", title,
                "shareinfo", info);
    }
}
