/*
 * Robolectric tests for the SDK's login screens, driven by ProgramRule helpers that click, type
 * and read views by resource name inside one ContainerActivity. They cover guest, account and
 * Facebook login, picking and deleting saved accounts, the delayed quick login for a returning
 * user, registration checks, password recovery, and the user center's password change and email
 * binding. Success is judged by the JSON Unity receives and errors by toast text.
 */
package com.first.firstGameboduoyou;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.DatabaseListener;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.first.firstGameboduoyou.ProgramRule.click;
import static com.first.firstGameboduoyou.ProgramRule.text;
import static com.first.firstGameboduoyou.ProgramRule.toast;
import static com.first.firstGameboduoyou.ProgramRule.type;
import static com.first.firstGameboduoyou.ProgramRule.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ProgramRule program = new ProgramRule();

    @Test
    public void guestLoginReachesUnityWithUserIdAndToken() {
        program.launchAllowed();
        ContainerActivity screen = program.login();
        click(screen, "ll_quicklogin");
        JSONObject login = program.waitForUnity("OnLoginSucceed");
        // The same id 100001 is expected for the first login in several tests here, whether guest,
        // registered or Facebook.
        assertEquals("100001", login.optString("userId"));
        // Only the token's length, 32 characters, is checked, not its content.
        assertEquals(32, login.optString("token").length());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountLoginNeedsSixCharactersEachAndReportsAWrongPassword() {
        program.launchAllowed();
        program.register("player1", "secret1", "");
        ContainerActivity screen = program.login();
        click(screen, "ll_login");
        type(screen, "et_login_name_trl", "player1");
        // A five-character password keeps the login button disabled; the seven-character one typed
        // next enables it.
        type(screen, "et_login_passwrod_trl", "short");
        assertFalse(view(screen, "bt_login_gologin_trl").isEnabled());
        type(screen, "et_login_passwrod_trl", "secret2");
        assertTrue(view(screen, "bt_login_gologin_trl").isEnabled());

        click(screen, "bt_login_gologin_trl");
        // A wrong password reaches Unity as OnLoginFailed with code 4, and the toast shows the
        // same code in brackets.
        assertEquals(4, program.waitForUnity("OnLoginFailed").optInt("message"));
        assertEquals("密码错误(4)", toast());

        // The screen stays open after the failure, so correcting the password there is enough to
        // log in.
        type(screen, "et_login_passwrod_trl", "secret1");
        click(screen, "bt_login_gologin_trl");
        assertEquals("100001", program.waitForUnity("OnLoginSucceed").optString("userId"));
    }

    @Test
    public void savedAccountsArePickedAndDeleted() {
        program.launchAllowed();
        program.register("player1", "secret1", "");
        program.register("player2", "secret2", "");
        // Logs player1 in from the main login screen, then player2 through switch account on the
        // quick login screen, so both accounts are saved.
        loginWith(loginScreen(program.login()), "player1", "secret1");
        loginWith(loginScreen(switchAccount(program.login())), "player2", "secret2");

        ContainerActivity screen = loginScreen(switchAccount(program.login()));
        // The most recently logged-in account fills the name field.
        assertEquals("player2", text(screen, "et_login_name_trl"));
        click(screen, "image_login_showlist_trl");
        assertEquals(View.VISIBLE, view(screen, "linear_login_userlist_trl").getVisibility());
        ListView list = view(screen, "listv_login_userlist_trl");
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds player1, so player2 is listed first; picking a row fills the name and hides
        // the list.
        row(list, 1).performClick();
        assertEquals("player1", text(screen, "et_login_name_trl"));
        assertEquals(View.GONE, view(screen, "linear_login_userlist_trl").getVisibility());

        // the row's delete image, whose id the list sets to the row's position
        ((ViewGroup) row(list, 0)).getChildAt(1).performClick();
        // Deleting player2's row leaves player1 both in the adapter and in the stored user table.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player1", ((User) list.getAdapter().getItem(0)).getAccountName());
        final List<User> stored = new ArrayList<>();
        // getAllData answers through a callback, so the test polls until the rows have been
        // delivered.
        UserDatabaseMnanager.getInstance(screen).getAllData(new DatabaseListener() {
            @Override
            public void data(List<User> users) {
                stored.addAll(users);
            }
        });
        ProgramRule.waitFor(() -> stored.size() == 1);
        assertEquals("player1", stored.get(0).getAccountName());
    }

    /**
     * Idles the main looper so the list has laid out its rows, maps the position to a child by
     * subtracting the first visible position, and falls back to a freshly built adapter view when
     * that row is not on screen.
     */
    private View row(ListView list, int position) {
        ProgramRule.idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    @Test
    public void returningUserGetsQuickLoginByRegisterTypeAfterOneSecond() throws Exception {
        program.launchAllowed();
        click(program.login(), "ll_quicklogin");
        String guest = program.waitForUnity("OnLoginSucceed").optString("userId");
        // restart keeps stored data, so the guest account comes back on the quick login screen.
        program.restart();

        ContainerActivity screen = program.login();
        assertEquals("guest" + guest, text(screen, "tv_quicklogin_name_trl"));
        // The countdown reads (3s) at first, yet one second of looper time is enough to send a
        // second OnLoginSucceed with the same guest id.
        assertEquals("(3s)", text(screen, "tv_down"));
        // Only the message from before the restart exists before the clock moves.
        assertEquals(1, ProgramRule.messages("OnLoginSucceed").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(guest, program.waitForUnity("OnLoginSucceed").optString("userId"));
    }

    @Test
    public void quickLoginSwitchAccountOpensMainLoginAndLogsNobodyIn() throws Exception {
        program.launchAllowed();
        click(program.login(), "ll_quicklogin");
        program.waitForUnity("OnLoginSucceed");
        program.restart();

        ContainerActivity screen = switchAccount(program.login());
        // Two seconds after switching account the main login screen shows and no new
        // OnLoginSucceed was sent, so switching stops the automatic login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramRule.settle();
        assertTrue(view(screen, "ll_quicklogin").isShown());
        assertEquals(1, ProgramRule.messages("OnLoginSucceed").size());
    }

    @Test
    public void registerRefusesBadFormsThenLogsIn() {
        program.launchAllowed();
        ContainerActivity screen = loginScreen(program.login());
        click(screen, "bt_login_regiter_trl");
        // An all-digit account name is refused first, even with a valid password.
        type(screen, "et_regiter_name_trl", "123456");
        type(screen, "et_regiter_passwrod_trl", "abcdef1");
        click(screen, "bt_regiter_go_trl");
        assertEquals("账号不能纯数字", toast());
        // With the name fixed the unticked agreement is refused; the password checks below are
        // reached only once the checkbox is ticked.
        type(screen, "et_regiter_name_trl", "newuser");
        click(screen, "bt_regiter_go_trl");
        assertEquals("请同意协议", toast());
        click(screen, "iamge_regiter_chebox_trl");
        type(screen, "et_regiter_passwrod_trl", "123456");
        click(screen, "bt_regiter_go_trl");
        assertEquals("密码不能纯数字", toast());
        type(screen, "et_regiter_passwrod_trl", "abc def1");
        click(screen, "bt_regiter_go_trl");
        assertEquals("密码不可含空格", toast());

        // The clause screen opens from the agreement text, and going back keeps the typed name.
        click(screen, "tv_regiter_chebox_trl");
        assertTrue(text(screen, "tv_clause").startsWith("為提供更完善"));
        click(screen, "ll_back_trl");
        assertEquals("newuser", text(screen, "et_regiter_name_trl"));

        type(screen, "et_regiter_passwrod_trl", "abcdef1");
        click(screen, "bt_regiter_go_trl");
        assertEquals("100001", program.waitForUnity("OnLoginSucceed").optString("userId"));
    }

    @Test
    public void facebookLoginCancelsWithoutATokenAndLogsInWithOne() {
        program.launchAllowed();
        ContainerActivity screen = program.login();
        // With no current Facebook token the click ends in a cancel toast; once the test sets a
        // token expiring at Long.MAX_VALUE, the same click logs in.
        click(screen, "ll_facebooklogin");
        assertEquals("登錄取消", toast());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-42", new Date(Long.MAX_VALUE)));
        click(screen, "ll_facebooklogin");
        assertEquals("100001", program.waitForUnity("OnLoginSucceed").optString("userId"));
    }

    @Test
    public void findPasswordNeedsTheAccountsEmail() {
        program.launchAllowed();
        program.register("player1", "secret1", "p1@example.com");
        ContainerActivity screen = loginScreen(program.login());
        click(screen, "tv_login_findview_trl");
        // The confirm button is disabled while both fields are empty.
        assertFalse(view(screen, "bt_findpass_ok_trl").isEnabled());
        type(screen, "et_findpass_user_trl", "player1");
        type(screen, "et_findpass_email_trl", "p2@example.com");
        click(screen, "bt_findpass_ok_trl");
        // An email other than the one given at registration is refused with code 6; the reply
        // comes back asynchronously, so the toast is polled.
        ProgramRule.waitFor(() -> "账号与邮箱不匹配(6)".equals(toast()));

        type(screen, "et_findpass_email_trl", "p1@example.com");
        click(screen, "bt_findpass_ok_trl");
        ProgramRule.waitFor(() -> "重置密码邮件已发送至 p1@example.com".equals(toast()));
        assertTrue(view(screen, "et_login_name_trl").isShown());
    }

    @Test
    public void userCenterChangesPasswordAndBindsEmail() {
        program.launchAllowed();
        program.register("player1", "secret1", "");
        ContainerActivity screen = loginScreen(program.login());
        click(screen, "tv_login_userconter_trl");
        click(screen, "ll_chose_pass");
        type(screen, "et_reset_name_trl", "player1");
        // A wrong old password gets the same code-4 toast as a failed login; the correct one then
        // changes the password to secret9.
        type(screen, "et_reset_oldpass_trl", "wrong11");
        type(screen, "et_reset_newpass_trl", "secret9");
        click(screen, "bt_ok_trl");
        ProgramRule.waitFor(() -> "密码错误(4)".equals(toast()));
        type(screen, "et_reset_oldpass_trl", "secret1");
        click(screen, "bt_ok_trl");
        ProgramRule.waitFor(() -> "密码修改成功".equals(toast()));

        click(screen, "ll_bind_email");
        // Binding an email takes the new password, which shows the change took effect before the
        // final login with secret9.
        type(screen, "et_bindemail_name_trl", "player1");
        type(screen, "et_bindemail_pass_trl", "secret9");
        type(screen, "et_bindemail_email_trl", "p1@example.com");
        click(screen, "bt_go_trl");
        ProgramRule.waitFor(() -> "邮箱绑定成功".equals(toast()));

        click(screen, "ll_regiter_back_trl");
        loginWith(screen, "player1", "secret9");
    }

    /**
     * Returns the same activity because each screen here switches inside one ContainerActivity.
     */
    private ContainerActivity switchAccount(ContainerActivity quickLogin) {
        click(quickLogin, "tv_quicklogin_swicth_trl");
        return quickLogin;
    }

    private ContainerActivity loginScreen(ContainerActivity mainLogin) {
        click(mainLogin, "ll_login");
        return mainLogin;
    }

    private void loginWith(ContainerActivity screen, String name, String password) {
        type(screen, "et_login_name_trl", name);
        type(screen, "et_login_passwrod_trl", password);
        click(screen, "bt_login_gologin_trl");
        program.waitForUnity("OnLoginSucceed");
    }
}
