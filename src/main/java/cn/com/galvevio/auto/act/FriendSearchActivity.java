/*
 * Search screen for adding friends, built on AbsSearchListActivity. search sends the typed key to
 * FriendSearchListController, and on success the handler rebuilds mSearchList from the results and
 * calls onSearch to show them. Tapping a result opens that person's profile using the IM uid
 * stored as the item id, and statistics events are recorded for searches, clicks and leaving.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;

import cn.com.galvevio.auto.controller.FriendSearchListController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.FriendSearchListItem;
import cn.com.galvevio.auto.parser.FriendSearchListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.SearchView;

import java.util.List;

/**
 * 添加好友
 */
public class FriendSearchActivity extends AbsSearchListActivity {

	private SubmitResponseHandler<FriendSearchListParser> mSubmitResponseHandler = new SubmitResponseHandler<FriendSearchListParser>(
			this) {
		@Override
		public void onSuccessPostExecute(FriendSearchListParser response) {
			super.onSuccessPostExecute(response);
			List<FriendSearchListItem.FriendItem> friendList = response
					.getFriendSearchListItem().getFriendList();
			// Each response replaces the earlier results instead of adding to them.
			mSearchList.clear();
			for (int i = 0, size = friendList.size(); i < size; i++) {
				SearchItem searchItem = new SearchItem();
				// The IM uid becomes the item id, which itemClick passes on to open the person's
				// profile.
				searchItem.setId(friendList.get(i).getIm_uid());
				searchItem.setName(friendList.get(i).getNickname());
				searchItem.setAvatar(friendList.get(i).getAvatar());
				searchItem.setProfile(friendList.get(i).getProfile());
				mSearchList.add(searchItem);
			}
			onSearch();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		initView(R.string.im_join_friend);
	}

	@Override
	protected void setSearchHint(SearchView searchView) {
		searchView.setHint(getString(R.string.im_friend_search_hint));
	}

	@Override
	protected void search(String key) {
		FriendSearchListController.getInstance().requestSearchList(key,
				mSubmitResponseHandler);
		
		StatisticsUtils.addEvents("auto_bc_add_friend_key_word_search");
	}

	@Override
	protected void itemClick(int position) {
		// The position indexes mSearchList as rebuilt by the last successful search.
		IntentUtils.intentToPersonsInfoAct(this, mSearchList.get(position)
				.getId());
		StatisticsUtils.addEvents("auto_bc_add_friend_list_click");
	}

	@Override
	public void finish() {
		super.finish();
		StatisticsUtils.addEvents("auto_bc_add_friend_cancel_click");
	}
}
