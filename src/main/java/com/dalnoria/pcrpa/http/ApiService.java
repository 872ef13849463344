/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit supplies the
 * implementation at run time. Each method maps to one POST path relative to the base URL and sends
 * its parameters as form fields named by @Field. It returns an RxJava Observable whose item is the
 * response body, decoded into the declared bean type. Most calls carry key, t and s fields, and
 * calls tied to a signed-in user add customer_id and token. No request is sent until the
 * Observable is subscribed, and each subscription issues its own request.
 */
package com.dalnoria.pcrpa.http;

import com.dalnoria.pcrpa.bean.AccountBean;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.Bean;
import com.dalnoria.pcrpa.bean.CateAutoBean;
import com.dalnoria.pcrpa.bean.CateInfo;
import com.dalnoria.pcrpa.bean.CategoryBean;
import com.dalnoria.pcrpa.bean.HomeNewsBean;
import com.dalnoria.pcrpa.bean.HomeNewsListInfo;
import com.dalnoria.pcrpa.bean.LessonBean;
import com.dalnoria.pcrpa.bean.MyCourseBean;
import com.dalnoria.pcrpa.bean.NewLessonBean;
import com.dalnoria.pcrpa.bean.NewMyReserveBean;
import com.dalnoria.pcrpa.bean.NewsBean;
import com.dalnoria.pcrpa.bean.NowBean;
import com.dalnoria.pcrpa.bean.QrCodeBean;
import com.dalnoria.pcrpa.bean.ShoppingCarBean;
import com.dalnoria.pcrpa.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Api接口的service
 *
 */
public interface ApiService {

    //登陆
    @FormUrlEncoded
    @POST("system/interface/login.php")
    Observable<BaseBean<UserBean>> getLogin(@Field("telephone") String username, @Field("password") String password, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    //注册
    @FormUrlEncoded
    @POST("system/interface/register.php")
    Observable<UserBean> getRegister(@Field("email") String email, @Field("password") String password, @Field("username") String username, @Field("phone") String phone, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    //获取banner-product分类
    @FormUrlEncoded
    @POST("system/interface/getBannerProduct.php")
    Observable<BaseBean<HomeNewsListInfo>> getBannerData(@Field("url") String url, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * Overload of the call above with customer_id and token prepended, so Java picks it by
     * argument count. Four strings post without the user fields and six post with them; both hit
     * the same path.
     */
    @FormUrlEncoded
    @POST("system/interface/getBannerProduct.php")
    Observable<BaseBean<HomeNewsListInfo>> getBannerData(@Field("customer_id") String customer_id, @Field("token") String token, @Field("url") String url, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    //首页
    @FormUrlEncoded
    @POST("system/interface/getHomeAuto.php")
    Observable<BaseBean<HomeNewsBean>> getHomeData(@Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * Signed-in overload of getHomeData. Retrofit omits a field whose value is null, so passing
     * null here sends the same form as the three-argument version.
     */
    @FormUrlEncoded
    @POST("system/interface/getHomeAuto.php")
    Observable<BaseBean<HomeNewsBean>> getHomeData(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    //分类
    @FormUrlEncoded
    @POST("system/interface/getCateProduct.php")
    Observable<BaseBean<HomeNewsListInfo>> getCatagoryData(@Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("category_id") String category_id, @Field("name") String name);

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. Callers must
     * pass key, t and s before category_id and name, which is a different order from the banner
     * calls.
     */
    @FormUrlEncoded
    @POST("system/interface/getCateProduct.php")
    Observable<BaseBean<HomeNewsListInfo>> getCatagoryData(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("category_id") String category_id, @Field("name") String name);


    @POST("system/interface/getCateAuto.php")
    Observable<List<CateInfo>> getCate();

    /**
     * This is the same path as getCate, but Gson decodes the reply as a CateAutoBean wrapping
     * CategoryBean. Only one of the two shapes can match whatever the server returns.
     */
    @POST("system/interface/getCateAuto.php")
    Observable<CateAutoBean<CategoryBean>> getCategory();

    /**
     * The reply is decoded straight into MyCourseBean with no BaseBean wrapper.
     */
    @FormUrlEncoded
    @POST("system/interface/myCourse.php")
    Observable<MyCourseBean> getMyCourse(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * This takes an extra status field, and the reply is a BaseBean whose payload is a list of
     * NewLessonBean.
     */
    @FormUrlEncoded
    @POST("system/interface/myCourseNew.php")
    Observable<BaseBean<List<NewLessonBean>>> getNewMyCourse(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("status") String status);


    /**
     * This mirrors getMyCourse and reuses MyCourseBean as the reply type for the reserve list.
     */
    @FormUrlEncoded
    @POST("system/interface/myReserve.php")
    Observable<MyCourseBean> getMyReserve(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * Status is the last argument, after key, t and s.
     */
    @FormUrlEncoded
    @POST("system/interface/myReserveNew.php")
    Observable<BaseBean<List<NewMyReserveBean>>> getNewMyReserve(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("status") String status);


    /**
     * Only customer_id is sent, with no token, key, t or s. The path sits under qrcode/ rather
     * than system/interface/.
     */
    @FormUrlEncoded
    @POST("qrcode/code.php")
    Observable<BaseBean<QrCodeBean>> getQRCode(@Field("customer_id") String customer_id);

    /**
     * The reply is decoded directly into NewsBean.
     */
    @FormUrlEncoded
    @POST("system/interface/message.php")
    Observable<NewsBean> getNews(@Field("customer_id") String customerId, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * This posts the user fields plus key, t and s, and reads an AccountBean payload.
     */
    @FormUrlEncoded
    @POST("system/interface/account_v2.php")
    Observable<BaseBean<AccountBean>> getUserAccount(@Field("customer_id") String customerId, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);


    /**
     * The last three arguments are lesson_id, product_id and status, in that order.
     */
    @FormUrlEncoded
    @POST("system/interface/reserveNowNew.php")
    Observable<BaseBean<NowBean>> getReserve(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("lesson_id") String lesson_id, @Field("product_id") String product_id, @Field("status") String status);

    /**
     * reserve_time is sent as a plain String, so the caller must format it as the server expects.
     */
    @FormUrlEncoded
    @POST("system/interface/reserveCourseNew.php")
    Observable<BaseBean<LessonBean>> getLesson(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("product_id") String product_id, @Field("area_id") String area_id, @Field("reserve_time") String reserve_time);

    /**
     * BaseBean is used raw here, so Gson has no declared payload type for this reply.
     */
    @FormUrlEncoded
    @POST("system/interface/cancelCourse.php")
    Observable<BaseBean> getCancelLesson(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("appointment_id") String appointment_id, @Field("lesson_id") String lesson_id);

    /**
     * This takes waiting_id where getCancelLesson takes appointment_id; lesson_id comes last in
     * both.
     */
    @FormUrlEncoded
    @POST("system/interface/cancelReserve.php")
    Observable<BaseBean> getCancelReserve(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s, @Field("waiting_id") String waiting_id, @Field("lesson_id") String lesson_id);

    /**
     * The cart is fetched with the standard signed-in fields.
     */
    @FormUrlEncoded
    @POST("system/interface/getCart.php")
    Observable<BaseBean<ShoppingCarBean>> getShoppingCar(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * This is the same path and reply type as getShoppingCar, under a second name.
     */
    @FormUrlEncoded
    @POST("system/interface/getCart.php")
    Observable<BaseBean<ShoppingCarBean>> getEditCar(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * qty comes before key, t and s, unlike most calls, where request-specific fields go last.
     */
    @FormUrlEncoded
    @POST("system/interface/editCart.php")
    Observable<BaseBean<String>> getUpdateCar(@Field("customer_id") String customer_id, @Field("token") String token, @Field("qty") String qty, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * The reply payload is a plain String.
     */
    @FormUrlEncoded
    @POST("system/interface/logout.php")
    Observable<BaseBean<String>> getOutLogin(@Field("customer_id") String customer_id, @Field("token") String token, @Field("key") String key, @Field("t") String t, @Field("s") String s);

    /**
     * product_id and status come before key, t and s, matching getUpdateCar's field order.
     */
    @FormUrlEncoded
    @POST("system/interface/addWishlist.php")
    Observable<BaseBean<Bean>> addWishlist(@Field("customer_id") String customer_id, @Field("token") String token, @Field("product_id") String product_id, @Field("status") String status, @Field("key") String key, @Field("t") String t, @Field("s") String s);
}
