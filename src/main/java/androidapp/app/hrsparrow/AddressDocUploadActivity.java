/*
 * Lets the user choose an address document type from a spinner, enter its number and pick an
 * image, then submit all three together. init finds the views, fills the spinner from
 * doucuments_array, and reads the saved type, number, proof URL, verification status and user id.
 * getData and setupSpinner then copy those values into the views. Picking an image stores its
 * local path and sets addresschange, which decides whether the upload includes a file part. A
 * successful submit saves the proof URL, type and number, then moves to MainActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class AddressDocUploadActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView backpress,imgFromCameraOrGallery,imgPicker;
    private TextInputLayout AddressDocumentNumber;
    /**
     * True once an image has been picked in this visit. Until then AddressFilePath holds the
     * stored server URL or null.
     */
    private boolean addresschange =false;
    private ProgressDialog mProgressDialog;
    /**
     * Retry counter for failed submissions, starting at 1. While it is below 4 a failure retries,
     * allowing up to 3 retries over the activity's life, because it is never reset.
     */
    private int addressProofAptHit=1;
    /**
     * AddressDocumentType follows the spinner selection. AddressFilePath is either the stored
     * proof URL or the local path of a picked image.
     */
    private String AddressDocumentType,AddressFilePath,kycDocumentName,userId;
    private String AddressNumber,profileVerificationstatus;
    private ImageView firstuploadicon;
    private TextInputLayout pannumber;
    private RelativeLayout submitbutton;
    private Spinner spinner;
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_doc_upload);
        // init must run first, because getData and setupSpinner use the views and stored values it
        // loads.
        init();
        getData();
        setupSpinner();
        setListeners();
    }

    private void getData() {
        // Each stored value is shown only when present; otherwise the field or image keeps its
        // layout default.
        if(AddressNumber!=null){
            AddressDocumentNumber.getEditText().setText(AddressNumber);
        }
        if(AddressFilePath!=null){
            Glide.with(this)
                    .load(AddressFilePath)
                    .thumbnail(.5f)
                    .into(imgFromCameraOrGallery);
        }
        // An APPROVED profile hides the submit button, so no new upload can be sent. A status not
        // stored yet counts as not approved.
        if("APPROVED".equalsIgnoreCase(profileVerificationstatus)){
            submitbutton.setVisibility(View.GONE);
        }
    }

    private void init() {
        backpress = findViewById(R.id.backpress);
        AddressDocumentNumber= findViewById(R.id.AddressDocumentNumber);
        imgFromCameraOrGallery = findViewById(R.id.imgFromCameraOrGallery);
        imgPicker  = findViewById(R.id.img_picker);
        firstuploadicon = findViewById(R.id.firstuploadicon);
        submitbutton = findViewById(R.id.submitbutton);
        spinner  = findViewById(R.id.spinner);
        backpress.setOnClickListener(this);
        submitbutton.setOnClickListener(this);
        // The spinner items come from doucuments_array, the same array onItemSelected indexes, so
        // a position maps to the same text in both places.
        adapter = ArrayAdapter.createFromResource(this,
                R.array.doucuments_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        AddressFilePath = sharedPreferences.getString("addressProof",null);
        AddressDocumentType = sharedPreferences.getString("addressType",null);
        AddressNumber  = sharedPreferences.getString("addressNumber",null);
        profileVerificationstatus =sharedPreferences.getString("profile_verify_status",null);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.backpress){
            onBackPressed();
            finish();
        }
        else  if(view.getId()==R.id.submitbutton){
            checkValidation();
        }
    }

    /**
     * The checks run in order and stop at the first missing item. Only when all pass is the dialog
     * shown and the upload started.
     */
    private void checkValidation() {
        if(AddressDocumentType==null){
            Toast.makeText(this, "Select Address Document Type", Toast.LENGTH_SHORT).show();
        }
        else if(AddressDocumentNumber.getEditText().getText().toString().isEmpty()){
            Toast.makeText(this, "Address Document Number Missing", Toast.LENGTH_SHORT).show();
        }
        else if(AddressFilePath==null&&!addresschange){
            Toast.makeText(this, "Select Address Document Image", Toast.LENGTH_SHORT).show();
        }

        else{
            mProgressDialog= new ProgressDialog(this);
            mProgressDialog.setTitle("Uploading Address Proof ...");
            mProgressDialog.setMessage("Please wait while we upload your Address proof document");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // The typed number is copied into the field here, so the request and the value saved
            // on success both use it.
            AddressNumber = AddressDocumentNumber.getEditText().getText().toString();

            // The dialog shown above is dismissed only by the upload callbacks.
            uploadAddressProof(AddressFilePath);

        }
    }

    private void setListeners() {
        // The picker button and the first upload icon open the same picker. It crops to a 10:15
        // ratio, compresses to at most 1024 KB and limits the image to 1080 by 1080 pixels.
        imgPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.Companion.with(AddressDocUploadActivity.this)
                        .crop(10f, 15f)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });
        firstuploadicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.Companion.with(AddressDocUploadActivity.this)
                        .crop(10f, 15f)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });
    }
    private void setupSpinner() {
        // With no stored type the first entry is selected; otherwise the entry whose text matches
        // the stored type is selected.
        if(AddressDocumentType==null){
            spinner.setSelection(0);
        }
        else{
            int defaultPosition = adapter.getPosition(AddressDocumentType);
            spinner.setSelection(defaultPosition);
        }

        spinner.setOnItemSelectedListener(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image replaces the preview, hides the first upload icon and marks the path as a
        // local file to send.
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            imgFromCameraOrGallery.setImageURI(fileUri);
            AddressFilePath = fileUri.getPath();
            firstuploadicon.setVisibility(View.GONE);
            addresschange= true;
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Reads the chosen text by position from the same resource array that backs the adapter.
        AddressDocumentType = getResources().getStringArray(R.array.doucuments_array)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends the user id, document type, number and, only when an image was picked, the file, all
     * in one multipart request.
     */
    private void uploadAddressProof(String addressproofFilepath) {
        RequestBody userIdBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), userId);

        RequestBody DocumentType = RequestBody.create(
                MediaType.parse("multipart/form-data"), AddressDocumentType);

        if(AddressNumber==null){
            AddressNumber="NA";
        }
        RequestBody DocumentNumber = RequestBody.create(
                MediaType.parse("multipart/form-data"), AddressNumber);
        // checkValidation ensures the path is not null here: it is either a stored URL or the path
        // of a picked file.
        File file = new File(addressproofFilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Without a newly picked image the path is the server's URL of the proof on record: no
        // file part is sent, and the server keeps that image.
        MultipartBody.Part addressProofimg = addresschange ? MultipartBody.Part.createFormData("address_proof", file.getName(), requestBodyFile) : null;
        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().addressProof(userIdBody,addressProofimg,DocumentType,DocumentNumber);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                // Success dismisses the dialog, ends the activity and opens a new MainActivity.
                if(response.body()!=null){
                    mProgressDialog.dismiss();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saves the returned URL along with the type and number just sent, so getData
                    // and setupSpinner restore them on the next visit.
                    editor.putString("addressProof", response.body().getImageUrl());
                    editor.putString("addressType",AddressDocumentType);
                    editor.putString("addressNumber",AddressNumber);
                    editor.apply();
                    Toast.makeText(AddressDocUploadActivity.this, "Address prrof uploaded successfully", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(AddressDocUploadActivity.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }
                else{
                    Toast.makeText(AddressDocUploadActivity.this, "Address Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Retries reuse the same path and fields. The dialog from checkValidation stays
                // shown across retries and is dismissed on a response or on the final failure.
                if(addressProofAptHit<4){
                    uploadAddressProof(addressproofFilepath);
                    addressProofAptHit++;
                }
                else{
                    Toast.makeText(AddressDocUploadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

            }
        });
    }
}
