/*
 * Activity base class that forwards its lifecycle events to plugins. Each of the five overrides
 * first runs the framework's own handling through super, then asks the shared
 * ActivityPluginManager for the plugins tied to this activity and calls the matching method on
 * each one. The plugin list is fetched again on every callback rather than kept in a field. A
 * pause is reported to the plugins through their onStop method.
 */
package com.xiaomi.router;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.router.activityplugin.ActivityPluginManager;
import com.xiaomi.router.activityplugin.IActivityPlugin;

public class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		for (IActivityPlugin plugin : ActivityPluginManager.getInstance().getPlugins(this)) {
			plugin.onCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (IActivityPlugin plugin : ActivityPluginManager.getInstance().getPlugins(this)) {
			plugin.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (IActivityPlugin plugin : ActivityPluginManager.getInstance().getPlugins(this)) {
			plugin.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (IActivityPlugin plugin : ActivityPluginManager.getInstance().getPlugins(this)) {
			plugin.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (IActivityPlugin plugin : ActivityPluginManager.getInstance().getPlugins(this)) {
			plugin.onDestroy(this);
		}
	}
}
