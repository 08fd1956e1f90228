/*
 * Loads a list of sub-device keys from a raw JSON resource: the file is read line by line, parsed
 * as a JSON array, and each element is turned into a key with SHSubDeviceKey.fromJson.
 */
package com.xiaomi.router.smarthome;

import android.content.res.Resources;

import com.xiaomi.router.api.RouterApi.SHSubDeviceKey;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartHomeManager {
    
    public static ArrayList<SHSubDeviceKey> loadKeysFromRaw(int resourceId){
    	String jsonContent;
    	ArrayList<SHSubDeviceKey> keys;
		try {
	    	Resources res = GlobalData.getApp().getResources(); 
	    	InputStream is = res.openRawResource(resourceId);  
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
	    	StringWriter writer = new StringWriter();  
	    	try {
	    		// readLine drops line endings, so lines are joined with no separator before
	    		// parsing.
	    		String line = reader.readLine(); 
	    		while (line != null) {  
	    		    writer.write(line);
	     		    line = reader.readLine();
	    		}
	    	} finally {
	    		reader.close();
	    	}
	    	jsonContent = writer.toString();
	    	
			JSONArray root = new JSONArray(jsonContent);
			keys = new ArrayList<SHSubDeviceKey>();
 	        for(int i = 0; i < root.length(); i++) {
	            JSONObject keyJson = root.getJSONObject(i);
	            SHSubDeviceKey key = SHSubDeviceKey.fromJson(keyJson);
                key.keyId = key.keyId;
	            keys.add(key);
	        }
		} catch (Exception e) {
			// Any read or parse error is logged and null is returned, so callers must tell null
			// apart from an empty list, which an empty array yields.
			MyLog.e(e.getLocalizedMessage());
			return null;
		}

		return keys;
    }

}
