package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobileguardian.R;

/**
 * The panel that asks whether an app's trash is to be ignored from now on: cancel sends 6,
 * ignore 7, uninstall 8 to the screen, with the app in the message data.
 */
class IgnorePanelHolder implements View.OnClickListener {
    final GarbageMain main;
    final View ignorePanel;
    final View ignorePanelView;
    final View fadeView;
    final TextView titleView;
    String pkgName;
    String appName;
    boolean select;

    IgnorePanelHolder(GarbageMain main, View panel) {
        this.main = main;
        ignorePanel = panel;
        ignorePanelView = panel.findViewById(R.id.gc_ignore_panel_view);
        fadeView = panel.findViewById(R.id.gc_ignore_fade);
        titleView = (TextView) panel.findViewById(R.id.gc_ignore_title);
        panel.findViewById(R.id.gc_ignore_cancel).setOnClickListener(this);
        panel.findViewById(R.id.gc_ignore_ok).setOnClickListener(this);
        panel.findViewById(R.id.gc_ignore_uninstall).setOnClickListener(this);
        fadeView.setOnClickListener(this);
    }

    void bind(String pkgName, String appName, boolean select) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.select = select;
        titleView.setText(main.getString(R.string.cleanacc_ignore_title, appName));
    }

    /** Fades the panel out; IgnoreFadeOutListener hides it at the end. */
    void hide() {
        ignorePanelView.startAnimation(main.mIgnorePanelDown);
        fadeView.startAnimation(main.mIgnoreFadeOut);
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain();
        int id = v.getId();
        msg.what = id == R.id.gc_ignore_ok ? 7 : id == R.id.gc_ignore_uninstall ? 8 : 6;
        Bundle b = new Bundle();
        b.putString("pkgName", pkgName);
        b.putString("appName", appName);
        b.putBoolean("select", select);
        msg.setData(b);
        main.onClick(msg);
    }
}
