/*
 * Activity that only sets the activity_xiao_mi_account_login layout as its content and has no
 * behaviour beyond that.
 */
package com.xiaomi.router.account.bind;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.router.R;

public class XiaoMiAccountLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_mi_account_login);
    }
}
