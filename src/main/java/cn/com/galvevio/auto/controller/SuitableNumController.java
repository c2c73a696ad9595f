/*
 * Asks the server how many cars match a set of filter choices. The two overloads build the same
 * kind of form: the current city is always sent, and each filter goes in only when non-empty, so
 * unset filters are left out instead of posted blank. They differ only in the body-type fields:
 * one takes level, the other cheshen and auto_type. Both post to the same getSuitableNum endpoint
 * with a SuitableNumParser and pass the caller's tag through.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SuitableNumParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SuitableNumController extends BaseController<SuitableNumParser> {

    private static SuitableNumController instance;

    private SuitableNumController() {
    }

    /**
     * Double-checked lazy creation; after the first call the lock is never entered again.
     */
    public static SuitableNumController getInstance() {
        if (instance == null) {
            synchronized (SuitableNumController.class) {
                if (instance == null) {
                    instance = new SuitableNumController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取符合条件的数量
     * 
     * @param price
     * @param level
     * @param country
     * @param property
     * @param gearbox
     * @param structure
     * @param capacity
     * @param oil
     * @param drive
     * @param seat
     * @param choose
     * @param callBack
     * @param tag
     */
    public void requestSuitableNum(String price, String level, String country, String property, String gearbox,
            String structure, String capacity, String oil, String drive, String seat, String choose,
            ResponseListener<SuitableNumParser> callBack, String tag) {
        // No argument is required. With every filter empty, the request still goes out carrying
        // just city plus whatever HttpUtils.getMap() starts with.
        Map<String, String> paramsMap = HttpUtils.getMap();
        paramsMap.put("city", getCity());

        // Each filter is added only if non-empty. For example, price "x", gearbox "y" and every
        // other filter empty give a map with city, price and gearbox and no other keys added here.
        if (!StringUtil.isEmpty(price))
            paramsMap.put("price", price);
        if (!StringUtil.isEmpty(level))
            paramsMap.put("level", level);
        if (!StringUtil.isEmpty(country))
            paramsMap.put("country", country);
        if (!StringUtil.isEmpty(property))
            paramsMap.put("property", property);
        if (!StringUtil.isEmpty(gearbox))
            paramsMap.put("gearbox", gearbox);
        if (!StringUtil.isEmpty(structure))
            paramsMap.put("structure", structure);
        if (!StringUtil.isEmpty(capacity))
            paramsMap.put("capacity", capacity);
        if (!StringUtil.isEmpty(oil))
            paramsMap.put("oil", oil);
        if (!StringUtil.isEmpty(drive))
            paramsMap.put("drive", drive);
        if (!StringUtil.isEmpty(seat))
            paramsMap.put("seat", seat);
        if (!StringUtil.isEmpty(choose))
            paramsMap.put("choose", choose);

        SuitableNumParser parser = new SuitableNumParser();
        // tag goes to the five-argument requestByPost unchanged.
        requestByPost("http://cars.example/V3/car/getSuitableNum", paramsMap, callBack, parser, tag);
    }

    /**
     * 按车身级别或车型获取符合条件的数量
     * 
     * @param price
     * @param cheshen
     * @param auto_type
     * @param country
     * @param property
     * @param gearbox
     * @param structure
     * @param capacity
     * @param oil
     * @param drive
     * @param seat
     * @param choose
     * @param callBack
     * @param tag
     */
    public void requestSuitableNum(String price, String cheshen, String auto_type, String country, String property,
            String gearbox, String structure, String capacity, String oil, String drive, String seat, String choose,
            ResponseListener<SuitableNumParser> callBack, String tag) {
        // This overload replaces level with cheshen and auto_type; the rest of the form, the
        // endpoint and the parser match the method above.
        Map<String, String> paramsMap = HttpUtils.getMap();
        paramsMap.put("city", getCity());

        if (!StringUtil.isEmpty(price))
            paramsMap.put("price", price);
        // cheshen and auto_type are independent: either, both or neither may be sent, each only
        // when non-empty.
        if (!StringUtil.isEmpty(cheshen))
            paramsMap.put("cheshen", cheshen);
        if (!StringUtil.isEmpty(auto_type))
            paramsMap.put("auto_type", auto_type);
        if (!StringUtil.isEmpty(country))
            paramsMap.put("country", country);
        if (!StringUtil.isEmpty(property))
            paramsMap.put("property", property);
        if (!StringUtil.isEmpty(gearbox))
            paramsMap.put("gearbox", gearbox);
        if (!StringUtil.isEmpty(structure))
            paramsMap.put("structure", structure);
        if (!StringUtil.isEmpty(capacity))
            paramsMap.put("capacity", capacity);
        if (!StringUtil.isEmpty(oil))
            paramsMap.put("oil", oil);
        if (!StringUtil.isEmpty(drive))
            paramsMap.put("drive", drive);
        if (!StringUtil.isEmpty(seat))
            paramsMap.put("seat", seat);
        if (!StringUtil.isEmpty(choose))
            paramsMap.put("choose", choose);

        SuitableNumParser parser = new SuitableNumParser();
        // Same endpoint and parser as the level-based overload, so both overloads reach the
        // listener the same way.
        requestByPost("http://cars.example/V3/car/getSuitableNum", paramsMap, callBack, parser, tag);
    }

}
