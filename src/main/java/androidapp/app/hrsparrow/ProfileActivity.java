/*
 * Builds the candidate's profile screen from values that other screens saved in the "sharedPrefs"
 * preferences. onCreate inflates the layout and calls init, which binds the views and then runs
 * three steps in order. getData reads the stored strings and flags into fields and fills the
 * header. setListener makes each document row open its upload or edit screen.
 * requestnotificationlaydisplay then turns the stored statuses into text and icons on those rows.
 * The preferences are read only once, in onCreate, and nothing here reads them again when the
 * screen comes back into view.
 */
package androidapp.app.hrsparrow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Handles clicks on the back arrow, the profile picture and the selfie edit icon itself. The
 * document rows get their own anonymous listeners in setListener.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened in init and read only by getData. The keys used there must match the ones the other
     * screens write.
     */
    private SharedPreferences sharedPreferences;
    private ImageView backarrowimg ,editselfiimg, addressctionimg, panctionimg, documentactionimg, bankstatusactionimg, nomineactionimg, aadharactionimg, signactionimg;
    private TextView editProfiletext ,nametxt, adharnumbertxt, mobilenumbertxt , aadhartxt ,nominedetailtxt ,bankdetailtxt, documentstxt;
    private TextView aadharcardcommentstxt,nomineecommentxt, bankstatuscommenttxt, documentcomenttxt,addresscomenttxt, signcomenttxt;
    private CircleImageView profileImage;
    /**
     * Each String field stays null until getData runs, and stays null afterwards if its key was
     * never stored.
     */
    private String username, adharcardnumber, mobilenumber, selfieFile, profileVerificationstatus, signature, jobType;
    private String aadharacrdverificatinstatus, adharcardcomments, documentrejectionreason;
    private RelativeLayout esicdocumentlay , aadharDocumentslay, uploadnominiedetaillay, uploadaddresslay, uploadsignaturelay, uploadpanlay;
    private RelativeLayout uploadbankdetaillay, uploaddocdetaillay,uploadeducationlay;
    private String NomineApproveStatus, NomineeRejectionReason;
    private String BankDetailApproveStatus;
    private String bankrejectionreason, DocumentApproveStatus;
    /**
     * Boxed, but getData assigns them from getBoolean, which returns a primitive, so they are
     * never null when unboxed in the status conditions.
     */
    private Boolean aadharCardavailable = false, nomineeavailable= false, bankDetailavailable = false, documentsavailable = false;
    private Boolean panCardAvailable = false;
    /**
     * Visible only when the stored jobType is DEDICATED, in any letter case. It is hidden
     * otherwise, including when no jobType is stored.
     */
    private LinearLayout dedicatedemploydoclay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, because findViewById can only find views once this layout is
        // inflated.
        setContentView(R.layout.activity_profile);
        init();
    }

    private void init() {
        // Private mode keeps the file to this app. The name must match the file the other screens
        // write to, or every read below returns its default.
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        backarrowimg = findViewById(R.id.backarrowimg);
        nametxt = findViewById(R.id.nametxt);
        profileImage = findViewById(R.id.profileImage);
        adharnumbertxt = findViewById(R.id.adharnumbertxt);
        mobilenumbertxt= findViewById(R.id.mobilenumbertxt);
        esicdocumentlay = findViewById(R.id.esicdocumentlay);
        aadharDocumentslay = findViewById(R.id.aadharDocumentslay);
        uploadnominiedetaillay = findViewById(R.id.uploadnominiedetaillay);
        aadharcardcommentstxt = findViewById(R.id.aadharcardcommentstxt);
        aadharactionimg = findViewById(R.id.aadharactionimg);

        uploadbankdetaillay = findViewById(R.id.uploadbankdetaillay);
        uploaddocdetaillay = findViewById(R.id.uploaddocdetaillay);
        aadhartxt = findViewById(R.id.aadhartxt);
        nominedetailtxt = findViewById(R.id.nominedetailtxt);
        nomineactionimg = findViewById(R.id.nomineactionimg);
        nomineecommentxt = findViewById(R.id.nomineecommentxt);
        bankdetailtxt = findViewById(R.id.bankdetailtxt);
        bankstatusactionimg = findViewById(R.id.bankstatusactionimg);
        bankstatuscommenttxt = findViewById(R.id.bankstatuscommenttxt);
        documentstxt = findViewById(R.id.documentstxt);
        documentactionimg = findViewById(R.id.documentactionimg);
        documentcomenttxt = findViewById(R.id.documentcomenttxt);
        editProfiletext = findViewById(R.id.editProfiletext);
        uploadsignaturelay = findViewById(R.id.uploadsignaturelay);
        dedicatedemploydoclay = findViewById(R.id.dedicatedemploydoclay);
        signactionimg = findViewById(R.id.signactionimg);
        signcomenttxt = findViewById(R.id.signcomenttxt);
        editselfiimg = findViewById(R.id.editselfiimg);
        uploadpanlay = findViewById(R.id.uploadpanlay);
        addresscomenttxt = findViewById(R.id.addresscomenttxt);
        uploadaddresslay = findViewById(R.id.uploadaddresslay);
        panctionimg= findViewById(R.id.panctionimg);
        addressctionimg = findViewById(R.id.addressctionimg);
        uploadeducationlay = findViewById(R.id.uploadeducationlay);

        // A view holds only one OnClickListener, so the listener set here on editProfiletext is
        // replaced in setListener. onClick has no branch for that view in any case.
        backarrowimg.setOnClickListener(this);
        editProfiletext.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        editselfiimg.setOnClickListener(this);
        // getData must run before requestnotificationlaydisplay, or every status field is still
        // null when it is compared, and matches no status.
        getData();
        setListener();
        requestnotificationlaydisplay();
    }

    /**
     * Each row starts its screen with an explicit Intent that carries no extras. This activity
     * stays on the back stack underneath it.
     */
    private void setListener() {
        uploadnominiedetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, NomineeEditActivity.class);
                startActivity(i);
            }
        });

        uploadbankdetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, BankDetailActivity.class);
                startActivity(i);
            }
        });

        uploadsignaturelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, UploadSignatureActivity.class);
                startActivity(i);
            }
        });

        uploadpanlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this,PancardUploadActivity.class);
                startActivity(i);
            }
        });

        uploadaddresslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, AddressDocUploadActivity.class);
                startActivity(i);
            }
        });

        uploadeducationlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, EducationalDocumentActivity.class);
                startActivity(i);
            }
        });

        uploaddocdetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this,CandidateKYCProofActivity.class);
                startActivity(i);
            }
        });

        esicdocumentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, ESICActivity.class);
                startActivity(i);
            }
        });

        aadharDocumentslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, AadharCardUploadActivity.class);
                startActivity(i);
            }
        });

        // Replaces the activity listener that init put on editProfiletext, so a tap on it opens
        // EditProfile directly.
        editProfiletext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, EditProfile.class);
                startActivity(i);
            }
        });

    }

    /**
     * Loads every stored value into fields, and requestnotificationlaydisplay reads them
     * afterwards. It also sets the dedicated-documents layout, the greeting, the Aadhar and mobile
     * lines and the selfie.
     */
    private void getData() {
        // A missing key gives null rather than an empty string, and the status comparisons later
        // rely on that null matching no status.
        username = sharedPreferences.getString("candidate_name",null);
        adharcardnumber = sharedPreferences.getString("adhar_num",null);
        mobilenumber = sharedPreferences.getString("mobile_number",null);
        selfieFile = sharedPreferences.getString("selfie",null);
        profileVerificationstatus = sharedPreferences.getString("profile_verify_status",null);
        aadharacrdverificatinstatus = sharedPreferences.getString("aadharApprove",null);
        adharcardcomments = sharedPreferences.getString("aadharApproveComment",null);
        NomineApproveStatus = sharedPreferences.getString("nomine_approve_status",null);

        NomineeRejectionReason = sharedPreferences.getString("nomine_approve_status_comment",null);
        BankDetailApproveStatus = sharedPreferences.getString("bank_approve_status",null);
        bankrejectionreason = sharedPreferences.getString("bank_approve_comment",null);
        DocumentApproveStatus = sharedPreferences.getString("document_approve_status",null);
        documentrejectionreason = sharedPreferences.getString("donrejectreason",null);

        // These flags decide whether a PENDING status may show the under-verification state on its
        // row.
        aadharCardavailable = sharedPreferences.getBoolean("aadharcardavailable",false);
        nomineeavailable = sharedPreferences.getBoolean("nominee_name_available",false);
        bankDetailavailable = sharedPreferences.getBoolean("bankAvailable",false);
        documentsavailable = sharedPreferences.getBoolean("documentAvailable",false);

        signature = sharedPreferences.getString("signimage",null);
        jobType = sharedPreferences.getString("jobType",null);

        // PAN has no status string. Only this flag is read for it.
        panCardAvailable = sharedPreferences.getBoolean("pancardAvailable",false);

        // The null check keeps equalsIgnoreCase from being called on null. For example,
        // "dedicated" shows the layout, while "TEMP" or a missing value hides it.
        if (jobType != null) {
            if (jobType.equalsIgnoreCase("DEDICATED")) {
                dedicatedemploydoclay.setVisibility(View.VISIBLE);

            } else {
                dedicatedemploydoclay.setVisibility(View.GONE);
            }
        } else {
            dedicatedemploydoclay.setVisibility(View.GONE);
        }

        // If a value is missing, Java string concatenation inserts the word null, so the screen
        // reads, for example, "Hello, null".
        nametxt.setText("Hello, " + username);
        adharnumbertxt.setText("Aadhar- " + adharcardnumber);
        // The "+91 " prefix is put in front of whatever string is stored.
        mobilenumbertxt.setText("+91 " + mobilenumber);
        // Glide loads the stored selfie reference asynchronously. thumbnail(0.5f) shows a
        // half-size version while the full image loads. With nothing stored, the image defined in
        // the layout stays.
        if (selfieFile != null) {
            Glide.with(this).load(selfieFile).thumbnail(0.5f).into(profileImage);
        }

    }

    /**
     * The three branches compare view IDs. Any other view that uses this listener is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backarrowimg){
            // This runs the override below, which closes the screen, so pressing the back arrow
            // behaves the same as the system back key.
            onBackPressed();
            finish();
        } else if (view.getId() == R.id.profileImage) {
            Intent i = new Intent(ProfileActivity.this, SelfieActivity.class);
            startActivity(i);
        } else if (view.getId() == R.id.editselfiimg){
            Intent i = new Intent(ProfileActivity.this, SelfieActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then finish closes this activity.
        super.onBackPressed();
        finish();

    }

    /**
     * Sets each status row from the stored values. Status strings are compared with
     * equalsIgnoreCase, so "accept" and "ACCEPT" match alike. A status outside PENDING, ACCEPT and
     * REJECT, or none stored yet, leaves that row as the layout defines it. The pending state shows
     * only when the matching "available" flag is true. With the flag false, a PENDING status
     * matches none of the branches.
     */
    private void requestnotificationlaydisplay() {

        // The ESIC row stays visible until the profile is APPROVED; a status not stored yet counts
        // as not approved.
        if ("APPROVED".equalsIgnoreCase(profileVerificationstatus)) {
            // Hidden only for an APPROVED profile. Other statuses such as PENDING, or no status at
            // all, leave the row on screen.
            esicdocumentlay.setVisibility(View.GONE);
        } else {
            esicdocumentlay.setVisibility(View.VISIBLE);
        }
        //aadhar verification and pending approve display
        if (aadharCardavailable && "PENDING".equalsIgnoreCase(aadharacrdverificatinstatus)) {
            // Checked first, so a PENDING status with the flag true never reaches the REJECT or
            // ACCEPT tests below.
            aadhartxt.setText("Aadhar Card");
            aadharcardcommentstxt.setText("Verification under process");
            // Every status icon is loaded through Glide from a drawable resource, using the same
            // half-size thumbnail call as the selfie.
            Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(aadharactionimg);
        } else if ("REJECT".equalsIgnoreCase(aadharacrdverificatinstatus)) {
            aadhartxt.setText("Aadhar Card");
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(aadharactionimg);
            // Shows the reviewer's stored comment. If no comment was saved, setText receives null,
            // and a TextView shows that as empty text.
            aadharcardcommentstxt.setText(adharcardcomments);
        } else if ("ACCEPT".equalsIgnoreCase(aadharacrdverificatinstatus)) {
            aadhartxt.setText("Aadhar Card");
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(aadharactionimg);
            aadharcardcommentstxt.setText("Aadhar Card Approved");
        }

        //nominee status
        if ("PENDING".equalsIgnoreCase(NomineApproveStatus) && nomineeavailable) {
            nominedetailtxt.setText("Nominee Details");
            nomineecommentxt.setText("Verification under process");
            Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(nomineactionimg);
        } else if ("ACCEPT".equalsIgnoreCase(NomineApproveStatus)) {
            nominedetailtxt.setText("Nominee Details");
            nomineecommentxt.setText("Nominee detials Approved");
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(nomineactionimg);
        } else if ("REJECT".equalsIgnoreCase(NomineApproveStatus)) {
            nominedetailtxt.setText("Nominee Details");
            // The rejection text comes from "nomine_approve_status_comment". Like the Aadhar
            // comment, it shows empty if that key is missing.
            nomineecommentxt.setText(NomineeRejectionReason);
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(nomineactionimg);
        }
        //bank status
        if ("PENDING".equalsIgnoreCase(BankDetailApproveStatus) && bankDetailavailable) {
            bankdetailtxt.setText("Bank Details");
            bankstatuscommenttxt.setText("Verification under process");
            Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(bankstatusactionimg);
        } else if ("ACCEPT".equalsIgnoreCase(BankDetailApproveStatus)) {
            bankdetailtxt.setText("Bank Details");
            bankstatuscommenttxt.setText("Bank Details Approved");
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(bankstatusactionimg);
        } else if ("REJECT".equalsIgnoreCase(BankDetailApproveStatus)) {
            bankdetailtxt.setText("Bank Details");
            // Shows the reason stored under "bank_approve_comment" in place of a fixed message.
            bankstatuscommenttxt.setText(bankrejectionreason);
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(bankstatusactionimg);
        }

        // Any stored value counts, including an empty string, and no approval status is read for
        // the signature. A present signature always shows the under-verification icon, never
        // approved or rejected.
        if(signature != null) {
            signcomenttxt.setText("Signature Available");
            Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(signactionimg);
        }

        // A true flag shows the approved icon directly, and the comment text is left unchanged.
        // With the flag false, the layout's default icon stays.
        if (panCardAvailable) {
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(panctionimg);
        }

        //documents status
        if (documentsavailable && "PENDING".equalsIgnoreCase(DocumentApproveStatus)) {
            // Every state is drawn on the address row. When documentAvailable is false,
            // document_approve_status is still read by the branches below.
            addresscomenttxt.setText("Documents Under Verification");
            Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(addressctionimg);
        } else if ("ACCEPT".equalsIgnoreCase(DocumentApproveStatus)) {
            addresscomenttxt.setText("Documents Approved");
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(addressctionimg);
        } else if ("REJECT".equalsIgnoreCase(DocumentApproveStatus)) {
            // The reason is read from the key "donrejectreason", not from a key named like the
            // status key.
            addresscomenttxt.setText(documentrejectionreason);
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(addressctionimg);
        }

    }
}
