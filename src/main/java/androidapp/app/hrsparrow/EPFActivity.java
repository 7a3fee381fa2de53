/*
 * Shows the user's pfNumber, ESIC and UAN numbers, plus links for medicalCard and ticCard, all
 * read from the "sharedPrefs" file when the screen opens. An ESIC or UAN value of "NA", in any
 * letter case, counts as absent and leaves the layout's default text. The two card rows switch to
 * "Download Now" only when a value is stored. Tapping such a row hands the stored string, parsed
 * as a Uri, to any app that can view it.
 */
package androidapp.app.hrsparrow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EPFActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backmove;
    private TextView pfNUmbertxt,esicnumbertxt,uannumbertxt,medicalcard,ticcard;
    private String ESICNUmber,UANNumber,pfNumber,medicalCard,ticCrad;
    private SharedPreferences sharedPreferences;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_p_f);
        backmove = findViewById(R.id.backmove);

        pfNUmbertxt = findViewById(R.id.pfNUmbertxt);
        esicnumbertxt = findViewById(R.id.esicnumbertxt);
        uannumbertxt = findViewById(R.id.uannumbertxt);
        medicalcard = findViewById(R.id.medicalcard);
        ticcard = findViewById(R.id.ticcard);

        backmove.setOnClickListener(this);
        medicalcard.setOnClickListener(this);
        ticcard.setOnClickListener(this);

        sharedPreferences =  getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        ESICNUmber = sharedPreferences.getString("currentesicNumber",null);
        UANNumber = sharedPreferences.getString("currentuanNumber",null);
        pfNumber = sharedPreferences.getString("pfNumber",null);
        medicalCard = sharedPreferences.getString("medicalCard",null);
        ticCrad = sharedPreferences.getString("ticCard",null);

        // Unlike ESIC and UAN, the PF number is shown even when it is "NA".
        if(pfNumber != null) {
            pfNUmbertxt.setText(pfNumber);
        }
        if(ESICNUmber != null && !ESICNUmber.equalsIgnoreCase("NA")) {
            esicnumbertxt.setText(ESICNUmber);
        }
        if(UANNumber != null && !UANNumber.equalsIgnoreCase("NA")){
            uannumbertxt.setText(UANNumber);
        }
        // Only the label changes here; the stored string itself is opened when the row is tapped.
        if(medicalCard != null){
            medicalcard.setText("Download Now");
        }
        if(ticCrad != null){
            ticcard.setText("Download Now");
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Card taps do nothing when no value is stored, which matches the default label left in place
     * by onCreate.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.backmove){
            onBackPressed();
        }else if(view.getId() == R.id.medicalcard){
            if (medicalCard != null) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(medicalCard)));
            }
        }else if(view.getId() == R.id.ticcard){
            if (ticCrad != null) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ticCrad)));
            }
        }
    }
}
