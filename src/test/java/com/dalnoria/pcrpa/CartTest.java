/*
 * Drives the cart tab of MainActivity against the stub server under Robolectric. Each test signs
 * in, opens the cart, changes quantities with the plus and minus buttons, typed text or a long
 * press, and then checks row text, the running total and what the server stored. openCart finds
 * the ShoppingCarFragment's view once and keeps it in the cart field, which every later helper
 * reads, so it must run first in each test. A save is triggered by tapping the title and checkout
 * by tapping total_; the tests wait for the save toast or the started intent before they check the
 * server.
 */
package com.dalnoria.pcrpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.fragment.ShoppingCarFragment;
import com.dalnoria.pcrpa.lyout.MyDialog;
import com.dalnoria.pcrpa.ui.WebAcitvity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Seed.CartLine;

public class CartTest extends AppTestBase {
    private MainActivity main;
    /**
     * Root view of the cart fragment, set by openCart; it stays unset until then.
     */
    private View cart;

    /**
     * Waits until the total text is non-empty, which these tests take as the sign that the cart
     * lines have arrived and been drawn.
     */
    private void openCart(String phone, String password) {
        signIn(phone, password);
        main = start(MainActivity.class);
        click(main, R.id.cart_layout);
        // If several ShoppingCarFragment instances are attached, the last one in the manager's
        // list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShoppingCarFragment) cart = f.getView();
        waitFor(() -> text(cart, R.id.total_text).length() > 0);
    }

    /**
     * Looks the rows up again on every call, so after a delete index 0 already means the line that
     * moved up.
     */
    private List<View> rows() {
        return rows(cart.findViewById(R.id.register));
    }

    private View row(int i) {
        return rows().get(i);
    }

    private void tap(int row, int id) {
        row(row).findViewById(id).performClick();
    }

    /**
     * Replaces the whole text of num_edit; the next lines assert right away, so the row's clamping
     * to the minimum or to the stock level is expected to happen synchronously on the text change.
     */
    private void type(int row, String s) {
        ((TextView) row(row).findViewById(R.id.num_edit)).setText(s);
    }

    /**
     * Reads the dialog Robolectric saw shown last and asserts it is still showing, so a dialog
     * left over from an earlier step that was dismissed fails here rather than being answered
     * twice.
     */
    private static void confirm(String title, String message, boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.title_text));
        assertEquals(message, text(d.getWindow().getDecorView(), R.id.message_text));
        d.findViewById(yes ? R.id.yes_text : R.id.cancel_text).performClick();
    }

    private String total() {
        return text(cart, R.id.total_text);
    }

    /**
     * Quantities of customer 101's cart lines, in the server's order, which matches the row order
     * the tests assert against.
     */
    private List<Integer> serverQuantities() {
        List<Integer> q = new ArrayList<>();
        for (CartLine c : server.cart("101")) q.add(c.quantity);
        return q;
    }

    /**
     * Unit prices follow from the totals: row 0 is 2 × 260 = 520, row 1 is 1 × 68 and row 2 is 5 ×
     * 45 = 225, giving 520 + 68 + 225 = 813.
     */
    @Test
    public void cartTabListsLinesAndTotal() {
        openCart(PHONE, PASSWORD);
        assertEquals(3, rows().size());
        View first = row(0);
        assertEquals("英語教材 第一冊", text(first, R.id.title_text));
        assertEquals("規格：版本:繁體", text(first, R.id.option_text));
        assertEquals("型號：TX-052", text(first, R.id.model_text));
        assertEquals("2", text(first, R.id.num_edit));
        assertEquals("HK$520.0", text(first, R.id.price_text));
        // Row 1 has no option value, so only the label prefix is left.
        assertEquals("規格：", text(row(1), R.id.option_text));
        assertEquals("HK$813.0", total());
        assertEquals(View.GONE, cart.findViewById(R.id.null_car).getVisibility());
    }

    /**
     * A member whose cart is empty gets no rows, sees the null_car text and a zero total.
     */
    @Test
    public void emptyCartShowsEmptyText() {
        openCart("98765432", "pass5678");
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.null_car).getVisibility());
        assertEquals("HK$0.0", total());
    }

    /**
     * Plus on row 1 gives 2 × 68 = 136 and a total of 813 + 68 = 881. Typing 2 into row 2, which
     * has a minimum of 5, is reset to 5 with a toast. Typing 7 gives 7 × 45 = 315 and a total of
     * 520 + 68 + 315 = 903, and empty text falls back to 5.
     */
    @Test
    public void plusMinusAndTypedQuantityFollowTheMinimum() {
        openCart(PHONE, PASSWORD);
        tap(1, R.id.add_btn);
        assertEquals("2", text(row(1), R.id.num_edit));
        assertEquals("HK$136.0", text(row(1), R.id.price_text));
        assertEquals("HK$881.0", total());
        tap(1, R.id.reduce_btn);
        assertEquals("1", text(row(1), R.id.num_edit));
        assertEquals("HK$813.0", total());

        type(2, "2");
        assertEquals("5", text(row(2), R.id.num_edit));
        assertEquals("此物品最小訂單量為5", ShadowToast.getTextOfLatestToast());
        type(2, "7");
        assertEquals("HK$315.0", text(row(2), R.id.price_text));
        assertEquals("HK$903.0", total());
        type(2, "");
        assertEquals("5", text(row(2), R.id.num_edit));
        assertEquals("HK$813.0", total());

        // Minus at row 1's minimum of 1 asks before deleting. Confirming drops 68 (813 − 68 =
        // 745), and the line that was row 2 moves up to index 1.
        tap(1, R.id.reduce_btn);
        confirm("是否刪除該項物品", "此物品最小訂單量為1", true);
        assertEquals(2, rows().size());
        assertEquals("數學練習本", text(row(1), R.id.title_text));
        assertEquals("HK$745.0", total());
    }

    /**
     * After row 0 is deleted, typing 8 into the new row 1 must reach the 45 line (8 × 45 = 360),
     * not the deleted one. Row 0 (the 68 line) goes up to 2 and is then typed to 25 (25 × 68 =
     * 1,700). The total is 2,060 and the saved quantities are [25, 8].
     */
    @Test
    public void quantityTypedAfterDeleteLandsOnItsLine() {
        openCart(PHONE, PASSWORD);
        tap(0, R.id.reduce_btn);
        confirm("是否刪除該項物品", "此物品最小訂單量為2", true);
        type(1, "8");
        assertEquals("HK$360.0", text(row(1), R.id.price_text));
        tap(0, R.id.add_btn);
        type(0, "25");
        assertEquals("25", text(row(0), R.id.num_edit));
        assertEquals("HK$1,700.0", text(row(0), R.id.price_text));
        assertEquals("HK$2,060.0", total());
        // Tapping the title text saves the cart; the success toast marks the end of the request.
        cart.findViewById(R.id.title_text).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(25, 8), serverQuantities());
    }

    /**
     * Cancelling the long-press dialog keeps all three lines. Confirming removes the 520 line,
     * leaving 813 − 520 = 293, and a save then leaves two lines on the server.
     */
    @Test
    public void longPressAsksThenDeletesLine() {
        openCart(PHONE, PASSWORD);
        row(0).performLongClick();
        confirm("提示", "是否刪除該項物品", false);
        assertEquals(3, rows().size());
        row(0).performLongClick();
        confirm("提示", "是否刪除該項物品", true);
        assertEquals(2, rows().size());
        assertEquals("彩色筆套裝", text(row(0), R.id.title_text));
        assertEquals("HK$293.0", total());
        cart.findViewById(R.id.title_text).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.cart("101").size());
    }

    /**
     * Row 0 goes from 2 to 3 and row 2 is typed from 5 to 8, while row 1 stays at 1, so the saved
     * list is [3, 1, 8].
     */
    @Test
    public void saveSendsQuantitiesToServer() {
        openCart(PHONE, PASSWORD);
        tap(0, R.id.add_btn);
        type(2, "8");
        cart.findViewById(R.id.title_text).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(3, 1, 8), serverQuantities());
    }

    /**
     * Checkout first stores the changed quantities (row 1 raised to 2) and then opens the checkout
     * page in WebAcitvity.
     */
    @Test
    public void checkoutSendsQuantitiesAndOpensCheckoutPage() {
        openCart(PHONE, PASSWORD);
        tap(1, R.id.add_btn);
        cart.findViewById(R.id.total_).performClick();
        Intent[] web = new Intent[1];
        // A one-slot array lets the lambda keep the intent it took from the queue, because a
        // lambda cannot assign a local variable.
        waitFor(() -> (web[0] = nextStarted(main)) != null);
        assertEquals(WebAcitvity.class.getName(), web[0].getComponent().getClassName());
        assertEquals("https://www.shop-portal.example/index.php?route=checkout/checkout", web[0].getStringExtra("url"));
        assertEquals(List.of(2, 2, 5), serverQuantities());
    }

    /**
     * Waiting for the news adapter lets the home requests finish with the first token. A second
     * server-side login then leaves the app holding a token that the cart request answers with
     * token_error, which finishes MainActivity and starts LoginView.
     */
    @Test
    public void staleTokenOpensLogin() {
        signIn(PHONE, PASSWORD);
        main = start(MainActivity.class);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_news)).getAdapter() != null);
        server.login(PHONE, PASSWORD);
        click(main, R.id.cart_layout);
        waitFor(() -> main.isFinishing());
        assertEquals(main.getString(R.string.token_error), ShadowToast.getTextOfLatestToast());
        Intent login = nextStarted(main);
        assertEquals(LoginView.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Row 0 has a stock of 20. Typing 25 clamps to 20 with a toast, giving 20 × 260 = 5,200 and a
     * total of 5,200 + 68 + 225 = 5,493.
     */
    @Test
    public void quantityStaysWithinInventory() {
        openCart(PHONE, PASSWORD);
        type(0, "25");
        assertEquals("20", text(row(0), R.id.num_edit));
        assertEquals("此物品現庫存量為20", ShadowToast.getTextOfLatestToast());
        assertEquals("HK$5,200.0", text(row(0), R.id.price_text));
        assertEquals("HK$5,493.0", total());
        // The toast is cleared so the next assertion proves that plus at the stock limit shows the
        // toast again.
        ShadowToast.reset();
        tap(0, R.id.add_btn);
        assertEquals("20", text(row(0), R.id.num_edit));
        assertEquals("此物品現庫存量為20", ShadowToast.getTextOfLatestToast());
        type(0, "19");
        tap(0, R.id.add_btn);
        assertEquals("20", text(row(0), R.id.num_edit));
        // From 3, minus reaches the minimum of 2 with no dialog. Only the next minus asks, and
        // cancelling keeps 2 × 260 = 520, so the total is back to 813.
        type(0, "3");
        tap(0, R.id.reduce_btn);
        assertEquals("2", text(row(0), R.id.num_edit));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog);
        tap(0, R.id.reduce_btn);
        confirm("是否刪除該項物品", "此物品最小訂單量為2", false);
        assertEquals("2", text(row(0), R.id.num_edit));
        assertEquals("HK$813.0", total());
    }
}
