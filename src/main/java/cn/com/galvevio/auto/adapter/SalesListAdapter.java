/*
 * Base adapter for the sales lead lists, built on a generic list adapter keyed by item and view
 * holder. buildItemViewHolder looks up every view of the shared row layout once. bindDataToView
 * fills the shared fields and then calls setListener, and subclasses adjust visibility and text
 * after calling these. Tapping the favorite star sends a sign request carrying the subclass's
 * getType(). Tapping either call button dials if permitCall allows and then calls
 * setIntentionStatus. isFavoriting blocks a second favorite request while one runs, and mSalesItem
 * holds the item it applies to.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SalesSignController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.List;

public abstract class SalesListAdapter extends
        AbsListAdapter<SalesListItem.SalesItem, SalesListAdapter.ViewHolder> {

    public static final String FAVORITE_TAG = "sign";
    /**
     * List type codes returned by getType() and sent with favorite sign requests.
     */
    public static final String CALL = "1";
    public static final String INTENT = "2";
    public static final String CONTACT_ME = "3";
    public static final String PUBLIC = "4";
    public static final String GRAB = "5";

    protected Context mContext;
    private SalesListItem.SalesItem mSalesItem;
    private boolean isFavoriting;

    /**
     * Taken from the application's seller when the adapter is built. It stays null if no seller is
     * set then, and is sent as is with favorite and intention requests.
     */
    protected String mSellerId;

    public SalesListAdapter(Context mcontext, List<SalesListItem.SalesItem> list) {
        super(mcontext, list);
        mContext = mcontext;
        SellerItem sellerItem = AutoApplication.getAutoApplication().getSellerItem();
        if (sellerItem != null) {
            mSellerId = sellerItem.getId();
        }
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.sales_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        // Each view is looked up once per inflated row, so binding needs no further findViewById
        // calls; subclasses call this first and then change visibility.
        ViewHolder holder = new ViewHolder();
        holder.mRootView = convertView.findViewById(R.id.root_view);
        holder.mUserLayout = convertView.findViewById(R.id.user_layout);
        holder.mFavorite = (ImageView) convertView.findViewById(R.id.favorite);
        holder.mAvatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
        holder.mNickName = (TextView) convertView.findViewById(R.id.nick_name);
        holder.mTelLabel = (TextView) convertView.findViewById(R.id.tel_label);
        holder.mTel = (TextView) convertView.findViewById(R.id.tel);
        holder.mAddressLabel = (TextView) convertView.findViewById(R.id.address_label);
        holder.mAddress = (TextView) convertView.findViewById(R.id.address);
        holder.mSummaryLabel = (TextView) convertView.findViewById(R.id.summary_label);
        holder.mSummary = (TextView) convertView.findViewById(R.id.summary);

        holder.mPlaceholderTime = (TextView) convertView.findViewById(R.id.placeholder_time);
        holder.mPlaceholderAction = (ImageView) convertView.findViewById(R.id.placeholder_actoin);
        holder.mPlaceholderActionText = (TextView) convertView
                .findViewById(R.id.placeholder_actoin_text);
        holder.mPlaceholderStatus = (TextView) convertView.findViewById(R.id.placeholder_status);

        holder.mTime = (TextView) convertView.findViewById(R.id.time);
        holder.mActionLayout = convertView.findViewById(R.id.actoin_layout);
        holder.mAction = (ImageView) convertView.findViewById(R.id.actoin);
        holder.mActionText = (TextView) convertView.findViewById(R.id.actoin_text);
        holder.mStatus = (TextView) convertView.findViewById(R.id.status);

        holder.mActionOut = (ImageView) convertView.findViewById(R.id.actoin_out);
        holder.mActionOutText = (TextView) convertView.findViewById(R.id.actoin_out_text);

        holder.mCallLayout = convertView.findViewById(R.id.call_layout);
        holder.mCallStatusLabel = (TextView) convertView.findViewById(R.id.call_status_label);
        holder.mCallStatus = (TextView) convertView.findViewById(R.id.call_status);
        holder.mDuration = (TextView) convertView.findViewById(R.id.duration);
        holder.mMessageLayout = convertView.findViewById(R.id.message_layout);
        holder.mMessage = (TextView) convertView.findViewById(R.id.message);
        holder.mMore = (ImageView) convertView.findViewById(R.id.more);
        return holder;
    }

    @Override
    protected void bindDataToView(SalesListItem.SalesItem object, ViewHolder holder) {
        // Falls back to the localized anonymous string when the name is null or empty, as
        // StringUtil.isEmpty decides.
        String name = object.getName();
        if (StringUtil.isEmpty(name)) {
            name = mContext.getString(R.string.sales_anonymous);
        }
        holder.mNickName.setText(name);
        holder.mTel.setText(object.getMobile());
        holder.mAddress.setText(object.getArea());
        holder.mSummary.setText(object.getCarname());
        // The same ask time goes into both the placeholder time and the visible time view.
        holder.mPlaceholderTime.setText(object.getAsktime());
        holder.mTime.setText(object.getAsktime());

        // Sign "2" means favorited; any other value, including null, shows the unselected star.
        holder.mFavorite.setImageResource("2".equals(object.getSign()) ? 
                R.drawable.ic_favorite_selected : R.drawable.ic_favorite);

        // Listeners are attached on every bind, so they capture the item currently bound to this
        // holder.
        setListener(object, holder);
    }

    protected void setListener(final SalesListItem.SalesItem object, final ViewHolder holder) {
        // One listener serves the three views and dispatches on the view ID.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.favorite:
                    // Taps during a pending request are ignored. The item is stored before the
                    // request so the success handler toggles this one, and its current sign is
                    // sent along.
                    if (!isFavoriting) {
                        mSalesItem = object;
                        SalesSignController.getInstance().requestSign(object.getId(), getType(),
                                object.getSign(), mSellerId, mFavoriteSubmitResponseHandler, FAVORITE_TAG);

                    }
                    break;
                case R.id.actoin:
                case R.id.actoin_out:
                    // setIntentionStatus runs even when permitCall refuses dialing; in this base
                    // class every item may be dialed and the intention hook does nothing.
                    if (permitCall(object)) {
                        IntentUtils.intentToDialAct(mContext, object.getCall());
                    }
                    setIntentionStatus(object);
                    break;
                default:
                    break;
                }
            }
        };

        holder.mFavorite.setOnClickListener(onClickListener);
        holder.mAction.setOnClickListener(onClickListener);
        holder.mActionOut.setOnClickListener(onClickListener);
    }

    /**
     * Hook called after each call-button tap; empty here.
     */
    protected void setIntentionStatus(SalesListItem.SalesItem salesItem) {
    }

    /**
     * Hook deciding whether a call-button tap dials; this base version allows every item.
     */
    protected boolean permitCall(SalesListItem.SalesItem salesItem) {
        return true;
    }

    protected abstract String getType();

    /**
     * Created when the adapter is constructed, with the activity current at that moment.
     */
    SubmitResponseHandler<BaseParser> mFavoriteSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            AutoApplication.getAutoApplication().getCurrentActivity()) {

        @Override
        public void onPreExcute() {
            super.onPreExcute();
            isFavoriting = true;
            
        };

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // toggle the favorite sign: "2" is signed, "1" is not
            if ("2".equals(mSalesItem.getSign())) {
                mSalesItem.setSign("1");
            } else {
                mSalesItem.setSign("2");
            }
            // Any sign other than "2", including null, becomes "2". Example: "1" becomes "2", and
            // the rebind shows the selected star.
            notifyDataSetChanged();
        }
        
        @Override
        public void onCompleteExcute() {
            super.onCompleteExcute();
            isFavoriting = false;
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Cleared on error too, so a failed request does not leave the star unresponsive.
            isFavoriting = false;
        }

    };

    /**
     * Holds one row's views; buildItemViewHolder fills the fields, and the subclasses in this
     * package read and restyle them.
     */
    static class ViewHolder {
        protected View mRootView;
        protected View mUserLayout;
        protected ImageView mFavorite;
        protected ImageView mAvatarImg;
        protected TextView mNickName;
        protected TextView mTelLabel;
        protected TextView mTel;
        protected TextView mAddressLabel;
        protected TextView mAddress;
        protected TextView mSummaryLabel;
        protected TextView mSummary;

        private TextView mPlaceholderTime;
        private ImageView mPlaceholderAction;
        private TextView mPlaceholderActionText;
        protected TextView mPlaceholderStatus;

        protected TextView mTime;
        protected View mActionLayout;
        protected ImageView mAction;
        protected TextView mActionText;
        protected TextView mStatus; 

        protected ImageView mActionOut;
        protected TextView mActionOutText;

        protected View mCallLayout; // visiable while item in call list
        protected TextView mCallStatusLabel;
        protected TextView mCallStatus;
        protected TextView mDuration;
        protected View mMessageLayout; // visiable while item in contact me list
        protected TextView mMessage;
        protected ImageView mMore;
        
        protected View mStatusLayout;
    }

}
