/*
 * Runs a two-step password reset keyed by mobile number. One button does both steps, chosen by the
 * sentotp flag: while it is true, the button checks the number and calls sendOtp. When the OTP
 * request succeeds, the flag turns false, the number field is locked, the OTP and password fields
 * appear and the button reads "Reset Password". Later presses run checckValidation, which calls
 * resetPasswordhit with the stored mobileNumber. Each request shows a ProgressDialog that every
 * callback dismisses, and a successful reset opens NewLoginActivity.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
     private ImageView backmoveimg;
     private EditText mobilenumber,otpedt,confirmpasswordedt,reg_password_et;
     private Button resetbutton;
     /**
      * mobileNumber is captured when the OTP is sent and reused for the reset, so the reset
      * targets the number that received the OTP.
      */
     private String mobileNumber,otp,password;
     /**
      * True means the next press requests an OTP and false means it submits the reset; only
      * sendOtp's success path changes it.
      */
     private Boolean sentotp =true;
     /**
      * A new dialog is created for each request, and the callbacks dismiss whichever one is
      * current.
      */
     private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();

    }

    private void init() {
        backmoveimg=findViewById(R.id.backmoveimg);
        mobilenumber=findViewById(R.id.mobilenumber);
        resetbutton=findViewById(R.id.resetbutton);
        otpedt=findViewById(R.id.otpedt);
        confirmpasswordedt=findViewById(R.id.confirmpasswordedt);
        reg_password_et=findViewById(R.id.reg_password_et);
        backmoveimg.setOnClickListener(this);
        resetbutton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.backmoveimg){
            onBackPressed();
            finish();
        }else if (view.getId()==R.id.resetbutton){
            if (sentotp){
                if (mobilenumber.getText().toString().isEmpty()){
                    Toast.makeText(this, "Please type registered mobile number", Toast.LENGTH_SHORT).show();
                }
                else if (mobilenumber.getText().toString().length()<10){
                    Toast.makeText(this, "Please type Valid mobile number", Toast.LENGTH_SHORT).show();
                }else {
                    mobileNumber =mobilenumber.getText().toString();
                    sendOtp(mobileNumber);
                }

            }else {
                checckValidation();
            }

        }
    }

    private void checckValidation() {
        // The OTP needs at least 4 characters, so "123" fails.
        if (otpedt.getText().toString().isEmpty()||otpedt.getText().toString().length()<4){
            Toast.makeText(this, "Valid OTP required", Toast.LENGTH_SHORT).show();
        }else if (reg_password_et.getText().toString().isEmpty()) {
            Toast.makeText(this, "Strong Password Required", Toast.LENGTH_SHORT).show();
        }else if (!confirmpasswordedt.getText().toString().equals(reg_password_et.getText().toString())){
            Toast.makeText(this, "Password not matching with confirm password", Toast.LENGTH_SHORT).show();
        }else {
            otp=otpedt.getText().toString();
            password=reg_password_et.getText().toString();
            resetPasswordhit(mobileNumber,otp,password);
        }
    }

    private void resetPasswordhit(String mobilenumber, String otp, String Password) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Password Updating...");
        mProgressDialog.setMessage("Please wait while we reset your password.");
        // A tap outside the dialog won't close it while the request runs.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        Call<BasicResponseModel> resetPasswordApi = ApiHit.getApiInterface().resetPassword(mobilenumber, otp,Password);
        resetPasswordApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();
                    // This screen is finished before the toast, which is still shown over the next
                    // screen.
                    Intent i=new Intent(ForgetPasswordActivity.this,NewLoginActivity.class);
                    startActivity(i);
                    finish();
                    Toast.makeText(ForgetPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    mProgressDialog.dismiss();
                    // An error response may come without a body
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong!";
                    Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendOtp(String mobilenumber) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Checking Mobile Number...");
        mProgressDialog.setMessage("Please wait while we check your mobile number.");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        Call<BasicResponseModel> forgetPasswordotpsend = ApiHit.getApiInterface().forgetpasswordotpsend(mobilenumber);
        forgetPasswordotpsend.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Same success rule as the reset call: a body is present and its status is 200.
                if (response.body() != null && response.body().getStatus() == 200) {
                    mProgressDialog.dismiss();
                    sentotp=false;
                    edittextdisable();
                    resetbutton.setText("Reset Password");
                    Toast.makeText(ForgetPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    mProgressDialog.dismiss();
                    // Any other outcome, including an error response with no body, is reported as
                    // an unknown number.
                    Toast.makeText(ForgetPasswordActivity.this, "Mobile Number Not Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Locks the mobile field against focus and taps so the number can't change between sending the
     * OTP and the reset, then reveals the three reset fields.
     */
    private void edittextdisable() {
        mobilenumber.setFocusable(false);
        mobilenumber.setFocusableInTouchMode(false);
        mobilenumber.setClickable(false);
        otpedt.setVisibility(View.VISIBLE);
        confirmpasswordedt.setVisibility(View.VISIBLE);
        reg_password_et.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
