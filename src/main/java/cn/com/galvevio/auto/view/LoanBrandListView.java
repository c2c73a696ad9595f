/*
 * Shows a drill-down picker: a brand list, then the sub-brands of a chosen brand, then the autos
 * of a chosen sub-brand, with a back button that steps up one list. setType picks the loan type
 * and loads its brands, from a per-type cache if they were fetched before. Each item click asks
 * LoanBrandListController for the clicked item's children, and the shared response handler swaps
 * them into the single list the adapter draws. mCurLevel records which list is on screen and
 * mLevel which level to request next, so clicks, back presses and responses all branch on these
 * two fields.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.LoanBrandListAdapter;
import cn.com.galvevio.auto.controller.LoanBrandListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.eventbus.event.CloseLoanDrawerEvent;
import cn.com.galvevio.auto.parser.LoanBrandListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoanBrandListView extends FrameLayout {
    
    /**
     * Loan type codes sent with each request; only these two have brand caches, so any other value
     * passed to setType sends no request.
     */
    private static final String LOAN_NEW_CAR_TYPE = "1";
    private static final String LOAN_MORTGAGE_TYPE = "2";
    
    /**
     * Level codes. mCurLevel moves 0 (nothing loaded yet), 1 (brands shown), 3 (sub-brands shown),
     * 4 (autos shown); mLevel holds the code of the next list to request: 1 before the brands
     * arrive, then 3, then 4.
     */
    private static final String LOAN_LEVEL = "0";
    private static final String LOAN_BRAND_LEVEL = "1";
    private static final String LOAN_SUB_BRAND_TYPE = "3";
    private static final String LOAN_AUTO_TYPE = "4";
    
    private static final String REQUEST_TAG = "loan_brand";
    
    private Context mContext;
    
    private TextView mTitle;
    private ImageView mBack;
    
    private ListView mListView;
    /**
     * The list the adapter draws; it is refilled in place and followed by notifyDataSetChanged,
     * never reassigned, because the adapter was built around this instance.
     */
    private List<DataItem> mLoanBrandList;
    /**
     * Copy of the sub-brand list last loaded, kept so back from the auto list can restore it
     * without a new request.
     */
    private List<DataItem> mLoanSubBrandList;
    private LoanBrandListAdapter mLoanBrandListAdapter;
    
    /**
     * Brand and sub-brand last clicked; they supply the titles and are passed along with the
     * chosen auto.
     */
    private DataItem mBrand;
    private DataItem mSubBrand;
    
    private String mLevel;
    private String mType;
    private String mCurLevel;
    
    /**
     * Per-type brand caches filled by the first successful brand response; null means not yet
     * fetched for that type.
     */
    private List<DataItem> mNewCarBrandList;
    private List<DataItem> mMortgageBrandList;
    
    /**
     * True from onPreExcute until onCompleteExcute or an error; while set, list clicks start no
     * new request.
     */
    private boolean mIsLoading;
    
    /**
     * Raised by each setType so responses to requests issued before the switch can be recognised
     * and dropped.
     */
    private int mRequestSerial;
    
    private OnLoanBrandItemClickListener mOnLoanBrandItemClickListener;
    
    public LoanBrandListView(Context context) {
        this(context, null);
    }

    public LoanBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.loan_brand_list_view, this, true);
        init();
    }
    
    private void init() {
        mLoanBrandList = new ArrayList<DataItem>();
        mLoanSubBrandList = new ArrayList<DataItem>();
        
        mTitle = (TextView) findViewById(R.id.title);
        mBack = (ImageView) findViewById(R.id.back);
        
        mListView = (ListView) findViewById(R.id.list_view);
        mLoanBrandListAdapter = new LoanBrandListAdapter(mContext, mLoanBrandList);
        mListView.setAdapter(mLoanBrandListAdapter);
        
        setListener();
    }
    
    private void setListener() {
        mBack.setOnClickListener(mOnClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }
    
    /**
     * Resets the picker for a loan type. With no cache it empties the list and requests level 1
     * with an empty parent id, leaving mCurLevel at 0 until the response lands; with a cache it
     * shows the cached brands at once and sets the levels as a brand response would. Example: a
     * second setType("1") shows mNewCarBrandList with mCurLevel 1 and mLevel 3, and sends nothing.
     */
    public void setType(String type) {
        mRequestSerial++;
        mType = type;
        mLevel = LOAN_BRAND_LEVEL;
        mCurLevel = LOAN_LEVEL;
        
        if (LOAN_NEW_CAR_TYPE.equals(mType)) {
            if (mNewCarBrandList == null) {
                // Cleared first so the previous type's items are neither shown nor clickable while
                // the request runs.
                mLoanBrandList.clear();
                mLoanBrandListAdapter.notifyDataSetChanged();
                LoanBrandListController.getInstance().requestLoanBrand(mType, mLevel, "", newResponseHandler(), REQUEST_TAG);
            } else {
                mLevel = LOAN_SUB_BRAND_TYPE;
                mCurLevel = LOAN_BRAND_LEVEL;
                
                mLoanBrandList.clear();
                mLoanBrandList.addAll(mNewCarBrandList);
                mLoanBrandListAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
            }
        } else if (LOAN_MORTGAGE_TYPE.equals(mType)) {
            if (mMortgageBrandList == null) {
                mLoanBrandList.clear();
                mLoanBrandListAdapter.notifyDataSetChanged();
                LoanBrandListController.getInstance().requestLoanBrand(mType, mLevel, "", newResponseHandler(), REQUEST_TAG);
            } else {
                mLevel = LOAN_SUB_BRAND_TYPE;
                mCurLevel = LOAN_BRAND_LEVEL;
                
                mLoanBrandList.clear();
                mLoanBrandList.addAll(mMortgageBrandList);
                mLoanBrandListAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
            }
        }
        
        mTitle.setText(R.string.auto_brand);
    }
    
    public void setOnLoanBrandItemClickListener(OnLoanBrandItemClickListener onLoanBrandItemClickListener) {
        mOnLoanBrandItemClickListener = onLoanBrandItemClickListener;
    }
    
    /**
     * Wraps the shared handler for one request and captures the serial at creation. A success is
     * forwarded only if no setType ran since: a type "1" request made at serial 1 is ignored once
     * setType("2") has raised the serial to 2, so its brands are neither shown nor cached under
     * the new type. The loading callbacks are always forwarded so mIsLoading keeps following the
     * request.
     */
    private BaseResponseHandler<LoanBrandListParser> newResponseHandler() {
        final int serial = mRequestSerial;
        return new BaseResponseHandler<LoanBrandListParser>() {
            @Override
            public void onSuccessPostExecute(LoanBrandListParser response) {
                if (serial == mRequestSerial) {
                    mResponseHandler.onSuccessPostExecute(response);
                }
            }
            
            @Override
            public void onPreExcute() {
                mResponseHandler.onPreExcute();
            }
            
            @Override
            public void onCompleteExcute() {
                mResponseHandler.onCompleteExcute();
            }
            
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mResponseHandler.onErrorResponse(volleyError);
            }
        };
    }
    
    private BaseResponseHandler<LoanBrandListParser> mResponseHandler = new BaseResponseHandler<LoanBrandListParser>() {
        
        // Applies a fresh list by the level on screen: at 0 it caches the brands for the current
        // type, at 1 it stores the sub-brands and titles the view with mBrand, at 3 it titles it
        // with mSubBrand. Each case advances both levels, then the displayed list is replaced and
        // scrolled to the top. A null or empty list changes nothing, so the previous list and
        // levels stay.
        @Override
        public void onSuccessPostExecute(LoanBrandListParser response) {
            List<DataItem> loanBrandList = response.getLoanBrandListItem().getLoanBrandList();
            if (loanBrandList != null && loanBrandList.size() > 0) {
                if (LOAN_LEVEL.equals(mCurLevel)) {
                    if (LOAN_NEW_CAR_TYPE.equals(mType)) {
                        mNewCarBrandList = new ArrayList<DataItem>();
                        mNewCarBrandList.addAll(loanBrandList);
                    } else if (LOAN_MORTGAGE_TYPE.equals(mType)) {
                        mMortgageBrandList = new ArrayList<DataItem>();
                        mMortgageBrandList.addAll(loanBrandList);
                    }
                    
                    mLevel = LOAN_SUB_BRAND_TYPE;
                    mCurLevel = LOAN_BRAND_LEVEL;
                } else if (LOAN_BRAND_LEVEL.equals(mCurLevel)) {
                    mLoanSubBrandList.clear();
                    mLoanSubBrandList.addAll(loanBrandList);
                    
                    mTitle.setText(mBrand.getName());
                    mLevel = LOAN_AUTO_TYPE;
                    mCurLevel = LOAN_SUB_BRAND_TYPE;
                } else if (LOAN_SUB_BRAND_TYPE.equals(mCurLevel)) {
                    mTitle.setText(mSubBrand.getName());
                    mLevel = LOAN_AUTO_TYPE;
                    mCurLevel = LOAN_AUTO_TYPE;
                }
                
                mLoanBrandList.clear();
                mLoanBrandList.addAll(loanBrandList);
                mLoanBrandListAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
            }
        }
        
        @Override
        public void onPreExcute() {
            mIsLoading = true;
        }
        
        @Override
        public void onCompleteExcute() {
            mIsLoading = false;
        }
        
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mIsLoading = false;
        }
        
    };
    
    private OnClickListener mOnClickListener = new OnClickListener() {

        // Back steps up one list without any request. At levels 0 and 1 there is no list above, so
        // it posts CloseLoanDrawerEvent on the default EventBus; at 4 it restores
        // mLoanSubBrandList and the brand title, and at 3 it restores the cached brand list for
        // the current type and the generic title.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    if (LOAN_LEVEL.equals(mCurLevel) || LOAN_BRAND_LEVEL.equals(mCurLevel)) {
                        EventBus.getDefault().post(new CloseLoanDrawerEvent());
                    }
                    if (LOAN_AUTO_TYPE.equals(mCurLevel) || LOAN_SUB_BRAND_TYPE.equals(mCurLevel)) {
                        mLoanBrandList.clear();
                        
                        if (LOAN_AUTO_TYPE.equals(mCurLevel)) {
                            mLoanBrandList.addAll(mLoanSubBrandList);

                            mTitle.setText(mBrand.getName());
                            
                            mLevel = LOAN_AUTO_TYPE;
                            mCurLevel = LOAN_SUB_BRAND_TYPE;
                        } else if (LOAN_SUB_BRAND_TYPE.equals(mCurLevel)) {
                            if (LOAN_NEW_CAR_TYPE.equals(mType)) {
                                mLoanBrandList.addAll(mNewCarBrandList);
                            } else if (LOAN_MORTGAGE_TYPE.equals(mType)) {
                                mLoanBrandList.addAll(mMortgageBrandList);
                            }

                            mTitle.setText(R.string.auto_brand);

                            
                            mLevel = LOAN_SUB_BRAND_TYPE;
                            mCurLevel = LOAN_BRAND_LEVEL;
                        }
                        
                        mLoanBrandListAdapter.notifyDataSetChanged();
                        mListView.setSelection(0);
                    }
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        // At levels 1 and 3 a click requests the clicked item's children with mLevel, unless a
        // request is still loading; at 4 the click is the final choice and goes to the listener;
        // at 0 nothing happens.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DataItem dataItem = mLoanBrandList.get(position);
            if (LOAN_BRAND_LEVEL.equals(mCurLevel) || LOAN_SUB_BRAND_TYPE.equals(mCurLevel)) {
                if (!mIsLoading) {
                    LoanBrandListController.getInstance().requestLoanBrand(mType, mLevel, dataItem.getId(), newResponseHandler(), REQUEST_TAG);
                    // Recorded by the same click that sends the request, because the level-1 and
                    // level-3 success branches read mBrand and mSubBrand for the title.
                    if (LOAN_BRAND_LEVEL.equals(mCurLevel)) {
                        mBrand = dataItem;
                    } else if (LOAN_SUB_BRAND_TYPE.equals(mCurLevel)) {
                        mSubBrand = dataItem;
                    }
                }
            } else if (LOAN_AUTO_TYPE.equals(mCurLevel)) {
                if (mOnLoanBrandItemClickListener != null) {
                    mOnLoanBrandItemClickListener.onLoanBrandItemClick(mBrand, mSubBrand, dataItem);
                }
            }
        }
        
    };
    
    /**
     * Receives the final choice; mainBrand and subBrand are the items clicked at the two earlier
     * levels.
     */
    public interface OnLoanBrandItemClickListener {
        void onLoanBrandItemClick(DataItem mainBrand, DataItem subBrand, DataItem auto);
    }

}
