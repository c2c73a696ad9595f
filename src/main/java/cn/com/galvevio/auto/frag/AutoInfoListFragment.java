/*
 * Shows a detail header above a paged list of entries for the id in mId. Once the view exists, a
 * visibility-hint change sends two requests. The detail result fills the header and attaches it
 * through setItem. The list result is appended to mAutoInfoList, which the adapter reads directly.
 * Tapping the header image or a row opens that entry's wap url in the in-app browser. After the
 * list request completes or fails, mIsLoading stays true and later hint changes send nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoInfoListAdapter;
import cn.com.galvevio.auto.controller.AutoInfoController;
import cn.com.galvevio.auto.controller.AutoInfoListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.AutoInfoListItem;
import cn.com.galvevio.auto.parser.AutoInfoListParser;
import cn.com.galvevio.auto.parser.AutoInfoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoInfoListFragment extends BaseFragment {

    /**
     * Tags sent with the list request and the detail request respectively.
     */
    public static final String REQUEST_TAG = "autoInfoList";
    public static final String INFO_REQUEST_TAG = "autoInfo";
    /**
     * Bundle key under which mId is kept across recreation.
     */
    private static final String KEY_ID = "id";

    private String mId;
    /**
     * Nothing here changes page, so every list request asks for page 1 with pageSize items.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set true by the list handler on completion or error; from then on setUserVisibleHint sends
     * no requests.
     */
    private boolean mIsLoading;

    private View mRootView;
    private Context mContext;
    private UpFreshListView mInfoListView;
    private DisplayImageOptions options;

    private List<AutoInfoListItem.AutoInfoItem> mAutoInfoList;
    private AutoInfoListAdapter mAutoInfoListAdapter;

    private TextView mInfoType;
    private TextView mInfoTitle;
    private TextView mInfoSummary;
    private TextView mInfoTime;
    private ImageView mInfoImg;

    private AutoInfoListItem.AutoInfoItem mAutoInfoItem;

    private View mHeaderView;

    public AutoInfoListFragment() {
    }

    public AutoInfoListFragment(String id) {
        mId = id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id from the constructor takes precedence; the saved one is used only when the
        // fragment was recreated through the no-argument constructor.
        if (savedInstanceState != null && mId == null) {
            mId = savedInstanceState.getString(KEY_ID);
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ID, mId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept for the life of the instance, so initView, its listeners and the
        // adapter are set up once and later calls return the same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_info_list_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        mInfoListView = (UpFreshListView) view.findViewById(R.id.info_list);

        // Inflated without a parent and left hidden; it is only added to the list by setItem when
        // the detail result arrives.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.auto_info_list_header, null);
        headerView.setVisibility(View.GONE);
        mHeaderView = headerView;

        mInfoImg = (ImageView) headerView.findViewById(R.id.info_img);
        // The image is two thirds of the screen width tall, e.g. a 1080 px wide screen gives 720
        // px.
        mInfoImg.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(getActivity()) * 2 / 3;
        mInfoTitle = (TextView) headerView.findViewById(R.id.info_title);
        mInfoSummary = (TextView) headerView.findViewById(R.id.info_summary);
        mInfoType = (TextView) headerView.findViewById(R.id.info_type);
        mInfoTime = (TextView) headerView.findViewById(R.id.info_time);

        // The adapter gets the same list object that handleSuccessPostExecute mutates, so
        // notifyDataSetChanged is enough to show new rows.
        mAutoInfoListAdapter = new AutoInfoListAdapter(mContext, mAutoInfoList);
        mInfoListView.setAdapter(mAutoInfoListAdapter);

        mInfoListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.fans_list_divider), 0));
        mInfoListView.setDividerHeight(1);

        // Posted so it runs after layout, when the content view has a real height; the list is
        // then sized to match it.
        mInfoListView.post(new Runnable() {
            @Override
            public void run() {
                View contentView = getActivity().findViewById(android.R.id.content);
                mInfoListView.getLayoutParams().height = contentView.getHeight();
            }
        });

        setListener();
    }

    private void setListener() {
        mInfoImg.setOnClickListener(mOnClickListener);
        mInfoListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs from onCreate, after attachment, so getActivity returns the host; initView depends
        // on mContext and mAutoInfoList being set here first.
        mContext = getActivity();
        AutoApplication autoApplication = AutoApplication.getAutoApplication();
        options = autoApplication.getImageOptions();
        mAutoInfoList = new ArrayList<AutoInfoListItem.AutoInfoItem>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isVisibleToUser value itself is not checked: any hint change after onCreateView and
        // before the list finishes fires both requests, while a hint that arrives before the view
        // exists sends nothing.
        if (!mIsLoading && mRootView != null) {
        /* 接口请求: 资讯详情 */
            AutoInfoController.getInstance().requestInfo(mId, mInfoResponseHandler, INFO_REQUEST_TAG);
             /* 接口请求: 资讯列表 */
        AutoInfoListController.getInstance().requestInfoList(mId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler, REQUEST_TAG);
        }
    }

    private BaseResponseHandler<AutoInfoParser> mInfoResponseHandler = new BaseResponseHandler<AutoInfoParser>() {
        @Override
        public void onSuccessPostExecute(AutoInfoParser result) {
            final AutoInfoListItem.AutoInfoItem infoItem = result.getAutoInfoItem();
            setItem(infoItem);
        }
    };

    /**
     * 返回的response做出对应的处理
     *
     * @param result
     */
    private void handleSuccessPostExecute(AutoInfoListParser result) {
        // The first page replaces the current rows instead of being appended to them.
        if (page == 1) {
            mAutoInfoList.clear();
        }

        final List<AutoInfoListItem.AutoInfoItem> infoList = result.getAutoInfoListItem().getAutoInfoList();
        if (infoList != null && infoList.size() > 0) {
            mAutoInfoList.addAll(infoList);

            // The footer is added only when the first page came back full: 10 items gives 10 >= 1
            // * 10 and adds it, 7 items does not.
            if (page == 1 && mAutoInfoList.size() >= page * pageSize) {
                mInfoListView.addAutoFooterView();
            }
        }
        mAutoInfoListAdapter.notifyDataSetChanged();

        // Jumps back to the top after the first page is loaded.
        if (page == 1) {
            mInfoListView.setSelection(0);
        }
    }

    private BaseResponseHandler<AutoInfoListParser> mBaseResponseHandler = new BaseResponseHandler<AutoInfoListParser>() {
        @Override
        public void onPreExcute() {
            mInfoListView.onPreRefreshView();
        }

        @Override
        public void onCompleteExcute() {
            // Completion and error both end the refresh, reveal the header and mark loading as
            // done, so a failed list is not requested again by later hint changes.
            mIsLoading = true;
            mInfoListView.onRefreshComplete();
            mHeaderView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mIsLoading = true;
            mInfoListView.onRefreshComplete();
            mHeaderView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccessPostExecute(AutoInfoListParser result) {
            handleSuccessPostExecute(result);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.info_img:
                    // Opens the url of the item stored by the most recent setItem call.
                    IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), mAutoInfoItem.getWap_url());
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Adapter positions count header views; subtracting them gives an index into
            // mAutoInfoList. With the header added, tapping the first row gives 1 - 1 = 0, and
            // tapping the header gives -1, which is ignored.
            position -= mInfoListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            AutoInfoListItem.AutoInfoItem item = mAutoInfoList.get(position);
            IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), item.getWap_url());
        }
    };

    /**
     * 对控件进行setItem
     */
    public void setItem(AutoInfoListItem.AutoInfoItem item) {
        // Stored before the null check, so a null detail also replaces the item the image click
        // uses.
        mAutoInfoItem = item;
        if (item == null) {
            return;
        }

        // A header that already has a parent is already in the list, so repeated detail results do
        // not add it twice.
        if (mHeaderView.getParent() == null) {
            mInfoListView.addHeaderView(mHeaderView);
        }

        mHeaderView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getImg(), mInfoImg, options);
        mInfoTitle.setText(item.getShort_title());
        mInfoSummary.setText(item.getShort_summary());
        mInfoType.setText(item.getType());
        mInfoTime.setText(item.getC_time());
    }

}
