/*
 * Opens a help page chosen by a reason code in an app that handles ACTION_VIEW. Reasons 1 and 3
 * open the same forum thread, 2 opens another, and any other value keeps the default help page.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SybedorIssueCenter {

    public static void openIssuePage(Context context, int reason) {
        String url = "http://help.sybedor.cn/index.php";
        switch (reason) {
            case 1:
                url = "http://forum.example/thread-10740863-1-1.html";
                break;
            case 2:
                url = "http://forum.example/thread-10740870-1-1.html";
                break;
            case 3:
                url = "http://forum.example/thread-10740863-1-1.html";
                break;
        }

        Uri uri = Uri.parse(url);
        // If no app can view the link, startActivity throws ActivityNotFoundException, and nothing
        // here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
