/*
 * Lists the user's own activities and pages them through ActController. Submitting on an activity
 * removes it from the list, and mJoinCount counts those removals. getSize adds the count back, so
 * paging still sees how many items the server returned.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.controller.ActController;
import cn.com.galvevio.auto.utils.StatisticsUtils;

/**
 * <pre>
 * 模块名：我的活动列表Fragment
 * </pre>
 *
 */
public class MineActListFragment extends ActListFragment {

    /** 已从列表移除的活动数 */
    private int mJoinCount;

    @Override
    protected void load() {
        // A first-page load starts a new list, so removals from the previous list are forgotten.
        if (page == 1) {
            mJoinCount = 0;
        }
        ActController.getInstance().requestAct(mType, String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    @Override
    protected void loadMore() {
        ActController.getInstance().requestAct(mType, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler);
    }

    @Override
    protected void onSubmit() {
        // Drops the submitted activity from the shown list and shows the empty view once nothing
        // remains.
        mActList.remove(mJoinAct);
        ++mJoinCount;
        if (mActList.isEmpty()) {
            setEmptyViewShow(true);
        }
    }

    @Override
    protected int getSize() {
        // Example: 18 rows shown after 2 removals gives 20, the number of items actually loaded.
        return mActList.size() + mJoinCount;
    }

    @Override
    protected void refresh(int page) {
        ActController.getInstance().requestAct(mType, String.valueOf(page), String.valueOf(pageSize), mBaseRefreshResponseHandler);
    }

    @Override
    public void statisticsSwitchBegin() {
        StatisticsUtils.addEvents("auto_bc_my_activity_switch_begin");
    }

    @Override
    public void statisticsSwitchOver() {
        StatisticsUtils.addEvents("auto_bc_my_activity_switch_over");
    }

    @Override
    public void statisticsJoinActivity() {
        StatisticsUtils.addEvents("auto_bc_my_activity_cancel_click");
    }

    @Override
    public void statisticsConfActivity() {
        StatisticsUtils.addEvents("auto_bc_my_activity_conf_cancel_click");
    }

    @Override
    public void statisticsBack() {
        StatisticsUtils.addEvents("auto_bc_my_activity_back_click");
    }

}
