/*
 * Weibo share callback screen; its empty body leaves all behavior to Umeng's base class.
 */
package cn.com.galvevio.auto.trial.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
