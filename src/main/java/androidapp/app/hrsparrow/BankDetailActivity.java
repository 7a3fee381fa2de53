/*
 * Lets a candidate enter bank account details and a cheque or passbook image, and shows whether
 * those details were approved. On creation it fills the form from SharedPreferences and reads the
 * stored approval status. An accepted status hides the submit button and stops the picker from
 * opening. Picking an image uploads it at once as a multipart request and stores the URL the
 * server returns. Submitting checks the fields in order, sends them, saves them locally on success
 * and opens MainActivity. Both network calls share one progress dialog field and one retry
 * counter.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so a single onClick tells the image area, submit button and back
 * arrow apart by view id.
 */
public class BankDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backpress;
    private TextView approvalactiontxt;
    private ImageView aadharactionimg;
    private TextInputLayout txtbankname, txtacoountHoldername, txtacoountNumber, txtIFFSCCode;
    private SharedPreferences sharedPreferences;
    private String userId;
    private static final String USERID ="candidate_id";
    private RelativeLayout cheuqeimglay,submitbutton;
    private HashMap<String,String> mParam;
    /**
     * filePath holds either the stored URL of the last uploaded image or the local path of a newly
     * picked one; validation only checks that it is non-null.
     */
    private String filePath,accountHoldername,accountNumber,bankName,ifscCode,BankDetailApproveStatus,bankrejectionreason;
    private ImageView checqueimg,img_take_selfie;
    private ProgressDialog mProgressDialog;
    /**
     * Starts at 1 and is shared by both network calls without ever being reset, so failures at
     * counts 1, 2 and 3 retry and the fourth gives up: at most three retries across the activity's
     * life.
     */
    private int apihitcount=1;
    private LinearLayout verificationlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        // init() must run first, because it reads the approval status and binds the views that
        // bankApproveStatus() uses.
        init();
        bankApproveStatus();
    }



    private void init() {
        // The upload callbacks write to this same preferences file, so values saved there reappear
        // on the next visit.
        sharedPreferences=getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("userId",null);
        BankDetailApproveStatus=sharedPreferences.getString("bank_approve_status",null);
        bankrejectionreason=sharedPreferences.getString("bank_approve_comment",null);

        cheuqeimglay=findViewById(R.id.cheuqeimglay);
        verificationlay=findViewById(R.id.verificationlay);
        submitbutton=findViewById(R.id.submitbutton);
        checqueimg=findViewById(R.id.checqueimg);
        img_take_selfie=findViewById(R.id.img_take_selfie);
        approvalactiontxt=findViewById(R.id.approvalactiontxt);
        aadharactionimg=findViewById(R.id.aadharactionimg);
        txtbankname=findViewById(R.id.txtbankname);
        txtacoountHoldername=findViewById(R.id.txtacoountHoldername);
        txtacoountNumber=findViewById(R.id.txtacoountNumber);
        txtIFFSCCode=findViewById(R.id.txtIFFSCCode);
        backpress=findViewById(R.id.backpress);

        cheuqeimglay.setOnClickListener(this);
        submitbutton.setOnClickListener(this);
        backpress.setOnClickListener(this);
        // getData writes into the text fields bound above, so it has to run after them.
        getData();
    }


    private void bankApproveStatus() {
        // Any value other than REJECT or ACCEPT, or none stored yet, leaves the verification area
        // as the layout defines it.
        if ("REJECT".equalsIgnoreCase(BankDetailApproveStatus)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(aadharactionimg);
            approvalactiontxt.setText(bankrejectionreason);

        }else if ("ACCEPT".equalsIgnoreCase(BankDetailApproveStatus)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(aadharactionimg);
            approvalactiontxt.setText("Bank Details Approved Successfully");
            // Accepted details can no longer be submitted, and tapping the image area no longer
            // opens the picker; the text fields are left as they are.
            submitbutton.setVisibility(View.GONE);
            cheuqeimglay.setOnClickListener(null);

        }

    }

    private void getData() {
        bankName=sharedPreferences.getString("bankName",null);
        accountHoldername=sharedPreferences.getString("accountHolderName",null);
        accountNumber=sharedPreferences.getString("accountNumber",null);
        ifscCode=sharedPreferences.getString("ifscCode",null);
        // chequeImage holds the value the server returned for the last uploaded image, and Glide
        // loads it below.
        filePath=sharedPreferences.getString("chequeImage",null);
        // Each field is filled only when a value was stored, so on a first visit the form stays
        // empty.
        if (bankName!=null){
            txtbankname.getEditText().setText(bankName);
        }
        if (accountHoldername!=null){
            txtacoountHoldername.getEditText().setText(accountHoldername);
        }
        if (accountNumber!=null){
            txtacoountNumber.getEditText().setText(accountNumber);
        }
        if (ifscCode!=null){
            txtIFFSCCode.getEditText().setText(ifscCode);
        }
        if (filePath!=null){
            // Hiding the camera placeholder lets the stored image show in its place.
            img_take_selfie.setVisibility(View.INVISIBLE);
            Glide.with(this).load(filePath).thumbnail(0.5f).into(checqueimg);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.cheuqeimglay){
            // The picked image comes back in onActivityResult; it is cropped to a 10:15 ratio,
            // compressed to about 1024 KB and capped at 1080 by 1080 pixels.
            ImagePicker.Companion.with(this)
                    .crop(10,15)
                    .compress(1024)
                    .maxResultSize(1080,1080)
                    .start();
        }else if (view.getId()==R.id.submitbutton){
            chaeckValidation();
        }else if (view.getId()==R.id.backpress){
            onBackPressed();
            finish();
        }

    }

    private void chaeckValidation() {
        // Checks run in order and stop at the first failure, so only one error appears per tap.
        if (txtbankname.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Bank Name Required", Toast.LENGTH_SHORT).show();
            txtbankname.setError("Bank Name Required");


        } else if (txtacoountHoldername.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Account Holder Name Required", Toast.LENGTH_SHORT).show();
            txtacoountHoldername.setError("Account Holder Name Required");

        } else if (txtacoountNumber.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Account Number Required", Toast.LENGTH_SHORT).show();
            txtacoountNumber.setError("Account Number Required");
        }
        else if (txtIFFSCCode.getEditText().getText().toString().isEmpty()||txtIFFSCCode.getEditText().getText().toString().length()<11) {
            Toast.makeText(this, "Invalid IFSC Code", Toast.LENGTH_SHORT).show();
            txtIFFSCCode.setError("IFSC Code Required");
        }else if (filePath==null){
            Toast.makeText(this, "Upload Check Copy or Passbook Image", Toast.LENGTH_SHORT).show();

        }
        else {
            initparam();
        }
    }

    private void initparam() {
        // Copies the current text into fields, because the asynchronous callback later saves these
        // same values.
        bankName=txtbankname.getEditText().getText().toString();
        accountHoldername=txtacoountHoldername.getEditText().getText().toString();
        accountNumber=txtacoountNumber.getEditText().getText().toString();
        ifscCode=txtIFFSCCode.getEditText().getText().toString();
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Bank Documents...");
        mProgressDialog.setMessage("Please wait while we upload your Bank Document");
        // Touches outside cannot close the dialog; only the callbacks dismiss it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        updateBankDetails();
    }

    private void updateBankDetails() {
        // enqueue runs the request in the background and Retrofit delivers the callbacks on the
        // main thread, so they can touch views directly.
        Call<BasicResponseModel> updateKycCall= ApiHit.getApiInterface().updateBankDetails(userId,bankName,accountHoldername,accountNumber,ifscCode);
        updateKycCall.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, and that case falls
                // through to the failure toast.
                if (response.body()!=null) {
                    mProgressDialog.dismiss();
                    Toast.makeText(BankDetailActivity.this, "bank Details Updated Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences=getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    // The image key is not written here, since the image upload has already saved
                    // it.
                    editor.putString("bankName",bankName);
                    editor.putString("accountHolderName",accountHoldername);
                    editor.putString("accountNumber",accountNumber);
                    editor.putString("ifscCode",ifscCode);
                    editor.apply();
                    mProgressDialog.dismiss();
                    // Finishing after starting MainActivity keeps Back from returning to the
                    // submitted form.
                    Intent returnIntent=new Intent(BankDetailActivity.this,MainActivity.class);
                    startActivity(returnIntent);
                    finish();



                }else {
                    mProgressDialog.dismiss();
                    Toast.makeText(BankDetailActivity.this, "Bank Details Update Fail Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // retry a limited number of times before giving up
                if (apihitcount<4){
                    // The retry reuses the dialog that is still showing, because this method does
                    // not create one.
                    updateBankDetails();
                    apihitcount++;
                }else {
                    Toast.makeText(BankDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });




    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result is treated as the picker's, without checking requestCode.
        if (resultCode == RESULT_OK){
            Uri fileUri = data.getData();
            // Treated as a local file path. It is set before the upload finishes, so validation
            // counts an image as present from this point on, unless the upload fails.
            filePath = fileUri.getPath();
            uploadChequeImage(fileUri);

        }else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadChequeImage(Uri fileUri) {
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Bank Image...");
        mProgressDialog.setMessage("Please wait while we upload your Bank Document Images");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The user id goes as a plain multipart part next to the file part named check_book_image.
        RequestBody userIdBody = okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"),userId);
        // Built from the local path set in onActivityResult, not from a stored URL.
        File file = new File(filePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part bankChequeImage = MultipartBody.Part.createFormData("check_book_image", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall =ApiHit.getApiInterface().uploadChequeImage(userIdBody,bankChequeImage);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body()!=null){
                    mProgressDialog.dismiss();
                    Toast.makeText(BankDetailActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences=getSharedPreferences("sharedPrefs",MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    // Stores the server's returned value rather than the local path, so getData
                    // loads that value on later visits.
                    editor.putString("chequeImage",response.body().getImageUrl());
                    editor.apply();
                    // Shows the local picked file at once instead of fetching the uploaded copy.
                    checqueimg.setImageURI(fileUri);
                    img_take_selfie.setVisibility(View.GONE);
                    mProgressDialog.dismiss();


                }else {
                    // The image did not reach the server, so validation goes back to the stored one.
                    filePath=sharedPreferences.getString("chequeImage",null);
                    mProgressDialog.dismiss();
                    Toast.makeText(BankDetailActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // retry a limited number of times before giving up
                if (apihitcount<4){
                    // Dismissed first, because the retried call creates and shows a new dialog of
                    // its own.
                    mProgressDialog.dismiss();
                    uploadChequeImage(fileUri);
                    apihitcount++;
                }else {
                    filePath=sharedPreferences.getString("chequeImage",null);
                    Toast.makeText(BankDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });

    }

}
