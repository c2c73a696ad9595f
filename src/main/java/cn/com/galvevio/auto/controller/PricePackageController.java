/*
 * Requests price packages for one car in the user's city by POST, and parses the answer with a
 * PricePackageParser via the inherited requestByPost.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.PricePackageParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class PricePackageController extends BaseController<PricePackageParser> {

    private static PricePackageController instance;

    private PricePackageController(){
    }

    public static PricePackageController getInstance(){
        if(instance==null){
            synchronized (PricePackageController.class){
                if(instance==null){
                    instance=new PricePackageController();
                }
            }
        }

        return instance;
    }

    /**
     * Only city and car_id are sent, with no mobile or identity. carId is not checked, so an empty
     * id still produces a request.
     */
    public void requestPricePackage(String carId,ResponseListener<PricePackageParser> callBack){

        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        params.put("car_id", carId);

        PricePackageParser pricePackageParser= new PricePackageParser();

        String url="http://orders.example/interface/car/getBrandsPrice";

        requestByPost(url,params,callBack,pricePackageParser);

    }

}
