/*
 * Carries the text of a group system notice as a RongCloud message. encode turns it into UTF-8
 * JSON of the form {"content":"..."}, and the byte-array constructor reverses that. The Parcel
 * constructor, paired with writeToParcel and CREATOR, copies it across Android parcels.
 * GroupSystemNtfItemProvider displays the decoded content.
 */
package cn.com.galvevio.auto.im.rong.message;

import android.os.Parcel;
import android.util.Log;

import com.sea_monster.common.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群系统通知（如成员加入、退出）：存储并在群会话中居中显示，不计未读。
 */
@MessageTag(flag = MessageTag.ISPERSISTED, value = "SINA:GroupSystemNtf")
public class GroupSystemNtfMessage extends MessageContent {

    private String content; //通知内容

    public GroupSystemNtfMessage(String content) {
        this.content = content;
    }

    public GroupSystemNtfMessage(byte[] data) {
        try {
            // getString throws when content is absent, so such a payload is only logged and
            // content stays null.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            setContent(jsonObj.getString("content"));
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content removes the key, so encode yields {} and decoding that later leaves
            // content null.
            jsonObj.put("content", content);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
        // Reached only after an exception above, in which case null takes the place of the encoded
        // bytes.
        return null;
    }

    public GroupSystemNtfMessage(Parcel in) {
        // Must read exactly what writeToParcel writes, one string, in the same order.
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates the array and
     * creates no messages.
     */
    public static final Creator<GroupSystemNtfMessage> CREATOR = new Creator<GroupSystemNtfMessage>() {

        @Override
        public GroupSystemNtfMessage createFromParcel(Parcel source) {
            return new GroupSystemNtfMessage(source);
        }

        @Override
        public GroupSystemNtfMessage[] newArray(int size) {
            return new GroupSystemNtfMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
