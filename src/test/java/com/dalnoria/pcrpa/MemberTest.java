/*
 * Covers phone and password sign-in, registration, and fingerprint sign-in on LoginView and
 * RegisterView against the stub server. It checks toasts, started activities, the UserBean and
 * UserLogin stored through UserUtil, and the server's member and token records. Sign-in completes
 * asynchronously, so results are awaited before they are asserted. One test swaps the stub server
 * for a socket that accepts connections but never answers.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.lyout.FingerprintDialog;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.UserUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

public class MemberTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * peekNextStartedActivity only looks and leaves the intent queued, so nextStarted can still
     * take it and check where it goes.
     */
    private static void assertStarted(Activity a, Class<?> type) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(type.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * A wrong password gives login_error and leaves no user and no started activity. The right one
     * stores a UserBean for 101 whose token the server accepts, together with the phone and
     * password used.
     */
    @Test
    public void signInWithPhoneAndPassword() {
        LoginView login = start(LoginView.class);
        click(login, R.id.forget_pwd_text);
        Intent web = nextStarted(login);
        assertEquals(WebAcitvity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("account/forgotten"));
        click(login, R.id.register_tv);
        assertEquals(RegisterView.class.getName(), nextStarted(login).getComponent().getClassName());

        type(login, R.id.user_name_et, PHONE);
        type(login, R.id.password_et, "wrong");
        click(login, R.id.login_btn);
        waitFor(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserUtil.getUserBean());
        assertNull(nextStarted(login));

        type(login, R.id.password_et, PASSWORD);
        click(login, R.id.login_btn);
        assertStarted(login, MainActivity.class);
        UserBean user = UserUtil.getUserBean();
        assertEquals("101", user.getCustomer_id());
        assertTrue(server.tokenValid("101", user.getToken()));
        assertEquals(PHONE, UserUtil.getUserLogin().getUserName());
        assertEquals(PASSWORD, UserUtil.getUserLogin().getPwd());
    }

    @Test
    public void signInToStalledServerFailsWithinSeconds() throws Exception {
        int port = server.getPort();
        server.stop();
        try (ServerSocket stalled = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"))) {
            LoginView login = start(LoginView.class);
            type(login, R.id.user_name_et, PHONE);
            type(login, R.id.password_et, PASSWORD);
            click(login, R.id.login_btn);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNull(UserUtil.getUserBean());
        }
    }

    /**
     * The first checks run before any request: a blank confirmation gives email_null, and a
     * mismatched one gives password_error with no member created. An existing phone is refused
     * with phone_error and keeps that member's password. A new phone creates the member and signs
     * in as it.
     */
    @Test
    public void registerChecksFieldsThenSignsInAsNewPhone() {
        RegisterView reg = start(RegisterView.class);
        type(reg, R.id.user_name_et, "Ann");
        type(reg, R.id.mail_et, "ann@mail.example");
        type(reg, R.id.phone_et, "95550000");
        type(reg, R.id.password_et, "secret1");
        // Whitespace alone counts as empty.
        type(reg, R.id.sr_et, "  ");
        click(reg, R.id.register_btn);
        assertEquals(reg.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.sr_et, "secret2");
        click(reg, R.id.register_btn);
        assertEquals(reg.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.member("95550000"));

        type(reg, R.id.phone_et, PHONE);
        type(reg, R.id.sr_et, "secret1");
        click(reg, R.id.register_btn);
        waitFor(() -> reg.getString(R.string.phone_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, server.member(PHONE).password);

        type(reg, R.id.phone_et, "95550000");
        click(reg, R.id.register_btn);
        assertStarted(reg, MainActivity.class);
        assertEquals("ann@mail.example", server.member("95550000").email);
        assertEquals(server.member("95550000").customer_id, UserUtil.getUserBean().getCustomer_id());
        assertTrue(server.tokenValid(UserUtil.getUserBean().getCustomer_id(), UserUtil.getUserBean().getToken()));
        assertEquals("95550000", UserUtil.getUserLogin().getUserName());
    }

    /**
     * Fingerprint sign-in needs the feature, detected hardware, one enrolled finger, a secure
     * keyguard, the permission and a stored login marked as logged in; all of these are set up
     * before LoginView starts.
     */
    @Test
    public void recognisedFingerSignsInWithStoredLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        UserLogin stored = new UserLogin();
        stored.setUserName(PHONE);
        stored.setPwd(PASSWORD);
        stored.setLogin(true);
        UserUtil.setUserLogin(stored);

        LoginView login = start(LoginView.class);
        // The loop advances the main looper 100 ms at a time, so delayed posts that open the
        // dialog get to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof FingerprintDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(PHONE, ((TextView) dialog.findViewById(R.id.name_text)).getText().toString());
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.user_name_et)).getText().toString());

        dialog.findViewById(R.id.cancel_text).performClick();
        assertThrows(IllegalStateException.class, finger::authenticationSucceeds); // the scan ended with the dialog
        // A fresh dialog opens from fingerprint_img and starts a new scan, and that scan's success
        // signs in with the stored phone and password.
        click(login, R.id.fingerprint_img);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        finger.authenticationSucceeds();
        assertStarted(login, MainActivity.class);
        assertEquals("101", UserUtil.getUserBean().getCustomer_id());
        assertTrue(server.tokenValid("101", UserUtil.getUserBean().getToken()));
        assertTrue(UserUtil.getUserLogin().getLogin());
    }
}
