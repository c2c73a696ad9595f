/*
 * Fetches one order's details by POST, sending mobile, identity and the order id, and reads the
 * reply with a new OrderDetailParser. All callers reach it through a lazily created singleton.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.OrderDetailParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class OrderDetailController extends BaseController<OrderDetailParser> {

    private static OrderDetailController instance;

    private OrderDetailController(){
    }

    /**
     * The inner null test, run under the class lock, ensures only one instance is constructed when
     * first calls race.
     */
    public static OrderDetailController getInstance(){
        if(instance==null){
            synchronized (OrderDetailController.class){
                if(instance==null){
                    instance=new OrderDetailController();
                }
            }
        }

        return instance;
    }

    public void requestOrderDetail(String orderId,ResponseListener<OrderDetailParser> callBack){

        // An empty orderId sends nothing, and the listener receives no call.
        if (!StringUtil.isEmpty(orderId)) {
            Map<String,String> params = HttpUtils.getMap();
            params.put("mobile",getMobile());
            params.put("identity",getIdentity());
            params.put("order_id",orderId);

            OrderDetailParser orderDetailParser= new OrderDetailParser();

            String url="http://orders.example/interface/order/orderDetail";

            requestByPost(url,params,callBack,orderDetailParser);

        }

    }

}
