/*
 * Keeps a list of sensitive words in memory, persists it in shared preferences and checks text
 * against it. A dedicated HandlerThread runs two jobs in queue order: one loads the saved list
 * into memory, the other replaces the list with the words from a server answer and saves it
 * together with the answer's time. getWords() queues the load and then asks the server for changes
 * since the saved time, while checkWords() only asks. check() and both list-changing jobs
 * synchronize on the class, so a check never sees a half-built list.
 */
package cn.com.galvevio.auto.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SensitiveWordsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.SensitiveWordsItem;
import cn.com.galvevio.auto.parser.SensitiveWordsParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordsUtils {
    private static final String SPLIT = "&";
    private static final String TIME = "0";
    private static final int MESSAGE_SENSITIVE = 0x01;
    private static final int MESSAGE_GET_SENSITIVE = 0x02;
    private static SensitiveWordsItem mSensitiveWordsItem;
    /**
     * Read by check() and written only on the handler thread under the class lock.
     */
    private static List<String> words = new ArrayList<>();
    /**
     * Started in the static block; its single looper runs the load and update jobs one at a time
     * in the order they were queued.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("sensitive");
    private static Handler mHandler;
    private static BaseResponseHandler<SensitiveWordsParser> mBaseResponseHandler;

    static {
        mHandlerThread.start();
        // Handles the two message codes; the message object carries the server time only for the
        // update job.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_SENSITIVE:
                        // No words in the answer: the list is unchanged since the saved time.
                        if (mSensitiveWordsItem.getWords() == null || mSensitiveWordsItem.getWords().isEmpty()) {
                            break;
                        }
                        synchronized (SensitiveWordsUtils.class) {
                            words.clear();
                            // After this, the in-memory list is the server item's own list object
                            // rather than a copy.
                            words = mSensitiveWordsItem.getWords();
                        }

                        if (words != null && words.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            int length = words.size();
                            for (int i = 0; i < length; i++) {
                                sb.append(words.get(i)).append(SPLIT);
                            }
                            String sensitive = sb.toString();
                            // Drops the trailing separator, e.g. words ["a", "bc"] build "a&bc&"
                            // and are stored as "a&bc".
                            sensitive = sensitive.substring(0, sensitive.length() - 1);

                            SharedPreferenceData.writeStringSp(AutoApplication.getAutoApplication(), R.string.sensitive, sensitive);
                            // The time is saved only after the words, so the next request uses it
                            // as the point from which changes are asked for.
                            SharedPreferenceData.writeStringSp(AutoApplication.getAutoApplication(),
                                    R.string.sensitive_words, (String)msg.obj);
                        }
                        break;
                    case MESSAGE_GET_SENSITIVE:
                        // Default "" means nothing saved yet, in which case the in-memory list is
                        // left as it is.
                        String sensitive = SharedPreferenceData.getStraightStringSp(AutoApplication
                                        .getAutoApplication(), AutoApplication.getAutoApplication()
                                        .getString(R.string.sensitive), "");

                        if (!StringUtil.isEmpty(sensitive)) {
                            // Inverse of the join above: "a&bc" becomes ["a", "bc"]; the list is
                            // cleared and refilled in one locked step.
                            String[] sensitiveArr = sensitive.split(SPLIT);
                            int length = sensitiveArr.length;

                            if (length > 0) {
                                synchronized (SensitiveWordsUtils.class) {
                                    words.clear();

                                    for (int i = 0; i < length; i++) {
                                        words.add(sensitiveArr[i]);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };

        mBaseResponseHandler = new BaseResponseHandler<SensitiveWordsParser>() {
            @Override
            public void onSuccessPostExecute(SensitiveWordsParser response) {
                SensitiveWordsItem sensitiveWordsItem = response.getSensitiveWordsItem();
                mSensitiveWordsItem = sensitiveWordsItem;

                // An update already waiting in the queue reads mSensitiveWordsItem only when it
                // runs, so it will pick up this newer item and no second message is queued.
                if (!mHandler.hasMessages(MESSAGE_SENSITIVE)) {
                    Message message = mHandler.obtainMessage(MESSAGE_SENSITIVE, sensitiveWordsItem.getTime());
                    mHandler.sendMessage(message);
                }
            }
        };
    }

    /** 检查更新并获得敏感词*/
    public static void getWords() {
        // Queued before the request, so on the FIFO looper the saved list is loaded before any
        // update from this request's answer is applied.
        setWords();
        // Sends the saved time, or "0" when none is stored yet.
        SensitiveWordsController.getInstance().requestWords(SharedPreferenceData
                .getStraightStringSp(AutoApplication.getAutoApplication(), AutoApplication
                        .getAutoApplication().getString(R.string.sensitive_words), TIME), mBaseResponseHandler);
    }

    /** 检查更新*/
    public static void checkWords() {
        // Unlike getWords(), nothing is reloaded from preferences first; only the server answer
        // can change the list.
        SensitiveWordsController.getInstance().requestWords(SharedPreferenceData
                .getStraightStringSp(AutoApplication.getAutoApplication(), AutoApplication
                        .getAutoApplication().getString(R.string.sensitive_words), TIME), mBaseResponseHandler);
    }

    /** 设置敏感词*/
    private static void setWords() {
        mHandler.sendEmptyMessage(MESSAGE_GET_SENSITIVE);
    }

    /** 检查敏感词*/
    public static synchronized boolean check(String word) {
        // Returns false as soon as the text contains any non-empty listed word, e.g. with ["a",
        // "bc"] the text "xbcx" gives false and "xyz" gives true; an empty list always gives true.
        int length = words.size();
        boolean right = true;

        for (int i = 0; i < length; i++) {
            if (!StringUtil.isEmpty(words.get(i)) && word.contains(words.get(i))) {
                right = false;
                break;
            }
        }
        return right;
    }
}
