/*
 * Asks the server whether the current user is a seller and keeps the application's cached seller
 * and several shared-preference flags in step with the answer. Both public methods send the same
 * request through SellerController and differ only in the callback they pass. The seller item held
 * by AutoApplication acts as shared state and guard: success handling runs only when no seller is
 * cached yet, and failure handling only when one is. Each state change is broadcast as a
 * SalesEvent on the default EventBus.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SellerController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.auto.eventbus.event.SalesEvent;
import cn.com.galvevio.auto.parser.SellerParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import de.greenrobot.event.EventBus;

public class SalesUtils {
    private static final String ON = "1";
    private static final String OFF = "0";
    /**
     * Captured once when the class loads, so AutoApplication must already exist before any member
     * of this class is touched.
     */
    private static Context mContext = AutoApplication.getAutoApplication();

    /**
     * Callback used by judge(); on losing seller status it triggers the forced-offline path rather
     * than clearing the cached seller.
     */
    private static BaseResponseHandler<SellerParser> mBaseResponseHandler =
            new BaseResponseHandler<SellerParser>() {
                @Override
                public void onSuccessPostExecute(SellerParser response) {
                    SellerItem sellerItem = response.getSellerItem();
                    // Acting only when nothing is cached makes repeated successful answers a
                    // no-op, so SalesEvent(true) is posted once per transition; an answer with an
                    // empty id is treated as not a seller.
                    if (AutoApplication.getAutoApplication().getSellerItem() == null
                            && !StringUtil.isEmpty(sellerItem.getId())) {
                        AutoApplication.getAutoApplication().setSellerItem(sellerItem);

                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_id,
                                sellerItem.getId());
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_name,
                                sellerItem.getName());
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_avatar,
                                sellerItem.getAvatar());
                        // Only this callback sets sales_dialog on success; the judgeNoLogout()
                        // callback stores the same seller fields without it.
                        SharedPreferenceData.writeStringSp(mContext, R.string.sales_dialog, ON);

                        EventBus.getDefault().post(new SalesEvent(true));
                    }
                }

                @Override
                public void onFailurePostExecute(String failureMsg) {
                    // Nothing happens if the user was not a seller, so a failure for an ordinary
                    // user posts no event.
                    if (AutoApplication.getAutoApplication().getSellerItem() != null) {
                        // Hands the localized sales_quit text to the forced-offline handling; the
                        // cached seller item itself is left in place here.
                        ForceOfflineUtils.handleForceOffline(mContext.getString(R.string.sales_quit));
                        SharedPreferenceData.writeStringSp(mContext, R.string.sales_state, OFF);

                        EventBus.getDefault().post(new SalesEvent(false));
                    }
                }
            };

    /**判断是否是销售*/
    public static void judge() {
        SellerController.getInstance().requestSeller(mBaseResponseHandler);
    }

    /**
     * Callback used by judgeNoLogout(); its success branch matches the one above, but its failure
     * branch resets the seller state locally instead of forcing the user offline.
     */
    private static BaseResponseHandler<SellerParser> mJudgeBaseResponseHandler =
            new BaseResponseHandler<SellerParser>() {
                @Override
                public void onSuccessPostExecute(SellerParser response) {
                    SellerItem sellerItem = response.getSellerItem();
                    if (AutoApplication.getAutoApplication().getSellerItem() == null
                            && !StringUtil.isEmpty(sellerItem.getId())) {
                        AutoApplication.getAutoApplication().setSellerItem(sellerItem);

                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_id,
                                sellerItem.getId());
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_name,
                                sellerItem.getName());
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_avatar,
                                sellerItem.getAvatar());

                        EventBus.getDefault().post(new SalesEvent(true));
                    }
                }

                @Override
                public void onFailurePostExecute(String failureMsg) {
                    if (AutoApplication.getAutoApplication().getSellerItem() != null) {
                        // Clearing the cached item re-arms the success branch, so a later positive
                        // answer is stored and announced again.
                        AutoApplication.getAutoApplication().setSellerItem(null);
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_id, "");
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_name, "");
                        SharedPreferenceData.writeStringSp(mContext, R.string.seller_avatar, "");
                        // sales_dialog is set ON here as well, while sales_state is set OFF.
                        SharedPreferenceData.writeStringSp(mContext, R.string.sales_dialog, ON);
                        SharedPreferenceData.writeStringSp(mContext, R.string.sales_state, OFF);

                        EventBus.getDefault().post(new SalesEvent(false));
                    }
                }
            };

    /**
     * Same request as judge(), but losing seller status only clears the stored seller data and
     * does not log the user out.
     */
    public static void judgeNoLogout() {
        SellerController.getInstance().requestSeller(mJudgeBaseResponseHandler);
    }
}
