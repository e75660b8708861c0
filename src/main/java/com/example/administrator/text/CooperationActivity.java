/*
 * Shows the partner page title centred in a full-screen text view; the screen has no other content
 * or behaviour.
 */
package com.example.administrator.text;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import app.BaseActivity;

/**
 * 合作伙伴
 */
public class CooperationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("合作伙伴");
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
    }
}
