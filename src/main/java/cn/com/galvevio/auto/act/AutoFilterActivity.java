/*
 * Loads the filter groups for car selection with one request and binds each returned group to its
 * own filter view. The request starts in onCreate and is sent again when the user taps the network
 * error view, both through the same loading handler. On success, setAutoFilterItem checks each
 * group of the response: groups that are present fill and show their view, and groups that are
 * null hide it. Only the choose view allows more than one selection.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.View;

import cn.com.galvevio.auto.controller.AutoListFilterController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.parser.AutoListFilterParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.AutoFilterView;

public class AutoFilterActivity extends BaseActivity {

	/**
	 * One view per filter group, each bound in initView to a layout id; mDeat is bound to the seat
	 * id and fed the seat group.
	 */
	private AutoFilterView mLevel;
	private AutoFilterView mCountry;
	private AutoFilterView mProperty;
	private AutoFilterView mGearbox;
	private AutoFilterView mStructure;
	private AutoFilterView mCapacity;
	private AutoFilterView mOil;
	private AutoFilterView mDrive;
	private AutoFilterView mDischarge;
	private AutoFilterView mDeat;
	private AutoFilterView mChoosee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_filter_activity);
		initData();
		initView();
	}

	private void initView() {
		initView(R.string.auto_select_filter);

		mLevel = (AutoFilterView) findViewById(R.id.level);
		mCountry = (AutoFilterView) findViewById(R.id.country);
		mProperty = (AutoFilterView) findViewById(R.id.property);
		mGearbox = (AutoFilterView) findViewById(R.id.gearbox);
		mStructure = (AutoFilterView) findViewById(R.id.structure);
		mCapacity = (AutoFilterView) findViewById(R.id.capacity);
		mOil = (AutoFilterView) findViewById(R.id.oil);
		mDrive = (AutoFilterView) findViewById(R.id.drive);
		mDischarge = (AutoFilterView) findViewById(R.id.discharge);
		mDeat = (AutoFilterView) findViewById(R.id.seat);
		mChoosee = (AutoFilterView) findViewById(R.id.choose);

		// Only the choose group allows several picks at once; the other groups keep the view's
		// default mode.
		mChoosee.setMultiple(true);
	}

	/**
	 * Only the success case is overridden; failure handling stays with LoadingResponseHandler.
	 */
	private LoadingResponseHandler<AutoListFilterParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoListFilterParser>(this) {

		@Override
		public void onSuccessPostExecute(AutoListFilterParser response) {
			setAutoFilterItem(response.getAutoListFilterItem());
		}
	};

	private void initData() {
		AutoListFilterController.getInstance().requestFilter(mLoadingResponseHandler);
	}

	@Override
	protected void performNetErrorClick() {
		// Repeats the initial request with the same handler, so a later success fills the views
		// exactly as a first load would.
		AutoListFilterController.getInstance().requestFilter(mLoadingResponseHandler);
	}

	/**
	 * Every group follows one rule: a non-null group makes its view visible and binds it, a null
	 * group hides the view. Visibility is set explicitly in both branches, so a later response
	 * also restores a view that an earlier response had hidden.
	 */
	private void setAutoFilterItem(AutoListFilterItem autoListFilterItem) {
		if (autoListFilterItem.getLevel() != null) {
			mLevel.setVisibility(View.VISIBLE);
			mLevel.setAutoFilterItem(autoListFilterItem.getLevel());
		} else {
			mLevel.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getCountry() != null) {
			mCountry.setVisibility(View.VISIBLE);
			mCountry.setAutoFilterItem(autoListFilterItem.getCountry());
		} else {
			mCountry.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getProperty() != null) {
			mProperty.setVisibility(View.VISIBLE);
			mProperty.setAutoFilterItem(autoListFilterItem.getProperty());
		} else {
			mProperty.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getGearbox() != null) {
			mGearbox.setVisibility(View.VISIBLE);
			mGearbox.setAutoFilterItem(autoListFilterItem.getGearbox());
		} else {
			mGearbox.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getStructure() != null) {
			mStructure.setVisibility(View.VISIBLE);
			mStructure.setAutoFilterItem(autoListFilterItem.getStructure());
		} else {
			mStructure.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getCapacity() != null) {
			mCapacity.setVisibility(View.VISIBLE);
			mCapacity.setAutoFilterItem(autoListFilterItem.getCapacity());
		} else {
			mCapacity.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getOil() != null) {
			mOil.setVisibility(View.VISIBLE);
			mOil.setAutoFilterItem(autoListFilterItem.getOil());
		} else {
			mOil.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getDrive() != null) {
			mDrive.setVisibility(View.VISIBLE);
			mDrive.setAutoFilterItem(autoListFilterItem.getDrive());
		} else {
			mDrive.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getDischarge() != null) {
			mDischarge.setVisibility(View.VISIBLE);
			mDischarge.setAutoFilterItem(autoListFilterItem.getDischarge());
		} else {
			mDischarge.setVisibility(View.GONE);
		}
		if (autoListFilterItem.getSeat() != null) {
			mDeat.setVisibility(View.VISIBLE);
			mDeat.setAutoFilterItem(autoListFilterItem.getSeat());
		} else {
			mDeat.setVisibility(View.GONE);
		}
		// The choose group is checked last; being multi-select changes only how its view handles
		// taps, not how it is shown or hidden here.
		if (autoListFilterItem.getChoose() != null) {
			mChoosee.setVisibility(View.VISIBLE);
			mChoosee.setAutoFilterItem(autoListFilterItem.getChoose());
		} else {
			mChoosee.setVisibility(View.GONE);
		}
	}

}
