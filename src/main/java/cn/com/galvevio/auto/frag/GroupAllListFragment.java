/*
 * Lists all groups page by page in a pull-to-refresh list topped by a text header, and opens a
 * group's info screen on tap. initData in onCreate requests page 1 through the handler chosen in
 * the constructor. A header pull resets page to 1, and scrolling to the bottom asks for page+1
 * only when the list is full up to the current page. Both handlers pass results to
 * handleSuccessPostExecute, which replaces the list on page 1 and appends on later pages. The
 * plain handler also ends the refresh, drops the auto-load footer after a short page, and steps
 * page back on error.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.GroupAllListAdapter;
import cn.com.galvevio.auto.controller.GroupAllListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GroupAllListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.GroupAllListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupAllListFragment extends BaseFragment{

    private Context mContext;

    /**
     * 1-based number of the most recently requested page. It is raised before a load-more request
     * and lowered after a failed one, and the fullness check compares the list size with page *
     * pageSize.
     */
    private int page = 1;
    private int pageSize = 10;

    private UpFreshListView mGroupListView;

    private GroupAllListAdapter mGroupAllListAdapter;

    /**
     * When true, the first request goes through mLoadingResponseHandler; when false, through
     * mResponseHandler.
     */
    private boolean mIsLoading = true;

    private List<GroupAllListItem.GroupItem> mGroupList;

    public GroupAllListFragment(boolean isLoading){
        mIsLoading = isLoading;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_all_list_activity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGroupListView = (UpFreshListView) view.findViewById(R.id.group_list);
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.group_memeber_header_item, null);
        TextView textView = (TextView) headerView.findViewById(R.id.textview);
        textView.setText(R.string.im_group_all);
        mGroupListView.addHeaderView(headerView);
        mGroupAllListAdapter = new GroupAllListAdapter(mContext, mGroupList);
        mGroupListView.setAdapter(mGroupAllListAdapter);
        mGroupListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.group_memeber_divider), 0));
        mGroupListView.setDividerHeight(1);
        setListener();
    }

    private void setListener() {
        mGroupListView.setOnItemClickListener(mOnItemClickListener);
        mGroupListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mGroupListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        mContext = getActivity();
        // The list must exist before onCreateView, because the adapter is built over this same
        // instance. handleSuccessPostExecute changes it in place and then notifies the adapter.
        mGroupList = new ArrayList<>();
        // The handler is created during field initialisation, before the fragment is attached, so
        // its context is set here.
        mLoadingResponseHandler.setContext(getActivity());
        page = 1;
        GroupAllListController.getInstance().requestGroupList(String.valueOf(page), String.valueOf(pageSize),
                mIsLoading ? mLoadingResponseHandler : mResponseHandler);
    }

    private LoadingResponseHandler<GroupAllListParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupAllListParser>(getActivity()){

        @Override
        public void onSuccessPostExecute(GroupAllListParser response) {
            handleSuccessPostExecute(response);
        }

    };

    /**
     * 网络错误时重试
     */
    @Override
    public void performNetErrorClick() {
        // Retries the current page through the loading handler.
        GroupAllListController.getInstance().requestGroupList(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    private BaseResponseHandler<GroupAllListParser> mResponseHandler = new BaseResponseHandler<GroupAllListParser>() {

        @Override
        public void onSuccessPostExecute(GroupAllListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mGroupListView.onRefreshComplete();
            // With pageSize 10, a page 2 request that brings the total to 14 leaves 14 < 20, so
            // there is no further page and the auto-load footer is removed.
            if (page > 1 && mGroupList.size() < page * pageSize) {
                mGroupListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mGroupListView.onRefreshComplete();
            // A failed load-more lowers page, so the next scroll asks for the same page again.
            // page 1 stays at 1.
            if (page > 1) {
                page -= 1;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
            //减去头部View，得到实际的数据索引位置
            int position = itemPosition - mGroupListView.getHeaderViewsCount();
            // A tap on the header row gives a negative position and is ignored.
            if (position >= 0) {
                GroupAllListItem.GroupItem groupItem =  mGroupList.get(position);
                IntentUtils.intentToGroupInfoAct(mContext, Long.parseLong(groupItem.getId()));
            }
        }
    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // Pull-to-refresh starts again at page 1, so the success path clears the list before
            // adding the new results.
            page = 1;
            GroupAllListController.getInstance().requestGroupList(String.valueOf(page), String.valueOf(pageSize),
                    mResponseHandler);
        }

        @Override
        public void onNetError() {
            mGroupListView.onRefreshComplete();
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

        @Override protected void onNetScrollLoadMore(View v) {
            // More is loaded only when the list holds at least page * pageSize items, meaning the
            // last page came back full. For example, 10 items at page 1 moves on to page 2, while
            // 7 items sends no request.
            if (mGroupList.size() >= page * pageSize) {
                page += 1;
                GroupAllListController.getInstance().requestGroupList(String.valueOf(page), String.valueOf(pageSize),
                        mResponseHandler);
            }
        }

        @Override
        protected void onNetError(View v) {
            mGroupListView.onRefreshComplete();
        }
    };

    private void handleSuccessPostExecute(GroupAllListParser response) {
        // Page 1 replaces the contents. Later pages only append to what is already there.
        if (page == 1) {
            mGroupList.clear();
        }
        List<GroupAllListItem.GroupItem> groupList = response.getGroupAllListItem().getGroupList();

        if (groupList != null && groupList.size() > 0){
            mGroupList.addAll(groupList);
            // The auto-load footer is added only after a full first page. On later pages it stays
            // until onCompleteExcute removes it after a short page.
            if (page == 1 && mGroupList.size() >= page * pageSize){
                mGroupListView.addAutoFooterView();
            }
        }
        mGroupAllListAdapter.notifyDataSetChanged();
        if (page == 1) {
            // After a first-page load the list is scrolled back to the top.
            mGroupListView.setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
