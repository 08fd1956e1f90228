/*
 * FragmentActivity counterpart of the plugin-forwarding base class. Every lifecycle override calls
 * super first and then hands the event to each plugin that ActivityPluginManager returns for this
 * activity. The plugins are looked up again in every callback instead of being stored, so this
 * class keeps no state of its own. Pausing reaches the plugins as onStop, and creation passes the
 * saved-state bundle through unchanged.
 */
package com.xiaomi.router;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.router.activityplugin.ActivityPluginManager;
import com.xiaomi.router.activityplugin.IActivityPlugin;

public class BaseFragmentActivity extends FragmentActivity {
	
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
