/*
 * Flattens a JSON array of configuration groups into a single list. Each group has a "name" and a
 * "list" array. Every entry of that list becomes a ConfigureItem tagged with the group's index as
 * id and the group's name as title. The grouping therefore survives only in these tags:
 * consecutive items that share an id belong to the same group.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ConfigureItem> configureList;

    public List<ConfigureItem> getConfigureList() {
        return configureList;
    }

    public void setConfigureList(List<ConfigureItem> configureList) {
        this.configureList = configureList;
    }

    public ConfigureListItem parserItem(JSONArray itemJson) {
        // Reset before the null check, so a null array returns null but leaves this object with an
        // empty list.
        configureList = new ArrayList<ConfigureListItem.ConfigureItem>();
        if (itemJson != null) {
            int len = itemJson.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObj = itemJson.optJSONObject(i);
                // Each group element and its "list" array must be present, because both are used
                // directly.
                String title = jsonObj.optString("name");
                JSONArray jsonArray = jsonObj.optJSONArray("list");
                int length = jsonArray.length();
                for (int j = 0; j < length; j++) {
                    // The result is used without a check, so each "list" entry must be a JSON
                    // object; ConfigureItem.parserItem returns null for anything else.
                    ConfigureItem configureItem = new ConfigureItem().parserItem(jsonArray.optJSONObject(j));
                    // id is the outer group index, not a per-item number. For example, the three
                    // entries of the second group all get id 1 and that group's name as title.
                    configureItem.setId(i);
                    configureItem.setTitle(title);
                    configureList.add(configureItem);
                }
            }
        } else {
            return null;
        }
        return this;
    }

    /**
     * One configuration row: its name, unit and value as strings, plus a group id and title that
     * the outer parser sets rather than its own JSON.
     */
    public static class ConfigureItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String name;
        private String unit;
        private String value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Reads only name, unit and value. id and title keep their defaults (0 and null) until
         * ConfigureListItem.parserItem sets them.
         */
        public ConfigureItem parserItem(JSONObject itemJson) {
            if (itemJson != null) {
                name = itemJson.optString("name");
                unit = itemJson.optString("unit");
                value = itemJson.optString("value");
            } else {
                return null;
            }
            return this;
        }
    }
}
