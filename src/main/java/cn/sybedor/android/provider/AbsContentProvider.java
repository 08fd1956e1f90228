package cn.sybedor.android.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

/**
 * A content provider whose authority is read from the manifest once per process, so the same
 * code serves whichever app declares it. Inserts go to {@link #insertUri}.
 */
public abstract class AbsContentProvider extends ContentProvider {

    private static String sAuthority;

    /** The authority loaded by {@link #loadAuthority}. */
    public static String getAuthority() {
        return sAuthority;
    }

    /** Reads the authority of the provider class cls from the app's manifest. */
    public static void loadAuthority(Context context, Class<? extends ContentProvider> cls) {
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, cls), 0);
            String auth = info.authority;
            int sep = auth.indexOf(';');
            sAuthority = sep >= 0 ? auth.substring(0, sep) : auth;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Provider " + cls.getName() + " is not in the manifest", e);
        }
    }

    /** Calls method on the provider of uri; the provider's answer, or null. */
    public static Bundle callProvider(ContentResolver resolver, Uri uri, String method,
            String arg, Bundle extras) {
        return resolver.call(uri, method, arg, extras);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return insertUri(uri, values);
    }

    public abstract Uri insertUri(Uri uri, ContentValues values);

    /** Whether uri is this provider's "call" uri. */
    protected boolean isCallUri(Uri uri) {
        return false;
    }
}
