/*
 * Runs a search screen: typing mirrors the text into a tappable "search" row, and tapping it hides
 * the row and passes the key to the subclass's search. The subclass fills mSearchList and calls
 * onSearch, which shows either the result list or the empty view. Title, hint, search and item
 * clicks are left to subclasses. The current user's im uid is shown above the results, and
 * SearchItem is the plain record each result is held in.
 */
package cn.com.galvevio.auto.act;

import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.SearchListAdapter;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.SearchView;
import cn.com.galvevio.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSearchListActivity extends BaseActivity {
	
	private SearchView mSearchBar;
	
	private TextView mSearchId;
	
	private ViewGroup mSearchLayout;
	
	private TextView mSearchText;
	
	private ListView mSearchListView;
	
	/**
	 * Filled by subclasses; the adapter is built on this list in initView, and onSearch only
	 * notifies it.
	 */
	protected List<SearchItem> mSearchList;
	
	private SearchListAdapter mSearchListAdapter;
	
	private TextView mEmptyLayout;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.search_list_activity);
		// initData creates the list before initView gives it to the adapter.
		initData();
		initView();
	}

	private void initView() {
		
		initTitle();
		
		mSearchBar = (SearchView) findViewById(R.id.search_bar);
		setSearchHint(mSearchBar);
		mSearchBar.getEdit().requestFocus();
		
		mSearchId = (TextView) findViewById(R.id.search_id);

		UserEntity userEntity = AutoApplication.getAutoApplication()
				.getUserEntity();
		if (userEntity != null) {
			// Every "Car" in the uid is removed before it is formatted into the label.
			String sinaNo = userEntity.getIm_uid().replaceAll("Car", "");
			mSearchId.setText(String.format(getString(R.string.im_uid), sinaNo));
		}

		mSearchLayout = (ViewGroup) findViewById(R.id.search_layout);
		mSearchText = (TextView) findViewById(R.id.search_text);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchListAdapter = new SearchListAdapter(this, mSearchList);
		mSearchListView.setAdapter(mSearchListAdapter);
		// A zero-inset divider drawn 1 pixel high between rows.
		mSearchListView.setDivider(new InsetDrawable(getResources()
				.getDrawable(R.drawable.group_memeber_divider), 0));
		mSearchListView.setDividerHeight(1);
		
		mEmptyLayout = (TextView) findViewById(R.id.empty_layout);
		
		setListener();
	}

	private void setListener() {
		
		mSearchBar.addTextChangedListener(mTextWatcher);

		mSearchLayout.setOnClickListener(mOnClickListener);
		
		mSearchListView.setOnItemClickListener(mOnItemClickListener);
	}

	private void initData() {
		mSearchList = new ArrayList<>();
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Any edit hides old results and the empty view until the user searches again.
			mSearchId.setVisibility(View.VISIBLE);
			mSearchListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			
			// The search row appears only while the box holds text.
			mSearchLayout.setVisibility(!StringUtil.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
			mSearchText.setText(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_layout:
				mSearchLayout.setVisibility(View.GONE);
				// The row is hidden before searching so it cannot be tapped again for the same
				// key.
				search(mSearchBar.getSearchKey());
				break;

			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemClick(position);
		}
	};

	protected abstract void itemClick(int position);

	protected abstract void initTitle();
	
	/**
	 * Called by subclasses after filling mSearchList; the list stays hidden until this runs.
	 */
	protected void onSearch() {
		if (mSearchList.size() > 0) {
			mSearchListAdapter.notifyDataSetChanged();
			mSearchListView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			// With no results the uid line is hidden as well, leaving only the empty view.
			mSearchId.setVisibility(View.GONE);			
			mSearchListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	protected abstract void setSearchHint(SearchView mSearchBar);

	protected abstract void search(String searchKey);

	/**
	 * Holds one search result as plain string fields with no checks.
	 */
	public static class SearchItem {
		private String id;
		private String name;
		private String avatar;
		private String profile;
		private String typeid;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getProfile() {
			return profile;
		}

		public void setProfile(String profile) {
			this.profile = profile;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}
	}
}
