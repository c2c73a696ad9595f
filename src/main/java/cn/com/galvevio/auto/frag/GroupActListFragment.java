/*
 * Group-scoped version of ActListFragment. It fills in the parent's loading hooks with
 * ActController.requestAct calls built from the tribe id, type and paging fields. On submit it
 * keeps the local join flag and participant count in step, and it reports group-chat statistics
 * events.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.controller.ActController;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;

public class GroupActListFragment extends ActListFragment {

    @Override
    protected void load(){
        // The first load goes through mLoadingResponseHandler, while loadMore and refresh use the
        // parent's plain and refresh handlers.
        ActController.getInstance().requestAct(mTribeId, mType, String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void loadMore(){
        ActController.getInstance().requestAct(mTribeId, mType, String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);
    }


    @Override
    protected void onSubmit(){
        // Flips the join flag locally and moves the count with it: isjoin "1" with number "12"
        // becomes "0" and "11", and isjoin "0" with "12" becomes "1" and "13". Any other isjoin
        // value leaves both fields untouched, and a count that fails the isDouble check is not
        // changed.
        if ("1".equals(mJoinAct.getIsjoin())){
            mJoinAct.setIsjoin("0");
            if (StringUtil.isDouble(mJoinAct.getNumber())){
                mJoinAct.setNumber(String.valueOf(Integer.parseInt(mJoinAct.getNumber()) - 1));
            }
        } else if ("0".equals(mJoinAct.getIsjoin())){
            mJoinAct.setIsjoin("1");
            if (StringUtil.isDouble(mJoinAct.getNumber())){
                mJoinAct.setNumber(String.valueOf(Integer.parseInt(mJoinAct.getNumber()) + 1));
            }
        }

    }

    @Override
    protected int getSize(){
        return mActList.size();
    }


    @Override
    protected void refresh(int page){
        // The page argument shadows the inherited page field, so the caller chooses which page is
        // requested again.
        ActController.getInstance().requestAct(mTribeId, mType, String.valueOf(page), String.valueOf(pageSize),
                mBaseRefreshResponseHandler);
    }

    @Override
    public void statisticsSwitchBegin() {
        StatisticsUtils.addEvents("auto_bc_chat_group_switch_begin");
    }

    @Override
    public void statisticsSwitchOver() {
        StatisticsUtils.addEvents("auto_bc_chat_group_switch_over");
    }

    @Override
    public void statisticsJoinActivity() {
        StatisticsUtils.addEvents("auto_bc_chat_group_apply_click");
    }

    @Override
    public void statisticsConfActivity() {
    }

    @Override
    public void statisticsBack(){
        StatisticsUtils.addEvents("auto_bc_chat_group_back_click");
    }

}
