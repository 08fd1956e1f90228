package org.dorvofen.parser;

/**
 * The input does not follow the configuration grammar; the message names the token and where it
 * stands.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public final Token currentToken;

	public ParseException(String message) {
		super(message);
		this.currentToken = null;
	}

	public ParseException(Token token, String expected) {
		super("Encountered \"" + (token.kind == ConfigParserConstants.EOF ? "<EOF>" : token.image) + "\" at line "
				+ token.beginLine + ", column " + token.beginColumn + ". Was expecting " + expected + ".");
		this.currentToken = token;
	}
}
