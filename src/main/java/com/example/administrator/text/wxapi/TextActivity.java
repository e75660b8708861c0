/*
 * Displays only the "text" extra in a bare text view; this screen reads no other extra.
 */
package com.example.administrator.text.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 文字直播：extras image / url / text
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("text"));
        setContentView(textView);
    }
}
