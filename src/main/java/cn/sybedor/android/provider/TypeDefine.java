/*
 * Holds a fixed table of five media type codes, 0 to 4, as parallel arrays indexed by code: names,
 * preference keys, prefixes, time column names, size limits and comma-separated file extensions. A
 * static block builds lookups from lower-case extension to type codes and from code to the codes
 * sharing its extensions. Codes 0 and 1 share the photo extensions, so "jpg" maps to {0, 1}. The
 * singleton instance holds no state of its own, and the array getters hand out the static arrays
 * themselves, so a caller writing into them changes the table for everyone.
 */
package cn.sybedor.android.provider;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;

public class TypeDefine {
	private static TypeDefine instance = null;
	private static final String[] typeNames = new String[] {
			"type_photo", "type_photo_limit", "type_audio", "type_video", "type_doc" };

	private static final String[] cpreKeys = new String[] {
			"img_cpre", "img_limit_cpre", "aud_cpre", "mov_cpre", "doc_cpre" };

	private static final String[] prefixes = new String[] {
			"img_pre", "img_limit_pre", "aud_pre", "mov_pre", "doc_pre" };
	
	private static final String[] createTimeColumns = new String[] {
		"img_createtime", "img_limit_createtime", "aud_createtime", "mov_createtime", "doc_createtime" };

	private static final String[] modifyTimeColumns = new String[] {
		"img_modifytime", "img_limit_modifytime", "aud_modifytime", "mov_modifytime", "doc_modifytime" };
	
	/**
	 * Only code 1 has a limit, 100 * 1024 = 102400; the others are 0.
	 */
	private static final int[] sizeLimits = new int[] {
			0, 100 * 1024, 0, 0, 0 };

	private static final String[] extensions = new String[] {
			"png,jpg,bmp,jpeg,gif,jpe",
			"png,jpg,bmp,jpeg,gif,jpe",
			"mp3,wma,aac,ape,flac,lpcm,ac3,wav,ra,m4a",
			"wmv,mpg,mpeg,vob,ts,mov,mkv,mp4,avi,3gp,rmvb,rm,flv",
			"pdf,doc,wps,csv,prn,xls,et,ppt,dps,txt,rtf,docx,xlsx,pptx" };

	private static final HashMap<String, int[]> typeByExtension = new HashMap<String, int[]>();
	private static final SparseArray<int[]> typeByCode = new SparseArray<int[]>();
	
	static {
		// extensions[1] is not registered; its list equals extensions[0], which already maps to
		// both photo codes.
		registerExtensions(extensions[0], 
				new int[] { 0, 1 });
		registerExtensions(extensions[2], 
				new int[] { 2 });
		registerExtensions(extensions[3], 
				new int[] { 3 });
		registerExtensions(extensions[4], 
				new int[] { 4 });
	}
	
	/**
	 * Every extension and every code given here maps to the same array instance.
	 */
	private static void registerExtensions(String exts, int[] codes) {
		String[] ss = exts.toLowerCase().split(",");
		for (String s : ss) {
			typeByExtension.put(s, codes);
		}
		for (int i : codes) {
			typeByCode.put(i, codes);
		}
	}

	private TypeDefine() {
	}

	public static TypeDefine getInstance() {
		if (instance == null)
			instance = new TypeDefine();
		return instance;
	}

	public String[] getTypeNames() {
		return typeNames;
	}

	public String[] getCpreKeys() {
		return cpreKeys;
	}

	public String[] getPrefixes() {
		return prefixes;
	}
	
	public String[] getCreateTimeColumns(){
		return createTimeColumns;
	}
	
	public String[] getModifyTimeColumns(){
		return modifyTimeColumns;
	}

	public int[] getSizeLimits() {
		return sizeLimits;
	}

	public int getTypeCount() {
		return typeNames.length;
	}

	/**
	 * Lookup is case-insensitive; an empty or unknown extension gives an empty array, never null.
	 */
	public int[] getTypesForExtension(String extension) {
		int[] codes = null;
		if (TextUtils.isEmpty(extension)) {
			codes = new int[0];
		} else {
			codes = typeByExtension.get(extension.toLowerCase());
			if (codes == null)
				codes = new int[0];
		}
		return codes;
	}
	
	/**
	 * Null for a code with no registered extensions.
	 */
	int[] getTypesForCode(int type){
		int[] codes = null;
		codes = typeByCode.get(type);
		return codes;
	}
	
	/**
	 * Splits on ',' or '/' and merges the codes of each extension without duplicates, e.g.
	 * "jpg,mp3" gives 0, 1 and 2 in HashSet order; null when the list is empty or matches nothing.
	 */
	int[] getTypesForList(String list) {
		int[] codes = null;
		if (!TextUtils.isEmpty(list)) {
			String[] exts = list.replaceAll(",", "/").split("/");
			HashSet<Integer> hashSet = new HashSet<Integer>();
			for (String ext : exts) {
				int[] cs = getTypesForExtension(ext);
				for (int i : cs) {
					hashSet.add(i);
				}
			}
			codes = new int[hashSet.size()];
			int i = 0;
			for (Integer integer : hashSet) {
				codes[i] = integer;
				i++;
			}
			if (hashSet.size() <= 0)
				codes = null;
		}
		return codes;
	}

	/**
	 * True only for the two photo codes, 0 and 1.
	 */
	public boolean isBasicType(int code) {
		switch (code) {
		case 0:
		case 1:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Null for a code outside 0..4.
	 */
	public String getExtensions(int code) {
		return code < 0 || code >= extensions.length ? null : extensions[code];
	}
}
