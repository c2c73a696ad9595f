/*
 * Builds a brand page model from a JSON object with two optional sections. The "base" section's
 * "info", "video", "adList" and "sub_brands" parts give the brand details, video paths, ad image
 * paths and sub-brands. The "car" section gives paging strings and a list of AutoDetailItem parsed
 * from "carList". Each part is read only when present, and entries that parse to null are skipped
 * instead of added. Fields whose part is missing keep their earlier values, which is null on a new
 * object, so each list getter can return null.
 */
package cn.com.galvevio.auto.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandPageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String brandId;
    private String brandName;
    private String brandIntroduce;
    private String logoPath;
    private String videoPath;
    private String videoCoverPath;
    private List<String> imgPathList;
    private List<SubBrand> subBrandList;
    /**
     * pageSize and page are read from the "car" section as strings, but no getter exposes them.
     */
    private String pageSize;
    private String page;
    private List<AutoDetailItem> autoList;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandIntroduce() {
        return brandIntroduce;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public List<String> getImgPathList() {
        return imgPathList;
    }

    public List<SubBrand> getSubBrandList() {
        return subBrandList;
    }

    public List<AutoDetailItem> getAutoList() {
        return autoList;
    }

    /**
     * Returns null only for null input; any missing section or part just leaves its fields unset.
     */
    public BrandPageItem parserItem(JSONObject json) {
        if (json != null) {
            JSONObject baseInfo = json.optJSONObject("base");
            if (baseInfo != null) {
                JSONObject brandInfo = baseInfo.optJSONObject("info");
                if (brandInfo != null) {
                    brandId = brandInfo.optString("id");
                    brandName = brandInfo.optString("brand_name");
                    brandIntroduce = brandInfo.optString("introduce");
                    logoPath = brandInfo.optString("logo");
                }
                JSONObject videoInfo = baseInfo.optJSONObject("video");
                if (videoInfo != null) {
                    videoPath = videoInfo.optString("source");
                    videoCoverPath = videoInfo.optString("cover");
                }
                JSONArray adArray = baseInfo.optJSONArray("adList");
                if (adArray != null) {
                    // The list is created only when "adList" exists, so without it getImgPathList
                    // returns null rather than an empty list.
                    this.imgPathList = new ArrayList<>();
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject obj = adArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (obj != null) {
                            String path = obj.optString("pic_path");
                            if (path != null) {
                                this.imgPathList.add(path);
                            }
                        }
                    }
                }

                JSONArray subBrandArray = baseInfo.optJSONArray("sub_brands");
                if (subBrandArray != null) {
                    // As with the ad list, this stays null when "sub_brands" is absent, and a
                    // second parse replaces the list instead of appending to it.
                    this.subBrandList = new ArrayList<>();
                    for (int i = 0; i < subBrandArray.length(); i++) {
                        JSONObject obj = subBrandArray.optJSONObject(i);
                        if (obj != null) {
                            SubBrand subBrand = new SubBrand().parserItem(obj);
                            // SubBrand.parserItem returns null unless both id and text are
                            // non-empty, so such entries are left out.
                            if (subBrand != null) {
                                this.subBrandList.add(subBrand);
                            }
                        }
                    }
                }

            }
            JSONObject autoInfo = json.optJSONObject("car");
            if (autoInfo != null) {
                // Stored exactly as optString returns them; no numeric parsing happens here.
                this.pageSize = autoInfo.optString("pageSize");
                this.page = autoInfo.optString("page");
                JSONArray autoArray = autoInfo.optJSONArray("carList");
                if (autoArray != null) {
                    this.autoList = new ArrayList<>();
                    for (int i = 0; i < autoArray.length(); i++) {
                        JSONObject obj = autoArray.optJSONObject(i);
                        if (obj != null) {
                            AutoDetailItem autoItem = new AutoDetailItem().parserItem(obj);
                            // Entries for which AutoDetailItem.parserItem returns null are
                            // dropped, so autoList can be shorter than "carList".
                            if (autoItem != null) {
                                this.autoList.add(autoItem);
                            }
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return this;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing
     * BrandPageItem. It is package-private, so code outside this package cannot name the element
     * type of getSubBrandList.
     */
    class SubBrand implements Serializable {
        String id;
        String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public SubBrand parserItem(JSONObject jsonObj) {
            if (jsonObj != null) {
                id = jsonObj.optString("id");
                text = jsonObj.optString("text");
                // TextUtils.isEmpty treats both null and zero-length strings as empty, so an entry
                // with a missing or empty id or text is rejected.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(text)) {
                    return this;
                }
            }
            return null;
        }
    }
}
