/*
 * Contract for a tab page: a title and the views it builds for a Context.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface TabPage {

    String getTitle();
    List<View> createPageViews(Context context);
}
