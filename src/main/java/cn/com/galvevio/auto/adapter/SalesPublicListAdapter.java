/*
 * Specializes the sales list for items that can be grabbed. Rows hide the favorite and status
 * views, show a grab icon while an item's status is "1", and show an already-grabbed label when it
 * is "2". Tapping the icon sends a grab request through the SalesGrabController singleton. The
 * shared handler below sets isGrabing while a request is in flight, and on success or on failure
 * code 1069 it moves the remembered item from "1" to "2" and refreshes the list. The click
 * listener must store the tapped item in mSalesItem before sending, because the callbacks read it.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SalesGrabController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.List;

/**
 * 抢购列表adapter
 * 
 */
public class SalesPublicListAdapter extends SalesListAdapter {

	/**
	 * Request tag passed with every requestGrab call made by this adapter.
	 */
	public static final String GRAB_TAG = "grab";
	/**
	 * Server code read from the grab controller's parser on failure; only this code shows the
	 * message and marks the item as grabbed.
	 */
	public static final int GRAB_FAILURE_CODE = 1069;
	/**
	 * Set in onPreExcute and cleared in onCompleteExcute or onErrorResponse; while it is true,
	 * taps on the grab icon are ignored.
	 */
	private boolean isGrabing;
	/**
	 * Item whose grab request is pending; the handler callbacks change its status, so it is
	 * assigned before requestGrab is called.
	 */
	private SalesListItem.SalesItem mSalesItem;

	public SalesPublicListAdapter(Context mcontext,
			List<SalesListItem.SalesItem> list) {
		super(mcontext, list);
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		// Starts from the base holder, then hides favorite and status and turns the action button
		// into the grab icon with an already-grabbed caption.
		ViewHolder holder = super.buildItemViewHolder(convertView);
		holder.mFavorite.setVisibility(View.GONE);
		holder.mStatus.setVisibility(View.GONE);
		holder.mActionOut.setImageResource(R.drawable.ic_sales_grab);
		holder.mActionOutText.setText(R.string.sales_already_grab);
		// The cast assumes the user layout sits inside a RelativeLayout; the 10 dp left margin is
		// converted to pixels for the screen density.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mUserLayout
				.getLayoutParams();
		layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10);
		return holder;
	}

	@Override
	protected void bindDataToView(SalesListItem.SalesItem object, ViewHolder holder) {

		super.bindDataToView(object, holder);

		// Status "1" shows the tappable icon and "2" shows the text label; any other status leaves
		// the visibility of both views untouched here.
		if ("1".equals(object.getStatus())) {
			holder.mActionOut.setVisibility(View.VISIBLE);
			holder.mActionOutText.setVisibility(View.GONE);
		} else if ("2".equals(object.getStatus())) {
			holder.mActionOut.setVisibility(View.GONE);
			holder.mActionOutText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected String getType() {
		// Overrides the base list's type with "4".
		return "4";
	}

	/**
	 * Built once, with the activity that is current when the adapter is created, and shared by the
	 * taps on every row.
	 */
	SubmitResponseHandler<BaseParser> mGrabSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
			AutoApplication.getAutoApplication().getCurrentActivity()) {

		@Override
		public void onPreExcute() {
			super.onPreExcute();
			isGrabing = true;
		}

		@Override
		public void onSuccessPostExecute(BaseParser response) {
			super.onSuccessPostExecute(response);
			// Only an item still at "1" is flipped, so a repeated callback changes nothing
			// further.
			if ("1".equals(mSalesItem.getStatus())) {
				mSalesItem.setStatus("2");
				notifyDataSetChanged();
			}
		}

		@Override
		public void onFailurePostExecute(String failureMsg) {
			super.onFailurePostExecute(failureMsg);
			// Other failure codes leave the item unchanged; code 1069 shows the server message and
			// then marks the item grabbed, as a success would.
			if (SalesGrabController.getInstance().getParser().getCode() == GRAB_FAILURE_CODE) {
				ToastUtils.showToast(failureMsg);
				if ("1".equals(mSalesItem.getStatus())) {
					mSalesItem.setStatus("2");
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onCompleteExcute() {
			super.onCompleteExcute();
			isGrabing = false;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			// Clears the flag on a network error as well, so the icon accepts taps again.
			isGrabing = false;
		}
	};

	@Override
	protected void setListener(final SalesListItem.SalesItem object, ViewHolder holder) {
		View.OnClickListener o = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.actoin_out:
					// A tap while a grab is already in flight does nothing.
					if (!isGrabing) {
						mSalesItem = object;
						SalesGrabController.getInstance().requestGrab(
								object.getId(), mSellerId,
								mGrabSubmitResponseHandler, GRAB_TAG);
					}
					break;
				}
			}
		};
		// Only status "1" rows get the listener, and other rows have it cleared, because a
		// recycled view may still carry an earlier row's listener.
		holder.mActionOut.setOnClickListener("1".equals(object.getStatus()) ? o : null);
	}

}
