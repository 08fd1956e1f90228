package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an account's backup settings in the older format: preferences "bak_config:<account>"
 * with "enabled", "only_wifi" and "folders" (a JSON array of {name, path, only_wifi, enabled}).
 */
public class OldConfigLoader {
    private static final String PREFIX = "bak_config:";

    /** One backed-up folder of the old settings. */
    public static class BackupInfo {
        public String folderName;
        public String localPath;
        public boolean onlyWifi;
        public boolean enabled;
    }

    private final String account;
    private final SharedPreferences prefs;

    public OldConfigLoader(Context context, String account) {
        this.account = account;
        this.prefs = context.getSharedPreferences(PREFIX + account, Context.MODE_PRIVATE);
    }

    /** Whether old settings exist for the account. */
    public static boolean hasOldConfig(Context context, String account) {
        return context.getSharedPreferences(PREFIX + account, Context.MODE_PRIVATE)
                .contains("enabled");
    }

    public String getAccount() {
        return account;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean isOnlyWifi() {
        return prefs.getBoolean("only_wifi", true);
    }

    /** The folders of the old settings; null when none can be read. */
    public List<BackupInfo> getBackupInfos() {
        String json = prefs.getString("folders", null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<BackupInfo> infos = new ArrayList<BackupInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BackupInfo bi = new BackupInfo();
                bi.folderName = o.optString("name", null);
                bi.localPath = o.optString("path", null);
                bi.onlyWifi = o.optBoolean("only_wifi", true);
                bi.enabled = o.optBoolean("enabled", true);
                infos.add(bi);
            }
            return infos;
        } catch (JSONException e) {
            return null;
        }
    }
}
