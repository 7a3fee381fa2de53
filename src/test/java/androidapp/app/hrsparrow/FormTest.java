/*
 * Robolectric tests that drive the bank-details and ESIC/UAN screens through their views and check
 * what a submit does. They check the toast a refused submit shows, the values written to Portal's
 * preferences, the fields the server's "home" answer returns, and how a reopened screen prefills.
 * Each test fills fields through Portal, then submits through opens or refused. Both helpers clear
 * the shadow's record of started activities first, so only the submit's own start is seen. Shared
 * state lives in Portal's preferences, which clear wipes after every test, and on Portal's server,
 * which the tests read by posting the candidate token.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The bank-details and ESIC / UAN forms, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @After
    public void clear() {
        // commit writes synchronously, so the wipe is finished before the next test reads any
        // preference.
        Portal.prefs().edit().clear().commit();
    }

    @Test
    public void bankDetailsAreSavedOnServerAndInPrefsThenPrefilled() {
        Portal.Candidate c = Portal.loggedIn();
        // A cheque image already on record (its upload is tested in UploadTest): Home stores it as "chequeImage".
        Portal.staff(c, Map.of("check_book_image", Portal.server().baseUrl() + "files/cheque.png"));
        // The cheque is set both on the server and in Home's stored "chequeImage". Without it, the
        // submit below would stop at the last check, "Upload Check Copy or Passbook Image", as in
        // the next test.
        Portal.homeStored("chequeImage", Portal.server().baseUrl() + "files/cheque.png");
        BankDetailActivity bank = Portal.start(BankDetailActivity.class);
        fill(bank, "State Bank", "Asha Verma", "30012345678", "SBIN0001234");
        // The submit only opens Home when every check passes, so reaching MainActivity proves all
        // four fields and the cheque were accepted.
        opens(bank, MainActivity.class);
        assertTrue(bank.isFinishing());
        assertEquals("30012345678", Portal.prefs().getString("accountNumber", null));
        assertEquals("SBIN0001234", Portal.prefs().getString("ifscCode", null));
        // The server is asked as well as the preferences, which proves the four values reached it
        // and were not only kept on the device.
        String answer = Portal.post("home", "candidate_token", c.token);
        assertEquals("State Bank", Portal.field(answer, "bank_name"));
        assertEquals("Asha Verma", Portal.field(answer, "account_holder_name"));
        assertEquals("30012345678", Portal.field(answer, "account_number"));
        assertEquals("SBIN0001234", Portal.field(answer, "IFSC_code"));

        // A second instance must show the saved values in each field's EditText, read through the
        // text helper.
        BankDetailActivity again = Portal.start(BankDetailActivity.class);
        assertEquals("State Bank", text(again, R.id.txtbankname));
        assertEquals("Asha Verma", text(again, R.id.txtacoountHoldername));
        assertEquals("30012345678", text(again, R.id.txtacoountNumber));
        assertEquals("SBIN0001234", text(again, R.id.txtIFFSCCode));
    }

    @Test
    public void bankFormReportsFirstMissingFieldShortIfscAndMissingCheque() {
        // The checks run in a fixed order: bank name, holder, account number, IFSC, then cheque.
        // Each fill below supplies one more field so that the next message in that order appears.
        Portal.prefs().edit().putString("bank_approve_status", "PENDING").commit();
        BankDetailActivity bank = Portal.start(BankDetailActivity.class);
        refused(bank, "Bank Name Required");
        fill(bank, "State Bank", "", "", "");
        refused(bank, "Account Holder Name Required");
        fill(bank, "State Bank", "Asha Verma", "", "");
        refused(bank, "Account Number Required");
        fill(bank, "State Bank", "Asha Verma", "30012345678", "");
        refused(bank, "Invalid IFSC Code");
        // An empty IFSC and this 10-character one ("SBIN000123") are both refused. The
        // 11-character "SBIN0001234" at the next fill passes on to the cheque check.
        fill(bank, "State Bank", "Asha Verma", "30012345678", "SBIN000123");
        refused(bank, "Invalid IFSC Code");
        // The toast and the field's own error text differ: the toast says "Invalid IFSC Code",
        // while the TextInputLayout reads "IFSC Code Required".
        assertEquals("IFSC Code Required", ((TextInputLayout) bank.findViewById(R.id.txtIFFSCCode)).getError());
        fill(bank, "State Bank", "Asha Verma", "30012345678", "SBIN0001234");
        refused(bank, "Upload Check Copy or Passbook Image");
    }

    @Test
    public void bankReviewAcceptLocksFormAndRejectShowsComment() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("bank_details_apprv_status", "ACCEPT"));
        // ACCEPT is set both on the server and in Home's stored "bank_approve_status" before the
        // screen opens.
        Portal.homeStored("bank_approve_status", "ACCEPT");
        BankDetailActivity bank = Portal.start(BankDetailActivity.class);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.verificationlay).getVisibility());
        assertEquals("Bank Details Approved Successfully", Portal.text(bank, R.id.approvalactiontxt));
        assertEquals(View.GONE, bank.findViewById(R.id.submitbutton).getVisibility());
        shadowOf(bank).clearNextStartedActivities();
        // performClick returns false when no click listener ran, so an approved form's cheque area
        // reacts to nothing, and the next line confirms no picker was started.
        assertFalse(bank.findViewById(R.id.cheuqeimglay).performClick());
        assertNull(shadowOf(bank).getNextStartedActivityForResult());

        // On REJECT, staff's comment replaces the approval text and the submit button comes back,
        // so the candidate can resubmit.
        Portal.staff(c, Map.of("bank_details_apprv_status", "REJECT", "bank_details_comment", "Cheque is blurred"));
        Portal.homeStored("bank_approve_status", "REJECT");
        bank = Portal.start(BankDetailActivity.class);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.verificationlay).getVisibility());
        assertEquals("Cheque is blurred", Portal.text(bank, R.id.approvalactiontxt));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.submitbutton).getVisibility());
    }

    @Test
    public void esicNoSendsNaWhichIsRestoredAndHomeShowsEsicIcon() {
        Portal.Candidate c = Portal.loggedIn();
        ESICActivity esic = Portal.start(ESICActivity.class);
        // A number is typed before No is ticked. The saved value is still "NA", not "12", so the
        // No box overrides typed text.
        Portal.fill(esic, R.id.esicinputtext, "12");
        Portal.click(esic, R.id.esicnocheckbox);
        Portal.fill(esic, R.id.UANtextInput, "100200300400");
        MainActivity main = opens(esic, MainActivity.class);
        assertTrue(Portal.prefs().getBoolean("esicCheck", false));
        assertEquals("NA", Portal.prefs().getString("esicNumber", null));
        assertEquals("100200300400", Portal.prefs().getString("uanNumber", null));
        String answer = Portal.post("home", "candidate_token", c.token);
        assertEquals("NA", Portal.field(answer, "esic_no"));
        assertEquals("100200300400", Portal.field(answer, "uan_no"));
        ImageView icon = main.findViewById(R.id.esicactionImage);
        // The icon is set after the home answer arrives, so waitFor polls shows until the centre
        // pixel matches.
        Portal.waitFor("ESIC icon", () -> shows(icon, R.drawable.underverification));

        ESICActivity again = Portal.start(ESICActivity.class);
        // Reopening restores No from the saved state: the No box is ticked, Yes is clear and the
        // ESIC input stays hidden.
        assertTrue(((CheckBox) again.findViewById(R.id.esicnocheckbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.esicyescheckbox)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.esicinputtext).getVisibility());
        assertEquals("100200300400", text(again, R.id.UANtextInput));
    }

    @Test
    public void esicBoxesToggleFieldsAndYesNeedsTenAndTwelveCharacters() {
        ESICActivity esic = Portal.start(ESICActivity.class);
        // Each row holds a Yes box, a No box and its input field. The loop proves the two boxes
        // exclude each other and that No hides the input while Yes shows it. It ends with Yes
        // ticked, so both inputs are visible for the length checks that follow.
        int[][] pairs = {{R.id.esicyescheckbox, R.id.esicnocheckbox, R.id.esicinputtext},
                {R.id.UANyeschaeckbox, R.id.UANnochaeckbox, R.id.UANtextInput}};
        for (int[] p : pairs) {
            Portal.click(esic, p[1]);
            assertEquals(View.GONE, esic.findViewById(p[2]).getVisibility());
            assertFalse(((CheckBox) esic.findViewById(p[0])).isChecked());
            Portal.click(esic, p[0]);
            assertEquals(View.VISIBLE, esic.findViewById(p[2]).getVisibility());
            assertFalse(((CheckBox) esic.findViewById(p[1])).isChecked());
        }
        refused(esic, "Enter ESIC Number");
        // ESIC needs 10 characters: "123456789" (9) is refused and "1234567890" (10) passes. UAN
        // needs 12: "12345678901" (11) is refused here, while the 12-character value in the
        // previous test was saved.
        Portal.fill(esic, R.id.esicinputtext, "123456789");
        refused(esic, "Enter Valid ESIC Number");
        Portal.fill(esic, R.id.esicinputtext, "1234567890");
        refused(esic, "Enter UAN Number");
        Portal.fill(esic, R.id.UANtextInput, "12345678901");
        refused(esic, "Enter Valid UAN Number");
        // No refused submit stored anything, so "esicCheck" keeps its default.
        assertFalse(Portal.prefs().getBoolean("esicCheck", false));
    }

    /**
     * All four fields are set on every call, so an empty string clears a value left by an earlier
     * call.
     */
    private static void fill(Activity a, String bank, String holder, String number, String ifsc) {
        Portal.fill(a, R.id.txtbankname, bank);
        Portal.fill(a, R.id.txtacoountHoldername, holder);
        Portal.fill(a, R.id.txtacoountNumber, number);
        Portal.fill(a, R.id.txtIFFSCCode, ifsc);
    }

    /**
     * The id names the TextInputLayout, so its text is read from the EditText it wraps.
     */
    private static String text(Activity a, int layout) {
        return ((TextInputLayout) a.findViewById(layout)).getEditText().getText().toString();
    }

    /** Submits and waits for the screen it opens; earlier starts are dropped, as the shadow keeps them all. */
    private static <T extends Activity> T opens(Activity a, Class<T> next) {
        shadowOf(a).clearNextStartedActivities();
        Portal.click(a, R.id.submitbutton);
        return Portal.waitForNext(a, next);
    }

    /** Submit is refused with the given message and nothing opens. */
    private static void refused(Activity a, String message) {
        shadowOf(a).clearNextStartedActivities();
        Portal.click(a, R.id.submitbutton);
        // Only the latest toast is compared, so the message must come from this submit's
        // validation.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A null next start proves the refused submit did not navigate.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The status drawables are solid squares of different colours: compare the centre pixel. */
    private static boolean shows(ImageView view, int drawable) {
        // Returning false while the icon is not yet a BitmapDrawable lets waitFor keep polling
        // instead of failing.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap wanted = BitmapFactory.decodeResource(view.getResources(), drawable);
        // The centre of each bitmap is taken separately, so sizes may differ: a 48×48 bitmap is
        // sampled at (24, 24).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                == wanted.getPixel(wanted.getWidth() / 2, wanted.getHeight() / 2);
    }
}
