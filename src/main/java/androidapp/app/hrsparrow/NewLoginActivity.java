/*
 * Signs a user in with a mobile number and password and, on success, caches the returned profile
 * in the "sharedPrefs" preferences before moving to SplashActivity. onCreate binds the views
 * through init. A login tap goes through checkValidation, which shows a progress dialog and starts
 * loginapiHit, and the asynchronous callback dismisses that dialog on every outcome. The other two
 * links open registration, which closes this screen, or password recovery, which keeps it on the
 * back stack.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.LoginModel;
import androidapp.app.hrsparrow.util.FullScreen;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView createAcoountbtn, forgetPassword;
    private EditText mobilenumber, reg_password_et;
    private String mobileNumber, Password;
    private Button loginbutton;
    /**
     * Created anew for each login attempt in checkValidation and dismissed only by the login
     * callback, so it must exist before loginapiHit runs.
     */
    private ProgressDialog mProgressDialog;
    private HashMap<String, String> mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        FullScreen.changeStatusBarColor(NewLoginActivity.this);
        init();
    }

    private void init() {
        createAcoountbtn = findViewById(R.id.createAcoountbtn);
        mobilenumber = findViewById(R.id.mobilenumber);
        reg_password_et = findViewById(R.id.reg_password_et);
        loginbutton = findViewById(R.id.loginbutton);
        forgetPassword = findViewById(R.id.forgetPassword);

        createAcoountbtn.setOnClickListener(this);
        loginbutton.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Registration finishes this screen, so going back from there does not return here, while
        // forget password leaves this screen open underneath.
        if (v.getId() == R.id.createAcoountbtn) {
            Intent i = new Intent(this, RegistrationActivity.class);
            startActivity(i);
            finish();
        } else if (v.getId() == R.id.loginbutton) {
            checkValidation();
        } else if (v.getId() == R.id.forgetPassword) {
            Intent i =new Intent(this,ForgetPasswordActivity.class);
            startActivity(i);
        }
    }

    /**
     * Only emptiness is checked, and the mobile number is tested first, so with both fields empty
     * only the mobile message shows; a value such as a single space passes and is sent as typed.
     */
    private void checkValidation() {
        if (mobilenumber.getText().toString().isEmpty()) {
            Toast.makeText(this, "Mobile Number Required", Toast.LENGTH_SHORT).show();
        } else if (reg_password_et.getText().toString().isEmpty()) {
            Toast.makeText(this, "Correct Password Required", Toast.LENGTH_SHORT).show();
        } else {
            mobileNumber = mobilenumber.getText().toString();
            Password = reg_password_et.getText().toString();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("Login Details Checking...");
            mProgressDialog.setMessage("Please wait while we check your login details.");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

            loginapiHit(mobileNumber, Password);
        }
    }

    /**
     * Enqueues the login call; Retrofit on Android delivers the callback on the main thread, so
     * the dialog, toasts and preferences are touched there directly.
     */
    private void loginapiHit(String mobilenumber, String password) {
        Call<LoginModel> loginapi = ApiHit.getApiInterface().loginUser(mobilenumber, password);
        loginapi.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Success is judged by the status field inside the body being 200, not by the HTTP
                // code; a missing body or any other status, such as 401 in the body, falls to the
                // Invalid Login branch.
                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Each returned field is copied under a fixed key that other screens read
                    // back, such as userId and profile_verify_status in PancardUploadActivity, so
                    // renaming a key here breaks those readers.
                    editor.putString("userId", response.body().getData().getUserId());
                    editor.putString("candidate_name", response.body().getData().getUserName());
                    editor.putString("adhar_num", response.body().getData().getAdharNumber());
                    editor.putString("mobile_number", response.body().getData().getContactNum());
                    editor.putString("profile_verify_status", response.body().getData().getProfile_verify_status());
                    editor.putString("userToken",response.body().getData().getCandidate_token());

                    editor.putString("fatherName",response.body().getData().getFatherName());
                    editor.putString("address",response.body().getData().getAddress());
                    editor.putString("gender",response.body().getData().getGender());
                    editor.putString("datofbirth",response.body().getData().getDate_of_birth());

                    editor.putString("house_no",response.body().getData().getHouse_no());
                    editor.putString("tehsil",response.body().getData().getTehsil());
                    editor.putString("thana",response.body().getData().getThana());
                    editor.putString("post_office",response.body().getData().getPost_office());
                    editor.putString("state",response.body().getData().getState());
                    editor.putString("district",response.body().getData().getDistrict());
                    editor.putString("pincode",response.body().getData().getPincode());
                    editor.putString("currentAddress",response.body().getData().getCurrent_address());

                    editor.putString("qualification",response.body().getData().getQualification());
                    editor.putString("marital_status",response.body().getData().getMarital_status());
                    // Written in the same editor as the profile, so the flag and the data are
                    // committed by the single apply below.
                    editor.putBoolean("loginCheck", true);
                    // A selfie counts as present only if it is non-null, non-empty and not the
                    // literal text "null"; for example a value of "null" sets selfie_check false
                    // and writes no selfie key, leaving any earlier stored selfie as it was.
                    if (response.body().getData().getSelfie() != null && !response.body().getData().getSelfie().isEmpty() && !response.body().getData().getSelfie().equalsIgnoreCase("null")) {
                        editor.putBoolean("selfie_check", true);
                        editor.putString("selfie", response.body().getData().getSelfie());
                    } else {
                        editor.putBoolean("selfie_check", false);
                    }
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // SplashActivity started next already sees the new values.
                    editor.apply();
                    Intent i = new Intent(NewLoginActivity.this, SplashActivity.class);
                    startActivity(i);
                    // Finishing drops the login screen from the back stack once sign-in succeeds.
                    finish();
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(NewLoginActivity.this, "Invalid Login", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Network or parsing failures end here after one attempt; unlike the nominee and
                // PAN uploads, login is not retried.
                mProgressDialog.dismiss();
                Toast.makeText(NewLoginActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
