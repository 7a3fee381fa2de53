/*
 * Drives the nominee edit screen and the emergency-contact list through Robolectric against
 * Portal's shared server, checking what the screens show and what the server and the "sharedPrefs"
 * store hold afterwards. Most tests log in a new candidate through Portal, set server or
 * preference state, start an activity and then act on its views. Dialogs and fragments are reached
 * through the helpers at the end, which idle the paused main looper first so that a pending show
 * has committed. The @After step wipes the preferences so that a status or login flag left by one
 * test cannot steer the next.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidapp.app.hrsparrow.fragment.SingleChoiceFragment;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The nominee and emergency-contact screens, and the rules their forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class NomineeContactTest {

    /**
     * Only the preference store is reset; commit writes it at once, before the next test starts.
     */
    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    /**
     * Happy path: relation from the list, date from the picker, then submit. The result is checked
     * three ways: the screen started next, the stored preferences and the server's home answer.
     */
    @Test
    public void nomineeWithListRelationAndPickedDateIsSaved() {
        Portal.Candidate c = Portal.loggedIn();
        // homeStored opens Home and waits until it has copied this status from the server into
        // preferences, where the edit screen reads it.
        Portal.homeStored("nomine_approve_status", "PENDING");
        NomineeEditActivity n = Portal.start(NomineeEditActivity.class);
        Portal.fill(n, R.id.txtinputname, "Ravi Verma");
        Portal.click(n, R.id.basic_text_identity);
        ListView relations = dialog(n, "identify").getView().findViewById(R.id.singleChoice_list);
        // Clicks item 0 of the relation list, expected to read Father as asserted next.
        relations.performItemClick(null, 0, 0);
        assertEquals("Father", Portal.text(n, R.id.basic_text_identity));
        Portal.fill(n, R.id.txtinputaddress, "12 Civil Lines, Agra");
        Portal.click(n, R.id.basic_text_dob);
        DatePickerDialog picker = (DatePickerDialog) dialog(n, "datePicker").getDialog();
        // DatePicker months count from 0, so 4 is May: 1968, 4, 9 shows as 09-05-1968,
        // day-month-year with two digits each.
        picker.updateDate(1968, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work the button click posted run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09-05-1968", Portal.text(n, R.id.basic_text_dob));

        // Drops intents already recorded so that waitForNext matches only the start caused by
        // submit.
        shadowOf(n).clearNextStartedActivities();
        Portal.click(n, R.id.submitbutton);
        // Spins the looper until MainActivity is started, so the preferences below are read only
        // after that.
        Portal.waitForNext(n, MainActivity.class);
        assertEquals("Father", Portal.prefs().getString("nominee_relation", null));
        assertEquals("09-05-1968", Portal.prefs().getString("nominee_date_of_birth", null));
        // The server's home answer for the token is the third record checked; Portal.field pulls
        // each string value out of the JSON.
        String answer = Portal.post("home", "candidate_token", c.token);
        assertEquals("Ravi Verma", Portal.field(answer, "nominee_name"));
        assertEquals("Father", Portal.field(answer, "nominee_relation"));
        assertEquals("12 Civil Lines, Agra", Portal.field(answer, "nominee_address"));
        assertEquals("09-05-1968", Portal.field(answer, "nominee_date_of_birth"));
    }

    /**
     * Presses submit on a filling form: each press must report the first field still missing, in
     * the order name, relation, address, date of birth. A relation typed into the list's free-text
     * box is accepted in place of a list item.
     */
    @Test
    public void nomineeFormReportsFirstMissingFieldAndTakesTypedRelation() {
        // No login: the status is put straight into preferences, since only the form's checks are
        // exercised, not a save.
        Portal.prefs().edit().putString("nomine_approve_status", "PENDING").commit();
        NomineeEditActivity n = Portal.start(NomineeEditActivity.class);
        refused(n, "Nominee Name required");
        Portal.fill(n, R.id.txtinputname, "Ravi Verma");
        refused(n, "Select Nominee Relation");
        Portal.click(n, R.id.basic_text_identity);
        DialogFragment list = dialog(n, "identify");
        ((EditText) list.getView().findViewById(R.id.singleChoice_edt_other)).setText("Guardian");
        // With no item clicked, the tick button takes the typed text, and the relation field shows
        // it.
        list.getView().findViewById(R.id.singleChoice_img_submit).performClick();
        assertEquals("Guardian", Portal.text(n, R.id.basic_text_identity));
        refused(n, "Nominee Address required");
        Portal.fill(n, R.id.txtinputaddress, "12 Civil Lines, Agra");
        // Every field but the date is filled now, so the date is the one reported.
        refused(n, "Nominee DOB required");
    }

    /**
     * The stream search dialog must open when an item is tapped, and the education listener must
     * end up with only that pick.
     */
    @Test
    public void educationChoiceOpensTheStreamSearchAndReportsOnlyAPick() {
        Portal.prefs().edit().putString("nomine_approve_status", "PENDING").commit();
        NomineeEditActivity n = Portal.start(NomineeEditActivity.class);
        // Collects every value the list reports to the education listener.
        List<String> reported = new ArrayList<>();
        SingleChoiceFragment.OnSingleChoiceFragmentClickListener education = new SingleChoiceFragment.OnSingleChoiceFragmentClickListener() {
            @Override
            public void onSingleChoiceItemClick(String value) {
                reported.add(value);
            }

            @Override
            public void onItemClick(int pos) {
            }
        };
        // Two rounds on new fragments: submit with nothing tapped, then submit after tapping item
        // 0. Since reported must end as just [B.Tech], the untapped round adds nothing.
        for (boolean tap : new boolean[] {false, true}) {
            SingleChoiceFragment list = new SingleChoiceFragment("Education", new ArrayList<>(List.of("B.Tech", "M.Tech")));
            list.setOnEducationItemClickListener(education);
            list.show(n.getSupportFragmentManager(), "education");
            // Called only to idle the looper so that the show commits and the fragment's view
            // exists.
            dialog(n, "education");
            if (tap) {
                ((ListView) list.getView().findViewById(R.id.singleChoice_list)).performItemClick(null, 0, 0);
                assertTrue(dialog(n, "").isAdded()); // the stream search
            }
            // Submit is pressed in both rounds; in the first no item is picked and nothing was
            // typed.
            list.getView().findViewById(R.id.singleChoice_img_submit).performClick();
        }
        assertEquals(List.of("B.Tech"), reported);
    }

    /**
     * The approval box shows for both REJECT and ACCEPT; REJECT also shows the staff comment and
     * keeps submit, ACCEPT hides submit.
     */
    @Test
    public void nomineeReviewRejectShowsCommentAndAcceptHidesSubmit() {
        Portal.Candidate c = Portal.loggedIn();
        // Staff set the status on the server; homeStored then waits until Home has copied it into
        // the preferences the screen reads.
        Portal.staff(c, Map.of("nominee_details_apprv_status", "REJECT", "nominee_details_apprv_comment", "Address incomplete"));
        Portal.homeStored("nomine_approve_status", "REJECT");
        NomineeEditActivity n = Portal.start(NomineeEditActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.verificationlay).getVisibility());
        assertEquals("Address incomplete", Portal.text(n, R.id.approvalactiontxt));
        assertEquals(View.VISIBLE, n.findViewById(R.id.submitbutton).getVisibility());

        Portal.staff(c, Map.of("nominee_details_apprv_status", "ACCEPT"));
        Portal.homeStored("nomine_approve_status", "ACCEPT");
        // A new instance is started so that the screen is built from the ACCEPT values now stored.
        n = Portal.start(NomineeEditActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.verificationlay).getVisibility());
        assertEquals(View.GONE, n.findViewById(R.id.submitbutton).getVisibility());
    }

    /**
     * One contact is added on the server and checked on the list. A second is added through the
     * add dialog, and the first is edited through its row's dialog.
     */
    @Test
    public void contactsAreListedAddedAndEdited() {
        Portal.Candidate c = Portal.loggedIn();
        // Posted straight to the server so the list has a known first row before the screen opens.
        Portal.post("emergency_contact_add", "candidate_id", c.id, "name", "Ravi Verma", "relation", "Father", "cont_num", "9876543210");
        EmergencyContactActivity list = Portal.start(EmergencyContactActivity.class);
        View row = firstRow(list);
        assertEquals("Ravi Verma", shown(row, R.id.nametxt));
        assertEquals("9876543210", shown(row, R.id.contacttxt));

        Portal.click(list, R.id.addbutton);
        submit("Meena Verma", "Mother", "9876500000");
        Portal.waitForToast("Emergency Contact Updated Successfully");
        // The server's list is matched as raw JSON text, so the key order name, relation, cont_num
        // is part of what is checked.
        assertTrue(contacts(c).contains("\"name\":\"Meena Verma\",\"relation\":\"Mother\",\"cont_num\":\"9876500000\""));

        shadowOf(list).clearNextStartedActivities();
        // performClick returns true only if the row's edit view has a click listener.
        assertTrue(row.findViewById(R.id.edittextview).performClick());
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ravi Verma", ((EditText) edit.findViewById(R.id.nameEdittxt)).getText().toString());
        assertEquals("Father", ((EditText) edit.findViewById(R.id.relationEdittext)).getText().toString());
        // Nulls keep the name and relation prefilled from the row; only the number changes.
        submit(null, null, "9123456780");
        // Saving an edit starts the list screen again, so the new row is read from that new
        // activity, not the old one.
        EmergencyContactActivity again = Portal.waitForNext(list, EmergencyContactActivity.class);
        assertEquals("9123456780", shown(firstRow(again), R.id.contacttxt));
        assertTrue(contacts(c).contains("\"name\":\"Ravi Verma\",\"relation\":\"Father\",\"cont_num\":\"9123456780\""));
    }

    /**
     * Each bad input is tried in both the add dialog and the edit dialog. Each must be refused
     * with its own toast and leave the server unchanged.
     */
    @Test
    public void contactDialogsRefuseEmptyNameOrRelationAndShortNumber() {
        Portal.Candidate c = Portal.loggedIn();
        Portal.post("emergency_contact_add", "candidate_id", c.id, "name", "Ravi Verma", "relation", "Father", "cont_num", "9876543210");
        EmergencyContactActivity list = Portal.start(EmergencyContactActivity.class);
        View edit = firstRow(list).findViewById(R.id.edittextview);
        String before = contacts(c);
        // Each case holds name, relation, number and the expected toast. The third number has nine
        // digits, one short of the ten in 9876500000.
        String[][] cases = {{"", "Mother", "9876500000", "please provide Name"},
                {"Meena Verma", "", "9876500000", "please provide Relation"},
                {"Meena Verma", "Mother", "987650000", "please provide Valid Contact number"}};
        for (String[] k : cases) {
            Portal.click(list, R.id.addbutton);
            submit(k[0], k[1], k[2]);
            assertEquals(k[3], ShadowToast.getTextOfLatestToast());
            // The edit view was found once before the loop, so the same row view opens every edit
            // dialog.
            edit.performClick();
            submit(k[0], k[1], k[2]);
            assertEquals(k[3], ShadowToast.getTextOfLatestToast());
        }
        // Comparing the whole raw list before and after shows that no add or edit went through.
        assertEquals(before, contacts(c));
    }

    /**
     * Idles the main looper first so that a pending show has committed and the tag lookup finds
     * the fragment.
     */
    private static DialogFragment dialog(NomineeEditActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the latest toast, so each call checks the newest message the press raised.
     */
    private static void refused(Activity a, String message) {
        Portal.click(a, R.id.submitbutton);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Fills the open contact dialog (null keeps a field as it is) and presses its button. */
    private static void submit(String name, String relation, String number) {
        // Always the most recently shown alert, so the add or edit dialog must have been opened
        // just before.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String[] values = {name, relation, number};
        int[] ids = {R.id.nameEdittxt, R.id.relationEdittext, R.id.contactEdittext};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) d.findViewById(ids[i])).setText(values[i]);
            }
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted, such as a validation toast, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's first row, once the server's list has reached the screen. */
    private static View firstRow(Activity a) {
        RecyclerView rows = a.findViewById(R.id.EmergencyContactlist);
        Portal.waitFor("contact list", () -> rows.getAdapter() != null);
        // An explicit measure and layout at 480 by 800 makes the RecyclerView create its visible
        // rows, so child 0 exists once the list has entries.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(0);
    }

    /**
     * The server's raw JSON list of a candidate's contacts, compared as text by the tests.
     */
    private static String contacts(Portal.Candidate c) {
        return Portal.post("emergency_contacts", "candidate_id", c.id);
    }
}
