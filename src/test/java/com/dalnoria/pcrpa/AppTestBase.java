package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiStubServer;

/** Starts a fresh stand-in API server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "91234567";
    protected static final String PASSWORD = "pass1234";
    private static int port;
    protected ApiStubServer server;
    private final List<Throwable> crashes = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    /**
     * A callback that throws on the main thread reaches the thread's handler, as a crash does on
     * a device; each one fails the test.
     */
    @Before
    public void recordCrashes() {
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void failOnCrash() {
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);
    }

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start(port);
        port = server.getPort();
        System.setProperty("pcrpa.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs the member in on the server and stores the reply as the app does after login. */
    protected UserBean signIn(String phone, String password) {
        String token = server.login(phone, password);
        UserBean user = new Gson().fromJson("{customer_id:'" + server.member(phone).customer_id
                + "',token:'" + token + "',customer_group_id:'" + server.member(phone).customer_group_id + "'}", UserBean.class);
        UserUtil.setUserBean(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out tall enough for every row and returns the rows in adapter order. */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.getItemAnimator().endAnimations();
        View[] rows = new View[rv.getAdapter().getItemCount()];
        for (int i = 0; i < rv.getChildCount(); i++) {
            int p = rv.getChildAdapterPosition(rv.getChildAt(i));
            if (p >= 0) rows[p] = rv.getChildAt(i);
        }
        return List.of(rows);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
