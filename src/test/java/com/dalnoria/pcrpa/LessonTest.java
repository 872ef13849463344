/*
 * Tests the lessons tab: the lesson list and its status icons, booking through a confirm dialog,
 * and joining the waiting list for a full lesson. It also covers the class, centre and date
 * filters, the call dialog shown to the second account instead of lessons, a rejected token, and
 * the 48-hour rule in TimeUtils.timeOut. Rows are found by name rather than index, and each list
 * is awaited until it shows exactly the expected names in order, because every filter change
 * reloads the list asynchronously.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalnoria.pcrpa.fragment.LessonFragment;
import com.dalnoria.pcrpa.lyout.NoTitleDialog;
import com.dalnoria.pcrpa.uitls.TimeUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LessonTest extends AppTestBase {
    /**
     * All seven lessons member 101 sees with no filter, in list order.
     */
    static final String[] ALL = {"Unit 6 Colours", "平衡練習", "呼吸與伸展", "跳躍訓練", "Unit 5 Animals", "基本翻滾", "Unit 7 Food"};

    /**
     * Matches the first row whose text contains the given text, not equals it, and gives null when
     * none matches.
     */
    static View row(RecyclerView rv, int id, String text) {
        return rows(rv).stream().filter(r -> text(r, id).contains(text)).findFirst().orElse(null);
    }

    /**
     * Idling the main looper lets work posted by the ok click run before the test goes on.
     */
    static void ok(Dialog dialog) {
        dialog.findViewById(R.id.ok_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * get() throws NoSuchElementException if the tab attached no LessonFragment.
     */
    private LessonFragment lessons(MainActivity main) {
        click(main, R.id.lesson_layout);
        return (LessonFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LessonFragment).findFirst().get();
    }

    /** Waits for the list to show exactly these lesson names, in order. */
    private static RecyclerView await(LessonFragment f, String... names) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler);
        List<String> want = List.of(names);
        // substring(3) drops the first three characters of lesson_text, so each row's text is
        // expected to carry a three-character prefix before the lesson name.
        waitFor(() -> want.equals(rows(rv).stream().map(r -> text(r, R.id.lesson_text).substring(3)).collect(Collectors.toList())));
        return rv;
    }

    private static int icon(View row) {
        // The mipmap resource the status drawable was created from, compared against R.mipmap
        // constants.
        return shadowOf(((ImageView) row.findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the popup behind the given view, taps the entry with that text, presses ok_text only
     * if this popup has one, and then requires the popup to be closed.
     */
    private static void pick(View parent, int id, String name) {
        parent.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler);
        row(list, R.id.item_text, name).performClick();
        if (popup.getContentView().findViewById(R.id.ok_text) != null) popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * The lesson 基本翻滾 starts at 3 people with the initiate icon. Booking it raises the count to 4,
     * shows the success icon and stores an uncancelled booking for lesson 305.
     */
    @Test
    public void bookAClass() {
        signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        RecyclerView rv = await(lessons(main), ALL);
        View row = row(rv, R.id.lesson_text, "基本翻滾");
        assertEquals("兒童體操班", text(row, R.id.title_text));
        assertEquals("3人", text(row, R.id.num_text));
        assertEquals(R.mipmap.status_initiate, icon(row));
        assertEquals(R.mipmap.status_success, icon(row(rv, R.id.lesson_text, "呼吸與伸展")));

        row.findViewById(R.id.status_img).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(() -> "預約成功".equals(ShadowToast.getTextOfLatestToast()));
        row = row(rv, R.id.lesson_text, "基本翻滾");
        assertEquals("4人", text(row, R.id.num_text));
        assertEquals(R.mipmap.status_success, icon(row));
        assertTrue(server.bookings("101").stream().anyMatch(b -> b.lesson_id.equals("305") && !b.cancelled));
    }

    /**
     * The second account gets no LessonFragment, only a NoTitleDialog with a phone number.
     */
    @Test
    public void staffMemberGetsCallDialogInsteadOfClasses() {
        signIn("98765432", "pass5678");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.lesson_layout);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LessonFragment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoTitleDialog && text(dialog.getWindow().getDecorView(), R.id.message_text).contains("5550 0100"));
        // CALL_PHONE is granted before ok, and ok then starts an ACTION_CALL intent for that
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ok(dialog);
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550 0100", call.getData().toString());
    }

    /**
     * The class filter leaves three English lessons and the centre filter leaves two. A date six
     * days ahead leaves only Unit 7 Food, and five days ahead leaves none, which shows text_null.
     */
    @Test
    public void filtersNarrowTheList() {
        signIn(PHONE, PASSWORD);
        LessonFragment f = lessons(start(MainActivity.class));
        View v = f.getView();
        await(f, ALL);
        pick(v, R.id.lesson_layout, "幼兒英語班");
        assertEquals("幼兒英語班", text(v, R.id.lesson_text));
        await(f, "Unit 6 Colours", "Unit 5 Animals", "Unit 7 Food");
        pick(v, R.id.address_layout, "旺角中心");
        assertEquals("旺角中心", text(v, R.id.address_text));
        await(f, "Unit 5 Animals", "Unit 7 Food");

        v.findViewById(R.id.date_img).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(6);
        date.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(f, "Unit 7 Food");
        day = day.minusDays(1);
        date.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The same date dialog is shown again and reused for each later pick.
        date.show();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> v.findViewById(R.id.text_null).getVisibility() == View.VISIBLE);
        date.show();
        // The negative button clears the date filter, giving back the two lessons of class and
        // centre.
        date.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(f, "Unit 5 Animals", "Unit 7 Food");
        // 全部 drops the class filter while the centre filter still holds, so four of ALL remain, in
        // their ALL order.
        pick(v, R.id.lesson_layout, "全部");
        await(f, "呼吸與伸展", "Unit 5 Animals", "基本翻滾", "Unit 7 Food");
    }

    /**
     * Before the list loads, the first waiting-list entry's status is set to "9". The full lesson
     * Unit 5 Animals then shows the end icon, and confirming on it joins the waiting list for 303
     * with status "4" without booking it.
     */
    @Test
    public void fullLessonStaleTokenAndTheFortyEightHourRule() {
        signIn(PHONE, PASSWORD);
        server.waiting("101").get(0).status = "9";
        MainActivity main = start(MainActivity.class);
        RecyclerView rv = await(lessons(main), ALL);
        View full = row(rv, R.id.lesson_text, "Unit 5 Animals");
        assertEquals(R.mipmap.status_end, icon(full));
        assertEquals(R.mipmap.status_queue, icon(row(rv, R.id.lesson_text, "Unit 6 Colours")));
        full.findViewById(R.id.status_img).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(() -> icon(row(rv, R.id.lesson_text, "Unit 5 Animals")) == R.mipmap.status_queue);
        assertTrue(server.waiting("101").stream().anyMatch(w -> w.lesson_id.equals("303") && w.status.equals("4")));
        assertTrue(server.bookings("101").stream().noneMatch(b -> b.lesson_id.equals("303")));

        // A second server-side login leaves the app's token rejected, so the booking attempt
        // finishes MainActivity, starts LoginView and books nothing for 308.
        server.login(PHONE, PASSWORD);
        row(rv, R.id.lesson_text, "Unit 7 Food").findViewById(R.id.status_img).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(main::isFinishing);
        assertEquals(LoginView.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(server.bookings("101").stream().noneMatch(b -> b.lesson_id.equals("308")));

        // The start time before " ~ " has minute precision. 48 h + 1 min ahead counts as outside
        // the window, while 47 h 58 min ahead leaves a margin for seconds the format drops. A
        // start 30 days ahead is true, a past start and unparsable text are false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis(), hour = 3600000;
        assertTrue(TimeUtils.timeOut(df.format(new Date(now + 48 * hour + 60000)) + " ~ 12:00"));
        assertFalse(TimeUtils.timeOut(df.format(new Date(now + 47 * hour + 58 * 60000)) + " ~ 12:00"));
        assertTrue(TimeUtils.timeOut(df.format(new Date(now + 30 * 24 * hour)) + " ~ 12:00"));
        assertFalse(TimeUtils.timeOut(df.format(new Date(now - hour)) + " ~ 12:00"));
        assertFalse(TimeUtils.timeOut("not a date ~ 12:00"));
    }
}
