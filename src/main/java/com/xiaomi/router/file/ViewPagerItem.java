/*
 * A pager page that supplies its title and its views for a context.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface ViewPagerItem {
    String getTitle();

    List<View> createViews(Context context);
}
