package cn.sybedor.android.sdk.internal;

import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.sdk.oauth.OAuthSession.SignType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * How one call of the cloud service is made: its name, HTTP method, address, how it is signed,
 * how many times it is tried, which parameters go in the address and which in the body (required
 * or optional), which values of the reply are read, and the verifier of the reply.
 */
public class ApiConfig {
	public final String method;
	public final HttpMethod httpMethod;
	public final String url;
	public final SignType signType;
	/** How many times the call is tried when the network fails. */
	public final int tryTimes;

	final ArrayList<String> urlParams = new ArrayList<String>();
	final ArrayList<String> requiredParams = new ArrayList<String>();
	final ArrayList<String> bodyParams = new ArrayList<String>();
	/** A single parameter whose value is the whole request body, or null. */
	String inputParam;
	String[] resultKeys;
	ResponseVerifier verifier;

	public ApiConfig(String method, HttpMethod httpMethod, String url, SignType signType, int tryTimes) {
		this.method = method;
		this.httpMethod = httpMethod;
		this.url = url;
		this.signType = signType;
		this.tryTimes = Math.max(1, tryTimes);
	}

	/** Parameters sent in the address; required ones must be given. */
	public ApiConfig addUrlParams(boolean required, String[] names) {
		Collections.addAll(urlParams, names);
		if (required) {
			Collections.addAll(requiredParams, names);
		}
		return this;
	}

	/** Parameters sent in the body (for a GET, in the address); required ones must be given. */
	public ApiConfig addParams(boolean required, String[] names) {
		Collections.addAll(bodyParams, names);
		if (required) {
			Collections.addAll(requiredParams, names);
		}
		return this;
	}

	public ApiConfig setInputParams(boolean required, String[] names) {
		return addParams(required, names);
	}

	/** The parameter whose value is sent as the whole request body. */
	public ApiConfig setInputParam(String name) {
		inputParam = name;
		requiredParams.add(name);
		return this;
	}

	public ApiConfig setResultKeys(String[] keys) {
		resultKeys = keys;
		return this;
	}

	public ApiConfig setOutputParams(String[] keys) {
		return setResultKeys(keys);
	}

	public ApiConfig setVerifier(ResponseVerifier verifier) {
		this.verifier = verifier;
		return this;
	}

	public ResponseVerifier getVerifier() {
		return verifier != null ? verifier : ResponseVerifier.DEFAULT;
	}

	public String[] getResultKeys() {
		return resultKeys;
	}

	/** Whether name is sent in the address rather than the body. */
	boolean isUrlParam(String name) {
		return urlParams.contains(name) || (httpMethod == HttpMethod.GET && !name.equals(inputParam));
	}

	/** The names of the required parameters missing from args. */
	List<String> missingParams(Map<String, ? extends Object> args) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String name : requiredParams) {
			if (args == null || args.get(name) == null) {
				missing.add(name);
			}
		}
		return missing;
	}

	/** The arguments as "name=value" joined with "&"; files by name and byte arrays by length. */
	public String formatParams(Map<String, ? extends Object> args) {
		StringBuilder sb = new StringBuilder();
		if (args == null) {
			return "";
		}
		for (Map.Entry<String, ? extends Object> e : args.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object v = e.getValue();
			String text;
			if (v instanceof File) {
				text = "file:" + ((File) v).getName();
			} else if (v instanceof byte[]) {
				text = "bytes[" + ((byte[]) v).length + "]";
			} else {
				text = String.valueOf(v);
			}
			sb.append(e.getKey()).append('=').append(text);
		}
		return sb.toString();
	}
}
