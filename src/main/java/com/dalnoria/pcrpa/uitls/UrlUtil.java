/*
 * Holds the network constants for the shop and course features: interface paths under
 * system/interface, the string keys declared beside many of them, and absolute page URLs. It has
 * no methods, so joining a relative path to a base such as MAIN_URL happens outside this class.
 * All values are compile-time string or int constants, which Java copies into each class that uses
 * them, so changing one here needs those classes recompiled too.
 */
package com.dalnoria.pcrpa.uitls;

public class UrlUtil {

    /**
     * MAIN_URL and MAIN hold the same base ending in a slash, so a relative path such as
     * LOGIN_URL_ can follow either directly.
     */
    public static final String MAIN_URL = "https://www.member-portal.example/";

    public static final String MAIN = "https://www.member-portal.example/";

    public static final String LOGIN_URL_ = "system/interface/login.php";

    /**
     * 商品類目
     */
    public static final String CATAGORY_KEY = "@!getHome$#!";

    public static final String CATAGORY_URL = "system/interface/getCateProduct.php";

    /**
     * 購物車
     */
    public static final String SHOPPINGCAR_KEY_ = "@getCart$#";

    public static final String SHOPPINGCAR_URL_ = "system/interface/getCart.php";


    /**
     * 修改商品數量
     */
    public static final String UPDATECAR_KEY = "@!editcart#!^";

    /**
     * Same path text as EDITCART_URL; the two are separate constants, so editing one leaves the
     * other unchanged.
     */
    public static final String UPDATECAR_URL = "system/interface/editCart.php";

    /**
     * Banner_Product
     */
    public static final String BANNER_PRODUCT_KEY = "@!getHome$#!";

    public static final String BANNER_PRODUCT_URL = "system/interface/getBannerProduct.php";

    /**
     * getHome
     */
    public static final String HOME_KEY_ = "@!getHome$#!";

    /**
     * CATAGORY_KEY, BANNER_PRODUCT_KEY and HOME_KEY_ are three constants with identical text, so a
     * change to one does not carry over to the others.
     */
    public static final String HOME_URL_ = "system/interface/getHomeAuto.php";

    /**
     * 法定分類
     */
    public static final String PRODUCT_URL_ = "system/interface/getCateAuto.php";

    /**
     * 登錄
     */
    public static final String LOGIN_KEY_ = "@!login$#";
    /**
     * 注冊
     */
    public static final String REGISTER_KEY = "@register$#";

    /**
     * 注冊
     */

    public static final String RRGINSTER_URL = "system/interface/register.php";

    /**
     * 商品編輯
     */
    public static final String EDITCART_KEY_ = "@!login$#";

    /**
     * EDITCART_KEY_ carries the same text as LOGIN_KEY_, not a value of its own.
     */
    public static final String EDITCART_URL = "system/interface/editCart.php";

    /**
     * 收藏
     */
    public static final String WISHLIST_KEY = "@!addWishlist$#!";

    public static final String WISHLIST_URL = "system/interface/addWishlist.php";

    /**
     * 登出
     */

    public static final String OUTLOGIN_URL = "system/interface/logout.php";

    public static final String OUTLOGIN_KEY = "@!logout$#";

    /**
     * 個人資料
     */
    public static final String USER_ACCOUNT_KEY = "@!account$#!";

    public static final String USER_ACCOUNT_URL = "system/interface/account_v2.php";


    /**
     * 系統消息
     */
    public static final String NEWS_KEY = "@!message#!";

    public static final String NEW_URL = "system/interface/message.php";

    /**
     * HOME_U, ME_U and CART_U point at the test-shop host over plain http, while LOGIN_U,
     * REGISTER_U and LOGOUT_U use the member-portal host over https like the _URL constants.
     */
    public static final String HOME_U = "http://www.test-shop.example/index.php";

    public static final String HOME_URL2 = "https://www.member-portal.example/index.php";

    public static final String HOME_URL = "https://www.member-portal.example/index.php?route=common/home";

    /**
     * Ends with "path=", so a category path value must be appended to complete the query.
     */
    public static final String PRODUCT_URL = "https://www.member-portal.example/index.php?route=product/category&path=";

    public static final String LOGIN_U = "https://www.member-portal.example/index.php?route=account/login";

    public static final String REGISTER_U = "https://www.member-portal.example/index.php?route=account/register";

    public static final String ME_U = "http://www.test-shop.example/index.php?route=account/account";

    public static final String ME_URL = "https://www.member-portal.example/index.php?route=account/account";

    public static final String CART_U = "http://www.test-shop.example/index.php?route=checkout/cart";

    public static final String CART_URL = "https://www.member-portal.example/index.php?route=checkout/cart";

    public static final String CHECKOUT = "https://www.member-portal.example/index.php?route=checkout/checkout";

    public static final String LOGOUT_U = "https://www.member-portal.example/index.php?route=account/logout";

    public static final String FORGOTTEN_URL = "https://www.member-portal.example/index.php?route=account/forgotten";

    /**
     * Ends with a slash so a cached image path can be appended; it uses the test-shop host over
     * http.
     */
    public static final String IMG_URL = "http://www.test-shop.example/image/cache/";

    /**
     * Starts with "&" rather than "?", so it only extends a URL that already has a query string,
     * such as the index.php?route= URLs above.
     */
    public static final String TOKEN_URL = "&rsv_t=";

    /**
     * SHOPPING_METHOD and LOGISTICS_SERVICE open the same information route and differ only in
     * information_id.
     */
    public static final String SHOPPING_METHOD = "https://www.member-portal.example/index.php?route=information/information&information_id=43";

    public static final String LOGISTICS_SERVICE = "https://www.member-portal.example/index.php?route=information/information&information_id=25";

    public static final String NEWS_CENTER = "https://www.member-portal.example/TQUK%E8%AA%8D%E5%8F%AF%E4%B8%AD%E5%BF%83";


    public static final int CODE = 10012;
    public static final int REQUESTCODE = 10011;
    public static final String URL = "url";
    //評話課程curriculum
    public static final String NEW_MYRESERVE_KEY = "@!myCourse#!";
    public static final String NEW_MYRESERVE_URL = "system/interface/myReserveNew.php";
    /**
     * NEW_MYRESERVE_KEY, MYCOURSE_KEY and CANCELMYCOURSE_KEY share one text, and
     * CANCELMYRESERVE_KEY matches MYRESERVE_KEY, so each group changes only if every member is
     * edited.
     */
    public static final String CANCELMYRESERVE_KEY = "@!myReserve#!";

    //我的課程
    public static final String MYCOURSE_KEY = "@!myCourse#!";
    public static final String MYCOURSE_URL = "system/interface/myCourse.php";

    public static final String CANCELMYCOURSE_URL = "system/interface/cancelCourse.php";
    public static final String CANCELMYCOURSE_KEY = "@!myCourse#!";

    //預約課程
    public static final String RESERVECOURSE_KEY = "@!reserveCourse#!";
    public static final String RESERVECOURSE_URL = "system/interface/reserveCourseNew.php";

    //我的預約
    public static final String MYRESERVE_KEY = "@!myReserve#!";

    public static final String MYRESERVE_URL = "system/interface/myReserve.php";
    public static final String MYCOURSENEW_URL = "system/interface/myCourseNew.php";


    public static final String RESERVENOW_URL = "system/interface/reserveNowNew.php";
    public static final String RESERVENOW_KEY = "@!reserveNow#!";

    //評話課程取消預約
    public static final String NEW_CANCELMYRESERVE_URL = "system/interface/cancelReserve.php";

    //掃碼
    public static final String QRCODE_URL = "qrcode/code.php";

}
