package com.app.add.connect.proud;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompatActivity that the app's screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
