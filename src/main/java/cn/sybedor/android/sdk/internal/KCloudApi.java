/*
 * Exposes the contacts-cloud endpoints as static calls over an OAuthApi. A static block registers
 * one ApiConfig per id in a SparseArray. Each method looks up its config, builds a JSON object,
 * puts its string form under "post_body", and passes it to api.request together with the model
 * class that the reply is parsed into. Every config shares one ApiVerifier. uploadPortrait chains
 * two calls: it fetches a stub from the contacts host, then posts the image bytes with that stub
 * to the portrait server, retrying when the network fails or no URL comes back.
 */
package cn.sybedor.android.sdk.internal;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.NetworkException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.kcloud.AddContacts;
import cn.sybedor.android.sdk.model.kcloud.ContactPortraitStub;
import cn.sybedor.android.sdk.model.kcloud.ServerContacts;
import cn.sybedor.android.sdk.model.kcloud.SimpleContacts;
import cn.sybedor.android.sdk.model.kcloud.SimpleContacts.SimpleContact;
import cn.sybedor.android.sdk.oauth.OAuthSession.SignType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KCloudApi extends KCloudConstants {
	/**
	 * A single instance is attached to every config registered below.
	 */
	private static ApiVerifier apiVerifier = new ApiVerifier();

	/**
	 * The {@link ApiConfig} list, keyed by api id.
	 */
	private static final SparseArray<ApiConfig> apiConfigs = new SparseArray<ApiConfig>();
	
	//Below is the ApiId
	static final int UPLOAD_CONTACTS = 1;
	static final int GET_SIMPLE_CONTACTS = 2;
	static final int GET_CONTACTS_BY_ID_AND_VERS = 3;
	static final int SYNC_CONTACTS = 4;
	static final int GET_RECYCLE_BIN_RECORDS = 5;
	static final int GET_RECORDS = 6;
	static final int GET_CONTACT_HISTORYS = 7;
	static final int CLEAR_DATA_BY_USER_ID = 8;
	static final int GET_CONTACT_PORTRAIT_STUB = 9;
	static final int SIMPLE_CREATE_PORTRAIT = 10;

	static {
		// SparseArray.get returns null for an id that was never appended here, so a new API needs
		// both an id constant above and an entry in this block.
		int apiId = UPLOAD_CONTACTS;
		// Configs declared with "post_body" are called with a params map that holds the JSON
		// string under exactly that key.
		apiConfigs.append(apiId, new ApiConfig(
				"uploadContacts", HttpMethod.POST,
				uploadContactsUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));

		apiId = GET_SIMPLE_CONTACTS;
		apiConfigs.append(apiId, new ApiConfig(
				"getSimpleContacts", HttpMethod.POST,
				getSimpleContactsUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));
		
		apiId = GET_CONTACTS_BY_ID_AND_VERS;
		apiConfigs.append(apiId, new ApiConfig(
				"getContactsByIdAndVers", HttpMethod.POST,
				getContactsByIdAndVersUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));
		
		apiId = SYNC_CONTACTS;
		apiConfigs.append(apiId, new ApiConfig(
				"syncContacts", HttpMethod.POST,
				syncContactsUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));
		
		apiId = GET_RECYCLE_BIN_RECORDS;
		// No input parameter is declared for this config, and the same holds for GET_RECORDS and
		// CLEAR_DATA_BY_USER_ID.
		apiConfigs.append(apiId, new ApiConfig(
				"getRecycleBinRecords", HttpMethod.POST,
				getRecycleBinRecordsUrl, SignType.USER, 2)
			.setVerifier(apiVerifier));
		
		apiId = GET_RECORDS;
		apiConfigs.append(apiId, new ApiConfig(
				"getRecords", HttpMethod.POST,
				getRecordsUrl, SignType.USER, 2)
			.setVerifier(apiVerifier));
		
		apiId = GET_CONTACT_HISTORYS;
		apiConfigs.append(apiId, new ApiConfig(
				"getContactHistorys", HttpMethod.POST,
				getContactHistorysUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));
		
		apiId = CLEAR_DATA_BY_USER_ID;
		apiConfigs.append(apiId, new ApiConfig(
				"clearDataByUserId", HttpMethod.POST,
				clearDataByUserIdUrl, SignType.USER, 2)
			.setVerifier(apiVerifier));
		
		apiId = GET_CONTACT_PORTRAIT_STUB;
		apiConfigs.append(apiId, new ApiConfig(
				"getContactPortraitStub", HttpMethod.POST,
				getContactPortraitStubUrl, SignType.USER, 2)
			.setInputParam("post_body").setVerifier(apiVerifier));
		
		apiId = SIMPLE_CREATE_PORTRAIT;
		// This is the one config that is signed with SignType.NONE and aimed at userApiHost
		// instead of kcloudHost. Its four input names match the keys that simpleCreatePortrait
		// puts, and its single output "url" is the one read back.
		apiConfigs.append(apiId, new ApiConfig(
				"simpleCreatePortrait", HttpMethod.POST, 
				simpleCreatePortraitUserUrl, SignType.NONE, 3)
			.setInputParams(true, new String[] { "stub", "sign", "callback", "data" })
			.setOutputParams(new String[] { "url" })
			.setVerifier(apiVerifier));
	}
	
	public static AddContacts uploadContacts(
			OAuthApi api, ServerContacts contacts, String localOpVer) throws KscException {
		ApiConfig config = apiConfigs.get(UPLOAD_CONTACTS);
		//organize the input data
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("localOpVer", localOpVer);
			jsonObject.put("accept_data", "");
			jsonObject.put("contacts", contacts.createJsonObject());
		} catch (JSONException e) {
			// A JSONException, including one from contacts.createJsonObject, is wrapped so that
			// callers only handle KscException.
			throw KscException.newInstance(e, "Meet exception when generate json param in uploadContacts()");
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("post_body", jsonObject.toString());
		
		return api.request(config, null, params, null, AddContacts.class);
	}
	
	/**
	 * Unlike uploadContacts, this method lets a JSONException from building the body reach the
	 * caller unwrapped.
	 */
	public static ServerContacts syncContacts(OAuthApi api, String localOpVer) throws JSONException {
		ApiConfig config = apiConfigs.get(SYNC_CONTACTS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("localOpVer", localOpVer);
		params.put("post_body", jsonObject.toString());
		
		return api.request(config, null, params, null, ServerContacts.class);
	}
	
	public static SimpleContacts getSimpleContacts(OAuthApi api, String opVer) throws JSONException {
		ApiConfig config = apiConfigs.get(GET_SIMPLE_CONTACTS);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("opVer", opVer);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("post_body", jsonObject.toString());
		return api.request(config, null, params, null, SimpleContacts.class);
	}
	
	/**
	 * Contacts are serialized in list order. An empty list sends an empty "simpleContacts" array,
	 * and a null list throws NullPointerException in the loop.
	 */
	public static ServerContacts getContactsByIdAndVers(OAuthApi api, ArrayList<SimpleContact> simpleContacts) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		JSONArray simpleContactsArray = new JSONArray();
		for(SimpleContact simpleContact : simpleContacts) {
			simpleContactsArray.put(simpleContact.createJsonObject());
		}
		
		jsonObject.put("simpleContacts", simpleContactsArray);
		
		ApiConfig config = apiConfigs.get(GET_CONTACTS_BY_ID_AND_VERS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("post_body", jsonObject.toString());
		
		return api.request(config, null, params, null, ServerContacts.class);
	}
	

	/**
	 * With null params and a null result class, the call only needs to pass the verifier; no reply
	 * is returned.
	 */
	public static void clearDataByUserId(OAuthApi api) {
		ApiConfig config = apiConfigs.get(CLEAR_DATA_BY_USER_ID);
		api.request(config, null, null, null, null);
	}
	
	/**
	 * tryTimes counts attempts, and the do-while always runs at least one even when tryTimes
	 * starts at 0. The stub is fetched once and reused, so retries only repeat
	 * simpleCreatePortrait. Example with tryTimes 2: the first create returns an empty URL,
	 * leaving 1; the second throws NetworkException, leaving 0, so the exception is rethrown. If
	 * both attempts return empty, the empty value is returned rather than thrown.
	 */
	public static String uploadPortrait(OAuthApi api, String contactServerId, byte[] portrait, String sha1, int tryTimes)
			throws KscException {
		ContactPortraitStub stub = null;
		String url = null;
		do {
			try {
				if(stub == null) {
					stub = getContactPortraitStub(api, contactServerId, sha1);
				}
				url = simpleCreatePortrait(api, stub, portrait);
				if (TextUtils.isEmpty(url)) {
					tryTimes--;
				}
			} catch (KscException e) {
				// When meet a network exception, try stub or create portrait again
				if (e instanceof NetworkException) {
					tryTimes--;
					if (tryTimes > 0) {
						// In a do-while, continue jumps to the condition. url is still empty at
						// that point, so the loop repeats while attempts remain.
						continue;
					}
				}
				// Any KscException that is not a network error is rethrown at once, as is a
				// network error on the last attempt.
				throw e;
			}
		} while (TextUtils.isEmpty(url) && tryTimes > 0);
		return url;
	}
	
	private static ContactPortraitStub getContactPortraitStub(OAuthApi api, String contactServerId, String sha1) throws KscException {
		ApiConfig config = apiConfigs.get(GET_CONTACT_PORTRAIT_STUB);
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverId", contactServerId);
			jsonObject.put("sha1", sha1);
		} catch (JSONException e) {
			throw KscException.newInstance(e, "Meet exception when generate json param in getContactPortraitStub()");
		}

		params.put("post_body", jsonObject.toString());
		// The server id and sha1 travel as JSON in "post_body", and the returned stub is what
		// simpleCreatePortrait signs its upload with.
		return api.request(config, null, params, null, ContactPortraitStub.class);
	}
	
	private static String simpleCreatePortrait(OAuthApi api, ContactPortraitStub stubInfo,
			byte[] portraitBody) {
		ApiConfig config = apiConfigs.get(SIMPLE_CREATE_PORTRAIT);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Keys must match the input names declared for SIMPLE_CREATE_PORTRAIT, and the image goes
		// in as the raw byte array under "data".
		params.put("stub", stubInfo.stub);
		params.put("sign", stubInfo.sign);
		params.put("callback", stubInfo.callback);
		params.put("data", portraitBody);
		CommonData result = api.request(config, null, params, null,
				CommonData.class);
		// Reads the "url" output declared in the config; an empty value makes uploadPortrait count
		// a failed attempt.
		return result.getString("url");
	}
}
