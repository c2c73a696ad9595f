/*
 * Sends order-creation requests by POST through the inherited requestByPost, using one lazily
 * created shared instance. Both overloads put the city, identity and mobile values from the base
 * class into a map from HttpUtils.getMap(). Each pairs that map with a new OrderParser and the
 * caller's listener. The coupon overload also adds user_coupon_id, and sends only when that id is
 * non-empty.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.OrderParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class OrderCreatController extends BaseController<OrderParser> {

    private static OrderCreatController instance;

    private OrderCreatController(){
    }

    /**
     * The unlocked test skips the lock once the instance exists. The second test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static OrderCreatController getInstance(){
        if(instance==null){
            synchronized (OrderCreatController.class){
                if(instance==null){
                    instance=new OrderCreatController();
                }
            }
        }

        return instance;
    }

    public void requestOrderCreat(ResponseListener<OrderParser> callBack){

        Map<String,String> params = HttpUtils.getMap();

        params.put("city", getCity());
        params.put("identity",getIdentity());
        params.put("mobile",getMobile());

        OrderParser orderParser= new OrderParser();

        String url="http://orders.example/interface/order/create";

        requestByPost(url,params,callBack,orderParser);
    }

    /**
     * When userCouponId is empty, no request is sent and nothing in this method calls callBack. A
     * caller waiting on the listener must handle that case itself.
     */
    public void requestOrderCreat(String userCouponId,ResponseListener<OrderParser> callBack){

        if(!StringUtil.isEmpty(userCouponId)){
            Map<String,String> params = HttpUtils.getMap();

            params.put("city", getCity());
            params.put("identity",getIdentity());
            params.put("mobile",getMobile());
            params.put("user_coupon_id",userCouponId);

            OrderParser orderParser= new OrderParser();

            String url="http://orders.example/interface/order/create";

            requestByPost(url,params,callBack,orderParser);
        }

    }
}
