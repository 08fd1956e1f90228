package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.tunnel.TunnelTestActivity;

/**
 * Toolbox entry that opens the tunnel test screen, with a fixed English title and description and
 * the class's canonical name as its id.
 */
public class TunnelTestTool extends BaseTool2 {
    /**
     * The id follows the class's package and name, so moving or renaming the class changes it.
     */
    public static final String TOOL_ID = TunnelTestTool.class.getCanonicalName();

    @Override
    public String getId() {
        return TOOL_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getIcon(int w, int h) {
        return String.valueOf(R.drawable.toolbox_details_icon_security_200);
    }

    @Override
    public void open(Context context) {
        // Starts the activity directly without calling the parent open.
        context.startActivity(new Intent(context, TunnelTestActivity.class));
    }

    @Override
    public String getTitle() {
        return "Tunnel Test";
    }

    @Override
    public String getDescription() {
        return "Tunnel Test";
    }
}
