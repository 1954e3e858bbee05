package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.fenvaro.promotionsdk.R;

/**
 * Shows the privacy policy page. Started for a result by the launch screen: with showAccept, its
 * accept button returns "accept" true, which checks the launch screen's privacy box.
 */
public class PrivacyActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 0x0110;
    public static final String PRIVACY_POLICY_URL = "http://legal.example/protocol/policy.txt";

    public static void start(Activity activity, String url, boolean showAccept) {
        Intent intent = new Intent(activity, PrivacyActivity.class)
                .putExtra("url", url == null ? PRIVACY_POLICY_URL : url)
                .putExtra("show_accept", showAccept);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
        View accept = findViewById(R.id.btn_accept);
        accept.setVisibility(getIntent().getBooleanExtra("show_accept", false) ? View.VISIBLE : View.GONE);
        accept.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("accept", true));
            finish();
        });
    }
}
