package org.dorvofen.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters the lexer reads, with the line and column of each. The whole input is read on
 * creation; readChar past its end throws IOException, which the lexer takes as end of input.
 */
public class SimpleCharStream {
	private final char[] chars;
	private final int[] lines;
	private final int[] columns;
	private final int length;
	/** Index of the next character to read. */
	private int pos;
	/** Index of the first character of the current token. */
	private int tokenBegin;

	public SimpleCharStream(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) != -1) {
			sb.append(buf, 0, n);
		}
		length = sb.length();
		chars = new char[length];
		sb.getChars(0, length, chars, 0);
		lines = new int[length];
		columns = new int[length];
		int line = 1;
		int column = 0;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			column++;
			lines[i] = line;
			columns[i] = column;
			if (c == '\n' || (c == '\r' && (i + 1 >= length || chars[i + 1] != '\n'))) {
				line++;
				column = 0;
			}
		}
	}

	public SimpleCharStream(InputStream stream, String encoding) throws IOException {
		this(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding));
	}

	/** Starts a new token at the next character and returns it. */
	public char beginToken() throws IOException {
		tokenBegin = pos;
		return readChar();
	}

	public char readChar() throws IOException {
		if (pos >= length) {
			throw new IOException("end of input");
		}
		return chars[pos++];
	}

	/** Steps back over the last amount characters read. */
	public void backup(int amount) {
		pos -= amount;
		if (pos < tokenBegin) {
			tokenBegin = pos;
		}
	}

	/** The text of the current token. */
	public String getImage() {
		return new String(chars, tokenBegin, pos - tokenBegin);
	}

	/** The last len characters read. */
	public char[] getSuffix(int len) {
		char[] ret = new char[len];
		System.arraycopy(chars, pos - len, ret, 0, len);
		return ret;
	}

	public int getBeginLine() {
		return tokenBegin < length ? lines[tokenBegin] : lastLine();
	}

	public int getBeginColumn() {
		return tokenBegin < length ? columns[tokenBegin] : lastColumn();
	}

	public int getEndLine() {
		return pos > 0 ? lines[pos - 1] : 1;
	}

	public int getEndColumn() {
		return pos > 0 ? columns[pos - 1] : 0;
	}

	private int lastLine() {
		return length > 0 ? lines[length - 1] : 1;
	}

	private int lastColumn() {
		return length > 0 ? columns[length - 1] : 0;
	}
}
