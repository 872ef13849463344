package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dalnoria.pcrpa.fragment.HomeFragment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsOnHomeAndSignedOutCartOpensLogin() {
        MainActivity main = start(MainActivity.class);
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
}
