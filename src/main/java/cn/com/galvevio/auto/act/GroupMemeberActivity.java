/*
 * Lists the members of one group, whose id arrives as the "groupId" long extra. It fetches the
 * member list through the group member controller, again on a network-error retry, and shows
 * member and female counts as HTML text. Tapping a member opens that person's info screen with
 * request code GROUP_MEMEBER. When that screen returns RESULT_OK with a "userId" extra, the
 * matching member is dropped from the local list and the adapter is refreshed.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.GroupMemeberAdapter;
import cn.com.galvevio.auto.controller.GroupMemeberController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GroupMemeberItem;
import cn.com.galvevio.auto.data.GroupMemeberItem.TribeUserItem;
import cn.com.galvevio.auto.parser.GroupMemeberParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberActivity extends BaseActivity {
	/**
	 * Request code passed to the person info screen and matched in onActivityResult.
	 */
	private static final int GROUP_MEMEBER = 1;
	private StickyListHeadersListView mGroupMemeberListView;
	private List<TribeUserItem> mGroupMemeberList;
	private GroupMemeberAdapter mGroupMemeberAdapter;
	private long mTribeId;
	private TextView mGroupMemeberInfo, mHeaderTextView;

	private LoadingResponseHandler<GroupMemeberParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupMemeberParser>(
			this) {

		@Override
		public void onSuccessPostExecute(GroupMemeberParser response) {
			GroupMemeberItem groupMemeberItem = response.getGroupMemeberItem();
			// The im_tribe_number format string takes the member count first and then the female
			// count; the result is parsed as HTML so markup in the resource is rendered.
			mHeaderTextView.setText(Html.fromHtml(String.format(
					getString(R.string.im_tribe_number),
					groupMemeberItem.getMember_num(),
					groupMemeberItem.getFemale_num())));
			mGroupMemeberInfo.setText(Html.fromHtml(String.format(
					getString(R.string.im_tribe_number),
					groupMemeberItem.getMember_num(),
					groupMemeberItem.getFemale_num())));
			// Appends the returned members to the list the adapter already holds, then refreshes
			// it.
			mGroupMemeberList.addAll(groupMemeberItem.getTribeUserList());
			mGroupMemeberAdapter.notifyDataSetChanged();
		}

	};
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The header count is subtracted from the position to index mGroupMemeberList. The
			// group id goes along as a string, and the request code ties the result back to
			// onActivityResult.
			IntentUtils.intentToPersonsInfoAct(GroupMemeberActivity.this,
					mGroupMemeberList.get(
							arg2 - mGroupMemeberListView.getHeaderViewsCount())
							.getIm_uid(), String.valueOf(mTribeId),
					GROUP_MEMEBER);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_memeber_activity);
		initData();
		initView();
	}

	private void initView() {
		initView(R.string.im_group_member_list);
		mGroupMemeberInfo = (TextView) findViewById(R.id.group_info);
		// Placeholder counts of "0" and "0" are shown until the response fills in the real
		// numbers.
		mGroupMemeberInfo.setText(Html.fromHtml(String.format(
				getString(R.string.im_tribe_number), "0", "0")));
		mGroupMemeberListView = (StickyListHeadersListView) findViewById(R.id.group_list);
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.group_memeber_header, null);
		mHeaderTextView = (TextView) headerView.findViewById(R.id.textview);
		mHeaderTextView.setText(Html.fromHtml(String.format(
				getString(R.string.im_tribe_number), "0", "0")));
		mGroupMemeberAdapter = new GroupMemeberAdapter(this, mGroupMemeberList);
		mGroupMemeberListView.setAdapter(mGroupMemeberAdapter);
		mGroupMemeberListView.setDivider(new InsetDrawable(getResources()
				.getDrawable(R.drawable.group_memeber_divider), 0));
		setListener();
	}

	private void initData() {
		// 0 is the default when the extra is missing, so it is treated as no group and the
		// activity finishes without requesting anything.
		mTribeId = getIntent().getLongExtra("groupId", 0);
		if (mTribeId == 0) {
			finish();
		} else {
			mGroupMemeberList = new ArrayList<TribeUserItem>();
			GroupMemeberController.getInstance().requestTribeUserList(
					String.valueOf(mTribeId), mLoadingResponseHandler);
		}
	}

	@Override
	protected void performNetErrorClick() {
		GroupMemeberController.getInstance().requestTribeUserList(
				String.valueOf(mTribeId), mLoadingResponseHandler);
	}

	private void setListener() {
		mGroupMemeberListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GROUP_MEMEBER:
				String userId = data.getStringExtra("userId");
				int size = mGroupMemeberList.size();
				// Stops at the first member whose IM uid matches, so at most one entry is removed
				// and the loop never reads past the shortened list.
				for (int i = 0; i < size; i++) {
					if (mGroupMemeberList.get(i).getIm_uid().equals(userId)) {
						mGroupMemeberList.remove(i);
						mGroupMemeberAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
