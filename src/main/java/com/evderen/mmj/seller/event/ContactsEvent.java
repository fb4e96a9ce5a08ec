/*
 * Carries the outcome of a contacts task: a status, whether all contacts or only an update was
 * handled, a mobile number, a map of cached contacts and a forced flag. toString leaves out the
 * map and the flag.
 */
package com.evderen.mmj.seller.event;

import com.evderen.mmj.seller.model.LocalContactsCache;

import java.util.HashMap;

/**
 * Class:描述：联系人事件
 */
public final class ContactsEvent {

  public ContactsStatus status;
  public ContactsEventType type;
  public String mobile;
  public HashMap<String, LocalContactsCache> contacts;
  public boolean forced;

  public ContactsEvent(ContactsStatus status, ContactsEventType type, String mobile,
      HashMap<String, LocalContactsCache> contacts, boolean forced) {
    this.status = status;
    this.type = type;
    this.mobile = mobile;
    this.contacts = contacts;
    this.forced = forced;
  }

  public enum ContactsStatus {
    CONTACTS_EMPTY, SUCCESS, NO_UPDATE, FAIL, TASK_RUNNING
  }

  public enum ContactsEventType {
    ALL, UPDATE
  }

  @Override
  public String toString() {
    return "ContactsEvent{" +
        "status=" + status +
        ", type=" + type +
        ", mobile='" + mobile + '\'' +
        '}';
  }
}
