/*
 * Requests one page of the user's orders by POST. It combines the base class's mobile and identity
 * with the caller's page and pageSize strings, and parses the reply with an OrderListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.OrderListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class OrderListController extends BaseController<OrderListParser> {

    private static OrderListController instance;

    private OrderListController(){
    }

    public static OrderListController getInstance(){
        if(instance==null){
            synchronized (OrderListController.class){
                if(instance==null){
                    instance=new OrderListController();
                }
            }
        }

        return instance;
    }

    /**
     * There is no empty-value guard here, so page and pageSize go into the map exactly as the
     * caller passed them, empty or not.
     */
    public void requestOrderList(String page,String pageSize,ResponseListener<OrderListParser> callBack){

        Map<String,String> params = HttpUtils.getMap();
        params.put("mobile",getMobile());
        params.put("identity",getIdentity());
        params.put("page",page);
        params.put("pageSize",pageSize);

        OrderListParser orderListParser= new OrderListParser();

        String url="http://orders.example/interface/order/orderList";

        requestByPost(url,params,callBack,orderListParser);

    }

}
