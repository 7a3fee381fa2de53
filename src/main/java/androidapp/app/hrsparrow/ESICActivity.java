/*
 * Lets the user say whether they have an ESIC number and a UAN number, fills both in from the
 * "sharedPrefs" store, and uploads them. init reads the stored userId, esicNumber and uanNumber,
 * connects the six clickable views to onClick, and setData turns each stored value into a checked
 * yes or no box, where "NA" means no. Submit runs checkValidation, then initParam builds the
 * request map and updateESICandUAN posts it with Retrofit. If the response status is 200, the same
 * values are written back to preferences and MainActivity opens. The two availability flags decide
 * which input is shown, which checks run and what gets sent.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ESICActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backpress;
    private CheckBox esicyescheckbox,esicnocheckbox,UANyeschaeckbox,UANnochaeckbox;
    private TextInputLayout esicinputtext,UANtextInput;
    private RelativeLayout submitbutton;
    /**
     * Both flags start true, so when nothing is stored the yes path is assumed. Input is then
     * required and validated even though neither checkbox appears checked.
     */
    private Boolean ESICAvailAble=true,UANAvailAble=true;
    /**
     * Request body, built again on every submit in initParam.
     */
    private HashMap<String,String> mParam;
    private String userId,ESICNUmber,UANNumber;
    private ProgressDialog mProgressDialog;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_s_i_c);
        init();
    }

    private void init() {
        // These keys are written again after a successful upload, so reopening the screen shows
        // the values last saved.
        sharedPreferences = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        userId = sharedPreferences.getString("userId",null);
        ESICNUmber = sharedPreferences.getString("esicNumber",null);
        UANNumber = sharedPreferences.getString("uanNumber",null);
        backpress = findViewById(R.id.backpress);
        esicyescheckbox = findViewById(R.id.esicyescheckbox);
        esicnocheckbox = findViewById(R.id.esicnocheckbox);
        UANyeschaeckbox = findViewById(R.id.UANyeschaeckbox);
        UANnochaeckbox = findViewById(R.id.UANnochaeckbox);
        esicinputtext = findViewById(R.id.esicinputtext);
        UANtextInput = findViewById(R.id.UANtextInput);
        submitbutton = findViewById(R.id.submitbutton);
        backpress.setOnClickListener(this);
        esicyescheckbox.setOnClickListener(this);
        esicnocheckbox.setOnClickListener(this);
        UANyeschaeckbox.setOnClickListener(this);
        UANnochaeckbox.setOnClickListener(this);
        submitbutton.setOnClickListener(this);
        setData();
    }

    private void setData() {
        // A null value means the key is missing, so the checkboxes and flag keep their defaults.
        // "NA" is the value stored for "no".
        if(ESICNUmber!=null){
            if ("NA".equals(ESICNUmber)){
                esicyescheckbox.setChecked(false);
                esicnocheckbox.setChecked(true);
                esicinputtext.setVisibility(View.GONE);
                ESICAvailAble=false;
            }
            else{
                esicyescheckbox.setChecked(true);
                esicnocheckbox.setChecked(false);
                esicinputtext.setVisibility(View.VISIBLE);
                esicinputtext.getEditText().setText(ESICNUmber);
                ESICAvailAble=true;
            }
        }
        if(UANNumber!=null){
            if ("NA".equals(UANNumber)){
                UANyeschaeckbox.setChecked(false);
                UANnochaeckbox.setChecked(true);
                UANtextInput.setVisibility(View.GONE);
                UANAvailAble=false;
            }
            else{
                UANyeschaeckbox.setChecked(true);
                UANnochaeckbox.setChecked(false);
                UANtextInput.setVisibility(View.VISIBLE);
                UANtextInput.getEditText().setText(UANNumber);
                UANAvailAble=true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.backpress){
            onBackPressed();
            finish();
        }
        else if(view.getId()==R.id.esicyescheckbox){
            // Each yes/no pair works like a radio pair. A click checks the clicked box again and
            // clears its partner, so clicking a box that is already checked cannot uncheck it.
            esicinputtext.setVisibility(View.VISIBLE);
            ESICAvailAble=true;
            esicyescheckbox.setChecked(true);
            esicnocheckbox.setChecked(false);
        }
        else if(view.getId()==R.id.esicnocheckbox){
            esicinputtext.setVisibility(View.GONE);
            ESICAvailAble=false;
            esicyescheckbox.setChecked(false);
            esicnocheckbox.setChecked(true);
        }
        else if(view.getId()==R.id.UANyeschaeckbox){
            UANtextInput.setVisibility(View.VISIBLE);
            UANAvailAble=true;
            UANyeschaeckbox.setChecked(true);
            UANnochaeckbox.setChecked(false);
        }
        else if(view.getId()==R.id.UANnochaeckbox){
            UANtextInput.setVisibility(View.GONE);
            UANAvailAble=false;
            UANyeschaeckbox.setChecked(false);
            UANnochaeckbox.setChecked(true);
        }
        else if(view.getId()==R.id.submitbutton){
            checkValidation();
        }
    }

    private void checkValidation() {
        // Checks run in order, and the first one that fails shows a toast and stops. Only minimum
        // length is checked, not digits. For example, a 9-character ESIC fails and a 10-character
        // one passes, while UAN needs at least 12 characters. A field whose flag is false skips
        // both of its checks.
        if(ESICAvailAble&&esicinputtext.getEditText().getText().toString().isEmpty()){
            Toast.makeText(ESICActivity.this, "Enter ESIC Number", Toast.LENGTH_SHORT).show();
        }
        else if(ESICAvailAble&&esicinputtext.getEditText().getText().toString().length() <10){
            Toast.makeText(ESICActivity.this, "Enter Valid ESIC Number", Toast.LENGTH_SHORT).show();
        }
        else if(UANAvailAble&&UANtextInput.getEditText().getText().toString().isEmpty()){
            Toast.makeText(ESICActivity.this, "Enter UAN Number", Toast.LENGTH_SHORT).show();
        }
        else if(UANAvailAble&&UANtextInput.getEditText().getText().toString().length() <12){
            Toast.makeText(ESICActivity.this, "Enter Valid UAN Number", Toast.LENGTH_SHORT).show();
        }
        else{
            // Both fields are read even when hidden. initParam sends "NA" instead of the text for
            // any field whose flag is false.
            ESICNUmber = esicinputtext.getEditText().getText().toString();
            UANNumber = UANtextInput.getEditText().getText().toString();
            initParam();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initParam() {
        mParam = new HashMap<>();
        // This is the stored userId, or null if that key was never written.
        mParam.put("candidate_id",userId);
        if(ESICAvailAble){
            mParam.put("esic_no",ESICNUmber);
        }
        else{
            mParam.put("esic_no","NA");
        }
        if(UANAvailAble){
            mParam.put("uan_no",UANNumber);
        }
        else{
            mParam.put("uan_no","NA");
        }
        // The request map is fully built before the call, because the upload reads mParam
        // directly.
        updateESICandUAN();
    }

    private void updateESICandUAN(){
        mProgressDialog = new ProgressDialog(ESICActivity.this);
        mProgressDialog.setTitle("Uploading ESIC and UAN ...");
        mProgressDialog.setMessage("Please wait while we upload your ESIC and UAN Details");
        // Touching outside the dialog does not dismiss it. The back key still can, because
        // cancelable is not turned off here.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        Call<BasicResponseModel> esicApi = ApiHit.getApiInterface().ESICUpdate(mParam);
        esicApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, final Response<BasicResponseModel> response) {
                // Success needs both a parsed body and a status field of 200. An HTTP error
                // response has a null body, so it falls through to the generic toast.
                if(response.body()!=null&&response.body().getStatus()==200){
                    mProgressDialog.dismiss();
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // esicCheck is set to true only here, after the server has accepted the
                    // values.
                    editor.putBoolean("esicCheck",true);
                    // The same flag rule as initParam is used, so the stored values match what was
                    // sent, with "NA" for a no answer.
                    if(ESICAvailAble){
                        editor.putString("esicNumber",ESICNUmber);
                    }
                    else{
                        editor.putString("esicNumber","NA");
                    }
                    if(UANAvailAble){
                        editor.putString("uanNumber",UANNumber);
                    }
                    else{
                        editor.putString("uanNumber","NA");
                    }
                    // apply writes asynchronously, but the in-memory preference values change at
                    // once. MainActivity therefore sees them as soon as it starts.
                    editor.apply();
                    Intent i = new Intent(ESICActivity.this, MainActivity.class);
                    startActivity(i);
                    // The activity is finished so that pressing back from MainActivity does not
                    // return to this form.
                    finish();
                }
                else{
                    mProgressDialog.dismiss();
                    Toast.makeText(ESICActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // Called on network or conversion failures. Nothing is stored and the entered text
                // stays in place, so the user can press submit again.
                mProgressDialog.dismiss();
                Toast.makeText(ESICActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
