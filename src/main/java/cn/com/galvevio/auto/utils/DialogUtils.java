/*
 * Builds the app's one-button and two-button dialogs, coloring button text from app resources, and
 * returns them unshown so the caller decides when to call show(). Each button listener installed
 * here dismisses the dialog first and then calls the caller's listener. A null listener is
 * allowed, so a button can simply close the dialog.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.dialog.StyleOneDialog;
import cn.com.galvevio.auto.trial.R;

public class DialogUtils {
    public static OrderDialog getStyleOneDialog(final Context mContext, String content, String text, final View.OnClickListener onClickListener) {
        // The single button uses this app's statistics color.
        final StyleOneDialog dialog = new StyleOneDialog(mContext, content, text, mContext.getResources().getColor(R.color.statistics));
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a callback that opens another screen or
                // dialog finds this one already closed.
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    public static OrderDialog getStyleTwoDialog(final Context mContext, String content, String textLeft, String textRight, final View.OnClickListener onLeftClickListener, final View.OnClickListener onRightClickListener) {
        // Left text is black from the base module's resources; right text uses this app's
        // statistics color.
        final OrderCancelDialog dialog = new OrderCancelDialog(mContext, content, textLeft, textRight, mContext.getResources().getColor(cn.com.galvevio.base.R.color.black), mContext.getResources().getColor(R.color.statistics));
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClick(v);
                }
            }
        });
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(v);
                }
            }
        });
        return dialog;
    }
}
