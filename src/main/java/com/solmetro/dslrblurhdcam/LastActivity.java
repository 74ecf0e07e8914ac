/*
 * Decodes the file whose path arrives in the "imageSaveLocation" extra and makes an ImageView
 * holding it the whole content view, with no layout file.
 */
package com.solmetro.dslrblurhdcam;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that was just saved.
 */
public class LastActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageSaveLocation")));
        setContentView(imageView);
    }
}
