package com.baidu.mobileguardian.modules.recommend.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A recommendation card: its view code (1 security scan, 2 clean-up, other codes app
 * recommendations), the recommended app and its title. A click is the user's action on it.
 */
public class AdCardView extends LinearLayout implements View.OnClickListener {
    private final int viewCode;
    private final String appId;
    private ActionListener actionListener;

    public AdCardView(Context context, int viewCode, String appId, String title) {
        super(context);
        this.viewCode = viewCode;
        this.appId = appId;
        TextView text = new TextView(context);
        text.setText(title);
        addView(text);
        setOnClickListener(this);
    }

    public int getAdCardViewCode() {
        return viewCode;
    }

    public String getAdCardAppId() {
        return appId;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onActionDone();
        }
    }
}
