/*
 * Robolectric tests of the KYC proof screen and the educational-certificate screens, built on
 * UploadTest's helpers. open starts a screen, pick feeds a file to a picker view, select chooses
 * an address-document type, waitOpened waits for the next screen, and kept and onServer read back
 * what the server stored. Each test fills fields and picks files, submits, then checks either the
 * refusal toast or the server's record: which files arrived, in what order, and the text fields.
 * order reads the sequence number in a stored file's URL, which is how upload order is proven.
 * Preferences are cleared after each test.
 */
package androidapp.app.hrsparrow;

import static androidapp.app.hrsparrow.UploadTest.kept;
import static androidapp.app.hrsparrow.UploadTest.open;
import static androidapp.app.hrsparrow.UploadTest.onServer;
import static androidapp.app.hrsparrow.UploadTest.pick;
import static androidapp.app.hrsparrow.UploadTest.select;
import static androidapp.app.hrsparrow.UploadTest.waitOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** The KYC documents (PAN, address proof, signature) and the education certificates. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    /**
     * Only the toast is compared here; whether a screen was started is not checked.
     */
    private static void submitRefused(CandidateKYCProofActivity k, String message) {
        Portal.click(k, R.id.submitbutton);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static boolean absent(Portal.Candidate c, String key) {
        // The raw JSON text of the home answer is searched for the literal "key":null, so a key
        // with any non-null value counts as present.
        return Portal.post("home", "candidate_token", c.token).contains("\"" + key + "\":null");
    }

    /** The server numbers the files it stores in the order they arrive. */
    private static int order(String url) {
        // The number between the last underscore and the extension is taken, so a URL ending
        // "cheque_7.png" gives 7. A URL without that pattern is left unchanged and parseInt throws
        // NumberFormatException.
        return Integer.parseInt(url.replaceAll(".*_(\\d+)\\.\\w+$", "$1"));
    }

    @Test
    public void firstSubmissionUploadsPanThenAddressThenSignature() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        Portal.fill(k, R.id.pannumber, "ABCDE1234F");
        File pan = pick(k, R.id.pancardlay);
        // Index 1 is recorded as "Driving Licence" (see the assertions below), while the default
        // selection is recorded as "Voter ID Card" in the next test.
        select(k, 1);
        Portal.fill(k, R.id.AddressDocumentNumber, "DL0420110012345");
        File proof = pick(k, R.id.img_picker);
        File sign = pick(k, R.id.signaturelay);
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        String panUrl = kept(c, "PAN_card", pan, "panCard");
        String proofUrl = kept(c, "address_proof", proof, "addressProof");
        String signUrl = kept(c, "signature", sign, "signimage");
        // Strictly rising numbers prove the three files were sent one after another: PAN first,
        // then address proof, then signature.
        assertTrue(order(panUrl) < order(proofUrl) && order(proofUrl) < order(signUrl));
        assertEquals("ABCDE1234F", onServer(c, "PAN_no"));
        assertEquals("Driving Licence", onServer(c, "add_doc_type"));
        assertEquals("DL0420110012345", onServer(c, "add_doc_val"));
    }

    @Test
    public void firstSubmissionNeedsNumberAddressImageAndSignaturePanOptional() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        // The refusals come in a fixed order: address number, address image, signature, then PAN
        // number format if one was typed, then PAN image. An empty PAN skips both PAN checks,
        // which makes PAN optional.
        submitRefused(k, "Address Document Number Missing");
        Portal.fill(k, R.id.AddressDocumentNumber, "V1234567");
        submitRefused(k, "Select Address Document Image");
        // The upload icon opens the same address-image picker as img_picker.
        File proof = pick(k, R.id.firstuploadicon);
        submitRefused(k, "Upload Signature Image");
        File sign = pick(k, R.id.signaturelay);
        Portal.fill(k, R.id.pannumber, "ABCDE123");
        // The 8-character "ABCDE123" fails the format check, while the 10-character "ABCDE1234F"
        // passes it and moves on to the missing PAN image.
        submitRefused(k, "INVALID PAN Number");
        Portal.fill(k, R.id.pannumber, "ABCDE1234F");
        submitRefused(k, "Upload PAN Card Image");
        Portal.fill(k, R.id.pannumber, "");
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        kept(c, "address_proof", proof, "addressProof");
        kept(c, "signature", sign, "signimage");
        assertEquals("Voter ID Card", onServer(c, "add_doc_type"));
        assertTrue(absent(c, "PAN_card"));
    }

    @Test
    public void documentsOnRecordSendOnlyWhatChanged() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        Portal.fill(k, R.id.AddressDocumentNumber, "V1234567");
        File proof = pick(k, R.id.img_picker);
        pick(k, R.id.signaturelay);
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        String proofUrl = onServer(c, "address_proof"), firstSign = onServer(c, "signature");
        UploadTest.home(); // Home learns that the documents are on record
        k = open(CandidateKYCProofActivity.class);
        // With documents on record and nothing new picked, the submit is refused before any
        // upload.
        submitRefused(k, "No Change Found");
        File sign = pick(k, R.id.signaturelay);
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        // Only the signature was sent again: its number is higher than the first one, while the
        // proof URL is unchanged.
        assertTrue(order(kept(c, "signature", sign, "signimage")) > order(firstSign));
        assertEquals(proofUrl, kept(c, "address_proof", proof, "addressProof"));
        assertTrue(absent(c, "PAN_card"));
    }

    @Test
    public void documentsOnRecordChangedTogetherAreEachSentOnceWithTheSavedType() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        select(k, 1);
        Portal.fill(k, R.id.AddressDocumentNumber, "DL0420110012345");
        pick(k, R.id.img_picker);
        pick(k, R.id.signaturelay);
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        UploadTest.home();
        k = open(CandidateKYCProofActivity.class);
        // The spinner is restored to the type saved on the first submission.
        assertEquals("Driving Licence", ((Spinner) k.findViewById(R.id.spinner)).getSelectedItem());
        Portal.fill(k, R.id.pannumber, "ABCDE1234F");
        File pan = pick(k, R.id.pancardlay), proof = pick(k, R.id.img_picker), sign = pick(k, R.id.signaturelay);
        Portal.click(k, R.id.submitbutton);
        waitOpened(k, MainActivity.class);
        Portal.waitFor("dialogs closed", Portal::dialogsClosed);
        int first = order(kept(c, "PAN_card", pan, "panCard"));
        // Consecutive numbers show each of the three changed files was uploaded exactly once, in
        // PAN, proof, signature order.
        assertEquals(first + 1, order(kept(c, "address_proof", proof, "addressProof")));
        assertEquals(first + 2, order(kept(c, "signature", sign, "signimage")));
        assertEquals("Driving Licence", onServer(c, "add_doc_type"));
    }

    @Test
    public void panUploadWithoutNetworkSaysSoAndClosesItsDialogs() {
        Portal.loggedIn();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        Portal.fill(k, R.id.pannumber, "ABCDE1234F");
        pick(k, R.id.pancardlay);
        Portal.fill(k, R.id.AddressDocumentNumber, "V1234567");
        pick(k, R.id.img_picker);
        pick(k, R.id.signaturelay);
        // The network goes down before submit, so PAN, the first upload, fails with its toast, and
        // the check that follows requires the progress dialogs to close.
        Portal.offline();
        Portal.click(k, R.id.submitbutton);
        Portal.waitForToast("PAN Card Upload Fail Try Again");
        assertTrue(Portal.dialogsClosed());
    }

    @Test
    public void reviewOfDocumentsIsShown() {
        Portal.Candidate c = Portal.loggedIn();
        // A rejected review shows staff's comment and keeps submit visible. After ACCEPT, the
        // screen shows the approval text and hides submit.
        Portal.staff(c, Map.of("doc_upload_apprv_status", "REJECT", "doc_upload_apprv_comment", "Address proof unreadable"));
        UploadTest.home();
        CandidateKYCProofActivity k = open(CandidateKYCProofActivity.class);
        assertEquals(View.VISIBLE, k.findViewById(R.id.verificationlay).getVisibility());
        assertEquals("Address proof unreadable", Portal.text(k, R.id.approvalactiontxt));
        assertEquals(View.VISIBLE, k.findViewById(R.id.submitbutton).getVisibility());
        Portal.staff(c, Map.of("doc_upload_apprv_status", "ACCEPT"));
        UploadTest.home();
        k = open(CandidateKYCProofActivity.class);
        assertEquals("Documents Approved Successfully", Portal.text(k, R.id.approvalactiontxt));
        assertEquals(View.GONE, k.findViewById(R.id.submitbutton).getVisibility());
    }

    @Test
    public void educationCertificatesListUploadAndView() throws IOException {
        Portal.Candidate c = Portal.loggedIn();
        EducationalDocumentActivity e = open(EducationalDocumentActivity.class);
        // An empty list announces itself with a toast. Picking a file from addnewDoc then opens a
        // fresh EducationalDocumentActivity, whose list should hold one row.
        Portal.waitForToast("No Educational Certificate Found , please upload");
        File certificate = pick(e, R.id.addnewDoc);
        EducationalDocumentActivity list = Portal.waitForNext(e, EducationalDocumentActivity.class);
        RecyclerView rows = list.findViewById(R.id.myEucationRec);
        Portal.waitFor("the list", () -> rows.getChildCount() == 1);
        UploadTest.drain(list);
        // Tapping the row starts a view intent whose "imageurl" must equal the URL the server
        // stored.
        rows.getChildAt(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        String url = onServer(c, "educational_doc");
        assertEquals(url, view.getStringExtra("imageurl"));
        UploadTest.served(certificate, url);
        // The view screen is built from that same intent, so the picture it waits for is the one
        // loaded from the stored URL.
        EducationalViewActivity full = Robolectric.buildActivity(EducationalViewActivity.class, view).setup().get();
        UploadTest.waitPicture(full.findViewById(R.id.imageview));
    }
}
