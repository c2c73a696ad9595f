/*
 * Requests one page of cases for a seller by POST, filtered by type, and parses the reply with a
 * SalesListParser. No mobile or identity is included, and the single instance is created lazily.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SalesListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SalesListController extends BaseController<SalesListParser> {

    private static SalesListController instance;

    private SalesListController(){
    }

    /**
     * The synchronized re-check stops two racing first calls from each creating an instance.
     */
    public static SalesListController getInstance(){
        if(instance==null){
            synchronized (SalesListController.class){
                if(instance==null){
                    instance=new SalesListController();
                }
            }
        }

        return instance;
    }

    /**
     * 客户列表接口
     * @param type 客户类型
     * @param seller_id 销售id
     */
    public void requestSalesList(String type,String seller_id,String page,String pageSize,ResponseListener<SalesListParser> listener){
        // type and seller_id must both be non-empty, but page and pageSize are not checked. They
        // are sent as given, even when empty.
        if(!StringUtil.isEmpty(type)&&!StringUtil.isEmpty(seller_id)){

            Map<String,String> params = HttpUtils.getMap();
            params.put("type",type);
            params.put("seller_id",seller_id);
            params.put("page",page);
            params.put("pageSize",pageSize);

            SalesListParser salesListParser = new SalesListParser();

            String url="http://cars.example/V3/salescase/getCase";

            requestByPost(url,params,listener,salesListParser);
        }

    }

}
