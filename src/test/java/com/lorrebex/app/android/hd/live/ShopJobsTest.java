/*
 * Tests the course shop, the order sheet and its coupon choice, paying, the parent-pay QR codes,
 * the order list and the order detail against the shared server. setUp takes a snapshot of the
 * seed account's balance and hours, the bill and record counts and the coupons' used flags under
 * the state's lock. tearDown ends every main activity the test opened and restores that snapshot,
 * so each test starts from the same data. Helpers find views by id and shown text by walking the
 * view tree, and find dialogs by tag by walking each fragment manager and its children. Waits use
 * AppHarness.waitFor or idle, which also sleeps so network answers can arrive.
 */
package com.lorrebex.app.android.hd.live;

import static com.lorrebex.app.android.hd.live.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.fragment.mine.myorder.MyOrderListFragment;
import com.lorrebex.stub.server.State;
import com.lorrebex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The course shop, buying a package (self and parent pay), my orders, order detail and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ShopJobsTest {
    /**
     * The shared server, taken in setUp and used again in tearDown to restore the state.
     */
    private StubServer server;
    private Activity main;
    /**
     * Every main activity openShop opened, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<Activity> mains = new ArrayList<>();
    // what buying changes on the seed account, put back after each test
    private long balance;
    /**
     * The hours balance before the test, restored in tearDown.
     */
    private double hours;
    /**
     * List sizes before the test: tearDown removes whatever was appended past them.
     */
    private int bills, records;
    /**
     * The used flag of each coupon by position; tearDown restores them by the same positions.
     */
    private final List<Boolean> couponsUsed = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppHarness.server();
        State st = server.state();
        // Read under the state's lock, the monitor the tests hold when they touch the server
        // state.
        synchronized (st) {
            State.Account a = st.account("13800000000");
            balance = a.balance_cents;
            hours = a.hours_balance;
            bills = st.bills.size();
            records = st.records.size();
            for (State.Coupon c : st.coupons) couponsUsed.add(c.used);
        }
    }

    @After
    public void tearDown() {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : mains) { // as when the app closes: leave EventBus, release the single-instance pages
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
            in.callActivityOnDestroy(a);
        }
        State st = server.state();
        synchronized (st) {
            State.Account a = st.account("13800000000");
            a.balance_cents = balance;
            a.hours_balance = hours;
            // Clears only what the test appended: with 3 bills before and 2 created, indices 3 and
            // 4 go.
            st.bills.subList(bills, st.bills.size()).clear();
            st.records.subList(records, st.records.size()).clear();
            for (int i = 0; i < couponsUsed.size(); i++) st.coupons.get(i).used = couponsUsed.get(i);
        }
    }

    // ---- the shop ----

    @Test
    public void shopListsTheServersPackagesByGradeAndThePopupChangesTheGrade() {
        openShop("13800000000");
        View shop = main.findViewById(R.id.outView);
        // The stored grade of the seed account picks the first list shown.
        assertEquals("高三", text(main.findViewById(R.id.ll_title), R.id.tv_grade));
        assertEquals(set("高三数学", "高三英语"), texts(shop, R.id.rv_item_course_mall_type));
        View sprint = item("高三数学冲刺包");
        assertEquals("¥5400", text(sprint, R.id.course_mall_price));
        assertEquals("¥7200", text(sprint, R.id.course_mall_original_price));
        assertEquals("【48课时】", text(sprint, R.id.course_mall_num));
        // The discount is the price over the original price: 5400 / 7200 = 0.75, shown as 7.5 with
        // a line break before the unit.
        assertEquals("7.5\n折", text(sprint, R.id.course_mall_discount));

        PopupWindow popup = pickGrade("高二"); // no packages: the empty view, and the title stays to pick again
        waitFor("the empty view", () -> main.findViewById(R.id.tv_empty_tip) != null
                && main.findViewById(R.id.tv_empty_tip).isShown());
        assertTrue(main.findViewById(R.id.ll_title).isShown());
        assertEquals("高二", text(main.findViewById(R.id.ll_title), R.id.tv_grade));
        popup = pickGrade("初三");
        // Both conditions are needed: the new grade's types are shown and the list replaces the
        // empty view.
        waitFor("the grade 9 packages", () -> texts(shop, R.id.rv_item_course_mall_type).equals(set("初三数学", "初三物理"))
                && shop.findViewById(R.id.srl).isShown());
        assertFalse(popup.isShowing());
        assertEquals("初三", text(main.findViewById(R.id.ll_title), R.id.tv_grade));
        // Checks that a refresh that fails still ends the pull-to-refresh spinner.
        AppHarness.failedRefreshEndsItsSpinner(shop.findViewById(R.id.srl));
    }

    private PopupWindow pickGrade(String grade) {
        main.findViewById(R.id.ll_title).performClick();
        // The grade picker is a popup window, read back as the latest one the shadow application
        // saw.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grades = popup.getContentView().findViewById(R.id.rv_selector_grade);
        // The grid is filled asynchronously; it is ready once all 9 grade cells are laid out.
        waitFor("the grade grid", () -> grades.getChildCount() == 9);
        find(grades, R.id.tv_grade, grade).performClick();
        return popup;
    }

    // ---- the order sheet ----

    @Test
    public void orderSheetPrePicksTheBiggestCutAndTheCouponDialogPicksAnother() {
        openShop("13800000000");
        item("高三数学冲刺包").performClick();
        View sheet = dialogView("CourseMallDetailDialog");
        assertEquals("高三数学冲刺包", text(sheet, R.id.course_mall_title));
        // Of the coupons that fit 5400, the 500 cut is pre-picked over the 100 one: 5400 - 500 =
        // 4900.
        assertEquals("优惠折扣(满5000减500)", text(sheet, R.id.tv_coupon));
        assertEquals("¥500", text(sheet, R.id.tv_coupon_price));
        assertEquals("¥5400", text(sheet, R.id.tv_all_price_pay_dialog));
        assertEquals("¥4900", text(sheet, R.id.tv_now_price_pay_dialog));

        sheet.findViewById(R.id.ll_coupon).performClick();
        RecyclerView coupons = dialogView("CouponDialog").findViewById(R.id.rv_selector_coupon);
        waitFor("the coupons", () -> coupons.getChildCount() == 2); // the expired one is not offered
        assertTrue(((CheckBox) row(coupons, "满5000减500").findViewById(R.id.coupon_cb)).isChecked());
        row(coupons, "新人立减券").performClick();
        waitFor("the coupon dialog to close", () -> dialog("CouponDialog") == null);
        assertEquals("优惠折扣(新人立减券)", text(sheet, R.id.tv_coupon));
        assertEquals("¥100", text(sheet, R.id.tv_coupon_price));
        // After switching to the new-user coupon: 5400 - 100 = 5300.
        assertEquals("¥5300", text(sheet, R.id.tv_now_price_pay_dialog));
    }

    @Test
    public void couponBelowItsThresholdIsNeitherPrePickedNorSelectable() {
        openShop("13800000000");
        item("高三数学提分包").performClick(); // 2880: the 500 cut needs 5000
        View sheet = dialogView("CourseMallDetailDialog");
        assertEquals("优惠折扣(新人立减券)", text(sheet, R.id.tv_coupon));
        // Only the new-user coupon fits 2880, so it is pre-picked: 2880 - 100 = 2780.
        assertEquals("¥2780", text(sheet, R.id.tv_now_price_pay_dialog));

        sheet.findViewById(R.id.ll_coupon).performClick();
        RecyclerView coupons = dialogView("CouponDialog").findViewById(R.id.rv_selector_coupon);
        waitFor("the coupons", () -> coupons.getChildCount() == 2);
        View big = row(coupons, "满5000减500");
        assertEquals("未满5000元，不可使用", text(big, R.id.coupon_disMatchReason));
        big.performClick();
        idle(); // the app has its answer
        // Tapping a coupon below its threshold leaves the dialog open and the price as it was.
        assertNotNull(dialog("CouponDialog"));
        assertEquals("¥2780", text(sheet, R.id.tv_now_price_pay_dialog));
    }

    // ---- paying ----

    @Test
    public void payingWithEnoughBalanceIsSettledByTheServer() {
        openShop("13800000000");
        item("高三数学提分包").performClick();
        // Pay now creates the bill on the server, so lastBill is that bill.
        dialogView("CourseMallDetailDialog").findViewById(R.id.tv_pay_now_pay_dialog).performClick();
        View pay = dialogView("CourseMallPayDialog");
        State.Bill bill = lastBill();
        assertEquals("订单编号: " + bill.sn, text(pay, R.id.tv_order_num));
        assertEquals("应付金额: 2780", text(pay, R.id.tv_pay_money));
        // The seed balance is 300000 cents, shown as 3000 yuan; it covers 2780, so the balance box
        // is checked and no other method is picked.
        assertEquals("使用余额支付(可抵用余额 ¥3000元)", text(pay, R.id.tv_balance_money));

        assertTrue(((CheckBox) pay.findViewById(R.id.cb_balance_pay)).isChecked());
        assertFalse(((RadioButton) pay.findViewById(R.id.cb_alipay)).isChecked());
        // Without the agreement box ticked the pay tap only shows a toast.
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先同意课程协议", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.cb_server_protocol).performClick();
        pay.findViewById(R.id.tv_pay).performClick();

        waitFor("the sheets to close", () -> dialog("CourseMallPayDialog") == null && dialog("CourseMallDetailDialog") == null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bill.status);
        // The server takes 278000 cents from 300000, which leaves 22000 cents, shown as 220.00 on
        // the Mine page.
        assertEquals(300000 - 278000, server.state().account("13800000000").balance_cents);
        // PaySucEvent: the Mine page reloads the balance
        waitFor("the new balance", () -> "220.00".equals(text(main.findViewById(R.id.fmtv_mine_balance), R.id.tv_right_text)));
    }

    @Test
    public void balanceShortAlipayAndWechatLeaveTheBillWaiting() {
        openShop("13800000000");
        item("高三数学冲刺包").performClick(); // 5400 - 500 = 4900, more than the balance of 3000
        dialogView("CourseMallDetailDialog").findViewById(R.id.tv_pay_now_pay_dialog).performClick();
        View pay = dialogView("CourseMallPayDialog");
        State.Bill bill = lastBill();
        // 4900 - 3000 leaves 1900 to pay another way, and the first other method is pre-picked.
        assertEquals("您还差 ¥1900元，请继续选择支付方式", text(pay, R.id.tv_remaining_money));
        assertTrue(((RadioButton) pay.findViewById(R.id.cb_alipay)).isChecked());
        pay.findViewById(R.id.cb_server_protocol).performClick();
        pay.findViewById(R.id.tv_pay).performClick(); // the balance and Alipay for the rest
        // The wallet payment fails in this environment, so the bill stays unpaid.
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.rl_wechat_pay).performClick();
        assertFalse(((RadioButton) pay.findViewById(R.id.cb_alipay)).isChecked());
        // The second wallet app is not installed here, so the tap only shows a toast.
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("WeChat's answer", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog("CourseMallPayDialog"));
        assertEquals(0, bill.status);
        // A failed payment of the rest takes nothing from the balance either: the bill stays at 0
        // and the balance at 300000 cents.
        assertEquals(300000, server.state().account("13800000000").balance_cents);
    }

    // ---- parent pay ----

    @Test
    public void parentPayShowsTwoQrCodesOfTheServersWapUrls() throws Exception {
        openShop("13800000000");
        item("高三数学提分包").performClick();
        View parent = parentPay(dialogView("CourseMallDetailDialog").findViewById(R.id.tv_parent_pay_pay_dialog));
        State.Bill bill = lastBill();
        // The dump of the tab strip must list the wallet tab's label among its texts.
        assertTrue(AppHarness.dump(parent.findViewById(R.id.parent_pay_stl)).contains("\"微信支付\""));
        ImageView wechat = parent.findViewById(R.id.iv_weixin), alipay = parent.findViewById(R.id.iv_ali);
        waitFor("both QR codes", () -> wechat.getDrawable() != null && alipay.getDrawable() != null);
        // Each code holds the server's base URL, a wallet path and the bill's serial number.
        assertEquals(server.baseUrl() + "pay/wap/wepay/" + bill.sn, decode(wechat));
        assertEquals(server.baseUrl() + "pay/wap/alipay/" + bill.sn, decode(alipay));
        assertEquals("￥ 2780", text((View) wechat.getParent().getParent(), R.id.tv_fee));
        assertEquals(0, bill.status); // nothing tells the app of a payment

        // the parent's phone posts the page: a billing stand-in answers unpaid, and the bill stays waiting
        okhttp3.Request post = new okhttp3.Request.Builder().url(decode(wechat)).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        // Posts to the decoded URL with an empty body, as the parent's phone would; the page
        // answers unpaid and the bill stays at 0.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(post).execute()) {
            assertTrue(page.body().string().contains("未支付"));
        }
        assertEquals(0, bill.status);
    }

    // ---- my orders ----

    @Test
    public void myOrdersPageByStatusAndOfferPayAndGoBuy() {
        // A phone number new on each run: a fixed prefix and 7 digits from the clock, so the
        // account starts with no orders.
        String phone = "1371" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
        String token = AppHarness.register(phone, "123456");
        openShop(phone);
        openOrders();
        View all = listPage("");
        waitFor("the empty list", () -> "暂无订单".equals(text(all, R.id.tv_empty_tip)));
        // The empty view's button switches the main pager to page 2, the shop.
        all.findViewById(R.id.btn_reload_default_empty_view).performClick(); // 去购买
        assertEquals(2, ((ViewPager) main.findViewById(R.id.nsvp_viewpager_main)).getCurrentItem());

        for (int i = 0; i < 12; i++) {
            // Twelve bills for goods 1 created straight through the API, each answered with
            // retcode 1.
            assertEquals(1, AppHarness.call(token, "bill/create", "goods_id", "1", "amount", "1").get("retcode").getAsInt());
        }
        openOrders();
        RecyclerView list = listPage("").findViewById(R.id.ry);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11); // 10 + footer
        swipeUp(list);
        // The second page adds the last 2 orders: 12 orders plus the footer make 13.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        // Scrolling back to the top binds position 0, the newest order.
        waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待支付", text(row, R.id.tv_status));
        assertEquals("高三数学提分包 <24课时>", text(row, R.id.tv_label));
        row.findViewById(R.id.tv_pay_now).performClick();
        // Orders made through the API carry no coupon, so the full 2880 is due.
        assertEquals("应付金额: 2880", text(dialogView("CourseMallPayDialog"), R.id.tv_pay_money));
        dialog("CourseMallPayDialog").dismiss();
        assertNotNull(parentPay(row.findViewById(R.id.tv_parent_pay)));
        dialog("ParentPayDialog").dismiss();

        tab(2); // 已支付
        waitFor("the paid tab", () -> "暂无已支付订单".equals(text(listPage("success"), R.id.tv_empty_tip)));
        // The paid tab must also end its spinner on a failed refresh.
        AppHarness.failedRefreshEndsItsSpinner(listPage("success").findViewById(R.id.srl));
    }

    // ---- order detail ----

    @Test
    public void orderDetailShowsTheCouponAndCancelMovesTheOrderToCancelled() {
        // A bill for goods 1 with coupon 501, made through the API before the app opens the list.
        JsonObject created = createSeedBill("1", "501");
        openShop("13800000000");
        openOrders();
        RecyclerView list = listPage("").findViewById(R.id.ry);
        newestRow(list).performClick();
        View detail = dialogView("OrderDetailDialog");
        assertEquals("待支付", text(detail, R.id.tv_title_order));
        assertEquals("订单编号: " + created.get("sn").getAsString(), text(detail, R.id.tv_order_num));
        waitFor("the coupon line", () -> detail.findViewById(R.id.ll_coupon).getVisibility() == View.VISIBLE);
        assertEquals("新人立减券", text(detail, R.id.tv_order_coupon));
        assertEquals("¥100", text(detail, R.id.tv_order_coupon_price));
        // The bill's coupon takes 100 off 2880, giving 2780.
        assertEquals("¥2780", text(detail, R.id.tv_now_price_pay_dialog));

        detail.findViewById(R.id.tv_parent_cancel_pay_dialog).performClick();
        waitFor("the detail to close", () -> dialog("OrderDetailDialog") == null);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        State.Bill bill = server.state().bill(created.get("sn").getAsString());
        // Cancelling sets the bill to -4 and frees its coupon for reuse.
        assertEquals(-4, bill.status);
        assertFalse(server.state().coupon(501).used);
        tab(3); // 已取消
        RecyclerView cancelled = listPage("cancel").findViewById(R.id.ry);
        waitFor("the cancelled order", () -> cancelled.getChildCount() > 0 && "已取消".equals(text(cancelled.getChildAt(0), R.id.tv_status)));
    }

    @Test
    public void cancelOfAPaidBillIsRefusedByTheServer() {
        JsonObject created = createSeedBill("1", null);
        openShop("13800000000");
        openOrders();
        newestRow(listPage("").findViewById(R.id.ry)).performClick();
        View detail = dialogView("OrderDetailDialog");
        State.Bill bill = server.state().bill(created.get("sn").getAsString());
        assertEquals("订单编号: " + bill.sn, text(detail, R.id.tv_order_num));
        synchronized (server.state()) {
            bill.status = 1; // the parent paid by QR code meanwhile (test code only)
        }
        detail.findViewById(R.id.tv_parent_cancel_pay_dialog).performClick();
        // idle lets the server's refusal reach the app; the detail dialog stays open and the bill
        // stays paid.
        idle(); // the app has its answer
        assertNotNull(dialog("OrderDetailDialog"));
        assertEquals(1, bill.status);
        // The same cancel sent straight through the API shows the server's answer: retcode -1 with
        // the refusal message.
        JsonObject answer = AppHarness.call(Api.getToken(), "bill/cancel", "sn", bill.sn, "id", String.valueOf(bill.id));
        assertEquals(-1, answer.get("retcode").getAsInt());
        assertEquals("订单已支付，无法取消", answer.get("msg").getAsString());
    }

    // ---- helpers ----

    private void openShop(String phone) {
        main = AppHarness.loginFromStart(phone, "123456");
        mains.add(main);
        main.findViewById(R.id.rl_course_mall).performClick();
        // Waits until at least one package title is shown, which needs both the shop tab and the
        // server's answer.
        waitFor("the packages", () -> main.findViewById(R.id.rv_mall) != null
                && !texts(main.findViewById(R.id.rv_mall), R.id.course_mall_title).isEmpty());
    }

    private void openOrders() {
        main.findViewById(R.id.rl_mine_center).performClick();
        main.findViewById(R.id.fmtv_mine_order).performClick();
        // Passes once the fragment for all statuses has its view.
        waitFor("my orders", () -> listPage("") != null);
    }

    private JsonObject createSeedBill(String goods, String coupon) {
        // Logs in through the API for a token of its own, apart from the app's login.
        String token = AppHarness.call(null, "lorrebex/app/login", "user_name", "13800000000", "password", "123456")
                .getAsJsonObject("data").get("user_token").getAsString();
        JsonObject answer = coupon == null ? AppHarness.call(token, "bill/create", "goods_id", goods, "amount", "1")
                : AppHarness.call(token, "bill/create", "goods_id", goods, "amount", "1", "coupon", coupon);
        return answer.getAsJsonObject("data");
    }

    /** Taps a parent-pay button and returns the dialog it opens. */
    private View parentPay(View button) {
        button.performClick();
        return dialogView("ParentPayDialog");
    }

    /** Runs the app for a second of its time, network answers included. */
    private static void idle() {
        // Twenty rounds of 50 ms on the looper with 20 ms of real sleep: one second of app time,
        // and real time for network threads to post their answers.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger drags the list up to its end and lets go. */
    private static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Down at y 600, then 30 moves of 100 px every 50 ms up to y -2400, then up at 2000 ms: a
        // long fast drag upward that reaches the list's end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 600, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 600 - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 600 - 3000, 0));
    }

    private State.Bill lastBill() {
        synchronized (server.state()) {
            // The last bill appended on the server, read under the state's lock.
            return server.state().bills.get(server.state().bills.size() - 1);
        }
    }

    /** The page of one order status ("" all, new, success, cancel), once its view exists. */
    private View listPage(String status) {
        for (Fragment f : all(((FragmentActivity) main).getSupportFragmentManager())) {
            // Only added fragments count, matched on the course_type argument; the result is null
            // until the page exists or while its view is still null.
            if (f instanceof MyOrderListFragment && f.isAdded() && status.equals(f.getArguments().getString("course_type"))) {
                return f.getView();
            }
        }
        return null;
    }

    private void tab(int i) {
        // The tabs are the children of the strip's first child, so i counts tabs from 0.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.stl)).getChildAt(0);
        strip.getChildAt(i).performClick();
    }

    private View item(String label) {
        TextView title = find(main.findViewById(R.id.rv_mall), R.id.course_mall_title, label);
        // The title's parent is the package's item view; null when no shown title has this text.
        return title == null ? null : (View) title.getParent();
    }

    private static View row(RecyclerView list, String title) {
        return list.findContainingItemView(find(list, R.id.coupon_title, title));
    }

    /** The newest order (the list shows the newest first). */
    private static View newestRow(RecyclerView list) {
        // More than one child, so the list holds rows and not only the footer.
        waitFor("the orders", () -> list.getChildCount() > 1);
        return list.getChildAt(0);
    }

    private DialogFragment dialog(String tag) {
        for (Fragment f : all(((FragmentActivity) main).getSupportFragmentManager())) {
            // Only dialogs still showing count, so a dismissed dialog reads as null, which the
            // close waits rely on.
            if (tag.equals(f.getTag()) && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private View dialogView(String tag) {
        // Waits for both the dialog and its view, since the view is made after the dialog is
        // committed.
        waitFor(tag, () -> dialog(tag) != null && dialog(tag).getView() != null);
        return dialog(tag).getView();
    }

    private static List<Fragment> all(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            out.add(f);
            // Depth first, into the child managers of added fragments only; null entries in the
            // list are skipped.
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    private static String decode(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight(), pad = 16; // the app draws no quiet zone: a reader wants one
        int[] pixels = new int[(w + 2 * pad) * (h + 2 * pad)];
        Arrays.fill(pixels, Color.WHITE);
        // Copies the bitmap into the middle of the white buffer: the offset skips 16 rows and 16
        // columns, and each row is w + 32 wide.
        b.getPixels(pixels, pad * (w + 2 * pad) + pad, w + 2 * pad, 0, 0, w, h);
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.HashMap<>();
        // TRY_HARDER makes the reader spend more time looking for the code.
        hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * pad, h + 2 * pad, pixels))), hints).getText();
    }

    private static String text(View root, int id) {
        // Null when root is null, the id is absent, or the view is not a TextView.
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    /** The texts of the shown views with this id under root. */
    private static Set<String> texts(View root, int id) {
        Set<String> out = new HashSet<>();
        collect(root, id, null, out);
        return out;
    }

    private static TextView find(View root, int id, String text) {
        List<TextView> hit = new ArrayList<>();
        collect(root, id, text, hit);
        return hit.isEmpty() ? null : hit.get(0);
    }

    @SuppressWarnings("unchecked")
    private static void collect(View v, int id, String text, java.util.Collection<?> out) {
        // Hidden subtrees are skipped, so only views that are shown are counted.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            // With no text the view's string is collected; with a text only matching views are
            // collected, so what out holds depends on text.
            if (text == null) ((java.util.Collection<String>) out).add(t);
            else if (text.equals(t)) ((java.util.Collection<TextView>) out).add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, out);
        }
    }
}
