/*
 * Plain holder for the views of one risk list row. It is filled once when the row is inflated and
 * stored as the row's tag, so recycled rows skip repeated lookups.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RiskItemHolder {

    public LinearLayout frontLayer;
    public TextView nameView;
    public TextView typeOneView;
    public TextView typeTwoView;
    public TextView typeThreeView;
    public ImageView iconView;
    public Button trustButton;
    public Button uninstallButton;
    public View bodyView;
    public View itemView;

}
