/*
 * Collects a car choice and contact details, then submits them. The brand id and name come from
 * the launching intent. The sub-brand button opens a shared popup with argument 1, keyed by brand
 * id. The auto button opens it with argument 2, keyed by the chosen sub-brand id, so an auto can
 * only be picked after a sub-brand. Picking a new sub-brand clears the auto. Submit reads the name
 * and phone fields, requires all six values to be non-empty, sends them through the controller,
 * and closes the screen once the response handler reports success.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.galvevio.auto.controller.IntentionalSubmitAutoController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.popup.IntentionalAutoSelectPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

/**
 * 意向车型
 */
public class IntentionalAutoActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Created lazily by getPopWindow and reused for both selections; each open replaces its item
	 * listener, so a pick is routed to whichever button opened it last.
	 */
	private IntentionalAutoSelectPopupWindow popupWindow;

	private Button btnSubBrand;
	private Button btnAuto;
	private Button btnSubmit;

	private EditText etName;
	private EditText etPhone;

	/**
	 * Brand values come from the intent; sub-brand and auto values are set only through
	 * setSubBrandInfo and setAutoInfo, and are null when cleared.
	 */
	private String brandId;
	private String brandName;
	private String subBrandId;
	private String subBrandName;
	private String autoId;
	private String autoName;
	/**
	 * Filled by checkParams from the text fields just before a submit.
	 */
	private String mobile;
	private String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initTopBar reads brandName to choose the
		// title.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		mContext = this;
		brandId = getIntent().getStringExtra("brandId");
		brandName = getIntent().getStringExtra("brandName");
	}

	private void initView() {
		initTopBar();
		super.setContentView(R.layout.act_intentional_auto);

		btnSubBrand = (Button) findViewById(R.id.btn_sub_brand);
		btnAuto = (Button) findViewById(R.id.btn_auto);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
	}

	private void initTopBar() {
		navBarLayout.setVisibility(View.VISIBLE);
		// A missing or empty brandName falls back to the default title string.
		if (TextUtils.isEmpty(brandName)) {
			topTitleView.setText(getResourcesString(R.string.intentional_default_title));
		}else{
			topTitleView.setText(brandName);
		}
		leftButton.setImageResource(R.drawable.ic_back_arrow);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentionalAutoActivity.this.finish();
			}
		});
	}

	private void setListener() {
		btnSubBrand.setOnClickListener(this);
		btnAuto.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub_brand:
			// With no brandId no popup opens, but the selection event is still recorded below.
			if (!TextUtils.isEmpty(brandId)) {
				popupWindow = getPopWindow();
				popupWindow.showAtLocation(btnSubmit, 1,
						brandId);
				popupWindow.setItemClickListener(new IntentionalAutoSelectPopupWindow.ItemClickListener() {
					@Override
					public void itemClick(String subBrandId, String subBrandName) {
						setSubBrandInfo(subBrandId, subBrandName);
						// The auto list is keyed by sub-brand id, so an auto chosen earlier may
						// not belong to the new sub-brand; passing nulls takes the reset branch of
						// setAutoInfo, which restores the gray placeholder.
						setAutoInfo(null, null);
					}
				});
			}
			StatisticsUtils.addEvents("auto_wss_brand_select_xxcx");
			break;
		case R.id.btn_auto:
			// The auto popup needs a sub-brand id to load from, so without one only a toast is
			// shown.
			if (!TextUtils.isEmpty(subBrandId)) {
				popupWindow = getPopWindow();
				popupWindow.showAtLocation(btnSubmit, 2, subBrandId);
				popupWindow.setItemClickListener(new IntentionalAutoSelectPopupWindow.ItemClickListener() {
					@Override
					public void itemClick(String autoId, String autoName) {
						setAutoInfo(autoId, autoName);
					}
				});
			} else {
				ToastUtils.showToast(R.string.intentional_please_select_sub_brand);
			}
			StatisticsUtils.addEvents("auto_wss_brand_select_xxcx");
			break;
		case R.id.btn_submit:
			requestSubmit();
			StatisticsUtils.addEvents("auto_wss_brand_submit_xxcx");
			break;
		default:
			break;
		}
	}

	protected void setSubBrandInfo(String subBrandId, String subBrandName) {
		// If either value is empty, both fields are reset to null and the gray placeholder is
		// shown; otherwise both are stored and the name is shown in black. This keeps id and name
		// set or cleared together, which checkParams relies on.
		if (TextUtils.isEmpty(subBrandId) || TextUtils.isEmpty(subBrandName)) {
			this.subBrandId = null;
			this.subBrandName = null;
			btnSubBrand.setText(getResourcesString(R.string.intentional_sub_brand));
			btnSubBrand.setTextColor(getResources().getColor(
					R.color.intentional_auto_txt_gray));
		} else {
			this.subBrandId = subBrandId;
			this.subBrandName = subBrandName;
			btnSubBrand.setText(this.subBrandName);
			btnSubBrand.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
		}
	}

	protected void setAutoInfo(String autoId, String autoName) {
		if (TextUtils.isEmpty(autoId) || TextUtils.isEmpty(autoName)) {
			this.autoId = null;
			this.autoName = null;
			btnAuto.setText(getResourcesString(R.string.intentional_auto));
			btnAuto.setTextColor(getResources().getColor(
					R.color.intentional_auto_txt_gray));
		} else {
			this.autoId = autoId;
			this.autoName = autoName;
			btnAuto.setText(this.autoName);
			btnAuto.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
		}
	}

	private IntentionalAutoSelectPopupWindow getPopWindow() {
		// Double-checked lazy creation, so only one popup instance is built and then reused.
		if (popupWindow == null) {
			synchronized (this) {
				if (popupWindow == null) {
					popupWindow = new IntentionalAutoSelectPopupWindow(mContext);
				}
			}
		}
		return popupWindow;
	}

	private String getResourcesString(int id) {
		return mContext.getResources().getString(id);
	}

	private void requestSubmit() {
		// checkParams also copies the trimmed text fields into mobile and userName, so it has to
		// run before the request is built.
		if (!checkParams()) {
			ToastUtils.showToast(R.string.intentional_please_complete_info);
			return;
		}
		SubmitResponseHandler<BaseParser> submitResponseHandler = new SubmitResponseHandler<BaseParser>(
				this, true, mOnSubmitListener);
		IntentionalSubmitAutoController.getInstance().requestSubmitAuto(
				this.brandId, this.subBrandId, this.autoId, this.autoName,
				this.mobile, this.userName, submitResponseHandler);
	}

	private boolean checkParams() {
		// Input is trimmed, so a field holding only spaces, such as "  ", becomes "" and fails the
		// check below.
		this.mobile = etPhone.getText().toString().trim();
		this.userName = etName.getText().toString().trim();
		return !TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(subBrandId)
				&& !TextUtils.isEmpty(this.autoId)
				&& !TextUtils.isEmpty(this.autoName)
				&& !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(userName);
	}

	/**
	 * Only a successful submit closes the screen; on failure the form stays filled so the user can
	 * send it again.
	 */
	private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {
		@Override
		public void OnSubmit(boolean isSucuess) {
			if (isSucuess) {
				IntentionalAutoActivity.this.finish();
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Cancels any pending toast, such as the incomplete-info message, once the screen is
		// finishing.
		ToastUtils.cancelToast();
	}
}
