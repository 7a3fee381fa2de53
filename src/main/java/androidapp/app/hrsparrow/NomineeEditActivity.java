/*
 * Lets the user view and edit one nominee record (name, relation, address, date of birth) and send
 * it to the server. onCreate loads the cached values from "sharedPrefs" into the form, builds the
 * relation choices, then shows the stored approval outcome. The relation comes from a
 * single-choice dialog and the date from DatePickerFragment, both reporting back through listener
 * methods that update nomineeRelation and dob. Submitting validates, builds mParam in initParam
 * and posts it in updateNomineeApi, whose success writes the new values back to the preferences
 * and opens MainActivity.
 */
package androidapp.app.hrsparrow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.fragment.SingleChoiceFragment;
import androidapp.app.hrsparrow.models.BasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NomineeEditActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerFragment.OnDatePickerFragmentListener , SingleChoiceFragment.OnSingleChoiceFragmentClickListener{
    private RelativeLayout submitbutton;
    private TextInputLayout txtinputaddress, txtinputrelation, txtinputname ;
    /**
     * Fixed relation labels; setListData copies them into relationList for the dialog and
     * onItemSelected indexes them by position, so their order matters.
     */
    String[] nomineearr = {"Father", "Mother", "Brother", "Sister", "Wife", "Husband", "Son", "Daughter", "Other"};
    private HashMap<String, String> mParam;
    private TextView basic_text_dob, basic_text_identity;
    private TextView dobedt;
    /**
     * dob is the date that will be sent: it starts as the stored date and is replaced by each
     * picker result, while nomineeDOB only takes it on submit.
     */
    private String userId, nomineeName, nomineeRelation, nomineeeAddress, nomineeDOB, dob;
    /**
     * Counts failed update attempts; it starts at 1 and is never reset, so the retries are shared
     * by every submit made while this screen is open.
     */
    private int apihit =1;
    private ProgressBar progressBar;
    private static final String USERID = "candidate_id";
    private ArrayList<String> relationList;
    private SingleChoiceFragment singleChoiceIdentifyFragment;
    private SharedPreferences sharedPreferences;
    private LinearLayout verificationlay;
    private ImageView backpress, aadharactionimg;
    private TextView approvalactiontxt;
    private String nomineeapprove, nomineeApproveComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee_edit);
        // init() must run first, because it loads the stored values and binds the views that
        // nomineeApproveStatus() uses.
        init();
        setListData();
        nomineeApproveStatus();
    }

    private void init() {
        // Missing keys come back as null, which setData treats as leave the field blank and
        // checkValidation treats as not yet chosen.
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        nomineeName = sharedPreferences.getString("nominee_name", null);
        nomineeRelation = sharedPreferences.getString("nominee_relation", null);
        nomineeeAddress = sharedPreferences.getString("nominee_address", null);
        nomineeDOB = sharedPreferences.getString("nominee_date_of_birth",null);
        nomineeDOB = sharedPreferences.getString("nominee_date_of_birth",null);
        nomineeapprove=sharedPreferences.getString("nomine_approve_status",null);
        nomineeApproveComment=sharedPreferences.getString("nomine_approve_status_comment",null);



        txtinputname = findViewById(R.id.txtinputname);
        verificationlay =findViewById(R.id.verificationlay);
        backpress = findViewById(R.id.backpress);
        aadharactionimg = findViewById(R.id.aadharactionimg);
        approvalactiontxt = findViewById(R.id.approvalactiontxt);
        txtinputrelation = findViewById(R.id.txtinputrelation);
        txtinputaddress = findViewById(R.id.txtinputaddress);
        basic_text_dob = findViewById(R.id.basic_text_dob);
        submitbutton = findViewById(R.id.submitbutton);
        submitbutton.setOnClickListener(this);
        backpress.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        basic_text_identity = findViewById(R.id.basic_text_identity);

        // Runs after the views are bound, since it writes into them.
        setData();
    }

    private void setData() {
        if (nomineeName!=null){
            txtinputname.getEditText().setText(nomineeName);
        }
        if (nomineeRelation !=null){
            basic_text_identity.setText(nomineeRelation);
        }
        if (nomineeeAddress!=null){
            txtinputaddress.getEditText().setText(nomineeeAddress);
        }
        if (nomineeDOB!=null){
            basic_text_dob.setText(nomineeDOB);
        }
        // Seeding dob with the stored date lets a record that already has a date pass validation
        // without opening the picker again.
        dob = nomineeDOB;
    }

    /**
     * Only two values, compared case-insensitively, change the screen: REJECT shows the reject
     * image with the reviewer's comment and keeps Submit so the user can resubmit, and ACCEPT
     * shows the approve image and hides Submit. Any other value leaves the verification layout as
     * the layout file set it.
     */
    private void nomineeApproveStatus() {
        if (nomineeapprove.equalsIgnoreCase("REJECT")){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(NomineeEditActivity.this)
                    .load(R.drawable.rejectimg)
                    .thumbnail(.5f)
                    .into(aadharactionimg);
            approvalactiontxt.setText(nomineeApproveComment);
        }else if (nomineeapprove.equalsIgnoreCase("ACCEPT")){
            verificationlay.setVisibility(View.VISIBLE);
            Glide.with(NomineeEditActivity.this)
                    .load(R.drawable.approveimg)
                    .thumbnail(.5f)
                    .into(aadharactionimg);
            approvalactiontxt.setText("Noimnee Details Approved Successfully");
            submitbutton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list handed to SingleChoiceFragment, so it must run before the dialog is first
     * shown.
     */
    private void setListData() {
        relationList = new ArrayList<>();
        for (int i=0;i<nomineearr.length;i++){
            relationList.add(nomineearr[i]);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitbutton) {
            checkValidation();
        } else if (v.getId() == R.id.backpress) {
            onBackPressed();
            finish();
        }
    }

    /**
     * Checks run in form order and stop at the first gap; the relation and date are tested through
     * their fields rather than the text views, because those only change through the dialog
     * callbacks.
     */
    private void checkValidation() {
        if (txtinputname.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Nominee Name required", Toast.LENGTH_SHORT).show();
        } else if (nomineeRelation == null) {
            Toast.makeText(this, "Select Nominee Relation", Toast.LENGTH_SHORT).show();
        } else if (txtinputaddress.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Nominee Address required", Toast.LENGTH_SHORT).show();
        }else if (dob==null) {
            Toast.makeText(this, "Nominee DOB required", Toast.LENGTH_SHORT).show();
        }else {
            progressBar.setVisibility(View.VISIBLE);
            initParam();
        }
    }

    /**
     * Copies the current text into the fields so the success callback writes the same values to
     * preferences; the relation and date are taken as already chosen.
     */
    private void initParam() {
        nomineeName = txtinputname.getEditText().getText().toString();
        nomineeeAddress =txtinputaddress.getEditText().getText().toString();
        nomineeDOB =dob;
        mParam = new HashMap<>();
        mParam.put(USERID, userId);
        mParam.put("nominee_name",nomineeName);
        mParam.put("nominee_relation",nomineeRelation);
        mParam.put("nominee_address",nomineeeAddress);
        mParam.put("nominee_date_of_birth",nomineeDOB);
        updateNomineeApi();
    }

    public void showDatePickerDialog(View v) {
        // Passes this activity as the listener, so the chosen date comes back through onDatePick.
        DialogFragment newFragment = new DatePickerFragment(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void updateNomineeApi() {
        Call<BasicResponseModel> nomineeApi = ApiHit.getApiInterface().nomineeUpdate(mParam);
        nomineeApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Only a body with status 200 counts; on success the sent values become the cached
                // ones, so reopening the screen shows them.
                if (response.body() != null && response.body().getStatus() == 200) {
                    progressBar.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("nominee_name", nomineeName);
                    editor.putString("nominee_relation", nomineeRelation);
                    editor.putString("nominee_address", nomineeeAddress);
                    editor.putString("nominee_date_of_birth", nomineeDOB);
                    editor.apply();
                    Intent i = new Intent(NomineeEditActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NomineeEditActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // Retries resend the same mParam. With apihit at 1, failures retry at 1, 2 and 3,
                // giving four attempts in all before the error toast, and the progress bar stays
                // visible throughout.
                if (apihit<4){
                    updateNomineeApi();
                    apihit++;
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NomineeEditActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes nomineearr directly, so it must be 0 to 8; choosing Other reveals the
        // extra relation input and any other choice hides it.
        nomineeRelation = nomineearr[position];
        if (nomineeRelation.equalsIgnoreCase("Other")) {
            txtinputrelation.setVisibility(View.VISIBLE);
        } else {
            txtinputrelation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDatePick(int year, int month, int day) {
        // Formats day, month and year, in that order, with the dob string resource, then shows the
        // result and keeps it as the date to send.
        dob = getResources().getString(R.string.dob, day, month, year);
        basic_text_dob.setText(dob);
    }

    public void showSingleChoiceList(View view) {
        // The dialog is created once and reused, keeping relationList as it was when first shown,
        // while the listener is set again on each show.
        if (singleChoiceIdentifyFragment == null) {
            singleChoiceIdentifyFragment = new SingleChoiceFragment("Select",relationList);
        }
        singleChoiceIdentifyFragment.setOnIdentifyItemClickListener(this);
        // setCancelable(false) stops back presses and outside touches from dismissing the dialog.
        singleChoiceIdentifyFragment.setCancelable(false);
        singleChoiceIdentifyFragment.show(getSupportFragmentManager(), "identify");
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onSingleChoiceItemClick(String type) {
        // The chosen text becomes both the value sent and the label shown.
        nomineeRelation = type;
        basic_text_identity.setText(type);
    }
}
