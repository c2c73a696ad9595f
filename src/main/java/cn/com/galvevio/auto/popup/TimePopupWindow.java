/*
 * Lets the user pick a trial time for one car from three linked wheels: date, hour and minute.
 * Each preShow asks TimeController for the car's times through mResponseHandler. Before the
 * request, the handler clears all cached data and hides the wheels, and on success it rebuilds the
 * wheels from the returned items. The nested map mData and the three option lists are shared
 * state: setPicker fills them and only reset empties them. Confirm joins the selected wheel
 * positions into a "date hour:minute" string for OnTimeItemClickListener, and isFull reports
 * whether the last response came back empty.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.galvevio.auto.controller.TimeController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.TimeItem;
import cn.com.galvevio.auto.parser.TimeParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.volley.request.VolleyRequestManager;
import cn.com.galvevio.view.pickerview.WheelOptions;
import cn.com.galvevio.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

public class TimePopupWindow extends CustomPopupWindow {
    /**
     * Tag passed to cancelRequestByTag when a new time request begins.
     */
    public static final String REQUEST_TAG = "showTimes";
    private BaseResponseHandler<TimeParser> mResponseHandler = new BaseResponseHandler<TimeParser>() {
        @Override
        public void onPreExcute() {
            // Clears data and hides the wheels before the new response arrives. reset dereferences
            // the wheel views, so initView must have run.
            reset();
            VolleyRequestManager.getInstance().cancelRequestByTag(REQUEST_TAG);
        }

        @Override
        public void onSuccessPostExecute(TimeParser response) {
            List<TimeItem> list = response.getTimeList();
            // A null or empty list sets mIsFull true and leaves the wheels hidden, as reset left
            // them. A non-empty list sets it false and rebuilds the picker.
            mIsFull = list == null || list.size() == 0;
            if (list != null && list.size() > 0) {
                setPicker(list);
            }
        }
    };
    private WheelOptions<String, String, String> mWheelOptions;
    /**
     * Maps each date to its hours and each hour to its minute list. LinkedHashMap keeps the order
     * in which dates and hours first appear in the response, and that order becomes the wheel
     * order.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> mData;
    private boolean mIsFull;
    private OnTimeItemClickListener mOnTimeItemClickListener;
    private String mCarId;
    private ImageView quit;
    private Button confirm;
    private LinearLayout optionspicker;
    private WheelView dateWheelView, hourWheelView, mimniteWheelView;
    /**
     * optionsDateItems, optionsHourItems and optionsMiniteItems are parallel lists: hour list i
     * belongs to date i, and minute list j inside entry i belongs to hour j of date i.
     */
    private ArrayList<String> optionsDateItems;
    private ArrayList<ArrayList<String>> optionsHourItems;
    ArrayList<ArrayList<ArrayList<String>>> optionsMiniteItems;

    /**
     * This constructor leaves mCarId unset, so setCarId should be called before the window
     * shows.
     */
    public TimePopupWindow(Context context) {
        super(context);
        initData();
    }

    public TimePopupWindow(Context context, String carId) {
        super(context);
        mCarId = carId;
        initData();
    }

    public void setCarId(String carId) {
        mCarId = carId;
    }

    @Override
    protected View getRootView() {
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.time_popup_window, null);
        return rootView;
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        mData = new LinkedHashMap<String, LinkedHashMap<String, List<String>>>();
        optionsDateItems = new ArrayList<String>();
        optionsHourItems = new ArrayList<ArrayList<String>>();
        optionsMiniteItems = new ArrayList<ArrayList<ArrayList<String>>>();
    }

    private void reset() {
        mData.clear();
        optionsDateItems.clear();
        optionsHourItems.clear();
        optionsMiniteItems.clear();
        dateWheelView.setVisibility(View.GONE);
        hourWheelView.setVisibility(View.GONE);
        mimniteWheelView.setVisibility(View.GONE);

    }

    @Override
    protected void preShow() {
        super.preShow();
        TimeController.getInstance().requestShowTimes(mCarId, mResponseHandler);
        // mIsFull is cleared after the request is issued, so isFull returns false until a response
        // with no items arrives.
        mIsFull = false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        quit = (ImageView) view.findViewById(R.id.popup_quit);
        confirm = (Button) view.findViewById(R.id.popup_confirm);
        optionspicker = (LinearLayout) view
                .findViewById(cn.com.galvevio.base.R.id.optionspicker);
        dateWheelView = (WheelView) view
                .findViewById(cn.com.galvevio.base.R.id.options1);
        hourWheelView = (WheelView) view
                .findViewById(cn.com.galvevio.base.R.id.options2);
        mimniteWheelView = (WheelView) view
                .findViewById(cn.com.galvevio.base.R.id.options3);
        // WheelOptions is built over the picker layout that holds the three WheelView instances
        // found above.
        mWheelOptions = new WheelOptions<String, String, String>(optionspicker);

    }

    /**
     * Groups the items into mData, then flattens it into the three parallel option lists and hands
     * them to mWheelOptions. For example, items (d1,10,00), (d1,10,30), (d1,11,00) and (d2,09,15)
     * give dates [d1,d2], hours [[10,11],[09]] and minutes [[[00,30],[00]],[[15]]]. The lists are
     * appended to, not replaced, so reset must run between calls.
     */
    private void setPicker(List<TimeItem> list) {
        // All three start at 0, so the picker opens on the first minute of the first hour of the
        // first date.
        int chooseOption1 = 0;
        int chooseOption2 = 0;
        int chooseOption3 = 0;

        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).getMinite() == null) {
                continue;
            }
            LinkedHashMap<String, List<String>> hourmap;
            // The first item for a date creates that date's hour map, and later items for the same
            // date reuse it.
            if (mData.get(list.get(i).getDate()) == null) {
                hourmap = new LinkedHashMap<String, List<String>>();
                mData.put(list.get(i).getDate(), hourmap);
            } else {
                hourmap = mData.get(list.get(i).getDate());
            }

            if (null != hourmap) {
                List<String> minutelist;
                if (hourmap.get(list.get(i).getHour()) == null) {
                    minutelist = new ArrayList<String>();
                    hourmap.put(list.get(i).getHour(), minutelist);
                } else {
                    minutelist = hourmap.get(list.get(i).getHour());
                }
                if (null != minutelist) {
                    // Duplicate minutes are skipped. Items with a null minute were skipped above,
                    // so no date or hour entry is created for them.
                    if (list.get(i).getMinite() != null
                            && !minutelist.contains(list.get(i).getMinite())) {
                        minutelist.add(list.get(i).getMinite());
                    }
                }
            }

        }

        Iterator<Entry<String, LinkedHashMap<String, List<String>>>> iter = mData
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, LinkedHashMap<String, List<String>>> entry = iter
                    .next();
            optionsDateItems.add(entry.getKey());
            LinkedHashMap<String, List<String>> val = entry.getValue();
            ArrayList<String> hourlist = new ArrayList<String>();
            ArrayList<ArrayList<String>> minlist = new ArrayList<ArrayList<String>>();
            Iterator<Entry<String, List<String>>> iterval = val.entrySet()
                    .iterator();
            while (iterval.hasNext()) {
                Entry<String, List<String>> entryval = iterval.next();

                hourlist.add(entryval.getKey());
                // The cast holds because every minute list in mData was created as an ArrayList in
                // the grouping loop.
                ArrayList<String> temp = (ArrayList<String>) entryval
                        .getValue();
                minlist.add(temp);

            }
            optionsHourItems.add(hourlist);
            optionsMiniteItems.add(minlist);
        }
        dateWheelView.setVisibility(View.VISIBLE);
        hourWheelView.setVisibility(View.VISIBLE);
        mimniteWheelView.setVisibility(View.VISIBLE);

        mWheelOptions.setPicker(optionsDateItems, optionsHourItems,
                optionsMiniteItems, true);
        // 设置是否循环滚动
        mWheelOptions.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        // 初始化时显示的数据
        dateWheelView.setCurrentItem(chooseOption1);
        hourWheelView.setCurrentItem(chooseOption2);
        mimniteWheelView.setCurrentItem(chooseOption3);

        mWheelOptions.setTextSize(16);
        // requestLayout is posted so that it runs after the current pass and the picker is
        // measured again once the wheels are visible and hold their items.
        optionspicker.post(new Runnable() {
            @Override
            public void run() {
                optionspicker.requestLayout();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.popup_quit:
                    dismiss();
                    StatisticsUtils
                    .addEvents("auto_wss_car_timecard_close");
                    break;
                case R.id.popup_confirm:
                    // The window is dismissed before the selection is checked, so confirm closes
                    // it even when no time is passed on.
                    dismiss();
                    if (mOnTimeItemClickListener != null) {
                        int[] option = mWheelOptions
                                .getCurrentItems();
                        // The guard needs three wheel positions and non-empty lists. The positions
                        // index the nested lists as date, then hour within that date, then minute
                        // within that hour; with the example in setPicker, positions [1,0,0] give
                        // "d2 09:15".
                        if (option!=null && option.length>=3&& !optionsDateItems.isEmpty()
                        		&& !optionsHourItems.isEmpty()&&!optionsMiniteItems.isEmpty() ) {
							mOnTimeItemClickListener
							.onTimeItemClick(new StringBuilder(
									optionsDateItems
									.get(option[0]))
									.append(" ")
									.append(optionsHourItems
											.get(option[0]).get(
													option[1]))
													.append(":")
													.append(optionsMiniteItems
															.get(option[0])
															.get(option[1])
															.get(option[2]))
															.toString());
						} else {
							// Leaving here skips the click statistic, so that event is sent only
							// when a time was passed on or when no listener is set.
							break;
						}
                    }
                    StatisticsUtils
                    .addEvents("auto_wss_car_timecard_click");
                    break;
                default:
                    break;
                }
            }
        };
        quit.setOnClickListener(onClickListener);
        confirm.setOnClickListener(onClickListener);
    }

    /**
     * True only after the latest request returned a null or empty time list.
     */
    public boolean isFull() {
        return mIsFull;
    }

    public void setOnTimeItemClickListener(OnTimeItemClickListener listener) {
        mOnTimeItemClickListener = listener;
    }

    public static interface OnTimeItemClickListener {
        public void onTimeItemClick(String time);
    }
}
