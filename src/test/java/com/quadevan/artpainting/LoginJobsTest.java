/*
 * Drives the login screens from end to end against the test server. It covers registering and
 * logging in on the two pager pages, resetting a password and handing it back, guest entry, the
 * agreement page, and signing out once the token has been replaced by a login elsewhere. Each test
 * starts LoginActivity, finds a page's view through page, fills fields with type or fill, clicks,
 * and then uses until to run the main looper until a toast or a finishing state appears. Results
 * are read from shared preferences through pref and from the shadows' queues of started
 * activities. Verification codes come from server.lastCode.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.ExitActivity;
import com.quadevan.artpainting.activit.login.ForgetPwdActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.fragment.login.LoginFramgent;
import com.quadevan.artpainting.fragment.login.RegisterFragment;
import com.quadevan.artpainting.info.Contents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login module's jobs: register, log in, reset the password, guest entry, agreement, forced sign-out, the pager. */
public class LoginJobsTest extends AppTest {

    /**
     * This number has no account on the server, so it is used for registering and for the
     * not-registered paths. USER is an account the server accepts with password 123456.
     */
    private static final String NEW_PHONE = "13900000009";
    private static final String USER = "13800000001";


    // ---- jobs ----

    @Test
    public void registerWithTheSentCodeSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.getWindow().getDecorView(), R.id.ll_register);
        View form = page(login, RegisterFragment.class);
        type(form, R.id.et_user_phone, NEW_PHONE);
        click(form, R.id.tv_code);
        // The code request must reach the server before lastCode can return the code sent to this
        // number.
        until(() -> toast("验证码已发送"));
        fill(form, new int[]{R.id.et_user_pwd, R.id.et_user_name, R.id.et_qq_code, R.id.et_verify_code},
                "abc123", "新学员", "20001", server.lastCode(NEW_PHONE));
        click(form, R.id.tv_submit);
        // The reply arrives asynchronously, so until keeps the looper and its clock running until
        // registration finishes the login screen.
        until(login::isFinishing);
        assertOpens(login, MainActivity.class);
        assertEquals(NEW_PHONE, pref("account"));
        assertEquals("新学员", pref("nickname"));
        assertFalse(pref("token").isEmpty());
        // After a successful registration, the temporary password entry is left empty.
        assertEquals("", pref("temp_userPwd"));
    }

    @Test
    public void loginSavesTheUserAndTokenAndOpensTheMainScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View form = page(login, LoginFramgent.class);
        fill(form, new int[]{R.id.et_user_phone, R.id.et_user_pwd}, USER, "123456");
        click(form, R.id.tv_login);
        until(login::isFinishing);
        assertOpens(login, MainActivity.class);
        assertEquals("学员一", pref("nickname"));
        assertFalse(pref("token").isEmpty());
        assertEquals(USER, pref("temp_userPhone"));
        assertEquals("", pref("temp_userPwd"));
    }

    @Test
    public void resetPasswordHandsTheNewOneToTheLoginFormWhereOnlyItWorks() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View form = page(login, LoginFramgent.class);
        click(form, R.id.tv_forget);
        ForgetPwdActivity forget = (ForgetPwdActivity) next(login);
        View reset = forget.getWindow().getDecorView();
        type(reset, R.id.et_user_phone, USER);
        click(reset, R.id.tv_code);
        until(() -> toast("验证码已发送"));
        fill(reset, new int[]{R.id.et_code, R.id.et_user_pwd}, server.lastCode(USER), "654321");
        click(reset, R.id.tv_submit);
        until(forget::isFinishing);
        // The reset screen must finish with result code 100, and the same code is handed to the
        // login screen further down.
        assertEquals(100, shadowOf(forget).getResultCode());

        // Before the result is delivered, the old password is refused, which shows that the server
        // already holds the new one.
        fill(form, new int[]{R.id.et_user_phone, R.id.et_user_pwd}, USER, "123456");
        click(form, R.id.tv_login);
        until(() -> toast("密码错误"));
        // The reset screen's result is delivered by hand, as the system would deliver it on
        // return, and the login form then holds the new password in its field.
        shadowOf(login).receiveResult(forget.getIntent(), 100, shadowOf(forget).getResultIntent());
        assertEquals("654321", text(form, R.id.et_user_pwd));
        click(form, R.id.tv_login);
        until(login::isFinishing);
        assertOpens(login, MainActivity.class);
    }

    @Test
    public void theAgreementShowsAndAGuestEntersWithoutBeingSignedOut() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View form = page(login, LoginFramgent.class);
        click(form, R.id.tv_xieyi);
        Activity agreement = next(login);
        assertEquals("用户协议", agreement.getIntent().getStringExtra("type"));
        WebView web = agreement.findViewById(R.id.web_view);
        // The agreement text reaches the web view through loadDataWithBaseURL only after the
        // server replies, so the test waits for the first such load.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册即表示你同意"));

        // The guest button finishes the login screen and starts MainActivity with no sign-in.
        click(form, R.id.tv_youke);
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity);
        // the guest's "my" tab asks for the user info without a token: 401; QyOkhttp sends its exit
        // broadcast from OkHttp's thread before the call ends
        waitForReplies();
        // started drains the application's queue of started intents, so null means no ExitActivity
        // was asked for at any point before this check.
        assertNull(started(ExitActivity.class));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsOutThroughTheExitDialog() throws Exception {
        signIn(USER, "123456");
        // After this second login, the token that signIn saved no longer matches the server's, so
        // MainActivity's first authorised request is refused.
        loginElsewhere(USER, "123456");
        start(MainActivity.class, null);
        waitForReplies();
        // The exit screen is only requested, so the test starts it from the recorded intent.
        ExitActivity exit = (ExitActivity) AppStart.start(started(ExitActivity.class));
        assertEquals("", pref("token"));
        assertEquals("", pref("account"));
        assertEquals("你的账号在异地登陆，是否重新登陆?", text(exit.getWindow().getDecorView(), R.id.tv_content));

        click(exit.getWindow().getDecorView(), R.id.tv_confirm);
        LoginActivity login = (LoginActivity) next(exit);
        // A login screen opened from the exit dialog carries type "outline", and pressing back
        // there asks for MainActivity instead of closing.
        assertEquals("outline", login.getIntent().getStringExtra("type"));
        login.onBackPressed();
        assertOpens(login, MainActivity.class);

        // When the exit screen is started on its own, its cancel button also finishes it and asks
        // for MainActivity.
        ExitActivity again = start(ExitActivity.class, null);
        click(again.getWindow().getDecorView(), R.id.tv_cancel);
        assertTrue(again.isFinishing());
        assertOpens(again, MainActivity.class);
    }

    @Test
    public void theTabsFollowTheSwipesAndTheClicks() {
        LoginActivity login = start(LoginActivity.class, null);
        View root = login.getWindow().getDecorView();
        ViewPager pager = login.findViewById(R.id.view_page);
        // assertTabs checks both the checked title and the underline of each tab, so every step
        // shows that the header keeps pace with the pager.
        assertTabs(root, 0);
        pager.setCurrentItem(1);
        assertTabs(root, 1);
        click(root, R.id.ll_login);
        assertEquals(0, pager.getCurrentItem());
        assertTabs(root, 0);
        // The register link inside the login page also moves the pager.
        click(page(login, LoginFramgent.class), R.id.tv_register);
        assertEquals(1, pager.getCurrentItem());
        assertTabs(root, 1);
        pager.setCurrentItem(0);
        assertTabs(root, 0);
    }

    // ---- checks and error paths ----

    @Test
    public void theFormChecksStopBeforeAnyRequestInTheirOrder() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Each row is filled in field order, and the last element is the toast expected. Rows run
        // from the first check to the last. For example, {USER, "", ...} has a valid phone and an
        // empty password, so the password message shows, while an empty phone with an empty
        // password shows only the phone message.
        checks(page(login, LoginFramgent.class), R.id.tv_login, new int[]{R.id.et_user_phone, R.id.et_user_pwd},
                new String[][]{{"", "", "手机号不能为空"}, {USER, "", "密码不能为空"},
                        {"1380000000", "123456", "手机号格式错误"}, {USER, "12345", "密码长度必须大于等于6位"}});
        View register = page(login, RegisterFragment.class);
        int[] registerIds = {R.id.et_user_phone, R.id.et_user_pwd, R.id.et_user_name, R.id.et_qq_code, R.id.et_verify_code};
        checks(register, R.id.tv_submit, registerIds, new String[][]{
                {"", "", "", "", "", "手机号不能为空"}, {NEW_PHONE, "", "", "", "", "密码不能为空"},
                {NEW_PHONE, "123456", "", "", "", "用户昵称不能为空"}, {NEW_PHONE, "123456", "n", "", "", "qq号码不能为空"},
                {NEW_PHONE, "123456", "n", "1", "", "验证码不能为空"}, {"1380000000", "123456", "n", "1", "1", "手机号格式错误"},
                {NEW_PHONE, "12345", "n", "1", "1", "密码长度必须大于等于6位"}});
        // The send-code button checks only the phone, so one set of rows serves both registration
        // and reset.
        String[][] codeRows = {{"", "手机号不能为空"}, {"1380000000", "手机号格式错误"}};
        checks(register, R.id.tv_code, new int[]{R.id.et_user_phone}, codeRows);

        click(page(login, LoginFramgent.class), R.id.tv_forget);
        View reset = next(login).getWindow().getDecorView();
        // The reset form checks the code before the password, while the login and register forms
        // check format and length only after all emptiness checks.
        checks(reset, R.id.tv_submit, new int[]{R.id.et_user_phone, R.id.et_code, R.id.et_user_pwd}, new String[][]{
                {"", "", "", "手机号不能为空"}, {USER, "", "", "验证码不能为空"}, {USER, "1", "", "密码不能为空"},
                {"1380000000", "1", "123456", "手机号格式错误"}, {USER, "1", "12345", "密码长度必须大于等于6位"}});
        checks(reset, R.id.tv_code, new int[]{R.id.et_user_phone}, codeRows);
    }

    @Test
    public void aRefusedLoginSavesNothingAndStaysOnTheForm() {
        LoginActivity login = start(LoginActivity.class, null);
        View form = page(login, LoginFramgent.class);
        fill(form, new int[]{R.id.et_user_phone, R.id.et_user_pwd}, USER, "1234567");
        click(form, R.id.tv_login);
        // The test also waits for the progress dialog to close, so the refused path is seen to end
        // its dialog.
        until(() -> toast("密码错误") && !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.et_user_phone, NEW_PHONE);
        click(form, R.id.tv_login);
        until(() -> toast("该账号未注册") && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", pref("token"));
        // Neither refusal asked for any screen to be started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCodeIsSentOnlyForANewNumberToRegisterAndAKnownOneToReset() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View register = page(login, RegisterFragment.class);
        type(register, R.id.et_user_phone, USER);
        click(register, R.id.tv_code);
        until(() -> toast("用户已存在"));
        // No code is recorded, because the server sends none for a number that already has an
        // account.
        assertNull(server.lastCode(USER));

        click(page(login, LoginFramgent.class), R.id.tv_forget);
        View reset = next(login).getWindow().getDecorView();
        type(reset, R.id.et_user_phone, NEW_PHONE);
        click(reset, R.id.tv_code);
        until(() -> toast("该账号未注册"));
        assertNull(server.lastCode(NEW_PHONE));
    }

    @Test
    public void aWrongCodeRegistersNoOneAndResetsNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View register = page(login, RegisterFragment.class);
        type(register, R.id.et_user_phone, NEW_PHONE);
        click(register, R.id.tv_code);
        until(() -> toast("验证码已发送"));
        fill(register, new int[]{R.id.et_user_pwd, R.id.et_user_name, R.id.et_qq_code, R.id.et_verify_code},
                "abc123", "n", "1", wrong(server.lastCode(NEW_PHONE)));
        click(register, R.id.tv_submit);
        until(() -> toast("验证码错误"));
        assertEquals("", pref("token"));

        click(page(login, LoginFramgent.class), R.id.tv_forget);
        ForgetPwdActivity forget = (ForgetPwdActivity) next(login);
        View reset = forget.getWindow().getDecorView();
        type(reset, R.id.et_user_phone, USER);
        click(reset, R.id.tv_code);
        until(() -> toast("验证码已发送"));
        fill(reset, new int[]{R.id.et_code, R.id.et_user_pwd}, wrong(server.lastCode(USER)), "654321");
        click(reset, R.id.tv_submit);
        // The reset screen stays open and no result reaches the login form.
        until(() -> toast("验证码错误") && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forget.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineEveryRequestEndsItsDialogWithAToast() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each request below must end with the network-error toast and a
        // closed dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        View form = page(login, LoginFramgent.class);
        fill(form, new int[]{R.id.et_user_phone, R.id.et_user_pwd}, USER, "123456");
        assertOfflineEnds(form, R.id.tv_login);
        View register = page(login, RegisterFragment.class);
        type(register, R.id.et_user_phone, NEW_PHONE);
        assertOfflineEnds(register, R.id.tv_code);
        click(form, R.id.tv_forget);
        View reset = next(login).getWindow().getDecorView();
        // Every reset field is filled, so the submit passes its local checks and reaches the
        // network step.
        fill(reset, new int[]{R.id.et_user_phone, R.id.et_code, R.id.et_user_pwd}, USER, "123456", "654321");
        assertOfflineEnds(reset, R.id.tv_code);
        assertOfflineEnds(reset, R.id.tv_submit);
    }

    // ---- helpers ----

    /** Runs the main looper, its clock moving (the submit dialog's marks are animated), until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 100 ms, so delayed posts and the animated
        // dialog run. The condition is checked after each step.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void assertOfflineEnds(View form, int button) {
        // Old toasts are cleared, so the assertion sees only the toast from this click.
        ShadowToast.reset();
        click(form, button);
        // One second of looper time is given for the failed request to report back and for the
        // dialog to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen asked for the given one (it is not started: nothing more is looked at there). */
    private static void assertOpens(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent it returns, so each call looks at the next
        // screen asked for from this activity.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After each row, the latest toast must equal the row's last element. At the end, the latest
     * dialog must still be null, which shows that none of these clicks opened a request dialog.
     */
    private static void checks(View form, int button, int[] ids, String[][] rows) {
        for (String[] row : rows) {
            for (int i = 0; i < ids.length; i++) {
                type(form, ids[i], row[i]);
            }
            click(form, button);
            assertEquals(row[ids.length], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void assertTabs(View root, int page) {
        assertEquals(page == 0, ((CheckedTextView) root.findViewById(R.id.ct_login)).isChecked());
        assertEquals(page == 1, ((CheckedTextView) root.findViewById(R.id.ct_register)).isChecked());
        assertEquals(page == 0, root.findViewById(R.id.login_line).getVisibility() == View.VISIBLE);
        assertEquals(page == 1, root.findViewById(R.id.register_line).getVisibility() == View.VISIBLE);
    }

    private static View page(LoginActivity login, Class<? extends Fragment> cls) {
        // Every fragment the manager holds is searched, so a page the pager has created is found
        // whether or not it is the current one.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void fill(View root, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            type(root, ids[i], texts[i]);
        }
    }

    /** Clicks, then lets the click handler's debounce reset. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String pref(String key) {
        // Absent keys read as the empty string, so a cleared value and a missing value both come
        // back as "".
        return (String) SharedPreferencesUtils.getParam(key, "");
    }

    private static String wrong(String code) {
        // Any code other than the sent one will do, and the two fixed choices still differ from it
        // when the sent code is itself 000000.
        return code.equals("000000") ? "000001" : "000000";
    }

    /** The first screen started since the last look that is of this class, or null. */
    private static Intent started(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes an intent from the queue, so intents of other classes passed over here
        // are gone for later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The same account logs in on another device: the server gives it a new token. */
    private static void loginElsewhere(String account, String password) throws Exception {
        Request request = new Request.Builder().url(Contents.POST_LOGIN)
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        // The response is closed without being read, because only the server-side change of token
        // matters.
        new OkHttpClient().newCall(request).execute().close();
    }
}
