/*
 * Lets the user report an account by picking one reason from a list and submitting it. The type,
 * the account and the reason list come from the launching intent. Tapping a row records the chosen
 * item and passes it to the adapter. The right title button sends the type, the account and the
 * item's id through ComplaintController. The note link opens a help page in the in-app browser,
 * and a successful submission closes the screen.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.ComplaintAdapter;
import cn.com.galvevio.auto.controller.ComplaintController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.ComplaintItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

/** 订单举报页 */
public class ComplaintActivity extends BaseActivity {
    /** 举报item列表 */
    private List<ComplaintItem> complaint;
    private ListView mComplaintList;
    private TextView mComplaintNote;

    private ComplaintAdapter mComplaintAdapter;
    private String mType;
    /**
     * Reason chosen by the last row tap; it stays null until a tap and blocks submission while
     * null.
     */
    private ComplaintItem mComplaintItem;
    private String mAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity);
        initData();
        initView();
    }

    private void initData() {
        // Both the "type" and "account" extras are required; if either is empty the screen is
        // asked to close.
        mType = getIntent().getStringExtra("type");
        mAccount = getIntent().getStringExtra("account");

        if (StringUtil.isEmpty(mType) || StringUtil.isEmpty(mAccount)) {
            finish();

        } else {
            complaint = new ArrayList<ComplaintItem>();
            complaint = (List<ComplaintItem>) getIntent().getParcelableArrayListExtra("complaint").get(0);
        }
    }

    private void initView() {
        initView(R.string.im_report);
        // The shared title bar's right text button is reused as the submit button.
        rightTxtBtn.setVisibility(View.VISIBLE);
        rightTxtBtn.setText(R.string.submit);

        mComplaintList = (ListView) findViewById(R.id.complaint_list);
        ViewGroup hView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.complaint_header_view, null);
        // The header takes list position 0, so onItemClick shifts row positions by the header
        // count.
        mComplaintList.addHeaderView(hView);
        mComplaintAdapter = new ComplaintAdapter(this, complaint);
        mComplaintList.setAdapter(mComplaintAdapter);

        mComplaintNote = (TextView) findViewById(R.id.complaint_note);

        setListener();
    }

    private void setListener() {
        rightTxtBtn.setOnClickListener(mOnClickListener);
        mComplaintNote.setOnClickListener(mOnClickListener);
        mComplaintList.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The title button and the note link share this listener and are told apart by view
            // id.
            switch (arg0.getId()) {

                case R.id.com_base_toptitle_right_txt:
                    submitComplaint();

                    break;

                case R.id.complaint_note:
                    IntentUtils.intentToInnerBrowser(ComplaintActivity.this, getString(R.string.web_page),
                            "http://app.example/help/complaint");

                    break;

                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // With one header, position 1 maps to complaint index 0, and a tap on the header gives
            // -1.
            int index = arg2 - mComplaintList.getHeaderViewsCount();
            // 点击的是头部视图
            if (index < 0) {
                return;
            }
            mComplaintItem = complaint.get(index);
            // Passes the selection to the adapter; a later tap replaces both this field and the
            // adapter's item.
            mComplaintAdapter.setComplaintItem(mComplaintItem);
        }
    };

    private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {

        @Override
        public void OnSubmit(boolean isSuccess) {
            if (isSuccess) {
                finish();
            }
        }
    };

    // 提交举报
    private void submitComplaint() {
        if (mComplaintItem != null) {
            // A new handler is built for each submission and wired to close the screen on success.
            SubmitResponseHandler<BaseParser> responseHandler = new SubmitResponseHandler<BaseParser>(this, true,
                    mOnSubmitListener);

            ComplaintController.getInstance().requestComplaint(mType, mAccount, mComplaintItem.getId(),
                    responseHandler);

        } else {
            // Without a chosen reason nothing is sent, and a toast asks the user to pick one.
            ToastUtils.showToast(R.string.im_report_reason);
        }
    }

}
