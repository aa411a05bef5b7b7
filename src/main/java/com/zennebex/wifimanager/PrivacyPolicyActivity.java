package com.zennebex.wifimanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the privacy policy, opened from the policy dialog of MainActivity.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished when the policy opened, so Back starts it again.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
