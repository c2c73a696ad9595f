/*
 * Fills the rows of a news list, one AutoInfoItem per row, showing its image, short title, short
 * summary, type label and time. The class supplies three things for each row: the layout id, a
 * holder that caches the row's views, and a bind step that fills those views from one item. All
 * rows share one set of image-loading options.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoInfoListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车讯列表 Item 视图
 */
public class AutoInfoListAdapter extends AbsListAdapter<AutoInfoListItem.AutoInfoItem, AutoInfoListAdapter.ViewHolder> {

	/**
	 * Image display options taken from the application object, so these rows load images with the
	 * same settings as the rest of the app.
	 */
	private DisplayImageOptions options;

	public AutoInfoListAdapter(Context mcontext,
			List<AutoInfoListItem.AutoInfoItem> list) {
		super(mcontext, list);

		// Read once at construction and reused for every image in the list.
		options = AutoApplication.getAutoApplication().getImageOptions();
	}

	@Override
	protected int getItemViewLayout() {

		return R.layout.auto_info_list_item;
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mInfoImg = (ImageView) convertView.findViewById(R.id.info_img);
		holder.mInfoTitle = (TextView) convertView
				.findViewById(R.id.info_title);
		holder.mInfoSummary = (TextView) convertView
				.findViewById(R.id.info_summary);
		holder.mInfoType = (TextView) convertView
				.findViewById(R.id.info_type);
		holder.mInfoTime = (TextView) convertView.findViewById(R.id.info_time);
		return holder;
	}

	@Override
	protected void bindDataToView(AutoInfoListItem.AutoInfoItem object,
			ViewHolder holder) {
		ImageLoader.getInstance().displayImage(object.getImg(),
				holder.mInfoImg, options);
		holder.mInfoTitle.setText(object.getShort_title());
		holder.mInfoSummary.setText(object.getShort_summary());
		holder.mInfoType.setText(object.getType());
		// The label is hidden when the type is empty, and shown otherwise. Visibility is set on
		// every bind, so a holder reused for a new item never keeps the visibility left by the
		// previous item.
		holder.mInfoType.setVisibility(StringUtil.isEmpty(object.getType()) ? View.GONE : View.VISIBLE);
		holder.mInfoTime.setText(object.getC_time());
	}

	static class ViewHolder {
		private ImageView mInfoImg;
		private TextView mInfoTitle;
		private TextView mInfoSummary;
		private TextView mInfoType;
		private TextView mInfoTime;
	}

}
