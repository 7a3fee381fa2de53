/*
 * Lists the candidate's uploaded educational certificates and uploads a new one chosen with the
 * image picker. onCreate reads userId from the "sharedPrefs" store and fetches the list, and a
 * non-empty result fills the recycler. Tapping the add icon opens the picker, whose result path
 * goes through checkValidation to a multipart upload. After a successful upload a new copy of this
 * screen starts and this one finishes, which loads the list again. Failed uploads are retried
 * through a counter kept on the activity.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidapp.app.hrsparrow.adapter.EducationAdapter;
import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.EducationalImageModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EducationalDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only by a successful list fetch, and passed to the adapter when the recycler is set up.
     */
    private ArrayList<EducationalImageModel.Data> mArray;
    private ImageView backpress, addnewDoc;
    private RecyclerView myEucationRec;
    private String educationFilePath, userId;
    private EducationAdapter educationAdapter;
    private ProgressBar progressBar;
    private ProgressDialog mProgressDialog;
    /**
     * Counts upload attempts. It starts at 1 and retries while below 4, so one upload gets up to
     * three retries, four attempts in all. It is not reset within one activity instance.
     */
    private int EduProofApiHit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_document);
        backpress = findViewById(R.id.backpress);
        addnewDoc = findViewById(R.id.addnewDoc);
        progressBar = findViewById(R.id.progressBar);
        myEucationRec = findViewById(R.id.myEucationRec);
        backpress.setOnClickListener(this);
        addnewDoc.setOnClickListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        // The progress bar is hidden in every branch of this fetch's callbacks.
        EducationApiGet();
    }

    /**
     * Called only when the fetched list is non-empty, so an empty result leaves the recycler
     * without an adapter.
     */
    private void setUpRecyclers() {
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        myEucationRec.setHasFixedSize(true);
        myEucationRec.setNestedScrollingEnabled(true);
        myEucationRec.setItemAnimator(itemAnimator);
        myEucationRec.setLayoutManager(new LinearLayoutManager(this));
        educationAdapter = new EducationAdapter(this, mArray);
        myEucationRec.setAdapter(educationAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        } else if (view.getId() == R.id.addnewDoc) {
            openImagePicker();
        }
    }

    private void openImagePicker() {
        ImagePicker.Companion.with(this)
                .crop(10f, 15f)                    //Crop image(Optional)
                .compress(1024)            //Final image size will be less than 1 MB(Optional)
                .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080(Optional)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result counts as a picked image; requestCode is not checked.
        if (resultCode == RESULT_OK) {
            Uri fileUri = data.getData();
            // The uri's path is used directly as the file path for the upload.
            educationFilePath = fileUri.getPath();
            checkValidation();
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkValidation() {
        // Nothing is shown or uploaded unless a path was set.
        if (educationFilePath != null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("Uploading Pancard Details ...");
            mProgressDialog.setMessage("Please wait while we upload your pancard document");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            uploadEducationDoc();
        }
    }

    private void EducationApiGet() {
        Call<EducationalImageModel> certificatesApi = ApiHit.getApiInterface().eduCationCertificateGet(userId);
        certificatesApi.enqueue(new Callback<EducationalImageModel>() {
            @Override
            public void onResponse(Call<EducationalImageModel> call, Response<EducationalImageModel> response) {
                // The list is used only when the body is present and its status is 200.
                if (response.body() != null && response.body().getStatus() == 200) {
                    progressBar.setVisibility(View.GONE);
                    mArray = response.body().getImagesArray();
                    if (mArray.size() > 0) {
                        setUpRecyclers();
                    } else {
                        Toast.makeText(EducationalDocumentActivity.this, "No Educational Certificate Found , please upload", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(EducationalDocumentActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<EducationalImageModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(EducationalDocumentActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadEducationDoc() {
        // Both parts are sent as multipart form data. The image goes under the field name
        // "qualification" with the file's own name.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);

        File file = new File(educationFilePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part EduCradImage = MultipartBody.Part.createFormData("qualification", file.getName(), requestBodyFile);
        Call<BasicResponseModel> updateEduDoc = ApiHit.getApiInterface().educationalDocUpload(userIdBody, EduCradImage);
        updateEduDoc.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Any parsed body counts as success, whatever its content.
                if (response.body() != null) {
                    Toast.makeText(EducationalDocumentActivity.this, "Education Certificate uploaded successfully", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    // Starting a new copy of this activity and finishing this one loads the list
                    // again with the new certificate in it.
                    Intent i = new Intent(EducationalDocumentActivity.this, EducationalDocumentActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(EducationalDocumentActivity.this, "Education Certificate Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // The dialog stays open while retrying. A first failure sees 1 and retries, and
                // the counter becomes 2; failures at 2 and 3 also retry. At 4 the message is shown
                // and the dialog closes.
                if (EduProofApiHit < 4) {
                    uploadEducationDoc();
                    EduProofApiHit++;
                } else {
                    Toast.makeText(EducationalDocumentActivity.this, "Education Certificate Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
