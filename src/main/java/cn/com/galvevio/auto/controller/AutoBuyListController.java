/*
 * Builds every car product list request from one shared controller: plain brand listing, sub-brand
 * filtering, keyword search, a seller's offers, and two wide filter forms. Each method fills a
 * form map that always includes the user's city, then posts it with a fresh AutoBuyListParser to
 * the caller's listener. Methods that take a tag also pass it to requestByPost. Five of the six
 * methods share the car list path, and none of them sends mobile or identity.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 车品列表 Controller
 * 
 */
public class AutoBuyListController extends BaseController<AutoBuyListParser> {

	/**
	 * Created lazily by getInstance.
	 */
	private static AutoBuyListController instance = null;

	private AutoBuyListController() {

	}

	/**
	 * Double-checked creation; the lock is taken only before the first instance exists.
	 */
	public static AutoBuyListController getInstance() {
		if (instance == null) {
			synchronized (AutoBuyListController.class) {
				if (instance == null) {
					instance = new AutoBuyListController();
				}
			}
		}
		return instance;
	}

	/**
	 * @param brandId
	 * @param filterPrice
	 * @param page
	 * @param pageSize
	 * @param callBack
	 * @param tag
	 */
	public void requestCarList(String brandId, String filterPrice, String page,
			String pageSize, ResponseListener<AutoBuyListParser> callBack,
			String tag) {
		// Nothing is checked here; every argument goes into the map unchanged.
		Map<String, String> params = HttpUtils.getMap();
		params.put("city", getCity());
		// This overload always sends the brand id under big_brand_id.
		params.put("big_brand_id", brandId);
		// The price filter is sent under the sort key.
		params.put("sort", filterPrice);
		params.put("page", page);
		params.put("pageSize", pageSize);

		AutoBuyListParser parser = new AutoBuyListParser();
		requestByPost("http://carshop.example/V3/car/list", params, callBack, parser, tag);
	}

	/**
	 * 筛选下子品牌
	 * 
	 * @param brandId
	 * @param filterPrice
	 * @param page
	 * @param pageSize
	 * @param callBack
	 * @param tag
	 */
	public void requestSubCarList(String brandId, String filterPrice, String page,
			String pageSize, ResponseListener<AutoBuyListParser> callBack,
			String tag) {
		Map<String, String> params = HttpUtils.getMap();
		params.put("city", getCity());
		// "-1" 时按大品牌查询
		params.put("-1".equals(brandId) ? "big_brand_id" : "brand_id",
				brandId);
		params.put("sort", filterPrice);
		params.put("page", page);
		params.put("pageSize", pageSize);

		AutoBuyListParser parser = new AutoBuyListParser();
		// Same path as the plain listing; only the brand key differs.
		requestByPost("http://carshop.example/V3/car/list", params, callBack, parser, tag);
	}

	/**
	 * 车品搜索列表
	 * 
	 * @param keyword
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public void requestCarList(String keyword, String page, String pageSize,
			ResponseListener<AutoBuyListParser> callBack) {
		// An empty keyword sends nothing, and the listener is not called.
		if (!StringUtil.isEmpty(keyword)) {
			Map<String, String> params = HttpUtils.getMap();
			params.put("city", getCity());
			params.put("keyword", keyword);
			params.put("page", page);
			params.put("pageSize", pageSize);

			AutoBuyListParser parser = new AutoBuyListParser();
			// Search requests carry no tag, unlike the brand and filter listings.
			requestByPost("http://carshop.example/V3/car/list", params, callBack, parser);
		}
	}

	/**
	 * 优惠信息列表
	 * 
	 * @param seller_id
	 *            店铺Id
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public void requestOfferList(String seller_id, String page,
			String pageSize, ResponseListener<AutoBuyListParser> callBack) {
		// Without a seller id, no request is made.
		if (!StringUtil.isEmpty(seller_id)) {
			Map<String, String> params = HttpUtils.getMap();
			params.put("city", getCity());
			params.put("seller_id", seller_id);
			params.put("page", page);
			params.put("pageSize", pageSize);

			AutoBuyListParser parser = new AutoBuyListParser();
			// Offers use their own path but the same list parser as the car listings.
			requestByPost("http://carshop.example/V3/sales/offers", params, callBack, parser);
		}
	}

	/**
	 * 车品筛选列表
	 * 
	 * @param filterPrice
	 * @param price
	 * @param level
	 * @param country
	 * @param property
	 * @param gearbox
	 * @param structure
	 * @param capacity
	 * @param oil
	 * @param drive
	 * @param seat
	 * @param choose
	 * @param page
	 * @param pageSize
	 * @param callBack
	 * @param tag
	 */
	public void requestCarList(String filterPrice, String price, String level,
			String country, String property, String gearbox, String structure,
			String capacity, String oil, String drive, String seat,
			String choose, String page, String pageSize, ResponseListener<AutoBuyListParser> callBack,String tag) {
		Map<String, String> params = HttpUtils.getMap();
		params.put("city", getCity());
		params.put("sort", filterPrice);
		// City, sort, page and page size are always sent. Each filter below is added only when
		// non-empty, so an unset filter is left out of the request rather than sent blank.
		if (!StringUtil.isEmpty(price)) {
			params.put("price", price);
		}
		if (!StringUtil.isEmpty(level)) {
			params.put("level", level);
		}
		if (!StringUtil.isEmpty(country)) {
			params.put("country", country);
		}
		if (!StringUtil.isEmpty(property)) {
			params.put("property", property);
		}
		if (!StringUtil.isEmpty(gearbox)) {
			params.put("gearbox", gearbox);
		}
		if (!StringUtil.isEmpty(structure)) {
			params.put("structure", structure);
		}
		if (!StringUtil.isEmpty(capacity)) {
			params.put("capacity", capacity);
		}
		if (!StringUtil.isEmpty(oil)) {
			params.put("oil", oil);
		}
		if (!StringUtil.isEmpty(drive)) {
			params.put("drive", drive);
		}
		if (!StringUtil.isEmpty(seat)) {
			params.put("seat", seat);
		}
		if (!StringUtil.isEmpty(choose)) {
			params.put("choose", choose);
		}
		// For example, with only price "10-20" and seat "5" set, the form holds city, sort, price,
		// seat, page and pageSize.
		params.put("page", page);
		params.put("pageSize", pageSize);

		AutoBuyListParser parser = new AutoBuyListParser();
		requestByPost("http://carshop.example/V3/car/list", params, callBack, parser,tag);
	}

	/**
	 * 车品筛选列表
	 * 
	 * @param filterPrice
	 * @param price
	 * @param cheshen
	 * @param auto_type
	 * @param country
	 * @param property
	 * @param gearbox
	 * @param structure
	 * @param capacity
	 * @param oil
	 * @param drive
	 * @param seat
	 * @param choose
	 * @param page
	 * @param pageSize
	 * @param callBack
	 * @param tag
	 */
	public void requestCarList(String filterPrice, String price, String cheshen,
			String auto_type, String country, String property, String gearbox,
			String structure, String capacity, String oil, String drive,
			String seat, String choose, String page, String pageSize,
			ResponseListener<AutoBuyListParser> callBack, String tag) {
		// Same as the overload above, except that level is replaced by the cheshen and auto_type
		// filters.
		Map<String, String> params = HttpUtils.getMap();
		params.put("city", getCity());
		params.put("sort", filterPrice);
		if (!StringUtil.isEmpty(price)) {
			params.put("price", price);
		}
		// Sent as its own key; this overload never sends level.
		if (!StringUtil.isEmpty(cheshen)) {
			params.put("cheshen", cheshen);
		}
		if (!StringUtil.isEmpty(auto_type)) {
			params.put("auto_type", auto_type);
		}
		if (!StringUtil.isEmpty(country)) {
			params.put("country", country);
		}
		if (!StringUtil.isEmpty(property)) {
			params.put("property", property);
		}
		if (!StringUtil.isEmpty(gearbox)) {
			params.put("gearbox", gearbox);
		}
		if (!StringUtil.isEmpty(structure)) {
			params.put("structure", structure);
		}
		if (!StringUtil.isEmpty(capacity)) {
			params.put("capacity", capacity);
		}
		if (!StringUtil.isEmpty(oil)) {
			params.put("oil", oil);
		}
		if (!StringUtil.isEmpty(drive)) {
			params.put("drive", drive);
		}
		if (!StringUtil.isEmpty(seat)) {
			params.put("seat", seat);
		}
		if (!StringUtil.isEmpty(choose)) {
			params.put("choose", choose);
		}
		params.put("page", page);
		params.put("pageSize", pageSize);

		AutoBuyListParser parser = new AutoBuyListParser();
		// Both filter overloads post to the car list path with the caller's tag.
		requestByPost("http://carshop.example/V3/car/list", params, callBack, parser,tag);
	}

}
