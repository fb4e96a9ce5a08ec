// Stand-in for the IM SDK's text message body (not the real library): {"content":..,"user"?} as UTF-8 JSON.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;

    private TextMessage(String content) { this.content = content; }

    public static TextMessage obtain(String text) { return new TextMessage(text); }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            content = json.optString("content");
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getContent() { return content; }

    /**
     * Unlike the SDK's TextMessage, no extra field is encoded or parsed here, so only content and
     * the optional user survive a round trip.
     */
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).putOpt("user", getJSONUserInfo()).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeParcelable(getUserInfo(), 0);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel in) {
            TextMessage m = new TextMessage(in.readString());
            m.setUserInfo(in.<UserInfo>readParcelable(UserInfo.class.getClassLoader()));
            return m;
        }

        public TextMessage[] newArray(int size) { return new TextMessage[size]; }
    };
}
