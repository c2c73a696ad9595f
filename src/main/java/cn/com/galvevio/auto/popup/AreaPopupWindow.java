/*
 * Shows a full-width popup with three linked wheels for picking a province, a city and a district
 * from nested lists the caller passes in. getRootView inflates the layout and initView finds the
 * buttons and wheels, then wraps the picker container in a WheelOptions. The constructor then
 * loads the three lists into it through initData. Tapping complete hands the three selected
 * indices to an OnAreaOptionListener and closes the window, while cancel only closes it.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.pickerview.WheelOptions;
import cn.com.galvevio.view.pickerview.lib.WheelView;

import java.util.ArrayList;

public class AreaPopupWindow extends CustomPopupWindow{
    
    private TextView complete;
    private TextView cancel;
    private LinearLayout optionspicker;
    
    private WheelOptions mWheelOptions;
    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    private WheelView districtWheelView;
    
    /**
     * The lists are nested so that each inner city list lines up with a province by position, and
     * each district list lines up with a city of that province the same way; the indices reported
     * to the listener point into these lists.
     */
    private ArrayList<String> optionsProvinceItems;
    private ArrayList<ArrayList<String>> optionsCityItems;
    private ArrayList<ArrayList<ArrayList<String>>> optionsDistrictItems;

    private OnAreaOptionListener mOnAreaOptionListener;
    
    public AreaPopupWindow(Context context, ArrayList<String> optionsProvinceItems,
            ArrayList<ArrayList<String>> optionsCityItems, ArrayList<ArrayList<ArrayList<String>>> optionsDistrictItems){
        super(context);
        this.optionsProvinceItems = optionsProvinceItems;
        this.optionsCityItems = optionsCityItems;
        this.optionsDistrictItems = optionsDistrictItems;
        
        // initData needs mWheelOptions and the three wheel views that initView assigns, so it must
        // not run before those views are found.
        initData();
    }
    
    @Override
    protected View getRootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.area_popup_window, null);
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Loads the lists into the picker and sets every wheel to position 0, so a fresh window starts
     * at the first province, its first city and that city's first district; setCurrentItems can
     * move the wheels later.
     */
    private void initData(){
      //选项选择器
        mWheelOptions.setPicker(optionsProvinceItems, optionsCityItems, optionsDistrictItems, true);
        mWheelOptions.setCyclic(false, false, false);
        //设置默认选中的省市区
        provinceWheelView.setCurrentItem(0);
        cityWheelView.setCurrentItem(0);
        districtWheelView.setCurrentItem(0);
        mWheelOptions.setTextSize(13);
    }

    @Override
    protected void initView(View view) {
        complete = (TextView) view.findViewById(R.id.complete);
        cancel = (TextView) view.findViewById(R.id.cancel);
        // The picker and its three wheels use ids from the base module's R, while the two buttons
        // use this app's R.
        optionspicker = (LinearLayout) view.findViewById(cn.com.galvevio.base.R.id.optionspicker);
        provinceWheelView = (WheelView) view.findViewById(cn.com.galvevio.base.R.id.options1);
        cityWheelView = (WheelView) view.findViewById(cn.com.galvevio.base.R.id.options2);
        districtWheelView = (WheelView) view.findViewById(cn.com.galvevio.base.R.id.options3);
        
        
        // Created after the lookups above, so that the wheels inside optionspicker already exist.
        mWheelOptions = new WheelOptions(optionspicker);
    }
    
    @Override
    protected void setListener() {
        OnClickListener onClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                switch(view.getId()){
                case R.id.cancel:
                    dismiss();
                    break;
                    
                // Reads the wheel positions only when a listener is registered, but closes the
                // window in either case.
                case R.id.complete:
                    if(mOnAreaOptionListener != null){
                        int[] options = mWheelOptions.getCurrentItems();
                        mOnAreaOptionListener.onAreaOption(options[0], options[1], options[2]);
                    }
                    dismiss();
                    break;
                }
            }
        };
        
        complete.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }
    
    /**
     * Moves the wheels to the given indices; for example, (2, 0, 1) selects the third province,
     * its first city and that city's second district.
     */
    public void setCurrentItems(int option1, int option2, int option3){
        mWheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setOnAreaOptionListener(OnAreaOptionListener listener){
        mOnAreaOptionListener = listener;
    }
    
    public interface OnAreaOptionListener{
        void onAreaOption(int option1, int option2, int option3);
    }
}
