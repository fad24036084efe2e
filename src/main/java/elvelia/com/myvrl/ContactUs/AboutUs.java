package elvelia.com.myvrl.ContactUs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

/**
 * Shows the page named by the "link" extra (info pages, ad and notification links).
 */
public class AboutUs extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new UtilsClass.myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
