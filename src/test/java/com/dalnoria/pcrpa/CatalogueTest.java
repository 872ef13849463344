/*
 * Exercises the home screen, the product category tab, the GoodsView grid and the SaleView banner
 * pages against the stub server. It does this for a signed-in member, for a guest, and for a
 * member whose stored token the server rejects. Rows are read only after the window is measured
 * and laid out at 1080×1920, so each RecyclerView attaches children. Taps on rows, hearts, tabs,
 * banner pages and the search box are checked through the activity they start, its url extra and
 * the server's wishlist. The helpers are static and take the activity, so the same ones serve
 * MainActivity, GoodsView and SaleView.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.lyout.SearchEditText;
import com.dalnoria.pcrpa.ui.GoodsView;
import com.dalnoria.pcrpa.ui.SaleView;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends AppTestBase {
    /**
     * Base of every URL the tests expect; the banner URLs add banner ids 1 and 2.
     */
    private static final String SITE = "https://www.service.example/index.php?route=";
    private static final String BANNER1 = SITE + "product/special&banner_id=1";
    private static final String BANNER2 = SITE + "product/special&banner_id=2";

    /**
     * Lays out the whole decor view at a fixed 1080×1920 before reading children, because a
     * RecyclerView adds no row views until it has been laid out. Only rows attached inside that
     * area are returned, so rows past the screen would be missed.
     */
    private static List<View> rows(Activity a, int recyclerId) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewGroup rv = a.findViewById(recyclerId);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) list.add(rv.getChildAt(i));
        return list;
    }

    /**
     * Text of the given view in each attached row, in screen order.
     */
    private static List<String> names(Activity a, int recyclerId, int textId) {
        List<String> list = new ArrayList<>();
        for (View row : rows(a, recyclerId)) list.add(((TextView) row.findViewById(textId)).getText().toString());
        return list;
    }

    private static List<String> names(Activity a, int recyclerId) {
        return names(a, recyclerId, R.id.title_text);
    }

    /**
     * A heart counts as on when collect_img is selected; the tests pair that state with the
     * product being on the server's wishlist.
     */
    private static boolean heart(Activity a, int recyclerId, int i) {
        return rows(a, recyclerId).get(i).findViewById(R.id.collect_img).isSelected();
    }

    private static void tapHeart(Activity a, int recyclerId, int i) {
        rows(a, recyclerId).get(i).findViewById(R.id.collect_img).performClick();
    }

    /**
     * An empty adapter never counts as loaded, so the empty-category test checks the adapter
     * directly instead.
     */
    private static boolean loaded(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
    }

    /**
     * Takes the title_text that shares a parent with show_news_text1, that is, the header of that
     * home section.
     */
    private static String homeTitle(Activity a) {
        return ((TextView) ((View) a.findViewById(R.id.show_news_text1).getParent()).findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * The i-th tab of bar_layout, the strip whose selection picks what material_recyclerView
     * shows.
     */
    private static View bar(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.bar_layout)).getChildAt(i);
    }

    /**
     * Takes the next started intent off the queue, checks where it goes and returns its url extra.
     */
    private static String startedUrl(Activity a, Class<?> type) {
        Intent next = nextStarted(a);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** Taps the home banner's page i and opens the screen that the tap started. */
    private static SaleView tapBanner(MainActivity main, int i) {
        rows(main, R.id.new_recyclerView); // lays the window out, so the banner pager holds its pages
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(i).performClick();
        // The banner tap must start SaleView, carrying an empty img extra and the banner's url.
        Intent next = nextStarted(main);
        assertEquals(SaleView.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("img"));
        // setup() runs the new activity through create, start and resume, so it begins loading its
        // list.
        return Robolectric.buildActivity(SaleView.class, next).setup().get();
    }

    /**
     * Extras come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException when the
     * last key has no value.
     */
    private static <T extends Activity> T startWith(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Member 101 starts with product 51 (the first new product) on the wishlist, so its heart is
     * on, and tapping it removes 51 on the server. Row 2 of the new list is product 56, and news
     * row 1 is news_id 2.
     */
    @Test
    public void memberHomeShowsNewsTabsItemsHeartAndSearch() {
        signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> loaded(main, R.id.new_recyclerView));
        assertEquals("最新產品", homeTitle(main));
        assertEquals(List.of("繪本：月亮晚安", "英語教材 第一冊", "瑜伽墊", "彩色筆套裝"), names(main, R.id.new_recyclerView));
        assertEquals(List.of("暑期課程開始報名", "新中心開幕"), names(main, R.id.rv_news));
        assertEquals("繪本", ((TextView) bar(main, 0).findViewById(R.id.bar_text)).getText().toString());
        assertEquals(List.of("繪本：小熊的一天", "繪本：月亮晚安"), names(main, R.id.material_recyclerView));

        bar(main, 1).performClick();
        // Picking tab 1 must deselect tab 0 and replace the material list with that tab's
        // products.
        assertTrue(bar(main, 1).isSelected() && !bar(main, 0).isSelected());
        assertEquals(List.of("英語教材 第一冊", "數學練習本"), names(main, R.id.material_recyclerView));

        rows(main, R.id.new_recyclerView).get(2).performClick();
        assertEquals(SITE + "product/product&product_id=56", startedUrl(main, WebAcitvity.class));
        rows(main, R.id.rv_news).get(1).performClick();
        assertEquals(SITE + "information/news&news_id=2", startedUrl(main, WebAcitvity.class));
        click(main, R.id.tv_more_news);
        assertEquals(SITE + "information/news", startedUrl(main, WebAcitvity.class));

        assertTrue(heart(main, R.id.new_recyclerView, 0));
        tapHeart(main, R.id.new_recyclerView, 0);
        waitFor(() -> !heart(main, R.id.new_recyclerView, 0));
        assertFalse(server.wishlist("101").contains("51"));

        SearchEditText search = main.findViewById(R.id.search_layout);
        // The search runs on the Enter key; both key down and key up are sent, like a real press.
        search.setText("瑜伽");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(SITE + "product/search&search=瑜伽", startedUrl(main, WebAcitvity.class));
        assertNull(nextStarted(main)); // one press, one search
    }

    /**
     * The first category is shown selected at start with its subcategories listed. Each category
     * tap replaces the subcategory list, and a subcategory tap opens GoodsView with that
     * subcategory's id (32) and name as extras.
     */
    @Test
    public void productsTabListsCategoriesAndOpensGoods() {
        signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.product_layout);
        waitFor(() -> loaded(main, R.id.title_recycerview));
        assertEquals(List.of("圖書", "文具", "課程用品"), names(main, R.id.title_recycerview, R.id.tab_text));
        assertEquals(List.of("繪本", "教材"), names(main, R.id.message_recycerview, R.id.text));

        rows(main, R.id.title_recycerview).get(1).performClick();
        assertEquals(List.of("文具"), names(main, R.id.message_recycerview, R.id.text));
        rows(main, R.id.title_recycerview).get(2).performClick();
        assertEquals(List.of("瑜伽用品", "配件"), names(main, R.id.message_recycerview, R.id.text));

        rows(main, R.id.message_recycerview).get(1).performClick();
        Intent goods = nextStarted(main);
        assertEquals(GoodsView.class.getName(), goods.getComponent().getClassName());
        assertEquals("32", goods.getStringExtra("ID"));
        assertEquals("配件", goods.getStringExtra("NAME"));
    }

    @Test
    public void productsTabWithNoCategoriesStaysEmpty() {
        signIn(PHONE, PASSWORD);
        // The categories are cleared before MainActivity starts. The wait is for the adapter only,
        // because loaded() is never true for an empty list.
        server.seed().categories.clear();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.product_layout);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.title_recycerview)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.title_recycerview)).getAdapter().getItemCount());
    }

    /**
     * Category 11 lists two products. Tapping the first heart adds product 50 to the wishlist, and
     * its row opens product 50. Category 32 has no products, so the hint shows and the grid is
     * hidden.
     */
    @Test
    public void goodsGridListsCategoryProductsAndFlipsHeart() {
        signIn(PHONE, PASSWORD);
        GoodsView goods = startWith(GoodsView.class, "ID", "11", "NAME", "繪本");
        waitFor(() -> loaded(goods, R.id.recycler));
        assertEquals(List.of("繪本：小熊的一天", "繪本：月亮晚安"), names(goods, R.id.recycler));
        assertEquals("HK$88.00", ((TextView) rows(goods, R.id.recycler).get(1).findViewById(R.id.price_text)).getText().toString());
        assertFalse(heart(goods, R.id.recycler, 0));
        tapHeart(goods, R.id.recycler, 0);
        waitFor(() -> heart(goods, R.id.recycler, 0));
        assertTrue(server.wishlist("101").contains("50"));
        rows(goods, R.id.recycler).get(0).performClick();
        assertEquals(SITE + "product/product&product_id=50", startedUrl(goods, WebAcitvity.class));

        GoodsView empty = startWith(GoodsView.class, "ID", "32", "NAME", "配件");
        waitFor(() -> empty.findViewById(R.id.data_null_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());

        // The home list is loaded before the banner is tapped. In the sale page, product 51 is
        // still on the wishlist from the start, so its heart is on and a tap removes it.
        MainActivity main = start(MainActivity.class);
        waitFor(() -> loaded(main, R.id.new_recyclerView));
        SaleView sale = tapBanner(main, 0);
        assertEquals(BANNER1, sale.getIntent().getStringExtra("url"));
        waitFor(() -> loaded(sale, R.id.new_recyclerView));
        assertEquals("暑期優惠", ((TextView) sale.findViewById(R.id.title_text)).getText().toString());
        assertEquals(List.of("繪本：月亮晚安", "數學練習本", "運動水壺"), names(sale, R.id.new_recyclerView));
        assertTrue(heart(sale, R.id.new_recyclerView, 0));
        tapHeart(sale, R.id.new_recyclerView, 0);
        waitFor(() -> !heart(sale, R.id.new_recyclerView, 0));
        assertFalse(server.wishlist("101").contains("51"));
    }

    /**
     * Keeping the controller lets pause and resume reload the same MainActivity instance instead
     * of creating a new one.
     */
    @Test
    public void homeReloadKeepsChosenTabAndItsHeartFlips() {
        signIn(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> loaded(main, R.id.material_recyclerView));
        bar(main, 2).performClick();
        assertEquals(List.of("彩色筆套裝", "筆記本三件裝"), names(main, R.id.material_recyclerView));
        tapHeart(main, R.id.material_recyclerView, 1);
        waitFor(() -> heart(main, R.id.material_recyclerView, 1));
        assertTrue(server.wishlist("101").contains("55"));

        // The wishlist is changed behind the app's back. The reload on resume must clear the heart
        // while keeping tab 2 selected, with all three tabs still there.
        server.member(PHONE).wishlist.remove("55");
        controller.pause().resume();
        waitFor(() -> !heart(main, R.id.material_recyclerView, 1));
        assertTrue(bar(main, 2).isSelected() && !bar(main, 0).isSelected());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.bar_layout)).getChildCount());
        assertEquals(List.of("彩色筆套裝", "筆記本三件裝"), names(main, R.id.material_recyclerView));

        // Clearing materials 1 and 2 leaves one tab. The kept choice, index 2, no longer exists,
        // so the first tab is selected and its products are shown.
        server.seed().home.materials.subList(1, 3).clear();
        controller.pause().resume();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.bar_layout)).getChildCount() == 1);
        assertTrue(bar(main, 0).isSelected());
        assertEquals(List.of("繪本：小熊的一天", "繪本：月亮晚安"), names(main, R.id.material_recyclerView));
    }

    /**
     * With no stored user, hearts are off, and both a heart tap and the products tab start
     * LoginView. The guest banner 1 page finishes itself when its heart is tapped.
     */
    @Test
    public void guestAndExpiredMemberGetGuestDataAndHeartsAskForLogin() {
        MainActivity guest = start(MainActivity.class);
        waitFor(() -> loaded(guest, R.id.new_recyclerView));
        assertFalse(heart(guest, R.id.new_recyclerView, 0));
        tapHeart(guest, R.id.new_recyclerView, 0);
        assertEquals(LoginView.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());
        click(guest, R.id.product_layout);
        assertEquals(LoginView.class.getName(), nextStarted(guest).getComponent().getClassName());

        SaleView sale = tapBanner(guest, 1);
        assertEquals(BANNER2, sale.getIntent().getStringExtra("url"));
        waitFor(() -> loaded(sale, R.id.new_recyclerView));
        assertEquals("新書推介", ((TextView) sale.findViewById(R.id.title_text)).getText().toString());
        assertFalse(heart(sale, R.id.new_recyclerView, 0));
        tapHeart(sale, R.id.new_recyclerView, 0);
        assertEquals(LoginView.class.getName(), nextStarted(sale).getComponent().getClassName());
        assertTrue(sale.isFinishing());

        // Gson's fromJson(String) reads leniently, so unquoted keys and single quotes parse. The
        // token 'old' is one the server rejects.
        UserUtil.setUserBean(new Gson().fromJson("{customer_id:'101',token:'old',customer_group_id:'1'}", UserBean.class));
        MainActivity expired = start(MainActivity.class);
        waitFor(() -> loaded(expired, R.id.new_recyclerView));
        // With the rejected token, home still loads guest data, the stored user is cleared and an
        // expiry toast is shown.
        assertEquals("最新產品", homeTitle(expired));
        assertNull(UserUtil.getUserBean());
        assertTrue(ShadowToast.showedToast("登錄信息過期"));

        UserUtil.setUserBean(new Gson().fromJson("{customer_id:'101',token:'old',customer_group_id:'1'}", UserBean.class));
        // GoodsView with the same rejected token clears the user and finishes itself.
        GoodsView goods = startWith(GoodsView.class, "ID", "11", "NAME", "繪本");
        waitFor(goods::isFinishing);
        assertNull(UserUtil.getUserBean());
    }
}
