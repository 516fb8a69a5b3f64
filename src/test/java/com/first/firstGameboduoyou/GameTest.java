/*
 * Robolectric tests that drive the SDK through the game's MainActivity, with ProgramRule
 * launching, logging in and following started activities. They check role submission through
 * SubmitUserInfo, the exit screen opened by the back key, logout, and the user center's logout
 * screen. recordEvents wraps the SDK's event listener so a test can wait for event codes while
 * Unity still receives every event.
 */
package com.first.firstGameboduoyou;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.OnSDKEventListener;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static com.first.firstGameboduoyou.ProgramRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Holds the nine keys a role submission reads; the last check in the role test shows that
     * leaving keys out makes SubmitUserInfo throw.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"one\",\"roleId\":\"r1\",\"roleName\":\"hero\","
            + "\"level\":\"5\",\"currency\":\"100\",\"vip\":\"1\",\"power\":\"999\",\"balance\":\"10\"}";

    @Rule
    public ProgramRule program = new ProgramRule();

    /**
     * Filled by the wrapper that recordEvents installs and polled through ProgramRule.waitFor;
     * repeated codes are kept.
     */
    private final List<Integer> events = new ArrayList<>();

    /** Records every SDK event on its way to MainActivity's own listener. */
    private void recordEvents() {
        // The current listener is read before it is replaced so the wrapper can forward each event
        // to it; call this after launch and login, since the wrapper forwards only to the listener
        // set at that moment.
        final OnSDKEventListener toUnity = DalraTo.getInstance().getOnSDKEventListener();
        DalraTo.getInstance().reCallBack(new OnSDKEventListener() {
            @Override
            public void onEvent(int code, Bundle bundle) {
                events.add(code);
                toUnity.onEvent(code, bundle);
            }
        });
    }

    /**
     * Taps quick login on the login screen and blocks until Unity receives OnLoginSucceed.
     */
    private void guestLogin() {
        click(program.login(), "ll_quicklogin");
        program.waitForUnity("OnLoginSucceed");
    }

    @Test
    public void roleSyncIsStoredOrRefusedAndNeedsEveryKey() throws Exception {
        program.launchAllowed();
        guestLogin();
        recordEvents();
        program.main.SubmitUserInfo(ROLE);
        ProgramRule.waitFor(() -> events.contains(17));

        // A second server on a free port; pointing the static domainName at it sends the next
        // submission there, where it yields event 18 instead of 17.
        SdkServer other = SdkServer.start("YOUR_APP_KEY", 0);
        KeyContant.domainName = other.getUrl();
        program.main.SubmitUserInfo(ROLE);
        ProgramRule.waitFor(() -> events.contains(18));
        other.stop();

        // A role holding only serverId makes SubmitUserInfo throw JSONException right in the call.
        assertThrows(JSONException.class, () -> program.main.SubmitUserInfo("{\"serverId\":\"s1\"}"));
    }

    @Test
    public void backKeyOpensExitWhoseCloseGoesOnAndWhoseOkExitsAfterHalfASecond() {
        program.launchAllowed();
        // Back is consumed by onKeyDown and opens the exit screen; its close button shows a cancel
        // toast and finishes only that screen.
        assertTrue(program.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ContainerActivity exit = program.follow(program.main, ContainerActivity.class);
        click(exit, "image_gameexit_close_trl");
        assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
        assertTrue(exit.isFinishing());
        assertFalse(program.main.isFinishing());

        program.main.onBackPressed();
        exit = program.follow(program.main, ContainerActivity.class);
        click(exit, "bt_gameexit_ok_trl");
        assertTrue(exit.isFinishing());
        // After 499 ms the delayed exit has not run yet; the SecurityManager below turns
        // System.exit into a SecurityException, so one more millisecond of looper time proves
        // exit(0) runs at 500 ms without ending the test JVM.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including restoring the previous manager in
            // finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            fail("the game did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertEquals("执行游戏退出", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void logoutTellsTheGameAndTheNextLoginShowsTheMainScreen() {
        program.launchAllowed();
        guestLogin();
        recordEvents();
        DalraTo.getInstance().logout();
        ProgramRule.waitFor(() -> events.contains(8));
        assertTrue(ProgramRule.view(program.login(), "ll_quicklogin").isShown());
    }

    @Test
    public void userCenterOpensTheLogoutScreenWhoseOkLogsOutOnce() {
        program.launchAllowed();
        guestLogin();
        recordEvents();
        final int[] logouts = new int[1];
        // Counts logout callbacks: cancel must leave the count at 0 and ok must raise it to
        // exactly 1.
        ContainerActivity.setLogoutListener(() -> logouts[0]++);

        DalraTo.getInstance().openUserCenter(program.main);
        ContainerActivity screen = program.follow(program.main, ContainerActivity.class);
        click(screen, "tv_logout_cancel_trl");
        assertTrue(screen.isFinishing());
        assertEquals(0, logouts[0]);

        DalraTo.getInstance().openUserCenter(program.main);
        screen = program.follow(program.main, ContainerActivity.class);
        click(screen, "tv_logout_ok_trl");
        ProgramRule.waitFor(() -> events.contains(8));
        assertEquals(1, logouts[0]);
        assertTrue(screen.isFinishing());
        // After ok the init helper no longer reports a logged-in user.
        assertFalse(DalraTo.getInstance().getmSdkInitHelp().isLogin());
    }
}
