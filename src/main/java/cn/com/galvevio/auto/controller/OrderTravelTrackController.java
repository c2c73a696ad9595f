/*
 * Reports a location point by POST when both coordinates are present, and parses the reply with a
 * plain BaseParser. Unlike most requests here it sends no identity. The mobile value comes from
 * shared preferences of the application object.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class OrderTravelTrackController extends BaseController<BaseParser> {

    private static OrderTravelTrackController instance;

    private OrderTravelTrackController(){
    }

    /**
     * The lock with a second null test keeps racing first calls from building two instances.
     */
    public static OrderTravelTrackController getInstance(){
        if(instance==null){
            synchronized (OrderTravelTrackController.class){
                if(instance==null){
                    instance=new OrderTravelTrackController();
                }
            }
        }

        return instance;
    }

    /**
     * lat and lng arrive as strings and must both be non-empty. Otherwise the method returns
     * without sending, and the callback is not called.
     */
    public void requestTravelTrack(String lat,String lng,ResponseListener<BaseParser> callBack){

        if(!StringUtil.isEmpty(lat)&&!StringUtil.isEmpty(lng)){
            Map<String,String> params= HttpUtils.getMap();

            /*mobile直接从SharedPreference读取，不使用getMobile()*/
            params.put("mobile",SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(),"mobile"));
            params.put("lat",lat);
            params.put("lng",lng);

            BaseParser baseParser= new BaseParser();

            String url="http://orders.example/interface/order/travelTrack";

            requestByPost(url,params,callBack,baseParser);
        }

    }

}
