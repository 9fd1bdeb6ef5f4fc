/*
 * Shows the app's name from BaseAppUtils and its version from the AppContext singleton under a
 * fixed title; the back row is the only action and closes the screen.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.BaseAppUtils;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, or they find no views to
        // fill.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        ((TextView) findViewById(R.id.tv_app_name)).setText(BaseAppUtils.getApplicationName(this));
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppContext.getInstance().getVersionName());
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
