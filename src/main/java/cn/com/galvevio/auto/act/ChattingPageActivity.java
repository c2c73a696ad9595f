/*
 * Holds chat page text views, a static tribe id and notice fields, with no methods.
 */
package cn.com.galvevio.auto.act;

import android.widget.TextView;

public class ChattingPageActivity {
    private TextView mChatText;
    private TextView tvTopNotice;

    public static String tribeId;
    private String noticeContent;
    private boolean isEmpty;

}
