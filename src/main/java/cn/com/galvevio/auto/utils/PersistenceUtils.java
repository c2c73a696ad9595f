/*
 * Flattens a HomeItem into one private SharedPreferences file and rebuilds it from that file
 * later. saveHomeItem writes each list as a count key plus one key per field per entry, named as
 * prefix, field and index. getHomeItem reads the same count and loops over the same indexes, so
 * both methods must spell every key identically. Only a subset of the item is kept: focus images,
 * user and cars strings, the notice title, two brand lists, spread items and activity items, each
 * stored as text.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.HomeItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用SharedPreferences保存和读取HomeItem
 */
public class PersistenceUtils {
    // 保存HomeItem
    public static void saveHomeItem(Context context, HomeItem item) {
        // A null item returns before the file is opened, so nothing is written.
        if(item == null)
            return;

        // The file name is the text of R.string.home_item, and getHomeItem opens the same name.
        // Changing that resource means data saved under the old name is no longer found.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.home_item), context.MODE_PRIVATE);

        // All puts go into this one editor and reach the file together at the final commit.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<FocusItem> focus = item.getFocus();
        // A null or empty focus list skips this block, so this save writes no focus keys.
        if(null != focus && focus.size() > 0) {
            String img;
            int size = focus.size();
            // The count goes under focus_size and each image under focus_img_ plus its index. For
            // example, three items give focus_size=3 and the keys focus_img_0 to focus_img_2.
            editor.putInt("focus_size", size);
            for(int i = 0; i < size; i++) {
                FocusItem focusItem = focus.get(i);
                img = focusItem.getImg();
                editor.putString("focus_img_" + i, img);
            }
        }

        // user and cars are written without a null check. On the read side getHomeItem supplies
        // "0" when these keys are absent.
        editor.putString("user", item.getUser());
        editor.putString("cars", item.getCars());

        // Only the notice title is kept, and only when a notice object exists.
        if(null != item.getNotice()) {
            String title = item.getNotice().getTitle();
            editor.putString("notice", title);
        }

        // Each recommend entry uses four keys that share the index suffix. For example, the first
        // entry's title and logo are stored under recommend_title_0 and recommend_logo_0.
        List<BrandEntryItem> recommends = item.getRecommend();
        if(null != recommends && recommends.size() > 0){
            int size = recommends.size();
            editor.putInt("recommend_size", size);
            for(int i = 0; i < size; i++){
                BrandEntryItem brandEntryItem = recommends.get(i);
                editor.putString("recommend_posid_" + i, brandEntryItem.getPosid());
                editor.putString("recommend_title_" + i, brandEntryItem.getTitle());
                editor.putString("recommend_sub_title_" + i, brandEntryItem.getSub_title());
                editor.putString("recommend_logo_" + i, brandEntryItem.getLogo());
            }
        }

        // The buy recommend list stores the same four fields under the buy_recommend_ prefix,
        // which keeps its keys apart from the recommend list.
        List<BrandEntryItem> betterItems = item.getBuyRecommend();
        if(null != betterItems && betterItems.size() > 0){
            int size = betterItems.size();
            editor.putInt("buy_recommend_size", size);
            for(int i = 0; i < size; i++){
                BrandEntryItem brandEntryItem = betterItems.get(i);
                editor.putString("buy_recommend_posid_" + i, brandEntryItem.getPosid());
                editor.putString("buy_recommend_title_" + i, brandEntryItem.getTitle());
                editor.putString("buy_recommend_sub_title_" + i, brandEntryItem.getSub_title());
                editor.putString("buy_recommend_logo_" + i, brandEntryItem.getLogo());
            }
        }

        // Spread items keep only their title and url.
        List<HomeItem.SpreadItem> spreadItems = item.getSpread();
        if(null != spreadItems && spreadItems.size() > 0){
            int size = spreadItems.size();
            editor.putInt("spread_size", size);
            for(int i = 0; i < size; i++){
                HomeItem.
                        SpreadItem spreadItem = spreadItems.get(i);
                editor.putString("spread_title_" + i, spreadItem.getTitle());
                editor.putString("spread_url_" + i, spreadItem.getUrl());
            }
        }

        // Each activity stores eight string fields under the activity_ prefix, all suffixed with
        // the same index.
        List<HomeItem.ActivityItem> activityItems = item.getActivity();
        if(null != activityItems && activityItems.size() > 0){
            int size = activityItems.size();
            editor.putInt("activity_size", size);
            for(int i = 0; i < size; i++){
                HomeItem.ActivityItem activityItem = activityItems.get(i);
                editor.putString("activity_pic_" + i, activityItem.getPic());
                editor.putString("activity_apply_end_time_" + i, activityItem.getApply_end_time());
                editor.putString("activity_apply_end_time_text_" + i, activityItem.getApply_end_time_text());
                editor.putString("activity_tuan_time_" + i, activityItem.getTuan_time());
                editor.putString("activity_address_" + i, activityItem.getAddress());
                editor.putString("activity_apply_url_" + i, activityItem.getApply_url());
                editor.putString("activity_apply_num_" + i, activityItem.getApply_num());
                // A null value passed to putString removes that key, so getHomeItem later returns
                // its "" default for it.
                editor.putString("activity_isJoin_" + i, activityItem.getIsJoin());
            }
        }

        // commit writes the changes to storage synchronously on the calling thread before
        // returning.
        editor.commit();
    }

    /**
     * Builds a new HomeItem from the stored keys on every call. A list whose size key is missing
     * or 0 is left unset on the returned item rather than set to an empty list.
     */
    public static HomeItem getHomeItem(Context context) {
        HomeItem homeItem = new HomeItem();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.home_item), context.MODE_PRIVATE);
        // A missing focus_size reads as 0, which skips the block. Otherwise one FocusItem is
        // created per index, and a missing image key becomes an empty string.
        int size = sharedPreferences.getInt("focus_size", 0);
        if(size > 0){
            List<FocusItem> focus = new ArrayList<>();
            for(int i = 0; i < size; i++) {
                FocusItem focusItem = new FocusItem();
                String img = sharedPreferences.getString("focus_img_" + i, "");
                focusItem.setImg(img);
                focus.add(focusItem);
            }
            homeItem.setFocus(focus);
        }

        // The "0" defaults apply when no save has written these keys.
        homeItem.setUser(sharedPreferences.getString("user", "0"));
        homeItem.setCars(sharedPreferences.getString("cars", "0"));

        // The title is stored only when a notice existed at save time. If StringUtil.isEmpty
        // reports it empty, no NoticeItem is attached.
        String notice = sharedPreferences.getString("notice", "");
        if(!StringUtil.isEmpty(notice)){
            HomeItem.NoticeItem noticeItem = new HomeItem.NoticeItem();
            noticeItem.setTitle(notice);
            homeItem.setNotice(noticeItem);
        }

        // size is reused for each list, and each block first reads its own count key. A list saved
        // with two entries therefore yields exactly two BrandEntryItems, with any missing field
        // read as an empty string.
        size = sharedPreferences.getInt("recommend_size", 0);
        if(size > 0){
            List<BrandEntryItem> recommends = new ArrayList<>();
            for(int i = 0; i < size; i++){
                BrandEntryItem brandEntryItem = new BrandEntryItem();
                brandEntryItem.setPosid(sharedPreferences.getString("recommend_posid_" + i, ""));
                brandEntryItem.setTitle(sharedPreferences.getString("recommend_title_" + i, ""));
                brandEntryItem.setSub_title(sharedPreferences.getString("recommend_sub_title_" + i, ""));
                brandEntryItem.setLogo(sharedPreferences.getString("recommend_logo_" + i, ""));
                recommends.add(brandEntryItem);
            }
            homeItem.setRecommend(recommends);
        }

        // These keys must carry the exact buy_recommend_ prefix that saveHomeItem wrote, or the
        // count reads as 0 and the list stays unset.
        size = sharedPreferences.getInt("buy_recommend_size", 0);
        if(size > 0){
            List<BrandEntryItem> buyRecommends = new ArrayList<>();
            for(int i = 0; i < size; i++){
                BrandEntryItem brandEntryItem = new BrandEntryItem();
                brandEntryItem.setPosid(sharedPreferences.getString("buy_recommend_posid_" + i, ""));
                brandEntryItem.setTitle(sharedPreferences.getString("buy_recommend_title_" + i, ""));
                brandEntryItem.setSub_title(sharedPreferences.getString("buy_recommend_sub_title_" + i, ""));
                brandEntryItem.setLogo(sharedPreferences.getString("buy_recommend_logo_" + i, ""));
                buyRecommends.add(brandEntryItem);
            }
            homeItem.setBuyRecommend(buyRecommends);
        }

        // Spread entries are rebuilt with only title and url, matching what was saved.
        size = sharedPreferences.getInt("spread_size", 0);
        if(size > 0){
            List<HomeItem.SpreadItem> spreadItems = new ArrayList<>();
            for(int i = 0; i < size; i++){
                HomeItem.SpreadItem spreadItem = new HomeItem.SpreadItem();
                spreadItem.setTitle(sharedPreferences.getString("spread_title_" + i, ""));
                spreadItem.setUrl(sharedPreferences.getString("spread_url_" + i, ""));
                spreadItems.add(spreadItem);
            }
            homeItem.setSpread(spreadItems);
        }

        // Each of the eight activity fields is read back with an empty-string default, in the same
        // key order used by saveHomeItem.
        size = sharedPreferences.getInt("activity_size", 0);
        if(size > 0){
            List<HomeItem.ActivityItem> activityItems = new ArrayList<>();
            for(int i = 0; i < size; i++){
                HomeItem.ActivityItem activityItem = new HomeItem.ActivityItem();
                activityItem.setPic(sharedPreferences.getString("activity_pic_" + i, ""));
                activityItem.setApply_end_time(sharedPreferences.getString("activity_apply_end_time_" + i, ""));
                activityItem.setApply_end_time_text(sharedPreferences.getString("activity_apply_end_time_text_" + i, ""));
                activityItem.setTuan_time(sharedPreferences.getString("activity_tuan_time_" + i, ""));
                activityItem.setAddress(sharedPreferences.getString("activity_address_" + i, ""));
                activityItem.setApply_url(sharedPreferences.getString("activity_apply_url_" + i, ""));
                activityItem.setApply_num(sharedPreferences.getString("activity_apply_num_" + i, ""));
                activityItem.setIsJoin(sharedPreferences.getString("activity_isJoin_" + i, ""));
                activityItems.add(activityItem);
            }
            homeItem.setActivity(activityItems);
        }
        return homeItem;
    }

}
