/*
 * Shows the stored selfie, captures a new one with the camera, and uploads it for the signed-in
 * candidate. onCreate reads the candidate id and the last selfie URL from the "sharedPrefs" store.
 * The take button starts the picker, whose result arrives in onActivityResult. That method
 * previews the image and passes its path to uploadSelfie, which posts a multipart request. On a
 * 200 status, uploadSelfie writes the returned URL back to the same store and moves on to
 * MainActivity.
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

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a selfie with the camera and uploads it; the returned URL is kept under "selfie", where
 * Home and Profile read it.
 */
public class SelfieActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backpress;
    private CircleImageView selfieImage;
    private Button takeselfiebutton;
    /**
     * userId is sent as the candidate_id text part of the upload. selfie holds the last uploaded
     * URL and is null if none was saved.
     */
    private String userId, selfie;
    /**
     * A new dialog is created for each upload, and whichever callback ends the call dismisses it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        backpress = findViewById(R.id.backpress);
        selfieImage = findViewById(R.id.selfieImage);
        takeselfiebutton = findViewById(R.id.takeselfiebutton);
        backpress.setOnClickListener(this);
        takeselfiebutton.setOnClickListener(this);

        // The upload callback writes to this same private file, so reopening the screen shows the
        // newest selfie.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        selfie = sharedPreferences.getString("selfie", null);
        // With no stored URL, the view keeps its layout image.
        if (selfie != null) {
            // thumbnail(0.5f) shows a half-resolution version while the full image loads.
            Glide.with(this).load(selfie).thumbnail(0.5f).into(selfieImage);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        } else if (view.getId() == R.id.takeselfiebutton) {
            // crop(12f, 12f) fixes a square crop, compress(1024) asks the picker to keep the file
            // under 1024 KB, and maxResultSize limits each side to 1080 px. cameraOnly skips the
            // gallery. The picked file comes back through onActivityResult.
            ImagePicker.Companion.with(this)
                    .crop(12f, 12f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .cameraOnly()
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the camera, only shows
        // the cancel toast and uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The picker hands back a file URI, and its path is used below as a local file path.
            selfieImage.setImageURI(data.getData());
            uploadSelfie(data.getData().getPath());
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadSelfie(String selfieFilePath) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Selfie ...");
        mProgressDialog.setMessage("Please wait while we upload your selfie");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The candidate id travels as its own text part, matching @Part("candidate_id") in
        // ApiInterface.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        File file = new File(selfieFilePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // "selfie" is the form field name the server reads for the file. The file keeps its own
        // name.
        MultipartBody.Part selfieimg = MultipartBody.Part.createFormData("selfie", file.getName(), requestBodyFile);
        Call<ImageBasicResponseModel> selfieCall = ApiHit.getApiInterface().uploadSelfieImage(userIdBody, selfieimg);
        // enqueue runs the request off the main thread. ApiHit's callback executor posts both
        // callbacks back to the main thread, so they can touch the dialog and show toasts.
        selfieCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                mProgressDialog.dismiss();
                // Both a missing body, which Retrofit gives for a non-2xx reply, and a body status
                // other than 200 count as failure. In that case the screen stays open so the user
                // can retry.
                if (response.body() != null && response.body().getStatus() == 200) {
                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("selfie", response.body().getImageUrl());
                    // apply saves in the background, but the in-memory preferences already hold
                    // the new URL when MainActivity starts.
                    editor.apply();
                    Toast.makeText(SelfieActivity.this, "Selfie uploaded successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SelfieActivity.this, MainActivity.class));
                    // Finishing removes this screen, so going back from Home does not return here.
                    finish();
                } else {
                    Toast.makeText(SelfieActivity.this, "Selfie Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // onFailure covers network errors and replies that Gson could not parse. The
                // preview already shows the new image, but nothing is stored.
                mProgressDialog.dismiss();
                Toast.makeText(SelfieActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
