/*
 * Tests the image upload screens end to end. Each test logs a candidate in, opens a screen,
 * answers its picker with an image file, and checks three things: what the server reports for that
 * candidate, what the screen stored in the preferences, and that the stored URL serves the same
 * bytes. drain empties Robolectric's record of started activities, so a later peek or get sees
 * only what the next click started. pick and cancelPick answer that click's picker, and kept ties
 * the server field, the preference and the file together. Some tests open Home first, so its
 * request writes into the preferences the server's review states that the upload screens then
 * show. clear() wipes the preferences after each test.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * The image uploads (selfie, Aadhar, PAN, address proof, signature, cheque, documents): each picked
 * image goes to the server, which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    /** Opens Home and waits until its request has rewritten the home-derived prefs. */
    static MainActivity home() {
        // Removing the marker first makes the wait need a new write by this Home's request rather
        // than a value left by an earlier one.
        Portal.prefs().edit().remove("document_approve_status").commit();
        MainActivity home = Portal.start(MainActivity.class);
        Portal.waitFor("home data", () -> Portal.prefs().getString("document_approve_status", null) != null);
        return home;
    }

    /** Forgets the activities started so far (the record is shared by all activities). */
    static void drain(Activity a) {
        // Each get removes one recorded intent, so the empty loops keep taking until none is left,
        // first for plain starts and then for starts for result.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        T a = Portal.start(screen);
        // Intents fired while the screen was created are dropped, so later assertions see only
        // intents from the test's own clicks.
        drain(a);
        return a;
    }

    /** Taps the view that opens the picker and answers with a new image file. */
    static File pick(Activity a, int view) {
        // Draining before the click leaves that click's picker intent as the only one pending when
        // Portal.pick answers. Draining afterwards drops anything the result started.
        drain(a);
        Portal.click(a, view);
        File image = Portal.image("pick");
        Portal.pick(a, image);
        drain(a);
        return image;
    }

    static void cancelPick(Activity a, int view) {
        drain(a);
        Portal.click(a, view);
        // The picker's own intent is answered with RESULT_CANCELED and no data, and the screen
        // must say so in a toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        drain(a);
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
    }

    static void select(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitOpened(Activity from, Class<?> screen) {
        // peek leaves the intent in place, so the assertion below can take it and check which
        // class it opens.
        Portal.waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static String onServer(Portal.Candidate c, String key) {
        // Reads the field from the server's home response for the candidate's token, apart from
        // anything the app stored.
        return Portal.field(Portal.post("home", "candidate_token", c.token), key);
    }

    static void served(File picked, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The served body must match the picked file byte for byte.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    /** The server keeps the picked file under key, at the URL the screen stored under pref. */
    static String kept(Portal.Candidate c, String key, File picked, String pref) throws IOException {
        String url = onServer(c, key);
        assertEquals(url, Portal.prefs().getString(pref, null));
        served(picked, url);
        return url;
    }

    /** Waits until the view shows a picture of Portal.image's colour. */
    static void waitPicture(ImageView view) {
        // Compares the pixel at (1,1) with a fixed ARGB value, so a placeholder drawable or a
        // bitmap of another colour keeps the wait going.
        Portal.waitFor("picture", () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF336699);
    }

    @Test
    public void aadharFrontAndBackUpload() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        home();
        AadharCardUploadActivity a = open(AadharCardUploadActivity.class);
        File front = pick(a, R.id.adharcardfrontlay);
        Portal.waitFor("front stored", () -> Portal.prefs().getString("adharCradFront", null) != null);
        assertEquals("Upload aadhar card photos", Portal.text(a, R.id.uploadadhartxt));
        File back = pick(a, R.id.adharcardbacklay);
        Portal.waitFor("back stored", () -> Portal.prefs().getString("adharCradBack", null) != null);
        // With both sides stored, the heading reads Update instead of Upload.
        assertEquals("Update aadhar card photos", Portal.text(a, R.id.uploadadhartxt));
        kept(c, "adhar_card_front", front, "adharCradFront");
        kept(c, "adhar_card_back", back, "adharCradBack");
        waitPicture(a.findViewById(R.id.adharcardbackImage));
        Portal.click(a, R.id.backpress);
        // The back control leads to MainActivity.
        waitOpened(a, MainActivity.class);
    }

    @Test
    public void aadharUploadWithoutNetworkRetriesThenSaysSoAndClosesItsDialogs() {
        Portal.loggedIn();
        AadharCardUploadActivity a = open(AadharCardUploadActivity.class);
        // Going offline after the screen opens means only the upload itself meets the lost
        // network.
        Portal.offline();
        pick(a, R.id.adharcardfrontlay);
        Portal.waitForToast("Something went wrong");
        // After the failure toast no dialog may still be showing, and no front URL may have been
        // stored.
        assertTrue(Portal.dialogsClosed());
        assertNull(Portal.prefs().getString("adharCradFront", null));
    }

    @Test
    public void rejectedAadharShowsCommentAndCancelledPickIsSaid() {
        Portal.Candidate c = Portal.loggedIn();
        // staff sets the review result on the server, and home() carries it into the preferences
        // before the Aadhar screen opens.
        Portal.staff(c, Map.of("adhar_upload_apprv_status", "REJECT", "adhar_upload_apprv_comment", "Photo is blurred"));
        home();
        AadharCardUploadActivity a = open(AadharCardUploadActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.verificationlay).getVisibility());
        assertEquals("Photo is blurred", Portal.text(a, R.id.approvalactiontxt));
        cancelPick(a, R.id.adharcardfrontlay);
    }

    @Test
    public void acceptedAadharAndChequeCannotBeReplaced() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("adhar_upload_apprv_status", "ACCEPT", "bank_details_apprv_status", "ACCEPT"));
        home();
        AadharCardUploadActivity a = open(AadharCardUploadActivity.class);
        assertEquals("Aadhar card Approved Successfully", Portal.text(a, R.id.approvalactiontxt));
        Portal.click(a, R.id.adharcardfrontlay);
        Portal.click(a, R.id.adharcardbacklay);
        // With Aadhar accepted, tapping either side starts no picker.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        BankDetailActivity b = open(BankDetailActivity.class);
        // performClick returns false when no click listener is set, so the cheque area has none
        // once bank details are accepted.
        assertFalse(b.findViewById(R.id.cheuqeimglay).performClick());
        assertNull(shadowOf(b).getNextStartedActivityForResult());
    }

    @Test
    public void panCardUploadsImageAndNumber() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        PancardUploadActivity p = open(PancardUploadActivity.class);
        File pan = pick(p, R.id.pancardlay);
        Portal.fill(p, R.id.pannumber, "ABCDE1234F");
        Portal.click(p, R.id.submitbutton);
        waitOpened(p, MainActivity.class);
        kept(c, "PAN_card", pan, "panCard");
        // The typed number reaches both the server and the preferences along with the image.
        assertEquals("ABCDE1234F", onServer(c, "PAN_no"));
        assertEquals("ABCDE1234F", Portal.prefs().getString("panCardnumber", null));
    }

    @Test
    public void panNeedsANewlyPickedImageBeforeTheNumber() {
        Portal.loggedIn();
        PancardUploadActivity p = open(PancardUploadActivity.class);
        // A number without an image is refused, and a cancelled pick still counts as no image.
        // After a real pick, an empty number is refused instead.
        Portal.fill(p, R.id.pannumber, "ABCDE1234F");
        Portal.click(p, R.id.submitbutton);
        assertEquals("Upload PAN Card Image", ShadowToast.getTextOfLatestToast());
        cancelPick(p, R.id.pancardlay);
        Portal.click(p, R.id.submitbutton);
        assertEquals("Upload PAN Card Image", ShadowToast.getTextOfLatestToast());
        pick(p, R.id.pancardlay);
        Portal.fill(p, R.id.pannumber, "");
        Portal.click(p, R.id.submitbutton);
        assertEquals("Valid Pan Number Required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressProofUploadsTypeNumberAndImage() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        AddressDocUploadActivity a = open(AddressDocUploadActivity.class);
        // Position 2 of the spinner is the type the server later reports as Passport.
        select(a, 2);
        Portal.fill(a, R.id.AddressDocumentNumber, "P1234567");
        File proof = pick(a, R.id.firstuploadicon);
        assertEquals(View.GONE, a.findViewById(R.id.firstuploadicon).getVisibility());
        Portal.click(a, R.id.submitbutton);
        waitOpened(a, MainActivity.class);
        kept(c, "address_proof", proof, "addressProof");
        assertEquals("Passport", onServer(c, "add_doc_type"));
        assertEquals("P1234567", onServer(c, "add_doc_val"));
        // A second visit restores the saved type and number into the spinner and the field.
        AddressDocUploadActivity again = open(AddressDocUploadActivity.class);
        assertEquals("Passport", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("P1234567", ((TextInputLayout) again.findViewById(R.id.AddressDocumentNumber)).getEditText().getText().toString());
        // A new number alone: the proof on record stays.
        Portal.fill(again, R.id.AddressDocumentNumber, "P7654321");
        Portal.click(again, R.id.submitbutton);
        waitOpened(again, MainActivity.class);
        assertEquals("P7654321", onServer(c, "add_doc_val"));
        // The same file is still served at the stored URL, so a number change needs no new image.
        kept(c, "address_proof", proof, "addressProof");
    }

    @Test
    public void documentsScreenSendsWhatIsNotOnTheServerYet() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        DocumentsActivity d = open(DocumentsActivity.class);
        File front = pick(d, R.id.adharcardfrontlay);
        Portal.waitFor("front stored", () -> Portal.prefs().getString("adharCradFront", null) != null);
        // Each early pick is waited for in the preferences before the next one.
        pick(d, R.id.adharcardbacklay);
        Portal.waitFor("back stored", () -> Portal.prefs().getString("adharCradBack", null) != null);
        pick(d, R.id.selfilay);
        Portal.waitFor("selfie stored", () -> Portal.prefs().getString("selfie", null) != null);
        d = open(DocumentsActivity.class); // a later visit: those three are URLs now
        File proof = pick(d, R.id.addressprooflay), pan = pick(d, R.id.pancardlay), certificate = pick(d, R.id.educationlay);
        // Submit sends the three files picked on this visit, and each server field must serve the
        // matching file.
        Portal.click(d, R.id.submitbutton);
        waitOpened(d, MainActivity.class);
        assertEquals("Documents Uloaded Successfully", ShadowToast.getTextOfLatestToast());
        served(proof, onServer(c, "address_proof"));
        served(pan, onServer(c, "PAN_card"));
        served(certificate, onServer(c, "educational_doc"));
        // The Aadhar front from the first visit is still the one on record after this submit.
        kept(c, "adhar_card_front", front, "adharCradFront");
    }

    @Test
    public void addressProofNeedsNumberThenImage() {
        Portal.loggedIn();
        AddressDocUploadActivity a = open(AddressDocUploadActivity.class);
        Portal.click(a, R.id.submitbutton);
        // The number is checked before the image; the cancelled pick below leaves the image check
        // to fail next.
        assertEquals("Address Document Number Missing", ShadowToast.getTextOfLatestToast());
        Portal.fill(a, R.id.AddressDocumentNumber, "P1234567");
        cancelPick(a, R.id.img_picker);
        Portal.click(a, R.id.submitbutton);
        assertEquals("Select Address Document Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedProfileHidesPanAndAddressSubmit() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("profile_verify_status", "APPROVED"));
        home();
        // With the profile approved, the submit button is gone on both screens.
        assertEquals(View.GONE, open(PancardUploadActivity.class).findViewById(R.id.submitbutton).getVisibility());
        assertEquals(View.GONE, open(AddressDocUploadActivity.class).findViewById(R.id.submitbutton).getVisibility());
    }

    @Test
    public void signatureUploadShowsOnHomeAndProfile() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        UploadSignatureActivity s = open(UploadSignatureActivity.class);
        File sign = pick(s, R.id.uploadsignaturebutton);
        waitPicture(s.findViewById(R.id.signatureImage));
        waitOpened(s, MainActivity.class);
        kept(c, "signature", sign, "signimage");
        // Once the signature is stored, both Home and Profile report it.
        assertEquals("Signature Available", Portal.text(home(), R.id.signcomenttxt));
        assertEquals("Signature Available", Portal.text(open(ProfileActivity.class), R.id.signcomenttxt));
    }

    @Test
    public void selfieFromCameraShowsOnProfileAndInDrawer() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        SelfieActivity s = open(SelfieActivity.class);
        Portal.click(s, R.id.takeselfiebutton);
        // peek checks the camera action and leaves the intent pending for Portal.pick to answer.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(s).peekNextStartedActivityForResult().intent.getAction());
        File selfie = Portal.image("selfie");
        Portal.pick(s, selfie);
        drain(s);
        waitOpened(s, MainActivity.class);
        kept(c, "selfie", selfie, "selfie");
        MainActivity home = home();
        waitPicture(((NavigationView) home.findViewById(R.id.home_navigation_view)).getHeaderView(0).findViewById(R.id.navHead_image_user));
        waitPicture(open(ProfileActivity.class).findViewById(R.id.profileImage));
    }

    @Test
    public void cancelledSelfieAndRefusedSignatureStayPut() {
        Portal.loggedIn();
        SelfieActivity s = open(SelfieActivity.class);
        cancelPick(s, R.id.takeselfiebutton);
        assertNull(shadowOf(s).getNextStartedActivity());
        // With userId overwritten, the server refuses the signature upload. The screen then stays
        // open and stores no URL.
        Portal.prefs().edit().putString("userId", "999999").commit();
        UploadSignatureActivity u = open(UploadSignatureActivity.class);
        pick(u, R.id.uploadsignaturebutton);
        Portal.waitForToast("Signature Upload Fail Try Again");
        assertNull(shadowOf(u).getNextStartedActivity());
        assertNull(Portal.prefs().getString("signimage", null));
    }

    @Test
    public void chequeImageUploadsWhenPicked() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        home();
        BankDetailActivity b = open(BankDetailActivity.class);
        File cheque = pick(b, R.id.cheuqeimglay);
        Portal.waitFor("cheque stored", () -> Portal.prefs().getString("chequeImage", null) != null);
        // Once the cheque is picked, the view img_take_selfie is hidden and the picture is shown.
        assertEquals(View.GONE, b.findViewById(R.id.img_take_selfie).getVisibility());
        waitPicture(b.findViewById(R.id.checqueimg));
        kept(c, "check_book_image", cheque, "chequeImage");
    }
}
