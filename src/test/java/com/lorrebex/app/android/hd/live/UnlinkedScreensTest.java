/*
 * Opens screens directly, as an outside caller would, and checks them against the test server
 * reached through AppHarness: a web page built from intent extras, the course list fragment placed
 * in the main screen, the password-reset dialog on the login screen and the grade picker dialog.
 * Several tests read server state before and after a click, such as the bill count or a login
 * result, to show the action reached the server.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.activity.webview.WebViewActivity;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.fragment.coursemall.CourseMallListFragment;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.widget.dialog.CourseMallDetailDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.InputPwDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.SelectorGradeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The screens nothing in the app opens work when a caller opens them. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    @After
    public void closeScreens() {
        AppHarness.closeScreens();
    }

    /**
     * Nests the URL and title in a Bundle carried under the single extra BUNDLE_KEY, then takes
     * the activity through create, start and resume.
     */
    private static WebViewActivity web(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("WEB_VIEW_TITLE", "优惠券");
        Intent intent = new Intent().putExtra("BUNDLE_KEY", bundle);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webViewActivityLoadsTheUrlItIsGiven() {
        String url = AppHarness.server().baseUrl() + "app/coupon.html";
        WebViewActivity page = web(url);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("优惠券", ((TextView) page.findViewById(R.id.text_top_bar)).getText().toString());
        // With no page history, the back button is expected to finish the activity rather than
        // step back in the WebView.
        shadowOf((WebView) page.findViewById(R.id.wv)).setCanGoBack(false);
        page.findViewById(R.id.back_top_bar).performClick();
        assertTrue(page.isFinishing());

        // An empty URL is expected to raise a warning dialog. Its positive button is pressed and
        // the main looper idled so the posted finish runs before the check.
        WebViewActivity empty = web("");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void courseMallListBuysThroughANewBill() {
        MainActivity main = (MainActivity) AppHarness.loginFromStart("13800000000", "123456");
        // The TypeToken keeps the generic List<GoodsBean> type that erasure would drop, so Gson
        // builds GoodsBean elements.
        List<GoodsBean> goods = new Gson().fromJson(AppHarness.call(null, "bill/goods/class_package").get("data"),
                new TypeToken<List<GoodsBean>>() { }.getType());
        CourseMallListFragment list = CourseMallListFragment.getInstance(0);
        list.setData(goods);
        // commitNow attaches the fragment synchronously, so getView() below already has the
        // inflated list.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, list).commitNow();
        list.setUserVisibleHint(true);
        RecyclerView rows = list.getView().findViewById(R.id.course_mall_ry);
        assertEquals(goods.size(), rows.getAdapter().getItemCount());
        // Bill count before the click; after the order sheet appears it must be exactly one
        // higher.
        int bills = AppHarness.server().state().bills.size();
        // Measuring and laying out at 800 by 1200 makes the RecyclerView create its rows; before
        // that, getChildAt(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 1200);
        rows.getChildAt(0).performClick();
        AppHarness.waitFor("the order sheet", () -> main.getSupportFragmentManager().findFragmentByTag("CourseMallDetailDialog") != null);
        assertEquals(bills + 1, AppHarness.server().state().bills.size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("CourseMallDetailDialog") instanceof CourseMallDetailDialog);
    }

    @Test
    public void inputPwDialogResetsThePasswordAndOpensMain() {
        String phone = "13900000049";
        AppHarness.register(phone, "old123");
        AppHarness.call(null, "lorrebex/app/verify_code/?user_name=" + phone + "&for_register=forget");
        new UserInfo().save();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InputPwDialog dialog = new InputPwDialog();
        // The code handed to the dialog is the last one the server issued for this phone under the
        // forget purpose requested above.
        dialog.setData(phone, AppHarness.server().lastCode(phone, "forget"));
        dialog.show(login.getSupportFragmentManager(), "InputPwDialog");
        // Idling lets the dialog fragment's transaction run, so getView() below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) dialog.getView().findViewById(R.id.et_pwd_forget_dialog)).setText("new456");
        // Offline, the submit click must end in the network toast; the same click is then repeated
        // online.
        AppHarness.withoutNetwork(() -> {
            dialog.getView().findViewById(R.id.mybtn_forget_submit).performClick();
            AppHarness.waitFor("the network toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        dialog.getView().findViewById(R.id.mybtn_forget_submit).performClick();
        AppHarness.waitFor("the main screen", () -> {
            // peek, unlike get, leaves the intent in place, so the condition can be polled
            // repeatedly.
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        // A retcode of 1 for the new password and -1 for the old one shows the reset was stored on
        // the server.
        assertEquals(1, AppHarness.call(null, "lorrebex/app/login/", "user_name", phone, "password", "new456").get("retcode").getAsInt());
        assertEquals(-1, AppHarness.call(null, "lorrebex/app/login/", "user_name", phone, "password", "old123").get("retcode").getAsInt());
    }

    @Test
    public void selectorGradeDialogShowsTheGradeGrid() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SelectorGradeDialog dialog = new SelectorGradeDialog(host);
        dialog.show();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.rv_selector_grade);
        // The grade grid lays its items out three per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
