/*
 * Parses the "data" array of a response into a list of FocusItem and also carries the paging
 * values page, num and requestNum, which are set and read from outside; the parse path does not
 * touch them.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 焦点图片信息
 */
public class FocusParser extends BaseParser {
	/** 焦点图列表 */
	private List<FocusItem> focusList = null;
	
	/** 页码 */
	private int page = 0;
	
	/** 数量 */
	private int num = 20;
	
	/** 数量(请求) */
	private int requestNum = 0;
	
	/** 是否显示更多 */
	private boolean isShowFooterMore = true;
	
	
	/**
	 * 构造函数
	 */
	public FocusParser() {}


	/**
	 * 构造函数
	 */
	public FocusParser(String data) {
		super(data);
	}


	/**
	 * 解析整个接口数据
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setFocusList(obj.optJSONArray("data"));
		}
	}
	
	
	/**
	 * 解析焦点图列表信息
	 * @param data
	 */
	private void setFocusList(JSONArray data) {
		if (data != null) {
			// A fresh list is created for each array, and elements that are not objects or that
			// parse to null are skipped.
			focusList = new ArrayList<FocusItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jSONObj = data.optJSONObject(i);
				if (jSONObj != null) {
					FocusItem focus = new FocusItem().parserItem(jSONObj);
					if (focus != null) {
						focusList.add(focus);
					}
				}
			}
		}
	}


	public List<FocusItem> getFocusList() {
		return focusList;
	}


	public void setFocusList(List<FocusItem> focusList) {
		this.focusList = focusList;
	}


	public int getPage() {
		return page;
	}


	public void setPage(int page) {
		this.page = page;
	}
	
	
	public void setNum(int num) {
		// Zero or negative counts are ignored, so num stays at its last positive value, 20 by
		// default.
		if (num > 0) {
			this.num = num;
		}
	}


	public int getRequestNum() {
		return requestNum;
	}


	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}
	
}
