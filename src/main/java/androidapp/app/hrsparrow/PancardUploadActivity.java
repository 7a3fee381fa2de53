/*
 * Lets the user attach a PAN card photo and number and upload them to the server as one multipart
 * request. init binds the views, reloads the last stored image URL and number from "sharedPrefs",
 * and hides Submit once the profile is approved. Tapping the card area opens ImagePicker, whose
 * result arrives in onActivityResult and marks the image as changed. Submit then requires that
 * change and a number before uploadPanCrad sends them, and a non-null response stores the returned
 * image URL and number and opens MainActivity.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PancardUploadActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backpress, pancardImage;
    private TextInputLayout pannumber;
    private RelativeLayout submitbutton, pancardlay;
    private String userId, pancardFilePath, panNumber, profileVerificationstatus;
    /**
     * Only set by a newly picked image, so an image shown from preferences alone never allows a
     * submit.
     */
    private boolean pancardchange = false;
    private ProgressDialog mProgressDialog;
    /**
     * Counts failed upload attempts; it starts at 1 and is not reset between submits.
     */
    private int panProofAptHit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard_upload);
        init();
    }

    private void init() {
        backpress = findViewById(R.id.backpress);
        pannumber = findViewById(R.id.pannumber);
        pancardlay = findViewById(R.id.pancardlay);
        pancardImage = findViewById(R.id.pancardImage);
        submitbutton = findViewById(R.id.submitbutton);
        backpress.setOnClickListener(this);
        pancardlay.setOnClickListener(this);
        submitbutton.setOnClickListener(this);

        SharedPreferences sharedPreferences =getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId",null);

        // After an upload this holds the server's image URL rather than a local path, and Glide
        // loads it for display only.
        pancardFilePath = sharedPreferences.getString("panCard",null);
        panNumber = sharedPreferences.getString("panCardnumber",null);
        profileVerificationstatus  =sharedPreferences.getString("profile_verify_status",null);


        if (pancardFilePath!=null){
            Glide.with(PancardUploadActivity.this)
                    .load(pancardFilePath) // Uri of the picture
                    .thumbnail(.5f)
                    .into(pancardImage);
        }
        if (panNumber!=null){
            pannumber.getEditText().setText(panNumber);
        }
        // profile_verify_status is written at login and by Home. Until then it is missing, which
        // counts as not approved.
        if ("APPROVED".equalsIgnoreCase(profileVerificationstatus)){
            submitbutton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pancardlay) {
            openImagePicker();
        } else if (v.getId() == R.id.backpress) {
            onBackPressed();
            finish();
        } else if (v.getId() == R.id.submitbutton) {
            checkValidation();
        }
    }

    private void openImagePicker() {
        // The crop is fixed to a 10:15 width-to-height ratio, so the result is always portrait.
        ImagePicker.Companion.with(this)
                .crop(10f, 15f)       //Crop image
                .compress(1024)      //Final image size will be less than 1 MB(Optional)
                .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080(Optional)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any OK result is taken as the picked image; the path
        // of the picker's URI is kept and later opened as a File by uploadPanCrad.
        if (resultCode == Activity.RESULT_OK) {
            //Image Uri will not be null for RESULT_OK
            Uri fileUri = data.getData();
            pancardImage.setImageURI(fileUri);
            pancardFilePath = fileUri.getPath();
            pancardchange = true;
        }else{
            Toast.makeText(PancardUploadActivity.this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A changed image is required first, then a non-empty number; for example, changing only the
     * number shows the Upload PAN Card Image message.
     */
    private void checkValidation() {

        if (pancardchange) {
            if (pannumber.getEditText().getText().toString().isEmpty()) {
                Toast.makeText(PancardUploadActivity.this, "Valid Pan Number Required", Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setTitle("Uploading Pancard Details ...");
                mProgressDialog.setMessage("Please wait while we upload your pancard document");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // The number is read at submit time and passed down, so the retries and the stored
                // value use this exact text.
                panNumber=pannumber.getEditText().getText().toString();
                uploadPanCrad(panNumber,pancardFilePath);

            }
        } else {
            Toast.makeText(PancardUploadActivity.this, "Upload PAN Card Image", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadPanCrad(String PanNo, String PanFilePAth) {
        // Each text field is sent as its own form part with the multipart/form-data type, and the
        // image goes in the PAN_card part under the file's own name.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody pannoBody = RequestBody.create(MediaType.parse("multipart/form-data"), PanNo);

        File file = new File(PanFilePAth);//passing image file path here as parameter
        // file is created and it is passed
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part panCradImage = MultipartBody.Part.createFormData("PAN_card", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().pancardUpload(userIdBody, panCradImage, pannoBody);

        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                // Any non-null body counts as success; no status field is checked here, unlike the
                // login and nominee calls.
                if (response.body()!=null){
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The stored image becomes the server's URL in place of the local path, so the
                    // next visit loads the uploaded copy.
                    editor.putString("panCard",response.body().getImageUrl());
                    editor.putString("panCardnumber",PanNo);
                    editor.apply();
                    Toast.makeText(PancardUploadActivity.this, "Pancard uploaded successfully", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Intent i = new Intent(PancardUploadActivity.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast.makeText(PancardUploadActivity.this, "PAN Card Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // The same number and path are resent. Starting at 1, failures retry while the
                // counter is below 4, so up to four attempts run, with the progress dialog left
                // open until the last one fails.
                if (panProofAptHit <4){
                    uploadPanCrad(PanNo, PanFilePAth);
                    panProofAptHit++;
                }else{
                    Toast.makeText(PancardUploadActivity.this, "PAN Card Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
