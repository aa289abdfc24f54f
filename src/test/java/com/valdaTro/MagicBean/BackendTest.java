/*
 * Runs the app against a local backend server for account magicbean with password 123456. The
 * tests cover login, password change, input checks made before any request, a refused connection,
 * and patch download. Each test starts a fresh server serving a temporary directory and stops it
 * afterwards. The login helper fills LoginActivity's fields, clicks the button and waits until the
 * activity either finishes or shows a new toast. Stored values are read straight from the
 * magic_bean preferences file the app writes.
 */
package com.valdaTro.MagicBean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.valdaTro.MagicBean.app.*;
import com.valdaTro.MagicBean.service.DownloadApatchService;
import com.valdaTro.MagicBean.utils.OS;
import com.valdaTro.MagicBean.view.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file name as SharedPreferencesUtils, so the test sees exactly what the app
     * stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("magic_bean", 0);
    private File served;
    private HttpServer backend;

    @Before
    public void setUp() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        // The port has to match Constants.BASE_URL, and the served directory backs the files/ URLs
        // used by the patch tests.
        backend = BackendServer.start(8180, "magicbean", "123456", served);
    }

    @After
    public void tearDown() {
        backend.stop(0);
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity login(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_account, "magicbean");
        type(login, R.id.edt_login_password, password);
        // Taking the toast count before the click lets the wait tell a new toast apart from
        // earlier ones.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        // Finishing means the login succeeded and a new toast means it failed; waiting for either
        // lets failing logins return without timing out.
        TestUtil.await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    private void submit(EditPwdActivity edit, String old, String newPassword, String confirm) {
        type(edit, R.id.edt_editpwd_old, old);
        type(edit, R.id.edt_editpwd_new, newPassword);
        type(edit, R.id.edt_editpwd_ynew, confirm);
        edit.findViewById(R.id.btn_editpwd_done).performClick();
    }

    @Test
    public void appStartsOnLoginAndLogsIn() throws Exception {
        assertTrue(app instanceof MagicBeanApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        assertTrue(login("123456").isFinishing());
        // For this account the backend returns user id 1 and a token 36 characters long.
        assertEquals(1, prefs.getInt("key_user_id", -1));
        assertEquals(36, OS.getToken(app).length());
    }

    @Test
    public void changePassword() throws Exception {
        login("123456");
        String token = OS.getToken(app);
        // A second activity stays open so the test can check that a successful change finishes
        // other open activities too.
        Activity other = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class).setup().get();

        submit(edit, "wrong", "654321", "654321");
        // A wrong old password must leave the screen and token unchanged; a fixed wait is used
        // because no finish is expected.
        TestUtil.settle(500);
        assertFalse(edit.isFinishing());
        assertEquals(token, OS.getToken(app));

        submit(edit, "123456", "654321", "654321");
        TestUtil.await(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After a successful change, the user id is reset to 0, the token becomes the text "0",
        // and a LoginActivity is started.
        assertEquals(0, prefs.getInt("key_user_id", -1));
        assertEquals("0", OS.getToken(app));
        assertTrue(other.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // The old password must now be refused with the backend's message, while the new one is
        // accepted.
        assertFalse(login("123456").isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login("654321").isFinishing());
    }

    @Test
    public void inputMistakesSendNothing() throws Exception {
        login("123456");
        EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        // Each mistake must be caught before any request is sent: empty old password, empty new
        // password, then a mismatched confirmation, each with its own toast.
        submit(edit, "", "654321", "654321");
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(edit, "123456", "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(edit, "123456", "654321", "111111");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        TestUtil.settle(500);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void loginFailsWhenNothingAnswers() throws Exception {
        // Stopping the server first makes the connection fail; the failure is shown as a toast and
        // no token is saved.
        backend.stop(0);
        assertFalse(login("123456").isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertEquals("", OS.getToken(app));
    }

    @Test
    public void downloadsAndAppliesPatch() throws Exception {
        // A 20000-byte seeded random patch is longer than the 8192-byte read buffer, so it must be
        // copied across several reads.
        byte[] patch = new byte[20000];
        new Random(7).nextBytes(patch);
        Files.write(new File(served, "patch-3.apatch").toPath(), patch);
        Intent intent = new Intent(app, DownloadApatchService.class)
                .putExtra("url", Constants.BASE_URL + "files/patch-3.apatch").putExtra("field_apatch_version", 3);
        DownloadApatchService service = Robolectric.buildService(DownloadApatchService.class, intent).create().get();
        // The service must ask for its intent to be redelivered if it is killed before finishing.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        TestUtil.await(() -> shadowOf(service).isStoppedBySelf());
        // The patch must end up as fix.apatch in both the external patch folder and the app's
        // files directory, and version 3 must be stored.
        assertArrayEquals(patch, Files.readAllBytes(new File(Constants.APATCH_DIR, "fix.apatch").toPath()));
        assertArrayEquals(patch, Files.readAllBytes(new File(app.getFilesDir(), "apatch/fix.apatch").toPath()));
        assertEquals(3, prefs.getInt("field_apatch_version", 0));
    }

    @Test
    public void failedDownloadStops() throws Exception {
        // With no version extra and a file the server lacks, the service must still stop itself
        // and leave the stored version at 0.
        Intent intent = new Intent().putExtra("url", Constants.BASE_URL + "files/none.apatch");
        DownloadApatchService service = Robolectric.buildService(DownloadApatchService.class, intent)
                .create().startCommand(0, 1).get();
        TestUtil.await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, prefs.getInt("field_apatch_version", 0));
    }
}
