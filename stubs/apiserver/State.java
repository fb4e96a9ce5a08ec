// Replacement API server (not the real service): everything it keeps, in memory; tests read and seed it.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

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
}
