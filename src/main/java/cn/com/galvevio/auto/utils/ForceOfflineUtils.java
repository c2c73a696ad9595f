/*
 * Logs the user out when the server forces them offline. It clears the in-memory user, entity and
 * seller, blanks the stored identity and seller fields, and writes the sales flags. It then posts
 * ForceOfflineEvent, clears the red-dot state through MinePointUtils.logout(), and logs out of
 * both IM services. Only when the current context is an Activity does it show a one-button dialog
 * that cannot be cancelled. Confirming that dialog opens the main tab at index 0 and posts
 * ForceOfflineConfirmEvent.
 */
package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.dialog.StyleOneDialog;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineConfirmEvent;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import de.greenrobot.event.EventBus;

public class ForceOfflineUtils {
    /**
     * Values written to the sales_dialog and sales_state preferences.
     */
    private static final String ON = "1";
    private static final String OFF = "0";

    private static StyleOneDialog mForceOfflineDialog;

    public static void handleForceOffline(String content) {
        final Context context = getContext();
        AutoApplication.getAutoApplication().setUserModel(null);
        AutoApplication.getAutoApplication().setUserEntity(null);
        AutoApplication.getAutoApplication().setSellerItem(null);
        SharedPreferenceData.writeStraightStringSp(context, "identity", "");
        SharedPreferenceData.writeStringSp(context, R.string.seller_id, "");
        SharedPreferenceData.writeStringSp(context, R.string.seller_name, "");
        SharedPreferenceData.writeStringSp(context, R.string.seller_avatar, "");
        // After logout sales_dialog reads ON and sales_state reads OFF.
        SharedPreferenceData.writeStringSp(context, R.string.sales_dialog, ON);
        SharedPreferenceData.writeStringSp(context, R.string.sales_state, OFF);
        EventBus.getDefault().post(new ForceOfflineEvent());
        MinePointUtils.logout();
        UmengIMUtils.getInstance().IMLoginOut();
        RongIMUtils.getInstance().logout();
        // A dialog needs an Activity window; with only the application context, the logout still
        // happens but nothing is shown.
        if (context instanceof Activity) {
            String leftText = context.getString(R.string.ok);
            context.getResources().getColor(cn.com.galvevio.base.R.color.black);
            OrderDialog forceOfflineDialog = DialogUtils.getStyleOneDialog(context, content, leftText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.intentToMainTabAct(context, 0);
                    EventBus.getDefault().post(new ForceOfflineConfirmEvent());
                }
            });
            // Neither back nor an outside tap closes it, so the only way out is the button, which
            // leads to the main tab.
            forceOfflineDialog.setCancelable(false);
            forceOfflineDialog.setCanceledOnTouchOutside(false);
            forceOfflineDialog.show();
        }
    }

    /**
     * Prefers the current activity so a dialog can be shown, and falls back to the application
     * context, which still serves preference writes and strings.
     */
    private static Context getContext() {
        Context context = AutoApplication.getAutoApplication().getCurrentActivity();
        if (context == null) {
            context = AutoApplication.getAutoApplication();
        }
        return context;
    }
}
