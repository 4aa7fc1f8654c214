/*
 * Only forwards: it starts MainActivity and finishes in onCreate, so it is never shown or kept on
 * the back stack.
 */
package com.app.add.connect.proud;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reached from the splash when no native ad is pooled and from the ongoing notification; it opens
 * MainActivity and finishes.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
