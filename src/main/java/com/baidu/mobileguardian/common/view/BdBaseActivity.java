package com.baidu.mobileguardian.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the guardian's screens: they draw their own title bar (BdTitleBar), so the window has
 * none.
 */
public class BdBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
