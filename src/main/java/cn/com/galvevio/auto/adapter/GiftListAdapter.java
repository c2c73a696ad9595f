/*
 * Renders a user's prizes and drives the exchange of each one. Each row's look and its click
 * listeners come from four string flags on the item, where "2" marks it expired, already received,
 * virtual, or admin_look set. For a virtual prize, tapping exchange sends a request through one
 * shared response handler, whose callbacks update mGiftItem and show a result dialog. For a
 * physical prize it opens an edit screen instead, and the edited details come back through edit(),
 * which then sends the request. An instance flag keeps exchange() from sending a second virtual
 * request while one is in flight.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.GiftExchangeController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.GiftListItem;
import cn.com.galvevio.auto.dialog.GiftListDialog;
import cn.com.galvevio.auto.eventbus.event.GiftEditEvent;
import cn.com.galvevio.auto.parser.GiftExchangeParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.base.act.AbsBaseActivity;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.volley.VolleyError;

import java.util.List;

public class GiftListAdapter extends AbsListAdapter<GiftListItem.GiftItem, GiftListAdapter.ViewHolder> {

    private Context mContext;
    private GiftListDialog mGiftListDialog;
    /**
     * True from onPreExcute until onCompleteExcute or onErrorResponse, and exchange() ignores
     * virtual taps while it is set. Locals of the same name in other methods shadow it and mean
     * "received" instead.
     */
    private boolean isExchange;
    /**
     * Item of the latest exchange request. The handler callbacks update and show this item, so a
     * new request replaces the one they will report on.
     */
    private GiftListItem.GiftItem mGiftItem;
    /**
     * Item whose edit screen was opened last. edit() writes the returned receiver details into it.
     */
    private GiftListItem.GiftItem mGiftEditItem;
    private static final String REQUEST_TAG = "gift_exchange";

    public GiftListAdapter(Context mcontext, List<GiftListItem.GiftItem> list) {
        super(mcontext, list);
        mContext = mcontext;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.gift_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mStatusImg = (ImageView) convertView.findViewById(R.id.status_img);
        holder.mStatusTopImg = (ImageView) convertView.findViewById(R.id.status_top_img);
        holder.mPrizeText = (TextView) convertView.findViewById(R.id.prize_text);
        holder.mPrizeName = (TextView) convertView.findViewById(R.id.prize_name);
        holder.mExchange = (TextView) convertView.findViewById(R.id.exchange);
        holder.mAwardTime = (TextView) convertView.findViewById(R.id.award_time);
        holder.mActionName = (TextView) convertView.findViewById(R.id.action_name);
        holder.mExpand = (ImageView) convertView.findViewById(R.id.expand);
        holder.mExplainLayout = convertView.findViewById(R.id.explain_layout);
        holder.mExplainTitle = convertView.findViewById(R.id.explain_title);
        holder.mExplain = (TextView) convertView.findViewById(R.id.explain);
        holder.mPrizeCodeTitle = convertView.findViewById(R.id.prize_code_title);
        holder.mPrizeCode = (TextView) convertView.findViewById(R.id.prize_code);
        holder.mEditLayout = convertView.findViewById(R.id.edit_layout);
        holder.mGetName = (TextView) convertView.findViewById(R.id.get_name);
        holder.mGetMobile = (TextView) convertView.findViewById(R.id.get_mobile);
        holder.mGetAddress = (TextView) convertView.findViewById(R.id.get_address);
        holder.mGiftEdit = (TextView) convertView.findViewById(R.id.gift_edit);
        return holder;
    }

    @Override
    protected void bindDataToView(final GiftListItem.GiftItem object, final ViewHolder holder) {
        // The flags are read from the item again on every bind because rows are recycled, and each
        // bind must reset every view another item may have changed.
        final boolean expired = "2".equals(object.getStatus());
        final boolean isExchange = "2".equals(object.getIs_get_prize());
        final boolean isVirtual = "2".equals(object.getPrize_type());
        final boolean isLook = "2".equals(object.getAdmin_look());
        holder.mPrizeText.setText(object.getRankName());
        holder.mPrizeName.setText(object.getPrize_name());
        holder.mAwardTime.setText(String.format(mContext.getString(R.string.gift_award_time), object.getAward_time()));
        holder.mActionName.setText(String.format(mContext.getString(R.string.gift_action_name), object.getAction_name()));
        // Expired rows hide the exchange button and the details, show the expired badge and grey
        // all four texts, whatever the other flags say.
        if (expired) {
            holder.mStatusImg.setVisibility(View.VISIBLE);
            holder.mStatusImg.setImageResource(R.drawable.ic_gift_expired);
            holder.mExchange.setVisibility(View.GONE);
            holder.mStatusTopImg.setImageResource(R.drawable.ic_top_gift_expired);
            holder.mPrizeText.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            holder.mPrizeName.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            holder.mAwardTime.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            holder.mActionName.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            holder.mExpand.setVisibility(View.GONE);
            holder.mExplainLayout.setVisibility(View.GONE);
        } else {
            // Restores the normal colours, since a recycled view may still carry the grey set for
            // an expired row.
            holder.mPrizeText.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
            holder.mPrizeName.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.yellow));
            holder.mAwardTime.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
            holder.mActionName.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
            // Received rows show the receive badge, the expand arrow and the details block, filled
            // with the explanation, prize code and receiver data.
            if (isExchange) {
                holder.mStatusImg.setVisibility(View.VISIBLE);
                holder.mStatusImg.setImageResource(R.drawable.ic_gift_receive);
                holder.mExchange.setVisibility(View.GONE);
                holder.mExpand.setVisibility(View.VISIBLE);
                holder.mExplainLayout.setVisibility(View.VISIBLE);
                holder.mStatusTopImg.setImageResource(R.drawable.ic_top_gift);
                holder.mExplain.setText(object.getExplain());
                holder.mPrizeCode.setText(object.getPrize_code());
                holder.mGetName.setText(object.getGet_name());
                holder.mGetMobile.setText(object.getGet_mobile());
                // Area and address are joined with no separator.
                holder.mGetAddress.setText(new StringBuilder()
                        .append(object.getGet_area()).append(object.getGet_address()).toString());
                // Virtual prizes hide the edit block, and their expand state toggles the prize
                // code as well as the explanation.
                if (isVirtual) {
                    holder.mEditLayout.setVisibility(View.GONE);
                    if (object.isExpand()) {
                        holder.mExplainTitle.setVisibility(View.VISIBLE);
                        holder.mExplain.setVisibility(View.VISIBLE);
                        holder.mPrizeCodeTitle.setVisibility(View.VISIBLE);
                        holder.mPrizeCode.setVisibility(View.VISIBLE);
                        holder.mExpand.setImageResource(R.drawable.ic_up_arrow);
                    } else {
                        holder.mExplainTitle.setVisibility(View.GONE);
                        holder.mExplain.setVisibility(View.GONE);
                        holder.mPrizeCodeTitle.setVisibility(View.GONE);
                        holder.mPrizeCode.setVisibility(View.GONE);
                        holder.mExpand.setImageResource(R.drawable.ic_down_arrow);
                    }
                } else {
                    // Physical prizes never show the prize code, and their edit link is hidden
                    // when admin_look is "2".
                    holder.mPrizeCodeTitle.setVisibility(View.GONE);
                    holder.mPrizeCode.setVisibility(View.GONE);
                    holder.mEditLayout.setVisibility(View.VISIBLE);
                    if (isLook) {
                        holder.mGiftEdit.setVisibility(View.GONE);
                    } else {
                        holder.mGiftEdit.setVisibility(View.VISIBLE);
                    }
                    if (object.isExpand()) {
                        holder.mExplainTitle.setVisibility(View.VISIBLE);
                        holder.mExplain.setVisibility(View.VISIBLE);
                        holder.mExpand.setImageResource(R.drawable.ic_up_arrow);
                    } else {
                        holder.mExplainTitle.setVisibility(View.GONE);
                        holder.mExplain.setVisibility(View.GONE);
                        holder.mExpand.setImageResource(R.drawable.ic_down_arrow);
                    }
                }
            } else {
                // Not yet received: only the exchange button shows, with no badge and no details.
                holder.mStatusImg.setVisibility(View.GONE);
                holder.mExchange.setVisibility(View.VISIBLE);
                holder.mStatusTopImg.setImageResource(R.drawable.ic_top_gift);
                holder.mExpand.setVisibility(View.GONE);
                holder.mExplainLayout.setVisibility(View.GONE);
            }
        }
        // Listeners are attached after the views are set, so each recycled row gets handlers tied
        // to its own item and holder.
        setListener(object, holder);
    }

    private void setListener(final GiftListItem.GiftItem object, final ViewHolder holder) {
        final boolean expired = "2".equals(object.getStatus());
        final boolean isExchange = "2".equals(object.getIs_get_prize());
        final boolean isVirtual = "2".equals(object.getPrize_type());
        // One listener serves all three views and branches on the clicked view's id. It captures
        // this row's item and holder, so it has to be replaced on every bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.exchange:
                        exchange(object);
                        break;
                    case R.id.expand:
                        if (isVirtual) {
                            // The toggle changes the views directly and writes the new state into
                            // the item, so a later bind of the same item shows the same expansion.
                            if (object.isExpand()) {
                                holder.mExplainTitle.setVisibility(View.GONE);
                                holder.mExplain.setVisibility(View.GONE);
                                holder.mPrizeCodeTitle.setVisibility(View.GONE);
                                holder.mPrizeCode.setVisibility(View.GONE);
                                holder.mExpand.setImageResource(R.drawable.ic_down_arrow);
                                object.setExpand(false);
                            } else {
                                holder.mExplainTitle.setVisibility(View.VISIBLE);
                                holder.mExplain.setVisibility(View.VISIBLE);
                                holder.mPrizeCodeTitle.setVisibility(View.VISIBLE);
                                holder.mPrizeCode.setVisibility(View.VISIBLE);
                                holder.mExpand.setImageResource(R.drawable.ic_up_arrow);
                                object.setExpand(true);
                            }
                        } else {
                            if (object.isExpand()) {
                                holder.mExplainTitle.setVisibility(View.GONE);
                                holder.mExplain.setVisibility(View.GONE);
                                holder.mExpand.setImageResource(R.drawable.ic_down_arrow);
                                object.setExpand(false);
                            } else {
                                holder.mExplainTitle.setVisibility(View.VISIBLE);
                                holder.mExplain.setVisibility(View.VISIBLE);
                                holder.mExpand.setImageResource(R.drawable.ic_up_arrow);
                                object.setExpand(true);
                            }
                        }
                        break;
                    case R.id.gift_edit:
                        // Kept so edit() can apply the edited details to this item when the edit
                        // screen reports back.
                        mGiftEditItem = object;
                        IntentUtils.intentToGiftEditAct(mContext,
                                object.getPerson_id(), object.getGet_name(), object.getGet_mobile(),
                                object.getGet_province_id(), object.getGet_area(), object.getGet_address());
                        break;
                    default:
                        break;
                }
            }
        };
        // A null listener clears any handler left by the previous item in this recycled row.
        // Exchange reacts only when the item is neither expired nor received. Expand reacts only
        // when it is received and not expired. Edit reacts only when it is received, physical and
        // not expired.
        holder.mExchange.setOnClickListener(expired || isExchange ? null : onClickListener);
        holder.mExpand.setOnClickListener(expired ? null : isExchange ? onClickListener : null);
        holder.mGiftEdit.setOnClickListener(expired ? null : isExchange ? isVirtual ? null : onClickListener : null);
    }

    private void exchange(GiftListItem.GiftItem object) {
        boolean isVirtual = "2".equals(object.getPrize_type());
        if (isVirtual) {//虚拟兑换
            // Only one virtual request runs at a time, and mGiftItem is set before the call
            // because the callbacks read it. The handler's context is set to the current activity
            // for each request.
            if (!isExchange) {
                mGiftItem = object;
                mSubmitResponseHandler.setContext(AutoApplication.getAutoApplication().getCurrentActivity());
                GiftExchangeController.getInstance().requestExchange(object.getPerson_id(), object.getRank(),
                        object.getPrize_id(), mSubmitResponseHandler, REQUEST_TAG);
            }
        } else {//实物兑换
            // No request is sent here for physical prizes. The edit screen opens, and edit() sends
            // the request after the edited details arrive.
            mGiftEditItem = object;
            IntentUtils.intentToGiftEditAct(mContext,
                    object.getPerson_id(), object.getGet_name(), object.getGet_mobile(),
                    object.getGet_province_id(), object.getGet_area(), object.getGet_address());
        }
    }

    private void showGiftListDialog(final GiftListItem.GiftItem object) {
        // The dialog appears only when the context is an AbsBaseActivity that is not finishing;
        // otherwise the result is dropped with no dialog.
        if (mContext instanceof AbsBaseActivity) {
            if (!((AbsBaseActivity) mContext).isFinishing()) {
                final boolean isExchange = "2".equals(object.getIs_get_prize());
                final boolean isVirtual = "2".equals(object.getPrize_type());
                // The dialog and its button listener are created once and reused, and both buttons
                // only dismiss it.
                if (mGiftListDialog == null) {
                    mGiftListDialog = new GiftListDialog(mContext);
                    mGiftListDialog.setOnGiftListClickListener(new GiftListDialog.OnGiftListClickListener() {
                        @Override
                        public void onRightButtonClick(View view) {
                            mGiftListDialog.dismiss();
                        }

                        @Override
                        public void onLeftButtonClick(View view) {
                            mGiftListDialog.dismiss();
                        }
                    });
                }
                // The dismiss listener is set again on each call so it sees this item's received
                // flag. The list refreshes on dismiss only when the item is marked received, which
                // is when its row layout changes.
                mGiftListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isExchange) {
                            notifyDataSetChanged();
                        }
                    }
                });
                mGiftListDialog.show();
                mGiftListDialog.setRankAndPrize(String.format(
                        mContext.getString(R.string.gift_receive_text), object.getRankName()), object.getPrize_name());
                mGiftListDialog.setState(isExchange);
            }
        }
    }

    /**
     * Created with the activity that is current when the adapter is built, and setContext replaces
     * it before each request. Each override calls the base handling first.
     */
    private SubmitResponseHandler<GiftExchangeParser> mSubmitResponseHandler =
            new SubmitResponseHandler<GiftExchangeParser>(AutoApplication.getAutoApplication().getCurrentActivity()) {
                @Override
                public void onPreExcute() {
                    super.onPreExcute();
                    isExchange = true;
                }

                @Override
                public void onSuccessPostExecute(GiftExchangeParser response) {
                    super.onSuccessPostExecute(response);
                    // Marking the item received, storing its code and expanding it makes the row
                    // show the code once dismissing the dialog triggers a refresh.
                    mGiftItem.setIs_get_prize("2");
                    mGiftItem.setPrize_code(response.getGiftExchangeItem().getPrize_code());
                    mGiftItem.setExpand(true);
                    showGiftListDialog(mGiftItem);
                }

                @Override
                public void onFailurePostExecute(String failureMsg) {
                    super.onFailurePostExecute(failureMsg);
                    // On failure the item is left unchanged, so the dialog gets the not-received
                    // state and dismissing it does not refresh the list.
                    showGiftListDialog(mGiftItem);
                }

                @Override
                public void onCompleteExcute() {
                    super.onCompleteExcute();
                    isExchange = false;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Error responses also clear the flag, so a failed network call does not block
                    // later virtual requests.
                    isExchange = false;
                }
            };

    /**
     * Applies the edit screen's result to the item whose edit was opened last, and does nothing if
     * there is none. A received item only needs a refresh to show the new details, while an item
     * not yet received is exchanged now, with the handler bound to this adapter's context. Unlike
     * exchange(), this path does not check the in-flight flag.
     */
    public void edit(GiftEditEvent event) {
        if (mGiftEditItem != null) {
            boolean isExchange = "2".equals(mGiftEditItem.getIs_get_prize());
            mGiftEditItem.setGet_name(event.getReceiver());
            mGiftEditItem.setGet_mobile(event.getPhone());
            mGiftEditItem.setGet_province_id(event.getIndex());
            mGiftEditItem.setGet_area(event.getArea());
            mGiftEditItem.setGet_address(event.getAddress());
            if (isExchange) {
                notifyDataSetChanged();
            } else {
                mGiftItem = mGiftEditItem;
                mSubmitResponseHandler.setContext(mContext);
                GiftExchangeController.getInstance().requestExchange(mGiftEditItem.getPerson_id(), mGiftEditItem.getRank(),
                        mGiftEditItem.getPrize_id(), mSubmitResponseHandler, REQUEST_TAG);
            }
        }
    }

    static class ViewHolder {
        private ImageView mStatusImg;
        private ImageView mStatusTopImg;
        private TextView mPrizeText;
        private TextView mPrizeName;
        private TextView mExchange;
        private TextView mAwardTime;
        private TextView mActionName;
        private ImageView mExpand;
        private View mExplainLayout;
        private View mExplainTitle;
        private TextView mExplain;
        private View mPrizeCodeTitle;
        private TextView mPrizeCode;
        private View mEditLayout;
        private TextView mGetName;
        private TextView mGetMobile;
        private TextView mGetAddress;
        private TextView mGiftEdit;
    }
}
