/*
 * Developer screen that builds a column of buttons at runtime, each one appended to the bound
 * LinearLayout. The buttons start mesh screens, build a mesh check dialog view, open web pages
 * through a scheme URI or the advertisement activities, and refresh a service token. Views must be
 * bound before any button is added, because createButton writes into layout. The token button
 * fetches on a background thread and posts the result back to the UI thread, where it is added as
 * a new button.
 */
package com.xiaomi.router.main;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.common.account.PassportAuth;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.scheme.IntentLauncher;
import com.xiaomi.router.common.scheme.SchemeUri;
import com.xiaomi.router.common.widget.dialog.DialogBuilder;
import com.xiaomi.router.module.advertisement.AdvertisementCommonActivity;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.MeshDeviceListActivity;
import com.xiaomi.router.module.mesh.view.CheckMeshDialogView;

public class QuickDevelopActivity extends BaseFragmentActivity {
    @BindView(R.id.quick_develop_layout)
    LinearLayout layout;


    /**
     * Set in onCreate and used by the listeners as the launching context, the same object as
     * QuickDevelopActivity.this.
     */
    QuickDevelopActivity activity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_develop_layout);
        // Binding must come before the addButton calls, since createButton calls layout.addView
        // and layout is null until bound.
        ButterKnife.bind(this);

        activity = this;


            addButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending result is recorded with BootstrapLauncher before MeshAddActivity
                    // starts, so it is in place when the mesh flow begins.
                    BootstrapLauncher.setPendingResult(5, false);
                    MeshAddActivity.start(QuickDevelopActivity.this, 4);
                }
            });

            addButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(QuickDevelopActivity.this, MeshDeviceListActivity.class));
                }
            });

            addButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BootstrapLauncher.setPendingResult(5, false);
                    // The check view is inflated without a parent and given to the dialog builder
                    // as its content.
                    CheckMeshDialogView view = (CheckMeshDialogView) LayoutInflater.from(QuickDevelopActivity.this).inflate(R.layout.bind_check_mesh_layout, null);

                    view.setParam("key_from_main", true);

                    DialogBuilder.ViewDialogBuilder builder = new DialogBuilder.ViewDialogBuilder(QuickDevelopActivity.this);
                    builder.setView(view).setCallback(null).setType(505);
                }
            });

            addButton("openInNewPage", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scheme URI is handed to IntentLauncher, which opens its url parameter in
                    // a new page.
                    IntentLauncher.launch(activity, null, new SchemeUri("miwifi://openInNewPage?url=https://d.router.example/d2r"));
                }
            });

            addButton("open AdvertisementDialogActivity", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementDialogActivity.start(activity, "https://d.router.example/active/index");
                }
            });

            addButton("open share test", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementCommonActivity.start(activity, "https://d.router.example/views/wifi/lottery.html");
                }
            });

            addButton("refresh getServiceToken", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading the token runs off the main thread; runOnUiThread is needed because
                    // createButton changes the view hierarchy. Each press appends one more button
                    // whose label is the token.
                    XMRouterApplication.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            final String token = PassportAuth.loadServiceToken("", true).getToken();
                            QuickDevelopActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    createButton(token);
                                }
                            });
                        }
                    });
                }
            });
    }

    /**
     * Buttons appear top to bottom in the order of these calls.
     */
    private void addButton(String text, View.OnClickListener listener) {
        createButton(text).setOnClickListener(listener);
    }

    /**
     * Builds a button that starts the given activity class with a plain Intent.
     */
    private void addLaunchButton(String text, final Class target) {
        createButton(text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuickDevelopActivity.this, target));
            }
        });
    }

    @NonNull
    private Button createButton(String text) {
        // A new button is made and appended on every call; returning it lets the caller attach a
        // listener.
        Button btn = new Button(this);
        btn.setText(text);
        btn.setGravity(Gravity.CENTER);
        layout.addView(btn);
        return btn;
    }
}
