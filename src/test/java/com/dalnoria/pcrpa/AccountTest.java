/*
 * Drives the me tab, the messages screen and the about screen against the test server, and checks
 * what each screen shows and which page each tap opens. Most tests first store a signed-in member
 * with signIn, then open MainActivity and switch to the me tab. The tab's rows only work once the
 * account reply has arrived, and meTab waits for that by polling the name text. Taps are checked
 * through the intents the activity records, which nextStarted reads, and web pages are identified
 * by the url extra of WebAcitvity.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.fragment.MeFragment;
import com.dalnoria.pcrpa.lyout.QRCodeView;
import com.dalnoria.pcrpa.ui.NewsView;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    /**
     * Prefix of every account page address the me tab opens; each expected url adds its route to
     * it.
     */
    private static final String SITE = "https://www.service.example/index.php?route=";

    /**
     * The activity that meTab opened most recently; opened reads the intents this activity
     * started.
     */
    private MainActivity main;

    /** Opens the me tab of a signed-in member and waits for the account data. */
    private View meTab() {
        main = start(MainActivity.class);
        click(main, R.id.me_layout);
        // Finds the me fragment by type among the fragments the activity holds, so the call throws
        // if the tap did not add that fragment.
        View me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        // The name text being filled marks that the account reply has been shown.
        waitFor(() -> text(me, R.id.name_text).length() > 0);
        return me;
    }

    private String opened(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the queued click work so that any activity start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started intent removes it, so each call to opened sees only the start
        // caused by its own tap.
        Intent next = nextStarted(main);
        assertEquals(WebAcitvity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void meTabShowsAccountOpensItsPagesQrCodeAndSignsOut() {
        // The returned user is kept so that the token can be checked after sign-out.
        UserBean user = signIn(PHONE, PASSWORD);
        View me = meTab();
        assertEquals("陳小明", text(me, R.id.name_text));
        assertEquals("電話：91234567", text(me, R.id.phone_text));
        assertEquals("會員編號：M000101", text(me, R.id.number_text));
        assertEquals("有效日期：2030-12-31", text(me, R.id.date_text));

        // Each row opens WebAcitvity with its own account route appended to SITE.
        assertEquals(SITE + "account/order", opened(me, R.id.history_order_text));
        assertEquals(SITE + "account/reward", opened(me, R.id.points_text));
        assertEquals(SITE + "account/voucher", opened(me, R.id.exchange_text));
        assertEquals(SITE + "account/newsletter", opened(me, R.id.subscribe_text));
        assertEquals(SITE + "account/edit", opened(me, R.id.editor_img));
        assertEquals(SITE + "account/password", opened(me, R.id.update_pwd_layout));
        assertEquals(SITE + "account/address", opened(me, R.id.update_adress_layout));
        assertEquals(SITE + "account/wishlist", opened(me, R.id.my_like_layout));

        me.findViewById(R.id.qrcode_img).performClick();
        // The QR code tap shows a QRCodeView dialog holding the member number and a QR image.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QRCodeView);
        assertEquals("M000101", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code_text)).getText().toString());
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_img);
        waitFor(() -> qr.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the TransitionDrawable is the image being faded in; its expected width is
        // 200.
        assertEquals(200, ((TransitionDrawable) qr.getDrawable()).getDrawable(1).getIntrinsicWidth());

        me.findViewById(R.id.out_login_text).performClick();
        // Sign-out must finish the main activity, make the member's token invalid on the server
        // and open LoginView.
        waitFor(main::isFinishing);
        assertFalse(server.tokenValid("101", user.getToken()));
        assertEquals(LoginView.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** The server is held busy, so the account reply comes only after the taps and the exit. */
    @Test
    public void tapsBeforeTheAccountArrivesAndExitWhileItLoadsDoNothing() throws Exception {
        signIn(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // While this block holds the server's lock the account reply cannot be sent, so the taps
        // land before any data exists and the activity is destroyed with the request still open.
        synchronized (server) {
            click(main, R.id.me_layout);
            click(main, R.id.subscribe_text);
            click(main, R.id.editor_img);
            // Rows tapped before the data arrives must not start any activity.
            assertNull(nextStarted(main));
            controller.pause().stop().destroy();
        }
        // After the lock is released the late reply arrives. Sleeping and then idling delivers any
        // callback to the destroyed activity, and a throw there fails the test through the crash
        // check in AppTestBase.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fingerprintSwitchNeedsASavedLoginAndStoresItsState() {
        signIn(PHONE, PASSWORD);
        View me = meTab();
        SwitchCompat sw = me.findViewById(R.id.switch_btn);
        // With no saved login, turning the switch on makes it turn itself back off and show a
        // toast, and nothing is stored.
        sw.setChecked(true);
        assertFalse(sw.isChecked());
        assertEquals("首次使用指紋驗證功能需要重新登錄", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtil.getUserLogin());

        UserLogin login = new UserLogin();
        login.setUserName(PHONE);
        login.setPwd(PASSWORD);
        UserUtil.setUserLogin(login);
        // Once a saved login exists, turning the switch on stores login as true while keeping the
        // username, and the label changes; turning it off stores false.
        sw.setChecked(true);
        assertTrue(UserUtil.getUserLogin().getLogin());
        assertEquals(PHONE, UserUtil.getUserLogin().getUserName());
        assertEquals("關閉指紋登錄", text(me, R.id.switch_text));
        sw.setChecked(false);
        assertFalse(UserUtil.getUserLogin().getLogin());
        assertEquals("開啟指紋登錄", text(me, R.id.switch_text));

        sw.setChecked(true);
        // Opening the tab on a new main activity shows the switch checked, which shows that its
        // state is read back from storage.
        View again = meTab();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void messagesListTheMembersMessages() {
        signIn(PHONE, PASSWORD);
        meTab().findViewById(R.id.my_news_layout).performClick();
        // Only the intent is recorded and no activity is launched, so NewsView is started directly
        // below.
        assertEquals(NewsView.class.getName(), nextStarted(main).getComponent().getClassName());

        NewsView news = start(NewsView.class);
        RecyclerView list = news.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows; both messages
        // fit, so the child count equals the 2 messages.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("課堂提醒", text(first, R.id.tv_title));
        assertEquals("2024-06-01 10:00", text(first, R.id.tv_time));
        assertEquals("會員日全店九折，歡迎選購。", text(list.getChildAt(1), R.id.tv_content));
    }

    @Test
    public void aboutRowsOpenTheirPages() {
        AboutView about = start(AboutView.class);
        // Expected addresses in row order; the third is kept percent-encoded, exactly as the
        // intent carries it.
        String[] expected = {"https://www.association.example/index.php?route=information/information&information_id=43",
                "https://www.association.example/index.php?route=information/information&information_id=25",
                "https://www.association.example/TQUK%E8%AA%8D%E5%8F%AF%E4%B8%AD%E5%BF%83"};
        int[] rows = {R.id.shopping_method_layout, R.id.logistics_service_layout, R.id.news_center_layout};
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            Intent next = nextStarted(about);
            assertEquals(WebAcitvity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i], next.getStringExtra("url"));
        }
        click(about, R.id.partners_layout);
        // The partners row starts nothing.
        assertNull(nextStarted(about));
        click(about, R.id.back_view);
        // The back view finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
