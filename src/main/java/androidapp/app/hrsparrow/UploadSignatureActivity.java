/*
 * Shows the stored signature, lets the user pick a new image from the camera or gallery, and
 * uploads it for the signed-in candidate. onCreate reads the candidate id and the last signature
 * URL from "sharedPrefs". The button starts the picker, and onActivityResult previews the result
 * and passes its file path to uploadSignature. That method posts a multipart request and, on a 200
 * status, saves the returned URL and opens MainActivity.
 */
package androidapp.app.hrsparrow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Picks a signature image and uploads it; the returned URL is kept under "signimage", where Home
 * and Profile read it.
 */
public class UploadSignatureActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backpress;
    private ImageView signatureImage;
    private Button uploadsignaturebutton;
    /**
     * userId becomes the candidate_id text part. signature is the last uploaded URL, or null if
     * there is none.
     */
    private String userId, signature;
    /**
     * A new dialog is created for each upload and dismissed in either callback.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_signature);
        backpress = findViewById(R.id.backpress);
        signatureImage = findViewById(R.id.signatureImage);
        uploadsignaturebutton = findViewById(R.id.uploadsignaturebutton);
        backpress.setOnClickListener(this);
        uploadsignaturebutton.setOnClickListener(this);

        // The success callback later writes "signimage" to this same file.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        signature = sharedPreferences.getString("signimage", null);
        // With no stored URL, the layout's own image stays.
        if (signature != null) {
            // thumbnail(0.5f) loads a half-resolution preview first.
            Glide.with(this).load(signature).thumbnail(0.5f).into(signatureImage);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        } else if (view.getId() == R.id.uploadsignaturebutton) {
            // crop(12f, 9f) gives a landscape 4:3 crop that suits a signature. compress(1024)
            // targets under 1024 KB and maxResultSize caps each side at 1080 px. Without
            // cameraOnly, the user may choose the camera or the gallery.
            ImagePicker.Companion.with(this)
                    .crop(12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK, such as the user closing the picker, shows the cancel toast and
        // sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            signatureImage.setImageURI(data.getData());
            // The picker returns a file URI, whose path is opened below as a local File.
            uploadSignature(data.getData().getPath());
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadSignature(String signFilePath) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Signature ...");
        mProgressDialog.setMessage("Please wait while we upload your signature");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The candidate id is a separate text part, named "candidate_id" by ApiInterface.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        File file = new File(signFilePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // "signature" is the form field the upload_signature endpoint reads the file from.
        MultipartBody.Part signatureimage = MultipartBody.Part.createFormData("signature", file.getName(), requestBodyFile);
        Call<ImageBasicResponseModel> signatureCall = ApiHit.getApiInterface().signatureUplaod(userIdBody, signatureimage);
        // ApiHit delivers both callbacks on the main thread, so views and toasts can be used
        // directly.
        signatureCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                mProgressDialog.dismiss();
                // A null body, which Retrofit gives for non-2xx replies, or a body status other
                // than 200, leaves the screen open with a retry toast.
                if (response.body() != null && response.body().getStatus() == 200) {
                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit();
                    // The new URL replaces the old one under "signimage"; apply writes it to disk
                    // asynchronously.
                    editor.putString("signimage", response.body().getImageUrl());
                    editor.apply();
                    Toast.makeText(UploadSignatureActivity.this, "Signature uploaded successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UploadSignatureActivity.this, MainActivity.class));
                    // Finishing this screen keeps it out of the back stack after Home opens.
                    finish();
                } else {
                    Toast.makeText(UploadSignatureActivity.this, "Signature Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Network errors and unparseable replies end here, and nothing is stored.
                mProgressDialog.dismiss();
                Toast.makeText(UploadSignatureActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
