/*
 * Unchecked Error raised for lexical failures, carrying a message and an error code. The long
 * constructor builds its message from the line, column, the failing character (or EOF) and the
 * text read before it, both escaped.
 */
package org.dorvofen.parser;

/**
 * Thrown by the lexer at a character that starts no token (or at input that ends inside one).
 */
public class TokenMgrError extends Error {
	private static final long serialVersionUID = 1L;

	public static final int LEXICAL_ERROR = 0;

	public final int errorCode;

	public TokenMgrError(String message, int reason) {
		super(message);
		this.errorCode = reason;
	}

	public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char curChar, int reason) {
		this(message(eofSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
	}

	private static String message(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char curChar) {
		return "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
				+ (eofSeen ? "<EOF> " : ("\"" + escape(String.valueOf(curChar)) + "\"") + " (" + (int) curChar + "), ")
				+ "after : \"" + escape(errorAfter) + "\"";
	}

	static String escape(String text) {
		// A null errorAfter gives an empty string, so building the message never fails on it.
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			default:
				if (c < 0x20 || c > 0x7e) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
