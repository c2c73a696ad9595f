/*
 * Adapts the shared search-list screen to groups. A keyword is sent to the group search
 * controller, and each returned group is copied into the base class's generic SearchItem (id,
 * name, image, introduction) before onSearch shows the results. Tapping a result opens that
 * group's info screen. A search, a click and leaving the screen each log a statistics event.
 */
package cn.com.galvevio.auto.act;

import cn.com.galvevio.auto.controller.GroupSearchListController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.GroupSearchListItem.GroupItem;
import cn.com.galvevio.auto.parser.GroupSearchListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.SearchView;

import java.util.List;

public class GroupSearchActivity extends AbsSearchListActivity {

	private SubmitResponseHandler<GroupSearchListParser> mSubmitResponseHandler = new SubmitResponseHandler<GroupSearchListParser>(
			this) {

		@Override
		public void onSuccessPostExecute(GroupSearchListParser response) {
			// The superclass callback runs first, then the new results replace the previous ones
			// in mSearchList.
			super.onSuccessPostExecute(response);
			List<GroupItem> groupList = response.getGroupSearchListItem()
					.getGroupList();
			mSearchList.clear();
			int size = groupList.size();
			for (int i = 0; i < size; i++) {
				SearchItem searchItem = new SearchItem();
				searchItem.setId(groupList.get(i).getId());
				searchItem.setName(groupList.get(i).getGroup_name());
				searchItem.setAvatar(groupList.get(i).getGroup_img());
				searchItem.setProfile(groupList.get(i).getGroup_introduce());
				mSearchList.add(searchItem);
			}
			// Called only after mSearchList has been rebuilt, so the base class sees the new
			// results.
			onSearch();
		}

	};

	@Override
	protected void initTitle() {
		initView(R.string.im_join_group);
	}

	@Override
	protected void setSearchHint(SearchView searchView) {
		searchView.setHint(getString(R.string.im_group_search_hint));
	}

	@Override
	protected void search(String keyword) {
		GroupSearchListController.getInstance().requestSearchList(keyword,
				mSubmitResponseHandler);
		StatisticsUtils
				.addEvents("auto_bc_add_group_key_word_search");
	}

	@Override
	protected void itemClick(int position) {
		IntentUtils.intentToGroupInfoAct(this,
				Long.parseLong(mSearchList.get(position).getId()));
		StatisticsUtils.addEvents("auto_bc_add_group_list_click");
	}

	@Override
	public void finish() {
		super.finish();
		// Logged after the screen is finished, whatever path leads to finish.
		StatisticsUtils.addEvents("auto_bc_add_group_cancel_click");
	}

}
