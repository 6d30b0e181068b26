/*
 * Holds app-wide shared state and constants: one mutable login model, region codes, local storage
 * paths, service base URLs, and the bare module and method names used for server requests.
 * Everything is static and, except the directory paths, non-final, so any code can reassign it at
 * run time. Some URLs are joined once during class initialization while the helper methods join at
 * each call, so reassigning a base URL reaches only the helpers. Nothing here sends requests;
 * callers take these strings and use them.
 */
package com.belreza.business.utils;

import android.os.Environment;

import com.belreza.business.model.LoginInfoModel;

/**
 * 常量数据
 */
@SuppressWarnings("ALL")
public class XFJYUtils {


    //--------------------------------------------------------------- 临时存放登陆数据 ---------------------------------------------------------------//

    public static LoginInfoModel loginInfoModel = new LoginInfoModel();


    //--------------------------------------------------------------- 常量数据 ---------------------------------------------------------------//

    public static String PROVINCE_CODE = "150000";//省级代码
    /**
     * Region codes sit beside the province code as plain mutable strings with no validation; the
     * three are independent, so changing one adjusts none of the others.
     */
    public static String CITY_CODE = "152500";//市级代码
    public static String AREA_CODE = "152502";//地区代码

    /**
     * Resolved once when the class loads: the external storage File becomes its path string and
     * XFXM/ is appended, so a storage root of /storage/emulated/0 yields
     * /storage/emulated/0/XFXM/, and later changes to storage are not picked up.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/XFXM/";

    /**
     * Both cache directories rely on ROOT_DIR ending in a slash; they are only path strings, and
     * nothing in this class creates the folders.
     */
    public static final String IMAGE_CACHE_DIR = ROOT_DIR + "imageCache/";

    public static final String FILE_CACHE_DIR = ROOT_DIR + "fileCache/";


    /**
     * This base has no trailing slash, so NOTICE_URL1 supplies its own leading slash;
     * WEBSERVICE_ORDER_URL holds the same text but is a separate field, so reassigning one leaves
     * the other unchanged.
     */
    public static String ALIPAY_NOTICE_URL = "http://api2.merchant.example:6080/xtwl_orders_interface";
    // 推送url
    public static String PUSH_URL = "http://api2.merchant.example:5080/xtwl_push_manage/";
    /**
     * Trailing slashes differ between bases: the JSON, SMS, push and cache bases end with one
     * while the logistics, write, read, media and order bases do not, so any path appended must
     * match its base.
     */
    public static String WEBSERVICE_LOGISTICS_URL = "http://api3.merchant.example:6080/xtwl_logistics_interface";//物流相关接口
    public static String WEBSERVICE_WRITE_URL = "http://api1.merchant.example:2080/xtwl_write_interface";
    public static String WEBSERVICE_READ_URL = "http://api1.merchant.example:1080/xtwl_interface";
    public static String WEBSERVICE_JSON_URL = "http://api1.merchant.example:3080/xtwl_interface_json/";
    public static String WEBSERVICE_SMS_URL = "http://api2.merchant.example:1080/xtwl_sms_interface/";
    public static String WEBSERVICE_MEDIA_URL = "http://image.merchant.example:8082/fileUpload/file_upload";

    public static String TRANSACTION_URL = "http://m.merchant.example/";
    public static String WEBSERVICE_ORDER_URL = "http://api2.merchant.example:6080/xtwl_orders_interface";

    /**
     * queryParameterUrl builds on this base and reads it at call time, so reassigning the field
     * redirects the parameter lookup at once.
     */
    public static String GET_ALL_GOODS_TYPE_JSON_URL = "http://api1.merchant.example:5080/xtwl_cache_interface/";//查询分类信息

    // 支付宝支付结果回调地址
    public static String NOTICE_URL1 = ALIPAY_NOTICE_URL + "/callBackAppAipay";


//--------------------------------------------------------------- JOSN拼接地址---------------------------------------------------------------//

    //--------------------------------------------------------------- 退货相关 ---------------------------------------------------------------//

    public static String INTERFACE_SHOP_RETURN_ORDERLIST = "queryPcRefundOrderList";//获取退货订单列表
    //退货订单
    public static String ORDER_DETAIL_INFO = "queryOrderDetail";//查询订单详情
    public static String ORDER_FLOW_INFO = "l_OrderFlowList";//订单物流信息
    public static String SHOP_RECEIVE_INFO = "updateReceiverRefundInfo";//商家收货信息
    /**
     * Built from PUSH_URL during class initialization, so these two keep the push base in place at
     * that moment; assigning PUSH_URL later does not change them.
     */
    public static String WEBSERVICE_REGISTER_URL = PUSH_URL + "device/register.xml";
    public static String WEBSERVICE_BIND_URL = PUSH_URL + "device/bind.xml";

    /**
     * Module and method constants like this one are bare names with no base URL, slashes or
     * extension; the code that sends a request has to add those.
     */
    public static String ORDER_MODULAR = "order";

    //--------------------------------------------- 线上咨询 ----------------------------------------------//

    public static String CONSULT_MODULAY = "information";
    public static String CONSULT_LIST_INFO = "queryAppConsultList";//用户咨询列表信息

    public static String printerdata = "printerdata";

    public static String SETTLE = "settle";

    public static String ACTIVITY_MODULAR = "activity";

    public static String CLOSE_ACTIVITY = "closureActivity";

    public static String JOIN_ACTIVITY = "attendActivity";

    public static String UPDATE_ACTIVITY_RULE = "updateActivityRule";

    public static String CANCEL_ACTIVITY = "deleteActivity";

    public static String ACTIVITY_DETAIL_INFO = "queryActivityInfo";

    public static String ACTIVITY_RULE_INFO = "queryActivityRule";
    //--------------------------------------------- 待处理 ----------------------------------------------//

    public static String WAIT_DEAL_MODULAY = "logistics";
    public static String GET_NODEAL_ORDER_NUM = "queryNodealNumInfo";

    public static String ACTIVITY_TYPE_INFO = "queryActivityTypeList";

    public static String SURE_SETTLE = "updateAgreeSettle";
    //--------------------------------------------- 新结算 ----------------------------------------------//

    public static String QUERY_SETTLE_LIST = "querySettlement";
    public static String ACTIVITY_LIST = "queryAppActivityList";
    public static String QUERY_HISTORY_DATA = "queryBillHistory";
    public static String QUERY_ACCOUNT_DATA = "queryBillOutList";
    public static String QUERY_ALREADY_SETTLE_DATA = "queryBillAlreadyList";
    public static String QUERY_SETTLEING_DATA = "queryBillReadyList";
    public static String QUERY_WAIT_SETTLE_DATA = "queryBillNowList";

    public static String U_SHOP_MODULAY = "u_shop";
    public static String SHOP_MODULAY = "shop";
    public static String U_GOODS_MODULAY = "u_goods";

    public static String SHOP_KEY_INFO = "u_QueryShopKeyInfo";
    public static String GET_SHOP_GOODS_INFO = "queryGoodsInfoList";
    public static String UPDATE_SHOP_INFO = "u_UpdateShopInfo";
    public static String INTERFACE_QUERY_SHOP_INFO = "u_QueryShopInfo";

    public static String MESSAGE_MODULAR = "message";//获取消息分类

    //--------------------------------------------- 订单流 ----------------------------------------------//

    public static String ORDER_FLOW_MODULAY = "orderflow";

    public static String UPDATE_STOCK = "updateStock";//更新库存与SKU相关
    public static String DELETE_CONSULT_MESSAGE = "delConsultInfo";//删除消息
    public static String GOOD_ON_SALE = "u_GoodsOnSale";//商品上下架
    public static String GOODS_ON_SALE = "u_UpdateGoodsOnSale";//sku上下架
    public static String ADD_GOOD_RECOMM = "u_AddShopRecomm";//添加店铺推荐
    public static String INTERFACE_ADD_MESSAGE = "u_AddCusMsg";//添加消息

    public static String DELETE_SYSTEM_MESSAGE = "delMessage";//删除系统消息
    public static String QUERY_SYSTEM_MESSAGE_LIST = "queryFunctionTypeList";

    public static String DELETE_GOOD_RECOMM = "u_DeleteShopRecomm";



    /**
     * Appends a fixed path to the cache base on every call, so the result always reflects the
     * current value of GET_ALL_GOODS_TYPE_JSON_URL.
     */
    public static String queryParameterUrl() {//获取解析参数接口
        String url = GET_ALL_GOODS_TYPE_JSON_URL + "parameter/queryParameter.html";
        return url;
    }

    public static String queryPrinterDate = "queryPrinterDate";
    public static String queryPrintDevinceInfo = "queryPrintDevinceInfo";
    public static String UPDATE_BATCH_INFO = "newUpdateDeliveryInfo";

    public static String QUERY_MESSAGE_TYPE_LIST = "queryFunctionList";//获取系统消息列表

    public static String updatePrintStu = "updatePrintStu";

    //--------------------------------------------- 退货 ----------------------------------------------//

    public static String IS_HAVE_RETURN_GOODS = "queryOrderRefundSta";

    public static String INTERFACE_PC_ORDERLIST = "newQueryPcOrderList";
    public static String INTERFACE_SEND_SMS = "sendSmsVerifyCode";//发送验证码
    //--------------------------------------------- 短信 ----------------------------------------------//
    public static String INTERFACE_SEND_SMS_MODULAR = "sms";
    public static String QUERY_SYSTEM_MESSAGE_DETAIL = "queryMessageInfo";

    //--------------------------------------------- 登陆 ----------------------------------------------//

    public static String PHONE_LOGIN = "phoneLogin";
    public static String LOGIN_MODULAR = "login";

    /**
     * Both keys go straight into path segments without encoding: userLogoutUrl("abc", "xyz") gives
     * the JSON base plus logoff/abc/xyz.html, a null key becomes the text null, and a key
     * containing a slash adds an extra segment.
     */
    public static String userLogoutUrl(String userKey, String secretKey) {
        String url = WEBSERVICE_JSON_URL + "logoff/" + userKey + "/" + secretKey + ".html";
        return url;
    }

    public static String INTERFACE_USER_LOGIN = "userLogin";//用户登录

    /**
     * The token becomes the last path segment before .html and WEBSERVICE_JSON_URL is read at call
     * time, so a reassigned JSON base applies immediately.
     */
    public static String queryMainPageInfo(String token) {//获取首页信息
        String url = WEBSERVICE_JSON_URL + "u_shop/queryShopHomeInfo/" + token + ".html";
        return url;
    }

    /**
     * The type is appended as its own segment after queryServerTime, so a type of 1 yields
     * u_server/queryServerTime/1.html on the JSON base; as with the other helpers, it is not
     * encoded.
     */
    public static String queryServerTime(String type) {//获取服务器当前时间
        String url = WEBSERVICE_JSON_URL + "u_server/queryServerTime" + "/" + type + ".html";
        return url;
    }


    public static String GOOD_SKU_LIST = "queryGoodsSkuListInfo";//获取店铺商品SKU列表
    public static String GOOD_SKU_MODULAR = "u_shopsku";//sku相关

    public static String REFUND_MODULAY = "refund";//退货

    public static String INTERFACE_REFUND_DETAIL = "getRefundDetail";//获取退货订单详情

    public static String UPDATE_REFUND_INFO = "newUpdateRefundInfo";//同意/拒绝商品退款（商家）

    public static String INTERFACE_USER_CENTER_MODULAY = "usercenter";//个人中心
    public static String INTERFACE_USER_UPDATE_PASS = "updatePW";//修改密码

    public static String INTERFACE_RESET_PASS_MODULAY = "pc_interface";
    public static String PC_RESET_PASS = "pCResetPassword";

    public static String CHANGE_MESSAGE_STATUS = "checkMessage";//批量标记消息为已读

    public static String UPDATE_GOOD_SKU = "u_UpdateSkuBatch";//上架/编辑商品信息(修改)

    /**
     * These names spell the same device/register and device/bind path pieces already built into
     * WEBSERVICE_REGISTER_URL and WEBSERVICE_BIND_URL, but they are separate fields, so editing
     * one set does not change the other.
     */
    public static String REGISTER_MODULAY = "device";
    public static String REGISTER_INFO = "register";
    public static String BIND_INFO = "bind";
    public static String INTERFACE_VERSION_MODULAY = "version";
    public static String INTERFACE_QUERY_VERSION_DETAIL = "queryVersionBean";

}
