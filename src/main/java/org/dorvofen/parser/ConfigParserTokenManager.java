/*
 * Splits a character stream into tokens for the config parser, one per getNextToken call.
 * getNextToken skips blanks, then picks a matcher by the current lexical state: matchOperator in
 * the default state, which settles single punctuation characters at once and hands everything else
 * to moveNfa, or one of the two comment matchers. Each matcher records the best kind and its end
 * offset in matchedKind and matchedPos and returns how many characters it read. getNextToken backs
 * up the surplus, then by the kind masks returns a token, chains a special token and restarts, or
 * keeps the text and extends the match; newLexState may switch the lexical state after any kind.
 */
package org.dorvofen.parser;

import java.io.IOException;
import java.io.PrintStream;

public class ConfigParserTokenManager implements ConfigParserConstants{

	/**
	 * Bit tables read by canMove for characters at or above 128.
	 */
	static final long[] bitVec0 = {0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL};
	static final long[] bitVec1 = {0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL};
	/**
	 * Groups of follow states. addStates and addNextStates push the entries of an inclusive index
	 * range, e.g. addStates(10, 12) pushes states 20, 21 and 23.
	 */
	static final int[] nextStates = { 9, 10, 41, 42, 47, 48, 51, 52, 34, 35, 20, 21, 23, 36, 37, 39, 20, 21, 25, 23, 28, 29, 30, 17, 18, 22, 24, 26, 45, 46, 49, 50, 53,
			54, };
	/**
	 * Fixed image per kind. A null entry makes makeToken take the text from the stream. Index 0 is
	 * the kind returned at end of input.
	 */
	public static final String[] tokenImages = { "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, "\50", "\51", "\173", "\175", "\133", "\135", "\73", "\72", "\54", "\75", };
	public static final String[] lexStateNames = { "DEFAULT", "IN_FORMAL_COMMENT", "IN_MULTI_LINE_COMMENT", };
	/**
	 * Lexical state to enter after matching each kind, or -1 to stay, e.g. kind 7 enters state 2
	 * and kinds 9 and 10 return to state 0.
	 */
	public static final int[] newLexState = { -1, -1, -1, -1, -1, -1, 1, 2, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, };
	/**
	 * A kind with its bit set here makes getNextToken return a token. The bit for kind k is in
	 * word k >> 6 at position k & 63.
	 */
	static final long[] skipTokenMask = { 0xffcca9001L, };
	/**
	 * Kinds set here are never returned: getNextToken restarts after them.
	 */
	static final long[] specialTokenMask = { 0x73eL, };
	/**
	 * Checked only for kinds already in specialTokenMask; those kinds are kept as linked special
	 * tokens.
	 */
	static final long[] moreTokenMask = { 0x700L, };
	static final long[] otherTokenMask = { 0x8c0L, };
	public PrintStream debugStream = System.out;
	protected char curChar;
	protected SimpleCharStream inputStream;

	/**
	 * Write index into the half of stateSet that collects the states for the next character.
	 */
	int newStateCnt;
	/**
	 * Bumped once per character in moveNfa; rounds[s] == round means state s is already queued for
	 * that character.
	 */
	int round;
	/**
	 * Offset from the token start of the last character of the best match so far. Set together
	 * with matchedKind by stopAtPos and moveNfa, and read by getNextToken.
	 */
	int matchedPos;
	int matchedKind;
	private final int[] rounds = new int[55];
	/**
	 * Two halves of 55 entries: one holds the states being stepped, the other collects their
	 * successors, and moveNfa swaps the halves after each character.
	 */
	private final int[] stateSet = new int[2 * 55];
	/**
	 * Characters counted for the current image and not yet copied into curBuf.
	 */
	private int imageOffset;
	private int consumed;
	private final StringBuilder defaultBuf = new StringBuilder();
	private StringBuilder curBuf = defaultBuf;
	/**
	 * Index into lexStateNames; it selects the matcher in getNextToken.
	 */
	int curLexState = 0;
	int pendingState = 0;

	/**
	 * Gives the NFA state to resume from after a prefix was read. At position 0 with bit 7 in
	 * fnSet it is state 34, otherwise -1.
	 */
	private final int stopStringLiteralDfa(int state, long fnSet) {
		int retValue = -1;
		switch (state) {
		case 0:
			if ((0x80L & fnSet) != 0L) {
				retValue = 34;
			}
			return retValue;
		}
		return retValue;
	}

	/**
	 * Resumes the NFA from the state stopStringLiteralDfa picks, at offset state + 1, because that
	 * many characters were already read.
	 */
	private final int startNfa(int state, long fnSet) {
		return moveNfa(stopStringLiteralDfa(state, fnSet), state + 1);
	}

	/**
	 * Records a match of kind ending at offset pos and returns pos + 1, the number of characters
	 * read.
	 */
	private int stopAtPos(int pos, int kind) {
		matchedKind = kind;
		matchedPos = pos;
		return pos + 1;
	}

	/**
	 * Single punctuation characters end a token at once. A slash may open a comment, so one more
	 * character is checked. Anything else starts the NFA at state 0 with curChar as its first
	 * character.
	 */
	private int matchOperator() {
		switch (curChar) {
		case '=':
			return stopAtPos(0, 35);
		case ';':
			return stopAtPos(0, 32);
		case ':':
			return stopAtPos(0, 33);
		case ',':
			return stopAtPos(0, 34);
		case '{':
			return stopAtPos(0, 28);
		case '}':
			return stopAtPos(0, 29);
		case '(':
			return stopAtPos(0, 26);
		case ')':
			return stopAtPos(0, 27);
		case '/':
			return matchCommentStart(0x80L);
		case '[':
			return stopAtPos(0, 30);
		case ']':
			return stopAtPos(0, 31);
		default:
			return moveNfa(0, 0);
		}
	}

	private int matchCommentStart(long fnSet) {
		int startState = 1;
		try {
			curChar = inputStream.readChar();
		} catch (IOException e) {
			stopStringLiteralDfa(0, fnSet);
			return startState;
		}
		switch (curChar) {
		case '*':
			if ((0x80L & fnSet) != 0L) {
				return stopAtPosAndMove(1, 7, 32);
			}
			break;
		}
		return startNfa(0, fnSet);
	}

	/**
	 * Like stopAtPos, but it then reads one more character and lets the NFA from state move try to
	 * extend the match. At end of input only the recorded match counts.
	 */
	private int stopAtPosAndMove(int pos, int kind, int move) {
		matchedKind = kind;
		matchedPos = pos;
		try {
			curChar = inputStream.readChar();
		} catch (IOException e) {
			return pos + 1;
		}
		return moveNfa(move, pos + 1);
	}

	// Runs the NFA from startState and returns the position after the last character read.
	private int moveNfa(int startState, int startPos) {
		// Each pass steps every state in the current half of stateSet on curChar and queues
		// successors in the other half. Within one character the smallest kind reached wins, and a
		// kind found at a later character replaces the earlier match, so the longest match is
		// kept.
		int startsAt = 0;
		newStateCnt = 55;
		int i = 1;
		stateSet[0] = startState;
		int possibleKind = Integer.MAX_VALUE;

		for (;;) {
			// Before the counter overflows, resetRounds restarts it and clears every mark so that
			// no stale mark equals the new round.
			if (++round == Integer.MAX_VALUE) {
				resetRounds();
			}

			// Characters below 64 and characters from 64 to 127 each test the one-bit mask l
			// against per-state masks; higher characters go through canMove.
			if (curChar < 64) {
				final long l = 1L << curChar;
				do {
					final int state = stateSet[--i];
					switch (state) {
					case 0: {
						if ((0x3ff000000000000L & l) != 0L) {
							if (possibleKind > 15)
								possibleKind = 15;
							addStates(0, 7);
						} else if ((0x280000000000L & l) != 0L)
							addState(10);
						else if (curChar == 47)
							addNextStates(8, 9);
						else if (curChar == 34)
							addStates(10, 12);
						else if (curChar == 46)
							addState(15);
						if ((0x3ff000000000000L & l) != 0L) {
							if (possibleKind > 23) {
								possibleKind = 23;
							}
							addTwoStates(29, 30);
						}
						if (curChar == 48) {
							stateSet[newStateCnt++] = 12;
						}
					}
						break;
					case 9:
						if ((0x280000000000L & l) != 0L)
							addState(10);
						break;
					case 10:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 15)
							possibleKind = 15;
						addTwoStates(9, 10);
						break;
					case 11:
						if (curChar == 48) {
							stateSet[newStateCnt++] = 12;
						}
						break;
					case 13:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 17) {
							possibleKind = 17;
						}
						stateSet[newStateCnt++] = 13;
						break;
					case 14:
						if (curChar == 46)
							addState(15);
						break;
					case 15:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19) {
							possibleKind = 19;
						}
						addTwoStates(15, 16);
						break;
					case 17:
						if ((0x280000000000L & l) != 0L) {
							addState(18);
						}
						break;
					case 18:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addState(18);
						break;
					case 19:
						if (curChar == 34)
							addStates(10, 12);
						break;
					case 20:
						if ((0xfffffffbffffdbffL & l) != 0L)
							addStates(10, 12);
						break;
					case 22:
						if ((0x8400000000L & l) != 0L)
							addStates(10, 12);
						break;
					case 23:
						if (curChar == 34 && possibleKind > 22)
							possibleKind = 22;
						break;
					case 24:
						if ((0xff000000000000L & l) != 0L)
							addStates(16, 19);
						break;
					case 25:
						if ((0xff000000000000L & l) != 0L)
							addStates(10, 12);
						break;
					case 26:
						if ((0xf000000000000L & l) != 0L)
							stateSet[newStateCnt++] = 27;
						break;
					case 27:
						if ((0xff000000000000L & l) != 0L) {
							addState(25);
						}
						break;
					case 28:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 23) {
							possibleKind = 23;
						}
						addTwoStates(29, 30);
						break;
					case 29:
						if (curChar == 45) {
							if (possibleKind > 23) {
								possibleKind = 23;
							}
							addState(30);
						}
						break;
					case 30:
						if ((0x3ff000000000000L & l) != 0L) {
							if (possibleKind > 23) {
								possibleKind = 23;
							}
							addStates(20, 22);
						}
						break;
					case 31:
						if (curChar == 47)
							addNextStates(8, 9);
						break;
					case 32:
						if (curChar == 42) {
							stateSet[newStateCnt++] = 33;
						}
						break;
					case 33:
						if ((0xffff7fffffffffffL & l) != 0L && possibleKind > 6)
							possibleKind = 6;
						break;
					case 34:
						if (curChar == 42)
							stateSet[newStateCnt++] = 32;
						else if (curChar == 47) {
							if (possibleKind > 8)
								possibleKind = 8;
							addStates(13, 15);
						}
						break;
					case 35:
						if (curChar == 47) {
							if (possibleKind > 8)
								possibleKind = 8;
							addStates(13, 15);
						}
						break;
					case 36:
						if ((0xffffffffffffdbffL & l) != 0L) {
							if (possibleKind > 8) {
								possibleKind = 8;
							}
							addStates(13, 15);
						}
						break;
					case 37:
						if ((0x2400L & l) != 0L && possibleKind > 8)
							possibleKind = 8;
						break;
					case 38:
						if (curChar == 10 && possibleKind > 8)
							possibleKind = 8;
						break;
					case 39:
						if (curChar == 13)
							stateSet[newStateCnt++] = 38;
						break;
					case 40:
						if ((0x3ff000000000000L & l) != 0L) {
							if (possibleKind > 15)
								possibleKind = 15;
							addStates(0, 7);
						}
						break;
					case 41:
						if ((0x3ff000000000000L & l) != 0L)
							addTwoStates(41, 42);
						break;
					case 42:
						if (curChar != 46)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addTwoStates(43, 44);
						break;
					case 43:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addTwoStates(43, 44);
						break;
					case 45:
						if ((0x280000000000L & l) != 0L)
							addState(46);
						break;
					case 46:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addState(46);
						break;
					case 47:
						if ((0x3ff000000000000L & l) != 0L)
							addTwoStates(47, 48);
						break;
					case 49:
						if ((0x280000000000L & l) != 0L)
							addState(50);
						break;
					case 50:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addState(50);
						break;
					case 51:
						if ((0x3ff000000000000L & l) != 0L)
							addTwoStates(51, 52);
						break;
					case 53:
						if ((0x280000000000L & l) != 0L)
							addState(54);
						break;
					case 54:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (possibleKind > 19)
							possibleKind = 19;
						addState(54);
						break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				// Only the low six bits pick the bit, so the masks in this branch cover characters
				// 64 to 127.
				final long l = 1L << (curChar & 077);
				do {
					final int state = stateSet[--i];
					switch (state) {
					case 0: {
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (possibleKind > 23) {
								possibleKind = 23;
							}
							addTwoStates(29, 30);
						}
						if ((0x8106200081062L & l) != 0L) {
							stateSet[newStateCnt++] = 5;
						}
						if ((0x34002000340020L & l) != 0L) {
							stateSet[newStateCnt++] = 1;
						}
					}
						break;
					case 33:
						if (possibleKind > 6)
							possibleKind = 6;
						break;
					case 16:
						if ((0x2000000020L & l) != 0L)
							addNextStates(23, 24);
						break;
					case 20:
						if ((0xffffffffefffffffL & l) != 0L)
							addStates(10, 12);
						break;
					case 21:
						if (curChar == 92)
							addNextStates(25, 27);
						break;
					case 22:
						if ((0x14404410000000L & l) != 0L)
							addStates(10, 12);
						break;
					case 13:
						if ((0x7e0000007eL & l) == 0L)
							break;
						if (possibleKind > 17)
							possibleKind = 17;
						addState(13);
						break;
					case 36:
						if (possibleKind > 8)
							possibleKind = 8;
						addNextStates(13, 15);
						break;
					case 44:
						if ((0x2000000020L & l) != 0L)
							addNextStates(28, 29);
						break;
					case 1:
						if ((0x34002000340020L & l) != 0L)
							stateSet[newStateCnt++] = 2;
						break;
					case 2:
						if ((0x34002000340020L & l) != 0L)
							stateSet[newStateCnt++] = 3;
						break;
					case 3:
						if ((0x34002000340020L & l) == 0L)
							break;
						if (possibleKind > 12)
							possibleKind = 12;
						break;
					case 4:
						if ((0x8106200081062L & l) != 0L)
							stateSet[newStateCnt++] = 5;
						break;
					case 5:
						if ((0x8106200081062L & l) != 0L)
							stateSet[newStateCnt++] = 6;
						break;
					case 6:
						if ((0x8106200081062L & l) != 0L)
							stateSet[newStateCnt++] = 7;
						break;
					case 7:
						if ((0x8106200081062L & l) != 0L)
							stateSet[newStateCnt++] = 8;
						break;
					case 8:
						if ((0x8106200081062L & l) == 0L)
							break;
						if (possibleKind > 12)
							possibleKind = 12;
						break;
					case 48:
						if ((0x2000000020L & l) != 0L)
							addNextStates(30, 31);
						break;
					case 12:
						if ((0x100000001000000L & l) != 0L) {
							addState(13);
						}
						break;
					case 28:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (possibleKind > 23)
							possibleKind = 23;
						addTwoStates(29, 30);
						break;
					case 30:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (possibleKind > 23)
							possibleKind = 23;
						addStates(20, 22);
						break;
					case 52:
						if ((0x2000000020L & l) != 0L)
							addNextStates(32, 33);
						break;
					}
				} while (i != startsAt);
			} else {
				// Splits the character into high and low byte; i1 and l1, and i2 and l2, pick a
				// word and a bit in the bitVec tables.
				final int hiByte = curChar >> 8;
				final int i1 = hiByte >> 6;
				final long l1 = 1L << (hiByte & 077);
				final int i2 = (curChar & 0xff) >> 6;
				final long l2 = 1L << (curChar & 077);

				do {
					final int state = stateSet[--i];
					switch (state) {
					case 20:
						if (canMove(hiByte, i1, i2, l1, l2))
							addNextStates(10, 12);
						break;
					case 33:
						if (canMove(hiByte, i1, i2, l1, l2) && possibleKind > 6)
							possibleKind = 6;
						break;
					case 36:
						if (canMove(hiByte, i1, i2, l1, l2)) {
							if (possibleKind > 8) {
								possibleKind = 8;
							}
							addNextStates(13, 15);
						}
						break;
					}
				} while (i != startsAt);
			}
			// Keeps the kind found at this character and its offset, then clears possibleKind for
			// the next character.
			if (possibleKind != Integer.MAX_VALUE) {
				matchedKind = possibleKind;
				matchedPos = startPos;
				possibleKind = Integer.MAX_VALUE;
			}
			++startPos;
			// Swaps the halves. With startsAt 0 and newStateCnt 57, i becomes 57, newStateCnt 0
			// and startsAt 55, so states 56 and 55 are stepped next. When i equals startsAt no
			// state survived, and the number of characters read is returned.
			if ((i = newStateCnt) == (startsAt = 55 - (newStateCnt = startsAt)))
				return startPos;
			try {
				curChar = inputStream.readChar();
			} catch (final IOException e) {
				return startPos;
			}
		}
	}

	/**
	 * In this state only a star can start a longer match. Any other character returns 1 with
	 * nothing recorded, and getNextToken turns that into kind 11.
	 */
	private int matchFormalComment() {
		switch (curChar) {
		case '*':
			return matchFormalCommentEnd(0x200L);
		default:
			return 1;
		}
	}

	/**
	 * A slash after the star records kind 9 over two characters. Otherwise 2 is returned with
	 * nothing recorded, so getNextToken takes kind 11 for the star and backs up one character.
	 */
	private int matchFormalCommentEnd(long fnSet) {
		int startState = 2;
		try {
			curChar = inputStream.readChar();
		} catch (IOException e) {
			// End of input after the star counts only the star.
			return 1;
		}
		switch (curChar) {
		case '/':
			if ((0x200L & fnSet) != 0L) {
				return stopAtPos(1, 9);
			}

			break;
		}
		return startState;
	}

	/**
	 * Works like matchFormalComment but ends with kind 10.
	 */
	private int matchMultiLineComment() {
		switch (curChar) {
		case '*':
			return matchMultiLineCommentEnd(0x400L);
		default:
			return 1;
		}
	}

	private int matchMultiLineCommentEnd(long fnSet) {
		int startState = 2;
		try {
			curChar = inputStream.readChar();
		} catch (IOException e) {
			return 1;
		}
		switch (curChar) {
		case '/':
			if ((0x400L & fnSet) != 0L) {
				return stopAtPos(1, 10);
			}

			break;
		}
		return startState;
	}

	/**
	 * Decides whether a character at or above 128 can step the NFA. A character whose high byte is
	 * 0 is looked up in bitVec1 by its low byte; any other is looked up in bitVec0 by its high
	 * byte.
	 */
	private static final boolean canMove(int hiByte, int i1, int i2, long l1, long l2) {
		switch (hiByte) {
		case 0:
			return (bitVec1[i2] & l2) != 0L;
		default:
			return (bitVec0[i1] & l1) != 0L;
		}
	}

	private void resetRounds() {
		// Starts just above Integer.MIN_VALUE, so no mark, all reset to MIN_VALUE, equals the new
		// round.
		round = -2147483647;
		int i = 55;
		while (i-- > 0) {
			rounds[i] = Integer.MIN_VALUE;
		}
	}

	/**
	 * Builds a token of matchedKind with its fixed image if tokenImages has one, otherwise with
	 * the stream's current text, and copies the begin and end line and column from the stream.
	 */
	protected Token makeToken() {
		final String curTokenImage = tokenImages[matchedKind];
		final String im = curTokenImage == null ? inputStream.getImage() : curTokenImage;
		final int beginLine;
		final int beginColumn;
		final int endLine;
		final int endColumn;
		beginLine = inputStream.getBeginLine();
		beginColumn = inputStream.getBeginColumn();
		endLine = inputStream.getEndLine();
		endColumn = inputStream.getEndColumn();
		final Token t = Token.newToken(matchedKind, im);
		t.beginLine = beginLine;
		t.endLine = endLine;
		t.beginColumn = beginColumn;
		t.endColumn = endColumn;
		return t;
	}

	/**
	 * Returns the next token with any special tokens read before it attached through specialToken.
	 * Throws TokenMgrError when no kind matches.
	 */
	public Token getNextToken() {
		Token specialToken = null;
		Token matchedToken;
		int curPos = 0;

		EOFLOOP: for (;;) {
			try {
				// End of input before a token starts yields a kind-0 token that carries the
				// pending special tokens.
				curChar = inputStream.beginToken();
			} catch (final IOException e) {
				matchedKind = 0;
				matchedToken = makeToken();
				matchedToken.specialToken = specialToken;
				return matchedToken;
			}
			// Fresh image buffer for each new token; a kind that extends the match keeps appending
			// to it.
			curBuf = defaultBuf;
			curBuf.setLength(0);
			imageOffset = 0;
			for (;;) {
				switch (curLexState) {
				case 0:
					try {
						inputStream.backup(0);
						// skip tab, newline, form feed, carriage return and space
						while (curChar <= ' ' && (0x100003600L & 1L << curChar) != 0L)
							curChar = inputStream.beginToken();
					} catch (final IOException e1) {
						// End of input while skipping blanks restarts the outer loop, so
						// beginToken is tried again.
						continue EOFLOOP;
					}
					matchedKind = Integer.MAX_VALUE;
					matchedPos = 0;
					curPos = matchOperator();
					break;
				case 1:
					matchedKind = Integer.MAX_VALUE;
					matchedPos = 0;
					curPos = matchFormalComment();
					// When no match ends past the first character, that single character becomes
					// kind 11.
					if (matchedPos == 0 && matchedKind > 11) {
						matchedKind = 11;
					}
					break;
				case 2:
					matchedKind = Integer.MAX_VALUE;
					matchedPos = 0;
					curPos = matchMultiLineComment();
					if (matchedPos == 0 && matchedKind > 11) {
						matchedKind = 11;
					}
					break;
				}
				if (matchedKind != Integer.MAX_VALUE) {
					// Pushes back characters read past the match, e.g. curPos 4 with matchedPos 1
					// backs up 2.
					if (matchedPos + 1 < curPos)
						inputStream.backup(curPos - matchedPos - 1);
					if ((skipTokenMask[matchedKind >> 6] & 1L << (matchedKind & 077)) != 0L) {
						matchedToken = makeToken();
						matchedToken.specialToken = specialToken;
						if (newLexState[matchedKind] != -1)
							curLexState = newLexState[matchedKind];
						break;
					} else if ((specialTokenMask[matchedKind >> 6] & 1L << (matchedKind & 077)) != 0L) {
						if ((moreTokenMask[matchedKind >> 6] & 1L << (matchedKind & 077)) != 0L) {
							final Token t = makeToken();
							if (specialToken == null) {
								specialToken = t;
							} else {
								t.specialToken = specialToken;
								specialToken.next = t;
								specialToken = t;
							}
							moveSpecial(t);
						} else {
							moveSpecial(null);
						}
						if (newLexState[matchedKind] != -1)
							curLexState = newLexState[matchedKind];
						continue EOFLOOP;
					}

					// Any other kind keeps its text and goes on matching from the next character
					// without starting a new token, so the next match extends this one.
					appendImage();
					if (newLexState[matchedKind] != -1)
						curLexState = newLexState[matchedKind];
					curPos = 0;
					matchedKind = Integer.MAX_VALUE;
					// If no character follows, control falls through to the error report below.
					try {
						curChar = inputStream.readChar();
						continue;
					} catch (final IOException e1) {
					}
				}

				// No kind matched. The error position is the stream's end position; when input has
				// ended it moves one column on, or to the start of the next line after a line
				// break.
				int error_line = inputStream.getEndLine();
				int error_column = inputStream.getEndColumn();
				String error_after;
				boolean EOFSeen;
				try {
					// Reading one character ahead shows whether input has ended; the backup undoes
					// the read.
					inputStream.readChar();
					inputStream.backup(1);
					EOFSeen = false;
					error_after = null;
				} catch (final IOException e1) {
					EOFSeen = true;
					// The text read so far, or empty when at most one character was read.
					error_after = curPos <= 1 ? "" : inputStream.getImage();

					if (curChar == 10 || curChar == 13) {
						error_line++;
						error_column = 0;
					} else {

						error_column++;
					}
				}
				if (!EOFSeen) {
					inputStream.backup(1);
					error_after = curPos <= 1 ? "" : inputStream.getImage();
				}

				throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);

			}
			// Reached only when the inner loop breaks with a token to return.
			break EOFLOOP;

		}
		return matchedToken;
	}

	void moveSpecial(Token specialToken) {
		switch (matchedKind) {
		}
	}

	void appendImage() {
		// Adds the length of the current match, matchedPos + 1, to imageOffset.
		imageOffset += consumed = matchedPos + 1;
		switch (matchedKind) {
		case 6:
			// For kind 6, the last imageOffset characters of the stream go into curBuf, the offset
			// resets and one character is pushed back.
			curBuf.append(inputStream.getSuffix(imageOffset));
			imageOffset = 0;
			inputStream.backup(1);
			break;
		}
	}

	public ConfigParserTokenManager(SimpleCharStream stream) {
		inputStream = stream;
	}

	/**
	 * Queues state for the next character at most once per round.
	 */
	private void addState(int state) {
		if (rounds[state] != round) {
			stateSet[newStateCnt++] = state;
			rounds[state] = round;
		}
	}

	/**
	 * Pushes nextStates[from] through nextStates[to] inclusive, without the once-per-round check.
	 */
	private void addNextStates(int from, int to) {
		do {
			stateSet[newStateCnt++] = nextStates[from];
		} while (from++ != to);
	}

	private void addTwoStates(int from, int to) {
		addState(from);
		addState(to);
	}

	/**
	 * Pushes nextStates[from] through nextStates[to] inclusive through addState, so duplicates
	 * within a round are dropped.
	 */
	private void addStates(int from, int to) {
		do {
			addState(nextStates[from]);
		} while (from++ != to);
	}
}
