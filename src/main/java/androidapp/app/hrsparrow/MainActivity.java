/*
 * Serves as the signed-in candidate's home screen. It reads the login data that sharedPrefs holds
 * and fills the navigation drawer header from it. It then fetches the home record with the stored
 * token, copies its fields back into the same preferences file, and shows either a hired banner or
 * a status icon and comment for each document. Tapping a tile opens the matching upload screen, or
 * a web page whose address carries the user ID. The class also holds WebView setup with a bridge
 * to the system file chooser, and a timer that steps a banner pager forward.
 */
package androidapp.app.hrsparrow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.adapter.HomeBannerAdapter;
import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.HomeModel;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the view click listener and the drawer item listener. The five views registered in
 * init share the single onClick below, which picks its action by view id. The upload tiles get
 * their own anonymous listeners in setListener instead.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds this activity as a Context, so the anonymous Retrofit and WebView callbacks can pass
     * it to Toast without qualifying MainActivity.this.
     */
    private Context mContext;
    private WebView myWebView;
    /**
     * Each image view receives a pending, approved or rejected drawable from
     * requestnotificationlaydisplay, according to that document's status in the home response.
     */
    private ImageView aadharactionimg, nomineactionimg, bankstatusactionimg, documentactionimg, signactionimg, panctionimg, addressctionimg, esicactionImage;
    private TextView nomineecommentxt, bankstatuscommenttxt, documentcomenttxt, aadhartxt, nominedetailtxt, bankdetailtxt, documentstxt, signcomenttxt, aadharcardcommentstxt, addresscomenttxt, jobAssignTxt;
    private LinearLayout notifylinerlay, ApprovedProfileLay, dedicatedemploydoclay;
    /**
     * Clickable tiles; each one opens a screen or a web page through setListener or onClick.
     */
    private RelativeLayout uploadnominiedetaillay, uploadbankdetaillay, uploaddocdetaillay, uploadsignaturelay, uploadaddresslay, uploadeducationlay, uploadpanlay, aadharDocumentslay,
            esicdocumentlay, appointmentleterLay, epflayout, salaryslipLay;
    private TextView notificationcounttxt, displaytextbanner, jobtypetxt;
    private ImageView notificationbut;
    private RelativeLayout notificationlay;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    CircleImageView navUserImage;
    private HomeBannerAdapter homeBannerAdapter;

    /**
     * Filled only inside a successful home response. requestnotificationlaydisplay and
     * setNotificationCount read these fields, so they must run after the assignments in
     * onResponse.
     */
    private String notificationcount, userToken, userName, messageFromSparrowHR, NomineApproveStatus,
            BankDetailApproveStatus, DocumentApproveStatus, NomineeRejectionReason, aadharacrdverificatinstatus,
            adharcardcomments, documentrejectionreason, bankrejectionreason, joblocation, jobType, joingingDate;
    private ViewPager mViewPager;
    /**
     * Reloaded from preferences by requestSharedPrefData after each response has been saved. Of
     * these fields, only signature decides anything on screen.
     */
    private String profileVerificationstatus, adharfrontFilepath, adharbackFilepath, pancard, addressproof, signature;
    private NavigationView navigationView;
    private SwipeRefreshLayout swipetorefresh;
    private SharedPreferences sharedPreferences;
    private SpinKitView progressBar;
    /**
     * userID is appended to every web address this screen opens; selfie is the image source for
     * the drawer header.
     */
    private String userID, selfie;
    /**
     * The flags start false each time the activity is created. The home response sets a flag to
     * true only when the matching field is non-null, and never sets one back to false.
     */
    private Boolean aadharCardavailable = false, nomineeavailable = false, bankDetailavailable = false, documentsavailable = false, esicCheck = false, panCardAvailable = false;
    /**
     * Holds the base home address. setWebView appends userID to it and stores the result back, and
     * MyWebViewClient compares each navigation target against that stored value.
     */
    private String url = "https://staffportal.example/webview/Home/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // init must run right after setContentView, because findViewById only finds views once the
        // layout is inflated, and every later step uses these references.
        init();
        // Preferences must load before the drawer header is built, since it needs userName and
        // selfie. They must also load before homeApiHit, which needs userToken and the
        // sharedPreferences field.
        getSharedpref();
        setUpNavigationDrawer();
        setListener();
        // Runs last because its asynchronous callback fills in everything else on screen once the
        // views and preferences are ready.
        homeApiHit();
    }

    /**
     * Binds every view reference the activity uses. It also sends clicks on the notification
     * button and the four document tiles to this activity's onClick.
     */
    private void init() {
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.main_toolbar);
        navigationView = findViewById(R.id.home_navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        mViewPager = findViewById(R.id.bannerrecycler);
        aadharactionimg = findViewById(R.id.aadharactionimg);
        nomineactionimg = findViewById(R.id.nomineactionimg);
        nomineecommentxt = findViewById(R.id.nomineecommentxt);
        bankstatuscommenttxt = findViewById(R.id.bankstatuscommenttxt);
        bankstatusactionimg = findViewById(R.id.bankstatusactionimg);
        documentactionimg = findViewById(R.id.documentactionimg);
        signactionimg = findViewById(R.id.signactionimg);
        documentcomenttxt = findViewById(R.id.documentcomenttxt);
        notifylinerlay = findViewById(R.id.notifylinerlay);
        ApprovedProfileLay = findViewById(R.id.ApprovedProfileLay);
        uploadnominiedetaillay = findViewById(R.id.uploadnominiedetaillay);
        uploadbankdetaillay = findViewById(R.id.uploadbankdetaillay);
        uploaddocdetaillay = findViewById(R.id.uploaddocdetaillay);
        aadharDocumentslay = findViewById(R.id.aadharDocumentslay);
        uploadsignaturelay = findViewById(R.id.uploadsignaturelay);
        uploadaddresslay = findViewById(R.id.uploadaddresslay);
        uploadeducationlay = findViewById(R.id.uploadeducationlay);
        uploadpanlay = findViewById(R.id.uploadpanlay);
        notificationcounttxt = findViewById(R.id.notificationcounttxt);
        notificationbut = findViewById(R.id.notificationbut);
        myWebView = findViewById(R.id.webView);
        aadhartxt = findViewById(R.id.aadhartxt);
        nominedetailtxt = findViewById(R.id.nominedetailtxt);
        bankdetailtxt = findViewById(R.id.bankdetailtxt);
        documentstxt = findViewById(R.id.documentstxt);
        signcomenttxt = findViewById(R.id.signcomenttxt);
        aadharcardcommentstxt = findViewById(R.id.aadharcardcommentstxt);
        esicdocumentlay = findViewById(R.id.esicdocumentlay);
        esicactionImage = findViewById(R.id.esicactionImage);
        displaytextbanner = findViewById(R.id.displaytextbanner);
        dedicatedemploydoclay = findViewById(R.id.dedicatedemploydoclay);
        panctionimg = findViewById(R.id.panctionimg);
        addressctionimg = findViewById(R.id.addressctionimg);
        addresscomenttxt = findViewById(R.id.addresscomenttxt);
        jobAssignTxt = findViewById(R.id.jobAssignTxt);
        jobtypetxt = findViewById(R.id.jobtypetxt);
        appointmentleterLay = findViewById(R.id.appointmentleterLay);
        epflayout = findViewById(R.id.epflayout);
        salaryslipLay = findViewById(R.id.salaryslipLay);

        notificationbut.setOnClickListener(this);
        aadharDocumentslay.setOnClickListener(this);
        appointmentleterLay.setOnClickListener(this);
        epflayout.setOnClickListener(this);
        salaryslipLay.setOnClickListener(this);

    }

    /**
     * Reads the values the login flow stored under these keys. A missing string key gives null and
     * a missing esicCheck gives false. homeApiHit rewrites the same file, and logout clears it.
     */
    private void getSharedpref() {

        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userToken = sharedPreferences.getString("userToken", null);
        userName = sharedPreferences.getString("candidate_name", null);
        userID = sharedPreferences.getString("userId", null);
        selfie = sharedPreferences.getString("selfie", null);
        esicCheck = sharedPreferences.getBoolean("esicCheck", false);
    }

    /**
     * Gives each upload tile a listener that starts its own activity with no extras. The opened
     * screen reads whatever it needs itself.
     */
    private void setListener() {

        uploadnominiedetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, NomineeEditActivity.class);
                startActivity(i);
            }
        });

        uploadbankdetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, BankDetailActivity.class);
                startActivity(i);
            }
        });

        uploaddocdetaillay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, CandidateKYCProofActivity.class);
                startActivity(i);
            }
        });

        uploadsignaturelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, UploadSignatureActivity.class);
                startActivity(i);
            }
        });

        uploadeducationlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, EducationalDocumentActivity.class);
                startActivity(i);
            }
        });
        uploadpanlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, PancardUploadActivity.class);
                startActivity(i);
            }
        });

        uploadaddresslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, AddressDocUploadActivity.class);
                startActivity(i);
            }
        });
        esicdocumentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, ESICActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Installs the toolbar as the support action bar before getSupportActionBar is read, so the
     * title and home button settings act on this toolbar.
     */
    private void setUpNavigationDrawer() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // syncState draws the drawer icon to match whether the drawer is currently open.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        setupNavigationData();

    }

    /**
     * Fills the first header view of the navigation drawer. A null selfie skips the image load and
     * leaves the layout's default picture in place.
     */
    private void setupNavigationData() {
        View headerView = navigationView.getHeaderView(0);
        TextView txtNavUserName = headerView.findViewById(R.id.navHead_txt_name);
        navUserImage = headerView.findViewById(R.id.navHead_image_user);
        txtNavUserName.setText(userName);
        if (selfie != null) {
            // thumbnail(0.5f) first shows a half-size version of the image while the full one
            // loads.
            Glide.with(this).load(selfie).thumbnail(0.5f).into(navUserImage);
        }
    }


    /**
     * Requests the home record with the user's token. Retrofit's enqueue delivers the callbacks on
     * the Android main thread, so both branches may touch views directly.
     */
    private void homeApiHit() {

        Call<HomeModel> homeApi = ApiHit.getApiInterface().HomeApi(userToken);
        homeApi.enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                // An answer that comes after this screen was recreated or closed is dropped; the
                // screen that replaced it asks again.
                if (isDestroyed()) {
                    return;
                }

                // The 200 compared here is a status field inside the JSON body, not the HTTP code.
                // Retrofit leaves body null for a non-2xx reply, so such replies fall to the else
                // branch.
                if (response.body() != null && response.body().getStatus() == 200) {

                    notificationcount = response.body().getNotifyCount();
                    messageFromSparrowHR = response.body().getData().getMessage();
                    joblocation = response.body().getData().getLocation_name();
                    jobType = response.body().getData().getJob_type();
                    progressBar.setVisibility(View.GONE);
                    NomineApproveStatus = response.body().getData().getNominee_details_apprv_status();
                    BankDetailApproveStatus = response.body().getData().getBank_details_apprv_status();
                    DocumentApproveStatus = response.body().getData().getDoc_upload_apprv_status();
                    joingingDate = response.body().getData().getDate_of_joining();
                    profileVerificationstatus = response.body().getData().getProfile_verify_status();

                    // Every field copied below goes into the same sharedPrefs file. Later reads in
                    // this class get these values back under the same key names.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("document_approve_status", DocumentApproveStatus);
                    editor.putString("profile_verify_status", profileVerificationstatus);
                    editor.putString("selfie", response.body().getData().getSelfie());
                    editor.putString("jobType", response.body().getData().getJob_type());

                    //Aadhar Details Saver
                    editor.putString("adharCradFront", response.body().getData().getAdhar_card_front());
                    editor.putString("adharCradBack", response.body().getData().getAdhar_card_back());
                    editor.putString("aadharApprove", response.body().getData().getAdhar_upload_apprv_status());
                    editor.putString("aadharApproveComment", response.body().getData().getAdhar_upload_apprv_comment());


                    //Nominee Details Saver
                    editor.putString("nominee_name", response.body().getData().getNominee_name());
                    editor.putString("nominee_relation", response.body().getData().getNominee_relation());
                    editor.putString("nominee_address", response.body().getData().getNominee_address());
                    editor.putString("nominee_date_of_birth", response.body().getData().getNominee_date_of_birth());
                    editor.putString("nomine_approve_status", response.body().getData().getNominee_details_apprv_status());
                    editor.putString("nomine_approve_status_comment", response.body().getData().getNominee_details_apprv_comment());

                    //Bank Details
                    editor.putString("bank_approve_status", response.body().getData().getBank_details_apprv_status());
                    editor.putString("bank_approve_comment", response.body().getData().getBank_details_comment());
                    editor.putString("bankName", response.body().getData().getBank_name());
                    editor.putString("accountHolderName", response.body().getData().getAccount_holder_name());
                    editor.putString("accountNumber", response.body().getData().getAccount_number());
                    editor.putString("ifscCode", response.body().getData().getIFSC_code());
                    editor.putString("chequeImage", response.body().getData().getCheck_book_image());

                    //pan details
                    editor.putString("panCard", response.body().getData().getPAN_card());
                    editor.putString("panCardnumber", response.body().getData().getPAN_no());
                    //document
                    editor.putString("addressProof", response.body().getData().getAddress_proof());
                    editor.putString("addressType", response.body().getData().getAdd_doc_type());
                    editor.putString("addressNumber", response.body().getData().getAddressNumber());
                    editor.putString("signimage", response.body().getData().getSignature());
                    editor.putString("donrejectreason", response.body().getData().getDoc_upload_comment());

                    // ESIC, UAN and PF numbers are saved exactly as received, current and earlier
                    // values under separate keys.
                    editor.putString("esicNumber", response.body().getData().getEsic_no());
                    editor.putString("currentesicNumber", response.body().getData().getCurr_esic_no());
                    editor.putString("uanNumber", response.body().getData().getUan_no());
                    editor.putString("currentuanNumber", response.body().getData().getCurr_uan_no());
                    editor.putString("pfNumber", response.body().getData().getCurr_pf_no());

                    editor.putString("medicalCard", response.body().getData().getM_a_card());
                    editor.putString("ticCard", response.body().getData().getTic_card());

                    aadharacrdverificatinstatus = response.body().getData().getAdhar_upload_apprv_status();
                    adharcardcomments = response.body().getData().getAdhar_upload_apprv_comment();

                    NomineeRejectionReason = response.body().getData().getNominee_details_apprv_comment();


                    bankrejectionreason = response.body().getData().getBank_details_comment();

                    documentrejectionreason = response.body().getData().getDoc_upload_comment();

                    // Each availability flag is set both in a field and in preferences, and only
                    // when the matching file or name is non-null. A null value leaves any true
                    // flag from an earlier run in place.
                    if (response.body().getData().getAdhar_card_front() != null) {
                        aadharCardavailable = true;
                        editor.putBoolean("aadharcardavailable", true);
                    }
                    if (response.body().getData().getNominee_name() != null) {
                        nomineeavailable = true;
                        editor.putBoolean("nominee_name_available", true);
                    }
                    if (response.body().getData().getBank_name() != null) {
                        bankDetailavailable = true;
                        editor.putBoolean("bankAvailable", true);
                    }
                    if (response.body().getData().getPAN_card() != null) {
                        panCardAvailable = true;
                        editor.putBoolean("pancardAvailable", true);
                    }
                    if (response.body().getData().getAddress_proof() != null) {
                        documentsavailable = true;
                        editor.putBoolean("documentAvailable", true);
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. That is why requestSharedPrefData, on the next lines, already
                    // sees the values just written.
                    editor.apply();

                    // requestSharedPrefData must run before the status display, because the
                    // display checks the signature value it loads.
                    requestSharedPrefData();
                    requestnotificationlaydisplay();

                    if (response.body().getData().getMessage() != null) {
                        displaytextbanner.setText(messageFromSparrowHR);
                    }
                    Toast.makeText(mContext, "check 1", Toast.LENGTH_SHORT).show();
                    // The job type is compared without regard to case, so "Dedicated" also shows
                    // the dedicated-employee documents. A null job type hides them.
                    if (response.body().getData().getJob_type() != null
                            && response.body().getData().getJob_type().equalsIgnoreCase("DEDICATED")) {
                        dedicatedemploydoclay.setVisibility(View.VISIBLE);
                    } else {
                        dedicatedemploydoclay.setVisibility(View.GONE);
                    }

                    // Called last, after notificationcount has been assigned from this response.
                    setNotificationCount();

                } else {
                    // Reached when the body is null or its status field is not 200. The spinner is
                    // hidden so the screen does not stay in a loading state.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                // Reached on transport errors such as no connection, where no response exists at
                // all.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the badge only when the count text is "0", ignoring case. Any other text, for example
     * "3" or "00", is shown exactly as received.
     */
    private void setNotificationCount() {

        if (notificationcount.equalsIgnoreCase("0")) {
            notificationcounttxt.setVisibility(View.GONE);
        } else {
            notificationcounttxt.setVisibility(View.VISIBLE);
            notificationcounttxt.setText(notificationcount);
        }

    }

    /**
     * Reloads file paths from the values homeApiHit has just saved. A key that was never written
     * comes back as null.
     */
    private void requestSharedPrefData() {
        adharfrontFilepath = sharedPreferences.getString("adharCradFront", null);
        adharbackFilepath = sharedPreferences.getString("adharCradBack", null);
        pancard = sharedPreferences.getString("panCard", null);
        addressproof = sharedPreferences.getString("addressProof", null);
        signature = sharedPreferences.getString("signimage", null);
    }


    /**
     * Picks between two views. An approved profile shows the hired banner; any other status shows
     * the per-document checklist, each row driven by its status string.
     */
    private void requestnotificationlaydisplay() {
        // Putting the literal first means a null profile status simply counts as not approved and
        // takes the else branch.
        if ("APPROVED".equalsIgnoreCase(profileVerificationstatus)) {
            notifylinerlay.setVisibility(View.GONE);
            ApprovedProfileLay.setVisibility(View.VISIBLE);
            if (joblocation != null) {
                jobAssignTxt.setText("You Are Hired For " + joblocation + " Location");
            }
            jobtypetxt.setText("You Are Currently working as " + jobType + " employee at " + joblocation);

        } else {
            notifylinerlay.setVisibility(View.VISIBLE);

            // The pending icon needs both the PENDING status and a stored front image. For
            // example, status "pending" with a null front image matches none of the three
            // branches, so the row keeps its layout defaults.
            if (aadharCardavailable && aadharacrdverificatinstatus.equalsIgnoreCase("PENDING")) {
                aadhartxt.setText("Aadhar Card");
                aadharcardcommentstxt.setText("Verification under process");
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(aadharactionimg);

            } else if (aadharacrdverificatinstatus.equalsIgnoreCase("REJECT")) {
                aadhartxt.setText("Aadhar Card");
                Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(aadharactionimg);
                aadharcardcommentstxt.setText(adharcardcomments);
            } else if (aadharacrdverificatinstatus.equalsIgnoreCase("ACCEPT")) {
                aadhartxt.setText("Aadhar Card");
                Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(aadharactionimg);
                aadharcardcommentstxt.setText("Aadhar Card Approved");
            }

            // Follows the same rule as the Aadhaar row. PENDING shows only when a nominee name was
            // received, while ACCEPT and REJECT show regardless. The rejection text comes straight
            // from the server comment.
            if (NomineApproveStatus.equalsIgnoreCase("PENDING") && nomineeavailable) {
                nominedetailtxt.setText("Nominee Details");
                nomineecommentxt.setText("Verification under process");
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(nomineactionimg);

            } else if (NomineApproveStatus.equalsIgnoreCase("ACCEPT")) {
                nominedetailtxt.setText("Nominee Details");
                nomineecommentxt.setText("Nominee detials Approved");
                Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(nomineactionimg);
            } else if (NomineApproveStatus.equalsIgnoreCase("REJECT")) {
                nominedetailtxt.setText("Nominee Details");
                nomineecommentxt.setText(NomineeRejectionReason);
                Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(nomineactionimg);
            }


            // The bank row follows the same three-way pattern, with the pending state gated on a
            // received bank name.
            if (BankDetailApproveStatus.equalsIgnoreCase("PENDING") && bankDetailavailable) {
                bankdetailtxt.setText("Bank Details");
                bankstatuscommenttxt.setText("Verification under process");
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(bankstatusactionimg);

            } else if (BankDetailApproveStatus.equalsIgnoreCase("ACCEPT")) {
                bankdetailtxt.setText("Bank Details");
                bankstatuscommenttxt.setText("Bank Details Approved");
                Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(bankstatusactionimg);
            } else if (BankDetailApproveStatus.equalsIgnoreCase("REJECT")) {
                bankdetailtxt.setText("Bank Details");
                bankstatuscommenttxt.setText(bankrejectionreason);
                Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(bankstatusactionimg);
            }

            // A stored signature path gets the under-verification icon; no status string is
            // consulted for the signature.
            if (signature != null) {
                signcomenttxt.setText("Signature Available");
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(signactionimg);
            }

            // esicCheck comes from the login-time preferences, not from the home response.
            if (esicCheck) {
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(esicactionImage);
            }

            // Any received PAN file gets the approved icon at once, whatever its approval status.
            if (panCardAvailable) {
                Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(panctionimg);
            }
            // The documents row uses the shared document status, with the pending state gated on a
            // received address proof.
            if (documentsavailable && DocumentApproveStatus.equalsIgnoreCase("PENDING")) {
                addresscomenttxt.setText("Documents Under Verification");
                Glide.with(this).load(R.drawable.underverification).thumbnail(0.5f).into(addressctionimg);
            } else if (DocumentApproveStatus.equalsIgnoreCase("ACCEPT")) {
                addresscomenttxt.setText("Documents Approved");
                Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(addressctionimg);
            } else if (DocumentApproveStatus.equalsIgnoreCase("REJECT")) {
                addresscomenttxt.setText(documentrejectionreason);
                Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(addressctionimg);
            }

        }
    }

    /**
     * Points the WebView at the home address for this user, shows the spinner until
     * MyWebViewClient reports the page finished, and installs a Chrome client that forwards page
     * file-picker requests to the system.
     */
    private void setWebView() {

        // Stores the extended address back in url, because shouldOverrideUrlLoading compares
        // against this exact value.
        url = url + userID;
        progressBar.setVisibility(View.VISIBLE);
        myWebView.loadUrl(url);
        myWebView.setInitialScale(1);
        myWebView.getSettings().setAllowFileAccess(true);
        // The second call replaces the first, so ON_DEMAND is the plugin state in effect.
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // A WebView keeps one Chrome client, and every later setWebChromeClient call replaces the
        // earlier one. Only the file-chooser client at the end of this method stays installed.
        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new MyWebViewClient());


        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        myWebView.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }
        });

        // Connects HTML file inputs to the system picker. The callback saved here must later be
        // answered with the chosen Uris, or with null, for the page to receive a result.
        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Cancel any pending request before starting a new one
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                // Saves the page's callback so the result for REQUEST_SELECT_FILE can be delivered
                // to it.
                uploadMessage = filePathCallback;

                // createIntent builds the picker intent from the input element's accept types and
                // options.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(mContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returns false after clearing the callback, which tells the WebView this
                    // client will not deliver a result for the request.
                    return false;
                }
                // Returns true to promise the WebView that uploadMessage will receive a value
                // later.
                return true;
            }

            // Uses the single-Uri callback, kept in mUploadMessage, and a request code of its own.
            // The picker is limited to image MIME types whatever acceptType says.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Works the same as the three-argument form, minus the capture hint.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }


            // Works the same as the other overloads, with only the callback given.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The three web destinations open WebviewActivity with
     * the target address under "weburl", the user ID appended, and a label under "Notification".
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.profileImage) {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
        } else if (view.getId() == R.id.aadharDocumentslay) {
            startActivity(new Intent(MainActivity.this, AadharCardUploadActivity.class));
        } else if (view.getId() == R.id.notificationbut) {
            Intent i = new Intent(MainActivity.this, WebviewActivity.class);
            i.putExtra("weburl", "https://staffportal.example/webview/Notifications/" + userID);
            i.putExtra("Notification", "Notification");
            startActivity(i);
        } else if (view.getId() == R.id.appointmentleterLay) {
            Intent i = new Intent(MainActivity.this, WebviewActivity.class);
            // The page=view query is part of the address passed through unchanged.
            i.putExtra("weburl", "https://staffportal.example/webview/home/appointment_letter/" + userID + "?page=view");
            i.putExtra("Notification", "Appointment Letter");
            startActivity(i);
        } else if (view.getId() == R.id.epflayout) {
            Intent i = new Intent(MainActivity.this, EPFActivity.class);
            startActivity(i);
        } else if (view.getId() == R.id.salaryslipLay) {
            Intent i = new Intent(MainActivity.this, WebviewActivity.class);
            i.putExtra("weburl", "https://staffportal.example/webview/home/payslip/" + userID);
            i.putExtra("Notification", "Salary Slip");
            startActivity(i);
        }

    }

    /**
     * Shows the banner pager with homeBannerAdapter and starts a timer that moves it forward one
     * page at a time.
     */
    private void runBanner() {
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(homeBannerAdapter);

        // Padding is given in pixels, 50 on each side, with none at the top or bottom.
        mViewPager.setPadding(50, 0, 50, 0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // A value of -1 means no jump is pending.
            private int jumpPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Jumps only after the scroll has fully stopped, without animation, and then
                // clears the target so the jump happens once.
                if (jumpPosition >= 0 && state == ViewPager.SCROLL_STATE_IDLE) {
                    mViewPager.setCurrentItem(jumpPosition, false);
                    jumpPosition = -1;
                }
            }
        });

        Timer timer = new Timer();
        SliderTimer sliderTimer = new SliderTimer(mViewPager);
        // The first advance comes after one second, then every six seconds. Fixed-rate scheduling
        // makes up for late runs by firing again sooner.
        timer.scheduleAtFixedRate(sliderTimer, 1000, 6000);

    }

    /**
     * Closes the drawer before acting, so it is already shut when the user comes back from the
     * started screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        drawerLayout.closeDrawer(GravityCompat.START);

        switch (menuItem.getItemId()) {

            case R.id.myaccount:
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                break;
            case R.id.emergencyContact:
                startActivity(new Intent(MainActivity.this, EmergencyContactActivity.class));
                break;
            case R.id.nav_home:
                // recreate rebuilds this activity, so onCreate runs again and the home data is
                // fetched anew.
                recreate();
                break;
            case R.id.faq:
                Intent i = new Intent(MainActivity.this, WebviewActivity.class);
                i.putExtra("weburl", "https://staffportal.example/Faq");
                startActivity(i);
                break;
            case R.id.tnc:
                Intent in = new Intent(MainActivity.this, WebviewActivity.class);
                in.putExtra("weburl", "https://staffportal.example/Terms");
                startActivity(in);

                break;
            case R.id.supportandcontact:
                Intent intn = new Intent(MainActivity.this, WebviewActivity.class);
                intn.putExtra("weburl", "https://staffportal.example/Help_center");
                startActivity(intn);
                break;
            case R.id.shareapp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSubject = getResources().getString(R.string.app_name);
                String shareBody = "\n Install Staff Desk\nFind Job , view your PF , ESI and many more\nDownload app now, Its free for Everyone. \n";
                // getPackageName makes the shared store link point to whichever package is
                // installed.
                shareBody = shareBody + "https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
                break;

            case R.id.nav_logout:
                // This local variable hides the field but opens the same file, so clearing it also
                // removes the token, user ID and every cached status.
                SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                sharedPreferences.edit().clear().apply();
                // NEW_TASK together with CLEAR_TASK removes this activity and everything else in
                // the task, so Back from the login screen does not return here.
                startActivity(new Intent(MainActivity.this, NewLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            default:
                break;
        }
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    /**
     * Runs on the Timer's background thread, so each step is posted to the UI thread, where the
     * ViewPager may be touched.
     */
    private class SliderTimer extends TimerTask {
        private ViewPager viewPager;

        private SliderTimer(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void run() {
            try {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An index past the last page is clamped by ViewPager to the last page.
                        // Once the end is reached, later ticks leave the pager in place.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hides the spinner when a page finishes loading and keeps only the exact home address inside
     * the WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with the spinner made visible in setWebView.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlcheck) {

            // Only the home page stays inside the WebView; other links open externally
            if (urlcheck.equals(url)) {
                return false;
            } else {
                // Sends the address to whichever app handles ACTION_VIEW. For user 42, the home
                // address ending in /42 stays in the WebView, but the same address with any query
                // added is a different string and opens outside.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlcheck));
                startActivity(intent);
                return true;
            }
        }
    }

    /**
     * The two request codes keep the results of the two picker paths apart: 1 for the single-Uri
     * openFileChooser callback, 100 for the onShowFileChooser array callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;


}
