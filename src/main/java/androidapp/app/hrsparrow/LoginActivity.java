/*
 * Login form for the employment type chosen on the intro screen. init reads the "loginType" extra,
 * shows it in a label and maps it to a DEDICATED or ADHOC code. The login button checks the aadhar
 * field, then the mobile field. When both pass, it shows a progress dialog and fills mParam with
 * the keys adhar_num, mobile_number and type.
 */
package androidapp.app.hrsparrow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra key matching the literal "loginType" that IntroScreenActivity's tiles put.
     */
    public static final String LOGINTYPE ="loginType";
    private String Aadharnumber, mobilenum,employtype,loginType;
    /**
     * Rebuilt on each valid press from the captured field values and the mapped loginType.
     */
    private HashMap<String, String> mParam;
    private TextInputLayout txtInputLaymobile;
    private RelativeLayout loginbutton;
    private ProgressDialog mProgressDialog;
    private TextInputLayout txtinputaadharnumber;
    private TextView employtypetxt;
    private ImageView backarrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        employtypetxt=findViewById(R.id.employtypetxt);
        backarrow=findViewById(R.id.backarrowimg);
        loginbutton=findViewById(R.id.loginbutton);
        txtinputaadharnumber=findViewById(R.id.txtinputaadharnumber);
        txtInputLaymobile=findViewById(R.id.txtInputLaymobile);
        backarrow.setOnClickListener(this);
        loginbutton.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, employtype and loginType both stay null and the label gets null text.
        if (bundle != null) {
            employtype= bundle.getString(LOGINTYPE);
            // Only the exact text "Dedicated Employment" maps to DEDICATED; every other value maps
            // to ADHOC.
            if (employtype.equals("Dedicated Employment")){
                loginType = "DEDICATED";
            }else {
                loginType = "ADHOC";
            }

        }
        employtypetxt.setText(employtype);

    }
    private void checkValidation() {
        // An error is set on the first failing field only, aadhar before mobile; aadhar is checked
        // only for emptiness.
        if (txtinputaadharnumber.getEditText().getText().toString().isEmpty()) {
            txtinputaadharnumber.getEditText().setError("Enter your aadhar number");
        } else if (txtInputLaymobile.getEditText().getText().toString().isEmpty()
                || txtInputLaymobile.getEditText().getText().length() < 10) {
            txtInputLaymobile.getEditText().setError("Enter your valid mobile number");

        } else {
            Aadharnumber = txtinputaadharnumber.getEditText().getText().toString();
            mobilenum = txtInputLaymobile.getEditText().getText().toString();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("Login Progress...");
            mProgressDialog.setMessage("Please wait while we check your login details.");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // A tap outside the dialog won't close it.
            mProgressDialog.show();
            initParam();
        }

    }
    private void initParam() {
        mParam = new HashMap<>();
        mParam.put("adhar_num",Aadharnumber);
        mParam.put("mobile_number",mobilenum);
        mParam.put("type",loginType);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.backarrowimg){
            onBackPressed();
            finish();
        }
        else if (view.getId()==R.id.loginbutton){
            checkValidation();
        }
    }
}
