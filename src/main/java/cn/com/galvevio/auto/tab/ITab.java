/*
 * Callback contract letting a tab react when MainTabActivity shows or hides it.
 */
package cn.com.galvevio.auto.tab;

import cn.com.galvevio.auto.act.MainTabActivity;

public interface ITab {

    public void onShow(MainTabActivity mainTabAct);

    public void onHide(MainTabActivity mainTabAct);
}
