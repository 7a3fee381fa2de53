/*
 * Shows the basic-details layout, whose submit button opens MainActivity and closes this screen
 * without reading the name field.
 */
package androidapp.app.hrsparrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

public class BasicDeatilActivity extends AppCompatActivity {
    private RelativeLayout submitbutton;
    private TextInputLayout txtinputname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_deatil);
        submitbutton=findViewById(R.id.submitbutton);
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here removes this screen from the back stack, so Back from
                // MainActivity does not return to it.
                Intent i=new Intent(BasicDeatilActivity.this,MainActivity.class);
                startActivity(i);
                finish();

            }
        });
    }
}
