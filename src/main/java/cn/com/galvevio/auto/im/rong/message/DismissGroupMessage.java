/*
 * Carries one group id as a RongCloud message. encode and the byte-array constructor convert it to
 * and from UTF-8 JSON of the form {"groupId":"..."}. writeToParcel and the Parcel constructor,
 * reached through CREATOR, move it between Android components.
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
 * 解散群消息：通知群成员该群已解散。不存储、不计未读，收到后由 RongCloudEvent 删除该群会话。
 */
@MessageTag(flag = MessageTag.NONE, value = "SINA:DismissGroup")
public class DismissGroupMessage extends MessageContent {

    private String groupId; //群组id

    public DismissGroupMessage(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Decodes the payload built by encode; a missing groupId key or bad JSON is only logged, and
     * groupId stays null.
     */
    public DismissGroupMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            setGroupId(jsonObj.getString("groupId"));
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null groupId encodes as {}
            // and decodes back to a null groupId.
            jsonObj.put("groupId", groupId);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
        // Reached only when serialization throws, in which case callers receive null instead of
        // bytes.
        return null;
    }

    public DismissGroupMessage(Parcel in) {
        // Reads the single string that writeToParcel writes; both sides must keep the same order
        // if fields are added.
        setGroupId(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
    }

    public static final Creator<DismissGroupMessage> CREATOR = new Creator<DismissGroupMessage>() {

        @Override
        public DismissGroupMessage createFromParcel(Parcel source) {
            return new DismissGroupMessage(source);
        }

        @Override
        public DismissGroupMessage[] newArray(int size) {
            return new DismissGroupMessage[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
