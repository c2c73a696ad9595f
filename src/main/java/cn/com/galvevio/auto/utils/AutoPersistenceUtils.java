/*
 * Caches the home-screen data and the brand list in SharedPreferences and rebuilds them later.
 * Each list is flattened into one key per field with the item's index appended, plus a "_size"
 * count key. Each save method writes through one Editor and commits once at the end. Each get
 * method reads the count first and rebuilds exactly that many items, so the key strings in a save
 * method and its matching get method must stay identical. Null or empty lists write nothing, and
 * the matching field stays unset on read when its count is missing or zero.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvevio.auto.data.AutoHomeItem;
import cn.com.galvevio.auto.data.AutoHomeItem.InfoItem;
import cn.com.galvevio.auto.data.AutoHomeItem.NoticeItem;
import cn.com.galvevio.auto.data.AutoHomeItem.SpreadItem;
import cn.com.galvevio.auto.data.BigBrandItem.BrandItem;
import cn.com.galvevio.auto.data.BigBrandListItem;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoPersistenceUtils {
	/**
	 * A null item writes nothing. Otherwise every section goes through one editor, so the single
	 * commit at the end stores them together.
	 */
	public static void saveAutoHomeItem(Context context, AutoHomeItem autoHomeItem) {
		if (autoHomeItem == null) {
			return;
		}
		
		// The file name comes from a string resource that getAutoHomeItem also opens; changing
		// that resource leaves earlier saved data in a file nobody reads.
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.auto_home_item), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		List<FocusItem> focuses = autoHomeItem.getFocus();
		// len and i are shared by every section below, and each section sets them again before
		// use.
		int len = 0;
		int i = 0;
		if (focuses != null && focuses.size()>0) {
			len = focuses.size();
			// The reader loops only up to this count, so entries at higher indices from an
			// earlier, longer save are never read back. Example: saving 5 items and then 3
			// overwrites the count with 3 and indices 0 to 2; indices 3 and 4 stay in the file but
			// are ignored.
			editor.putInt("focus_size", len);
			for (i=0; i<len; i++) {
				FocusItem focusItem = focuses.get(i);
				editor.putString("focus_img_" + i, focusItem.getImg());
				editor.putString("focus_data_" + i, focusItem.getData());
				// This key has no focus_ prefix, and getAutoHomeItem reads the same "click_type_"
				// key, so both sides must change together.
				editor.putString("click_type_" + i, focusItem.getClick_type());
				editor.putString("focus_type_" + i, focusItem.getType());
				editor.putString("focus_sub_type_" + i, focusItem.getSub_type());
			}
		}
		
		// The notice is a single object, so its keys carry no index.
		if (autoHomeItem.getNotice() != null) {
			editor.putString("notice_title_", autoHomeItem.getNotice().getTitle());
			editor.putString("notice_url_", autoHomeItem.getNotice().getUrl());
		}
		
		List<BrandEntryItem> recommends = autoHomeItem.getRecommend();
		if (recommends != null && recommends.size()>0) {
			len = recommends.size();
			editor.putInt("recommend_size", len);
			for (i=0; i<len; i++) {
				BrandEntryItem brandEntryItem = recommends.get(i);
				editor.putString("recommend_posid_" + i, brandEntryItem.getPosid());
				editor.putString("recommend_title_" + i, brandEntryItem.getTitle());
				editor.putString("recommend_sub_title_" + i, brandEntryItem.getSub_title());
				editor.putString("recommend_logo_" + i, brandEntryItem.getLogo());
				editor.putString("recommend_type_" + i, brandEntryItem.getType());
				editor.putString("recommend_sub_type_" + i, brandEntryItem.getSub_type());
				editor.putString("recommend_data_" + i, brandEntryItem.getData());
			}
		}
		
		List<SpreadItem> spreads = autoHomeItem.getSpread();
		if (spreads != null && spreads.size()>0) {
			len = spreads.size();
			editor.putInt("spread_size", len);
			for (i=0; i<len; i++) {
				SpreadItem spreadItem = spreads.get(i);
				editor.putString("spread_title_" + i, spreadItem.getTitle());
				editor.putString("spread_url_" + i, spreadItem.getUrl());
				editor.putString("spread_click_url_" + i, spreadItem.getSpread_url());
			}
		}
		
		List<InfoItem> infos = autoHomeItem.getInfo();
		if (infos != null && infos.size()>0) {
			// The partition array is stored only alongside a non-empty info list, and
			// getAutoHomeItem restores it only when info_size is positive.
			String[] articleTypes = autoHomeItem.getPartition();
			if (articleTypes != null && articleTypes.length>0) {
				StringBuilder builder = new StringBuilder();
				for (i=0; i<articleTypes.length; i++) {
					String articleType = articleTypes[i];
					// Each element gets a trailing comma, so {"x","y"} becomes "x,y,". The length
					// check above guarantees at least one comma, and the substring below drops the
					// last one to give "x,y".
					builder.append(articleType).append(",");
				}
				String partition = builder.toString();
				partition = partition.substring(0, partition.length()-1);
				editor.putString("partition", partition);
			}
			
			len = infos.size();
			editor.putInt("info_size", len);
			
			for (i=0; i<len; i++) {
				InfoItem infoItem = infos.get(i);
				editor.putString("info_id_" + i, infoItem.getId());
				editor.putString("info_style_id_" + i, infoItem.getStyle_id());
				editor.putString("info_name_" + i, infoItem.getName());
				editor.putString("info_en_name_" + i, infoItem.getEn_name());
				editor.putString("info_is_more_" + i, infoItem.getIs_more());
				editor.putString("info_more_name_" + i, infoItem.getMore_name());
				editor.putString("info_more_jump_type_" + i, infoItem.getMore_jump_type());
				editor.putString("info_more_link_" + i, infoItem.getMore_link());
				editor.putString("info_style_name_" + i, infoItem.getStyle_name());
				editor.putString("info_title_" + i, infoItem.getTitle());
				editor.putString("info_pic_" + i, infoItem.getPic());
				editor.putString("info_is_hot_" + i, infoItem.getIs_hot());
				editor.putString("info_text_" + i, infoItem.getText());
				editor.putString("info_text2_" + i, infoItem.getText2());
				editor.putString("info_text3_" + i, infoItem.getText3());
				editor.putString("info_jump_type_" + i, infoItem.getJump_type());
				editor.putString("info_postid_" + i, infoItem.getPostid());
			}
		}
		
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}

	/**
	 * Always returns a new AutoHomeItem, even when nothing was saved; sections absent from the
	 * file stay unset on it.
	 */
	public static AutoHomeItem getAutoHomeItem(Context context) {
		AutoHomeItem autoHomeItem = new AutoHomeItem();
		
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.auto_home_item), Context.MODE_PRIVATE);
		
		int len = 0;
		int i = 0;
		// A missing count reads as 0, which skips the whole section.
		len = preferences.getInt("focus_size", 0);
		if (len > 0) {
			List<FocusItem> focuses = new ArrayList<FocusItem>();
			for (i=0; i<len; i++) {
				FocusItem focusItem = new FocusItem();
				// Every string defaults to "". Android's putString with a null value removes the
				// key, so a field saved as null comes back as "" rather than null.
				focusItem.setImg(preferences.getString("focus_img_"+i, ""));
				focusItem.setData(preferences.getString("focus_data_"+i, ""));
				focusItem.setClick_type(preferences.getString("click_type_"+i, ""));
				focusItem.setType(preferences.getString("focus_type_"+i, ""));
				focusItem.setSub_type(preferences.getString("focus_sub_type_"+i, ""));
				focuses.add(focusItem);
			}
			autoHomeItem.setFocus(focuses);
		}
		
		// The notice is rebuilt only when its title is not empty by StringUtil.isEmpty. A saved
		// notice with an empty title is dropped even if it had a URL.
		String notice = preferences.getString("notice_title_", "");
		if (!StringUtil.isEmpty(notice)) {
			NoticeItem noticeItem = new NoticeItem();
			noticeItem.setTitle(notice);
			noticeItem.setUrl(preferences.getString("notice_url_", ""));
			autoHomeItem.setNotice(noticeItem);
		}
		
		len = preferences.getInt("recommend_size", 0);
		if (len > 0) {
			List<BrandEntryItem> recommends = new ArrayList<BrandEntryItem>();
			for (i=0; i<len; i++) {
				BrandEntryItem brandEntryItem = new BrandEntryItem();
				brandEntryItem.setPosid(preferences.getString("recommend_posid_"+i, ""));
				brandEntryItem.setTitle(preferences.getString("recommend_title_"+i, ""));
				brandEntryItem.setSub_title(preferences.getString("recommend_sub_title_"+i, ""));
				brandEntryItem.setLogo(preferences.getString("recommend_logo_"+i, ""));
				brandEntryItem.setType(preferences.getString("recommend_type_"+i, ""));
				brandEntryItem.setSub_type(preferences.getString("recommend_sub_type_"+i, ""));
				brandEntryItem.setData(preferences.getString("recommend_data_"+i, ""));
				recommends.add(brandEntryItem);
			}
			autoHomeItem.setRecommend(recommends);
		}
		
		len = preferences.getInt("spread_size", 0);
		if (len > 0) {
			List<SpreadItem> spreads = new ArrayList<SpreadItem>();
			for (i=0; i<len; i++) {
				SpreadItem spreadItem = new SpreadItem();
				spreadItem.setTitle(preferences.getString("spread_title_"+i, ""));
				spreadItem.setUrl(preferences.getString("spread_url_"+i, ""));
				spreadItem.setSpread_url(preferences.getString("spread_click_url_"+i, ""));
				spreads.add(spreadItem);
			}
			autoHomeItem.setSpread(spreads);
		}
		
		len = preferences.getInt("info_size", 0);
		if (len > 0) {
			// "x,y" splits back to {"x","y"}. With no stored partition, "".split(",") yields a
			// one-element array holding "", not an empty array.
			String[] articleTypes = preferences.getString("partition", "").split(",");
			autoHomeItem.setPartition(articleTypes);
			List<InfoItem> infos = new ArrayList<InfoItem>();
			for (i=0; i<len; i++) {
				InfoItem infoItem = new InfoItem();
				infoItem.setId(preferences.getString("info_id_" + i, ""));
				infoItem.setStyle_id(preferences.getString("info_style_id_" + i, ""));
				infoItem.setName(preferences.getString("info_name_" + i, ""));
				infoItem.setEn_name(preferences.getString("info_en_name_" + i, ""));
				infoItem.setIs_more(preferences.getString("info_is_more_" + i, ""));
				infoItem.setMore_name(preferences.getString("info_more_name_" + i, ""));
				infoItem.setMore_jump_type(preferences.getString("info_more_jump_type_" + i, ""));
				infoItem.setMore_link(preferences.getString("info_more_link_" + i, ""));
				infoItem.setStyle_name(preferences.getString("info_style_name_" + i, ""));
				infoItem.setTitle(preferences.getString("info_title_" + i, ""));
				infoItem.setPic(preferences.getString("info_pic_" + i, ""));
				infoItem.setIs_hot(preferences.getString("info_is_hot_" + i, ""));
				infoItem.setText(preferences.getString("info_text_" + i, ""));
				infoItem.setText2(preferences.getString("info_text2_" + i, ""));
				infoItem.setText3(preferences.getString("info_text3_" + i, ""));
				infoItem.setJump_type(preferences.getString("info_jump_type_" + i, ""));
				infoItem.setPostid(preferences.getString("info_postid_" + i, ""));
				infos.add(infoItem);
			}
			autoHomeItem.setInfo(infos);
		}
		
		return autoHomeItem;
	}
	
	/**
	 * Same flattening as saveAutoHomeItem for the brand lists: both lists share one editor and one
	 * commit, and a null argument writes nothing.
	 */
	public static void saveBrandListItem(Context context, BigBrandListItem bigBrandListItem) {
		if (bigBrandListItem == null) {
			return;
		}
		
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.brand_list_item), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		List<BrandItem> bigBrands = bigBrandListItem.getBigBrandList();
		int len = 0;
		int i = 0;
		if (bigBrands != null && bigBrands.size()>0) {
			len = bigBrands.size();
			editor.putInt("brand_size", len);
			for (i=0; i<len; i++) {
				BrandItem brandItem = bigBrands.get(i);
				editor.putString("brand_id_" + i, brandItem.getBig_brand_id());
				editor.putString("brand_name_" + i, brandItem.getName());
				editor.putString("brand_logo_" + i, brandItem.getLogo());
				editor.putString("brand_fw_" + i, brandItem.getFw());
				// The search key is stored as its numeric value with putInt, and getBrandListItem
				// casts it back to char.
				editor.putInt("brand_search_key_" + i, brandItem.getSearchKey());
			}
		}
		
		List<BrandItem> recommends = bigBrandListItem.getRecommendList();
		if (recommends != null && recommends.size()>0) {
			len = recommends.size();
			// The key "recommend_size" is also used by saveAutoHomeItem; the two stay apart only
			// while the two resource strings name different preference files.
			editor.putInt("recommend_size", len);
			for (i=0; i<len; i++) {
				BrandItem brandItem = recommends.get(i);
				editor.putString("recommend_id_" + i, brandItem.getBig_brand_id());
				editor.putString("recommend_name_" + i, brandItem.getName());
				editor.putString("recommend_logo_" + i, brandItem.getLogo());
				editor.putString("recommend_fw_" + i, brandItem.getFw());
				editor.putInt("recommend_search_key_" + i, brandItem.getSearchKey());
			}
		}
		
		editor.commit();
	}
	
	/**
	 * Returns a new BigBrandListItem in every case; a list whose count is missing or zero stays
	 * unset.
	 */
	public static BigBrandListItem getBrandListItem(Context context) {
		BigBrandListItem bigBrandListItem = new BigBrandListItem();
		
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.brand_list_item), Context.MODE_PRIVATE);
		int len = 0;
		int i = 0;
		len = preferences.getInt("brand_size", 0);
		if (len > 0) {
			List<BrandItem> brands = new ArrayList<BrandItem>();
			for (i=0; i<len; i++) {
				BrandItem brandItem = new BrandItem();
				brandItem.setBig_brand_id(preferences.getString("brand_id_" + i, ""));
				brandItem.setName(preferences.getString("brand_name_" + i, ""));
				brandItem.setLogo(preferences.getString("brand_logo_" + i, ""));
				brandItem.setFw(preferences.getString("brand_fw_" + i, ""));
				// A missing key reads as 0 and becomes the char with code 0.
				brandItem.setSearchKey((char) preferences.getInt("brand_search_key_" + i, 0));
				brands.add(brandItem);
			}
			bigBrandListItem.setBigBrandList(brands);
		}
		
		len = preferences.getInt("recommend_size", 0);
		if (len > 0) {
			List<BrandItem> brands = new ArrayList<BrandItem>();
			for (i=0; i<len; i++) {
				BrandItem brandItem = new BrandItem();
				brandItem.setBig_brand_id(preferences.getString("recommend_id_" + i, ""));
				brandItem.setName(preferences.getString("recommend_name_" + i, ""));
				brandItem.setLogo(preferences.getString("recommend_logo_" + i, ""));
				brandItem.setFw(preferences.getString("recommend_fw_" + i, ""));
				brandItem.setSearchKey((char) preferences.getInt("recommend_search_key_" + i, 0));
				brands.add(brandItem);
			}
			bigBrandListItem.setRecommendList(brands);
		}
		
		return bigBrandListItem;
	}
}
