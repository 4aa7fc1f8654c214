package com.app.add.connect.proud;

public class AddAppActivity extends BaseActivity {
}
