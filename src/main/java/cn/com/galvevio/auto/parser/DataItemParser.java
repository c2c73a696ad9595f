package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 请求方法中data:{}段解析
 */
public class DataItemParser extends BaseParser{
	
	/** dataItem对象 */
	private DataItem dataItem;
	
	/**
	 * @return the dataItem
	 */
	public DataItem getDataItem() {
		return dataItem;
	}
	
	/**
	 * @param dataItem the dataItem to set
	 */
	public void setDataItem(DataItem dataItem) {
		this.dataItem = dataItem;
	}
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// Only an object under "data" reaches the item parser; other types arrive as null.
			setDataItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析dataItem对象
	 * @param obj
	 */
	protected void setDataItem(JSONObject obj) {
		// Subclasses can override this. A null obj leaves dataItem as it was.
		if (obj != null) {
			dataItem = new DataItem().parserItem(obj);
		}
	}
	
	

}
