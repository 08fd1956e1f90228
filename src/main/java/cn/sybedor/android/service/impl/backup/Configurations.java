/*
 * Process-wide singleton holding the backup settings: a default per-user config built from the app
 * Config, the file filter, and the remote-path resolver. getUserBakConfig reads an account's
 * config from the "FileBackServ:<account>" preferences and falls back to older stores. When it has
 * to build a config, it saves it to the new store so the next read finds it there.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.os.Bundle;

import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.utils.Preferences;
import cn.sybedor.android.service.Config;

import java.io.FileFilter;

public class Configurations {

	/**
	 * Passed as the fallback to getBundle, and used whole for accounts with nothing stored.
	 */
	private final Bundle defaultConfig;
	private final FileFilter fileFilter = new Configurations$1();

	private final Configurations$IRemoteSeeder remoteSeeder = new Configurations$2(this);

	private static Configurations instance;

	private Context context;

	/**
	 * Synchronized so concurrent first callers get the same instance; the context from the first
	 * call is kept and later contexts are ignored.
	 */
	public synchronized static Configurations getInstance(Context context) {
		if (instance == null) {
			instance = new Configurations(context);
		}
		return instance;
	}

	private Configurations(Context context) {
		this.context = context;
		Config config = ConfigFactory.getConfig(context);
		defaultConfig = config.createUserBakConfig().toBundle();
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public Configurations$IRemoteSeeder getRemoteSeeder() {
		return remoteSeeder;
	}

	public UserBakConfig getUserBakConfig(String account) {
		UserBakConfig config;
		Preferences newPref = Preferences.open(context, "FileBackServ:"
				+ account);
		Preferences oldPref = Preferences.open(context, account);

		// Lookup order is the new preferences, then preferences named by the bare account, then
		// OldConfigLoader, then defaults. Only the last two branches save, and both save into the
		// new store; a config found in the bare-account preferences is read but not copied.
		if (newPref.contains("config_user_bak")) {
			Bundle bundle = newPref.getBundle("config_user_bak", defaultConfig);
			config = new UserBakConfig(bundle);
			config.setAccount(account);
		} else if (oldPref.contains("config_user_bak")) {
			Bundle bundle = oldPref.getBundle("config_user_bak", defaultConfig);
			config = new UserBakConfig(bundle);
			config.setAccount(account);
		// 检测是否有旧的备份配置
		} else if (OldConfigLoader.hasOldConfig(context, account)) {
			OldConfigLoader loader = new OldConfigLoader(context, account);
			
			config = new UserBakConfig(loader);
			
			saveUserBakConfig(account, config);
		} else {
			config = new UserBakConfig(defaultConfig);
			config.setAccount(account);
			
			saveUserBakConfig(account, config);
		}
		return config;
	}
	
	public void saveUserBakConfig(String account, UserBakConfig config) {
		Preferences pref = Preferences.open(context, "FileBackServ:" + account);
		Preferences.CustomEditor editor = pref.newEditor();
		editor.putBundle("config_user_bak", config.toBundle());
		editor.commit();
	}
}
