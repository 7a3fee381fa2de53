/*
 * Start screen offering two employment types; each tile opens LoginActivity with the "loginType"
 * extra set to its label, which LoginActivity maps to a login type code.
 */
package androidapp.app.hrsparrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class IntroScreenActivity extends AppCompatActivity {
     private RelativeLayout dedicatedlay,adhochlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        dedicatedlay =findViewById(R.id.dedicatedlay);
        adhochlay =findViewById(R.id.adhochlay);

        dedicatedlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IntroScreenActivity.this, LoginActivity.class);
                // The exact text matters: LoginActivity maps only "Dedicated Employment" to
                // DEDICATED, and any other value, including the ad hoc tile's, becomes ADHOC.
                i.putExtra("loginType","Dedicated Employment");
                startActivity(i);
            }
        });

        adhochlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IntroScreenActivity.this, LoginActivity.class);
                i.putExtra("loginType","Ad hoc Employment");
                startActivity(i);
            }
        });


    }



}
