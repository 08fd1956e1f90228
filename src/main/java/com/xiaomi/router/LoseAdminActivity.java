/*
 * Shows a full-width alert, anchored to the bottom of the screen, that tells the user about a loss
 * of permission. It has a single confirm button. Touching outside the alert does not close it on
 * API 11 and later, and the back key is consumed. The button brings the main screen to the front
 * with an "EXIT" extra and then closes this alert.
 */
package com.xiaomi.router;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class LoseAdminActivity extends BaseActivity {
    TextView titleView;
    TextView messageView;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has three buttons. Only the tertiary one is used here, so the primary and
        // secondary buttons are hidden below.
        setContentView(R.layout.dlg_watermark);
        // The dialog spans the screen width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        titleView = ((TextView) findViewById(R.id.alert_title));
        messageView = ((TextView) findViewById(R.id.alert_message));
        confirmButton = ((Button) findViewById(R.id.tertiary_button));
        Button primaryButton = (Button) findViewById(R.id.primary_button);
        Button secondaryButton = (Button) findViewById(R.id.secondary_button);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        // setFinishOnTouchOutside exists only from API 11, hence the version guard; on older
        // devices the default touch behaviour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }
        titleView.setText(R.string.common_note);
        messageView.setText(R.string.loss_permission_notification);
        confirmButton.setText(R.string.alert_got_it);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goToMain = new Intent(getApplicationContext(), com.xiaomi.router.main.MainActivity.class);
                // With CLEAR_TOP, any activities above an existing MainActivity are removed so it
                // comes to the front; the extra EXIT=true is passed along to it.
                goToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToMain.putExtra("EXIT", true);
                startActivity(goToMain);
                finish();

            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is swallowed on key up, so the alert cannot be dismissed that way; every other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
