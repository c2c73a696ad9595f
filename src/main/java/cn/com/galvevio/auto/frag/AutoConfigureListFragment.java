/*
 * Shows a configure list in a sticky-header list, filled either by a network request keyed by mId
 * or by items passed to notifyDataSetChanged. The id and sticky flag come from the arguments set
 * by newInstance, or from the two-argument constructor, and initData overwrites them whenever
 * arguments exist. setUserVisibleHint sends the request once the root view exists and while
 * mIsLoading is false. In sticky mode a pull on the header can also send it, provided the header
 * still holds child views. The root view is inflated once and returned again on later onCreateView
 * calls.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvevio.auto.adapter.ConfigureListAdapter;
import cn.com.galvevio.auto.controller.ConfigureListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.ConfigureListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.parser.ConfigureListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StopListFlingUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class AutoConfigureListFragment extends BaseFragment {

    private static final String REQUEST_TAG = "configure";
    private View mRootView;
    private StickyListHeadersListView mConfigureListView;
    private List<ConfigureListItem.ConfigureItem> mConfigureList;
    private ConfigureListAdapter mConfigureListAdapter;
    private Context mContext;
    private String mId;
    private boolean mSticky;
    private boolean mIsHeader;

    /**
     * Set to true only when a request completes or fails, and nothing in this class sets it back
     * to false, so after the first finished request visibility changes no longer fetch.
     */
    private boolean mIsLoading;

    private BaseResponseHandler<ConfigureListParser> mBaseResponseHandler = new BaseResponseHandler<ConfigureListParser>() {
        @Override
        public void onPreExcute() {
            // Posted to the list's message queue, so the refresh header is shown from the UI
            // thread.
            mConfigureListView.post(new Runnable() {
                @Override
                public void run() {
                    mConfigureListView.onPreRefreshView();
                }
            });
        }

        @Override
        public void onCompleteExcute() {
            // Clearing the header's children means a later pull finds zero children in
            // onNetRefresh and just ends the refresh.
            mIsLoading = true;
            mConfigureListView.onRefreshComplete();
            ((UpFreshListView) mConfigureListView.getWrappedList()).getHeadView().removeAllViews();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mIsLoading = true;
            mConfigureListView.onRefreshComplete();
        }

        @Override
        public void onSuccessPostExecute(ConfigureListParser response) {
            // The whole list is replaced by the response items, not appended.
            mConfigureList.clear();
            mConfigureList.addAll(response.getConfigureListItem().getConfigureList());
            mConfigureListAdapter.notifyDataSetChanged();
        }
    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // Fetches only while the header view still has children, which holds until the first
            // request completes.
            if (((UpFreshListView) mConfigureListView.getWrappedList()).getHeadView().getChildCount() > 0) {
                ConfigureListController.getInstance().requestConfigure(mId, mBaseResponseHandler, REQUEST_TAG);
            } else {
                mConfigureListView.onRefreshComplete();
            }
        }

        @Override
        public void onNetError() {
            mConfigureListView.onRefreshComplete();
        }
    };

    public AutoConfigureListFragment() {

    }

    /**
     * A fragment the system recreates goes through the no-argument constructor, so only values
     * passed as newInstance arguments survive that.
     */
    public AutoConfigureListFragment(String id, boolean sticky) {
        this.mId = id;
        this.mSticky = sticky;
    }

    public static AutoConfigureListFragment newInstance(String id, boolean sticky) {
        AutoConfigureListFragment instance = new AutoConfigureListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("sticky", sticky);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing mRootView keeps the list, adapter and loaded items when the view is requested
        // again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_configure_list_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    public void setHeader(boolean isHeader) {
        this.mIsHeader = isHeader;
    }

    private void initView(View view) {
        mConfigureListView = (StickyListHeadersListView) view.findViewById(R.id.configure_list);
        mConfigureListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        mConfigureListAdapter = new ConfigureListAdapter(mContext, mConfigureList);
        mConfigureListView.setAdapter(mConfigureListAdapter);
        // In non-sticky mode, after layout, the list's height is set to the activity content
        // view's height.
        if (!mSticky) {
            mConfigureListView.post(new Runnable() {
                @Override
                public void run() {
                    View view = getActivity().findViewById(android.R.id.content);
                    int height = view.getHeight();
                    mConfigureListView.getLayoutParams().height = height;
                }
            });
        }
        setListener();
        // Pull-to-refresh starts disabled, and setRefreshable has an effect only after initView
        // has created the list.
        setRefreshable(false);
    }

    private void setListener() {
        // The header refresh listener is attached only in sticky mode, and null is passed
        // otherwise.
        mConfigureListView.setOnHeaderRefreshListener(mSticky ? mOnNetHeaderRefreshListener : null);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString("id");
            mSticky = bundle.getBoolean("sticky");
        }
        // The context is captured in onCreate and is the one the adapter is built with.
        mContext = getActivity();
        mConfigureList = new ArrayList<ConfigureListItem.ConfigureItem>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change before the view exists, or without an id, sends nothing, but any
        // open refresh is still ended once the list exists.
        if (!mIsLoading && mRootView != null && !StringUtil.isEmpty(mId)) {
            ConfigureListController.getInstance().requestConfigure(mId, mBaseResponseHandler, REQUEST_TAG);
        }
        if (mConfigureListView != null) {
            mConfigureListView.onRefreshComplete();
        }
    }

    public void setSelection(int position) {
        // Scrolls to the first row and then stops any fling on the wrapped list.
        mConfigureListView.setSelection(0);
        StopListFlingUtils.stop(mConfigureListView.getWrappedList());
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRefreshable(boolean refreshable) {
        if (mConfigureListView != null) {
            mConfigureListView.setRefreshable(refreshable);
        }
    }

    public void notifyDataSetChanged(List<ConfigureListItem.ConfigureItem> configureList) {
        // A null or empty list is ignored, and the current items stay.
        if (configureList != null && configureList.size() > 0) {
            mConfigureList.clear();
            mConfigureList.addAll(configureList);
            mConfigureListAdapter.notifyDataSetChanged();
        }
    }

}
