package com.first.firstGameboduoyou;

import android.app.Dialog;
import android.widget.TextView;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.constant.KeyContant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ProgramRule program = new ProgramRule();

    @Test
    public void startWithPhoneStateAllowedGetsTheServersConfig() {
        program.launch();
        program.answerPhoneState(true, false);
        assertEquals("true", program.waitForUnity("OnInitSucceed").optString("message"));
        SDKConfig config = DalraTo.getInstance().getmSdkConfig();
        assertTrue(config.isLogin());
        assertEquals("YOUR_SUB_ID", config.getChannel());
        assertEquals(program.server.getUrl() + "/agreement", config.getAgreement());
    }

    @Test
    public void refusedOnceExplainsAndAsksAgain() {
        program.launch();
        program.answerPhoneState(false, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("获取手机状态是为了您完整地体验游戏!不对您的隐私产生影响！", text(dialog, "tv_content_trl"));
        dialog.findViewById(id("tv_ok_trl")).performClick();
        program.answerPhoneState(true, false);
        assertEquals("true", program.waitForUnity("OnInitSucceed").optString("message"));
    }

    @Test
    public void refusedForGoodFailsTheStart() {
        program.launch();
        program.answerPhoneState(false, false);
        assertEquals("false", program.waitForUnity("OnInitSucceed").optString("message"));
        assertEquals("手机状态权限被禁用，请在权限管理修改,请重启游戏并授权手机状态权限", ProgramRule.toast());
    }

    @Test
    public void aFailedStartIsTriedAgainAtLogin() {
        KeyContant.domainName = "http://127.0.0.1:1";
        program.launch();
        program.answerPhoneState(true, false);
        assertEquals("false", program.waitForUnity("OnInitSucceed").optString("message"));
        program.main.Login();
        assertEquals("false", program.waitForUnity("OnInitSucceed").optString("message"));
        assertEquals("初始化失败不可自行登录！请重新启动游戏或联系客服！(-3)", ProgramRule.toast());

        KeyContant.domainName = program.server.getUrl();
        program.main.Login();
        assertEquals("true", program.waitForUnity("OnInitSucceed").optString("message"));
        program.follow(program.main, ContainerActivity.class);
    }

    @Test
    public void anIncompleteConfigFailsInit() {
        program.launch();
        final List<Integer> codes = new ArrayList<>();
        DalraTo.getInstance().initSdk(program.main, new SDKConfig("YOUR_GAME_ID", "YOUR_SUB_ID", ""),
                (code, result) -> codes.add(result));
        assertEquals(List.of(16), codes);
    }

    @Test
    public void aCrashIsLoggedHandedOnAndSentAtTheNextStart() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        program.launchAllowed();
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jjyx_error.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .startsWith("java.lang.IllegalStateException: boom"));

        program.restart();
        ProgramRule.waitFor(() -> !log.exists());
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }
}
