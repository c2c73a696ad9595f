/*
 * WeChat callback screen with an empty body, so Umeng's WXCallbackActivity supplies every
 * behavior.
 */
package cn.com.galvevio.auto.trial.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
