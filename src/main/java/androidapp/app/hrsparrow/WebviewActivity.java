/*
 * Hosts a WebView with JavaScript turned on, loads the address passed in the intent, and walks
 * back through the page history before leaving the screen.
 */
package androidapp.app.hrsparrow;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one of the portal's pages: the "weburl" extra, titled by the "Notification" extra when
 * one is given.
 */
public class WebviewActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImageView backpress = findViewById(R.id.backpress);
        TextView titletxt = findViewById(R.id.titletxt);
        webView = findViewById(R.id.webView);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without a "Notification" extra, the title keeps the layout's text.
        String title = getIntent().getStringExtra("Notification");
        if (title != null) {
            titletxt.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the WebView, and only closes the activity
        // from the first page. The toolbar arrow calls this too, so it behaves the same way.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
