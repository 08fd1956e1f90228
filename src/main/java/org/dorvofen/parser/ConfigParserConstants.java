package org.dorvofen.parser;

/**
 * Token kinds of the configuration grammar, as ConfigParserTokenManager numbers them, and its
 * lexical states.
 */
public interface ConfigParserConstants {
	int EOF = 0;
	int BOOLEAN = 12;
	int INTEGER = 15;
	int HEX = 17;
	int FLOAT = 19;
	int STRING = 22;
	int NAME = 23;
	int LPAREN = 26;
	int RPAREN = 27;
	int LBRACE = 28;
	int RBRACE = 29;
	int LBRACKET = 30;
	int RBRACKET = 31;
	int SEMICOLON = 32;
	int COLON = 33;
	int COMMA = 34;
	int EQUALS = 35;

	int DEFAULT = 0;
	int IN_FORMAL_COMMENT = 1;
	int IN_MULTI_LINE_COMMENT = 2;
}
