package cn.sybedor.android.sdk.internal;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.utils.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.DataFormatException;

/** Reads the JSON body of a reply into maps, and the maps into the cloud models. */
public final class ApiDataHelper {
	private ApiDataHelper() {
	}

	/** The body as a map; null for an empty body. Throws 501001 when it is no JSON object. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseResponse(KscHttpResponse response) throws KscException, InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		byte[] content = response.getContent();
		if (content == null || content.length == 0) {
			return null;
		}
		Object obj;
		try {
			obj = JsonUtils.parse(new InputStreamReader(new ByteArrayInputStream(content), "UTF-8"));
		} catch (Exception e) {
			throw new KscException(501001, response.dump(), e);
		}
		if (obj != null && !(obj instanceof Map)) {
			throw new KscException(501001, response.dump());
		}
		return (Map<String, Object>) obj;
	}

	public static Map<String, Object> contentToMap(KscHttpResponse response) throws KscException, InterruptedException {
		return parseResponse(response);
	}

	public static <T> T contentToObject(KscHttpResponse response, Map<String, Object> map, Class<T> type)
			throws KscException {
		return parseModel(response, map, type);
	}

	/**
	 * The model of type made from map: CommonData takes the values as they are; other models
	 * through their static PARSER, else a constructor taking the map.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseModel(KscHttpResponse response, Map<String, Object> map, Class<T> type, String... attrs)
			throws KscException {
		if (type == null || map == null) {
			return null;
		}
		try {
			if (type == CommonData.class || type == Object.class) {
				CommonData data = new CommonData();
				for (Map.Entry<String, Object> e : map.entrySet()) {
					data.put(e.getKey(), e.getValue());
				}
				return (T) data;
			}
			if (Map.class.isAssignableFrom(type)) {
				return (T) map;
			}
			try {
				Field field = type.getField("PARSER");
				IKscData.Parser<?> parser = (IKscData.Parser<?>) field.get(null);
				return (T) parser.parse(map, attrs);
			} catch (NoSuchFieldException e) {
				Constructor<T> constructor = type.getDeclaredConstructor(Map.class);
				constructor.setAccessible(true);
				return constructor.newInstance(map);
			}
		} catch (DataFormatException e) {
			throw new KscException(501002, (response != null ? response.dump() : "") + " " + e.getMessage(), e);
		} catch (Exception e) {
			throw new KscException(501002, (response != null ? response.dump() : "") + " " + e, e);
		}
	}
}
