/*
 * Carries a system message for the IM library in two forms: a UTF-8 JSON body for the wire (the
 * byte[] constructor and encode) and a Parcel for handing the object between components (the
 * Parcel constructor, CREATOR and writeToParcel). Both forms hold the same four strings, and each
 * writer must stay in step with its reader.
 */
package com.evderen.mmj.seller.extrarongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * System message with an action button, UTF-8 JSON {content, buttontext, type, value}. type "1"-"5" picks the action
 * and value is its argument (a JSON string for most types).
 */
@MessageTag("DE:SysMsg")
public class CustomSysMessage extends MessageContent {
    public String content;
    public String buttontext;
    public String type;
    public String value;

    public CustomSysMessage(byte[] data) {
        try {
            // optString yields "" for a missing key, so a body without e.g. "buttontext" leaves
            // that field empty; if the bytes are not valid JSON the catch leaves all four fields
            // null.
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            content = jsonObject.optString("content");
            buttontext = jsonObject.optString("buttontext");
            type = jsonObject.optString("type");
            value = jsonObject.optString("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomSysMessage(Parcel in) {
        // Reads strings in exactly the order writeToParcel writes them; changing the order on one
        // side only would swap fields.
        content = in.readString();
        buttontext = in.readString();
        type = in.readString();
        value = in.readString();
    }

    public static final Parcelable.Creator<CustomSysMessage> CREATOR = new Parcelable.Creator<CustomSysMessage>() {
        public CustomSysMessage createFromParcel(Parcel source) {
            return new CustomSysMessage(source);
        }

        public CustomSysMessage[] newArray(int size) {
            return new CustomSysMessage[size];
        }
    };

    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null field is left out of the
            // body and comes back as "" after decoding.
            jsonObj.put("content", content);
            jsonObj.put("buttontext", buttontext);
            jsonObj.put("type", type);
            jsonObj.put("value", value);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null instead of bytes when the JSON cannot be built or encoded.
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(buttontext);
        dest.writeString(type);
        dest.writeString(value);
    }
}
