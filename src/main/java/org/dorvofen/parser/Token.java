package org.dorvofen.parser;

/**
 * One token read by ConfigParserTokenManager: its kind (an index into tokenImages), its text and
 * where it stands in the input. specialToken links the comments that came before it.
 */
public class Token {
	public int kind;
	public int beginLine;
	public int beginColumn;
	public int endLine;
	public int endColumn;
	public String image;
	public Token next;
	public Token specialToken;

	public Token() {
	}

	public Token(int kind, String image) {
		this.kind = kind;
		this.image = image;
	}

	public static Token newToken(int kind, String image) {
		return new Token(kind, image);
	}

	@Override
	public String toString() {
		return image;
	}
}
