/*
 * Checks app start: MainActivity initialises push and opens on HomeFragment with the home tab
 * selected. The cart tab starts LoginView while signed out, and the login button with empty fields
 * shows the email_null toast. The back key on the main screen asks in a dialog before leaving, and
 * only its ok button finishes the activity.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalnoria.pcrpa.fragment.HomeFragment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsOnHomeAndSignedOutCartOpensLogin() {
        MainActivity main = start(MainActivity.class);
        // The test JPushInterface sets inited only in init, so this shows that MainActivity called
        // it.
        assertTrue(JPushInterface.inited);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.home_layout).isSelected());

        click(main, R.id.cart_layout);
        Intent login = nextStarted(main);
        assertEquals(LoginView.class.getName(), login.getComponent().getClassName());

        LoginView view = start(LoginView.class);
        click(view, R.id.login_btn);
        assertEquals(view.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity main = start(MainActivity.class);
        // Calls onKeyDown directly instead of dispatching the key, so only the activity's own
        // handling is tested.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出APP", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        // Showing the dialog alone must not finish the activity.
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.ok_text).performClick();
        assertTrue(main.isFinishing());
    }
}
