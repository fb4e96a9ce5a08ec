// Stand-in for the IM SDK's grey notice line in a chat (not the real library): {"message":..} as UTF-8 JSON.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:InfoNtf")
public class InformationNotificationMessage extends MessageContent {
    private String message;

    private InformationNotificationMessage(String message) { this.message = message; }

    public static InformationNotificationMessage obtain(String message) { return new InformationNotificationMessage(message); }

    public InformationNotificationMessage(byte[] data) {
        try {
            message = new JSONObject(new String(data, "UTF-8")).optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessage() { return message; }

    /**
     * Unlike the SDK's class, neither encode nor the parcel carries the sender UserInfo or an
     * extra field, so only the message text survives a round trip.
     */
    public byte[] encode() {
        try {
            return new JSONObject().put("message", message).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(message); }

    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = new Parcelable.Creator<InformationNotificationMessage>() {
        public InformationNotificationMessage createFromParcel(Parcel in) { return new InformationNotificationMessage(in.readString()); }

        public InformationNotificationMessage[] newArray(int size) { return new InformationNotificationMessage[size]; }
    };
}
