/*
 * Fetches information for one item by id from the sales car-info endpoint. It sends mobile,
 * identity, city and the id, and parses the reply with a SalesDetailParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SalesDetailParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SalesDetailController extends BaseController<SalesDetailParser> {

    private static SalesDetailController instance;

    private SalesDetailController(){
    }

    /**
     * The lock and second null check let only the first racing caller construct the instance.
     */
    public static SalesDetailController getInstance(){
        if(instance==null){
            synchronized (SalesDetailController.class){
                if(instance==null){
                    instance=new SalesDetailController();
                }
            }
        }

        return instance;
    }

    public void requestDetail(String id,ResponseListener<SalesDetailParser> listener){

        // An empty id skips the request entirely, and the listener is never called.
        if(!StringUtil.isEmpty(id)){
            Map<String,String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("city",getCity());
            params.put("id",id);

            SalesDetailParser salesDetailParser = new SalesDetailParser();

            String url= "http://cars.example/V3/sales/carInfo";

            requestByPost(url,params,listener,salesDetailParser);
        }
    }

}
