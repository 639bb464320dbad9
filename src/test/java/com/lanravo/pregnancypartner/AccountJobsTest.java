/*
 * Robolectric tests that drive the account screens by typing into their views and clicking, then
 * check what reached PreferenceUtil, the next started activity, toasts, dialogs and the OkGo
 * cookie jar. JobEnv's stub server is started before every test, and every test first either signs
 * in through JobEnv.login or sets up preferences with JobEnv.prefs. Server calls finish
 * asynchronously, so results are polled with JobEnv.await and the next screen is taken with
 * JobEnv.started. The tests share seeded phone accounts and passwords, so a test that changes a
 * password either sets back the one the others sign in with or uses an account of its own.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.preg.weight.ForceUpgradeDialog;
import com.lzy.okgo.OkGo;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account (register, log in, find password, bind phone, baby state, profile, settings, log out) and the update check from the settings, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A rule supplied by JobEnv, applied around every test in this class.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule homes = JobEnv.closesHomes();

    @Before
    public void up() {
        // Every test talks to the stub server, so it is started before each one.
        JobEnv.server();
    }

    private static LoginAct2 login(String account, String password) {
        // The helper switches the screen to account-and-password mode, ticks the agreement box and
        // fills both fields, but leaves the click to the caller, so a test can change fields
        // between clicks.
        LoginAct2 act = Robolectric.buildActivity(LoginAct2.class).setup().get();
        act.findViewById(R.id.txt_verification_code).performClick(); // "使用密码登录": from phone + code to account + password
        ((CheckBox) act.findViewById(R.id.cb)).setChecked(true);
        ((EditText) act.findViewById(R.id.phone_et)).setText(account);
        ((EditText) act.findViewById(R.id.pwd_et)).setText(password);
        return act;
    }

    /** Clicks log-in past the screen's one-second double-click guard (real time). */
    private static void clickLogin(LoginAct2 act) throws InterruptedException {
        // 1050 ms is the one-second guard plus a 50 ms margin, so clicks made one after another in
        // a single test each get through.
        Thread.sleep(1050);
        act.findViewById(R.id.login_bt).performClick();
    }

    @Test
    public void accountAndPasswordLogInOpensMainTabs() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        LoginAct2 act = login("13800000001", "123456");
        clickLogin(act);
        JobEnv.started(MainAct.class);
        // loginType "1" is the value stored after an account-and-password log-in; uid 1001 and
        // baby type 1 are what the stub server returns for this account.
        assertEquals("1", prefs.getString("loginType", ""));
        assertEquals("1001", prefs.getString("loginUser_uid", ""));
        assertEquals("1", prefs.getString("loginUser_bbtype", ""));
        assertEquals(com.lanravo.utils.MD5.md5("123456"), prefs.getString("sp_password", "")); // what the log-in sent, not what she typed
        // The user file saved to storage is read back, and its private password field is read by
        // reflection.
        assertEquals(com.lanravo.utils.MD5.md5("123456"), ReflectionHelpers.getField(com.lanravo.utils.Tools.getUserInfoFromSDCard(), "password")); // and in her user file
    }

    @Test
    public void loginRejectsMissingFieldsAndWrongPassword() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        // Starts with an empty account; each click below changes one field and expects the
        // matching message in err_tip.
        LoginAct2 act = login("", "123456");
        TextView tip = act.findViewById(R.id.err_tip);
        clickLogin(act);
        assertEquals("帐号不能为空", tip.getText().toString());
        ((EditText) act.findViewById(R.id.phone_et)).setText("12345");
        clickLogin(act);
        assertEquals("帐号格式不对,请重新输入", tip.getText().toString());
        ((EditText) act.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) act.findViewById(R.id.pwd_et)).setText("123");
        clickLogin(act);
        assertEquals("密码不能小于6位", tip.getText().toString());

        // the server's "wrong password" answer is shown and nothing is stored
        ((EditText) act.findViewById(R.id.pwd_et)).setText("1234567");
        clickLogin(act);
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("帐号或密码错误")));
        // Drains every activity the screen started and fails if any of them is MainAct.
        for (android.content.Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) assertNotEquals(MainAct.class.getName(), String.valueOf(i.getComponent()));
        // Getting the default "-1" back means loginType was never stored.
        assertEquals("-1", prefs.getString("loginType", "-1"));

        // the agreement box must be ticked first
        ((CheckBox) act.findViewById(R.id.cb)).setChecked(false);
        clickLogin(act);
        assertEquals("请勾选同意协议后继续", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutFromSettingsClearsLoginAndOpensWelcome() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        okhttp3.HttpUrl home = okhttp3.HttpUrl.get(com.lanravo.base.BaseDefine.host);
        // A non-empty cookie list for the host shows the session that JobEnv.login left in OkGo's
        // jar.
        assertFalse(OkGo.getInstance().getOkHttpClient().cookieJar().loadForRequest(home).isEmpty()); // the session, as OkGo sends it
        act.findViewById(R.id.rl_exit).performClick();
        JobEnv.started(LoadingAct.class);
        // Log-out must empty the jar for that host, not only the preferences.
        assertTrue(OkGo.getInstance().getOkHttpClient().cookieJar().loadForRequest(home).isEmpty());
        assertEquals("-1", prefs.getString("loginType", ""));
        // The default "x" tells an absent uid apart from one stored as empty; the check expects
        // the empty string to be stored.
        assertEquals("", prefs.getString("loginUser_uid", "x"));
    }

    @Test
    public void mainTabsLearnOfTheNewerVersionForMineAndSettings() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        // Building MainAct runs its reminder check, which sets newversion_apk to 1 when the server
        // reports a newer version.
        Robolectric.buildActivity(MainAct.class).setup(); // its reminder check
        assertTrue(JobEnv.await(() -> prefs.getInt("newversion_apk", 0) == 1));
        // Both the mine tab's unread mark and the settings version tip follow that flag.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PregMineActivity.class).setup().get().findViewById(R.id.iv_mine_unread).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SettingAct.class).setup().get().findViewById(R.id.txt_version_tips).getVisibility());
        // Define.client_ver is a static; matching the server's version makes the next check reset
        // the flag to 0.
        com.lanravo.utils.Define.client_ver = "1.1.0"; // the app at the server's version
        Robolectric.buildActivity(MainAct.class).setup();
        // The default of 1 keeps an absent flag from passing the wait.
        assertTrue(JobEnv.await(() -> prefs.getInt("newversion_apk", 1) == 0));
    }

    @Test
    public void settingsOffersTheNewerVersionDownloadsItAndSaysWhenThereIsNone() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        // The flag is preset so that the version tip shows before any check is made.
        prefs.saveInt("newversion_apk", 1);
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        View tip = act.findViewById(R.id.txt_version_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        act.findViewById(R.id.check_new_version_rl).performClick();
        // The check answers asynchronously, so the latest dialog is polled until it is a
        // ForceUpgradeDialog that is showing.
        assertTrue(JobEnv.await(() -> ShadowDialog.getLatestDialog() instanceof ForceUpgradeDialog && ShadowDialog.getLatestDialog().isShowing()));
        ForceUpgradeDialog update = (ForceUpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals("v1.1.0", ((TextView) update.findViewById(R.id.tv_force_version)).getText().toString());
        JobEnv.tap(update.findViewById(R.id.tv_force_now_update)); // 立即更新: the package downloads to the end, then asks to be installed
        assertTrue(JobEnv.await(() -> "立即安装".contentEquals(((TextView) update.findViewById(R.id.tv_force_now_update)).getText())));
        // After the download the bar stands at 100, the package is saved under SDCard/preg with
        // the version in its file name, the tip is hidden and the flag is cleared.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_force_download_progress)).getProgress());
        assertTrue(new File(PregDefine.SDCard + "/preg/preg-1.1.0.apk").length() > 0);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(0, prefs.getInt("newversion_apk", 1));
        com.lanravo.utils.Define.client_ver = "1.1.0"; // the app at the server's version
        act.findViewById(R.id.check_new_version_rl).performClick();
        // With the versions equal, the check answers with the up-to-date toast instead of the
        // dialog.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("当前版本是最新版，无需更新")));
    }

    @Test
    public void registerRefusesAWrongCodeThenSignsTheNewPhoneIn() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        RegisterAct2 act = Robolectric.buildActivity(RegisterAct2.class).setup().get();
        ((EditText) act.findViewById(R.id.phone_et)).setText("13900000011");
        // The code is sent asynchronously, and its success is known only from the toast.
        act.findViewById(R.id.phone_send).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("短信发送成功")));
        ((EditText) act.findViewById(R.id.verif_et)).setText("0000");
        ((EditText) act.findViewById(R.id.pwd_et)).setText("abc12345");
        act.findViewById(R.id.regist_bt).performClick();
        // The stub server refuses the code 0000; the retry below with 1234 is accepted.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("验证码错误")));
        ((EditText) act.findViewById(R.id.verif_et)).setText("1234");
        act.findViewById(R.id.regist_bt).performClick();
        // The new phone has no baby state yet, so registration leads to ChooseBabyStateAct.
        JobEnv.started(ChooseBabyStateAct.class); // signed in, no baby state yet
        assertNotEquals("", prefs.getString("loginUser_uid", ""));
        // What is stored is the MD5 of the typed password, not the password itself.
        assertEquals(com.lanravo.utils.MD5.md5("abc12345"), prefs.getString("sp_password", ""));
    }

    @Test
    public void settingAPasswordAfterAnSmsLogInStoresWhatTheNextStartSends() throws Exception {
        PreferenceUtil prefs = JobEnv.login("13800000013", "123456");
        // Starts from a password log-in, then sets loginType "6" so the screen treats it as a
        // phone-and-code log-in.
        prefs.saveString("loginType", "6"); // signed in by phone and code
        UpdatePasswordAct act = Robolectric.buildActivity(UpdatePasswordAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000013");
        act.findViewById(R.id.txt_phone_send_verif).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("短信发送成功")));
        ((EditText) act.findViewById(R.id.et_verif)).setText("1234");
        ((EditText) act.findViewById(R.id.et_pwd)).setText("123456"); // the one she had: the other tests sign her in with it
        act.findViewById(R.id.complete_btn).performClick();
        assertTrue(JobEnv.await(act::isFinishing));
        // After the password is set, the log-in type becomes "1", and the MD5 of the new password
        // is stored for the next start.
        assertEquals("1", prefs.getString("loginType", ""));
        assertEquals(com.lanravo.utils.MD5.md5("123456"), prefs.getString("sp_password", ""));
    }

    @Test
    public void findPasswordByPhoneRefusesAWrongCodeThenLogsInWithTheNewOne() throws Exception {
        JobEnv.prefs();
        PhoneFindPwdActivity act = Robolectric.buildActivity(PhoneFindPwdActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.phone_et)).setText("13800000014"); // an account of its own: the other tests sign in with the seed passwords
        act.findViewById(R.id.phone_send).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("短信发送成功")));
        ((EditText) act.findViewById(R.id.verif_et)).setText("0000");
        ((EditText) act.findViewById(R.id.pwd_et)).setText("lele2024");
        act.findViewById(R.id.sure_bt).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("验证码错误")));
        ((EditText) act.findViewById(R.id.verif_et)).setText("1234");
        act.findViewById(R.id.sure_bt).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("用户密码修改成功")));
        // Signing in with the new password shows that the server changed it.
        clickLogin(login("13800000014", "lele2024"));
        JobEnv.started(MainAct.class);
    }

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        JobEnv.login("13800000003", "doctor1");
        // With extra flag 3, the same screen binds a phone instead of resetting a password.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PhoneFindPwdActivity.class).putExtra("flag", 3);
        PhoneFindPwdActivity act = Robolectric.buildActivity(PhoneFindPwdActivity.class, bind).setup().get();
        ((EditText) act.findViewById(R.id.phone_et)).setText("13900000022");
        act.findViewById(R.id.phone_send).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("短信发送成功")));
        ((EditText) act.findViewById(R.id.verif_et)).setText("1234");
        act.findViewById(R.id.sure_bt).performClick();
        assertTrue(JobEnv.await(act::isFinishing));
        assertEquals("13900000022", JobEnv.login("13800000003", "doctor1").getString("loginUser_bindphone", "")); // the next log-in says so
    }

    @Test
    public void choosingPregnantAndADueDateShowsTheWeekOnTheHomeTab() throws Exception {
        PreferenceUtil prefs = JobEnv.login("13800000003", "doctor1"); // no baby state yet
        Robolectric.buildActivity(ChooseBabyStateAct.class).setup().get().findViewById(R.id.baby_state_pregnant_iv).performClick();
        SelectEdoAct edo = Robolectric.buildActivity(SelectEdoAct.class, JobEnv.started(SelectEdoAct.class)).setup().get();
        // A due date 98 days away is 14 weeks before term, which is 26 weeks into a pregnancy
        // counted as 40 weeks.
        Date due = new Date(System.currentTimeMillis() + 98L * 86400000); // 26 weeks pregnant
        ((TextView) edo.findViewById(R.id.input_edo_tv)).setText(new SimpleDateFormat("yyyy年MM月dd日").format(due));
        edo.findViewById(R.id.confirm_btn).performClick();
        // JobEnv.started returns the intent that MainAct was started with, and that intent is used
        // to build the home screen.
        MainAct main = Robolectric.buildActivity(MainAct.class, JobEnv.started(MainAct.class)).setup().get();
        assertEquals("1", prefs.getString("loginUser_bbtype", ""));
        // The week label is searched for anywhere in the window's view tree, and polled because
        // the home tab fills in later.
        assertTrue(JobEnv.await(() -> JobEnv.shows(main.getWindow().getDecorView(), "怀孕26周")));
    }

    @Test
    public void nicknameEditKeepsHerPregnant() throws Exception {
        PreferenceUtil prefs = JobEnv.login("13800000013", "123456");
        UpdateNicknameAct act = Robolectric.buildActivity(UpdateNicknameAct.class).setup().get();
        ((EditText) act.findViewById(R.id.nick_name_et)).setText("豆豆妈妈");
        ((View) ReflectionHelpers.getField(act, "save_btn")).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("昵称修改成功")));
        assertEquals("豆豆妈妈", prefs.getString("loginUser_nickname", ""));
        // Editing the nickname must leave the baby type at "1".
        assertEquals("1", prefs.getString("loginUser_bbtype", ""));
    }

    private static int switchOf(NotifycationSetting act) throws InterruptedException {
        // Waits until the mMode field is non-null, then returns the drawable resource that
        // renwuBtn's background was created from, so on and off are told apart by resource id.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(act, "mMode") != null));
        return shadowOf(act.findViewById(R.id.renwuBtn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void notificationSwitchIsKept() throws Exception {
        JobEnv.login("13800000013", "123456");
        NotifycationSetting act = Robolectric.buildActivity(NotifycationSetting.class).setup().get();
        assertEquals(R.drawable.switch_on, switchOf(act));
        act.findViewById(R.id.renwuBtn).performClick();
        assertTrue(JobEnv.await(() -> shadowOf(act.findViewById(R.id.renwuBtn).getBackground()).getCreatedFromResId() == R.drawable.switch_off));
        // A freshly built screen also shows the switch off, so the choice was kept beyond the
        // first screen.
        assertEquals(R.drawable.switch_off, switchOf(Robolectric.buildActivity(NotifycationSetting.class).setup().get()));
    }

    @Test
    public void settingsPrivacyRowOpensTheClauseTheConfigNames() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        Robolectric.buildActivity(MainAct.class).setup(); // its config request (/tool-cnf/app) names the clause
        assertTrue(JobEnv.await(() -> !prefs.getString("privacy_clause_url", "").isEmpty()));
        JobEnv.tap(Robolectric.buildActivity(SettingAct.class).setup().get().findViewById(R.id.privacy_rl)); // 隐私政策
        // The page is fetched through ShopJobsTest's helpers from the BaseWebView that the privacy
        // row opened.
        String clause = ShopJobsTest.page(ShopJobsTest.opened(com.lanravo.MaMaHelp.lib_web.ui.BaseWebView.class), null);
        assertTrue(clause, clause.contains("隐私政策") && clause.contains("我们只收集使用服务所需的信息"));
    }

    @Test
    public void aboutOpensTheServersAboutPage() throws Exception {
        JobEnv.login();
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        act.findViewById(R.id.about_us_rl).performClick();
        // The about row starts WebViewAct; the page at its url extra is fetched and checked for
        // the app's name and version.
        String about = ShopJobsTest.page(JobEnv.started(WebViewAct.class).getStringExtra("url"), null);
        assertTrue(about, about.contains("<p>孕期伴侣 V1.1.0</p>")); // the app's name and version
    }
}
