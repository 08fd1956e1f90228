/*
 * Hosts the smart-home main screen as three swipeable tabs, for all devices, scenes and settings,
 * linked to a tab indicator. MainAdapter maps each tab index to a page. It creates the device and
 * scene pages once, caches them, gives each a top bar built from the same layout, and builds a
 * fresh settings page on every request. A page-change listener tells the scene page when the pager
 * stops scrolling while that tab is current. The device tab's top-bar button opens a cancelable
 * search progress dialog owned by the activity.
 */
package com.xiaomi.smarthome.miio.activity;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.smarthome.miio.page.ClientAllPage;
import com.xiaomi.smarthome.miio.page.PagerListener;
import com.xiaomi.smarthome.miio.page.SettingMainPage;
import com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage;
import com.xiaomi.smarthome.miio.ui.FragmentPagerAdapter;
import com.xiaomi.smarthome.miio.ui.IconPagerAdapter;
import com.xiaomi.smarthome.miio.ui.TabPageIndicator;
import com.xiaomi.smarthome.miio.ui.ViewPager;

public class SmartHomeMainActivity extends ClientAllActivity {
    XQProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smarthome_main_activity);
        final MainAdapter mAdapter = new MainAdapter(this,getSupportFragmentManager());
        final ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        // Passes 3, the number of tabs in titleResIds.
        pager.setOffscreenPageLimit(3);

        final TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only tab index 1, the scene tab, is notified, and only when the scroll state
                // becomes 0.
                if(pager.getCurrentItem()==1){
                    // getItem(1) returns the cached scene page, so the notification goes to the
                    // same instance the adapter supplies for that tab; this instanceof check
                    // guards the following if.
                    if(mAdapter.getItem(pager.getCurrentItem()) instanceof PagerListener)
                    if (state == 0) {
                        ((PagerListener)mAdapter.getItem(pager.getCurrentItem())).onPageChanged();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Tab order here fixes the page order: index 0 is devices, 1 is scenes and 2 is settings,
     * matching getItem and iconResIds.
     */
    final static int[] titleResIds = new int[]{
            R.string.tab_main_device_all,
            R.string.tab_main_scene,
            R.string.tab_main_setting,
    };

    final static int[] iconResIds = new int[]{
            R.drawable.tab_icon_all,
            R.drawable.tab_icon_scene,
            R.drawable.tab_icon_setting,
    };

    class MainAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        final SmartHomeMainActivity activity;

        public MainAdapter(SmartHomeMainActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the three titles, for example position 4 maps
            // to index 1.
            return activity.getResources().getString(
                    titleResIds[position % titleResIds.length]
            );
        }

        /**
         * Cached so that repeated getItem calls for tabs 0 and 1 return the same fragment.
         */
        private ClientAllPage allPage;
        private SmartHomeSceneMainPage sceneMainPage;

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                if (allPage == null) {
                    allPage = new ClientAllPage();
                    allPage.setTopBar(new ClientAllPage.TopBarInterface() {
                        @Override
                        public View createTopBar(final ClientAllPage page, ViewGroup parent) {
                            // Inflated without attaching to a parent and returned as the bar
                            // itself, for ClientAllPage to place.
                            final View top = LayoutInflater.from(activity).inflate(R.layout.miio_device_main_top_bar, null, false);
                            ((TextView) top.findViewById(R.id.top_bar_title)).setText(activity.getString(R.string.tab_main_device_all));

                            View wifiConfigBtn = top.findViewById(R.id.device_config_plug_button);
                            wifiConfigBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the search dialog through the activity reference held
                                    // by the adapter.
                                    activity.showWifiProgressDialog();
                                }
                            });
                            return top;
                        }
                    });
                }
                return allPage;
            } else if (index == 1) {
                if (sceneMainPage == null) {
                    sceneMainPage = new SmartHomeSceneMainPage();
                    sceneMainPage.setTopBarInterface(new SmartHomeSceneMainPage.TopBarInterface() {
                        @Override
                        public View createTopBarView(final SmartHomeSceneMainPage page, ViewGroup root) {
                            // Inflating into a non-null root attaches the bar to root and returns
                            // root, so the lookups below search within root.
                            final View view = LayoutInflater.from(activity).inflate(R.layout.miio_device_main_top_bar, root);
                            ((TextView) view.findViewById(R.id.top_bar_title)).setText(activity.getString(R.string.tab_main_scene));

                            View addBtn = view.findViewById(R.id.device_config_plug_button);
                            addBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Uses the page instance handed to the callback to open scene
                                    // creation.
                                    page.openCreateScene();
                                }
                            });
                            return view;
                        }
                    });
                }
                return sceneMainPage;
            } else {
                // Not cached: every call builds a new settings page.
                return new SettingMainPage();
            }
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public int getIconResId(int index) {
            // Unlike getPageTitle, the index is not wrapped, so it must be below
            // iconResIds.length.
            return iconResIds[index];
        }

    }

    final void showWifiProgressDialog() {
        // A new dialog replaces the field on every tap.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setMessageText(getString(R.string.device_search_title));
        // Shown in determinate mode starting at progress 0.
        progressDialog.setIndeterminateMode(false);
        progressDialog.setCancelable(true);
        progressDialog.setProgress(0);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        progressDialog.show();
        // "wifi" is the string value of Context.WIFI_SERVICE.
        WifiManager wifiManager = (WifiManager) getSystemService("wifi");
        wifiManager.getConnectionInfo();
    }
}
