/*
 * Shows the user's groups in a sticky-header list with two search boxes that filter the adapter as
 * the text changes, and opens a group chat or the group info screen on tap. onCreate registers
 * with EventBus and requests the list. The response handler refills mGroupList, gives the same
 * items to the adapter's pinyin filter as its source data, re-applies the current search key, and
 * records each group by id in the map held by RongIMUtils. JoinGroupEvent and QuitGroupEvent each
 * trigger a new request, and onDestroy unregisters from EventBus.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.com.galvevio.auto.adapter.GroupListAdapter;
import cn.com.galvevio.auto.controller.GroupListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.eventbus.event.JoinGroupEvent;
import cn.com.galvevio.auto.eventbus.event.QuitGroupEvent;
import cn.com.galvevio.auto.parser.GroupListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.view.SearchView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListFragment extends BaseFragment {

    private StickyListHeadersListView mGroupListView;

    private SearchView mSearchHeaderView;

    private SearchView mGroupSearch;

    private GroupListAdapter mGroupListAdapter;

    private List<GroupListItem.GroupItem> mGroupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.group_list_activity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGroupListView = (StickyListHeadersListView) view.findViewById(R.id.group_list);
        mGroupListView.getChildAt(0).setFocusable(false);
        // This header adds a second search box that scrolls with the list, separate from the fixed
        // mGroupSearch.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.search_view_header, null);
        mSearchHeaderView = (SearchView) headerView.findViewById(R.id.search_view);
        mGroupListView.addHeaderView(headerView);
        mGroupListAdapter = new GroupListAdapter(getActivity(), mGroupList);
        mGroupListView.setAdapter(mGroupListAdapter);
        mGroupListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.group_memeber_divider), 0));
        mGroupSearch = (SearchView) view.findViewById(R.id.group_search);
        setListener();
    }

    private void setListener() {
        // Both search fields feed the same watcher, so typing in either one filters the single
        // adapter.
        mGroupSearch.addTextChangedListener(mTextWatcher);
        mGroupListView.setOnItemClickListener(mOnItemClickListener);
        mSearchHeaderView.addTextChangedListener(mTextWatcher);
    }

    private void initData() {
        EventBus.getDefault().register(this);
        mGroupList = new ArrayList<>();
        mLoadingResponseHandler.setContext(getActivity());
        // The first load uses the plain handler. The loading handler is used only by the retry in
        // performNetErrorClick.
        GroupListController.getInstance().requestGroupList(mResponseHandler);
    }

    /**
     * Unlike mResponseHandler, this handler does not clear mGroupList first and does not re-apply
     * the search key.
     */
    private LoadingResponseHandler<GroupListParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupListParser>(getActivity()) {

        @Override
        public void onSuccessPostExecute(GroupListParser response) {
            setGroupListAdapter(response.getGroupListItem().getGroupList());
            setGroupMap(response.getGroupListItem().getGroupList());
        }
    };

    /**
     * 网络错误时重试
     */
    @Override
    public void performNetErrorClick() {
        GroupListController.getInstance().requestGroupList(mLoadingResponseHandler);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts header rows, including the search header, so those are
            // subtracted. A tap on a header gives a negative index and returns early.
            int index = position - mGroupListView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            GroupListItem.GroupItem groupItem = mGroupList.get(index);
            // A group with isJoin "1" opens a RongIM group chat using the group's id and name. Any
            // other value, including null, opens the group info screen.
            if ("1".equals(groupItem.getIsJoin())) {
                RongIM.getInstance().startGroupChat(getActivity(), groupItem.getId(), groupItem.getGroup_name());
            } else {
                IntentUtils.intentToGroupInfoAct(getActivity(), Long.parseLong(groupItem.getId()));
            }
        }
    };

    private BaseResponseHandler<GroupListParser> mResponseHandler = new BaseResponseHandler<GroupListParser>() {

        @Override
        public void onSuccessPostExecute(GroupListParser response) {
            // Clearing before setGroupListAdapter makes each reply replace the list instead of
            // adding to it, so repeated requests from join and quit events do not duplicate
            // groups.
            mGroupList.clear();
            setGroupListAdapter(response.getGroupListItem().getGroupList());
            // Re-applies the text in mGroupSearch so a refreshed list stays filtered. The text in
            // mSearchHeaderView is not read here.
            mGroupListAdapter.getFilter().filter(mGroupSearch.getSearchKey());
            setGroupMap(response.getGroupListItem().getGroupList());
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every change, passing the full current text.
            mGroupListAdapter.getFilter().filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置Adapter
     */
    private void setGroupListAdapter(List<GroupListItem.GroupItem> groupList) {
        // Adds to the list the adapter was built over, and gives the same items to the filter as
        // its unfiltered source, so later filtering starts from this reply. The cast expects
        // getFilter to return a PinyinFilterUtils.
        mGroupList.addAll(groupList);
        PinyinFilterUtils filter = (PinyinFilterUtils) mGroupListAdapter.getFilter();
        filter.setOriginalDatas(groupList);
        mGroupListAdapter.notifyDataSetChanged();
    }

    /**
     * 保存群id
     */
    private void setGroupMap(List<GroupListItem.GroupItem> groupList) {

        // The map is merged, not replaced. Ids already present are overwritten with the newer
        // item, and groups missing from this reply keep their old entry. A null map from
        // RongIMUtils is replaced by a new empty HashMap.
        Map<String, GroupListItem.GroupItem> groupMap = RongIMUtils.getInstance().getGroupMap();
        if (groupMap == null) {
            groupMap = new HashMap<>();
        }
        for (int i = 0, size = groupList.size(); i < size; i++) {
            groupMap.put(groupList.get(i).getId(), groupList.get(i));
        }
        RongIMUtils.getInstance().setGroupMap(groupMap);
    }

    public void reset(){
        // Clears the header search box, then hides the soft keyboard. peekDecorView returns null
        // when no decor view has been created yet, and in that case hiding is skipped.
        mSearchHeaderView.reset();
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls these on the main thread. Joining or quitting a group changes the list, so it
     * is requested again through mResponseHandler, which clears and refills it.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        GroupListController.getInstance().requestGroupList(mResponseHandler);
    }

    public void onEventMainThread(QuitGroupEvent event) {
        GroupListController.getInstance().requestGroupList(mResponseHandler);
    }

}
