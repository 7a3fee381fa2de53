/*
 * Robolectric tests that drive the login, forgot-password and logout screens through the Portal
 * test helper. Each test types into views and clicks buttons, waits where a server reply is
 * needed, and then checks toasts, the next started activity and the "sharedPrefs" store.
 * Portal.server().lastOtp supplies the OTP sent to a number, so the reset flow can complete. The
 * @After hook empties the preferences so one test's login state cannot leak into the next.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, reset a forgotten password, and the drawer's Logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void clear() {
        // commit writes synchronously, so the store is empty before the next test begins.
        Portal.prefs().edit().clear().commit();
    }

    @Test
    public void loginCachesTheProfileAndOpensHome() {
        // Portal.registered gives a candidate the server knows, with a working mobile number and
        // password.
        Portal.Candidate c = Portal.registered();
        NewLoginActivity login = login(c.mobile, c.password);
        // A successful login opens SplashActivity, which routes to MainActivity because loginCheck
        // is now true. waitForNext waits for that asynchronous reply.
        SplashActivity splash = Portal.waitForNext(login, SplashActivity.class);
        assertTrue(login.isFinishing());
        assertStarted(splash, MainActivity.class);
        assertTrue(Portal.prefs().getBoolean("loginCheck", false));
        // Each cached profile value lives under its own preference key, some spelled unlike the
        // server's names, such as datofbirth and currentAddress.
        assertEquals(c.id, Portal.prefs().getString("userId", null));
        assertEquals(c.token, Portal.prefs().getString("userToken", null));
        assertEquals(c.mobile, Portal.prefs().getString("mobile_number", null));
        assertEquals(c.aadhar, Portal.prefs().getString("adhar_num", null));
        assertEquals("Asha Verma", Portal.prefs().getString("candidate_name", null));
        assertEquals("PENDING", Portal.prefs().getString("profile_verify_status", null));
        assertEquals("12 Civil Lines", Portal.prefs().getString("currentAddress", null));
        assertEquals("01-02-1995", Portal.prefs().getString("datofbirth", null));
        // A default of true makes this fail if the key is absent, so it proves that login
        // explicitly wrote false.
        assertFalse(Portal.prefs().getBoolean("selfie_check", true));
    }

    @Test
    public void loginRefusalsAndLinks() {
        Portal.Candidate c = Portal.registered();
        NewLoginActivity login = Portal.start(NewLoginActivity.class);
        // Checks run in order: an empty number fails first, then a missing password. Neither
        // reaches the server, so no activity starts and the toast can be read at once.
        Portal.click(login, R.id.loginbutton);
        assertEquals("Mobile Number Required", ShadowToast.getTextOfLatestToast());
        Portal.type(login, R.id.mobilenumber, c.mobile);
        Portal.click(login, R.id.loginbutton);
        assertEquals("Correct Password Required", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        // A wrong password passes the local checks, but the server refuses it and loginCheck stays
        // false.
        Portal.type(login, R.id.reg_password_et, c.password + "x");
        Portal.click(login, R.id.loginbutton);
        Portal.waitForToast("Invalid Login");
        assertFalse(Portal.prefs().getBoolean("loginCheck", false));

        // Forgot password leaves the login screen alive underneath, while create account finishes
        // it.
        Portal.click(login, R.id.forgetPassword);
        assertStarted(login, ForgetPasswordActivity.class);
        assertFalse(login.isFinishing());
        Portal.click(login, R.id.createAcoountbtn);
        assertStarted(login, RegistrationActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() {
        Portal.Candidate c = Portal.registered();
        ForgetPasswordActivity forgot = sendOtp(c.mobile);
        // Uses the OTP the server last sent to this number, with matching password fields.
        reset(forgot, Portal.server().lastOtp(c.mobile), "newpass1", "newpass1");
        Portal.waitForToast("Password updated successfully");
        assertStarted(forgot, NewLoginActivity.class);
        assertTrue(forgot.isFinishing());

        // After the reset, the old password is refused and only the new one logs in.
        login(c.mobile, c.password);
        Portal.waitForToast("Invalid Login");
        login(c.mobile, "newpass1");
        Portal.waitFor("login", () -> Portal.prefs().getBoolean("loginCheck", false));
    }

    @Test
    public void forgotPasswordRefusals() {
        Portal.Candidate c = Portal.registered();
        ForgetPasswordActivity forgot = Portal.start(ForgetPasswordActivity.class);
        Portal.click(forgot, R.id.resetbutton);
        assertEquals("Please type registered mobile number", ShadowToast.getTextOfLatestToast());
        // Dropping the first digit makes the number one digit short, which the screen rejects
        // before any request.
        Portal.type(forgot, R.id.mobilenumber, c.mobile.substring(1));
        Portal.click(forgot, R.id.resetbutton);
        assertEquals("Please type Valid mobile number", ShadowToast.getTextOfLatestToast());
        // A fresh candidate's number is unknown to the server, so the reply is "Mobile Number Not
        // Found" and the OTP field stays hidden.
        Portal.type(forgot, R.id.mobilenumber, Portal.fresh().mobile);
        Portal.click(forgot, R.id.resetbutton);
        Portal.waitForToast("Mobile Number Not Found");
        assertEquals(View.GONE, forgot.findViewById(R.id.otpedt).getVisibility());

        forgot = sendOtp(c.mobile);
        String otp = Portal.server().lastOtp(c.mobile);
        // Mismatched passwords are caught before any request, so the toast is already set right
        // after the click.
        reset(forgot, otp, "newpass1", "newpass2");
        assertEquals("Password not matching with confirm password", ShadowToast.getTextOfLatestToast());
        // Picks an OTP that cannot be the real one: "0000", unless that is the real code, in which
        // case "1111".
        reset(forgot, otp.equals("0000") ? "1111" : "0000", "newpass1", "newpass1");
        Portal.waitForToast("Invalid OTP");
        assertTrue(shadowOf(forgot).peekNextStartedActivity() == null);
        // A failed reset must leave the original password working.
        login(c.mobile, c.password);
        Portal.waitFor("login", () -> Portal.prefs().getBoolean("loginCheck", false));
    }

    @Test
    public void logoutClearsPrefsAndOpensLoginAsNewTask() {
        Portal.loggedIn();
        MainActivity home = Portal.start(MainActivity.class);
        // Waiting for a key the home reply writes ensures that reply cannot refill the store after
        // logout clears it.
        Portal.waitFor("home data", () -> Portal.prefs().getString("document_approve_status", null) != null);
        ((NavigationView) home.findViewById(R.id.home_navigation_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(Portal.prefs().getAll().isEmpty());
        Intent intent = assertStarted(home, NewLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every earlier screen, so back from login cannot
        // return to Home. The flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    /** The login screen, with the credentials sent. */
    private static NewLoginActivity login(String mobile, String password) {
        NewLoginActivity login = Portal.start(NewLoginActivity.class);
        Portal.type(login, R.id.mobilenumber, mobile);
        Portal.type(login, R.id.reg_password_et, password);
        Portal.click(login, R.id.loginbutton);
        return login;
    }

    /** The forgot-password screen once the OTP went to the number: its fields shown. */
    private static ForgetPasswordActivity sendOtp(String mobile) {
        ForgetPasswordActivity forgot = Portal.start(ForgetPasswordActivity.class);
        Portal.type(forgot, R.id.mobilenumber, mobile);
        Portal.click(forgot, R.id.resetbutton);
        Portal.waitForToast("OTP sent to your registered mobile number");
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.otpedt).getVisibility());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.reg_password_et).getVisibility());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.confirmpasswordedt).getVisibility());
        // After the OTP is sent, the same button is relabelled and then submits the reset.
        assertEquals("Reset Password", ((Button) forgot.findViewById(R.id.resetbutton)).getText().toString());
        return forgot;
    }

    /**
     * Fills the three reset fields and submits. Callers check the resulting toast themselves.
     */
    private static void reset(ForgetPasswordActivity forgot, String otp, String password, String confirm) {
        Portal.type(forgot, R.id.otpedt, otp);
        Portal.type(forgot, R.id.reg_password_et, password);
        Portal.type(forgot, R.id.confirmpasswordedt, confirm);
        Portal.click(forgot, R.id.resetbutton);
    }

    private static Intent assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
