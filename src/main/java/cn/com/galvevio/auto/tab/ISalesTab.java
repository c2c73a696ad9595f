package cn.com.galvevio.auto.tab;

import cn.com.galvevio.auto.act.SalesMainActivity;

/**
 * Callbacks for a tab hosted by SalesMainActivity; each receives the hosting activity.
 */
public interface ISalesTab {

	/**
	 * 当tab被选中时的处理
	 * @param mainTabAct
	 */
	public void onShow(SalesMainActivity mainTabAct);
	
	/**
	 * 当tab不被选中时的处理
	 * @param mainTabAct
	 */
	public void onHide(SalesMainActivity mainTabAct);
}
