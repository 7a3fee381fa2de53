/*
 * Shows the user's stored Aadhar details and the front and back card images, and lets the user
 * pick a new image for either side and upload it. onCreate reads saved profile values from the
 * "sharedPrefs" store, fills the text views, loads any stored images with Glide and shows the
 * approval state. Tapping a side starts ImagePicker unless the card is ACCEPTed, and records the
 * side in currentcode. onActivityResult reads that code to send the picked file to the matching
 * upload method. A successful upload saves the server's image URL under that side's key and sets
 * anyChange, which makes leaving the screen open MainActivity instead of going back.
 */
package androidapp.app.hrsparrow;

import android.app.Activity;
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
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AadharCardUploadActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout adharcardfrontlay;
    private RelativeLayout adharcardbacklay;
    private LinearLayout verificationlay;
    private TextView approvalactiontxt;
    private ImageView aadharactionimg;
    private TextView usernametxt,aadharNumbertxt,fathernametxt,uploadadhartxt;
    /**
     * Both file paths start as the stored image URLs, which are null until that side has been
     * uploaded. After a pick, each holds the local path of the picked file.
     */
    private String userName,aadharNumber,fatherName,adharfrontFilepath,adharbackFilepath;
    /**
     * aadharapprove is compared case-insensitively with ACCEPT and REJECT. ACCEPT also blocks new
     * picks for both sides.
     */
    private String userId,aadharapprove,aadharapprovecomment;
    private ProgressDialog mProgressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Set to AdharcardFrontCode or AdharcardBackCode before each picker launch and read in
     * onActivityResult, which does not check the result's request code. This field alone decides
     * which side a picked image is uploaded to.
     */
    private int currentcode;
    private ImageView adharcardfrontImage,adharcardbackImage;
    /**
     * The two side codes must differ, because currentcode alone tells the result handler which
     * upload to run.
     */
    private int AdharcardFrontCode= 1;
    private int AdharcardBackCode=2;
    private ImageView backpress;
    /**
     * Failed-upload retry counters, one per side, each starting at 1.
     */
    private int aadharfrontapihit=1, aadharbackapihit=1;
    /**
     * Becomes true after any upload succeeds. Back navigation then starts MainActivity instead of
     * returning to the previous screen.
     */
    private boolean anyChange =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init reads the stored values and finds the views, and setData and
        // AadharApproveStatus both use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_card_upload);
        init();
        setData();
        AadharApproveStatus();
    }

    private void init() {
        // Each getString returns null when its key has not been saved yet, and later null checks
        // rely on that.
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        userName =  sharedPreferences.getString("candidate_name",null);
        aadharNumber =  sharedPreferences.getString("adhar_num",null);
        fatherName =  sharedPreferences.getString("fatherName",null);
        adharfrontFilepath =  sharedPreferences.getString("adharCradFront",null);
        adharbackFilepath =  sharedPreferences.getString("adharCradBack",null);
        aadharapprove= sharedPreferences.getString("aadharApprove",null);
        aadharapprovecomment = sharedPreferences.getString("aadharApproveComment",null);

        adharcardfrontlay = findViewById(R.id.adharcardfrontlay);
        adharcardbacklay = findViewById(R.id.adharcardbacklay);
        verificationlay = findViewById(R.id.verificationlay);
        approvalactiontxt = findViewById(R.id.approvalactiontxt);
        aadharactionimg = findViewById(R.id.aadharactionimg);
        adharcardfrontImage = findViewById(R.id.adharcardfrontImage);
        adharcardbackImage =  findViewById(R.id.adharcardbackImage);
        usernametxt = findViewById(R.id.usernametxt);
        aadharNumbertxt= findViewById(R.id.aadharNumbertxt);
        fathernametxt = findViewById(R.id.fathernametxt);
        uploadadhartxt = findViewById(R.id.uploadadhartxt);
        backpress = findViewById(R.id.backpress);
        adharcardfrontlay.setOnClickListener(this);
        adharcardbacklay.setOnClickListener(this);
        backpress.setOnClickListener(this);

       usernametxt.setText("Hello, "+userName);
       aadharNumbertxt.setText(aadharNumber);
       fathernametxt.setText(fatherName);
       // Runs after the file paths are read, so the label reflects whether both sides are already
       // stored.
       uloadaadahrcheck();
    }

    /**
     * For REJECT, the reviewer's stored comment is shown under the reject image. For ACCEPT, a
     * fixed success message is shown instead.
     */
    private void AadharApproveStatus() {
        // Any value other than REJECT or ACCEPT, or none stored yet, leaves the verification
        // layout unchanged.
        if("REJECT".equalsIgnoreCase(aadharapprove)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.rejectimg)
                    .thumbnail(.5f)
                    .into(aadharactionimg);
            approvalactiontxt.setText(aadharapprovecomment);
        }
        else if("ACCEPT".equalsIgnoreCase(aadharapprove)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.approveimg)
                    .thumbnail(.5f)
                    .into(aadharactionimg);
            approvalactiontxt.setText("Aadhar card Approved Successfully");
        }
    }

    /**
     * Changes the label only when both sides have a path and never changes it back, so having just
     * one side keeps the layout's default text.
     */
    private void uloadaadahrcheck() {
        if(adharfrontFilepath!=null&&adharbackFilepath!=null){
            uploadadhartxt.setText("Update aadhar card photos");
        }
    }

    /**
     * Glide loads each stored path, normally the server URL saved after an upload, into its image
     * view. A null path leaves the layout's default image.
     */
    private void setData() {
        if(adharfrontFilepath!=null){
            Glide.with(this)
                    .load(adharfrontFilepath)
                    .thumbnail(.5f)
                    .into(adharcardfrontImage);
        }
        if(adharbackFilepath!=null){
            Glide.with(this)
                    .load(adharbackFilepath)
                    .thumbnail(.5f)
                    .into(adharcardbackImage);
        }

    }

    @Override
    public void onClick(View view) {
        // A picked image is cropped to a square (10:10 ratio), compressed to at most 1024 KB, and
        // limited to 1080 by 1080 pixels.
        if(view.getId()==R.id.adharcardfrontlay){
            // When the card is ACCEPTed the tap does nothing, so an approved image cannot be
            // replaced.
            if(!"ACCEPT".equalsIgnoreCase(aadharapprove)){
                currentcode = AdharcardFrontCode;
                ImagePicker.Companion.with(this)
                        .crop(10f, 10f)
                        .compress(1024)
                        .maxResultSize(1080,1080)
                        .start();
            }

        }
        else if(view.getId()==R.id.adharcardbacklay){
            if(!"ACCEPT".equalsIgnoreCase(aadharapprove)){
                currentcode = AdharcardBackCode;
                ImagePicker.Companion.with(this)
                        .crop(10f, 10f)
                        .compress(1024)
                        .maxResultSize(1080,1080)
                        .start();
            }



        }
        else if(view.getId()==R.id.backpress){
            // After an upload, a new MainActivity is started; otherwise the normal back handling
            // runs. Both branches finish this activity.
            if(anyChange){
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                 finish();
            }
            else{
                this.onBackPressed();
                finish();
            }



        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            if(currentcode== AdharcardFrontCode){
                adharfrontFilepath = fileUri.getPath();
                uploadAaharCardFrontImage(fileUri,adharfrontFilepath);
            }
            else if(currentcode== AdharcardBackCode) {
                adharbackFilepath = fileUri.getPath();
                uploadAaharCardBackImage(fileUri,adharbackFilepath);
            }
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
        uloadaadahrcheck();
    }

    @Override
    public void onBackPressed() {
        if(anyChange){
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
        else{
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Sends userId and the picked file as one multipart request, with the file under the form
     * field adhar_card_front. Retrofit's enqueue runs the call in the background and delivers the
     * callbacks on the main thread, where the views are updated.
     */
    private void uploadAaharCardFrontImage(Uri fileUri, String aadharimgfilepath) {
        // Each call, including each retry, creates and shows a new dialog and overwrites
        // mProgressDialog, so the callbacks dismiss the most recently shown dialog.
        mProgressDialog= new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Aadhar card ...");
        mProgressDialog.setMessage("Please wait while we upload your Aadhar Card Front");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        RequestBody userIdBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), userId);
        File file = new File(aadharimgfilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part aadharFront =  MultipartBody.Part.createFormData("adhar_card_front", file.getName(), requestBodyFile);
        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().uploadAdharFrontImage(userIdBody,aadharFront);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                // A response without a body, such as an HTTP error status, counts as a failed
                // upload and is not retried.
                if(response.body()!=null){
                    mProgressDialog.dismiss();
                    Toast.makeText(AadharCardUploadActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the server's URL rather than the local path, so setData loads the
                    // image from the server on the next visit.
                    editor.putString("adharCradFront", response.body().getImageUrl());
                    editor.apply();
                    // Shows the picked local file directly instead of loading the returned URL.
                    adharcardfrontImage.setImageURI(fileUri);
                    mProgressDialog.dismiss();
                    anyChange= true;
                }
                else{
                    Toast.makeText(AadharCardUploadActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Retries reuse the same file and user id. The counter starts at 1 and retries
                // while it is below 4, so there are at most 3 retries (4 attempts). It is never
                // reset, so this limit covers the whole life of the activity. The shown dialog is
                // dismissed first because each call shows a new one.
                if(aadharfrontapihit<4){
                    mProgressDialog.dismiss();
                    uploadAaharCardFrontImage(fileUri,aadharimgfilepath);
                    aadharfrontapihit++;
                }
                else{
                    Toast.makeText(AadharCardUploadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });
    }
    /**
     * Works like the front upload but uses the form field adhar_card_back, the adharCradBack key,
     * and its own retry counter.
     */
    private void uploadAaharCardBackImage(Uri fileUri, String aadharimgfilepath) {
        mProgressDialog= new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Aadhar card ...");
        mProgressDialog.setMessage("Please wait while we upload your Aadhar Card Back");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        RequestBody userIdBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), userId);
        File file = new File(aadharimgfilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part aadharBack =  MultipartBody.Part.createFormData("adhar_card_back", file.getName(), requestBodyFile);
        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().uploadAdharBackImage(userIdBody,aadharBack);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if(response.body()!=null){
                    mProgressDialog.dismiss();
                    Toast.makeText(AadharCardUploadActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("adharCradBack", response.body().getImageUrl());
                    editor.apply();
                    adharcardbackImage.setImageURI(fileUri);
                    mProgressDialog.dismiss();
                    anyChange =true;
                }
                else{
                    Toast.makeText(AadharCardUploadActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Same rule as the front, with the back's own counter.
                if(aadharbackapihit<4){
                    mProgressDialog.dismiss();
                    uploadAaharCardBackImage(fileUri,aadharimgfilepath);
                    aadharbackapihit++;
                }
                else{
                    Toast.makeText(AadharCardUploadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });
    }

}
