/*
 * Binds search results into group_list_item rows. Each row shows the item's avatar, loaded through
 * the Universal Image Loader singleton, along with its name and its profile text.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.act.AbsSearchListActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchListAdapter extends
		AbsListAdapter<AbsSearchListActivity.SearchItem, SearchListAdapter.ViewHolder> {

	private DisplayImageOptions mOptions;

	public SearchListAdapter(Context mcontext, List<AbsSearchListActivity.SearchItem> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.group_list_item;
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		// Looks up the three child views once per inflated row, so bindDataToView does not repeat
		// findViewById calls.
		ViewHolder holder = new ViewHolder();
		
		holder.mAvatarImg = (ImageView)convertView.findViewById(R.id.group_img);

		holder.mNickNameText = (TextView)convertView.findViewById(R.id.group_name);

		holder.mProfileText = (TextView)convertView.findViewById(R.id.group_introduce);

		return holder;
	}

	@Override
	protected void bindDataToView(AbsSearchListActivity.SearchItem object, ViewHolder holder) {
		// The loader fetches the avatar asynchronously into the row's image view, using mOptions
		// as its display options.
		ImageLoader.getInstance().displayImage(object.getAvatar(),
				holder.mAvatarImg, mOptions);

		// Name and profile are set on every bind, so a recycled row never keeps text from an
		// earlier item.
		holder.mNickNameText.setText(object.getName());

		holder.mProfileText.setText(object.getProfile());

	}

	/**
	 * Cached child views for one group_list_item row.
	 */
	static class ViewHolder {
		
		// 头像
		protected ImageView mAvatarImg;
		
		//名字
		protected TextView mNickNameText;
		
		//简介
		protected TextView mProfileText;
	}

}
