package androidapp.app.hrsparrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: a logged-in user goes to Home, anyone else to the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loginCheck = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean("loginCheck", false);
        startActivity(new Intent(this, loginCheck ? MainActivity.class : NewLoginActivity.class));
        finish();
    }
}
