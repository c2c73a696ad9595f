/*
 * Shows either the friend list or the followed-user list, chosen by the "type" intent extra, as
 * letter sections in a sticky-header list with a letter index bar and two search boxes sharing one
 * text watcher. initData reads the type, finishing at once when it is empty; otherwise it
 * registers with EventBus and requests the whole list. setFriendListAdapter groups and sorts the
 * result by search letter, sets the title count and feeds both mFriendList and the pinyin filter.
 * A FollowEvent reloads the list through mResponseHandler, which clears the list first and
 * reapplies the current search key. The EventBus registration made in initData is released in
 * onDestroy.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.FriendListAdapter;
import cn.com.galvevio.auto.controller.FriendListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.FriendListItem;
import cn.com.galvevio.auto.data.FriendListItem.FriendItem;
import cn.com.galvevio.auto.eventbus.event.FollowEvent;
import cn.com.galvevio.auto.parser.FriendListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.auto.utils.PinyinUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.SearchView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.view.widgets.SwitchGroup;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 提供关注和好友列表界面
 */
public class FriendListActivity extends BaseActivity {

	/** 用户列表Activity传递intent,参数type */
	private String mType;
	/** 用户列表Activity传递intent,参数type, 参数为关注 , String */
	public static final String FOLLOWER = "follower";
	/** 用户列表Activity传递intent,参数type, 参数为好友 , String */
	public static final String FRIEND = "friend";
	/** Listview */
	private StickyListHeadersListView mFriendListView;
	/** 搜索组件 */
	private SearchView mFriendSearch;
	/** 用户列表适配器 */
	private FriendListAdapter mFriendListAdapter;
	/** 该页面上下文 */
	private Context mContext;
	/** 用户列表 */
	private List<FriendItem> mFriendList;
	/** ListHeaderView中的搜索组件 */
	private SearchView mSearchHeaderView;
	/** 字母索引组件 */
	private SwitchGroup mFriendGroup;

	/**
	 * 首次加载用户列表的响应
	 */
	private LoadingResponseHandler<FriendListParser> mLoadingResponseHandler = new LoadingResponseHandler<FriendListParser>(
			this) {
		@Override
		public void onSuccessPostExecute(FriendListParser response) {
			super.onSuccessPostExecute(response);
			// The base loading handler finishes its own step before the list is filled.
			setFriendListAdapter(response.getFriendListItem());
		}
	};
	
	/** 点击好友事件 */
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A click on the search header row gives a negative index and is ignored.
			int index = position - mFriendListView.getHeaderViewsCount();
			if (index < 0) {
				return;
			}
			FriendItem friendItem = mFriendList.get(index);
			// 搜索键为★的条目进入客服会话
			if ('\u2605' == friendItem.getSearchKey()
					&& AutoApplication.getAutoApplication().getCutomer() != null) {
				
				RongIM.getInstance().startCustomerServiceChat(mContext,
						AutoApplication.getAutoApplication().getCutomer().getKey(),
						friendItem.getNickname());
			} else {
				if (!StringUtil.isEmpty(friendItem.getIm_uid())) {
					RongIM.getInstance().startPrivateChat(mContext,
							friendItem.getIm_uid(), friendItem.getNickname());
				}
			}
			
			// The click event is recorded under the friend or follow name, depending on the list
			// type.
			if (FRIEND.equals(mType)) {
				StatisticsUtils.addEvents("auto_bc_friend_list_search_result_click");
			} else if (FOLLOWER.equals(mType)) {
				StatisticsUtils.addEvents("auto_bc_attention_list_search_result_click");
			}
		}
	};

	/** 搜索框文字变化监听 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mFriendListAdapter.getFilter().filter(s);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * SwitchGroup点击事件监听
	 */
	private SwitchGroup.ItemHander mItemHander = new SwitchGroup.ItemHander() {

		@Override
		public void onClick(View view) {
			// Only letter items of the index bar are handled; other views in the group are
			// ignored.
			if (!(view instanceof SwitchGroup.SwitchItemView)) {
				return;
			}
			CharSequence tag = ((SwitchGroup.SwitchItemView) view).getText();
			// Finds the tapped letter among the adapter's sections and scrolls to that section's
			// first row, shifted past the header views; a letter with no section does nothing.
			if (mFriendListAdapter.getSectionIndexer() != null) {
				Object[] sections = mFriendListAdapter.getSectionIndexer()
						.getSections();
				int size = sections.length;
				for (int i = 0; i < size; i++) {
					if (tag.equals(sections[i])) {
						mFriendListView
								.setSelection(mFriendListAdapter
										.getSectionIndexer()
										.getPositionForSection(i)
										+ mFriendListView.getHeaderViewsCount());
						
						if (FRIEND.equals(mType)) {
							StatisticsUtils.addEvents("auto_bc_friend_list_letter_click");
						} else if (FOLLOWER.equals(mType)) {
							StatisticsUtils.addEvents("auto_bc_attention_list_letter_click");
						}
						
						// Stops after the first matching section, so one tap records one event.
						break;
					}
				}
			}
		}
	};

	/** 关注变化后重新加载列表的响应 */
	private BaseResponseHandler<FriendListParser> mResponseHandler = new BaseResponseHandler<FriendListParser>() {

		@Override
		public void onSuccessPostExecute(FriendListParser response) {
			// setFriendListAdapter appends to mFriendList, so clearing first keeps a reload from
			// showing every entry twice.
			mFriendList.clear();
			setFriendListAdapter(response.getFriendListItem());
			// Reapplies whatever is typed in the search box to the reloaded data.
			mFriendListAdapter.getFilter().filter(mFriendSearch.getSearchKey());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_activity);
		initData();
		initView();
	}

	private void initView() {
		initView(FRIEND.equals(mType) ? R.string.im_friend
				: R.string.im_follower);
		mFriendListView = (StickyListHeadersListView) findViewById(R.id.friend_list);
		// 使ListView列表不获取焦点
		mFriendListView.getChildAt(0).setFocusable(false);
		// The inflated header carries its own search box, padded top and bottom from dimension
		// resources; it is added before the adapter is set.
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.search_view_header, null);
		viewGroup.setPadding(viewGroup.getPaddingLeft(), getResources()
				.getDimensionPixelSize(R.dimen.margin_top), viewGroup
				.getPaddingRight(), getResources().getDimensionPixelSize(
				R.dimen.margin_bottom));
		mSearchHeaderView = (SearchView) viewGroup
				.findViewById(R.id.search_view);
		mFriendListView.addHeaderView(viewGroup);
		mFriendListAdapter = new FriendListAdapter(this, mFriendList);
		mFriendListView.setAdapter(mFriendListAdapter);
		mFriendListView.setDivider(new InsetDrawable(getResources()
				.getDrawable(R.drawable.group_memeber_divider), 0));
		mFriendSearch = (SearchView) findViewById(R.id.friend_search);
		mFriendGroup = (SwitchGroup) findViewById(R.id.friend_group);
		setListener();
	}

	private void setListener() {
		mFriendListView.setOnItemClickListener(mOnItemClickListener);
		mFriendSearch.addTextChangedListener(mTextWatcher);
		mFriendGroup.setItemHander(mItemHander);
		// Both search boxes drive the same watcher, so typing in either filters the same adapter.
		mSearchHeaderView.addTextChangedListener(mTextWatcher);
	}

	private void initData() {
		mType = getIntent().getStringExtra("type");
		// With no type the activity finishes; mContext, mFriendList and the EventBus registration
		// are then never set up.
		if (StringUtil.isEmpty(mType)) {
			finish();
		} else {
			mContext = this;
			mFriendList = new ArrayList<FriendListItem.FriendItem>();
			// Registration lets onEventMainThread receive FollowEvent; onDestroy undoes it.
			EventBus.getDefault().register(this);
			FriendListController.getInstance().requestFriendList(mType,
					mLoadingResponseHandler);
		}
	}

	private void setFriendListAdapter(FriendListItem friendListItem) {
		List<FriendItem> friendList = friendListItem.getFriendList();
		// The server list is regrouped and ordered by search letter before display.
		friendList = sortList(friendList);
		// 设置Title中显示的数量
		initView(FRIEND.equals(mType) ? String.format(
				mContext.getString(R.string.im_friend_title),
				friendListItem.getTotalNum()) : String.format(
				mContext.getString(R.string.im_follower_title),
				friendListItem.getTotalNum()));
		// mFriendList is the adapter's backing list and only grows here, so every reload must
		// clear it first.
		mFriendList.addAll(friendList);
		PinyinFilterUtils filter = (PinyinFilterUtils) mFriendListAdapter
				.getFilter();
		// The filter's original data gets the same sorted list, so clearing a search shows the
		// sorted order.
		filter.setOriginalDatas(friendList);
		mFriendListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void performNetErrorClick() {
		FriendListController.getInstance().requestFriendList(mType,
				mLoadingResponseHandler);
	}

	/**
	 * 排序
	 */
	private List<FriendItem> sortList(List<FriendItem> mFriendList) {
		// The order of the search_letters resource defines the section order in the result.
		String[] mArray = getResources().getStringArray(R.array.search_letters);
		HashMap<String, ArrayList<FriendItem>> mUserMap = new HashMap<String, ArrayList<FriendItem>>();
		// 排完序后放入friendsArrayList并返回
		ArrayList<FriendItem> friendsArrayList = new ArrayList<FriendItem>();
		// Groups items into one bucket per search-key character.
		for (FriendItem friend : mFriendList) {
			// 按照首字母放进mUserMap
			String letter = new String(new char[] { friend.getSearchKey() });
			// 如果mUserMap中已有该字母，则取出ArrayList放入item
			if (mUserMap.containsKey(letter)) {
				ArrayList<FriendItem> list = mUserMap.get(letter);
				list.add(friend);
			} else {
				// 没有则放入mUserMap
				ArrayList<FriendItem> list = new ArrayList<FriendItem>();
				list.add(friend);
				mUserMap.put(letter, list);
			}
		}
		// Buckets are emitted in resource order, so only items whose key appears in that array
		// reach the result.
		for (int i = 0; i < mArray.length; i++) {
			// 按字母表顺序取出各字母的ArrayList并排序，#不排序
			String letter = mArray[i];
			ArrayList<FriendItem> fArrayList = mUserMap.get(letter);
			if (fArrayList != null) {
				// Items within each letter are sorted by name, except the "#" bucket, which keeps
				// the server's order.
				if (!"#".equals(letter)) {
					sort(fArrayList);
				}
			}
			if (fArrayList != null) {
				friendsArrayList.addAll(fArrayList);
			}
		}
		return friendsArrayList;
	}

	/**
	 * 排序实现方式
	 */
	private void sort(List<FriendItem> founderList) {
		// Compares the full pinyin spelling of each nickname as plain strings.
		Collections.sort(founderList, new Comparator<FriendItem>() {
			@Override
			public int compare(FriendItem lhs, FriendItem rhs) {
				// 使用PinyinUtils 取得lhs, rhs姓名全写
				return PinyinUtils.getInstance()
						.getPinyins(lhs.getNickname(), "")
						.compareTo(
								PinyinUtils.getInstance().getPinyins(
										rhs.getNickname(), ""));

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the registration made in initData.
		EventBus.getDefault().unregister(this);
		
		// The back event is recorded under the friend or follow name, depending on the list type.
		if (FRIEND.equals(mType)) {
			StatisticsUtils.addEvents("auto_bc_friend_list_back_click");
		} else if (FOLLOWER.equals(mType)) {
			StatisticsUtils.addEvents("auto_bc_attention_list_back_click");
		}
	}

	/**
	 * EventBus calls this on the main thread for each FollowEvent, reloading the list through the
	 * handler that clears it first.
	 */
	public void onEventMainThread(FollowEvent event) {
		FriendListController.getInstance().requestFriendList(mType,
				mResponseHandler);
	}

}
