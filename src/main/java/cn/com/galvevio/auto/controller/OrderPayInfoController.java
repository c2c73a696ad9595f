/*
 * Requests the payment information for an order by POST, sending the order id with identity and
 * mobile and parsing the reply with an OrderPayParser. The single instance is created on the first
 * getInstance call.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.OrderPayParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class OrderPayInfoController extends BaseController<OrderPayParser> {

    private static OrderPayInfoController instance;

    private OrderPayInfoController(){
    }

    public static OrderPayInfoController getInstance(){
        if(instance==null){
            synchronized (OrderPayInfoController.class){
                if(instance==null){
                    instance=new OrderPayInfoController();
                }
            }
        }

        return instance;
    }

    /**
     * orderId is put into the map without an empty check, so a request is sent whatever the caller
     * passes.
     */
    public void requestOrderPayInfo(String orderId,ResponseListener<OrderPayParser> callBack){

        Map<String,String> params = HttpUtils.getMap();
        params.put("order_id",orderId);
        params.put("identity",getIdentity());
        params.put("mobile",getMobile());

        OrderPayParser payParser= new OrderPayParser();

        String url="http://orders.example/interface/order/waitPayInfo";

        requestByPost(url,params,callBack,payParser);

    }

}
