/*
 * Holds remote experiment switches as one JSON object in a lazily created shared instance.
 * fetchExperiments requests them asynchronously and its handler swaps them in. Until that
 * succeeds, getExperiment returns the caller's default because the object starts empty.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.network.NetworkUtils;

import org.json.JSONObject;

public class SearchExperimentInfo {
	
	public static SearchExperimentInfo instance = null;
	
	JSONObject experimentJson = new JSONObject();
	
	private SearchExperimentInfo(){
	}
	
	public static SearchExperimentInfo getInstance(){
		if(null == instance){
			instance = new SearchExperimentInfo();
		}
		return instance;
	}
	
	public void fetchExperiments() {
		// The base URL comes from a system property, falling back to a built-in default host.
		NetworkUtils.request(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://api.search-config.example") + "/data/search_experiment_json", "GET",
                null, new SearchExperimentInfo$1(this), new SearchExperimentInfo$2(this));
		
	}
	
	public String getExperiment(String key, String defaultvalue){
		return experimentJson.optString(key, defaultvalue);
	}

}
