/*
 * Base for the SDK's own screens: onCreate registers the activity in KyzhSdk.activitys and
 * installs a vertical LinearLayout that add and addButton append to.
 */
package com.tellerel.sdk2.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * SDK 自己的页面: 不显示悬浮球; 内容是一列竖排的控件
 */
public class KyzhBaseActivity extends Activity {
    protected LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KyzhSdk.activitys.add(this);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    /**
     * Needs onCreate to have run so layout exists; it returns the same view, typed as passed, so
     * callers can keep configuring it.
     */
    protected <T extends TextView> T add(T view, String text) {
        view.setText(text);
        layout.addView(view);
        return view;
    }

    protected void addButton(String text, View.OnClickListener listener) {
        add(new Button(this), text).setOnClickListener(listener);
    }
}
