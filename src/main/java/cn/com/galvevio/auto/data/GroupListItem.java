/*
 * Flattens a response organised as partitions, each with a name, a count and a list of groups,
 * into one list of GroupItem for display and filtering. The outer parserItem parses each partition
 * with the nested GroupInfoItem, then copies its groups into the flat list and stamps each with
 * the partition's position, name and a heading formatted from an application string resource.
 * GroupItem also stores a pinyin form of its name at parse time, which getFilterKey joins to the
 * name for text matching.
 */
package cn.com.galvevio.auto.data;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.model.IFilterModel;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds every group of every partition in order: all groups of the first partition, then all
     * of the second, and so on.
     */
    private List<GroupItem> groupList;

    public List<GroupItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupItem> groupList) {
        this.groupList = groupList;
    }

    /**
     * The list is replaced before the null check, so a null array leaves an empty list in the
     * field while the method itself returns null.
     */
    public GroupListItem parserItem(JSONArray itemJson) {
        groupList = new ArrayList<GroupItem>();
        if (itemJson == null) {
            return null;
        }
        // The application-wide context is fetched once here, only to resolve the heading format
        // string inside the loop.
        Context context = AutoApplication.getAutoApplication();

        int len = itemJson.length();
        for (int i = 0; i < len; i++) {
            JSONObject jSONObj = itemJson.optJSONObject(i);
            GroupInfoItem item = new GroupInfoItem().parserItem(jSONObj);
            int size = item.getGroupList().size();
            for (int j = 0; j < size; j++) {
                // flatten each partition's groups, tagging them with the partition index and label
                GroupItem groupItem = item.getGroupList().get(j);
                // The partition's array position becomes the type; for example two partitions
                // holding 3 and 2 groups give types 0, 0, 0, 1, 1.
                groupItem.setType(i);
                groupItem.setPartition_name(item.getName());
                // The partition name and count are passed to the resource format string as
                // arguments in that order; count stays the raw string read from JSON.
                groupItem.setPartition(String.format(context.getString(R.string.im_group_partition), item.getName(), item.getCount()));
                groupList.add(groupItem);
            }
        }

        return this;
    }

    public static class GroupInfoItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String count;
        private List<GroupItem> groupList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<GroupItem> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupItem> groupList) {
            this.groupList = groupList;
        }

        /**
         * groupList is always a new list once an object is given, empty when "list" is missing; an
         * element that is not an object becomes a null entry.
         */
        public GroupInfoItem parserItem(JSONObject itemJson) {
            if (itemJson == null) {
                return null;
            }
            name = itemJson.optString("name");
            count = itemJson.optString("count");
            JSONArray data = itemJson.optJSONArray("list");
            groupList = new ArrayList<GroupItem>();
            if (data != null) {
                int len = data.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jSONObj = data.optJSONObject(i);
                    GroupItem item = new GroupItem().parserItem(jSONObj);
                    groupList.add(item);
                }
            }
            return this;
        }

    }

    public static class GroupItem implements Serializable, IFilterModel {
        private static final long serialVersionUID = 1L;
        private String id;
        private String group_name;
        private String group_img;
        private String group_introduce;
        /**
         * Computed from group_name in parserItem with an empty separator, not read from JSON.
         */
        private String group_name_pinyin;
        private String typeid;
        private String isJoin;
        private int type;
        /**
         * Not read from JSON: the outer parserItem sets type, partition_name and partition, where
         * partition_name is the raw partition name and partition the formatted heading.
         */
        private String partition_name;
        private String partition;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_img() {
            return group_img;
        }

        public void setGroup_img(String group_img) {
            this.group_img = group_img;
        }

        public String getGroup_introduce() {
            return group_introduce;
        }

        public void setGroup_introduce(String group_introduce) {
            this.group_introduce = group_introduce;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPartition() {
            return partition;
        }

        public void setPartition(String partition) {
            this.partition = partition;
        }

        public String getPartition_name() {
            return partition_name;
        }

        public void setPartition_name(String partition_name) {
            this.partition_name = partition_name;
        }

        public String getGroup_name_pinyin() {
            return group_name_pinyin;
        }

        public void setGroup_name_pinyin(String group_name_pinyin) {
            this.group_name_pinyin = group_name_pinyin;
        }

        public GroupItem parserItem(JSONObject itemJson) {
            if (itemJson == null) {
                return null;
            }
            id = itemJson.optString("id");
            group_name = itemJson.optString("group_name");
            group_img = itemJson.optString("group_img");
            group_introduce = itemJson.optString("group_introduce");
            typeid = itemJson.optString("typeid");
            isJoin = itemJson.optString("isJoin");
            // Must come after group_name is assigned, since the pinyin is built from that value.
            group_name_pinyin = PinyinUtils.getInstance().getPinyins(group_name, "");
            return this;
        }

        @Override
        public String getFilterKey() {
            // String.valueOf turns a null name into the text "null", and StringBuilder.append does
            // the same for a null pinyin, so the key is never null; a name "abc" with pinyin "xyz"
            // gives "abcxyz".
            return new StringBuilder(String.valueOf(getGroup_name())).append(getGroup_name_pinyin()).toString();
        }

    }

}
