/*
 * Drives RegistrationActivity under Robolectric through sign-up: the field checks in their fixed
 * order, the switch to the OTP layout, a short and a wrong OTP, resend, and the refusal of an
 * Aadhar or mobile number already on the server. Each test takes a new candidate from Portal and
 * fills the form through the fill and pickDate helpers. It then reads toasts, view visibility, the
 * SMS the server recorded and the shared preferences. Setup starts Firebase and sets the device id
 * before every test. Teardown clears the preferences and stops Firebase, so no test sees another's
 * login flag or saved form values.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up with the form, the OTP screen, resend, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void device() {
        // Firebase is started before any activity is built, and clear() stops it again after the
        // test.
        Portal.startFirebase();
        // a device has an id; Robolectric's has none, and the form sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void clear() {
        // commit writes synchronously, so the preferences are empty before Firebase stops and
        // before the next test runs.
        Portal.prefs().edit().clear().commit();
        Portal.stopFirebase();
    }

    @Test
    public void signUpVerifiesTheOtpAndOpensHome() {
        // A valid form reaches the OTP layout. A two-digit code and a wrong four-digit code are
        // both refused. Only the code from a resent SMS logs in and leads on to SplashActivity and
        // then MainActivity.
        Portal.Candidate c = Portal.fresh();
        RegistrationActivity reg = Portal.start(RegistrationActivity.class);
        fill(reg, c);
        // pickDate passes month index 1, which the picker counts from zero, so the field shows day
        // 01, month 02, year 1995.
        assertEquals("01-02-1995", text(reg, R.id.dobtextview));
        Portal.click(reg, R.id.JoinUsbutton);
        Portal.waitFor("OTP layout", () -> reg.findViewById(R.id.otpverificationLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reg.findViewById(R.id.registrationlay).getVisibility());
        // endsWith lets the OTP text put words before the number and still match.
        assertTrue(text(reg, R.id.otpnumbertext).endsWith(c.mobile));

        // first keeps the SMS object itself so the resend wait can compare references; otp is the
        // code the server sent to this mobile.
        String first = Portal.server().lastSms(c.mobile), otp = Portal.server().lastOtp(c.mobile);
        // Two digits are refused locally with a toast, before any request.
        submit(reg, "12");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // Sends whichever of 0000 and 1111 differs from the real code, so the wrong-code path is
        // taken whatever code the server drew; for example, if otp is 0000 then 1111 is sent.
        submit(reg, otp.equals("0000") ? "1111" : "0000");
        Portal.waitForToast("Something Went Wrong!");
        // After the server's refusal the OTP layout stays open and no login flag is written.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.otpverificationLay).getVisibility());
        assertFalse(Portal.prefs().getBoolean("loginCheck", false));

        Portal.click(reg, R.id.resentotp);
        // The dialog shown by the resend click is kept so the wait can also require it to close.
        Dialog resending = ShadowDialog.getLatestDialog();
        // a new message object, even should its digits repeat
        Portal.waitFor("a new OTP", () -> Portal.server().lastSms(c.mobile) != first && !resending.isShowing());
        submit(reg, Portal.server().lastOtp(c.mobile));
        // With loginCheck now set, the splash this login opens must start MainActivity next.
        SplashActivity splash = Portal.waitForNext(reg, SplashActivity.class);
        assertTrue(Portal.prefs().getBoolean("loginCheck", false));
        assertTrue(reg.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formStopsAtTheFirstFailingCheck() {
        // Each check submits the form as it stands and expects exactly the toast for the first
        // field still wrong. The order of the steps here therefore follows the order of the
        // activity's checks. Filling a field earlier would make a later check's toast come out
        // where an earlier one is expected.
        Portal.Candidate c = Portal.fresh();
        RegistrationActivity reg = Portal.start(RegistrationActivity.class);
        check(reg, "Full Name Requierd");
        Portal.type(reg, R.id.fullnameedt, "Asha Verma");
        check(reg, "Father Name Requierd");
        Portal.type(reg, R.id.fatherNameedt, "Ravi Verma");
        check(reg, "Please select Gender");
        Portal.click(reg, R.id.malebox);
        check(reg, "Please select Qualification");
        // This qualification option adds a required text field, which is checked right after it.
        Portal.click(reg, R.id.qualificationNonOther);
        check(reg, "Please type your educational qualification");
        Portal.type(reg, R.id.othereducationedt, "Diploma");
        check(reg, "Please select Martial Status");
        Portal.click(reg, R.id.checkbocmarried);
        check(reg, "Please select your date of birth");
        pickDate(reg);
        check(reg, "Aadhar Number Requierd");
        Portal.type(reg, R.id.adharnumberedt, c.aadhar);
        check(reg, "Mobile Number Requierd");
        Portal.type(reg, R.id.mobileNumberedt, c.mobile);
        check(reg, "House no./ street / area / village required");
        Portal.type(reg, R.id.housenoedt, "12");
        check(reg, "Tehsil required");
        Portal.type(reg, R.id.tehsiledt, "Sadar");
        check(reg, "Thana required");
        Portal.type(reg, R.id.thanaedt, "Kotwali");
        check(reg, "Post Office required");
        Portal.type(reg, R.id.postofficeedt, "Civil Lines");
        check(reg, "State required");
        Portal.type(reg, R.id.stateedt, "Uttar Pradesh");
        check(reg, "District required");
        Portal.type(reg, R.id.districtedt, "Agra");
        check(reg, "Pincode required");
        // Five digits still fail the pincode check; the six-digit 282001 passes it.
        Portal.type(reg, R.id.pincodeedt, "28200");
        check(reg, "Pincode required");
        Portal.type(reg, R.id.pincodeedt, "282001");
        // Ticking this box shows customaddressedt and adds one more check for the text it needs.
        Portal.click(reg, R.id.checkboxaddressDifferent);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.customaddressedt).getVisibility());
        check(reg, "Please type your address");
        // Stopping at every check sent nothing to the server: no SMS exists for this mobile.
        assertNull(Portal.server().lastSms(c.mobile));

        Portal.type(reg, R.id.customaddressedt, "7 Mall Road");
        Portal.type(reg, R.id.passwordedt, c.password);
        Portal.click(reg, R.id.JoinUsbutton);
        Portal.waitFor("OTP layout", () -> reg.findViewById(R.id.otpverificationLay).getVisibility() == View.VISIBLE);
        // The saved preferences show how the form is stored: the custom address apart from the
        // rest, the address fields joined by commas in form order, the typed qualification instead
        // of the option, and gender and marital status as words.
        assertEquals("7 Mall Road", Portal.prefs().getString("currentAddress", null));
        assertEquals("12,Sadar,Kotwali,Civil Lines,Uttar Pradesh,Agra,282001", Portal.prefs().getString("address", null));
        assertEquals("Diploma", Portal.prefs().getString("qualification", null));
        assertEquals("Married", Portal.prefs().getString("marital_status", null));
        assertEquals("MALE", Portal.prefs().getString("gender", null));
    }

    @Test
    public void registeredAadharOrMobileIsRefused() {
        // known is already on the server and c is not. Each loop pass pairs one of known's numbers
        // with one of c's, so the Aadhar half and the mobile half of the duplicate check are each
        // tried alone.
        Portal.Candidate known = Portal.registered(), c = Portal.fresh();
        RegistrationActivity reg = Portal.start(RegistrationActivity.class);
        fill(reg, c);
        Portal.click(reg, R.id.qualificationNonOther);
        Portal.type(reg, R.id.othereducationedt, "Diploma");
        for (String[] aadharMobile : new String[][] {{known.aadhar, c.mobile}, {c.aadhar, known.mobile}}) {
            Portal.type(reg, R.id.adharnumberedt, aadharMobile[0]);
            Portal.type(reg, R.id.mobileNumberedt, aadharMobile[1]);
            // Resetting toasts keeps a toast from the previous pass from satisfying this pass's
            // wait.
            ShadowToast.reset();
            Portal.click(reg, R.id.JoinUsbutton);
            Portal.waitForToast("Aadhar Number or Mobile Number Already Exist");
            assertEquals(View.GONE, reg.findViewById(R.id.otpverificationLay).getVisibility());
        }
        // Neither refused attempt sent an OTP to the new mobile.
        assertNull(Portal.server().lastSms(c.mobile));
        // The refused attempts leave the typed qualification to be checked and sent anew.
        Portal.type(reg, R.id.othereducationedt, "");
        // Emptying the field shows that the qualification check still runs after the refusals.
        check(reg, "Please type your educational qualification");
        Portal.type(reg, R.id.othereducationedt, "ITI");
        Portal.type(reg, R.id.adharnumberedt, c.aadhar);
        Portal.type(reg, R.id.mobileNumberedt, c.mobile);
        Portal.click(reg, R.id.JoinUsbutton);
        Portal.waitFor("OTP layout", () -> reg.findViewById(R.id.otpverificationLay).getVisibility() == View.VISIBLE);
        // The saved qualification is the one typed last, ITI, and not Diploma from the refused
        // attempts.
        assertEquals("ITI", Portal.prefs().getString("qualification", null));
    }

    /** A valid form, the same address for both, the date from the picker. */
    private static void fill(RegistrationActivity reg, Portal.Candidate c) {
        // Uses a qualification option that needs no typed text and an unmarried status, so no
        // extra field or address box is needed for the form to pass.
        Portal.type(reg, R.id.fullnameedt, "Asha Verma");
        Portal.type(reg, R.id.fatherNameedt, "Ravi Verma");
        Portal.click(reg, R.id.femalebox);
        Portal.click(reg, R.id.qualificationMetric);
        Portal.click(reg, R.id.checkbocUnmarried);
        pickDate(reg);
        Portal.type(reg, R.id.adharnumberedt, c.aadhar);
        Portal.type(reg, R.id.mobileNumberedt, c.mobile);
        Portal.type(reg, R.id.passwordedt, c.password);
        Portal.type(reg, R.id.housenoedt, "12");
        Portal.type(reg, R.id.tehsiledt, "Sadar");
        Portal.type(reg, R.id.thanaedt, "Kotwali");
        Portal.type(reg, R.id.postofficeedt, "Civil Lines");
        Portal.type(reg, R.id.stateedt, "Uttar Pradesh");
        Portal.type(reg, R.id.districtedt, "Agra");
        Portal.type(reg, R.id.pincodeedt, "282001");
    }

    /** Opens the picker from the date of birth field and sets 1 February 1995. */
    private static void pickDate(RegistrationActivity reg) {
        Portal.click(reg, R.id.dobtextview);
        // Idling lets the click's fragment transaction commit, so the datePicker fragment and its
        // dialog exist when looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) reg.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        dialog.updateDate(1995, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the date callback write the field before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the form; the check's message shows and no request goes out. */
    private static void check(RegistrationActivity reg, String message) {
        // Dialogs are reset first, so any dialog seen afterwards came from this click; none may
        // appear when a check stops the form.
        ShadowDialog.reset();
        Portal.click(reg, R.id.JoinUsbutton);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void submit(RegistrationActivity reg, String otp) {
        // Types the code and presses submit; callers wait for or assert the outcome themselves.
        Portal.type(reg, R.id.otpedt, otp);
        Portal.click(reg, R.id.SubmitButton);
    }

    private static String text(RegistrationActivity reg, int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }
}
