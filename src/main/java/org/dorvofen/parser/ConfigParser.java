/*
 * Parses libconfig-style text into a new Config by recursive descent, looking one token ahead.
 * parse drives settings, which reads one setting at a time; setting reads a name and hands the
 * value to value, which handles arrays, groups and lists and leaves single values to scalar. A
 * ParserContext receives each value. For a group or list, the enclosing target is saved in
 * current, the new setting is made the target through enter while its contents are read, and the
 * saved one is put back afterwards. Every grammar error is thrown as a ParseException that carries
 * the offending token.
 */
package org.dorvofen.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.dorvofen.Config;
import org.dorvofen.Setting;

/**
 * Parses a configuration in the libconfig form:
 *
 * <pre>
 * settings := setting*
 * setting  := NAME ( "=" | ":" ) value ( ";" | "," )?
 * value    := scalar | "[" scalars? "]" | "{" settings "}" | "(" values? ")"
 * scalar   := BOOLEAN | INTEGER | HEX | FLOAT | STRING+   (adjacent strings are joined)
 * </pre>
 *
 * Values go through a ParserContext into the Config.
 */
public class ConfigParser implements ConfigParserConstants {
	private final ConfigParserTokenManager tokenManager;
	/**
	 * The lookahead: the next token not yet consumed. The constructor fills it, so it is never
	 * null once an instance exists.
	 */
	private Token token;
	/** The group or list that values go into; null for the top level. */
	private Setting current;

	public ConfigParser(InputStream stream, String encoding) throws IOException {
		this(new SimpleCharStream(stream, encoding));
	}

	public ConfigParser(Reader reader) throws IOException {
		this(new SimpleCharStream(reader));
	}

	private ConfigParser(SimpleCharStream stream) {
		tokenManager = new ConfigParserTokenManager(stream);
		// Reading the first token here lets every parsing method start by testing token.kind
		// without a separate priming step.
		token = tokenManager.getNextToken();
	}

	/** Reads the whole input into a new Config. */
	public Config parse() throws ParseException {
		Config config = new Config();
		ParserContext context = new ParserContext(config);
		settings(context, EOF);
		// After settings stops at EOF this succeeds; expect does not read past EOF, so the token
		// manager is not asked for more input.
		expect(EOF, "<EOF>");
		return config;
	}

	private void settings(ParserContext context, int end) throws ParseException {
		// The EOF test also ends the loop inside an unclosed group, so the caller's expect(RBRACE)
		// reports "<EOF>" instead of the loop running on.
		while (token.kind != end && token.kind != EOF) {
			setting(context);
		}
	}

	private void setting(ParserContext context) throws ParseException {
		String name = expect(NAME, "a setting name").image;
		if (token.kind != EQUALS && token.kind != COLON) {
			throw new ParseException(token, "\"=\" or \":\"");
		}
		next();
		value(context, name);
		// The separator is optional, so "a=1 b=2" and "a=1; b=2," parse the same way.
		if (token.kind == SEMICOLON || token.kind == COMMA) {
			next();
		}
	}

	private void value(ParserContext context, String name) throws ParseException {
		switch (token.kind) {
		case LBRACKET: {
			next();
			List<Object> values = new ArrayList<Object>();
			// "[]" yields an empty Object[]. A trailing comma as in "[1,]" fails, because scalar
			// is called after every comma.
			if (token.kind != RBRACKET) {
				values.add(scalar());
				while (token.kind == COMMA) {
					next();
					values.add(scalar());
				}
			}
			expect(RBRACKET, "\"]\"");
			context.add(name, values.toArray());
			break;
		}
		case LBRACE: {
			next();
			// The enclosing target is saved before the group is added, so that enter(context,
			// saved) can restore it after "}". Without the restore, later sibling settings would
			// land inside the group.
			Setting saved = current;
			Setting group = context.add(name, new Setting(name, Setting.Type.GROUP));
			enter(context, group);
			settings(context, RBRACE);
			expect(RBRACE, "\"}\"");
			enter(context, saved);
			break;
		}
		case LPAREN: {
			next();
			Setting saved = current;
			Setting list = context.add(name, new Setting(name, Setting.Type.LIST));
			enter(context, list);
			if (token.kind != RPAREN) {
				// List elements have no name (null) and may be any value, including nested groups
				// or lists, unlike array elements, which are scalars only.
				value(context, null);
				while (token.kind == COMMA) {
					next();
					value(context, null);
				}
			}
			expect(RPAREN, "\")\"");
			enter(context, saved);
			break;
		}
		default:
			context.add(name, scalar());
		}
	}

	private Object scalar() throws ParseException {
		// The token is kept in t because next() replaces token before the image is converted.
		Token t = token;
		switch (t.kind) {
		case BOOLEAN:
			next();
			// The comparison ignores case, so "TRUE" and "True" give true, and any other BOOLEAN
			// image gives false.
			return Boolean.valueOf(t.image.equalsIgnoreCase("true"));
		case INTEGER:
			next();
			return integer(t, t.image, 10);
		case HEX:
			next();
			// The first two characters of the image (the radix prefix) are dropped, and the
			// remaining digits are parsed in base 16.
			return integer(t, t.image.substring(2), 16);
		case FLOAT:
			next();
			return Double.valueOf(t.image);
		case STRING: {
			StringBuilder sb = new StringBuilder();
			// The loop tests token, not t, so adjacent STRING tokens are joined: "ab" "cd" becomes
			// "abcd".
			while (token.kind == STRING) {
				sb.append(unquote(token));
				next();
			}
			return sb.toString();
		}
		default:
			throw new ParseException(t, "a value");
		}
	}

	/** An Integer when the number fits in 32 bits, otherwise a Long. */
	private static Object integer(Token t, String digits, int radix) throws ParseException {
		try {
			// Hex digits are parsed unsigned and decimal digits signed, with a leading "+" removed
			// first. "42" fits and becomes an Integer, while "3000000000" exceeds 2147483647 and
			// becomes a Long. Seventeen hex digits overflow and surface as a ParseException.
			long v = radix == 16 ? Long.parseUnsignedLong(digits, 16) : Long.parseLong(digits.startsWith("+") ? digits.substring(1) : digits);
			if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
				return Integer.valueOf((int) v);
			}
			return Long.valueOf(v);
		} catch (NumberFormatException e) {
			throw new ParseException(t, "a number that fits in 64 bits");
		}
	}

	/** The text between the quotes, with \" \\ \n \r \t \f and \xHH escapes replaced. */
	private static String unquote(Token t) throws ParseException {
		String image = t.image;
		StringBuilder sb = new StringBuilder(image.length());
		// Starting at 1 and stopping before length-1 skips the opening and closing quotes.
		for (int i = 1; i < image.length() - 1; i++) {
			char c = image.charAt(i);
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = image.charAt(++i);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'f': sb.append('\f'); break;
			case 'x':
				// This catches an image that ends right after the x. If a digit is missing where
				// the closing quote stands, parseInt fails instead and gives the same error; for
				// example, "\x41" yields the char 0x41.
				if (i + 2 >= image.length()) {
					throw new ParseException(t, "two hex digits after \\x");
				}
				try {
					sb.append((char) Integer.parseInt(image.substring(i + 1, i + 3), 16));
				} catch (NumberFormatException ex) {
					throw new ParseException(t, "two hex digits after \\x");
				}
				i += 2;
				break;
			// Any other escaped character stands for itself, which is how \" and \\ become " and
			// \.
			default: sb.append(e);
			}
		}
		return sb.toString();
	}

	private void enter(ParserContext context, Setting setting) {
		current = setting;
		context.setCurrent(setting);
	}

	private Token expect(int kind, String what) throws ParseException {
		if (token.kind != kind) {
			throw new ParseException(token, what);
		}
		Token t = token;
		// EOF is returned without advancing, so end of input stays the lookahead.
		if (kind != EOF) {
			next();
		}
		return t;
	}

	private void next() {
		token = tokenManager.getNextToken();
	}
}
