/*
 * Shows a remaining count of seconds as two-digit days, hours, minutes and seconds, and counts it
 * down once per second. setTimestamp stores the count and starts a handler loop. Each handled
 * message redraws the fields from mTimestamp, decrements it and schedules the next message one
 * second later. The loop stops after zero has been shown.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class CountdownView extends RelativeLayout {

    private static final String FORMAT = "00";
    private static final int MESSAGE_COUNT_DOWN = 0x1;
    /**
     * Seconds per day, hour and minute, since mTimestamp counts seconds.
     */
    private static final int DATE = 60 * 60 * 24;
    private static final int HOUR = 60 * 60;
    private static final int MINUTE = 60;

    private long mTimestamp;
    private TextView mDate;
    private TextView mHour;
    private TextView mMinute;
    private TextView mSecond;

    private CountdownHandler mCountdownHandler;

    public CountdownView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        init();
    }

    private void init(){
        mDate = (TextView) findViewById(R.id.date);
        mHour = (TextView) findViewById(R.id.hour);
        mMinute = (TextView) findViewById(R.id.minute);
        mSecond = (TextView) findViewById(R.id.second);
        // No timestamp is set yet, so mTimestamp is 0 and every field starts as 00.
        setTime();
    }

    public void setTimestamp(long timestamp){
        mTimestamp = timestamp;
        if(mTimestamp < 0)
            mTimestamp = 0;
        if(mCountdownHandler == null)
            mCountdownHandler = new CountdownHandler(this);
        // Clearing pending ticks first stops repeated calls from running two loops that would each
        // decrement the count.
        mCountdownHandler.removeMessages(MESSAGE_COUNT_DOWN);
        mCountdownHandler.sendEmptyMessage(MESSAGE_COUNT_DOWN);
    }

    private void setTime(){
        DecimalFormat df = new DecimalFormat(FORMAT);
        // Example: 90061 s is 1 day with 3661 s left, which is 1 hour, 1 minute and 1 second,
        // shown as 01 01 01 01. "00" pads to two digits but does not truncate, so 100 days shows
        // as 100.
        long date = mTimestamp/DATE;
        long dateSurplus = mTimestamp%DATE;
        long hour = dateSurplus/HOUR;
        long hourSurplus = dateSurplus%HOUR;
        long minute = hourSurplus/MINUTE;
        long minuteSurplus = hourSurplus%MINUTE;
        long second = minuteSurplus;
        mDate.setText(df.format(date));
        mHour.setText(df.format(hour));
        mMinute.setText(df.format(minute));
        mSecond.setText(df.format(second));
    }

    static class CountdownHandler extends Handler{
        /**
         * Held weakly so that pending delayed messages do not keep the view alive; once the view
         * is collected, the loop ends.
         */
        private WeakReference<CountdownView> mCountdownView;
        public CountdownHandler(CountdownView view){
            mCountdownView = new WeakReference<CountdownView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CountdownView countdownView = mCountdownView.get();
            if(countdownView != null){
                switch (msg.what){
                    case MESSAGE_COUNT_DOWN:
                        // The count goes negative only after 0 has been shown and decremented,
                        // which ends the loop.
                        if(countdownView.mTimestamp >= 0){
                            countdownView.setTime();
                            countdownView.mTimestamp--;
                            sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
                        }
                    default:
                        break;
                }
            }
        }
    }
}
