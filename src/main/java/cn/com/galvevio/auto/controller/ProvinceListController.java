/*
 * Fetches the province list by POST with no request-specific parameters, and parses the reply with
 * a ProvinceListParser. Callers obtain the shared instance through getInstance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.ProvinceListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class ProvinceListController extends BaseController<ProvinceListParser> {

    private static ProvinceListController instance;

    private ProvinceListController(){
    }

    public static ProvinceListController getInstance(){
        if(instance==null){
            synchronized (ProvinceListController.class){
                if(instance==null){
                    instance=new ProvinceListController();
                }
            }
        }

        return instance;
    }

    public void requestProvinceList(ResponseListener<ProvinceListParser> callBack){

        // This request adds nothing of its own, so the map is sent as HttpUtils.getMap() returns
        // it.
        Map<String, String> params = HttpUtils.getMap();

        ProvinceListParser provinceListParser= new ProvinceListParser();

        String url="http://cars.example/V3/city/getAllPro";

        requestByPost(url,params,callBack,provinceListParser);

    }

}
