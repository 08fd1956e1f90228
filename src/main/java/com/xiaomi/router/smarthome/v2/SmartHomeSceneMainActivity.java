/*
 * Hosts a SmartHomeSceneMainPage fragment in the "second_menu_fragment" container and acts as the
 * page's top-bar provider. It adds a header whose create button opens the page's scene-creation
 * flow, and hides the "more" anchor. Each resume refreshes ClientDeviceManager, whose device lists
 * SmartHomeSceneUtility reads to decide whether scene items are online.
 */
package com.xiaomi.router.smarthome.v2;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.router.BaseFragmentActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage;

public class SmartHomeSceneMainActivity extends BaseFragmentActivity implements SmartHomeSceneMainPage.TopBarInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_main);

        final SmartHomeSceneMainPage page = new SmartHomeSceneMainPage();
        page.onPageChanged();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ftt = fm.beginTransaction();
        ftt.replace(R.id.second_menu_fragment, page, null);
        // commitAllowingStateLoss only schedules the replace, so the page is not attached yet when
        // the calls below set its top-bar interface and header. Those calls store values on the
        // page object itself.
        ftt.commitAllowingStateLoss();

        page.setTopBarInterface(this);

        attachHeader(page);

        findViewById(R.id.more_anchor).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the client device lists on each return to this screen, so scene items are
        // checked against current devices.
        ClientDeviceManager.getInstance().refresh();
    }

    private void attachHeader(final SmartHomeSceneMainPage page) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_scenes_fragment_header, null);
        headerView.findViewById(R.id.create_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.openCreateScene();
            }
        });
        page.setHeaderView(headerView);
    }

    @Override
    public View createTopBarView(SmartHomeSceneMainPage fragment, ViewGroup parent) {
        // With a parent given, inflate attaches the layout to parent and returns parent itself, so
        // the lookups below search the whole parent view.
        View view = LayoutInflater.from(this).inflate(R.layout.scene_page_top_bar, parent);
        ImageView scanBtn = (ImageView) view.findViewById(R.id.action_button_2);
        scanBtn.setImageResource(R.drawable.icon_smarthome_add);
        // The first action button closes this activity. The second only gets the add icon here.
        view.findViewById(R.id.action_button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }
}
