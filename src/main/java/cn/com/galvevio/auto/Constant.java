/*
 * Holds the app's server endpoint addresses and one key string as public static final fields, read
 * by other code as Constant.X with no instance needed. Every URL is one of two base addresses
 * followed by a path, joined with +. Because both operands are compile-time constants, each URL is
 * itself a constant expression that javac inlines into every class that reads it. A changed base
 * or path therefore takes effect in those classes only after they are recompiled. There is no
 * mutable state and no call order to respect.
 */
package cn.com.galvevio.auto;

/**
 * 描述：全局配置
 */
public class Constant {
    /**
     * This is the only field not built from a base address; it is a literal read as it stands.
     * Being a constant, it is inlined into callers just like the URLs.
     */
    public static final String appkey = "YOUR_WEIBO_APPKEY";//微博appkey
        //线上地址
	public static final String BASE_URL = "http://auto-api.example";
	public static final String BASE_MAICHE_URL = "http://auto-v3.example";
	
	// 启动上报接口
	public static final String LAUNCH_REPORT_URL = BASE_URL + "/interface/user/launchReport";
	
	// 查找
	public static final String FIND_ADVS_URL = BASE_URL + "/interface/car/advList";
        //在线更新
        public static final String ONLINE_VERSION_URL = BASE_URL + "/interface/base/onlineVersion";
        
        // 获得汽车名称
	public static final String GET_AUTO_NAME_URL = BASE_MAICHE_URL + "/V3/car/getNameById";
        
        //验证推送消息是否是敏感词	
	public static final String SENSITIVE_WORDS_URL = BASE_URL + "/interface/sensitivewords/getWords";

	// 品牌列表
	public static final String BIG_BRAND_URL = BASE_MAICHE_URL + "/V3/car/brands";
	//品牌列表（地域分组）
	public static final String BIG_BRAND_LIST_URL = BASE_MAICHE_URL + "/V3/car/brandsList";	

	/**
	 * This path is on the second host. ALL_SUB_BRAND_URL further down reads
	 * /interface/car/getsubbrandsall from BASE_URL, so the two strings address different
	 * endpoints.
	 */
	public static final String SUB_BRAND_URL = BASE_MAICHE_URL + "/V3/car/subBrands";
	
	//查询是否有五车系车
	public static final String SUITABLE_NUM_URL = BASE_MAICHE_URL + "/V3/car/getSuitableNum";

	//推荐部分 推荐车
	public static final String RECOMMEND_URL = BASE_URL + "/interface/car/recommendList";
	//推荐车开关
	public static final String RECOMMENDSETTING_URL = BASE_URL + "/interface/base/recommendsetting";
	//车型配置
	public static final String CONFIGURE_URL = BASE_MAICHE_URL + "/V3/car/configure";
	//特卖5折详情
	public static final String SPECIAL_URL = BASE_URL + "/interface/special/info";

	//报名活动
	public static final String JOIN_ACTIVITY_URL = BASE_URL + "/interface/activity/joinActivity";

	//上传头像
	public static final String MINE_AVATARUPLOAD_URL = BASE_URL + "/interface/user/avatarUpload";
	//登录
	public static final String MINE_LOGIN_URL = BASE_URL + "/interface/login/login";
	//登出
	public static final String MINE_LOGOUT_URL = BASE_URL + "/interface/login/logout";
	//意见反馈
	public static final String MINE_FEEDBACK_URL = BASE_URL + "/interface/user/feedback";
	//发短信
	public static final String MINE_SEND_MSG_URL = BASE_URL + "/interface/login/sendMsg";
	//保存个人信息
	public static final String MINE_SAVE_USER_INFO_URL = BASE_URL + "/interface/user/saveUserinfo";
	//获取小红点状态
	public static final String MINE_GET_DOT_URL = BASE_URL + "/interface/user/getAllDot";
	//设置小红点状态
	public static final String MINE_SET_DOT_URL = BASE_URL + "/interface/user/setDot";
	//获取个人信息
	public static final String MINE_GET_USER_INFO_URL = BASE_URL + "/interface/user/my";

	
	//我的帮助
	public static final String MINE_HELP_URL = BASE_URL + "/interface/base/help";
	
	//香车哪儿来
	public static final String COMMON_DATA_URL = BASE_URL + "/interface/base/business";
	//我的活动
	public static final String MINE_ACTIVITY_URL = BASE_MAICHE_URL + "/V3/activity/my";
	
	/**
	 * Unlike MINE_ACTIVITY_URL just above, which is on the second host, this coupon path is built
	 * on BASE_URL.
	 */
	public static final String MINE_COUPON_URL = BASE_URL + "/interface/coupon/my";
	
	//品牌接口
	public static final String ALL_BRAND_URL = BASE_URL + "/interface/car/getbrandsall";
	/**
	 * The path differs from ALL_BRAND_URL above in both case and suffix (getBrands versus
	 * getbrandsall), so the two are different strings. Keep the case exactly as written when
	 * editing.
	 */
	public static final String BRAND_CONDITION_URL = BASE_URL + "/interface/car/getBrands";
	//所有车型接口
	public static final String ALL_AUTO_TYPE_URL = BASE_URL + "/interface/car/getcarsall";
	//子品牌接口
	public static final String ALL_SUB_BRAND_URL = BASE_URL + "/interface/car/getsubbrandsall";
	//售出车数接口
	public static final String STATISTICS_URL = BASE_URL + "/interface/car/gettongji";
	//地区和品牌对应价格包
	public static final String PRICE_PACKAGE_URL = BASE_URL + "/interface/car/getBrandsPrice";
	//预约次数
	public static final String SHOWTIMES_URL = BASE_URL + "/interface/car/showTimes";
	// 车列表/车详情
	public static final String AUTO_DETAIL_URL = BASE_URL + "/interface/car/carList";
	/**
	 * Shares the car list/detail comment with AUTO_DETAIL_URL above. That field ends in carList
	 * and this one in detail, both under /interface/car on BASE_URL.
	 */
	public static final String DETAIL_URL = BASE_URL + "/interface/car/detail";

	// 专卖店
	public static final String BRAND_PAGE_URL = BASE_URL + "/interface/supplier/info";
	public static final String BRAND_PAGE_SUB_BRAND_URL = BASE_URL + "/interface/supplier/getSubBrands";
	public static final String BRAND_PAGE_AUTO_URL = BASE_URL + "/interface/supplier/getCarlistsBySubId";
	/**
	 * This sits with the store-page fields, but its path is under /interface/car rather than
	 * /interface/supplier. An edit to the supplier paths therefore does not cover it.
	 */
	public static final String BRAND_PAGE_AUTO_SUBMIT_URL = BASE_URL + "/interface/car/yuanwang";

	// 预约
	public static final String PREVIEW_URL = BASE_URL + "/interface/order/preview";
	public static final String CREAT_ORDER_URL = BASE_URL + "/interface/order/create";
	public static final String CANCLE_PREVIEW_ORDER_URL = BASE_URL + "/interface/order/cancelPreview";

	// 订单
	public static final String ORDERLIST_URL = BASE_URL + "/interface/order/orderList";
	public static final String ORDER_DETAIL_URL = BASE_URL + "/interface/order/orderDetail";
	public static final String CANCLE_ORDER_URL = BASE_URL + "/interface/order/cancel";
	public static final String ORDER_TRACK_URL = BASE_URL + "/interface/order/travelTrack";
	/**
	 * All order fields here sit on BASE_URL under /interface/order. The payment notify field that
	 * follows instead uses a /pay path on the same host.
	 */
	public static final String ORDER_PAY_INFO_URL = BASE_URL + "/interface/order/waitPayInfo";
	// 支付宝支付结果通知
	public static final String ALIPAY_NOTIFY_URL = BASE_URL + "/pay/notify/type/alipay_app";

	// 搜索
	public static final String GAODESEARCH_URL = BASE_URL + "/interface/car/gaodesearch";
	//城市列表
	public static final String CITY_URL = BASE_URL + "/interface/car/getcity";

	// 隐私声明
	public static final String PRIVACY_URL = BASE_URL + "/help/privacy";

	/**
	 * This path, getadvs, differs from FIND_ADVS_URL near the top, which ends in advList; both are
	 * built on BASE_URL.
	 */
	public static final String ADVS_URL = BASE_URL + "/interface/car/getadvs";
	//开始评论
	public static final String COMMENT_URL = BASE_URL + "/interface/car/insertcomment";
	//评论列表
	public static final String COMMENT_LIST_URL = BASE_URL + "/interface/comment/list";
	

	
	//智言
	public static final String SHIELD_SETTING_URL = BASE_MAICHE_URL + "/V3/user/setShield";//搜索聊天屏蔽设置

	// 看车首页
	public static final String HOME_URL = BASE_MAICHE_URL + "/V3/home/info";
	
	// 编辑推荐/活动推荐/智汽城/积分墙
	public static final String EDITOR_RECOMMEND_URL = BASE_MAICHE_URL + "/V3/editor/tjList";
	public static final String ACTIVITY_DETAIL_URL = BASE_MAICHE_URL + "/V3/imgroup/activityInfo";
	public static final String GIFT_RULE_AND_MORE_URL = BASE_MAICHE_URL + "/V3/draw/getRuleAndMore";
	public static final String GIFT_LIST_URL = BASE_MAICHE_URL + "/V3/draw/getPrize";
	public static final String GIFT_EXCHANGE_URL = BASE_MAICHE_URL + "/V3/draw/exchangePrize";
	public static final String GIFT_EDIT_URL = BASE_MAICHE_URL + "/V3/draw/setAddress";
	/**
	 * The recommend, activity and gift fields in this block use the second host, but this help
	 * page is built on BASE_URL under /help, like PRIVACY_URL.
	 */
	public static final String COMPLAINT_HELP_URL = BASE_URL + "/help/complaint";
	// 空间 聊天
	public static final String NEW_FRIEND_URL = BASE_MAICHE_URL + "/V3/user/newFans";
	public static final String SYS_MSG_URL = BASE_MAICHE_URL + "/V3/user/sysMsg";
	public static final String FRIEND_NUM_URL = BASE_MAICHE_URL + "/V3/user/friendNum";
	public static final String FRIEND_LIST_URL = BASE_MAICHE_URL + "/V3/user/friendList";
	public static final String PERSON_INFO_URL = BASE_MAICHE_URL + "/V3/user/info";
	public static final String FRIEND_SEARCH_LIST_URL = BASE_MAICHE_URL + "/V3/user/search";
        /**
         * Its path ends in simpleInfo under /V3/user. SIMPLE_GROUP_INFO_URL below uses the same
         * last segment under /V3/imgroup, so only the middle segment tells them apart.
         */
        public static final String SIMPLE_FRIEND_INFO_URL = BASE_MAICHE_URL + "/V3/user/simpleInfo";
	public static final String GET_TOKEN_URL = BASE_MAICHE_URL + "/V3/user/getToken";
	public static final String JOIN_FOLLOW_URL = BASE_MAICHE_URL + "/V3/user/follow";
        public static final String CANCEL_FOLLOW_URL = BASE_MAICHE_URL + "/V3/user/cancelFollow";
	public static final String MY_GROUP_URL = BASE_MAICHE_URL + "/V3/imgroup/myList";
	public static final String ALL_GROUP_URL = BASE_MAICHE_URL + "/V3/imgroup/all";
	public static final String GROUP_LIST_URL = BASE_MAICHE_URL + "/V3/imgroup/list";
	public static final String GROUP_INFO_URL = BASE_MAICHE_URL + "/V3/imgroup/info";
	public static final String SIMPLE_GROUP_INFO_URL = BASE_MAICHE_URL + "/V3/imgroup/simpleInfo";
	public static final String GROUP_SEARCH_LIST_URL = BASE_MAICHE_URL + "/V3/imgroup/search";
	public static final String QUIT_GROUP_URL = BASE_MAICHE_URL + "/V3/imgroup/quit";
	public static final String JOIN_GROUP_URL = BASE_MAICHE_URL + "/V3/imgroup/join";
	public static final String APPLY_ACTIVITY_URL = BASE_MAICHE_URL + "/V3/activity/apply";
	public static final String GROUP_ACTIVITY_URL = BASE_MAICHE_URL + "/V3/activity/list";
	public static final String EXPEL_USER_URL = BASE_MAICHE_URL + "/V3/imgroup/expel";//踢人
	public static final String GROUP_NOTICE_URL = BASE_MAICHE_URL + "/V3/imgroup/notice";//修改公告
	public static final String TRIBE_USERLIST_URL = BASE_MAICHE_URL + "/V3/imgroup/userList";//获取部落成员
	public static final String COMPLAINT_URL = BASE_MAICHE_URL + "/V3/user/imComplaint";//举报
	/**
	 * From here through PUSH_ALLOW_URL the fields switch to BASE_URL with /interface/im and
	 * /interface/pushservice paths, while the chat fields above use the second host.
	 * SHIELD_SETTING_URL ends in setShield too, but under /V3/user on the other host, so the two
	 * strings differ.
	 */
	public static final String PERSON_SHIELD_URL = BASE_URL + "/interface/im/setShield";//智言屏蔽某人或取消屏蔽
	public static final String GROUP_SHIELD_URL = BASE_URL + "/interface/im/setGroupShield";//智言屏蔽某个部落消息或取消屏蔽
	public static final String QUIT_TRIBE_SUCC_URL = BASE_URL + "/interface/im/quitTribeSucc";//智言成功退出部落时调用这个接口，清除本地资料
	public static final String JOIN_TRIBE_SUCC_URL = BASE_URL + "/interface/im/joinTribeSucc";//智言成功加入部落
	public static final String REGIST_IM_URL = BASE_URL + "/interface/im/getImInfo";//获取im注册信息和token
	public static final String PUSHID_SETTING_URL = BASE_URL + "/interface/pushservice/setDeviceAndpushid";//个推上报pushid和devicetoken
	public static final String PUSH_ALLOW_URL = BASE_URL + "/interface/pushservice/setPush";//是否允许推送
        
	/**
	 * This field is grouped with the push fields only by position. Its path is under
	 * /interface/base, like ONLINE_VERSION_URL.
	 */
	public static final String ERROR_REPORT_URL = BASE_URL + "/interface/base/errorReport";//闪退上报
	
	//选车
	public static final String AUTO_HOME_URL = BASE_MAICHE_URL + "/V3/home/info";
	/**
	 * AUTO_HOME_URL just above builds the same string as HOME_URL: the second host plus
	 * /V3/home/info. Both fields therefore resolve to one address.
	 */
	public static final String AUTO_INFO_URL = BASE_MAICHE_URL + "/V3/zixun/guide";
	public static final String AUTO_INFO_LIST_URL = BASE_MAICHE_URL + "/V3/zixun/list";
	public static final String AUTO_COMMENT_URL = BASE_MAICHE_URL + "/V3/comment/car";
	public static final String AUTO_COMMENT_SUPPORT_URL = BASE_MAICHE_URL + "/V3/comment/support";
	public static final String AUTO_COMMENT_POST_URL = BASE_MAICHE_URL + "/V3/comment/post";
	public static final String AUTO_COMMENT_REPORT_URL = BASE_MAICHE_URL + "/V3/comment/report";
	public static final String AUTO_BUY_LIST_URL = BASE_MAICHE_URL + "/V3/car/list";
	/**
	 * This path ends in /car/detail like DETAIL_URL, but it is on the second host under /V3 rather
	 * than BASE_URL under /interface. The two strings are distinct.
	 */
	public static final String AUTO_BUY_DETAIL_URL = BASE_MAICHE_URL + "/V3/car/detail";
	public static final String AUTO_OFFER_LIST_URL = BASE_MAICHE_URL + "/V3/sales/offers";
	public static final String AUTO_FILTER_URL = BASE_MAICHE_URL + "/V3/setting/carFilter";
	public static final String AUTO_FAVORITE_URL = BASE_MAICHE_URL + "/V3/favorite/add";
	public static final String AUTO_FAVORITE_LIST_URL = BASE_MAICHE_URL + "/V3/favorite/my";
	public static final String AUTO_FAVORITE_CANCEL_URL = BASE_MAICHE_URL + "/V3/favorite/cancel";
			
	//二手车
	public static final String SALES_DETAIL_URL = BASE_MAICHE_URL + "/V3/sales/carInfo";
	/**
	 * This path and the other sales fields here use /V3/sales. The comment fields use /V3/comment,
	 * and the case fields below use /V3/salescase, all on the second host.
	 */
	public static final String SALES_STORE_URL = BASE_MAICHE_URL + "/V3/sales/store";
	public static final String SALES_COMMENT_URL = BASE_MAICHE_URL + "/V3/comment/offer";
	public static final String SALES_COMMENT_POST_URL = BASE_MAICHE_URL + "/V3/comment/postOffer";
	public static final String SELLER_COMMENT_URL = BASE_MAICHE_URL + "/V3/comment/seller";
	public static final String SELLER_COMMENT_POST_URL = BASE_MAICHE_URL + "/V3/comment/postSeller";
	public static final String SELLER_URL = BASE_MAICHE_URL + "/V3/user/judgeSellerByMobile";
	public static final String SALES_SIGN_URL = BASE_MAICHE_URL + "/V3/salescase/setSign";
	public static final String SALES_GRAB_URL = BASE_MAICHE_URL + "/V3/salescase/grabCase";
	public static final String SALES_LIST_URL = BASE_MAICHE_URL + "/V3/salescase/getCase";
	public static final String SALES_INTENTION_URL = BASE_MAICHE_URL + "/V3/salescase/setIntentionStatus";
	
	public static final String PRAISE_INFO_URL = BASE_MAICHE_URL + "/V3/koubei/info";
	public static final String PRAISE_LIST_URL = BASE_MAICHE_URL + "/V3/koubei/list";
	/**
	 * The info and list fields above are under /V3/koubei, but this one is under /V3/comment, next
	 * to AUTO_COMMENT_SUPPORT_URL.
	 */
	public static final String PRAISE_SUPPORT_URL = BASE_MAICHE_URL + "/V3/comment/supportKoubei";
	
	/**
	 * These SMS paths are under /V3/sales on the second host. MINE_SEND_MSG_URL is a separate
	 * string on BASE_URL under /interface/login.
	 */
	public static final String SEND_SMS_URL = BASE_MAICHE_URL + "/V3/sales/sendSms";
	public static final String GET_SMS_TEMP_URL = BASE_MAICHE_URL + "/V3/sales/getSmsTemp";
	public static final String CLICK_SMS_URL = BASE_MAICHE_URL + "/V3/sales/clickSms";
	
	
	// 省份，城市列表
	public static final String PRO_ALL_URL = BASE_MAICHE_URL + "/V3/city/getAllPro";
	/**
	 * The city lookups here use /V3/city on the second host. CITY_URL earlier is a different
	 * string, /interface/car/getcity on BASE_URL.
	 */
	public static final String CITY_ALL_URL = BASE_MAICHE_URL + "/V3/city/getAllCity";
	public static final String CITY_CODE_URL = BASE_MAICHE_URL + "/V3/city/gaodeCityCode";
	public static final String CITY_ID_URL = BASE_MAICHE_URL + "/V3/city/transCode";
	// 购车贷款首页
	public static final String LOAN_PRO_ALL_URL = BASE_MAICHE_URL + "/V3/loan/getAllPro";
	/**
	 * All loan fields use /V3/loan on the second host. LOAN_PRO_ALL_URL just above ends in the
	 * same getAllPro segment as PRO_ALL_URL, but under a different prefix.
	 */
	public static final String LOAN_BRAND_URL = BASE_MAICHE_URL + "/V3/loan/getThreeLinkage";
	public static final String LOAN_NEW_CAR_URL = BASE_MAICHE_URL + "/V3/loan/newcar";
	// 新车贷款
	public static final String LOAN_ADD_NEW_URL = BASE_MAICHE_URL + "/V3/loan/addNew";
	// 二手车贷款
	public static final String LOAN_MORTGAGE_URL = BASE_MAICHE_URL + "/V3/loan/oldCar";
	/**
	 * This path ends in addOld, beside LOAN_MORTGAGE_URL's oldCar, while the new-car pair uses
	 * addNew and newcar. The case differs between newcar and oldCar, so copy the paths character
	 * for character.
	 */
	public static final String LOAN_ADD_OLD_URL = BASE_MAICHE_URL + "/V3/loan/addOld";
	// 贷款申请进展查询
	public static final String LOAN_APPLY_URL = BASE_MAICHE_URL + "/V3/loan/getApplyLoan";
	
}
