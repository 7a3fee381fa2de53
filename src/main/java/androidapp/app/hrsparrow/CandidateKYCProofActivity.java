/*
 * Collects a candidate's identity documents and sends them to the server as multipart uploads: a
 * PAN number with a card image, an address-proof type, number and image, and a signature image. On
 * start, saved values from the "sharedPrefs" preferences fill the form, and the stored approval
 * status decides whether a rejection reason or an approval badge is shown. Every image pick
 * returns through one onActivityResult, which reads currentcode to know which slot the file
 * belongs to and sets that slot's change flag. On submit, the fields are validated and the uploads
 * are chained in the order PAN, address proof, signature. Each success saves the returned image
 * URL back to preferences and may start the next upload, depending on the change flags, and a
 * successful signature upload opens MainActivity.
 */
package androidapp.app.hrsparrow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;

import androidx.annotation.Nullable;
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

/**
 * Serves as its own listener for clicks and for the spinner: onClick dispatches on the view id,
 * and onItemSelected keeps AddressDocumentType in step with the spinner.
 */
public class CandidateKYCProofActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private RelativeLayout submitbutton;
    private String kycDocumentName, userId;
    private ProgressDialog mProgressDialog;

    private ImageView backpress, imgFromCameraOrGallery, imgPicker, firstuploadicon;
    private RelativeLayout pancardlay, signaturelay;
    private ImageView pancardImage,signimage;
    /**
     * These codes are never passed to the picker. openImagePicker and the address listeners store
     * one in currentcode, and onActivityResult compares currentcode with them to route the
     * returned image.
     */
    private static int pancardcode = 101;
    private static int AddressCode = 102;
    private static int signatureCode = 103;
    /**
     * Written just before each picker launch and read when the result comes back, so a later
     * launch overwrites the target of an earlier one.
     */
    private int currentcode;

    private TextInputLayout pannumber , AddressDocumentNumber;
    private String AddressDocumentType ;
    /**
     * At start these hold whatever init read from preferences, and after a pick they hold the
     * picked file's path. The upload methods open that path as a File.
     */
    private String panNumber, pancardFilePath, AddressFilePath , AddressNumber , signFilePath;

    //Retry counters for failed uploads
    private int addressProofAptHit = 1, panProofAptHit = 1, signProofAptHit = 1;

    /**
     * onActivityResult is the only place that sets the three change flags, and nothing in this
     * class clears them. documentsAvailable comes from preferences and chooses update mode over
     * first-submission mode in checkValidation.
     */
    private boolean pancardchange = false, addresschange = false, signchange = false, documentsAvailable = false;

    //Views showing whether the documents were accepted or rejected
    private LinearLayout verificationlay;
    private ImageView aadharactionimg;
    private TextView approvalactiontxt;
    private String DocumentApproveStatus ,documnetrejectionreason;
    /**
     * init must run first, because it binds the views and loads the saved values that getData and
     * documentsApproveStatus read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_k_y_c_proof);

        init();
        getData();
        setupSpinner();
        setListeners();
        documentsApproveStatus();
    }

    /**
     * The status is compared case-insensitively. A null or unknown status leaves verificationlay
     * at its layout visibility. Only the ACCEPT case hides the submit button, so after a REJECT
     * the user can still resubmit.
     */
    private void documentsApproveStatus() {
        if("REJECT".equalsIgnoreCase(DocumentApproveStatus)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.rejectimg).thumbnail(0.5f).into(aadharactionimg);
            approvalactiontxt.setText(documnetrejectionreason);
        }else if("ACCEPT".equalsIgnoreCase(DocumentApproveStatus)){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.approveimg).thumbnail(0.5f).into(aadharactionimg);
            approvalactiontxt.setText("Documents Approved Successfully");
            submitbutton.setVisibility(View.GONE);
        }


    }

    /**
     * Pushes the values that init loaded into the views. Each one is skipped when null, so the
     * layout defaults stay. The spinner is rebuilt here only when a saved type exists, and
     * onCreate calls setupSpinner again right after this.
     */
    private void getData() {
        if(panNumber!=null){
            pannumber.getEditText().setText(panNumber);
        }
        if(pancardFilePath!=null){
            Glide.with(this).load(pancardFilePath).thumbnail(0.5f).into(pancardImage);
        }

        if(AddressFilePath!=null){
            Glide.with(this).load(AddressFilePath).thumbnail(0.5f).into(imgFromCameraOrGallery);
        }

        if(AddressNumber!=null){
            AddressDocumentNumber.getEditText().setText(AddressNumber);
        }
        if(AddressDocumentType!=null){
            setupSpinner();
        }

        if(signFilePath!=null){
            Glide.with(this).load(signFilePath).thumbnail(0.5f).into(signimage);
        }

    }

    /**
     * Binds the views, loads the saved user id and document state, and registers this activity as
     * click listener for back, submit, the PAN area and the signature area. The two address-picker
     * views get their own listeners in setListeners.
     */
    private void init() {
        backpress = findViewById(R.id.backpress);
        submitbutton = findViewById(R.id.submitbutton);
        pannumber = findViewById(R.id.pannumber);
        imgFromCameraOrGallery = findViewById(R.id.imgFromCameraOrGallery);
        imgPicker = findViewById(R.id.img_picker);
        firstuploadicon = findViewById(R.id.firstuploadicon);
        pancardlay = findViewById(R.id.pancardlay);
        pancardImage = findViewById(R.id.pancardImage);
        AddressDocumentNumber = findViewById(R.id.AddressDocumentNumber);
        signaturelay = findViewById(R.id.signaturelay);
        signimage = findViewById(R.id.signimage);

        verificationlay = findViewById(R.id.verificationlay);
        aadharactionimg = findViewById(R.id.aadharactionimg);
        approvalactiontxt = findViewById(R.id.approvalactiontxt);

        // Every string read defaults to null, and documentAvailable defaults to false. The rest of
        // the class treats null as not yet provided, and the keys match those that the upload
        // callbacks write.
        SharedPreferences mSharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        userId = mSharedPreferences.getString("userId", null);
        pancardFilePath = mSharedPreferences.getString("panCard" , null);
        panNumber = mSharedPreferences.getString("panCardnumber",null);
        AddressFilePath = mSharedPreferences.getString("addressProof",null);
        AddressDocumentType = mSharedPreferences.getString("addressType",null);
        AddressNumber = mSharedPreferences.getString("addressNumber",null);
        signFilePath = mSharedPreferences.getString("signimage",null);
        DocumentApproveStatus = mSharedPreferences.getString("document_approve_status",null);
        documnetrejectionreason = mSharedPreferences.getString("donrejectreason",null);
        documentsAvailable = mSharedPreferences.getBoolean("documentAvailable",false);
        backpress.setOnClickListener(this);
        submitbutton.setOnClickListener(this);
        pancardlay.setOnClickListener(this);
        signaturelay.setOnClickListener(this);
    }

    /**
     * Both address views launch the picker the same way. Unlike openImagePicker, they apply no
     * 12:9 crop, so address images keep their own aspect ratio.
     */
    private void setListeners() {
        imgPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentcode = AddressCode;
                // compress limits the result to about 1024 KB, and maxResultSize caps it at 1080
                // by 1080 pixels.
                ImagePicker.Companion.with(CandidateKYCProofActivity.this)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });
        firstuploadicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentcode = AddressCode;
                ImagePicker.Companion.with(CandidateKYCProofActivity.this)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            if (currentcode == pancardcode) {

                pancardImage.setImageURI(fileUri);
                pancardFilePath = fileUri.getPath();

                pancardchange = true;

            } else if (currentcode == AddressCode) {

                imgFromCameraOrGallery.setImageURI(fileUri);
                AddressFilePath =  fileUri.getPath();
                // Hides the upload icon once an address image is present, leaving the preview
                // visible.
                firstuploadicon.setVisibility(View.GONE);

                addresschange = true;
            }else if(currentcode == signatureCode){
                signimage.setImageURI(fileUri);
                signFilePath = fileUri.getPath();

                signchange = true;
            }
        } else {

            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Submit only starts validation. The actual uploads run asynchronously from checkValidation
     * and their callbacks.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backpress) {
            onBackPressed();
            finish();
        } else if (view.getId() == R.id.submitbutton) {
            checkValidation();
        }else if(view.getId() == R.id.pancardlay){
            openImagePicker(pancardcode);
        }else if(view.getId() == R.id.signaturelay){
            openImagePicker(signatureCode);
        }

    }

    /**
     * Stores the slot code before launching, because the result is routed by currentcode alone.
     * The crop fixes a 12:9 aspect ratio for PAN and signature images.
     */
    private void openImagePicker(int code) {
        currentcode = code;
        ImagePicker.Companion.with(this)
                .crop(12f, 9f)
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start();
    }

    /**
     * When documentsAvailable is set, only documents picked in this session are validated and
     * uploaded, each checked on its own. Otherwise this is a first submission: address type,
     * number, image and signature are required, and the PAN card is optional. Either way only the
     * first upload starts here; its success callback starts the next changed document.
     */
    private void checkValidation() {

        if(documentsAvailable){
            // Records whether an upload has already been started in this pass, so that later
            // documents are left to that upload's success callback instead of starting parallel
            // uploads.
            boolean sent = false;
            if(pancardchange){
                if (pannumber.getEditText().getText().toString().isEmpty()) {
                    Toast.makeText(this, "PAN Number Missing", Toast.LENGTH_SHORT).show();
                } else if (pannumber.getEditText().getText().toString().length() < 10) {
                    Toast.makeText(this, "INVALID PAN Number", Toast.LENGTH_SHORT).show();
                } else if (pancardFilePath == null) {
                    Toast.makeText(this, "Upload PAN Card Image", Toast.LENGTH_SHORT).show();
                } else {
                    this.panNumber = pannumber.getEditText().getText().toString();
                    uploadPanCrad(panNumber, pancardFilePath);
                    sent = true;
                }
            }
            if(addresschange){
                if(AddressDocumentType==null){
                    Toast.makeText(this, "Select Address Document Type", Toast.LENGTH_SHORT).show();
                }else if(AddressDocumentNumber.getEditText().getText().toString().isEmpty()){
                    Toast.makeText(this, "Address Document Number Missing", Toast.LENGTH_SHORT).show();
                }else if(AddressFilePath ==null){
                    Toast.makeText(this, "Select Address Document Image", Toast.LENGTH_SHORT).show();
                }else if(sent){
                    AddressNumber = AddressDocumentNumber.getEditText().getText().toString();
                }else{
                    // uploadAddressProof and uploadSignature create no dialog of their own, so the
                    // caller must show one for their callbacks to dismiss.
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setTitle("Uploading Documents ...");
                    mProgressDialog.setMessage("Please wait while we upload your Documents");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    AddressNumber = AddressDocumentNumber.getEditText().getText().toString();

                    uploadAddressProof(AddressFilePath);
                    sent = true;
                }
            }

            if(signchange){
                if(signFilePath==null){
                    Toast.makeText(this, "Upload Signature Image", Toast.LENGTH_SHORT).show();
                }else if(!sent){
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setTitle("Uploading Documents ...");
                    mProgressDialog.setMessage("Please wait while we upload your Documents");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    uploadSignature(signFilePath);
                }
            }
            // Shown only when no document was picked. If some were picked but all failed
            // validation, only their validation toasts appear.
            if(!pancardchange && !addresschange && !signchange){
                Toast.makeText(this, "No Change Found", Toast.LENGTH_SHORT).show();
            }
        }else{
            // First submission: address type, number and image plus a signature are all required
            // before anything is sent, checked in that order, so only the first missing item is
            // reported.
            if(AddressDocumentType==null){
                Toast.makeText(this, "Select Address Document Type", Toast.LENGTH_SHORT).show();
            }else if(AddressDocumentNumber.getEditText().getText().toString().isEmpty()){
                Toast.makeText(this, "Address Document Number Missing", Toast.LENGTH_SHORT).show();
            }else if(AddressFilePath ==null){
                Toast.makeText(this, "Select Address Document Image", Toast.LENGTH_SHORT).show();
            }else if(signFilePath==null){
                Toast.makeText(this, "Upload Signature Image", Toast.LENGTH_SHORT).show();
            }else{
                if(!pannumber.getEditText().getText().toString().isEmpty()){
                    // Only a minimum length is enforced. For example, a 9-character value is
                    // rejected, while any value of 10 or more characters passes with no format
                    // check.
                    if (pannumber.getEditText().getText().toString().length() < 10) {
                        Toast.makeText(this, "INVALID PAN Number", Toast.LENGTH_SHORT).show();
                    } else if (pancardFilePath == null) {
                        Toast.makeText(this, "Upload PAN Card Image", Toast.LENGTH_SHORT).show();
                    } else {
                        this.panNumber = pannumber.getEditText().getText().toString();
                        // Captured before the PAN upload so that the chained address upload sends
                        // the typed number.
                        AddressNumber = AddressDocumentNumber.getEditText().getText().toString();
                        uploadPanCrad(panNumber, pancardFilePath);
                    }
                }else{
                    // With no PAN number the PAN step is skipped entirely and the chain starts at
                    // the address proof, whose success starts the signature only when signchange
                    // is set.
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setTitle("Uploading Documents ...");
                    mProgressDialog.setMessage("Please wait while we upload your Documents");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    Toast.makeText(this, "check 2", Toast.LENGTH_SHORT).show();
                    AddressNumber = AddressDocumentNumber.getEditText().getText().toString();

                    uploadAddressProof(AddressFilePath);
                }
            }
        }

    }

    /**
     * getPosition returns -1 when AddressDocumentType is null or not among the array entries, and
     * in that case no selection is forced.
     */
    private void setupSpinner() {
        final Spinner sItems = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.doucuments_array, android.R.layout.simple_spinner_item);

        int position = adapter.getPosition(AddressDocumentType);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Once laid out, Spinner reports its current selection to onItemSelected, so
        // AddressDocumentType usually takes the shown entry even when none was saved.
        sItems.setAdapter(adapter);
        if(position >= 0){
            sItems.setSelection(position);
        }
        // The listener is attached after setSelection, and the restored position still reaches
        // onItemSelected through the Spinner's own selection callback.
        sItems.setOnItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
        // Reads the same array resource as the adapter, so pos indexes the same entry the user
        // sees.
        AddressDocumentType = getResources().getStringArray(R.array.doucuments_array)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends three parts: userId and the PAN number as text, and the image as a file part named
     * "PAN_card". Unlike the other two uploads, it shows its own progress dialog. A response
     * without a body, which Retrofit gives for a non-2xx status, ends the chain with no retry;
     * only onFailure retries.
     */
    private void uploadPanCrad(String PanNo, String PanFilePAth) {

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Uploading Documents ...");
        mProgressDialog.setMessage("Please wait while we upload your Documents");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        
        // All parts use the multipart/form-data media type, including plain-text fields.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody pannoBody = RequestBody.create(MediaType.parse("multipart/form-data"), PanNo);
        File file = new File(PanFilePAth);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part panCradImage = MultipartBody.Part.createFormData("PAN_card", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().pancardUpload(userIdBody, panCradImage ,pannoBody);

        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {

                    // Next step after the PAN card upload
                    SharedPreferences mSharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    // Stores the server's image URL, not the local path, so the next visit loads
                    // the uploaded copy.
                    mEditor.putString("panCard",response.body().getImageUrl());
                    mEditor.putString("panCardnumber",PanNo);
                    mEditor.apply();

                    // After a PAN upload, the address proof follows only if a new address image
                    // was picked, else a newly picked signature. The address success in turn
                    // starts the signature upload when signchange is set.
                    if(addresschange){
                        uploadAddressProof(AddressFilePath);
                    }else if(signchange){
                        uploadSignature(signFilePath);
                    }else{
                        Toast.makeText(CandidateKYCProofActivity.this, "Updated Successfully", Toast.LENGTH_SHORT).show();

                        mProgressDialog.dismiss();

                    }
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "PAN Card Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // The counter starts at 1 and is raised after each retry. Failures at 1, 2 and 3
                // retry and the fourth gives up, so there are four calls in all. The counter is
                // never reset, so it is shared across submissions while this activity lives.
                if(panProofAptHit<4) {
                    // Dismissed first because each call to uploadPanCrad shows a new dialog.
                    mProgressDialog.dismiss();
                    uploadPanCrad(PanNo, PanFilePAth);
                    panProofAptHit++;
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "PAN Card Upload Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends userId, document type and number as text, and the image as a file part named
     * "address_proof". It shows no dialog itself and relies on the one its caller or the PAN chain
     * left open.
     */
    private void uploadAddressProof(String addressproofFilepath) {

        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody DocumentType = RequestBody.create(MediaType.parse("multipart/form-data"), AddressDocumentType);
        // Falls back to "NA" when no number was captured, and this is also the value later saved
        // under "addressNumber".
        if(AddressNumber==null){
            AddressNumber = "NA";
        }
        RequestBody DocumentNumber = RequestBody.create(MediaType.parse("multipart/form-data"), AddressNumber);
        File file = new File(addressproofFilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part addressProofimg = MultipartBody.Part.createFormData("address_proof", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().addressProof(userIdBody, addressProofimg , DocumentType , DocumentNumber);

        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {

                    SharedPreferences mSharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    // Saves the URL, type and number so that getData and setupSpinner can prefill
                    // them next time.
                    mEditor.putString("addressProof",response.body().getImageUrl());
                    mEditor.putString("addressType",AddressDocumentType);
                    mEditor.putString("addressNumber",AddressNumber);
                    mEditor.apply();


                    // The chain continues to the signature only if one was picked in this session;
                    // otherwise the address upload is the last step.
                    if(signchange){
                        uploadSignature(signFilePath);
                    }else{
                        Toast.makeText(CandidateKYCProofActivity.this, "Address Updated Successfully", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                    }
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "Address Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Retries without dismissing, because this method opens no new dialog and the open
                // one stays in use. It makes four calls in total, as in the PAN retry.
                if(addressProofAptHit<4) {
                    uploadAddressProof(addressproofFilepath);
                    addressProofAptHit++;
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The parameter shadows the signFilePath field, so retries reuse the path given to the first
     * call. This is always the final upload in any chain.
     */
    private void uploadSignature(String signFilePath) {

        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        File file = new File(signFilePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part signatureimage = MultipartBody.Part.createFormData("signature", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface().signatureUplaod(userIdBody, signatureimage);

        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {
                    // Only a successful signature upload leaves this screen. After saving the URL
                    // and dismissing the dialog, it opens MainActivity and finishes this activity.
                    Toast.makeText(CandidateKYCProofActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();

                    SharedPreferences mSharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    mEditor.putString("signimage",response.body().getImageUrl());
                    mEditor.apply();


                    mProgressDialog.dismiss();
                    Intent i = new Intent(CandidateKYCProofActivity.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "Signature Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Four calls in total, counted the same way as the other uploads, with a counter
                // that survives later submissions.
                if(signProofAptHit<4) {
                    uploadSignature(signFilePath);
                    signProofAptHit++;
                }else{
                    Toast.makeText(CandidateKYCProofActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
