// Stand-in for the Rong IM SDK's TextMessage: not the vendor's code.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/** A plain text message, encoded as {"content": text}. */
@MessageTag(value = "RC:TextMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String mContent;

    private TextMessage(String content) {
        mContent = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public TextMessage(byte[] data) {
        try {
            mContent = new JSONObject(new String(data, Charset.forName("UTF-8"))).optString("content", null);
        } catch (JSONException e) {
            mContent = null;
        }
    }

    public TextMessage(Parcel in) {
        mContent = in.readString();
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Only content is written here; the SDK's TextMessage also puts extra and the sender's
            // user info into this JSON when they are set.
            json.put("content", mContent);
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContent);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
