package com.solmetro.dslrblurhdcam;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in: the screen shown on leaving. Its list of the maker's other apps comes from a promotion
 * service that this build does not have, so it is a plain screen.
 */
public class MoreApps extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("More apps");
        setContentView(textView);
    }
}
