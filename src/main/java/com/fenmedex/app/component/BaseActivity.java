/*
 * A base activity whose subclasses decide, through isFullScreen, whether onCreate adds
 * FLAG_FULLSCREEN to the window.
 */
package com.fenmedex.app.component;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /** Whether the window hides the status bar. */
    public abstract boolean isFullScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFullScreen is called during onCreate, so its answer must not depend on state that a
        // subclass sets up later.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
