/*
 * Loads pages of ten new-friend items into one shared list that backs the adapter; tapping a row
 * opens a private chat with that item's IM user. The first load and the retry after a network
 * error use the loading handler, while pull-to-refresh and scroll load-more use mResponseListener;
 * both paths end in handleSuccessPostExecute, which clears the list on page 1 and appends
 * otherwise. The page counter is shared state: reset on refresh, raised before a load-more request
 * and rolled back when that request fails. Follow and unfollow events from EventBus update the
 * friend flag of the matching row; registration happens in initData and ends in onDestroy.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.NewFriendListAdapter;
import cn.com.galvevio.auto.controller.NewFriendListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.NewFriendListItem;
import cn.com.galvevio.auto.eventbus.event.CancelFollowEvent;
import cn.com.galvevio.auto.eventbus.event.JoinFollowEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.NewFriendListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新粉丝列表界面.
 */
public class NewFriendListActivity extends NotificationActivity {
    private ViewGroup mMainLayout;

    private TextView mEmptyLayout;

    private TextView mNewFriendInfo;

    private UpFreshListView mNewFriendListView;

    private NewFriendListAdapter mNewFriendListAdapter;

    private TextView mHeaderTextView;

    private List<NewFriendListItem.NewFriendItem> mNewFriendList;

    /**
     * One-based page; page * pageSize is the item count expected if every page so far was full,
     * for example 20 at page 2.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * 加载中的回调.
     */
    private LoadingResponseHandler<NewFriendListParser> mLoadingResponseHandler = new LoadingResponseHandler<NewFriendListParser>(
            this) {
        @Override
        public void onSuccessPostExecute(NewFriendListParser response) {
            // The superclass handles the loading state before the shared display logic runs.
            super.onSuccessPostExecute(response);
            handleSuccessPostExecute(response);
        }
    };

    /**
     * 请求的监听.
     */
    private BaseResponseHandler<NewFriendListParser> mResponseListener = new BaseResponseHandler<NewFriendListParser>() {
        @Override
        public void onSuccessPostExecute(NewFriendListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            // After a load-more, a list shorter than page * pageSize means the last page was
            // short, so the footer is removed; at page 2 with 17 items, 17 < 20 removes it.
            mNewFriendListView.onRefreshComplete();
            if (page > 1) {
                if (mNewFriendList.size() < page * pageSize) {
                    mNewFriendListView.removeAutoFooterView();
                }
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mNewFriendListView.onRefreshComplete();
            if (page > 1) {
                // Rolls back the load-more increment so the next scroll asks for the same page
                // again; page 1 is never lowered.
                page--;
            }
        }
    };

    /**
     * 刷新回调响应.
     */
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // Only the counter resets here; the list is cleared when the page-1 response arrives.
            page = 1;
            NewFriendListController.getInstance().requestNewFriend(String.valueOf(page), String.valueOf(pageSize),
                    mResponseListener);
        }

        @Override
        public void onNetError() {
            mNewFriendListView.onRefreshComplete();
        }
    };

    /**
     * 加载更多回调响应.
     */
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetScrollLoadMore(View v) {
            // Asks for the next page only when every page so far was full; at page 1 with 7 items,
            // 7 < 10 sends nothing.
            if (mNewFriendList.size() >= page * pageSize) {
                page++;
                NewFriendListController.getInstance().requestNewFriend(String.valueOf(page), String.valueOf(pageSize),
                        mResponseListener);
            }
        }

        @Override
        protected void onNetError(View v) {
            mNewFriendListView.onRefreshComplete();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Positions include list header views, so their count is subtracted to index the data
        	// list.
        	NewFriendListItem.NewFriendItem item = mNewFriendList.get(position - mNewFriendListView.getHeaderViewsCount());
        	RongIM.getInstance().startPrivateChat(NewFriendListActivity.this,item.getIm_uid(), item.getNickname());
        }
     };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.im_new_friend);
        mMainLayout = (ViewGroup) findViewById(R.id.main_layout);
        mEmptyLayout = (TextView) findViewById(R.id.empty_layout);
        mEmptyLayout.setText(Html.fromHtml(getString(R.string.im_new_friend_empty_text)));
        mNewFriendInfo = (TextView) findViewById(R.id.new_friend_info);
        // Shows "0" until the first page reports the real count.
        mNewFriendInfo.setText(Html.fromHtml(String.format(getString(R.string.im_new_friend_number), "0")));
        mNewFriendListView = (UpFreshListView) findViewById(R.id.new_friend_list);
        View headerView = LayoutInflater.from(NewFriendListActivity.this).inflate(R.layout.group_memeber_header, null);
        mHeaderTextView = (TextView) headerView.findViewById(R.id.textview);
        mHeaderTextView.setText(Html.fromHtml(String.format(getString(R.string.im_new_friend_number), "0")));
        // The adapter gets this same list object, so mutations plus notifyDataSetChanged are
        // enough to refresh it.
        mNewFriendListAdapter = new NewFriendListAdapter(NewFriendListActivity.this, mNewFriendList);
        mNewFriendListView.setAdapter(mNewFriendListAdapter);
        mNewFriendListView.setDivider(getResources().getDrawable(R.drawable.fans_list_divider));
        mNewFriendListView.setDividerHeight(1);

        setListener();
    }

    private void setListener() {
        mNewFriendListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mNewFriendListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
        mNewFriendListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initData() {
        // Overrides the flag set in NotificationActivity.onCreate: true only when exactly two
        // activities are tracked and the first one's weak reference still points to a
        // ConversationActivity; a cleared reference yields false.
        setIsEmpty((AutoApplication.getAutoApplication().getActivityList().size() == 2 && 
                ((WeakReference<?>) AutoApplication.getAutoApplication().getActivityList().get(0)).get() instanceof ConversationActivity) ? true : false);
    	// Must exist before initView builds the adapter from it.
    	mNewFriendList = new ArrayList<NewFriendListItem.NewFriendItem>();
    	EventBus.getDefault().register(this);
        NewFriendListController.getInstance().requestNewFriend(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // Retries with the current page through the loading handler.
        NewFriendListController.getInstance().requestNewFriend(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    /**
     * 处理成功之后数据的显示.
     */
    private void handleSuccessPostExecute(NewFriendListParser response) {
        NewFriendListItem newFriendListItem = response.getNewFriendListItem();
        // Only page 1 clears old rows and updates both count texts from the response's new fans
        // number.
        if (page == 1) {
            mNewFriendList.clear();
            mHeaderTextView.setText(Html.fromHtml(String.format(getString(R.string.im_new_friend_number),
                    newFriendListItem.getNewFansNum())));
            mNewFriendInfo.setText(Html.fromHtml(String.format(getString(R.string.im_new_friend_number),
                    newFriendListItem.getNewFansNum())));
        }
        List<NewFriendListItem.NewFriendItem> newFriendList = newFriendListItem.getNewFriendList();
        if (newFriendList != null && newFriendList.size() > 0) {
            mNewFriendList.addAll(newFriendList);
            if (page == 1) {
                mEmptyLayout.setVisibility(View.GONE);
                mMainLayout.setVisibility(View.VISIBLE);
                // The load-more footer is added only after a full first page.
                if (mNewFriendList.size() >= page * pageSize) {
                    mNewFriendListView.addAutoFooterView();
                }
            }
        } else {
            // The empty state is shown only for page 1; an empty later page leaves the list
            // unchanged.
            if (page == 1) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
            }
        }
        mNewFriendListAdapter.notifyDataSetChanged();
        if (page == 1) {
            mNewFriendListView.setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancelToast();
        // Pairs with the registration in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Marks only the first item whose IM uid matches as a friend ("1") and stops there.
     */
    public void onEventMainThread(JoinFollowEvent event) {
    	for (int i = 0, size = mNewFriendList.size(); i < size; i++) {		
			if (mNewFriendList.get(i).getIm_uid().equals(event.getIm_uid())) {
				mNewFriendList.get(i).setIsFriend("1");
				mNewFriendListAdapter.notifyDataSetChanged();
				break;
			}
		}
    }
    /**
     * Same search as the follow handler, but sets the flag back to "0".
     */
    public void onEventMainThread(CancelFollowEvent event) {
    	for (int i = 0, size = mNewFriendList.size(); i < size; i++) {		
			if (mNewFriendList.get(i).getIm_uid().equals(event.getIm_uid())) {
				mNewFriendList.get(i).setIsFriend("0");
				mNewFriendListAdapter.notifyDataSetChanged();
				break;
			}
		}
    }
}
