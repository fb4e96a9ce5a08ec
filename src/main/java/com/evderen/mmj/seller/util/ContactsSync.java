/*
 * Reads phone numbers from the device contacts and compares each entry's data version with the
 * snapshot saved for the current account. It posts the result as a ContactsEvent on the default
 * EventBus. The new snapshot map is passed along inside the event, not saved here. A syncing flag
 * guards against overlapping runs and is cleared after the result event is posted.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.ContactsEvent;
import com.evderen.mmj.seller.model.LocalContactsCache;

import java.util.HashMap;
import de.greenrobot.event.EventBus;
import com.google.gson.JsonObject;

public final class ContactsSync {

    /**
     * Column order matters: the loop reads number, name and version by index 0, 1 and 2.
     */
    private static final String[] projection = {
            Phone.NUMBER,
            Phone.DISPLAY_NAME,
            Phone.DATA_VERSION};

    private static ContactsSync instance = new ContactsSync();

    private boolean syncing = false;

    private ContactsSync() {
    }

    public static ContactsSync getInstance() {
        return instance;
    }

    public synchronized void syncContacts(Context context, boolean forced) {

        // Posts TASK_RUNNING without querying anything while the flag is still set.
        if (syncing) {
            ContactsEvent event = new ContactsEvent(
                    ContactsEvent.ContactsStatus.TASK_RUNNING,
                    ContactsEvent.ContactsEventType.ALL, "", null, forced);
            EventBus.getDefault().post(event);
            return;
        }
        syncing = true;
        try {
            HashMap<String, LocalContactsCache> oldLocalContactsCacheHashMap = null;

            LocalCacheStore.getInstance(context.getApplicationContext());
            // The snapshot key includes the stored uid, so each account keeps its own saved
            // contacts; with no uid the default "" is used.
            String account = LocalCacheStore.getString("uid", "");
            Object containerObject = CacheUtil.getObject(context, "evderen_local_contacts_" + account, false);
            // A missing or non-map snapshot is treated as a first sync, so every number gets
            // reported.
            if (containerObject == null || !(containerObject instanceof HashMap)) {
                oldLocalContactsCacheHashMap = null;
            } else {
                oldLocalContactsCacheHashMap = (HashMap<String, LocalContactsCache>) containerObject;
            }
            HashMap<String, LocalContactsCache> newLocalContactsCacheHashMap = new HashMap<>();
            JsonObject elements = new JsonObject();

            Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);

            if (phoneCursor != null) {

                while (phoneCursor.moveToNext()) {
                    String number = phoneCursor.getString(0);
                    // Rows without a number are skipped. Both maps are keyed by number, so a later
                    // row for the same number replaces the earlier one.
                    if (TextUtils.isEmpty(number))
                        continue;
                    String displayName = phoneCursor.getString(1);
                    if (displayName == null)
                        displayName = "";

                    String version = phoneCursor.getString(2);

                    // only new or changed contacts are reported
                    if (oldLocalContactsCacheHashMap == null || oldLocalContactsCacheHashMap.get(number) == null
                            || !oldLocalContactsCacheHashMap.get(number).version.equals(version)) {
                        elements.addProperty(number, displayName);
                    }

                    newLocalContactsCacheHashMap.put(number, new LocalContactsCache(number, displayName, version));
                }

                phoneCursor.close();
                ContactsEvent.ContactsStatus fail = ContactsEvent.ContactsStatus.FAIL;
                ContactsEvent.ContactsEventType all = ContactsEvent.ContactsEventType.ALL;
                String phones = null;
                // If any entries were reported, the status is SUCCESS, the payload is the JSON
                // object of number to name, and the type is UPDATE when an old snapshot existed
                // and ALL otherwise. If there are no rows at all, the status is CONTACTS_EMPTY. If
                // there are rows but nothing changed, the status is NO_UPDATE.
                if (elements.entrySet().size() > 0) {
                    phones = elements.toString();
                    fail = ContactsEvent.ContactsStatus.SUCCESS;
                    if (oldLocalContactsCacheHashMap != null) {
                        all = ContactsEvent.ContactsEventType.UPDATE;
                    }
                } else if(newLocalContactsCacheHashMap.size() == 0) {
                    fail = ContactsEvent.ContactsStatus.CONTACTS_EMPTY;
                } else {
                    fail = ContactsEvent.ContactsStatus.NO_UPDATE;
                }
                ContactsEvent contactsEvent = new ContactsEvent(fail, all, phones, newLocalContactsCacheHashMap, forced);
                EventBus.getDefault().post(contactsEvent);
                syncing = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the query returns null or an exception was caught; posts FAIL with no
        // snapshot.
        ContactsEvent contactsEvent = new ContactsEvent(ContactsEvent.ContactsStatus.FAIL,
                ContactsEvent.ContactsEventType.ALL, "",
                null, forced);
        EventBus.getDefault().post(contactsEvent);
        syncing = false;
    }
}
