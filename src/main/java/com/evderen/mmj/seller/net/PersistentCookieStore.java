/*
 * Mirrors an in-memory CookieStore into one JSON array in private preferences: the constructor
 * loads the saved cookies, and each add or remove rewrites the whole array. The public methods are
 * synchronized, so a save runs while no other thread changes the store.
 */
package com.evderen.mmj.seller.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The session cookies, kept in the app's preferences so that they survive a restart.
 */
public final class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String KEY_COOKIES = "cookies";

    /**
     * All lookups are delegated here; this class only adds persistence around it.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString(KEY_COOKIES, "[]"));
            long now = System.currentTimeMillis();
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                long expires = o.getLong("expires");
                // Expiry is stored as absolute milliseconds, -1 for a session cookie; cookies
                // already past it are dropped on load.
                if (expires != -1 && expires <= now) {
                    continue;
                }
                HttpCookie cookie = new HttpCookie(o.getString("name"), o.getString("value"));
                cookie.setDomain(o.getString("domain"));
                cookie.setPath(o.optString("path", "/"));
                cookie.setSecure(o.getBoolean("secure"));
                cookie.setVersion(0);
                // Turns the absolute time back into seconds left, e.g. expires 90,000 ms after now
                // gives a max age of 90.
                cookie.setMaxAge(expires == -1 ? -1 : (expires - now) / 1000);
                // The URI is built from the domain with one leading dot removed, so the string
                // parses as a plain host.
                store.add(URI.create("http://" + o.getString("domain").replaceFirst("^\\.", "") + "/"), cookie);
            }
        } catch (Exception e) {
            // Any bad entry ends the load; cookies added before it stay in the store.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = store.remove(uri, cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = store.removeAll();
        save();
        return removed;
    }

    private void save() {
        JSONArray all = new JSONArray();
        long now = System.currentTimeMillis();
        try {
            for (HttpCookie cookie : store.getCookies()) {
                // A negative max age is saved as -1; otherwise now plus the max age in ms, e.g.
                // 3600 s gives now + 3,600,000.
                all.put(new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
                        .put("domain", cookie.getDomain()).put("path", cookie.getPath())
                        .put("secure", cookie.getSecure())
                        .put("expires", cookie.getMaxAge() < 0 ? -1 : now + cookie.getMaxAge() * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes in the background; the array written holds whatever was serialized before
        // any exception.
        prefs.edit().putString(KEY_COOKIES, all.toString()).apply();
    }
}
