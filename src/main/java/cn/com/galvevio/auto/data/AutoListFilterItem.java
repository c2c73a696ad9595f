/*
 * Turns one JSON object of filter options into a serializable holder. The key/value pairs of its
 * "price" object become DataItem entries in filterList. Most other option groups are each handed
 * to an AutoFilterItem, which builds a list of AutoFilterViewItem entries from that group's "data"
 * array. Every parserItem here returns null for null JSON, so a group missing from the response
 * leaves its field null. FilterItem is a separate flat holder with one string per filter group
 * plus num, and it is filled only through its setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoListFilterItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled by parserItem from the keys of the "price" object. Each key becomes one DataItem,
     * with the key as id and its string value as name. A new list replaces the old one on every
     * parse.
     */
    private List<DataItem> filterList;
    /**
     * Set and read only through its accessors; parserItem sends the "price" JSON into filterList
     * instead of this field.
     */
    private AutoFilterItem price;
    /**
     * level, and each group field declared after cheshen, is replaced by parserItem with a freshly
     * parsed AutoFilterItem or with null.
     */
    private AutoFilterItem level;
    private AutoFilterItem cheshen;
    private AutoFilterItem country;
    private AutoFilterItem property;
    private AutoFilterItem gearbox;// 变速箱
    private AutoFilterItem structure;
    private AutoFilterItem capacity;// 排量
    private AutoFilterItem oil;
    private AutoFilterItem drive;
    private AutoFilterItem discharge;// 排放
    private AutoFilterItem seat;
    private AutoFilterItem choose;

    public List<DataItem> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<DataItem> filterList) {
        this.filterList = filterList;
    }

    public AutoFilterItem getPrice() {
        return price;
    }

    public void setPrice(AutoFilterItem price) {
        this.price = price;
    }

    public AutoFilterItem getLevel() {
        return level;
    }

    public void setLevel(AutoFilterItem level) {
        this.level = level;
    }

    /**
     * cheshen is not touched by parserItem; it changes only through setCheshen.
     */
    public AutoFilterItem getCheshen() {
        return cheshen;
    }

    public void setCheshen(AutoFilterItem cheshen) {
        this.cheshen = cheshen;
    }

    public AutoFilterItem getCountry() {
        return country;
    }

    public void setCountry(AutoFilterItem country) {
        this.country = country;
    }

    public AutoFilterItem getProperty() {
        return property;
    }

    public void setProperty(AutoFilterItem property) {
        this.property = property;
    }

    public AutoFilterItem getGearbox() {
        return gearbox;
    }

    public void setGearbox(AutoFilterItem gearbox) {
        this.gearbox = gearbox;
    }

    public AutoFilterItem getStructure() {
        return structure;
    }

    public void setStructure(AutoFilterItem structure) {
        this.structure = structure;
    }

    public AutoFilterItem getCapacity() {
        return capacity;
    }

    public void setCapacity(AutoFilterItem capacity) {
        this.capacity = capacity;
    }

    public AutoFilterItem getOil() {
        return oil;
    }

    public void setOil(AutoFilterItem oil) {
        this.oil = oil;
    }

    public AutoFilterItem getDrive() {
        return drive;
    }

    public void setDrive(AutoFilterItem drive) {
        this.drive = drive;
    }

    public AutoFilterItem getDischarge() {
        return discharge;
    }

    public void setDischarge(AutoFilterItem discharge) {
        this.discharge = discharge;
    }

    public AutoFilterItem getSeat() {
        return seat;
    }

    public void setSeat(AutoFilterItem seat) {
        this.seat = seat;
    }

    public AutoFilterItem getChoose() {
        return choose;
    }

    public void setChoose(AutoFilterItem choose) {
        this.choose = choose;
    }

    /**
     * Rebuilds the groups from one JSON object and returns this, so the call can be chained after
     * the constructor. itemJson must not be null, because optJSONObject is called on it directly.
     */
    public AutoListFilterItem parserItem(JSONObject itemJson) {
        // A new list on each call means a second parse replaces the entries from the first instead
        // of appending to them.
        filterList = new ArrayList<>();
        JSONObject priceJson = itemJson.optJSONObject("price");
        if (priceJson != null) {
            // Each key of the price object becomes one entry. For example, {"1":"a","2":"b"}
            // yields two DataItems: id "1" with name "a", and id "2" with name "b".
            Iterator<String> iterator = priceJson.keys();
            while (iterator.hasNext()) {
                DataItem dataItem = new DataItem();
                dataItem.setId(iterator.next());
                // The value is looked up by the id just stored, so each name always pairs with its
                // own key.
                dataItem.setName(priceJson.optString(dataItem.getId()));
                filterList.add(dataItem);
            }
        }
        // If a key is missing or is not an object, optJSONObject returns null.
        // AutoFilterItem.parserItem then returns null, so the field becomes null rather than an
        // empty group.
        level = new AutoFilterItem().parserItem(itemJson.optJSONObject("level"));
        country = new AutoFilterItem().parserItem(itemJson.optJSONObject("country"));
        property = new AutoFilterItem().parserItem(itemJson.optJSONObject("property"));
        gearbox = new AutoFilterItem().parserItem(itemJson.optJSONObject("gearbox"));
        structure = new AutoFilterItem().parserItem(itemJson.optJSONObject("structure"));
        capacity = new AutoFilterItem().parserItem(itemJson.optJSONObject("capacity"));
        oil = new AutoFilterItem().parserItem(itemJson.optJSONObject("oil"));
        drive = new AutoFilterItem().parserItem(itemJson.optJSONObject("drive"));
        discharge = new AutoFilterItem().parserItem(itemJson.optJSONObject("discharge"));
        seat = new AutoFilterItem().parserItem(itemJson.optJSONObject("seat"));
        choose = new AutoFilterItem().parserItem(itemJson.optJSONObject("choose"));
        return this;
    }

    /**
     * One filter group: a title plus the options listed in its "data" array.
     */
    public static class AutoFilterItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private List<AutoFilterViewItem> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AutoFilterViewItem> getData() {
            return data;
        }

        public void setData(List<AutoFilterViewItem> data) {
            this.data = data;
        }

        /**
         * Returns null for null input. Otherwise it overwrites title and starts a fresh data list,
         * so a group without a "data" array ends up with an empty list, not null.
         */
        public AutoFilterItem parserItem(JSONObject itemJson) {
            if (itemJson != null) {
                title = itemJson.optString("title");
                data = new ArrayList<>();
                JSONArray array = itemJson.optJSONArray("data");
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object array element gives null here, and
                        // AutoFilterViewItem.parserItem returns null for it. That null is still
                        // added, so data keeps exactly one entry per array element.
                        JSONObject json = array.optJSONObject(i);
                        AutoFilterViewItem item = new AutoFilterViewItem().parserItem(json);
                        data.add(item);
                    }
                }
            } else {
                return null;
            }
            return this;
        }
    }

    /**
     * One selectable option inside a group, parsed from one element of the group's "data" array.
     */
    public static class AutoFilterViewItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String title;
        private String logo;
        /**
         * Not read from JSON; it stays 0 unless setResId is called.
         */
        private int resId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        /**
         * Returns null for null input. Otherwise it fills id, title and logo with optString, which
         * never stores null for a missing key.
         */
        public AutoFilterViewItem parserItem(JSONObject itemJson) {
            if (itemJson != null) {
                id = itemJson.optString("id");
                title = itemJson.optString("title");
                logo = itemJson.optString("logo");
            } else {
                return null;
            }
            return this;
        }
    }

    /**
     * Flat set of string values, one per filter group plus num. It has no parser, so it is filled
     * and read only through its accessors. Unlike the outer class it has no discharge field.
     */
    public static class FilterItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String price;
        private String level;
        private String cheshen;
        private String country;
        private String property;
        private String gearbox;// 变速箱
        private String structure;
        private String capacity;// 排量
        private String oil;
        private String drive;
        private String seat;
        private String choose;
        private String num;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCheshen() {
            return cheshen;
        }

        public void setCheshen(String cheshen) {
            this.cheshen = cheshen;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getGearbox() {
            return gearbox;
        }

        public void setGearbox(String gearbox) {
            this.gearbox = gearbox;
        }

        public String getStructure() {
            return structure;
        }

        public void setStructure(String structure) {
            this.structure = structure;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getOil() {
            return oil;
        }

        public void setOil(String oil) {
            this.oil = oil;
        }

        public String getDrive() {
            return drive;
        }

        public void setDrive(String drive) {
            this.drive = drive;
        }

        public String getSeat() {
            return seat;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
