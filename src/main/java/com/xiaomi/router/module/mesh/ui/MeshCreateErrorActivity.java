/*
 * Shows an error screen for a failed mesh creation, whose retry button hands control back to the
 * inherited step flow and then closes this screen.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.module.mesh.MeshAddActivity;

@Deprecated
public class MeshCreateErrorActivity extends MeshAddActivity {
    private Button retryButton;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_mesh_create_error);

        retryButton = (Button) findViewById(R.id.retry);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.crate_mesh_create_error));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the inherited flow to step 6 before finish() removes this screen.
                goToStep(6);
                finish();
            }
        });
    }
}
