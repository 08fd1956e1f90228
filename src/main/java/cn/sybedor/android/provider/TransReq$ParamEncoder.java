/*
 * Turns int arrays into semicolon-separated text and back, e.g. {1,2,3} to "1;2;3", for the
 * multi-value query parameters TransReq builds and reads.
 */
package cn.sybedor.android.provider;

public class TransReq$ParamEncoder {
	public static String encode(int[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i == array.length - 1)
				break;
			sb.append(";");
		}
		return sb.toString();
	}
	
	/**
	 * Null gives null and an empty string gives an empty array; any non-numeric element makes
	 * parseInt throw NumberFormatException.
	 */
	public static int[] decode(String string) {
		if (string == null)
			return null;
		if (string.length() == 0)
			return new int[0];
		String[] number = string.split(";");
		int[] array = new int[number.length];
		for (int i = 0; i < number.length; i++) {
			array[i] = Integer.parseInt(number[i]);
		}
		return array;
	}
}
