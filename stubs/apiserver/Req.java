// Replacement API server (not the real service): one parsed request - query, form or multipart fields, files, session.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final String path;
    /** Fields in arrival order; repeated keys such as pic[] keep every value. */
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded file parts, already kept in {@link State#files}. */
    public final List<State.Upload> files = new ArrayList<>();
    /** Account of the session cookie, or null. */
    public final State.Account account;
    final State state;
    String newSession;

    Req(HttpExchange ex, State state) throws IOException {
        this.state = state;
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
        else form(new String(body, StandardCharsets.UTF_8));
        String sid = null;
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : h.split("[;,]")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(ApiServer.COOKIE)) sid = kv[1].replace("\"", "");
            }
        }
        String uid = sid == null ? null : state.sessions.get(sid);
        account = uid == null ? null : state.accounts.get(uid);
    }

    /** First non-empty value of the first name that has one, else null. */
    public String p(String... names) {
        for (String n : names) {
            for (String v : all(n)) if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** Like p, but a missing value fails with code 20001. */
    public String need(String... names) throws ApiServer.Fail {
        String v = p(names);
        if (v == null) throw new ApiServer.Fail("20001", "缺少参数 " + names[0]);
        return v;
    }

    public List<String> all(String name) { return params.getOrDefault(name, List.of()); }

    /** First uploaded file of a part name, or null. */
    public State.Upload file(String name) {
        for (State.Upload u : files) if (u.part.equals(name)) return u;
        return null;
    }

    /** The logged-in account; fails with 20510 without a session. */
    public State.Account user() throws ApiServer.Fail {
        if (account == null) throw new ApiServer.Fail("20510", "请先登录");
        return account;
    }

    /** Opens a session for the account; the reply sets the cookie. */
    public void login(State.Account a) {
        newSession = UUID.randomUUID().toString().replace("-", "");
        state.sessions.put(newSession, a.uid);
        a.lastLoginTime = State.now();
    }

    private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            add(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private void multipart(byte[] b, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int i = find(b, dash, 0);
        while (i >= 0) {
            int s = i + dash.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int he = find(b, crlf2, s);
            int next = he < 0 ? -1 : find(b, dash, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "(?<![a-z])name"), fileName = attr(head, "filename");
            if (name != null && fileName == null) add(name, new String(data, StandardCharsets.UTF_8));
            else if (name != null) {
                Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                files.add(state.keep(name, fileName, t.find() ? t.group(1) : "application/octet-stream", data));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
