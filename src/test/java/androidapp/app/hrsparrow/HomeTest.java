/*
 * Robolectric tests of MainActivity that show how the home request's fields drive the page. They
 * cover the banner, the notification badge, the four review rows and their icons, the
 * approved-profile summary, the screen each tile and drawer item starts, and WebviewActivity's
 * url, title and back handling. home() builds and sets up a MainActivity and waits in loaded until
 * its progress bar is hidden, which is how every test knows the answer was applied. Between
 * openings, Portal.staff changes what the server returns, so each new Home shows the latest state.
 * Preferences are cleared after each test. The static review helpers are package-visible so other
 * tests can reuse the same data and expected rows.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Home filled by the home request, its tiles, the drawer and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Tile pages are built from WEB plus the candidate id, while drawer pages are SITE plus a
     * fixed page name.
     */
    private static final String SITE = "https://staffportal.example/", WEB = SITE + "webview/";

    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    @Test
    public void homeShowsWhatStaffDecided() {
        Portal.Candidate c = Portal.loggedIn();
        // Nothing on record yet, every review PENDING: the rows stay as laid out, no badge for "0".
        MainActivity home = home();
        assertFalse(Portal.shown(home, R.id.notificationcounttxt));
        // With no message from staff, the banner keeps its "Welcome" text and each row keeps its
        // prompt to upload or add.
        assertEquals("Welcome", Portal.text(home, R.id.displaytextbanner));
        assertEquals("Upload your Aadhar card", Portal.text(home, R.id.aadharcardcommentstxt));
        assertEquals("Add nominee details", Portal.text(home, R.id.nomineecommentxt));
        assertEquals("Add bank details", Portal.text(home, R.id.bankstatuscommenttxt));
        assertEquals("Upload address proof", Portal.text(home, R.id.addresscomenttxt));
        assertFalse(Portal.shown(home, R.id.dedicatedemploydoclay));

        // Once a document or detail is on record but its review is still pending, its row reads
        // "Verification under process" with the under-verification icon. The PAN icon, however,
        // shows approval straight away, as asserted below.
        Portal.staff(c, Map.of("notify_count", "4", "message", "Submit your bank details", "adhar_card_front", "f.png",
                "nominee_name", "Meera", "bank_name", "SBI", "address_proof", "a.png", "PAN_card", "p.png", "signature", "s.png"));
        Portal.prefs().edit().putBoolean("esicCheck", true).commit(); // as the ESIC screen stores it after a save
        home = home();
        assertTrue(Portal.shown(home, R.id.notificationcounttxt));
        assertEquals("4", Portal.text(home, R.id.notificationcounttxt));
        assertEquals("Submit your bank details", Portal.text(home, R.id.displaytextbanner));
        Portal.row(home, R.id.aadharcardcommentstxt, "Verification under process", R.id.aadharactionimg, R.drawable.underverification);
        Portal.row(home, R.id.nomineecommentxt, "Verification under process", R.id.nomineactionimg, R.drawable.underverification);
        Portal.row(home, R.id.bankstatuscommenttxt, "Verification under process", R.id.bankstatusactionimg, R.drawable.underverification);
        Portal.row(home, R.id.addresscomenttxt, "Documents Under Verification", R.id.addressctionimg, R.drawable.underverification);
        Portal.row(home, R.id.signcomenttxt, "Signature Available", R.id.signactionimg, R.drawable.underverification);
        Portal.icon(home, R.id.panctionimg, R.drawable.approveimg);
        Portal.icon(home, R.id.esicactionImage, R.drawable.underverification);

        // Each state change needs a new Home, because the rows are drawn from the answer that
        // screen received.
        acceptAll(c);
        home = home();
        showsAccepted(home);

        rejectAll(c);
        home = home();
        showsRejected(home);

        // Approved: the hiring summary replaces the checklist.
        Portal.staff(c, Map.of("profile_verify_status", "APPROVED", "location_name", "Pune", "job_type", "DEDICATED"));
        home = home();
        assertFalse(Portal.shown(home, R.id.notifylinerlay));
        assertTrue(Portal.shown(home, R.id.ApprovedProfileLay));
        assertEquals("You Are Hired For Pune Location", Portal.text(home, R.id.jobAssignTxt));
        assertEquals("You Are Currently working as DEDICATED employee at Pune", Portal.text(home, R.id.jobtypetxt));
        assertTrue(Portal.shown(home, R.id.dedicatedemploydoclay));
    }

    @Test
    public void everyTileOpensItsScreen() {
        Portal.Candidate c = Portal.loggedIn();
        // DEDICATED makes the dedicated-employee layout visible, as the previous test shows, so
        // its tiles such as EPF can be clicked.
        Portal.staff(c, Map.of("job_type", "DEDICATED"));
        MainActivity home = home();
        // tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i. Each opened call takes one started intent, so the order matters.
        int[] tiles = {R.id.uploadnominiedetaillay, R.id.uploadbankdetaillay, R.id.uploaddocdetaillay, R.id.uploadsignaturelay,
                R.id.uploadeducationlay, R.id.uploadpanlay, R.id.uploadaddresslay, R.id.esicdocumentlay, R.id.aadharDocumentslay,
                R.id.epflayout};
        Class<?>[] screens = {NomineeEditActivity.class, BankDetailActivity.class, CandidateKYCProofActivity.class,
                UploadSignatureActivity.class, EducationalDocumentActivity.class, PancardUploadActivity.class,
                AddressDocUploadActivity.class, ESICActivity.class, AadharCardUploadActivity.class, EPFActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Portal.click(home, tiles[i]);
            opened(home, screens[i]);
        }
        // Each page check takes one more started intent and checks both its url and its title
        // extra.
        page(home, R.id.notificationbut, WEB + "Notifications/" + c.id, "Notification");
        page(home, R.id.appointmentleterLay, WEB + "home/appointment_letter/" + c.id + "?page=view", "Appointment Letter");
        page(home, R.id.salaryslipLay, WEB + "home/payslip/" + c.id, "Salary Slip");
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("selfie", Uri.fromFile(Portal.image("selfie")).toString()));
        // The controller is kept because choosing Home recreates the activity, and
        // controller.get() is read again afterwards to reach the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = loaded(controller.get());
        View header = ((NavigationView) home.findViewById(R.id.home_navigation_view)).getHeaderView(0);
        assertEquals("Asha Verma", ((TextView) header.findViewById(R.id.navHead_txt_name)).getText().toString());

        // Home recreates the screen: a new home request, and the selfie that the first one stored.
        Portal.staff(c, Map.of("message", "Second"));
        menu(home, R.id.nav_home);
        // Idling the main looper runs the pending recreation, so the old instance is destroyed
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isDestroyed());
        MainActivity again = loaded(controller.get());
        assertEquals("Second", Portal.text(again, R.id.displaytextbanner));
        ImageView photo = ((NavigationView) again.findViewById(R.id.home_navigation_view)).getHeaderView(0)
                .findViewById(R.id.navHead_image_user);
        // The selfie loads asynchronously. Its top-left pixel must equal a fixed ARGB value, so a
        // placeholder drawable cannot satisfy the wait.
        Portal.waitFor("selfie in the drawer", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF336699);

        menu(again, R.id.myaccount);
        opened(again, ProfileActivity.class);
        menu(again, R.id.emergencyContact);
        opened(again, EmergencyContactActivity.class);
        int[] pages = {R.id.faq, R.id.tnc, R.id.supportandcontact};
        // pages and urls are parallel arrays. Each drawer page opens SITE plus its name, with no
        // candidate id.
        String[] urls = {"Faq", "Terms", "Help_center"};
        for (int i = 0; i < pages.length; i++) {
            menu(again, pages[i]);
            assertEquals(SITE + urls[i], opened(again, WebviewActivity.class).getStringExtra("weburl"));
        }
        menu(again, R.id.shareapp);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent. The text must end with
        // the store path for this app's package.
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=androidapp.app.hrsparrow"));
    }

    @Test
    public void homeChosenBeforeTheAnswerCameShowsOnlyTheNewScreensAnswer() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.staff(c, Map.of("signature", "s.png")); // an answer that draws an icon
        ActivityController<MainActivity> controller;
        MainActivity first;
        synchronized (Portal.server()) { // the server answers once Home was chosen again
            // The whole setup and the Home choice run while the server's monitor is held, so the
            // first screen is already destroyed when the answer is let through.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            first = controller.get();
            menu(first, R.id.nav_home);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.isDestroyed());
        MainActivity again = loaded(controller.get());
        // The recreated Home draws the signature row from its own answer.
        Portal.row(again, R.id.signcomenttxt, "Signature Available", R.id.signactionimg, R.drawable.underverification);
    }

    @Test
    public void webPageLoadsItsUrlWithTitleAndGoesBack() {
        Portal.Candidate c = Portal.loggedIn();
        MainActivity home = home();
        Portal.click(home, R.id.notificationbut);
        WebviewActivity page = Portal.next(home, WebviewActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals(WEB + "Notifications/" + c.id, shadowOf(web).getLastLoadedUrl());
        assertEquals("Notification", Portal.text(page, R.id.titletxt));
        shadowOf(web).setCanGoBack(true); // a link was followed inside the page
        // With history present, back calls goBack once and keeps the page open. With no history,
        // the same button finishes the activity.
        Portal.click(page, R.id.backpress);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        Portal.click(page, R.id.backpress);
        assertTrue(page.isFinishing());

        menu(home, R.id.faq);
        page = Portal.next(home, WebviewActivity.class);
        // Pages opened from the drawer carry the title "Staff Desk" instead of a page-specific
        // one.
        assertEquals("Staff Desk", Portal.text(page, R.id.titletxt));
    }

    /** Opens Home and waits until its home request has answered. */
    static MainActivity home() {
        // setup() takes the activity through create, start and resume, which starts the home
        // request that loaded then waits for.
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MainActivity loaded(MainActivity home) {
        // The hidden progress bar is the only signal used that the answer was applied.
        Portal.waitFor("home request", () -> !Portal.shown(home, R.id.progressBar));
        return home;
    }

    /**
     * performIdentifierAction fires the drawer's item handler as a tap would, without opening the
     * drawer.
     */
    private static void menu(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.home_navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static void page(MainActivity home, int tile, String url, String title) {
        Portal.click(home, tile);
        Intent i = opened(home, WebviewActivity.class);
        assertEquals(url, i.getStringExtra("weburl"));
        // Every page passes its title under the extra key "Notification", not only the
        // notifications page.
        assertEquals(title, i.getStringExtra("Notification"));
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Staff accept the Aadhar, nominee, bank and document reviews. */
    static void acceptAll(Portal.Candidate c) {
        // All four review keys are set to ACCEPT in one call, and showsAccepted expects one
        // approved row for each.
        Portal.staff(c, Map.of("adhar_upload_apprv_status", "ACCEPT", "nominee_details_apprv_status", "ACCEPT",
                "bank_details_apprv_status", "ACCEPT", "doc_upload_apprv_status", "ACCEPT"));
    }

    /** Staff reject the four reviews, each with its comment. */
    static void rejectAll(Portal.Candidate c) {
        // Each REJECT carries its own comment, which becomes that row's text in showsRejected.
        Portal.staff(c, Map.of("adhar_upload_apprv_status", "REJECT", "adhar_upload_apprv_comment", "Photo blurred",
                "nominee_details_apprv_status", "REJECT", "nominee_details_apprv_comment", "Nominee too young",
                "bank_details_apprv_status", "REJECT", "bank_details_comment", "Cheque unreadable",
                "doc_upload_apprv_status", "REJECT", "doc_upload_apprv_comment", "Address unclear"));
    }

    /** The four review rows as Home and Profile both show them after acceptAll. */
    static void showsAccepted(Activity a) {
        // Each row is checked for its text and for its icon's drawable, here the approved one.
        Portal.row(a, R.id.aadharcardcommentstxt, "Aadhar Card Approved", R.id.aadharactionimg, R.drawable.approveimg);
        Portal.row(a, R.id.nomineecommentxt, "Nominee detials Approved", R.id.nomineactionimg, R.drawable.approveimg);
        Portal.row(a, R.id.bankstatuscommenttxt, "Bank Details Approved", R.id.bankstatusactionimg, R.drawable.approveimg);
        Portal.row(a, R.id.addresscomenttxt, "Documents Approved", R.id.addressctionimg, R.drawable.approveimg);
    }

    /** The four review rows as Home and Profile both show them after rejectAll. */
    static void showsRejected(Activity a) {
        Portal.row(a, R.id.aadharcardcommentstxt, "Photo blurred", R.id.aadharactionimg, R.drawable.rejectimg);
        Portal.row(a, R.id.nomineecommentxt, "Nominee too young", R.id.nomineactionimg, R.drawable.rejectimg);
        Portal.row(a, R.id.bankstatuscommenttxt, "Cheque unreadable", R.id.bankstatusactionimg, R.drawable.rejectimg);
        Portal.row(a, R.id.addresscomenttxt, "Address unclear", R.id.addressctionimg, R.drawable.rejectimg);
    }
}
