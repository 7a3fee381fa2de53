/*
 * Shows one image, loaded with Glide from a URL passed in the "imageurl" intent extra, and gives a
 * back control that closes the screen.
 */
package androidapp.app.hrsparrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class EducationalViewActivity extends AppCompatActivity {
     private ImageView backpress,imageview;
     private String ImageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_view);
        Intent urlIntent = getIntent();
        // If there is no intent or no extra, ImageUrl stays null.
        if (urlIntent != null){
            ImageUrl = urlIntent.getStringExtra("imageurl");
        }
        backpress = findViewById(R.id.backpress);
        imageview = findViewById(R.id.imageview);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // Glide starts only when a URL arrived; otherwise the image view keeps whatever the layout
        // gives it.
        if (ImageUrl!=null){
            Glide.with(this).load(ImageUrl).into(imageview);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
