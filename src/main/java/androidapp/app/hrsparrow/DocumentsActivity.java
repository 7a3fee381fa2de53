/*
 * Collects six document images for the signed-in user and sends them to the server. Values stored
 * earlier are read from the "sharedPrefs" file at start and previewed. Tapping a slot saves that
 * slot's tag in currentcode and opens the image picker, whose result comes back through
 * onActivityResult. The Aadhar front, Aadhar back and selfie images are uploaded alone right after
 * picking, and each returned URL is written to preferences. Address proof, PAN card and education
 * images are only held in fields. Submit checks that all six are set, sends them together in one
 * multipart call, then opens MainActivity.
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
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click itself through onClick, which dispatches on the clicked view's id.
 */
public class DocumentsActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout adharcardfrontlay,adharcardbacklay,addressprooflay,pancardlay,selfilay,educationlay,submitbutton;
    private ImageView adharcardfrontImage,adharcardbackImage,addressproofimg,pancardImage,backpress;
    private CircleImageView selfieImg;
    /**
     * These slot tags are only compared with currentcode. They are never passed to the picker as
     * request codes.
     */
    private int AdharcardFrontCode = 1, AdharcardBackCode=2, AddressproofCode=3, PanCardCode=4,SelfiCode=5,EducationCode=6;
    /**
     * A path field holds either a local file path from the picker or the value read from
     * preferences, which after a single upload is a server URL. educationFilePath is never read
     * from preferences, so the education certificate must be picked again on every visit before
     * submit can pass.
     */
    private String userId,selfiFilepath,adharfrontFilepath,adharbackFilepath,addressFilepath,panCardFilepath,educationFilePath;

    private ProgressDialog mProgressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Set just before the picker opens and read in onActivityResult to decide which slot the
     * returned image belongs to. Until the first tap it is 0, which matches no slot.
     */
    private int currentcode;
    /**
     * apihit, Selfieapihit, aadharfrontapihit and aadharbackapihit count failures for the full,
     * selfie, front and back uploads. Each starts at 1 and is not reset, so one allowance covers
     * every attempt during this activity's life.
     */
    private int apihit = 1,Selfieapihit = 1,aadharfrontapihit =1,aadharbackapihit = 1,addressProofAptHit = 1,panCardAptHit = 1;
    private ImageView educationImage;
    /**
     * Becomes true after any single-image upload succeeds. While it is true, back navigation
     * starts MainActivity instead of returning to the previous screen.
     */
    private boolean anyChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        // init must run before setData, because setData reads the path fields and views that init
        // assigns.
        init();
        setData();
    }

    private void init() {

        // The upload callbacks write to this same preferences file, so values they store are read
        // here on the next visit.
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        selfiFilepath = sharedPreferences.getString("selfie",null);
        adharfrontFilepath = sharedPreferences.getString("adharCradFront",null);
        adharbackFilepath = sharedPreferences.getString("adharCradBack",null);
        addressFilepath = sharedPreferences.getString("addressProof",null);
        panCardFilepath = sharedPreferences.getString("panCard",null);

        adharcardfrontlay = findViewById(R.id.adharcardfrontlay);
        adharcardbacklay = findViewById(R.id.adharcardbacklay);
        addressprooflay = findViewById(R.id.addressprooflay);
        pancardlay = findViewById(R.id.pancardlay);
        selfilay = findViewById(R.id.selfilay);
        educationlay = findViewById(R.id.educationlay);
        submitbutton = findViewById(R.id.submitbutton);

        adharcardfrontImage = findViewById(R.id.adharcardfrontImage);
        adharcardbackImage = findViewById(R.id.adharcardbackImage);
        addressproofimg = findViewById(R.id.addressproofimg);
        pancardImage = findViewById(R.id.pancardImage);
        selfieImg  = findViewById(R.id.selfieImg);
        educationImage = findViewById(R.id.educationImage);
        backpress  = findViewById(R.id.backpress);

        adharcardfrontlay.setOnClickListener(this);
        adharcardbacklay.setOnClickListener(this);
        addressprooflay.setOnClickListener(this);
        pancardlay.setOnClickListener(this);
        selfilay.setOnClickListener(this);
        educationlay.setOnClickListener(this);
        submitbutton.setOnClickListener(this);
        backpress.setOnClickListener(this);
        // The selfie slot responds to taps on both its layout and the round image itself.
        selfieImg.setOnClickListener(this);


    }

    /**
     * Previews five slots; a slot with no stored value keeps its layout default, and education is
     * never previewed here. Glide takes both local paths and URL strings, and thumbnail(0.5f)
     * shows a half-size version while the full image loads.
     */
    private void setData() {
        if(selfiFilepath != null){
            Glide.with(DocumentsActivity.this).load(selfiFilepath).thumbnail(0.5f).into(selfieImg);
        }
        if(adharfrontFilepath!= null){
            Glide.with(DocumentsActivity.this).load(adharfrontFilepath).thumbnail(0.5f).into(adharcardfrontImage);
        }
        if(adharbackFilepath != null){
            Glide.with(DocumentsActivity.this).load(adharbackFilepath).thumbnail(0.5f).into(adharcardbackImage);
        }
        if(addressFilepath != null){
            Glide.with(DocumentsActivity.this).load(addressFilepath).thumbnail(0.5f).into(addressproofimg);
        }
        if(panCardFilepath != null){
            Glide.with(DocumentsActivity.this).load(panCardFilepath).thumbnail(0.5f).into(pancardImage);
        }
    }

    @Override
    public void onClick(View view) {
        // Each document slot saves its tag and opens the picker with a 12:9 (4:3) crop,
        // compression to about 1024 KB and a cap of 1080 by 1080 pixels. The picked image arrives
        // in onActivityResult.
        if(view.getId() == R.id.adharcardfrontlay){
            currentcode = AdharcardFrontCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .crop( 12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.adharcardbacklay){
            currentcode = AdharcardBackCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .crop( 12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.addressprooflay){
            currentcode = AddressproofCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .crop( 12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.pancardlay){
            currentcode = PanCardCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .crop( 12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.educationlay){
            currentcode = EducationCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .crop( 12f, 9f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.selfieImg || view.getId() == R.id.selfilay){
            // The selfie differs from the other slots: cameraOnly skips the gallery, and the 12:12
            // crop makes the image square.
            currentcode = SelfiCode;
            ImagePicker.Companion.with(DocumentsActivity.this)
                    .cameraOnly()
                    .crop( 12f, 12f)
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start();
        }else if (view.getId() == R.id.submitbutton){
            checkValidation();
        }else if(view.getId() == R.id.backpress){
            // Same branching as onBackPressed, so both back controls behave alike.
            if(anyChange){
                Intent i = new Intent(DocumentsActivity.this,MainActivity.class);
                startActivity(i);
                finish();
            }else {
                onBackPressed();
                finish();
            }

        }
    }

    /**
     * Checks slots in a fixed order and reports only the first missing one; uploadDocuments runs
     * only when all six fields are non-null. Example: with front and back set but no address
     * proof, only the address-proof toast shows, even if the PAN card and education are also
     * missing.
     */
    private void checkValidation() {

        if(adharfrontFilepath == null){
            Toast.makeText(DocumentsActivity.this,"Please Upload Aadhar Card Front",Toast.LENGTH_SHORT).show();
        }else if(adharbackFilepath == null){
            Toast.makeText(DocumentsActivity.this,"Please Upload Aadhar Card Back",Toast.LENGTH_SHORT).show();
        }else if(addressFilepath == null){
            Toast.makeText(DocumentsActivity.this,"Please Upload Address proof",Toast.LENGTH_SHORT).show();
        }else if(panCardFilepath == null){
            Toast.makeText(DocumentsActivity.this,"Please Upload Pancard",Toast.LENGTH_SHORT).show();
        }else if(selfiFilepath == null){
            Toast.makeText(DocumentsActivity.this,"Please Upload Selfie Image",Toast.LENGTH_SHORT).show();
        }else if(educationFilePath == null){
            Toast.makeText(DocumentsActivity.this,"Please Education Certificate",Toast.LENGTH_SHORT).show();
        } else {
            uploadDocuments();
        }

    }

    /**
     * Sends the six files and the user id in one multipart call. The preceding validation ensures
     * that no path passed to File here is null. A path that names no file on this device is a
     * server URL that a single upload or Home stored: that image is on the server already and is
     * not sent.
     */
    private void uploadDocuments() {
        mProgressDialog = new ProgressDialog(DocumentsActivity.this);
        mProgressDialog.setTitle("Uploading Documents...");
        mProgressDialog.setMessage("Please wait while we upload your Document");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        RequestBody userIdBody =  RequestBody.create(MediaType.parse("multipart/form-data"), userId);


        File adharfrontfile = new File(adharfrontFilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), adharfrontfile);
        MultipartBody.Part adharcardfrontImage = adharfrontfile.exists() ? MultipartBody.Part.createFormData("adhar_card_front", adharfrontfile.getName(), requestBodyFile) : null;

        File adharbackfile = new File(adharbackFilepath);
        RequestBody requestBodyFileA = RequestBody.create(MediaType.parse("multipart/form-data"), adharbackfile);
        MultipartBody.Part adharcardbackImage = adharbackfile.exists() ? MultipartBody.Part.createFormData("adhar_card_back", adharbackfile.getName(), requestBodyFileA) : null;

        File addressProofFile = new File(addressFilepath);
        RequestBody requestBodyFileB = RequestBody.create(MediaType.parse("multipart/form-data"), addressProofFile);
        MultipartBody.Part addressproofImage = addressProofFile.exists() ? MultipartBody.Part.createFormData("address_proof", addressProofFile.getName(), requestBodyFileB) : null;

        File pancardFile = new File(panCardFilepath);
        RequestBody requestBodyFileC = RequestBody.create(MediaType.parse("multipart/form-data"), pancardFile);
        MultipartBody.Part pancardImage = pancardFile.exists() ? MultipartBody.Part.createFormData("PAN_card", pancardFile.getName(), requestBodyFileC) : null;

        File selfieFile = new File(selfiFilepath);
        RequestBody requestBodyFileD = RequestBody.create(MediaType.parse("multipart/form-data"), selfieFile);
        MultipartBody.Part selfieImage = selfieFile.exists() ? MultipartBody.Part.createFormData("selfie", selfieFile.getName(), requestBodyFileD) : null;

        File educationalFile = new File(educationFilePath);
        RequestBody requestBodyFileE = RequestBody.create(MediaType.parse("multipart/form-data"), educationalFile);
        // Unlike the other five parts, this one has no exists check. educationFilePath is set only
        // from a picker result in this activity, so it always names a local file.
        MultipartBody.Part educationImage = MultipartBody.Part.createFormData("educational_doc", educationalFile.getName(), requestBodyFileE);

        // enqueue returns at once, and Retrofit delivers onResponse or onFailure on the Android
        // main thread. That is why the callbacks can touch views and start activities directly.
        Call<BasicResponseModel> updateKycCall = ApiHit.getApiInterface(). uploadDocuments(userIdBody, adharcardfrontImage,adharcardbackImage,addressproofImage,pancardImage,selfieImage,educationImage);
        updateKycCall.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Retrofit gives a null body for a non-2xx HTTP status, so a server error lands in
                // the else branch and is not retried. Only transport failures reach onFailure.
                if (response.body() != null) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DocumentsActivity.this, "Documents Uloaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Writes back the six values just sent. For images picked in this visit, these
                    // are local file paths, replacing the server URLs that a single upload may
                    // have stored under the same keys.
                    editor.putString("adharCradFront", adharfrontFilepath);
                    editor.putString("adharCradBack", adharbackFilepath);
                    editor.putString("addressProof", addressFilepath);
                    editor.putString("panCard", panCardFilepath);
                    editor.putString("selfie", selfiFilepath);
                    // The education value goes under its own key, which init does not read back.
                    editor.putString("educationalCretificate", educationFilePath);
                    editor.apply();
                    mProgressDialog.dismiss();
                    // After a successful full submit, MainActivity is always opened and this
                    // screen finished, whatever the value of anyChange.
                    Intent returnIntent = new Intent(DocumentsActivity.this, MainActivity.class);
                    startActivity(returnIntent);
                    finish();
                }else {
                    Toast.makeText(DocumentsActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // On a transport failure, the whole request is rebuilt and sent again, up to three
                // retries. Each retry shows its own dialog, so the shown one is dismissed first.
                if(apihit<4){
                    mProgressDialog.dismiss();
                    uploadDocuments();
                    // Incrementing after the call still counts before the retry can fail, because
                    // the new request's callback cannot run until this main-thread callback
                    // returns. Trace: failures at apihit 1, 2 and 3 each retry and leave it at 4,
                    // so the next failure shows the error toast.
                    ++apihit;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled picker, takes the toast branch, so data is read
        // only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            // The upload methods pass getPath of this Uri straight to File, which works only when
            // the picker returns a file Uri.
            Uri fileUri = data.getData();

            // Dispatch uses currentcode, not requestCode. Front, back and selfie are uploaded at
            // once. Address proof, PAN card and education are kept in fields until submit, and
            // address proof and PAN card get no preview on this screen.
            if(currentcode == AdharcardFrontCode){
                adharfrontFilepath = fileUri.getPath();
                uploadAaharCardFrontImage(fileUri,adharfrontFilepath);
            }else if(currentcode == AdharcardBackCode){
                adharbackFilepath = fileUri.getPath();
                uploadAaharCardBackImage(fileUri,adharbackFilepath);
            }else if(currentcode == AddressproofCode){
                addressFilepath = fileUri.getPath();
            } else if(currentcode == PanCardCode){
                panCardFilepath = fileUri.getPath();
            } else if(currentcode == SelfiCode){
                selfiFilepath = fileUri.getPath();
                uploadSelfieImage(fileUri, selfiFilepath);
            }else if(currentcode == EducationCode){
                // Education is previewed at once, whereas the front, back and selfie previews
                // change only after their upload succeeds.
                educationImage.setImageURI(fileUri);
                educationFilePath = fileUri.getPath();
            }

        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With anyChange set, a fresh MainActivity is started and this one finished; otherwise normal
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        if(anyChange){
            Intent i = new Intent(DocumentsActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Uploads only the selfie, together with the user id. The parameter shadows the field of the
     * same name, so a retry reuses the path first passed in even if the field has changed since.
     */
    private void uploadSelfieImage(Uri fileUri, String selfiFilepath) {

        mProgressDialog = new ProgressDialog(DocumentsActivity.this);
        mProgressDialog.setTitle("Uploading Selfie Image...");
        mProgressDialog.setMessage("Please wait while we upload your Selfie Images");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        RequestBody userIdBody =  RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        File file = new File(selfiFilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part selfieimg = MultipartBody.Part.createFormData("selfie", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface(). uploadSelfieImage(userIdBody,selfieimg);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DocumentsActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the server URL rather than the local path, so setData on a later
                    // visit hands that URL to Glide.
                    editor.putString("selfie", response.body().getImageUrl());
                    editor.apply();
                    // The preview comes from the local Uri, not the returned URL.
                    selfieImg.setImageURI(fileUri);
                    mProgressDialog.dismiss();
                    anyChange = true;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Uses the same retry scheme as the full upload, with its own counter.
                if(Selfieapihit<4){
                    mProgressDialog.dismiss();
                    uploadSelfieImage(fileUri, selfiFilepath);
                    ++Selfieapihit;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as uploadSelfieImage for the Aadhar front slot. Its form field name matches the
     * one the full upload uses for this image.
     */
    private void uploadAaharCardFrontImage(Uri fileUri, String aadharimgfilepath) {

        mProgressDialog = new ProgressDialog(DocumentsActivity.this);
        mProgressDialog.setTitle("Uploading Aadhar card ...");
        mProgressDialog.setMessage("Please wait while we upload your Aadhar Card Front");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        RequestBody userIdBody =  RequestBody.create(MediaType.parse("multipart/form-data"), userId);

        File file = new File(aadharimgfilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part aadharFront = MultipartBody.Part.createFormData("adhar_card_front", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface(). uploadAdharFrontImage(userIdBody,aadharFront);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DocumentsActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The preference gets the server URL while adharfrontFilepath keeps the local
                    // path, so a submit in the same visit sends this file again.
                    editor.putString("adharCradFront", response.body().getImageUrl());
                    editor.apply();
                    adharcardfrontImage.setImageURI(fileUri);
                    mProgressDialog.dismiss();
                    anyChange = true;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                // Allows three retries, counted by aadharfrontapihit; each retry rebuilds the
                // request from the same Uri and path.
                if(aadharfrontapihit<4){
                    mProgressDialog.dismiss();
                    uploadAaharCardFrontImage(fileUri,aadharimgfilepath);
                    ++aadharfrontapihit;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Same flow for the Aadhar back slot, with its own retry counter and preference key.
     */
    private void uploadAaharCardBackImage(Uri fileUri, String aadharimgfilepath) {

        mProgressDialog = new ProgressDialog(DocumentsActivity.this);
        mProgressDialog.setTitle("Uploading Aadhar card ...");
        mProgressDialog.setMessage("Please wait while we upload your Aadhar Card Back");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        RequestBody userIdBody =  RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        File file = new File(aadharimgfilepath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part aadharBack = MultipartBody.Part.createFormData("adhar_card_back", file.getName(), requestBodyFile);

        Call<ImageBasicResponseModel> updateKycCall = ApiHit.getApiInterface(). uploadAdharBackImage(userIdBody,aadharBack);
        updateKycCall.enqueue(new Callback<ImageBasicResponseModel>() {
            @Override
            public void onResponse(Call<ImageBasicResponseModel> call, Response<ImageBasicResponseModel> response) {
                if (response.body() != null) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DocumentsActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // As with the front image, the field keeps the local path while the preference
                    // holds the returned URL.
                    editor.putString("adharCradBack", response.body().getImageUrl());
                    editor.apply();
                    adharcardbackImage.setImageURI(fileUri);
                    mProgressDialog.dismiss();
                    anyChange = true;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Uplaod Fail Try Again", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ImageBasicResponseModel> call, Throwable t) {
                if(aadharbackapihit<4){
                    mProgressDialog.dismiss();
                    uploadAaharCardBackImage(fileUri,aadharimgfilepath);
                    ++aadharbackapihit;
                }else {
                    Toast.makeText(DocumentsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
        });

    }

}
