/*
 * Holds integer result codes as public constants, each named after its own value, so callers can
 * compare a code against a named constant instead of a bare literal. The class has no methods and
 * no state.
 */
package com.xiaomi.router.common.util;

public class ResultCode {
	
	public static final int CODE_1 = 1;
	public static final int CODE_1001 = 1001;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;
	public static final int CODE_1010 = 1010;
	public static final int CODE_1012 = 1012;
    public static final int CODE_1014 = 1014;
    public static final int CODE_1016 = 1016;
	public static final int CODE_1018 = 1018;
	public static final int CODE_1030 = 1030;
	public static final int CODE_1031 = 1031;
	
	/**
	 * Numeric order is not kept across the two groups: 1030 and 1031 sit in the first group while
	 * 1020 to 1028 and 1032 onward sit here, so check both groups before adding a value.
	 */
	public static final int CODE_1020 = 1020;
	public static final int CODE_1021 = 1021;
	public static final int CODE_1022 = 1022;
	public static final int CODE_1023 = 1023;
	public static final int CODE_1024 = 1024;
	public static final int CODE_1025 = 1025;
	public static final int CODE_1026 = 1026;
	public static final int CODE_1027 = 1027;
	public static final int CODE_1028 = 1028;
	public static final int CODE_1032 = 1032;
	public static final int CODE_1033 = 1033;
	public static final int CODE_1034 = 1034;
	public static final int CODE_1035 = 1035;
	public static final int CODE_1040 = 1040;
	public static final int CODE_9999 = 9999;
	
}
