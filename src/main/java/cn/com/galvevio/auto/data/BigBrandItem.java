/*
 * Turns a JSON array of brand objects into two parallel lists. brandList holds a DataItem with
 * each brand's "big_brand_id" and "name". bigBrandList holds a full BrandItem parsed from the same
 * object, so index i refers to the same brand in both lists. BrandItem also derives a
 * one-character searchKey from its "fw" value: either an uppercase letter or '#'.
 */
package cn.com.galvevio.auto.data;

import cn.com.galvevio.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigBrandItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<DataItem> brandList;
    private List<BrandItem> bigBrandList;

    public List<DataItem> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<DataItem> brandList) {
        this.brandList = brandList;
    }

    public List<BrandItem> getBigBrandList() {
        return bigBrandList;
    }

    public void setBigBrandList(List<BrandItem> bigBrandList) {
        this.bigBrandList = bigBrandList;
    }

    /**
     * Both lists are reset before the null check, so a null array returns null but still leaves
     * this object holding two empty lists.
     */
    public BigBrandItem parserItem(JSONArray itemJson) {
        brandList = new ArrayList<>();
        bigBrandList = new ArrayList<>();
        if (itemJson != null) {
            int len = itemJson.length();
            for (int i = 0; i < len; i++) {
                // Every element is used as a JSON object, so each array entry is expected to be an
                // object.
                JSONObject json = itemJson.optJSONObject(i);
                DataItem dataItem = new DataItem();
                dataItem.setId(json.optString("big_brand_id"));
                dataItem.setName(json.optString("name"));
                brandList.add(dataItem);

                BrandItem item = new BrandItem().parserItem(json);
                bigBrandList.add(item);
            }
        } else {
            return null;
        }
        return this;
    }

    public static class BrandItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String big_brand_id;
        private String name;
        private String logo;
        private String fw;
        /**
         * After parserItem runs on non-null JSON, this is always an ASCII letter 'A' to 'Z' or
         * '#'.
         */
        private char searchKey;

        public String getBig_brand_id() {
            return big_brand_id;
        }

        public void setBig_brand_id(String big_brand_id) {
            this.big_brand_id = big_brand_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getFw() {
            return fw;
        }

        public void setFw(String fw) {
            this.fw = fw;
        }

        public char getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(char searchKey) {
            this.searchKey = searchKey;
        }

        public BrandItem parserItem(JSONObject itemJson) {
            if (itemJson != null) {
                big_brand_id = itemJson.optString("big_brand_id");
                name = itemJson.optString("name");
                logo = itemJson.optString("logo");
                fw = itemJson.optString("fw");
                if (!StringUtil.isEmpty(fw)) {
                    char key = fw.charAt(0);
                    // An uppercase first character is kept as is. A lowercase ASCII letter is
                    // shifted down by 32, the gap between the two ASCII cases: for example, "audi"
                    // gives 'a' (97) minus 32, which is 'A' (65). Any other first character, such
                    // as a digit or a non-Latin letter, maps to '#'.
                    if (key < 'A' || key > 'Z') {
                        if (key >= 'a' && key <= 'z') {
                            key = (char) (key - 32);
                        } else {
                            key = '#';
                        }
                    }
                    searchKey = key;
                } else {
                    // A fw that StringUtil.isEmpty reports as empty also puts the brand under '#'.
                    searchKey = '#';
                }
            } else {
                return null;
            }
            return this;
        }
    }
}
