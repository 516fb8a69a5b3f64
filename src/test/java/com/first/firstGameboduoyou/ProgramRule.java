package com.first.firstGameboduoyou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.mvc.interfaces.RegiterListener;
import com.dalrato.sdk.mvc.model.RegiterModel;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program as Android would in Robolectric, against the SDK server replacement on a free
 * loopback port, and reads what reached Unity.
 */
public class ProgramRule extends ExternalResource {
    /** Static state that a new process would not have: cleared before and after each test. */
    private static final String[][] SINGLETONS = {
            {"com.dalrato.sdk.DalraTo", "mDalraTo"},
            {"com.dalrato.sdk.BaseSDK", "mSdkConfig"},
            {"com.dalrato.sdk.net.JjHttpManage", "mJjHttpManage"},
            {"com.dalrato.sdk.db.UserDatabaseMnanager", "mUserDatabaseMnanager"},
            {"com.dalrato.sdk.db.UserSaveManager", "mUserSaveManager"},
            {"com.dalrato.sdk.utils.FaceBookLoginManager", "sInstance"},
            {"com.dalrato.sdk.utils.PermissionsHelp", "mPermissionsListener"},
            {"com.dalrato.sdk.activity.ContainerActivity", "mLogoutListener"},
            {"com.dalrato.sdk.activity.ActivityManager", "instance"},
            {"com.dalrato.sdk.exception.CrashHandler", "mCrashHandler"},
    };

    public SdkServer server;
    public MainActivity main;
    private Thread.UncaughtExceptionHandler crashHandler;
    private final Map<String, Integer> taken = new HashMap<>();

    @Override
    protected void before() throws Throwable {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        resetProcess();
        server = SdkServer.start("YOUR_APP_KEY", 0);
        KeyContant.domainName = server.getUrl();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "android-id-1");
    }

    @Override
    protected void after() {
        server.stop();
        AccessToken.setCurrentAccessToken(null);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        try {
            resetProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the SDK's singletons, as a new process would; the app's files stay. */
    public static void resetProcess() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts MainActivity as the launcher would, without answering the permission prompt. */
    public MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the program and allows the phone-state permission as the user would. */
    public MainActivity launchAllowed() {
        launch();
        answerPhoneState(true, false);
        waitForUnity("OnInitSucceed");
        return main;
    }

    /** Ends the program and starts it again, as a new process on the same device would. */
    public MainActivity restart() throws Exception {
        main.finish();
        resetProcess();
        launch();
        waitForUnity("OnInitSucceed");
        return main;
    }

    /** Answers the system's phone-state prompt, which the program raised last. */
    public void answerPhoneState(boolean allow, boolean rationale) {
        Intent prompt = shadowOf(main).getNextStartedActivity();
        if (prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            throw new IllegalStateException("no permission prompt, but " + prompt);
        }
        Application app = RuntimeEnvironment.getApplication();
        if (allow) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, rationale);
        Intent answer = new Intent();
        answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE});
        answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, answer);
        idle();
    }

    /** Creates the activity that the program last started from this one, as Android would. */
    public <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Every message that reached Unity, in order. */
    public static List<JSONObject> unity() {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String[] parts = item.msg.split(" ", 3);
            try {
                messages.add(new JSONObject(parts[2]));
            } catch (Exception e) {
                throw new IllegalStateException(item.msg, e);
            }
        }
        return messages;
    }

    /** Waits for the next Unity message of this function not yet taken, and takes it. */
    public JSONObject waitForUnity(final String function) {
        waitFor(() -> messages(function).size() > taken(function));
        int index = taken(function);
        taken.put(function, index + 1);
        return messages(function).get(index);
    }

    private int taken(String function) {
        Integer n = taken.get(function);
        return n == null ? 0 : n;
    }

    public static List<JSONObject> messages(String function) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : unity()) {
            if (function.equals(message.optString("functionName"))) {
                found.add(message);
            }
        }
        return found;
    }

    /** Runs the main thread one task at a time until the condition holds; requests run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            if (looper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Gives requests in flight time to come back, for checks that nothing more happens. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the SDK's latest toast. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Unity's Login(): the SDK's login screen as Android starts it. */
    public ContainerActivity login() {
        main.Login();
        return follow(main, ContainerActivity.class);
    }

    /** Starts the program, makes an account and logs in with it on the account login screen. */
    public void launchAndLogIn(String name, String password) {
        launchAllowed();
        register(name, password, "");
        ContainerActivity screen = login();
        click(screen, "ll_login");
        type(screen, "et_login_name_trl", name);
        type(screen, "et_login_passwrod_trl", password);
        click(screen, "bt_login_gologin_trl");
        waitForUnity("OnLoginSucceed");
    }

    /** Makes an account on the server through the SDK's own register request. */
    public void register(String name, String password, String email) {
        final User[] result = new User[1];
        new RegiterModel(new RegiterListener() {
            @Override
            public void toast(String msg) {
                fail(msg);
            }

            @Override
            public void hideDialog() {
            }

            @Override
            public void dataBack(User user) {
                result[0] = user;
            }
        }).getRegiter(name, password, email);
        waitFor(() -> result[0] != null);
        assertEquals(result[0].msg, 0, result[0].code);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle();
    }

    public static void type(Activity activity, String idName, String text) {
        ProgramRule.<EditText>view(activity, idName).setText(text);
    }

    public static String text(Activity activity, String idName) {
        return ProgramRule.<TextView>view(activity, idName).getText().toString();
    }

    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + idName);
        }
        return view;
    }
}
