/*
 * Robolectric tests of MainActivity's own screens. Each test starts the activity through start(),
 * drives it by clicks and key events, and then inspects the fragment in maincontent, the title
 * view or the latest dialog. Network answers never arrive, because setUp points all requests at a
 * closed port; the stored agreement flag keeps the first-start dialog away unless a test clears
 * it.
 */
package com.selnetor.wrather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selnetor.wrather.fragment.Fragment4;
import com.selnetor.wrather.fragment.Fragment5;
import com.selnetor.wrather.fragment.Fragment6;
import com.selnetor.wrather.fragment.FragmentHome;
import com.selnetor.wrather.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

/** The start, the agreement, the drawer, the fixed pages, exit and progress. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set again by each start(), so it always refers to the latest activity built.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The pages' requests go to a loopback port where nothing listens.
        try (ServerSocket free = new ServerSocket(0)) {
            // The port was free a moment ago and its socket is closed again, so connections are
            // refused at once and requests fail fast.
            System.setProperty("jisuapi.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        // Agreed already, so that no agreement dialog from a start here shows up in a later test.
        Util.sp_put("dialog", true);
    }

    private void start() {
        // setup takes the activity through create, start, resume and its first layout.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the activity posted while it started, such as its first fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // maincontent holds the current page, so this returns whatever the last navigation put
        // there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.maincontent);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Runs a second of frames: the host draws none, so the drawer's slide is stepped here. */
    private void settle() {
        View drawer = activity.findViewById(R.id.drawerLayout);
        // 60 frames of 16 ms add up to about one second, enough for the drawer animation to
        // finish.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void choose(int row) {
        ListView list = activity.findViewById(R.id.listView1);
        // The row is passed as both position and id, and getChildAt assumes the row is laid out on
        // screen.
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
    }

    @Test
    public void startShowsTheHomePage() {
        start();
        assertEquals(FragmentHome.class, page().getClass());
        assertEquals(activity.getString(R.string.app_title), title());
    }

    @Test
    public void agreementShowsUntilAgreed() throws Exception {
        Util.sp_put("dialog", false);
        start();
        // Polls, because the dialog may arrive only after the first idle.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_agree_high_opion).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores the flag, and the second start relies on it.
        assertEquals(true, Util.sp_get("dialog", false));

        start();
        // Leaves time for any delayed dialog from the second start to appear before counting.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first start's dialog has been shown in this test, so the second start showed
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerListsThePagesAndHomeComesBack() {
        start();
        activity.findViewById(R.id.imageView_Sliding).performClick();
        settle();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView list = activity.findViewById(R.id.listView1);
        // The drawer rows in order; the later calls to choose(n) index into this list.
        int[] names = {R.string.titles1, R.string.titles2, R.string.titles3, R.string.version,
                R.string.dialogTitle, R.string.ys, R.string.title35};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.recharge_method_name);
            assertEquals(activity.getString(names[i]), name.getText().toString());
        }

        // Row 3 opens Fragment5 and closes the drawer.
        choose(3);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(Fragment5.class, page().getClass());
        assertEquals(activity.getString(R.string.version), title());

        // The home icon returns to FragmentHome without going through the drawer.
        activity.findViewById(R.id.imageView_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentHome.class, page().getClass());
        assertEquals(activity.getString(R.string.app_title), title());
    }

    @Test
    public void fixedPagesShowTheirLayouts() {
        start();
        choose(3);
        // Fragment5's whole view is a single TextView holding the version text.
        assertEquals(activity.getString(R.string.version_text), ((TextView) page().getView()).getText().toString());
        choose(4);
        assertEquals(Fragment4.class, page().getClass());
        assertEquals(activity.getString(R.string.dialogTitle), title());
        // Fragment4 reuses the agreement layout but hides its agree button.
        assertEquals(View.GONE, page().getView().findViewById(R.id.btn_agree_high_opion).getVisibility());
        choose(5);
        assertEquals(Fragment6.class, page().getClass());
        assertEquals(activity.getString(R.string.ys), title());
        assertEquals(activity.getString(R.string.ys_text), ((TextView) page().getView()).getText().toString());
    }

    @Test
    public void exitAsksFirst() {
        start();
        // Back is consumed, and a confirmation dialog is shown instead of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Row 6 asks the same question; here the positive button's label is checked and then
        // pressed.
        choose(6);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressDialogShowsOnceUntilClosed() {
        start();
        // mDialog is a static field on MainActivity, so it outlives this call and is shared by
        // every caller.
        MainActivity.showProgressDialog(activity);
        android.app.ProgressDialog first = MainActivity.mDialog;
        assertTrue(first.isShowing());
        // A window token shows that the dialog is attached to the activity's window.
        assertNotNull(first.getWindow().getAttributes().token);
        assertEquals("正在后台下载 ，耐心等候，请勿退出。。。", shadowOf(first).getMessage().toString());
        MainActivity.showProgressDialog(activity);
        // A second show while one is open reuses it rather than stacking another.
        assertSame(first, MainActivity.mDialog);

        MainActivity.closeProgressDialog();
        assertFalse(first.isShowing());
        // Closing clears the field, so the next show builds a new dialog.
        assertNull(MainActivity.mDialog);
        MainActivity.showProgressDialog(activity);
        assertNotSame(first, MainActivity.mDialog);
        MainActivity.closeProgressDialog();
    }
}
