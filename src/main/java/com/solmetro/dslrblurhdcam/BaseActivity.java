package com.solmetro.dslrblurhdcam;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the app's screens: shows and hides the progress dialog that runs before an ad.
 */
public class BaseActivity extends AppCompatActivity {
    ProgressDialog progressDialog;

    public void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, "Loading...", true, false);
    }

    // Safe to call when nothing is showing.
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
