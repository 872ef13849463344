/*
 * Tests WebAcitvity. The URL it loads is the "url" extra plus "&app=app", with customer_id and
 * token added for a signed-in member. Its WebViewClient handles shop links itself: home and
 * category links finish with result code UrlUtil.CODE and a tab index in "data". Cart, checkout
 * and account links open login or register screens for guests, and map to tabs for members. Other
 * site links load in the same WebView, and the back key walks its history before finishing. A last
 * test checks the push alias and tags set on launch, and where an opened notification leads.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.fragment.MeFragment;
import com.dalnoria.pcrpa.ui.NewsView;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.UrlUtil;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WebTest extends AppTestBase {
    /**
     * Prefix for the shop's route links; each test appends a route.
     */
    private static final String SHOP = "https://www.shop.example/index.php?route=";
    private static final String PAGE = "https://www.service.example/index.php?route=account/edit";

    /**
     * Runs the activity through setup, so onCreate has loaded the page and set the WebViewClient
     * before any check.
     */
    private static WebAcitvity web(Intent intent) {
        return Robolectric.buildActivity(WebAcitvity.class, intent).setup().get();
    }

    private static WebAcitvity open(String page) {
        return web(new Intent(RuntimeEnvironment.getApplication(), WebAcitvity.class).putExtra("url", page));
    }

    private static WebView view(WebAcitvity web) {
        return web.findViewById(R.id.main_web);
    }

    /** Opens a web page and follows a link on it; returns the page. */
    private static WebAcitvity follow(String page, String link, boolean handled) {
        WebAcitvity web = open(page);
        WebView v = view(web);
        // A true return means the activity handled the link itself instead of letting the WebView
        // load it.
        assertEquals(handled, shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, link));
        return web;
    }

    private static void assertTab(String link, int tab) {
        WebAcitvity web = follow(PAGE, link, true);
        assertTrue(link, web.isFinishing());
        // The "data" default of -1 makes a missing tab extra fail, since no expected tab is -1.
        assertEquals(link, UrlUtil.CODE, shadowOf(web).getResultCode());
        assertEquals(link, tab, shadowOf(web).getResultIntent().getIntExtra("data", -1));
    }

    private static void assertOpens(String link, Class<?> screen) {
        WebAcitvity web = follow(PAGE, link, true);
        assertTrue(link, web.isFinishing());
        assertEquals(link, screen.getName(), nextStarted(web).getComponent().getClassName());
    }

    @Test
    public void memberPageCarriesTokenAndItsAccountLinkShowsTheMeTab() {
        UserBean user = signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.me_layout);
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        waitFor(() -> ((TextView) me.getView().findViewById(R.id.name_text)).length() > 0);
        me.getView().findViewById(R.id.editor_img).performClick();
        // The edit icon starts the page for a result. Switching to home first lets the returned
        // result prove that it moves the selection back to Me.
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        click(main, R.id.home_layout);

        WebAcitvity web = web(page);
        WebView v = view(web);
        // customer_id and token come from the signed-in user; the guest test below gets only
        // "&app=app".
        assertEquals(PAGE + "&customer_id=101&token=" + user.getToken() + "&app=app", shadowOf(v).getLastLoadedUrl());
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, SHOP + "account/account"));
        assertTrue(web.isFinishing());
        // The result goes back to main by hand, and the looper is idled to run the tab switch it
        // posts.
        shadowOf(main).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.me_layout).isSelected());
        assertFalse(main.findViewById(R.id.home_layout).isSelected());
        assertTrue(me.isVisible());
    }

    @Test
    public void linkRoutingForGuestsAndMembers() {
        WebAcitvity guest = open(PAGE);
        WebView v = view(guest);
        assertEquals(PAGE + "&app=app", shadowOf(v).getLastLoadedUrl());
        String news = "https://www.service.example/index.php?route=information/news";
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, news));
        // A link into the service site's own pages is loaded in the same WebView, not handed to
        // another screen.
        assertEquals(news, shadowOf(v).getLastLoadedUrl());
        // With two history entries, the first back key goes back in the WebView. With one entry
        // left, the second back key finishes.
        shadowOf(v).pushEntryToHistory(PAGE);
        shadowOf(v).pushEntryToHistory(news);
        assertFalse(guest.isFinishing());
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view(guest)).getGoBackInvocations());
        assertFalse(guest.isFinishing());
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guest.isFinishing());

        assertTab(SHOP + "common/home", 0);
        // The bare shop root counts as home, giving tab 0 like common/home.
        assertTab("https://www.shop.example/", 0);
        assertTab(SHOP + "product/category&path=20", 1);
        for (String link : new String[]{"checkout/cart", "account/account", "checkout/checkout"}) assertOpens(SHOP + link, LoginView.class);
        assertOpens(SHOP + "account/register", RegisterView.class);
        assertOpens(SHOP + "account/login", LoginView.class);
        // The latest toast after these guest links is the sign-in prompt. reset clears it, so the
        // next check sees only what the forgotten-password page's login link raises, which is
        // none.
        assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(follow(SHOP + "account/forgotten", SHOP + "account/login", true).isFinishing());
        assertNull(ShadowToast.getLatestToast());

        signIn(PHONE, PASSWORD);
        // Once signed in, cart and checkout map to tab 2 and account to tab 4 instead of opening
        // login.
        assertTab(SHOP + "checkout/cart", 2);
        assertTab(SHOP + "checkout/checkout", 2);
        assertTab(SHOP + "account/account", 4);
    }

    @Test
    public void pushTagsTheMemberAndAnOpenedNotificationOpensMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // JPushInterface's static fields keep their values across tests, so they are cleared
        // before this test.
        JPushInterface.alias = null;
        JPushInterface.tags.clear();
        start(MainActivity.class);
        // A guest launch sets no alias.
        assertNull(JPushInterface.alias);
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // For a guest, an opened notification only brings up MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn(PHONE, PASSWORD);
        start(MainActivity.class);
        // After sign-in, the launch tags and aliases the device with the member id "101".
        assertEquals(Set.of("101"), JPushInterface.tags);
        assertEquals("101", JPushInterface.alias);
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // The same broadcast opens NewsView once a member is signed in.
        assertEquals(NewsView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
