/*
 * Shows a paged list of activity items with an empty-state view, and leaves the actual requests to
 * subclasses through load, loadMore, refresh and getSize. Results from either the loading handler
 * or the base handler pass through handleSuccessPostExecute, which starts over on page 1 and
 * appends on later pages. Scrolling to the bottom moves page forward and calls loadMore, but only
 * while the list holds a full count of pages. One "joined" item can be tracked so that a refresh
 * or an ApplyActivityEvent updates just that entry. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package cn.com.galvevio.auto.frag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.ActBeginAdapter;
import cn.com.galvevio.auto.adapter.ActEndAdapter;
import cn.com.galvevio.auto.adapter.ActsAdapter;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.eventbus.event.ActEvent;
import cn.com.galvevio.auto.eventbus.event.ApplyActivityEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.ActParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class ActListFragment extends BaseFragment {
    /**
     * page counts from 1, and page * pageSize is how many items would be held if every page so far
     * came back full, which is the test for whether more pages exist.
     */
    protected int page = 1;
    protected int pageSize = 10;

    private UpFreshListView mActListView;
    protected List<ActItem> mActList;
    private ActsAdapter mActsAdapter;
    private TextView mEmptyView;
    protected String mType = "1";
    private String mEmptyText;
    protected String mTribeId;

    // 正在进行的活动需要监听用户报名后改变活动状态
    protected ActItem mJoinAct;

    /**
     * getActivity() runs here during field initialization, before the fragment is attached, so
     * initData sets the context again from onCreate.
     */
    protected LoadingResponseHandler<ActParser> mLoadingResponseHandler = new LoadingResponseHandler<ActParser>(
            getActivity()) {
        @Override
        public void onSuccessPostExecute(ActParser response) {
            handleSuccessPostExecute(response);
        }
    };

    protected BaseResponseHandler<ActParser> mBaseResponseHandler = new BaseResponseHandler<ActParser>() {
        @Override
        public void onSuccessPostExecute(ActParser response) {
            handleSuccessPostExecute(response);
        }

        // Runs only for pages after the first: it stops the footer spinner and drops the auto-load
        // footer once the list falls short, e.g. page 3 holding 27 items is below 30, so that page
        // was the last.
        @Override
        public void onCompleteExcute() {
            if (page > 1) {
                mActListView.onRefreshComplete();
                if (getSize() < page * pageSize) {
                    mActListView.removeAutoFooterView();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed later page rolls the counter back, so the next scroll asks for the same
            // page again.
            if (page > 1) {
                mActListView.onRefreshComplete();
                page--;
            }
        }
    };

    // 滚动至底部自动加载下一页
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetScrollLoadMore(View footerView) {
            // A short list means the last page came back partial, so nothing more is requested;
            // e.g. page 1 with 7 items is below 10 and returns here.
            if (getSize() < page * pageSize) {
                return;
            }
            ++page;
            loadMore();
        }

        @Override
        protected void onNetError(View footerView) {
            mActListView.onRefreshComplete();
        }
    };

    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(getActivity(),
            true) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            // The submit indicator is turned off, the subclass updates its state in onSubmit, and
            // then the list is redrawn.
            mSubmitResponseHandler.setSubmitShow(false);
            ActListFragment.this.onSubmit();
            mActsAdapter.notifyDataSetChanged();
        }
    };

    // 重新刷新JoinAct相应的数据，只针对正在进行的活动有效
    protected BaseResponseHandler<ActParser> mBaseRefreshResponseHandler = new BaseResponseHandler<ActParser>() {
        @Override
        public void onSuccessPostExecute(ActParser response) {
            // Looks up the fresh copy of mJoinAct by id in the response, puts it at the same index
            // in mActList, and then points mJoinAct at that new object so that later indexOf calls
            // still find it.
            List<ActItem> actList = response.getActList();
            if (mJoinAct == null) {
                return;
            }
            // indexOf depends on ActItem equality, and -1 leaves the list untouched.
            int index = mActList.indexOf(mJoinAct);
            if (index < 0) {
                return;
            }
            int size = actList.size();
            for (int i = 0; i < size; i++) {
                if (actList.get(i).getId().equals(mJoinAct.getId())) {
                    mActList.set(index, actList.get(i));
                    mActsAdapter.notifyDataSetChanged();
                    mJoinAct = actList.get(i);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_list_fragment, container, false);
        initView(view);
        return view;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public void setTribeId(String id) {
        mTribeId = id;
    }

    /**
     * Type "1" selects the begin adapter and the to-be-empty drawable, and any other type selects
     * the end ones, so setType must be called before onCreateView for it to take effect.
     */
    private void initView(View view) {
        mEmptyView = (TextView) view.findViewById(R.id.act_empty);
        mEmptyView.setText(mEmptyText);

        Drawable drawable;
        if ("1".equals(mType)) {
            drawable = getResources().getDrawable(R.drawable.act_to_be_empty);
        } else {
            drawable = getResources().getDrawable(R.drawable.act_empty);
        }
        // setCompoundDrawables needs bounds set beforehand, and only the top drawable is replaced
        // while the left, right and bottom ones are kept.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mEmptyView.setCompoundDrawables(mEmptyView.getCompoundDrawables()[0], drawable,
                mEmptyView.getCompoundDrawables()[2], mEmptyView.getCompoundDrawables()[3]);

        mActListView = (UpFreshListView) view.findViewById(R.id.act_list);
        // An empty header row of margin_top height gives top spacing that scrolls along with the
        // list.
        View headerMarginView = new View(getActivity());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.margin_top)));
        mActListView.addHeaderView(headerMarginView);
        if ("1".equals(mType)) {
            // The adapter is handed mActList itself, so changes the handlers make to that list
            // show up after notifyDataSetChanged.
            mActsAdapter = new ActBeginAdapter(getActivity(), mActList);
        } else {
            mActsAdapter = new ActEndAdapter(getActivity(), mActList);
        }
        mActListView.setAdapter(mActsAdapter);

        setListener();
    }

    private void setListener() {
        mActListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        // load() is started here, before the view exists, while the handlers use mActListView and
        // mEmptyView, which are only created in onCreateView.
        EventBus.getDefault().register(this);
        mActList = new ArrayList<ActItem>();
        if (StringUtil.isEmpty(mEmptyText)) {
            mEmptyText = getString(R.string.act_begin_empty_text);
        }
        mLoadingResponseHandler.setContext(getActivity());
        mSubmitResponseHandler.setContext(getActivity());
        load();
    }

    protected abstract void load();

    @Override
    public void performNetErrorClick() {
        load();
    }

    private void handleSuccessPostExecute(ActParser response) {
        // Page 1 means a fresh load: old items are cleared, and the activity red dot in the
        // personal center is cleared once, with ActEvent and MinePointEvent posted.
        if (page == 1) {
            mActList.clear();
            // 清除我的模块个人中心小红点
            if (MinePointUtils.isActivityPoint()) {
                MinePointUtils.setActivityPoint(false);
                EventBus.getDefault().post(new ActEvent());
                EventBus.getDefault().post(new MinePointEvent());
                MinePointUtils.setDot(MinePointUtils.ACTIVITY_POINT);
            }
        }

        List<ActItem> actList = response.getActList();
        if (actList != null && actList.size() > 0) {
            mActList.addAll(actList);
            if (page == 1) {
                mActListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // 只有在size>=pageSize的时候才需要添加footer
                if (actList.size() >= page * pageSize) {
                    mActListView.addAutoFooterView();
                }
            }
        } else {
            // An empty later page leaves the views as they are, and onCompleteExcute removes the
            // footer.
            if (page == 1) {
                mActListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        mActsAdapter.notifyDataSetChanged();
    }

    protected abstract void loadMore();

    protected abstract void refresh(int page);

    protected abstract int getSize();

    protected abstract void onSubmit();

    protected void setEmptyViewShow(boolean isShow) {
        mActListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // 指定正在进行的活动
    public void joinActivity(ActItem actItem) {
        // Only an item already in the list, by equality, can become the joined one.
        if (mActList.contains(actItem)) {
            mJoinAct = actItem;
        }
    }

    // 刷新正在进行的活动所在的那一页
    public void refreshAct() {
        // The page is derived from the item's position: index 23 with pageSize 10 gives 23 / 10 +
        // 1 = 3, and a missing item gives -1 / 10 + 1 = 1.
        int index = mActList.indexOf(mJoinAct);
        int page = index / pageSize + 1;
        refresh(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an event whose id matches the joined item triggers onSubmit and a redraw.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        // 仅处于“正在进行”状态时接收报名时更新正在进行的活动
        if (mJoinAct != null && mJoinAct.getId().equals(event.getActivityId())) {
            onSubmit();
            mActsAdapter.notifyDataSetChanged();
        }
    }

    public abstract void statisticsSwitchBegin();

    public abstract void statisticsSwitchOver();

    public abstract void statisticsJoinActivity();

    public abstract void statisticsConfActivity();

    public abstract void statisticsBack();
}
