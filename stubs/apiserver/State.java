// Replacement API server (not the real service): everything it keeps, in memory; tests read and seed it.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class State {
    public static final Map<String, String> IDENTITIES = names("1", "藏家", "2", "艺术家", "3", "画廊", "4", "拍卖行", "5", "鉴赏家");
    public static final Map<String, String> HOBBIES = names("1", "书画", "2", "瓷器", "3", "玉器", "4", "油画", "5", "古籍", "6", "钱币");

    /** Accounts by uid. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Session cookie value to uid. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Bind-step signs handed out by smslogin (new mobile) and passportlogin (account without mobile). */
    public final Map<String, Pending> signs = new HashMap<>();
    /** Uploads by id, served at {@link Upload#url()}. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** /app/serv/index entries: adpos, href, imgSrc, title. */
    public final List<Map<String, String>> services = new ArrayList<>();
    final Random random = new Random();
    private int nextUid, nextFile;

    /** Switches of /app/setting/{family}/statuslist: family to rightid to rightname. */
    public static final Map<String, Map<String, String>> RIGHTS = new LinkedHashMap<>();
    static {
        RIGHTS.put("feed", names("1", "允许陌生人查看我的动态", "2", "允许陌生人评论我的动态"));
        RIGHTS.put("connect", names("1", "允许通过手机号找到我", "2", "向我推荐通讯录好友"));
        RIGHTS.put("prop", names("1", "评论和点赞提醒", "2", "好友请求提醒", "3", "系统消息提醒"));
    }
    /** Catalog classes: classid to classname; each attribute form is served at {@link #attrLink}. */
    public final Map<String, String> catalog = new LinkedHashMap<>();
    /** Works (goods) by goodscode, oldest first. */
    public final Map<String, Work> works = new LinkedHashMap<>();
    /** Sale and auction specials by specialcode. */
    public final Map<String, Special> specials = new LinkedHashMap<>();
    public final Map<String, Organ> organs = new LinkedHashMap<>();
    /** Goods sent to organisations, auction specials and sale specials, oldest first. */
    public final List<Sent> sent = new ArrayList<>();
    /** Feeds, comments and praises by id, oldest first; comment and praise ids are also their cpid. */
    public final Map<String, Feed> feeds = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Praise> praises = new LinkedHashMap<>();
    /** /app/client/update: version, note, the APK served at apk.url() and its md5 (setApk sets all). */
    public String apkVersion, apkNote, apkMd5;
    public Upload apk;
    /** Web-resource zip offered by /app/client/resource and fetched by UpdateResDialogActivity; setResZip builds it. */
    public String resVersion, resNote, resMd5;
    public Upload resZip;
    private int nextId;

    public State() { reset(); }

    /** Clears everything and seeds the accounts listed in the README of this server. */
    public synchronized void reset() {
        accounts.clear(); smsCodes.clear(); sessions.clear(); signs.clear(); files.clear(); services.clear();
        nextUid = 10001;
        nextFile = 1;
        complete(addAccount("13800000001", null, null), "卖家一号", 0xd04040);
        complete(addAccount("13800000002", "artist", "123456"), "艺术家甲", 0x40a040);
        complete(addAccount(null, "painter", "123456"), "画家乙", 0x4040d0);
        addAccount("13800000004", null, null);
        service("服务指南", "http://api.example/serv/guide.html", 0xe0a020);
        service("鉴定服务", "http://api.example/serv/appraisal.html", 0x20a0e0);
        seedRest();
    }

    public synchronized Account addAccount(String mobile, String username, String passwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.mobile = mobile;
        a.username = username;
        a.passwd = passwd;
        a.registerTime = now();
        accounts.put(a.uid, a);
        return a;
    }

    public synchronized Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile != null && mobile.equals(a.mobile)) return a;
        return null;
    }

    public synchronized Account byUsername(String username) {
        for (Account a : accounts.values()) if (username != null && username.equals(a.username)) return a;
        return null;
    }

    /** Keeps an uploaded file and reads its size when it is a picture. */
    public synchronized Upload keep(String part, String fileName, String type, byte[] data) {
        Upload u = new Upload(String.valueOf(nextFile++), part, fileName, type, data);
        files.put(u.id, u);
        return u;
    }

    /** A solid-colour PNG kept as an upload (seed avatars and pictures). */
    public Upload png(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (Exception e) { throw new IllegalStateException(e); }
        return keep("files", "seed.png", "image/png", out.toByteArray());
    }

    public static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private void complete(Account a, String nickname, int rgb) {
        a.nickname = nickname;
        a.setAvatar(png(rgb, 120, 120));
        a.signature = nickname + "的签名";
        a.identity.add("1");
        a.hobby.add("1");
        a.hobby.add("2");
    }

    private void service(String title, String href, int rgb) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("adpos", "2");
        m.put("href", href);
        m.put("imgSrc", png(rgb, 200, 200).url());
        m.put("title", title);
        services.add(m);
    }

    private static Map<String, String> names(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public static final class Account {
        public String uid, mobile, username, passwd, nickname, avatar, width, height, signature;
        public String name, address, vocation, birthday, gender, registerTime, lastLoginTime;
        /** Identity and hobby ids, in the order chosen. */
        public final List<String> identity = new ArrayList<>(), hobby = new ArrayList<>();
        public final Set<String> friends = new LinkedHashSet<>();
        /** Uids asking to become friends (unconnected is kept at its size). */
        public final Set<String> requests = new LinkedHashSet<>();
        /** Uploaded address book: number to name. */
        public final Map<String, String> book = new LinkedHashMap<>();
        /** Followed specials, "specialtype:specialcode" ("1" auction, "2" sale) to the time followed. */
        public final Map<String, String> focus = new LinkedHashMap<>();
        /** Setting switches "family:rightid" to "0" or "1"; unset means "1". */
        public final Map<String, String> settings = new HashMap<>();
        /** Alipay accounts: id, alipayname, account. */
        public final List<Map<String, String>> alipay = new ArrayList<>();
        /** Counts for /app/commentpraise/commentpraieunreadcount. */
        public int unreadComments, unconnected;

        /** IM token; the IM replacement accepts tokens starting with "rc-". */
        public String token() { return "rc-" + uid; }

        /** 25 each for nickname, avatar, identity and hobby: "100" when all are set. */
        public String completion() {
            int c = (nickname != null ? 25 : 0) + (avatar != null ? 25 : 0) + (identity.isEmpty() ? 0 : 25) + (hobby.isEmpty() ? 0 : 25);
            return String.valueOf(c);
        }

        public void setAvatar(Upload u) {
            avatar = u.url();
            width = String.valueOf(u.width);
            height = String.valueOf(u.height);
        }
    }

    public static final class Upload {
        public final String id, part, fileName, type;
        public final byte[] data;
        public final int width, height;

        Upload(String id, String part, String fileName, String type, byte[] data) {
            this.id = id; this.part = part; this.fileName = fileName; this.type = type; this.data = data;
            BufferedImage img = null;
            try { img = ImageIO.read(new ByteArrayInputStream(data)); } catch (Exception ignored) { }
            width = img == null ? 0 : img.getWidth();
            height = img == null ? 0 : img.getHeight();
        }

        public String url() { return ApiServer.FILE_BASE + id; }
    }

    /** A bind step in progress: the mobile that logged in new, or the uid of an account without mobile. */
    public static final class Pending {
        public final String mobile, uid;
        Pending(String mobile, String uid) { this.mobile = mobile; this.uid = uid; }
    }

    /** Next number for feeds, comments and praises (also their cpid), goods, specials, organisations and alipay ids. */
    public synchronized String nextId() { return String.valueOf(nextId++); }

    /** Keeps a file under a chosen name, served at FILE_BASE + name. */
    public synchronized Upload put(String name, String type, byte[] data) {
        Upload u = new Upload(name, "files", name, type, data);
        files.put(name, u);
        return u;
    }

    public String attrLink(String classid) { return ApiServer.FILE_BASE + "catalog-" + classid + ".html"; }

    public synchronized Work addWork(String uid, String name, String description, String price, String classid, List<Upload> pics) {
        Work w = new Work();
        w.code = "G" + nextId(); w.uid = uid; w.name = name; w.description = description; w.price = price; w.classid = classid;
        w.time = now();
        w.pics.addAll(pics);
        works.put(w.code, w);
        return w;
    }

    /** A sale or auction special collecting from three days ago to ten days on. */
    public synchronized Special addSpecial(String type, String name, String organcode, int rgb) {
        Special x = new Special();
        x.code = ("sale".equals(type) ? "SS" : "AS") + nextId(); x.type = type; x.name = name; x.organcode = organcode;
        x.mark = "sale".equals(type) ? "直售征集中" : "拍品征集中"; x.time = now(); x.views = 100 + random.nextInt(900);
        x.begin = day(-3); x.end = day(10);
        x.cover = png(rgb, 620, 300);
        specials.put(x.code, x);
        return x;
    }

    public synchronized Organ addOrgan(String name, String simplename, String province, int rgb) {
        Organ o = new Organ();
        o.code = "O" + nextId(); o.name = name; o.simplename = simplename; o.province = province; o.description = name + "，接受各类艺术品委托。";
        o.logo = png(rgb, 200, 200);
        organs.put(o.code, o);
        return o;
    }

    /** Sends a work to an organisation, auction special or sale special (kind "organ", "auction", "sale"); false when already sent there. */
    public synchronized boolean send(Work w, String kind, String target) {
        for (Sent x : sent) if (x.goodscode.equals(w.code) && x.target.equals(target)) return false;
        Sent x = new Sent();
        x.goodscode = w.code; x.kind = kind; x.target = target; x.time = now();
        sent.add(x);
        w.saletype = "sale".equals(kind) ? "1" : "2";
        return true;
    }

    public synchronized Feed addFeed(String uid, String message, List<Upload> pics) {
        Feed f = new Feed();
        f.id = nextId(); f.uid = uid; f.message = message; f.time = now();
        f.pics.addAll(pics);
        feeds.put(f.id, f);
        return f;
    }

    /** A comment on a feed, or a reply when parent is set; whoever it goes to gets one more unread. */
    public synchronized Comment addComment(Feed f, String uid, Comment parent, String text) {
        Comment c = new Comment();
        c.id = nextId(); c.feedid = f.id; c.uid = uid; c.parentid = parent == null ? "0" : parent.id;
        c.toid = parent == null ? f.uid : parent.uid; c.text = text; c.time = now();
        comments.put(c.id, c);
        unread(c.toid, uid);
        return c;
    }

    public synchronized Praise addPraise(Feed f, String uid) {
        Praise p = new Praise();
        p.id = nextId(); p.feedid = f.id; p.uid = uid; p.time = now();
        praises.put(p.id, p);
        unread(f.uid, uid);
        return p;
    }

    /** Removes a feed with its comments and praises. */
    public synchronized void removeFeed(String id) {
        feeds.remove(id);
        comments.values().removeIf(c -> c.feedid.equals(id));
        praises.values().removeIf(p -> p.feedid.equals(id));
    }

    /** Makes two accounts friends and drops their requests to each other. */
    public synchronized void befriend(Account a, Account b) {
        a.friends.add(b.uid); b.friends.add(a.uid);
        a.requests.remove(b.uid); b.requests.remove(a.uid);
        a.unconnected = a.requests.size(); b.unconnected = b.requests.size();
    }

    public synchronized void request(Account from, Account to) {
        to.requests.add(from.uid);
        to.unconnected = to.requests.size();
    }

    /** The update offered by /app/client/update: the bytes are served at apk.url() and apkMd5 is theirs. */
    public synchronized void setApk(String version, String note, byte[] bytes) {
        apkVersion = version; apkNote = note;
        apk = put("seller-" + version + ".apk", "application/vnd.android.package-archive", bytes);
        apkMd5 = md5(bytes);
    }

    /** Builds the web-resource zip: www/readme/dream.txt at this version plus the files of src/main/assets/www when present. */
    public synchronized void setResZip(String version, String note) {
        resNote = note;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "www/", null);
            entry(zip, "www/readme/", null);
            entry(zip, "www/readme/dream.txt", ("version=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            Path www = Paths.get("src/main/assets/www");
            if (Files.isDirectory(www)) {
                try (Stream<Path> walk = Files.walk(www)) {
                    for (Path f : (Iterable<Path>) walk.sorted()::iterator) {
                        String name = "www/" + www.relativize(f).toString().replace('\\', '/');
                        if (Arrays.asList("www/", "www/readme", "www/readme/dream.txt").contains(name)) continue;
                        if (Files.isDirectory(f)) entry(zip, name + "/", null);
                        else entry(zip, name, Files.readAllBytes(f));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resVersion = version;
        resZip = put("res-" + version + ".zip", "application/zip", out.toByteArray());
        resMd5 = md5(resZip.data);
    }

    /** Lower-case hex MD5, as the app computes it. */
    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        if (data != null) zip.write(data);
        zip.closeEntry();
    }

    private void unread(String to, String from) {
        Account a = accounts.get(to);
        if (a != null && !to.equals(from)) a.unreadComments++;
    }

    private static String day(int offset) {
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private List<Upload> pics(int... rgb) {
        List<Upload> l = new ArrayList<>();
        for (int c : rgb) l.add(png(c, 400, 500));
        return l;
    }

    /** A catalog class and its attribute form (form1, read by the app through JSSendAuctionDataToApp(serializeForm('form1'))). */
    private void catalog(String classid, String classname, String... fields) {
        catalog.put(classid, classname);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(classname).append("</title></head><body><form id=\"form1\">");
        for (String f : fields) {
            String[] kv = f.split(":");
            html.append("<p><label>").append(kv[1]).append(" <input name=\"").append(kv[0]).append("\"></label></p>");
        }
        html.append("</form><script>function serializeForm(id){var o={},e=document.getElementById(id).elements;")
                .append("for(var i=0;i<e.length;i++)if(e[i].name)o[e[i].name]=e[i].value;return o;}")
                .append("function JSSendAuctionDataToApp(d){WebViewJavascriptBridge.callHandler('JSSendAuctionDataToAppCallback',d);}</script></body></html>");
        put("catalog-" + classid + ".html", "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Catalog, organisations, specials, works, sends, feeds, comments, praises, friends, a phone book and follows for the seeded accounts. */
    private void seedRest() {
        catalog.clear(); works.clear(); specials.clear(); organs.clear(); sent.clear(); feeds.clear(); comments.clear(); praises.clear();
        nextId = 101;
        catalog("1", "书画", "size:尺寸", "era:年代", "mount:装裱");
        catalog("2", "瓷器", "size:尺寸", "era:年代", "kiln:窑口");
        catalog("3", "玉器", "size:尺寸", "era:年代", "material:材质");
        catalog("4", "油画", "size:尺寸", "era:年代", "canvas:画布");
        catalog("5", "杂项", "size:尺寸", "era:年代", "material:材质");
        Organ east = addOrgan("东方拍卖行", "东方", "北京", 0xb03030), north = addOrgan("北辰拍卖", "北辰", "上海", 0x3030b0);
        addOrgan("南山艺术机构", "南山", "广东", 0x30a030);
        Special sale = addSpecial("sale", "春季书画专场", east.code, 0xc08040);
        addSpecial("sale", "当代瓷器精品展", north.code, 0x4080c0);
        addSpecial("sale", "玉器雅集", east.code, 0x40c080);
        Special auction = addSpecial("auction", "秋季拍卖会·书画", east.code, 0x804020);
        addSpecial("auction", "古籍善本专场", north.code, 0x208040);
        addSpecial("auction", "钱币邮票专场", north.code, 0x402080);
        Account a = accounts.get("10001"), b = accounts.get("10002"), c = accounts.get("10003");
        Work w1 = addWork(a.uid, "山水立轴", "纸本设色，清末。", "12000", "1", pics(0x5a7a5a, 0x7a9a7a, 0x9aba9a));
        Work w2 = addWork(a.uid, "青花小碗", "青花缠枝纹，口径十二厘米。", "3500", "2", pics(0x2040a0, 0x4060c0, 0x6080e0));
        Work w3 = addWork(a.uid, "白玉挂件", "和田白玉，雕如意纹。", "8800", "3", pics(0xe0e0d0, 0xd0d0c0, 0xc0c0b0));
        Work w4 = addWork(b.uid, "晨光", "布面油画，六十乘八十厘米。", "20000", "4", pics(0xf0a040, 0xf0c060, 0xf0e080));
        addWork(b.uid, "花鸟扇面", "绢本工笔。", "6000", "1", pics(0xa04060, 0xc06080, 0xe080a0));
        send(w1, "sale", sale.code);
        sent.get(0).status = "1";
        send(w2, "auction", auction.code);
        send(w3, "organ", east.code);
        Feed f1 = addFeed(a.uid, "今天收了一幅山水，与大家分享。", w1.pics.subList(0, 1));
        addFeed(a.uid, "青花小碗已上架，欢迎来看。", w2.pics.subList(0, 1)).goodscode = w2.code;
        Feed f3 = addFeed(b.uid, "新作《晨光》完成。", w4.pics.subList(0, 1));
        addFeed(c.uid, "画室一角。", pics(0x808080));
        Comment c1 = addComment(f1, b.uid, null, "画得真好！");
        addComment(f1, a.uid, c1, "谢谢夸奖。");
        addComment(f3, c.uid, null, "色彩很温暖。");
        addPraise(f1, b.uid);
        addPraise(f1, c.uid);
        addPraise(f3, a.uid);
        befriend(a, b);
        request(c, a);
        a.book.putAll(names("13800000002", "艺术家甲", "138 0000 0004", "Lao Wang", "+86 139 0000 0009", "Zhang San"));
        a.focus.put("2:" + sale.code, now());
        a.focus.put("1:" + auction.code, now());
        b.alipay.add(names("id", nextId(), "alipayname", "艺术家甲", "account", "artist@example.com"));
        ByteArrayOutputStream apkBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apkBytes)) {
            entry(zip, "assets/version.txt", "1.1".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        setApk("1.1", "修复已知问题，提升使用体验。", apkBytes.toByteArray());
        setResZip("2", "网页资源有更新，更新后浏览更流畅。");
    }

    public static final class Work {
        public String code, uid, name, description, price, classid, time, saletype = "0";
        /** Catalog attribute fields sent with add/edit (the attribute form's names). */
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public final List<Upload> pics = new ArrayList<>();
    }

    /** type "sale" or "auction"; begin and end are shown as they are. */
    public static final class Special {
        public String code, type, name, mark, organcode, begin, end, time;
        public int views;
        public Upload cover;
    }

    public static final class Organ {
        public String code, name, simplename, description, province;
        public Upload logo;
    }

    /** status "0" not chosen yet, "1" liked, "2" not liked; sold marks a sale as sold in /member/myselling. */
    public static final class Sent {
        public String goodscode, kind, target, time, status = "0";
        public boolean sold;
    }

    /** goodscode set for a feed about goods, shareuid for a shared user card. */
    public static final class Feed {
        public String id, uid, message, time, goodscode, shareuid;
        public final List<Upload> pics = new ArrayList<>();
    }

    /** parentid "0" for a comment on the feed; toid is the uid it answers; relays counts feeds posted from it. */
    public static final class Comment {
        public String id, feedid, uid, parentid, toid, text, time;
        public int relays;
    }

    public static final class Praise {
        public String id, feedid, uid, time;
    }
}
