package com.lanravo.pregnancypartner;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirerix.home.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (account: log in, log out) and 26 (update check from the settings) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void up() {
        JobEnv.server();
    }

    private static LoginAct2 login(String account, String password) {
        LoginAct2 act = Robolectric.buildActivity(LoginAct2.class).setup().get();
        act.findViewById(R.id.txt_verification_code).performClick(); // "使用密码登录": from phone + code to account + password
        ((CheckBox) act.findViewById(R.id.cb)).setChecked(true);
        ((EditText) act.findViewById(R.id.phone_et)).setText(account);
        ((EditText) act.findViewById(R.id.pwd_et)).setText(password);
        return act;
    }

    /** Clicks log-in past the screen's one-second double-click guard (real time). */
    private static void clickLogin(LoginAct2 act) throws InterruptedException {
        Thread.sleep(1050);
        act.findViewById(R.id.login_bt).performClick();
    }

    @Test
    public void accountAndPasswordLogInOpensMainTabs() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        LoginAct2 act = login("13800000001", "123456");
        clickLogin(act);
        JobEnv.started(MainAct.class);
        assertEquals("1", prefs.getString("loginType", ""));
        assertEquals("1001", prefs.getString("loginUser_uid", ""));
        assertEquals("1", prefs.getString("loginUser_bbtype", ""));
    }

    @Test
    public void loginRejectsMissingFieldsAndWrongPassword() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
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
        for (android.content.Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) assertNotEquals(MainAct.class.getName(), String.valueOf(i.getComponent()));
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
        act.findViewById(R.id.rl_exit).performClick();
        JobEnv.started(LoadingAct.class);
        assertEquals("-1", prefs.getString("loginType", ""));
        assertEquals("", prefs.getString("loginUser_uid", "x"));
    }

    @Test
    public void settingsChecksForUpdate() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        prefs.saveInt("newversion_apk", 1);
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        View tip = act.findViewById(R.id.txt_version_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        act.findViewById(R.id.check_new_version_rl).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("正在检查版本更新...")));
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(0, prefs.getInt("newversion_apk", 1));
    }
}
