package com.xiaomi.router.common.widget;

import android.support.v4.app.Fragment;

/**
 * Common type for the per-tab fragments held by TabTitleBar.
 */
public abstract class TabBaseFragment extends Fragment {
}
