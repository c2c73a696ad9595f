/*
 * Requests a seller's store information for the user's city by POST, sending city and seller_id
 * and parsing the reply with a SalesStoreParser. Callers use the one instance from getInstance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SalesStoreParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SalesStoreController extends BaseController<SalesStoreParser> {

    private static SalesStoreController instance;

    private SalesStoreController(){
    }

    /**
     * The second null test under the class lock prevents a duplicate instance when first calls
     * race.
     */
    public static SalesStoreController getInstance(){
        if(instance==null){
            synchronized (SalesStoreController.class){
                if(instance==null){
                    instance=new SalesStoreController();
                }
            }
        }

        return instance;
    }

    public void requestStore(String seller_id,ResponseListener<SalesStoreParser> listener){

        // An empty seller_id sends nothing, and the listener is never called.
        if (!StringUtil.isEmpty(seller_id)) {

            Map<String,String> params = HttpUtils.getMap();
            params.put("city",getCity());
            params.put("seller_id",seller_id);

            SalesStoreParser salesStoreParser = new SalesStoreParser();

            String url="http://cars.example/V3/sales/store";

            requestByPost(url,params,listener,salesStoreParser);
        }
    }

}
