/*
 * Shows the help screen by inflating the activity_help layout when the activity is created, and
 * does nothing else.
 */
package com.myproject.my_whattsapp_downloader.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.myproject.my_whattsapp_downloader.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
