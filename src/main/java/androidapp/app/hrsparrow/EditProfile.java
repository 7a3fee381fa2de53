/*
 * Shows the candidate's stored profile in an editable form and sends the edited profile to the
 * server. onCreate binds the views, loads each field from the "sharedPrefs" store, fills the form
 * from those fields, and hides the submit button for an approved profile. Checkbox clicks and the
 * date picker callback write gender, qualification, marital status and birth date straight into
 * fields, while text inputs are read only at submit time. Submitting runs checks in a fixed order,
 * copies the inputs into fields, builds a request map and posts it. On a body with status 200 the
 * same fields are written back to the store and the screen closes.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.EditModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends AppCompatActivity implements View.OnClickListener, DatePickerFragment.OnDatePickerFragmentListener {
    /**
     * Bound once in init. adharnumberedt and mobileNumberedt are filled by setData for display,
     * but their text is not read back, sent or stored by this class.
     */
    private EditText fullnameedt, fatherNameedt, adharnumberedt, mobileNumberedt, housenoedt, tehsiledt, thanaedt, postofficeedt, districtedt, stateedt, pincodeedt, customaddressedt, othereducationedt;
    private TextView dobtextview;
    private ImageView backmmove;
    private CheckBox malebox, femalebox, qualificationNone, qualificationMetric, qualificationNonMetric, qualificationNonOther, checkbocmarried, checkbocUnmarried;
    private SharedPreferences sharedPreferences;
    /**
     * Holds "MALE" or "FEMALE" after a box click, or whatever value was stored; null means no
     * gender was chosen, and that blocks submit.
     */
    private String gender;
    private Button JoinUsbutton;
    private String address, currentAddress;
    private ProgressDialog mProgressDialog;
    /**
     * Loaded from the store in getDataSharedPref. On a valid submit the editable ones are
     * overwritten from the inputs, then sent and stored again. qualification and MaritalStatus
     * change only through clicks, and null in either blocks submit.
     */
    private String userId, username, adharnumber, mobilenumber, fathername, houseno, tehsil, thana, postoffice, district, state, pincode, dob, BankDetailApproveStatus, qualification, MaritalStatus, profileVerificationstatus;
    private HashMap<String, String> mParam;
    /**
     * Request keys. CANDIDATENAME, GENDER and ADDRESS are also used as store keys. The store keeps
     * father name, birth date and current address under "fatherName", "datofbirth" and
     * "currentAddress", not under these request keys.
     */
    private static final String CANDIDATEID = "candidate_id";
    private static final String CANDIDATENAME = "candidate_name";
    private static final String FATHERNAME = "father_name";
    private static final String DATEOFBIRTH = "date_of_birth";
    private static final String GENDER = "gender";
    private static final String ADDRESS = "address";
    private static final String CURRENTADDRESS = "current_address";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before setData writes into them, the fields must
        // be loaded before setData reads them, and the approval check needs both the button and
        // the loaded status.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        init();
        getDataSharedPref();
        setData();
        profileApproveStatus();

    }

    /**
     * Once the stored verification status is APPROVED, in any case, the submit button is hidden,
     * so the profile cannot be submitted from this screen. A status not stored yet counts as not
     * approved.
     */
    private void profileApproveStatus() {
        if ("APPROVED".equalsIgnoreCase(profileVerificationstatus)) {
            JoinUsbutton.setVisibility(View.GONE);

        }
    }

    private void setData() {
        // Each input is filled only when a value was stored; otherwise the layout's own text
        // stays.
        if (username != null) {
            fullnameedt.setText(username);
        }
        if (fathername != null) {
            fatherNameedt.setText(fathername);
        }
        if (adharnumber != null) {
            adharnumberedt.setText(adharnumber);
        }
        if (mobilenumber != null) {
            mobileNumberedt.setText(mobilenumber);
        }
        if (houseno != null) {
            housenoedt.setText(houseno);
        }
        if (tehsil != null) {
            tehsiledt.setText(tehsil);
        }
        if (thana != null) {
            thanaedt.setText(thana);
        }
        if (postoffice != null) {
            postofficeedt.setText(postoffice);
        }
        if (district != null) {
            districtedt.setText(district);
        }
        if (state != null) {
            stateedt.setText(state);
        }
        if (pincode != null) {
            pincodeedt.setText(pincode);
        }
        if (dob != null) {
            dobtextview.setText(dob);
        }
        if (currentAddress != null) {
            customaddressedt.setText(currentAddress);
        }
        // Any stored gender other than MALE, ignoring case, checks the female box. With none
        // stored, neither box is checked.
        if ("MALE".equalsIgnoreCase(gender)) {
            malebox.setChecked(true);
            femalebox.setChecked(false);
        } else if (gender != null) {
            femalebox.setChecked(true);
            malebox.setChecked(false);
        }
        // "None", "Matric" and "NON-Matric" match their boxes, ignoring case. Any other value
        // counts as free text: a stored "Graduate" checks the other box, shows the text field and
        // puts "Graduate" in it.
        if (qualification != null) {
            if (qualification.equalsIgnoreCase("None")) {
                qualificationNone.setChecked(true);

            } else if (qualification.equalsIgnoreCase("Matric")) {
                qualificationMetric.setChecked(true);

            } else if (qualification.equalsIgnoreCase("NON-Matric")) {
                qualificationNonMetric.setChecked(true);
            } else {
                qualificationNonOther.setChecked(true);
                othereducationedt.setVisibility(View.VISIBLE);
                othereducationedt.setText(qualification);
            }
        }
        // A status other than these two, ignoring case, leaves both boxes unchecked.
        if (MaritalStatus != null) {
            if (MaritalStatus.equalsIgnoreCase("Married")) {
                checkbocmarried.setChecked(true);
            } else if (MaritalStatus.equalsIgnoreCase("Unmarried")) {
                checkbocUnmarried.setChecked(true);
            }
        }
    }

    private void getDataSharedPref() {
        // Each key falls back to null when absent. setData and checkValidation rely on that null
        // to tell a missing value from an empty one.
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        BankDetailApproveStatus = sharedPreferences.getString("bank_approve_status", null);
        userId = sharedPreferences.getString("userId", null);
        username = sharedPreferences.getString(CANDIDATENAME, null);
        adharnumber = sharedPreferences.getString("adhar_num", null);
        mobilenumber = sharedPreferences.getString("mobile_number", null);
        fathername = sharedPreferences.getString("fatherName", null);
        address = sharedPreferences.getString(ADDRESS, null);
        gender = sharedPreferences.getString(GENDER, null);
        houseno = sharedPreferences.getString("house_no", null);
        tehsil = sharedPreferences.getString("tehsil", null);
        thana = sharedPreferences.getString("thana", null);
        postoffice = sharedPreferences.getString("post_office", null);
        state = sharedPreferences.getString("state", null);
        district = sharedPreferences.getString("district", null);
        pincode = sharedPreferences.getString("pincode", null);
        // Birth date is kept under "datofbirth", the same key editaccount writes after a
        // successful save.
        dob = sharedPreferences.getString("datofbirth", null);
        currentAddress = sharedPreferences.getString("currentAddress", null);
        qualification = sharedPreferences.getString("qualification", null);
        MaritalStatus = sharedPreferences.getString("marital_status", null);
        // Read here only so profileApproveStatus can decide whether the submit button stays
        // visible.
        profileVerificationstatus = sharedPreferences.getString("profile_verify_status", null);

    }


    /**
     * Binds each widget and routes clicks from the boxes, back icon, submit button and date text
     * to onClick.
     */
    private void init() {
        backmmove = findViewById(R.id.backmmove);
        fullnameedt = findViewById(R.id.fullnameedt);
        fatherNameedt = findViewById(R.id.fatherNameedt);
        adharnumberedt = findViewById(R.id.adharnumberedt);
        mobileNumberedt = findViewById(R.id.mobileNumberedt);
        malebox = findViewById(R.id.malebox);
        femalebox = findViewById(R.id.femalebox);
        housenoedt = findViewById(R.id.housenoedt);
        tehsiledt = findViewById(R.id.tehsiledt);
        thanaedt = findViewById(R.id.thanaedt);
        postofficeedt = findViewById(R.id.postofficeedt);
        districtedt = findViewById(R.id.districtedt);
        customaddressedt = findViewById(R.id.customaddressedt);
        stateedt = findViewById(R.id.stateedt);
        pincodeedt = findViewById(R.id.pincodeedt);
        dobtextview = findViewById(R.id.dobtextview);
        JoinUsbutton = findViewById(R.id.JoinUsbutton);
        qualificationNone = findViewById(R.id.qualificationNone);
        qualificationMetric = findViewById(R.id.qualificationMetric);
        qualificationNonMetric = findViewById(R.id.qualificationNonMetric);
        qualificationNonOther = findViewById(R.id.qualificationNonOther);
        othereducationedt = findViewById(R.id.othereducationedt);
        checkbocmarried = findViewById(R.id.checkbocmarried);
        checkbocUnmarried = findViewById(R.id.checkbocUnmarried);

        malebox.setOnClickListener(this);
        femalebox.setOnClickListener(this);
        backmmove.setOnClickListener(this);
        JoinUsbutton.setOnClickListener(this);
        qualificationNone.setOnClickListener(this);
        qualificationMetric.setOnClickListener(this);
        qualificationNonMetric.setOnClickListener(this);
        qualificationNonOther.setOnClickListener(this);
        checkbocmarried.setOnClickListener(this);
        checkbocUnmarried.setOnClickListener(this);
        dobtextview.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each branch matches one view id registered in init.
        if (view.getId() == R.id.backmmove) {
            onBackPressed();
            finish();
        } else if (view.getId() == R.id.JoinUsbutton) {
            checkValidation();

        } else if (view.getId() == R.id.dobtextview) {
            // The fragment gets this activity as its listener, so the chosen date comes back
            // through onDatePick.
            DialogFragment newFragment = new DatePickerFragment(EditProfile.this);
            newFragment.show(getSupportFragmentManager(), "datePicker");
        } else if (view.getId() == R.id.malebox) {
            // The two gender boxes act as a pair: a click records that box's value and clears the
            // other box.
            gender = "MALE";
            femalebox.setChecked(false);
        } else if (view.getId() == R.id.femalebox) {
            gender = "FEMALE";
            malebox.setChecked(false);
        } else if (view.getId() == R.id.qualificationNone) {
            // The four qualification boxes act as one choice. Only the other option shows the free
            // text field, and its placeholder "OTHER" is replaced by the typed text at submit.
            qualification = "None";
            qualificationMetric.setChecked(false);
            qualificationNonMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationMetric) {
            qualification = "Matric";
            qualificationNone.setChecked(false);
            qualificationNonMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationNonMetric) {
            qualification = "NON-Matric";
            qualificationNone.setChecked(false);
            qualificationMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationNonOther) {
            qualification = "OTHER";
            qualificationNone.setChecked(false);
            qualificationMetric.setChecked(false);
            qualificationNonMetric.setChecked(false);
            othereducationedt.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.checkbocmarried) {
            // The marital boxes work like the gender pair: a click records that box's value and
            // clears the other box.
            MaritalStatus = "Married";
            checkbocUnmarried.setChecked(false);
        } else if (view.getId() == R.id.checkbocUnmarried) {
            MaritalStatus = "Unmarried";
            checkbocmarried.setChecked(false);
        }
    }

    private void checkValidation() {
        // Checks stop at the first failure and show only that one message, so this order decides
        // which problem the user sees first.
        if (fullnameedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Full Name Requierd", Toast.LENGTH_SHORT).show();
        } else if (fatherNameedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Father Name Requierd", Toast.LENGTH_SHORT).show();
        } else if (housenoedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "House no./ street / area / village required", Toast.LENGTH_SHORT).show();
        } else if (tehsiledt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Tehsil required", Toast.LENGTH_SHORT).show();
        } else if (thanaedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Thana required", Toast.LENGTH_SHORT).show();
        } else if (postofficeedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Post Office required", Toast.LENGTH_SHORT).show();
        } else if (stateedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "State required", Toast.LENGTH_SHORT).show();
        } else if (districtedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "District required", Toast.LENGTH_SHORT).show();
        } else if (pincodeedt.getText().toString().isEmpty() || pincodeedt.getText().toString().length() < 6) {
            Toast.makeText(this, "Pincode required", Toast.LENGTH_SHORT).show();
        } else if (qualification == null) {
            Toast.makeText(this, "Please select Qualification", Toast.LENGTH_SHORT).show();
        } else if (othereducationedt.getVisibility() == View.VISIBLE && othereducationedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please type your educational qualification", Toast.LENGTH_SHORT).show();
        } else if (MaritalStatus == null) {
            Toast.makeText(this, "Please select Martial Status", Toast.LENGTH_SHORT).show();
        } else if (dob == null) {
            Toast.makeText(this, "Please select your date of birth", Toast.LENGTH_SHORT).show();
        } else if (gender == null) {
            Toast.makeText(this, "Please select Gender", Toast.LENGTH_SHORT).show();
        } else if (customaddressedt.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Fill Current Address", Toast.LENGTH_SHORT).show();
        } else {
            // Inputs are copied into the fields only after every check passes. initParam and the
            // success callback then read these fields.
            username = fullnameedt.getText().toString();
            fathername = fatherNameedt.getText().toString();
            houseno = housenoedt.getText().toString();
            tehsil = tehsiledt.getText().toString();
            thana = thanaedt.getText().toString();
            postoffice = postofficeedt.getText().toString();
            state = stateedt.getText().toString();
            district = districtedt.getText().toString();
            pincode = pincodeedt.getText().toString();
            currentAddress = customaddressedt.getText().toString();
            if (othereducationedt.getVisibility() == View.VISIBLE) {
                qualification = othereducationedt.getText().toString();
            }
            // Parts are joined with commas in this order, with state before district: "12", "Block
            // A", "North", "Central", "StateX", "DistrictY", "123456" give "12,Block
            // A,North,Central,StateX,DistrictY,123456".
            address = houseno + "," + tehsil + "," + thana + "," + postoffice + "," + state + "," + district + "," + pincode;
            // Touching outside can't close the dialog. It stays open until a callback in
            // editaccount dismisses it.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("Creating Account...");
            mProgressDialog.setMessage("Please wait while we create your account.");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            initParam();
            editaccount();
        }

    }

    @Override
    public void onDatePick(int year, int month, int day) {
        // The picked values are formatted through the dob string resource, with day, month and
        // year passed as its arguments in that order. The result is what validation checks and
        // what the request sends.
        dob = getResources().getString(R.string.dob, day, month, year);
        dobtextview.setText(dob);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initParam() {
        // A new map is built on each submit from the fields set in checkValidation, plus userId
        // from the store.
        mParam = new HashMap<>();
        mParam.put(CANDIDATEID, userId);
        mParam.put(CANDIDATENAME, username);
        mParam.put(FATHERNAME, fathername);
        mParam.put(DATEOFBIRTH, dob);
        mParam.put(GENDER, gender);
        mParam.put("address", address);
        mParam.put(CURRENTADDRESS, currentAddress);
        mParam.put("house_no", houseno);
        mParam.put("tehsil", tehsil);
        mParam.put("thana", thana);
        mParam.put("post_office", postoffice);
        mParam.put("state", state);
        mParam.put("district", district);
        mParam.put("pincode", pincode);
        mParam.put("qualification", qualification);
        mParam.put("marital_status", MaritalStatus);

    }

    private void editaccount() {
        // Retrofit's enqueue runs the call in the background and delivers the callbacks on the
        // main thread on Android, so the dialog and toasts can be used there.
        Call<EditModel> editApi = ApiHit.getApiInterface().editUser(mParam);
        editApi.enqueue(new Callback<EditModel>() {
            @Override
            public void onResponse(Call<EditModel> call, Response<EditModel> response) {
                // Success needs both a parsed body and a status of 200 inside it. A response with
                // no parsed body goes to the else branch.
                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();

                    // Values are written back under the keys getDataSharedPref reads, so reopening
                    // this screen shows the saved values. userId, "adhar_num", "mobile_number" and
                    // the status keys are left as they were.
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(CANDIDATENAME, username);
                    editor.putString("fatherName", fathername);
                    editor.putString(ADDRESS, address);
                    editor.putString("datofbirth", dob);
                    editor.putString(GENDER, gender);
                    editor.putString("house_no", houseno);
                    editor.putString("tehsil", tehsil);
                    editor.putString("thana", thana);
                    editor.putString("post_office", postoffice);
                    editor.putString("state", state);
                    editor.putString("district", district);
                    editor.putString("pincode", pincode);
                    editor.putString("currentAddress", currentAddress);
                    editor.putString("qualification", qualification);
                    editor.putString("marital_status", MaritalStatus);
                    // apply updates the in-memory values at once and writes them to disk in the
                    // background.
                    editor.apply();
                    Toast.makeText(EditProfile.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    finish();
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(EditProfile.this, "Something Went Wrong , Try Again", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<EditModel> call, Throwable t) {
                // Called for network or conversion failures. The dialog is closed so the user can
                // submit again.
                mProgressDialog.dismiss();
                Toast.makeText(EditProfile.this, "Poor Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
