/*
 * Checks the profile, edit-profile and EPF screens against candidate data that staff set on the
 * shared server through Portal. Before building a screen, each check opens Home through HomeTest
 * so that the server's answer is stored in "sharedPrefs", where the screen reads it. The tests
 * cover review-row texts and icons per status and the screen each row opens. They also cover the
 * order of edit-profile validation messages, the saved result in both preferences and the server's
 * login answer, and the numbers and card links on EPF. Preferences are wiped after each test.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Profile, Edit profile and the EPF screen, on what Home stored from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Only the preference store is cleared; commit writes at once, so the next test starts with no
     * login flag or stored status.
     */
    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    /**
     * Takes one candidate through the empty, submitted, accepted and rejected states, then checks
     * each row's target screen and the approved state.
     */
    @Test
    public void profileShowsStoredDetailsAndReviewRows() {
        Portal.Candidate c = Portal.loggedIn();
        ProfileActivity profile = profile(); // nothing on record: PENDING rows stay as laid out
        assertEquals("Hello, Asha Verma", Portal.text(profile, R.id.nametxt));
        assertEquals("Aadhar- " + c.aadhar, Portal.text(profile, R.id.adharnumbertxt));
        assertEquals("+91 " + c.mobile, Portal.text(profile, R.id.mobilenumbertxt));
        assertEquals("Upload your Aadhar card", Portal.text(profile, R.id.aadharcardcommentstxt));
        assertEquals("Add nominee details", Portal.text(profile, R.id.nomineecommentxt));
        assertEquals("Add bank details", Portal.text(profile, R.id.bankstatuscommenttxt));
        assertFalse(Portal.shown(profile, R.id.dedicatedemploydoclay));

        // Document fields only need some value for the rows to read as under verification. The
        // selfie points at a real local PNG so that its colour can be checked.
        Portal.staff(c, Map.of("selfie", Uri.fromFile(Portal.image("selfie")).toString(), "adhar_card_front", "f.png",
                "nominee_name", "Meera", "bank_name", "SBI", "PAN_card", "p.png", "signature", "s.png", "job_type", "DEDICATED", "address_proof", "a.png"));
        profile = profile();
        // row checks the text at once, then waits until the icon's centre pixel matches that of
        // the expected drawable.
        Portal.row(profile, R.id.aadharcardcommentstxt, "Verification under process", R.id.aadharactionimg, R.drawable.underverification);
        Portal.row(profile, R.id.nomineecommentxt, "Verification under process", R.id.nomineactionimg, R.drawable.underverification);
        Portal.row(profile, R.id.bankstatuscommenttxt, "Verification under process", R.id.bankstatusactionimg, R.drawable.underverification);
        Portal.row(profile, R.id.signcomenttxt, "Signature Available", R.id.signactionimg, R.drawable.underverification);
        Portal.row(profile, R.id.addresscomenttxt, "Documents Under Verification", R.id.addressctionimg, R.drawable.underverification);
        // PAN shows the approved icon on submission alone, unlike the rows above.
        Portal.icon(profile, R.id.panctionimg, R.drawable.approveimg);
        // The DEDICATED job type brings up the dedicated-employee documents row; ESIC also shows
        // while the profile is not approved.
        assertTrue(Portal.shown(profile, R.id.dedicatedemploydoclay));
        assertTrue(Portal.shown(profile, R.id.esicdocumentlay));
        ImageView photo = profile.findViewById(R.id.profileImage);
        // Portal.image fills the 8x8 PNG with 0xFF336699, so pixel (0, 0) of the loaded bitmap
        // tells the selfie apart from any placeholder.
        Portal.waitFor("selfie", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF336699);

        // Each later profile() runs Home again, so the new statuses are stored before the screen
        // is built.
        HomeTest.acceptAll(c);
        profile = profile();
        HomeTest.showsAccepted(profile);

        HomeTest.rejectAll(c);
        profile = profile();
        HomeTest.showsRejected(profile);

        // rows and screens are parallel arrays: a click on rows[i] must start screens[i]. The
        // profile image and its edit icon both lead to the selfie screen.
        int[] rows = {R.id.uploadnominiedetaillay, R.id.uploadbankdetaillay, R.id.uploadsignaturelay, R.id.uploadpanlay,
                R.id.uploadaddresslay, R.id.uploadeducationlay, R.id.uploaddocdetaillay, R.id.esicdocumentlay,
                R.id.aadharDocumentslay, R.id.profileImage, R.id.editselfiimg, R.id.editProfiletext};
        Class<?>[] screens = {NomineeEditActivity.class, BankDetailActivity.class, UploadSignatureActivity.class,
                PancardUploadActivity.class, AddressDocUploadActivity.class, EducationalDocumentActivity.class,
                CandidateKYCProofActivity.class, ESICActivity.class, AadharCardUploadActivity.class, SelfieActivity.class,
                SelfieActivity.class, EditProfile.class};
        for (int i = 0; i < rows.length; i++) {
            Portal.click(profile, rows[i]);
            // getNextStartedActivity also removes the intent it returns, so each loop step sees
            // only its own click.
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }

        // Approved: no ESIC row, and the profile can no longer be sent.
        Portal.staff(c, Map.of("profile_verify_status", "APPROVED"));
        profile = profile();
        assertFalse(Portal.shown(profile, R.id.esicdocumentlay));
        Portal.click(profile, R.id.editProfiletext);
        EditProfile edit = Portal.next(profile, EditProfile.class);
        assertFalse(Portal.shown(edit, R.id.JoinUsbutton));
    }

    /**
     * Map.of refuses null values, so a HashMap carries the null status to staffSet. The screens
     * must treat the missing value like not approved.
     */
    @Test
    public void noVerificationStatusYetCountsAsNotApproved() {
        Portal.Candidate c = Portal.loggedIn();
        Map<String, String> none = new HashMap<>();
        none.put("profile_verify_status", null);
        Portal.staff(c, none);
        ProfileActivity profile = profile(); // Home answered without one, so none is stored
        assertNull(Portal.prefs().getString("profile_verify_status", null));
        // Each screen that hides its submit control once approved must keep it visible when no
        // status is stored.
        assertTrue(Portal.shown(profile, R.id.esicdocumentlay));
        Portal.click(profile, R.id.editProfiletext);
        assertTrue(Portal.shown(Portal.next(profile, EditProfile.class), R.id.JoinUsbutton));
        assertTrue(Portal.shown(Portal.start(PancardUploadActivity.class), R.id.submitbutton));
        assertTrue(Portal.shown(Portal.start(AddressDocUploadActivity.class), R.id.submitbutton));
    }

    /**
     * Changes the name, marital status and date, then checks the result in preferences and in the
     * server's login answer.
     */
    @Test
    public void editedProfileIsSavedOnServerAndInPrefs() {
        Portal.Candidate c = Portal.loggedIn();
        EditProfile edit = Portal.start(EditProfile.class);
        // Every field is prefilled from what sign-up sent in Portal.registered, including the
        // FEMALE, Matric and Unmarried checkboxes.
        assertEquals("Asha Verma", Portal.text(edit, R.id.fullnameedt));
        assertEquals("Ravi Verma", Portal.text(edit, R.id.fatherNameedt));
        assertEquals(c.aadhar, Portal.text(edit, R.id.adharnumberedt));
        assertEquals(c.mobile, Portal.text(edit, R.id.mobileNumberedt));
        assertEquals("01-02-1995", Portal.text(edit, R.id.dobtextview));
        assertTrue(((CheckBox) edit.findViewById(R.id.femalebox)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.qualificationMetric)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkbocUnmarried)).isChecked());

        Portal.type(edit, R.id.fullnameedt, "Asha Sharma");
        Portal.click(edit, R.id.checkbocmarried);
        // Month 4 counts from 0 and is May, so 1990, 4, 17 shows as 17-05-1990.
        pickDate(edit, 1990, 4, 17);
        assertEquals("17-05-1990", Portal.text(edit, R.id.dobtextview));
        Portal.click(edit, R.id.JoinUsbutton);
        Portal.waitForToast("Profile Updated Successfully");
        assertTrue(edit.isFinishing());
        assertEquals("Asha Sharma", Portal.prefs().getString("candidate_name", null));
        assertEquals("17-05-1990", Portal.prefs().getString("datofbirth", null));
        // A new login with the same password returns the saved profile, showing that the server
        // took the edit, not only the preferences.
        String login = Portal.post("login", "contact_num", c.mobile, "password", c.password);
        assertEquals("Asha Sharma", Portal.field(login, "candidate_name"));
        assertEquals("17-05-1990", Portal.field(login, "date_of_birth"));
        assertEquals("Married", Portal.field(login, "marital_status"));
    }

    /**
     * Empties each required text field in turn and expects its own message. It then walks the
     * remaining checks in order and ends on the server's refusal.
     */
    @Test
    public void editProfileReportsTheFirstFailingFieldThenTheServersRefusal() {
        Portal.loggedIn();
        // Qualification, marital status and date are removed so that their checks are reached once
        // all text fields pass.
        Portal.prefs().edit().remove("qualification").remove("marital_status").remove("datofbirth")
                .putString("userId", "0").commit(); // an id the server does not know
        EditProfile edit = Portal.start(EditProfile.class);
        int[] fields = {R.id.fullnameedt, R.id.fatherNameedt, R.id.housenoedt, R.id.tehsiledt, R.id.thanaedt,
                R.id.postofficeedt, R.id.stateedt, R.id.districtedt, R.id.pincodeedt};
        String[] messages = {"Full Name Requierd", "Father Name Requierd", "House no./ street / area / village required",
                "Tehsil required", "Thana required", "Post Office required", "State required", "District required",
                "Pincode required"};
        for (int i = 0; i < fields.length; i++) {
            // The prefilled value is saved and put back, so only one field fails at a time.
            String kept = Portal.text(edit, fields[i]);
            Portal.type(edit, fields[i], "");
            submit(edit, messages[i]);
            Portal.type(edit, fields[i], kept);
        }
        // A five-digit pincode gets the same message as an empty one, so length is checked as well
        // as presence.
        Portal.type(edit, R.id.pincodeedt, "28200");
        submit(edit, "Pincode required");
        Portal.type(edit, R.id.pincodeedt, "282001");
        submit(edit, "Please select Qualification");
        // Choosing the other-qualification box requires its free-text field to be filled.
        Portal.click(edit, R.id.qualificationNonOther);
        submit(edit, "Please type your educational qualification");
        Portal.type(edit, R.id.othereducationedt, "Diploma");
        submit(edit, "Please select Martial Status");
        Portal.click(edit, R.id.checkbocmarried);
        submit(edit, "Please select your date of birth");
        pickDate(edit, 1990, 4, 17);
        // The current address came prefilled; emptying it makes it the last check to fail.
        Portal.type(edit, R.id.customaddressedt, "");
        submit(edit, "Please Fill Current Address");
        Portal.type(edit, R.id.customaddressedt, "5 Mall Road");
        Portal.click(edit, R.id.JoinUsbutton);
        // Every check passes, but the server does not know userId 0, so its refusal shows as this
        // toast and the screen stays open.
        Portal.waitForToast("Something Went Wrong , Try Again");
        assertFalse(edit.isFinishing());
        // The stored current address keeps the sign-up value, so nothing reached the preferences
        // when the server refused.
        assertEquals("12 Civil Lines", Portal.prefs().getString("currentAddress", null));
    }

    /**
     * EPF shows NA for numbers as Not available, and shows Download Now only for cards that have a
     * link. Clicking such a card views its URL with ACTION_VIEW.
     */
    @Test
    public void epfShowsStaffNumbersAndOpensCards() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("job_type", "DEDICATED", "curr_pf_no", "DL/12345", "curr_esic_no", "NA",
                "curr_uan_no", "100200300400", "m_a_card", "https://cards.example/m.pdf"));
        EPFActivity epf = epf();
        assertEquals("DL/12345", Portal.text(epf, R.id.pfNUmbertxt));
        assertEquals("Not available", Portal.text(epf, R.id.esicnumbertxt));
        assertEquals("100200300400", Portal.text(epf, R.id.uannumbertxt));
        assertEquals("Download Now", Portal.text(epf, R.id.medicalcard));
        assertEquals("Not available", Portal.text(epf, R.id.ticcard));
        Portal.click(epf, R.id.medicalcard);
        Intent card = shadowOf(epf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals("https://cards.example/m.pdf", card.getDataString());
        shadowOf(epf).clearNextStartedActivities();
        Portal.click(epf, R.id.ticcard);
        // A card without a link starts nothing.
        assertNull(shadowOf(epf).getNextStartedActivity());

        // The second round swaps which values are real: ESIC gets a number, UAN is the lowercase
        // na, and the TIC card gets a link.
        Portal.staff(c, Map.of("curr_esic_no", "3100123456", "curr_uan_no", "na", "tic_card", "https://cards.example/t.pdf"));
        epf = epf();
        assertEquals("3100123456", Portal.text(epf, R.id.esicnumbertxt));
        assertEquals("Not available", Portal.text(epf, R.id.uannumbertxt));
        Portal.click(epf, R.id.ticcard);
        assertEquals("https://cards.example/t.pdf", shadowOf(epf).getNextStartedActivity().getDataString());
    }

    /** Home stores the server's values in "sharedPrefs"; the screens read them there. */
    private static ProfileActivity profile() {
        // The returned Home is not used; only the preferences it stores matter.
        HomeTest.home();
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private static EPFActivity epf() {
        // EPF is opened through Home's tile, and next() builds it from the intent Home started.
        MainActivity home = HomeTest.home();
        Portal.click(home, R.id.epflayout);
        return Portal.next(home, EPFActivity.class);
    }

    /**
     * Compares only the latest toast, so each call expects the newest message the click raised.
     */
    private static void submit(EditProfile edit, String message) {
        Portal.click(edit, R.id.JoinUsbutton);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the date of birth picker from its field and sets the date (month counted from 0). */
    private static void pickDate(EditProfile edit, int year, int month, int day) {
        Portal.click(edit, R.id.dobtextview);
        // Lets the dialog fragment's show commit so that the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DatePickerFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the field shows the date before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
