/*
 * Shows the add-device screen as a window that is not full screen, with the content behind it
 * dimmed. When the activity is opened from a deep link, it copies the link's id, namespace,
 * password and type into public fields. onCreate inflates the layout and requires a toolbar before
 * building the binding. It then reads the intent extras and posts a delayed step with this
 * activity one second later.
 */
package com.fenmedex.app.activity.deviceAdd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.fengtai.camera.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.fenmedex.app.component.BaseActivity;
import com.fenmedex.app.component.deepLink.AppDeepLink;

import bindings.LayoutBinding;

@AppDeepLink()
public class AddDeviceActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    public LayoutBinding binding;

    // DeepLink参数
    public String deepLinkId;
    public String deepLinkNamespace;
    public String deepLinkPassword;
    public String deepLinkType;

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_device, null, false);
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
        // Failing here turns a layout without a toolbar into an exception naming the missing id,
        // rather than a null toolbar used later.
        if (toolbar == null) {
            String resourceName = view.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new LayoutBinding((LinearLayout) view, toolbar, 12);
        setContentView(binding.getRoot());

        // 设置 Dialog 模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A dim amount of 0.5 darkens the content behind the window halfway between none and fully
        // dark.
        getWindow().setDimAmount(0.5f);

        Intent intent = getIntent();
        // The fields stay null unless the flag is true, and any extra that is absent leaves its
        // field null.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            deepLinkId = intent.getStringExtra("id");
            deepLinkNamespace = intent.getStringExtra("ns");
            deepLinkPassword = intent.getStringExtra("pwd");
            deepLinkType = intent.getStringExtra("typ");
        }

        // The step runs on the main thread 1000 ms after posting, after onCreate returns and after
        // the deep-link fields are filled.
        binding.getRoot().postDelayed(new DelayedStep(this, 11), 1000L);
    }
}
