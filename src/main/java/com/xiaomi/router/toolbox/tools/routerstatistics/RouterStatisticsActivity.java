/*
 * Shows the router storage statistics screen: it sets the layout, binds the back button, starts
 * loading storage info and sets the title.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class RouterStatisticsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_router_statistics_activity);
        ButterKnife.bind(this);

        // The controller is created and used only within this call; loading is given this
        // activity.
        new StorageViewController().loadStorageInfo(this);
        UiHelper.setTitleRes(this, R.string.statistics_storage);
    }

    /**
     * The binder for this class finds this id in the layout and calls this method on a debounced
     * click.
     */
    @OnClick(R.id.module_a_3_return_transparent_btn)
    void onBackClick() {
        onBackPressed();
    }
}
