/*
 * Base type for the pages that TabTitleBar pairs with its tabs.
 */
package com.xiaomi.router.common.widget;

import androidx.fragment.app.Fragment;

public abstract class TabBaseFragment extends Fragment {
}
