/*
 * Holds a RongIM message describing a shared card as ten string fields: title, two extra text
 * lines, image, car, seller, activity and group ids, link and share type. encode() writes the
 * fields as a UTF-8 JSON object, and the byte-array constructor reads them back by the same key
 * names. writeToParcel and the Parcel constructor move the same fields in one fixed order, and
 * CREATOR rebuilds instances from a parcel. The MessageTag names the type "SINA:GroupShareNtf"
 * with flag 3.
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
 * Sender and receiver must register this type under the same tag value to exchange the message.
 */
@MessageTag(flag = 3, value = "SINA:GroupShareNtf")
public class GroupShareNtfMessage extends MessageContent {

    private String shareTitle;//标题
    private String shareSecondaryContent;// 内容
    private String shareThreeContent; // 第三行
    private String shareImage; //图片地址
    private String shareCarId; //车型id
    private String shareSellerId; //销售id
    private String shareActivityId; //活动id
    private String shareGroupId; //群组id
    private String shareLink; //链接地址
    private String shareType; //分享类型
	
	/**
	 * Takes every field as given, with no checks; nulls are accepted and are later left out of the
	 * encoded JSON.
	 */
	public GroupShareNtfMessage(String shareTitle, String shareSecondaryContent, 
    		String shareThreeContent, String shareImage, String shareCarId, 
    		String shareSellerId, String shareActivityId, String shareGroupId,
    		String shareLink, String shareType) {
    	
    	this.shareTitle = shareTitle;
    	this.shareSecondaryContent = shareSecondaryContent;
    	this.shareThreeContent = shareThreeContent;
    	this.shareImage = shareImage;
    	this.shareCarId = shareCarId;
    	this.shareSellerId = shareSellerId;
    	this.shareActivityId  = shareActivityId;
    	this.shareGroupId = shareGroupId;
    	this.shareLink = shareLink;
    	this.shareType  = shareType;
    }
    
    /**
     * Decodes the UTF-8 JSON produced by encode(). A missing key leaves only that field null;
     * the other fields are still read.
     */
    public GroupShareNtfMessage(byte[] data) {

        String jsonStr = null;

        try {
            // UTF-8 is always available on Android, so the fallback to null is not expected in
            // practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            jsonStr = null;
        }

        try {
            // Keys are read in a fixed order. For example, a payload without "shareImage" fills
            // every field except the image, which stays null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString turns any non-string value into text, so a payload with "shareCarId": 123
            // yields the string "123" rather than failing.
            setShareTitle(jsonObj.optString("shareTitle", null));
            setShareSecondaryContent(jsonObj.optString("shareSecondaryContent", null));
            setShareThreeContent(jsonObj.optString("shareThreeContent", null));
            setShareImage(jsonObj.optString("shareImage", null));
            setShareCarId(jsonObj.optString("shareCarId", null));
            setShareSellerId(jsonObj.optString("shareSellerId", null));
            setShareActivityId(jsonObj.optString("shareActivityId", null));
            setShareGroupId(jsonObj.optString("shareGroupId", null));
            setShareLink(jsonObj.optString("shareLink", null));
            setShareType(jsonObj.optString("shareType", null));

        } catch (JSONException e) {
            // Only parsing the JSON object can throw here, since optString never does; malformed
            // data therefore leaves every field null and the constructor still returns normally.
            Log.e("JSONException", e.getMessage());
        }
    
    }
    
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
        	  // put with a null value removes the key. A null field is therefore absent from the
        	  // JSON, and decoding leaves that field null.
        	  jsonObj.put("shareTitle", shareTitle);
              jsonObj.put("shareSecondaryContent", shareSecondaryContent);
              jsonObj.put("shareThreeContent", shareThreeContent);
              jsonObj.put("shareImage", shareImage);
              jsonObj.put("shareCarId", shareCarId);
              jsonObj.put("shareSellerId", shareSellerId);
              jsonObj.put("shareActivityId", shareActivityId);
              jsonObj.put("shareGroupId", shareGroupId);
              jsonObj.put("shareLink", shareLink);
              jsonObj.put("shareType", shareType);
           
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 encoding fails, which does not happen on Android.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }
	
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must take the same position in the other.
     */
    public GroupShareNtfMessage(Parcel in) {
    	setShareTitle(ParcelUtils.readFromParcel(in));
		setShareSecondaryContent(ParcelUtils.readFromParcel(in));
		setShareThreeContent(ParcelUtils.readFromParcel(in));
		setShareImage(ParcelUtils.readFromParcel(in));
		setShareCarId(ParcelUtils.readFromParcel(in));
		setShareSellerId(ParcelUtils.readFromParcel(in));
	    setShareActivityId(ParcelUtils.readFromParcel(in));
		setShareGroupId(ParcelUtils.readFromParcel(in));
		setShareLink(ParcelUtils.readFromParcel(in));
		setShareType(ParcelUtils.readFromParcel(in));
    }
	
    @Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, only the ten strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here defines the parcel layout that the Parcel constructor depends on.
		ParcelUtils.writeToParcel(dest, shareTitle);
		ParcelUtils.writeToParcel(dest, shareSecondaryContent);
		ParcelUtils.writeToParcel(dest, shareThreeContent);
		ParcelUtils.writeToParcel(dest, shareImage );
		ParcelUtils.writeToParcel(dest, shareCarId);
		ParcelUtils.writeToParcel(dest, shareSellerId);
		ParcelUtils.writeToParcel(dest, shareActivityId );
		ParcelUtils.writeToParcel(dest, shareGroupId );
		ParcelUtils.writeToParcel(dest, shareLink );
		ParcelUtils.writeToParcel(dest, shareType  );
	}

	/**
	 * Parcelable requires this static CREATOR field; it delegates to the Parcel constructor and
	 * allocates typed arrays on request.
	 */
	public static final Creator<GroupShareNtfMessage> CREATOR = new Creator<GroupShareNtfMessage>() {

		@Override
		public GroupShareNtfMessage createFromParcel(Parcel source) {
			return new GroupShareNtfMessage(source);
		}

		@Override
		public GroupShareNtfMessage[] newArray(int size) {
			return new GroupShareNtfMessage[size];
		}
	};

	/**
	 * Plain accessors follow; both decoding constructors fill the fields through these setters.
	 */
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareSecondaryContent() {
		return shareSecondaryContent;
	}

	public void setShareSecondaryContent(String shareSecondaryContent) {
		this.shareSecondaryContent = shareSecondaryContent;
	}

	public String getShareThreeContent() {
		return shareThreeContent;
	}

	public void setShareThreeContent(String shareThreeContent) {
		this.shareThreeContent = shareThreeContent;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareCarId() {
		return shareCarId;
	}

	public void setShareCarId(String shareCarId) {
		this.shareCarId = shareCarId;
	}

	public String getShareSellerId() {
		return shareSellerId;
	}

	public void setShareSellerId(String shareSellerId) {
		this.shareSellerId = shareSellerId;
	}

	public String getShareActivityId() {
		return shareActivityId;
	}

	public void setShareActivityId(String shareActivityId) {
		this.shareActivityId = shareActivityId;
	}

	public String getShareGroupId() {
		return shareGroupId;
	}

	public void setShareGroupId(String shareGroupId) {
		this.shareGroupId = shareGroupId;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareType() {
		return shareType;
	}

	/**
	 * The share type is stored as free text; no value is checked or restricted here.
	 */
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
