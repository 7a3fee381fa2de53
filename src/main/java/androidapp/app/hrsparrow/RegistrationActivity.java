/*
 * Runs the sign-up screen: it collects a candidate's personal, education and address details,
 * registers them with the server, then switches to an OTP panel to confirm the mobile number.
 * Click handlers write the chosen gender, marital status, qualification and address mode into
 * string and boolean fields. checkValidation reads the text boxes into more fields, initParam
 * copies all of them into mParam, and registerAccount posts that map. A successful registration
 * stores the returned profile in the "sharedPrefs" preferences and keeps userToken. The OTP submit
 * passes that token, the typed code and the Firebase token (fetched in the background since
 * onCreate) to verifyOTP, which marks the user logged in and opens SplashActivity.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.RegisterModel;
import androidapp.app.hrsparrow.util.AppConstant;
import androidapp.app.hrsparrow.util.FullScreen;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the DatePickerFragment listener, so a picked date comes back through onDatePick.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, DatePickerFragment.OnDatePickerFragmentListener {
    private EditText fullnameedt, fatherNameedt, adharnumberedt, mobileNumberedt, passwordedt, addressedt,othereducationedt,customaddressedt;
    private TextView dobtextview;
    private CheckBox qualificationNone,qualificationMetric,qualificationNonMetric,qualificationNonOther,malebox, femalebox, checkbocmarried, checkbocUnmarried,checkboxaddressSame,checkboxaddressDifferent;
    private Button JoinUsbutton,gotoLogin,SubmitButton;
    /**
     * Values copied from the form or set by click handlers; initParam reads them, so a resend
     * sends whatever the last successful validation stored. fcm_token stays null until the
     * Firebase task in getFcmToken succeeds.
     */
    private String MaritalStatus,    deviceId,userToken,    fullname, fatherName, adharNumber, MobileNumber, password, address,currentAddress,    dob, gender,qualification,fcm_token;
    /**
     * Each network step creates a new dialog here, and the response callbacks dismiss whichever
     * dialog this field holds at that moment.
     */
    private ProgressDialog mProgressDialog;
    private RelativeLayout registrationlay,otpverificationLay;
    private EditText otpedt;
    private TextView otpnumbertext,resentotp;
    private ImageView backpress;
    /**
     * Starts true, so unless "different" is tapped the permanent address also serves as the
     * current address and the custom address box is not required.
     */
    private boolean addresssamecheck=true;
    /**
     * Form keys for the registration request body; initParam writes the address parts under
     * literal keys instead.
     */
    private static final String CANDIDATENAME = "candidate_name";
    private static final String FATHERNAME = "father_name";
    private static final String QUALIFICATION = "qualification";
    private static final String MARTIALSTATUS = "marital_status";
    private static final String AADHARNUMBER = "adhar_number";
    private static final String CONTACTNUMBER = "contact_num";
    private static final String ADDRESS = "address";
    private static final String CURRENTADDRESS = "current_address";
    private static final String PASSWORD = "password";
    private static final String DOB = "date_of_birth";
    private static final String GENDER = "gender";
    private static final String DEVICEID = "device_id";
    private static final String DEVICETYPE = "device_type";
    private EditText housenoedt,tehsiledt,thanaedt,postofficeedt,districtedt,stateedt,pincodeedt;
    private String houseno,tehsil,thana,postoffice,state,district,pincode;

    /**
     * Rebuilt by initParam before every registration call, including a resend.
     */
    private HashMap<String, String> mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views by id, or every findViewById returns
        // null.
        setContentView(R.layout.activity_registration);
        FullScreen.changeStatusBarColor(this);
        init();
        // Starts the token fetch early so it has time to finish before the user submits an OTP;
        // the result arrives on a later callback.
        getFcmToken();
    }

    /**
     * Binds every view and routes all their clicks to this activity's onClick, which tells them
     * apart by id.
     */
    private void init() {
        gotoLogin=findViewById(R.id.gotoLogin);
        othereducationedt=findViewById(R.id.othereducationedt);
        customaddressedt=findViewById(R.id.customaddressedt);
        JoinUsbutton = findViewById(R.id.JoinUsbutton);
        fullnameedt = findViewById(R.id.fullnameedt);
        fatherNameedt = findViewById(R.id.fatherNameedt);
        adharnumberedt = findViewById(R.id.adharnumberedt);
        mobileNumberedt = findViewById(R.id.mobileNumberedt);
        passwordedt = findViewById(R.id.passwordedt);
        addressedt = findViewById(R.id.addressedt);

        dobtextview = findViewById(R.id.dobtextview);
        malebox = findViewById(R.id.malebox);
        femalebox = findViewById(R.id.femalebox);
        qualificationNone = findViewById(R.id.qualificationNone);
        qualificationMetric = findViewById(R.id.qualificationMetric);
        qualificationNonMetric = findViewById(R.id.qualificationNonMetric);
        qualificationNonOther = findViewById(R.id.qualificationNonOther);
        checkbocmarried = findViewById(R.id.checkbocmarried);
        checkbocUnmarried = findViewById(R.id.checkbocUnmarried);
        checkboxaddressSame = findViewById(R.id.checkboxaddressSame);
        checkboxaddressDifferent = findViewById(R.id.checkboxaddressDifferent);

        registrationlay=findViewById(R.id.registrationlay);
        otpverificationLay=findViewById(R.id.otpverificationLay);
        SubmitButton=findViewById(R.id.SubmitButton);
        otpedt=findViewById(R.id.otpedt);
        otpnumbertext=findViewById(R.id.otpnumbertext);
        resentotp=findViewById(R.id.resentotp);
        backpress=findViewById(R.id.backpress);

        housenoedt=findViewById(R.id.housenoedt);
        tehsiledt=findViewById(R.id.tehsiledt);
        thanaedt=findViewById(R.id.thanaedt);
        postofficeedt=findViewById(R.id.postofficeedt);
        districtedt=findViewById(R.id.districtedt);
        stateedt=findViewById(R.id.stateedt);
        pincodeedt=findViewById(R.id.pincodeedt);

        gotoLogin.setOnClickListener(this);
        JoinUsbutton.setOnClickListener(this);
        dobtextview.setOnClickListener(this);
        malebox.setOnClickListener(this);
        femalebox.setOnClickListener(this);
        qualificationNone.setOnClickListener(this);
        qualificationMetric.setOnClickListener(this);
        qualificationNonMetric.setOnClickListener(this);
        qualificationNonOther.setOnClickListener(this);
        checkbocmarried.setOnClickListener(this);
        checkbocUnmarried.setOnClickListener(this);
        checkboxaddressSame.setOnClickListener(this);
        checkboxaddressDifferent.setOnClickListener(this);
        backpress.setOnClickListener(this);
        resentotp.setOnClickListener(this);
        SubmitButton.setOnClickListener(this);

        // Read once here and sent under device_id in every registration request.
        deviceId = AppConstant.getDeviceId(RegistrationActivity.this);


    }

    @Override
    public void onClick(View view) {
        // A single handler serves all clickable views; ids are compared in order and only the
        // first match runs.
        if (view.getId() == R.id.gotoLogin) {
            Intent i =new Intent(RegistrationActivity.this,NewLoginActivity.class);
            startActivity(i);
            finish();

        } else if (view.getId() == R.id.JoinUsbutton) {
            checkValidation();
        } else if (view.getId() == R.id.dobtextview) {
            // The fragment gets this activity as its listener, and the picked date returns through
            // onDatePick.
            DialogFragment newFragment = new DatePickerFragment(RegistrationActivity.this);
            newFragment.show(getSupportFragmentManager(), "datePicker");
        } else if (view.getId() == R.id.malebox) {
            gender = "MALE";
            femalebox.setChecked(false);
        } else if (view.getId() == R.id.femalebox) {
            gender = "FEMALE";
            malebox.setChecked(false);
        } else if (view.getId() == R.id.checkbocmarried) {
            MaritalStatus = "Married";
            checkbocUnmarried.setChecked(false);
        } else if (view.getId() == R.id.checkbocUnmarried) {
            MaritalStatus = "Unmarried";
            checkbocmarried.setChecked(false);
        } else if (view.getId() == R.id.checkboxaddressSame) {
            addresssamecheck=true;
            checkboxaddressDifferent.setChecked(false);
            customaddressedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.checkboxaddressDifferent) {
            addresssamecheck=false;
            checkboxaddressSame.setChecked(false);
            customaddressedt.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.qualificationNone) {
            qualification="None";
            qualificationMetric.setChecked(false);
            qualificationNonMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationMetric) {
            qualification="Matric";
            qualificationNone.setChecked(false);
            qualificationNonMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationNonMetric) {
            qualification="NON-Matric";
            qualificationNone.setChecked(false);
            qualificationMetric.setChecked(false);
            qualificationNonOther.setChecked(false);
            othereducationedt.setVisibility(View.GONE);
        } else if (view.getId() == R.id.qualificationNonOther) {
            qualification="OTHER";
            qualificationNone.setChecked(false);
            qualificationMetric.setChecked(false);
            qualificationNonMetric.setChecked(false);
            othereducationedt.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.backpress) {
            registrationlay.setVisibility(View.VISIBLE);
            otpverificationLay.setVisibility(View.GONE);
        } else if (view.getId() == R.id.resentotp) {
            mProgressDialog=new ProgressDialog(RegistrationActivity.this);
            mProgressDialog.setTitle("Resend OTP...");
            mProgressDialog.setMessage("Please wait while we resend OTP in your mobiel number.");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            initParam();
            registerAccount();
        } else if (view.getId() == R.id.SubmitButton) {
            // The isEmpty test is already covered by the length check; any code of at least four
            // characters, e.g. "1234" or "123456", reaches the server.
            if(otpedt.getText().toString().isEmpty() || otpedt.getText().toString().length()<4)
            {
                Toast.makeText(RegistrationActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
            }
            else
            {
                mProgressDialog=new ProgressDialog(RegistrationActivity.this);
                mProgressDialog.setTitle("Verifying OTP...");
                mProgressDialog.setMessage("Please wait while we verify your OTP");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // userToken is the one returned by the last successful registration; it is null if
                // the OTP panel was never reached.
                verifyOTP(userToken ,otpedt.getText().toString());
            }
        }
    }

    /**
     * Checks fields in a fixed order and shows a message only for the first problem found, so a
     * form with both name and gender missing only reports the name. The password box is read
     * without any check.
     */
    private void checkValidation() {
        if (fullnameedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Full Name Requierd", Toast.LENGTH_SHORT).show();
        } else if (fatherNameedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Father Name Requierd", Toast.LENGTH_SHORT).show();
        } else if (gender ==null) {
            Toast.makeText(RegistrationActivity.this, "Please select Gender", Toast.LENGTH_SHORT).show();
        } else if (qualification ==null) {
            Toast.makeText(RegistrationActivity.this, "Please select Qualification", Toast.LENGTH_SHORT).show();
        } else if (othereducationedt.getVisibility() == View.VISIBLE && othereducationedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Please type your educational qualification", Toast.LENGTH_SHORT).show();
        }
        else if (MaritalStatus ==null) {
            Toast.makeText(RegistrationActivity.this, "Please select Martial Status", Toast.LENGTH_SHORT).show();
        }else if (dob ==null) {
            Toast.makeText(RegistrationActivity.this, "Please select your date of birth", Toast.LENGTH_SHORT).show();
        } else if (adharnumberedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Aadhar Number Requierd", Toast.LENGTH_SHORT).show();
        } else if (mobileNumberedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Mobile Number Requierd", Toast.LENGTH_SHORT).show();
        } else if (housenoedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "House no./ street / area / village required", Toast.LENGTH_SHORT).show();
        }else if (tehsiledt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Tehsil required", Toast.LENGTH_SHORT).show();
        }else if (thanaedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Thana required", Toast.LENGTH_SHORT).show();
        }else if (postofficeedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Post Office required", Toast.LENGTH_SHORT).show();
        }else if (stateedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "State required", Toast.LENGTH_SHORT).show();
        }else if (districtedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "District required", Toast.LENGTH_SHORT).show();
        }else if (pincodeedt.getText().toString().isEmpty() || pincodeedt.getText().toString().length()<6) {
            Toast.makeText(RegistrationActivity.this, "Pincode required", Toast.LENGTH_SHORT).show();
        }
        else if (addresssamecheck==false && customaddressedt.getText().toString().isEmpty()) {
            Toast.makeText(RegistrationActivity.this, "Please type your address", Toast.LENGTH_SHORT).show();
        }
        else {
            fullname = fullnameedt.getText().toString();
            fatherName = fatherNameedt.getText().toString();
            adharNumber = adharnumberedt.getText().toString();
            MobileNumber = mobileNumberedt.getText().toString();
            // While OTHER is chosen its text box is shown, and the typed text replaces the
            // qualification, so the server receives the free-form qualification instead of the
            // marker, also on a later attempt.
            if(othereducationedt.getVisibility() == View.VISIBLE)
            {
                qualification=othereducationedt.getText().toString();
            }
            houseno=housenoedt.getText().toString();
            tehsil=tehsiledt.getText().toString();
            thana=thanaedt.getText().toString();
            postoffice=postofficeedt.getText().toString();
            state=stateedt.getText().toString();
            district=districtedt.getText().toString();
            pincode=pincodeedt.getText().toString();
            if(addresssamecheck)
            {
                // Joins the parts with commas in the order house, tehsil, thana, post office,
                // state, district, pincode. For example "12 Main Rd", "A", "B", "C", "D", "E",
                // "560001" becomes "12 Main Rd,A,B,C,D,E,560001". Note that state comes before
                // district here.
                address=houseno+","+tehsil+","+thana+","+postoffice+","+state+","+district+","+pincode;
                currentAddress=houseno+","+tehsil+","+thana+","+postoffice+","+state+","+district+","+pincode;
            }
            else{
                // The permanent address is always the structured parts; only the current address
                // switches to the free-text box.
                address=houseno+","+tehsil+","+thana+","+postoffice+","+state+","+district+","+pincode;
                currentAddress = customaddressedt.getText().toString();
            }

            password = passwordedt.getText().toString();
            // Shown before the request starts and cannot be dismissed by tapping outside; only the
            // registration callbacks close it.
            mProgressDialog=new ProgressDialog(RegistrationActivity.this);
            mProgressDialog.setTitle("Creating Account...");
            mProgressDialog.setMessage("Please wait while we create your account.");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            initParam();
            registerAccount();
        }
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity; finish() afterwards has no further effect
        // beyond that.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDatePick(int year, int month, int date) {
        // Formats through the dob string resource with the arguments in day, month, year order,
        // exactly as the listener passed them. Setting dob here is what satisfies the date check
        // in checkValidation.
        dob = getResources().getString(R.string.dob, date, month, year);
        dobtextview.setText(dob);

    }


    /**
     * Copies the stored fields into a fresh map. A field that has not been set yet goes in as
     * null. device_type is always "1".
     */
    private void initParam() {
        mParam = new HashMap<>();
        mParam.put(CANDIDATENAME, fullname);
        mParam.put(FATHERNAME, fatherName);
        mParam.put(GENDER, gender);
        mParam.put(QUALIFICATION, qualification);
        mParam.put(MARTIALSTATUS, MaritalStatus);
        mParam.put(AADHARNUMBER, adharNumber);
        mParam.put(CONTACTNUMBER, MobileNumber);
        mParam.put("house_no", houseno);
        mParam.put("tehsil", tehsil);
        mParam.put("thana", thana);
        mParam.put("post_office", postoffice);
        mParam.put("district", district);
        mParam.put("state", state);
        mParam.put("pincode", pincode);
        mParam.put(ADDRESS, address);
        mParam.put(CURRENTADDRESS, currentAddress);
        mParam.put(PASSWORD, password);
        mParam.put(DOB, dob);
        mParam.put(DEVICEID, deviceId);
        mParam.put(DEVICETYPE, "1");

    }

    /**
     * Retrofit runs the call off the main thread and delivers onResponse or onFailure on the main
     * thread, so the callbacks can update views directly.
     */
    private void registerAccount() {

        Call<RegisterModel> registerApi = ApiHit.getApiInterface().registerUser(mParam);
        registerApi.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {

                // Success is decided by the status inside the response body, not the HTTP code. A
                // missing body, for example from an error response, counts as failure.
                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();
                    // apply() writes asynchronously. These keys, and the "sharedPrefs" file name,
                    // must match wherever the rest of the app reads the profile.
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userId", response.body().getData().getUserId());
                    editor.putString("candidate_name", response.body().getData().getUserName());
                    editor.putString("userToken", response.body().getData().getUserToken());
                    editor.putString("adhar_num", response.body().getData().getAdharNumber());
                    editor.putString("mobile_number", response.body().getData().getContactNum());
                    editor.putString("fatherName", response.body().getData().getFatherName());
                    editor.putString("address", response.body().getData().getAddress());
                    editor.putString("datofbirth", response.body().getData().getDate_of_birth());
                    editor.putString("gender", response.body().getData().getGender());
                    editor.putString("house_no", response.body().getData().getHouse_no());
                    editor.putString("tehsil", response.body().getData().getTehsil());
                    editor.putString("thana", response.body().getData().getThana() );
                    editor.putString("post_office", response.body().getData().getPost_office());
                    editor.putString("state", response.body().getData().getState());
                    editor.putString("district", response.body().getData().getDistrict());
                    editor.putString("pincode", response.body().getData().getPincode());
                    editor.putString("currentAddress", response.body().getData().getCurrent_address() );
                    editor.putString("qualification", response.body().getData().getQualification());
                    editor.putString("marital_status", response.body().getData().getMarital_status());
                    editor.apply();


                    // Kept for verifyOTP. A later resend overwrites it with the token from the
                    // newer response.
                    userToken=response.body().getData().getUserToken();
                    registrationlay.setVisibility(View.GONE);
                    otpverificationLay.setVisibility(View.VISIBLE);
                    // Shows the number echoed back by the server, not the one typed into the form.
                    otpnumbertext.setText("OTP has been sent to your mibile number "+ response.body().getData().getContactNum());



                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(RegistrationActivity.this, "Aadhar Number or Mobile Number Already Exist", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // Network errors and unparseable responses both arrive here.
                mProgressDialog.dismiss();
                Toast.makeText(RegistrationActivity.this, "Poor Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The OTP is confirmed against the registration token. fcm_token is sent as it stands and is
     * null if the Firebase task has not succeeded.
     */
    private void verifyOTP(String userToken,String Otp) {

        Call<BasicResponseModel> verifyOtpApi = ApiHit.getApiInterface().verifyOtp(userToken,Otp,fcm_token);
        verifyOtpApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {

                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // This flag is written before SplashActivity starts, so the splash screen can
                    // see the user as logged in.
                    editor.putBoolean("loginCheck", true);
                    editor.apply();
                    Intent i =new Intent(RegistrationActivity.this,SplashActivity.class);
                    startActivity(i);
                    // Finishing removes the registration screen, so Back from the next screen does
                    // not return to it.
                    finish();

                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(RegistrationActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(RegistrationActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Firebase returns the instance ID through a listener on the main thread; this method itself
     * returns at once without waiting.
     */
    private void getFcmToken() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        // a failed task has no result; the token then stays unset
                        if (task.isSuccessful() && task.getResult() != null) {
                            fcm_token = task.getResult().getToken();
                        }

                    }
                });
    }
}
