/*
 * Tests the signed-in member's class and reservation lists. Each test signs in, opens a list
 * screen and reads the pager page whose fragment has the wanted "status" argument. It cancels rows
 * through their confirmation dialog, then checks the rows, the toast and the records on the test
 * server. The helpers must run in order: page() settles the pager before tab() looks up the next
 * page's fragment. Rows are matched by their name text with its first three characters dropped.
 */
package com.dalnoria.pcrpa;

import static com.dalnoria.pcrpa.LessonTest.ok;
import static com.dalnoria.pcrpa.LessonTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.adapter.NewMyLessonAdapter;
import com.dalnoria.pcrpa.bean.NewLessonBean;
import com.dalnoria.pcrpa.fragment.MeFragment;
import com.dalnoria.pcrpa.ui.MyLessonView;
import com.dalnoria.pcrpa.ui.MyReserveView;
import com.dalnoria.pcrpa.ui.NewMyLessonView;
import com.dalnoria.pcrpa.ui.NewMyReserveView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyLessonTest extends AppTestBase {

    /**
     * Taps the Me tab entry with this id and checks that the started intent targets type. The
     * activity is then built from that same intent, so it gets the extras the Me tab put in. If no
     * MeFragment is attached, findFirst().get() throws.
     */
    private <T extends Activity> T fromMeTab(Class<T> type, int id) {
        signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.me_layout);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragment).findFirst().get()
                .getView().findViewById(id).performClick();
        Intent intent = nextStarted(main);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the tab sending this status, once it shows exactly these lesson names and its empty text just when there are none. */
    private static RecyclerView tab(FragmentActivity a, String status, String... names) {
        // A fragment with no view (not yet created, or dropped by the pager) is skipped, so only a
        // live page of this status matches.
        Predicate<Fragment> shown = x -> x.getView() != null && status.equals(x.getArguments().getString("status"));
        // The page may attach only after the pager settles, so this waits first; the lookup below
        // then finds it.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(shown));
        Fragment f = a.getSupportFragmentManager().getFragments().stream().filter(shown).findFirst().get();
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        View empty = f.getView().findViewById(R.id.data_null_text);
        // Both checks must hold at once: the names in this order, and the empty text visible
        // exactly when no names are given. For example, tab(view, "1") waits for an empty list
        // with data_null_text VISIBLE.
        waitFor(() -> List.of(names).equals(names(rv, R.id.class_num_text)) && (names.length == 0) == (empty.getVisibility() == View.VISIBLE));
        return rv;
    }

    /** Taps a tab and ends the pager's scroll as a drawn frame would: only then it drops far pages. */
    private static void page(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of time has passed, the first call moves ViewPager to the scroll's end.
        // The second finds the scroller finished and completes the scroll, which is when ViewPager
        // repopulates its pages.
        a.findViewById(R.id.viewPager).computeScroll();
        a.findViewById(R.id.viewPager).computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> names(RecyclerView rv, int id) {
        // Drops the first three characters of each row's text; a text shorter than three
        // characters throws StringIndexOutOfBoundsException.
        return rows(rv).stream().map(r -> text(r, id).substring(3)).collect(Collectors.toList());
    }

    private static void cancel(RecyclerView rv, String name) {
        // Only opens the confirmation dialog; the caller must accept it with ok for anything to be
        // sent.
        row(rv, R.id.class_num_text, name).findViewById(R.id.cancel_btn).performClick();
    }

    @Test
    public void myClasses() {
        NewMyLessonView view = fromMeTab(NewMyLessonView.class, R.id.lesson_layout);
        RecyclerView all = tab(view, "", "認識身體", "平衡練習", "呼吸與伸展", "跳躍訓練");
        // The all tab ("" status) still lists the cancelled lesson, with status 已取消 and no cancel
        // button.
        View cancelled = row(all, R.id.class_num_text, "跳躍訓練");
        assertEquals("已取消", text(cancelled, R.id.status_text));
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_btn).getVisibility());
        page(view, R.id.already_layout);
        tab(view, "2", "認識身體");
        page(view, R.id.not_layout);
        RecyclerView not = tab(view, "1", "平衡練習", "呼吸與伸展");

        // A cancel that goes through removes the row from status "1", shows the success toast and
        // marks lesson 301's bookings under "101" cancelled.
        cancel(not, "呼吸與伸展");
        ok(ShadowDialog.getLatestDialog());
        tab(view, "1", "平衡練習");
        assertEquals("成功取消課程", ShadowToast.getTextOfLatestToast());
        assertTrue(server.bookings("101").stream().filter(b -> b.lesson_id.equals("301")).allMatch(b -> b.cancelled));

        cancel(not, "平衡練習");
        // This second cancel gets a notice instead of a confirmation: a message starting with
        // new_cancel_dialog_hint and no cancel button.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice.getWindow().getDecorView(), R.id.message_text).startsWith(view.getString(R.string.new_cancel_dialog_hint)));
        assertEquals(View.GONE, notice.findViewById(R.id.cancel_text).getVisibility());
        // Pressing ok only closes the notice. Booking 302 stays active and the row stays in its
        // tab.
        ok(notice);
        assertFalse(notice.isShowing());
        assertTrue(server.bookings("101").stream().anyMatch(b -> b.lesson_id.equals("302") && !b.cancelled));
        tab(view, "1", "平衡練習");
        page(view, R.id.invalid_layout);
        // The status "9" tab now holds the lesson cancelled above together with the one that was
        // already cancelled.
        tab(view, "9", "呼吸與伸展", "跳躍訓練");
    }

    @Test
    public void myReservations() {
        NewMyReserveView view = fromMeTab(NewMyReserveView.class, R.id.appointment_layout);
        assertEquals("輪候中", text(row(tab(view, "", "Unit 6 Colours", "Unit 5 Animals"), R.id.class_num_text, "Unit 5 Animals"), R.id.status_text));
        // Status "1" has no reservations here, so only the empty text shows.
        tab(view, "1");
        page(view, R.id.already_layout);
        RecyclerView waiting = tab(view, "4", "Unit 6 Colours", "Unit 5 Animals");
        cancel(waiting, "Unit 5 Animals");
        ok(ShadowDialog.getLatestDialog());
        tab(view, "4", "Unit 6 Colours");
        assertEquals("成功取消預約", ShadowToast.getTextOfLatestToast());
        // Cancelling a waiting-list row sets that entry's status on the server to "9", rather than
        // removing it.
        assertTrue(server.waiting("101").stream().anyMatch(w -> w.lesson_id.equals("303") && w.status.equals("9")));
        page(view, R.id.invalid_layout);
        tab(view, "9", "Unit 5 Animals");
        page(view, R.id.all_layout);
        RecyclerView all = tab(view, "", "Unit 6 Colours", "Unit 5 Animals");
        // The all tab reloads its rows after the cancel, so the label is awaited rather than read
        // at once.
        waitFor(() -> "已失效".equals(text(row(all, R.id.class_num_text, "Unit 5 Animals"), R.id.status_text)));
    }

    @Test
    public void olderListsShowTheSameData() {
        signIn(PHONE, PASSWORD);
        RecyclerView lessons = start(MyLessonView.class).findViewById(R.id.recycler);
        // These older screens set their adapter only once the data has arrived, so a null adapter
        // means not loaded yet.
        waitFor(() -> lessons.getAdapter() != null);
        assertEquals(List.of("認識身體", "平衡練習", "呼吸與伸展", "跳躍訓練"), names(lessons, R.id.message_text));
        assertEquals(List.of("已上課", "未上課", "未上課", "已失效"), rows(lessons).stream().map(r -> text(r, R.id.status_text)).collect(Collectors.toList()));
        RecyclerView reserves = start(MyReserveView.class).findViewById(R.id.recycler);
        waitFor(() -> reserves.getAdapter() != null);
        assertEquals(List.of("Unit 6 Colours", "Unit 5 Animals"), names(reserves, R.id.message_text));
        assertEquals("預約中", text(rows(reserves).get(0), R.id.status_text));
    }

    @Test
    public void staleTokenSendsMyClassesToLogin() {
        signIn(PHONE, PASSWORD);
        // Logging in again on the server makes the token saved by signIn stale.
        server.login(PHONE, PASSWORD);
        NewMyLessonView view = start(NewMyLessonView.class);
        waitFor(view::isFinishing);
        assertEquals(LoginView.class.getName(), nextStarted(view).getComponent().getClassName());
        MyReserveView old = start(MyReserveView.class);
        waitFor(() -> "數據錯誤".equals(ShadowToast.getTextOfLatestToast()));
        // The older reservation screen stays open and shows only the error toast; it never sets an
        // adapter.
        assertNull(((RecyclerView) old.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void rowReusedAfterAnotherStatusLosesItsGrey() {
        signIn(PHONE, PASSWORD);
        // Gives the reservation list a row whose status is "6".
        server.waiting("101").get(0).status = "6";
        RecyclerView reserves = tab(start(NewMyReserveView.class), "", "Unit 6 Colours", "Unit 5 Animals");
        RecyclerView lessons = tab(start(NewMyLessonView.class), "", "認識身體", "平衡練習", "呼吸與伸展", "跳躍訓練");
        // The stand-in sends classes only as 1, 2 or 6, so the last one is given another status.
        List<NewLessonBean> data = ((NewMyLessonAdapter) lessons.getAdapter()).getData();
        // Gson copies the bean into JSON, so appointment_status can be changed by its JSON name
        // without a setter. A new bean then replaces the old one in the list that getData
        // returned.
        JsonObject other = new Gson().toJsonTree(data.get(3)).getAsJsonObject();
        other.addProperty("appointment_status", "9");
        data.set(3, new Gson().fromJson(other, NewLessonBean.class));
        // One holder of each list's own adapter shows the last row, then is reused for the first.
        for (RecyclerView rv : List.of(reserves, lessons)) {
            BaseRAdapter<?> a = (BaseRAdapter<?>) rv.getAdapter();
            // A holder made directly with view type 0 is bound to the last row, then rebound to
            // the first row. The check after this shows that binding the first row resets the
            // title and time colours to black_text, whatever the last row's status set.
            BaseRHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, a.getItemCount() - 1);
            a.bindViewHolder(h, 0);
            for (int id : new int[] {R.id.title_text, R.id.class_time_text})
                assertEquals(rv.getContext().getColor(R.color.black_text), ((TextView) h.itemView.findViewById(id)).getCurrentTextColor());
        }
    }
}
