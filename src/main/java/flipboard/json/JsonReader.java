/*
 * A byte-level JSON parser that works directly on a range of a byte array. current holds the byte
 * under the cursor as 0–255, or -1 past the end, and pos points just past it. readValue builds a
 * tree of JsonObject, ArrayList, String, Integer, Long, Double, Boolean and null. The begin*,
 * match* and typed read* methods are finer-grained steps for subclasses that walk a known layout;
 * when an expected key does not match, readKeyTail reads that key and skips its value. Strings
 * with escapes or non-ASCII bytes are decoded in place, overwriting the source buffer with UTF-8.
 */
package flipboard.json;

import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class JsonReader {
	/**
	 * When true, readKeyTail records each unmatched key in seenKeys.
	 */
	public static boolean LOG_WARNINGS = true;
	/**
	 * Equals 0x10000 - (0xD800 << 10) - 0xDC00, so (high << 10) + low + this offset gives the
	 * supplementary code point of a surrogate pair.
	 */
	private static int SURROGATE_OFFSET = -56613888;
	private static final Integer ZERO_INTEGER = Integer.valueOf(0);
	static Map<String, String> stringMap = new HashMap<String, String>();
	/**
	 * Shared by every reader instance; access is synchronized on the set itself.
	 */
	static HashSet<String> seenKeys = new HashSet<String>();

	protected byte[] buffer;
	protected int start;
	protected int limit;
	protected int pos;
	protected int current;

	/**
	 * Buffer shared with the source. The caller is responsible for ensuring
	 * that it is not modified during the parse process.
	 */
	protected JsonReader(byte[] buffer, int offset, int length) throws EOFException {
		setSource(buffer, offset, length);
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1 and returns everything in a
	 * single array.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		byte[] buf = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int n;
		while ((n = in.read(buf, 0, buf.length)) >= 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// JSON parsing 
	
	protected final int next() throws EOFException {
		// The first read past limit yields -1 and a second one throws, so loops that never test
		// for -1 end with EOFException instead of spinning.
		if (current == -1) {
			throw new EOFException();
		}
		current = (pos < limit ? (buffer[pos++] & 0xFF) : -1); 
		return current;
	}

	private String errorContext() {
		// The context shows up to 20 bytes before the cursor and up to 30 after it, with ^ marking
		// pos.
		int from = Math.max(start, pos - 20);
		int to = Math.min(pos + 30, limit);
		return (from > 0 ? "..." : "") + new String(buffer, from, pos - from) + "^" + new String(buffer, pos, to - pos) + (to > pos ? "..." : "");
	}

	protected final void fail() throws IOException {
		throw new IOException("invalid input near: " + errorContext());
	}

	/**
	 * tail is the part of the key already matched, and the bytes up to the closing quote are
	 * appended to it. The separators are then skipped and skipValue passes over the value, leaving
	 * current on the following ',' or closing bracket.
	 */
	protected final void readKeyTail(String prefix, String tail) throws EOFException {
		StringBuilder b = new StringBuilder();
		b.append(tail);
		while (current != '"') {
			b.append((char) current);
			next();
		}
		String key = b.toString();
		if (LOG_WARNINGS) {
			synchronized (seenKeys) {
				if (!seenKeys.contains(key)) {
					// arguments for an unknown-key warning are built, but nothing is logged
					Logger logger = Logger.mainLogger;
					Object[] warningArgs = {prefix, key, errorContext()};
				}
				seenKeys.add(key);
			}
		}
		// skip colon 
		while (true) {
			// On entry current is the key's closing quote, so the first next() steps past it.
			switch (next()) {
			case 0x20:
			case 0x0a:
			case 0x0d:
			case 0x09:
			case ':':
				continue;
			}
			break;
		}
		skipValue();
	}

	/**
	 * @return false if the object is null; otherwise true
	 */
	protected final boolean beginObject() throws IOException {
		// Whitespace is skipped. "{" is consumed and gives true, a null literal is consumed and
		// gives false, and any other byte makes fail throw IOException.
		for (;;) {
			boolean isObject;
			switch (current) {
				case ' ':
				case '\t':
				case '\r':
				case '\n':
					next();
					continue;
				case '{':
					next();
					isObject = true;
					break;
				case 'n':
					expectLiteral("null");
					isObject = false;
					break;
				default:
					fail();
					continue;
			}
			return isObject;
		}
	}

	/**
	 * Compares input bytes with literal from index li onward; the caller has already matched the
	 * earlier characters. On the first mismatch the input is some other key: readKeyTail receives
	 * the matched prefix, skips that key's value, and false is returned.
	 */
	protected final boolean matchLiteral(String prefix, String literal, int li) throws EOFException {
		for (int length = literal.length(); li < length; li++) {
			if (next() != literal.charAt(li)) {
				readKeyTail(prefix, literal.substring(0, li));
				return false;
			}
		}
		return true;
	}

	/**
	 * Like matchLiteral, but the closing quote must follow the literal. On a full match,
	 * readStringStart skips the colon and whitespace so current lands on the value's first byte.
	 */
	protected final boolean matchString(String prefix, String literal, int li) throws IOException {
		for (int length = literal.length(); li < length; li++) {
			if (next() != literal.charAt(li)) {
				readKeyTail(prefix, literal.substring(0, li));
				return false;
			}
		}
		if (next() != '"') {
			readKeyTail(prefix, literal);
			return false;
		} else {
			return readStringStart();
		}
	}

	/**
	 * Assume current is opening '"'.
	 */
	protected final boolean readStringStart() throws IOException {
		if (current != '"') {
			fail();
		}
		return skipSeparators();
	}

	/**
	 * Steps past the current byte, then past any whitespace and colons, and stops on the first
	 * other byte. The result is always true.
	 */
	protected final boolean skipSeparators() throws EOFException {
		SUPER: while (true) {
			switch (next()) {
			case 0x20:
			case 0x0a:
			case 0x0d:
			case 0x09:
			case ':':
				continue SUPER;
			}
			break;
		}
		return true;
	}

	/**
	 * @return true if the array is not null
	 */
	protected final boolean beginArray() throws IOException {
		for (;;) {
			boolean isArray;
			switch (current) {
				case ' ':
				case '\t':
				case '\r':
				case '\n':
					next();
					continue;
				case '[':
					next();
					isArray = true;
					break;
				case 'n':
					expectLiteral("null");
					isArray = false;
					break;
				default:
					fail();
					continue;
			}
			return isArray;
		}
	}

	/**
	 * @return boolean - true iff object is non-null
	 */
	protected final boolean beginObjectNullable() throws IOException {
		// Follows exactly the same steps as beginObject.
		for (;;) {
			boolean isObject;
			switch (current) {
				case ' ':
				case '\t':
				case '\r':
				case '\n':
					next();
					continue;
				case '{':
					next();
					isObject = true;
					break;
				case 'n':
					expectLiteral("null");
					isObject = false;
					break;
				default:
					fail();
					continue;
			}
			return isObject;
		}
	}

	/**
	 * The first character of name is assumed to have been checked already by the caller's switch,
	 * so the comparison starts at index 1. Afterwards current is the byte after the literal.
	 */
	private void expectLiteral(String name) throws IOException {
		for (int i = 1; i < name.length(); i++) {
			if (next() != name.charAt(i)) {
				fail();
			}
		}
		next();
	}

	public final void setSource(byte[] text, int offset, int length) throws EOFException {
		this.buffer = text;
		this.start = offset;
		this.limit = offset + length;
		this.pos = offset;
		// Clearing current first stops next from throwing when a reader whose previous source
		// ended with current == -1 is reused.
		this.current = 0;
		this.current = next();
	}

	public final void readNull() throws IOException {
		expectLiteral("null");
	}

	public final boolean readBoolean() throws IOException {
		switch (current) {
		case 't':
			expectLiteral("true");
			return true;
		case 'f':
			expectLiteral("false");
			return false;
		default:
			// Any other byte is parsed as an integer, and a nonzero value means true, so "1" gives
			// true and "0" gives false.
			return 0 != (int) readLong();
		}
	}

	/**
	 * Expect current to be the first byte of a number
	 */
	public final int readInt() throws EOFException {
		return (int) readLong();
	}

	/**
	 * Expect current to be the first byte of a number
	 */
	public final long readLong() throws EOFException {
		// Digits are accumulated in base 10, and a '-' anywhere in the run sets the sign. The scan
		// stops at the first other byte, which stays in current. For example, "-42," gives -42
		// with current on ',', and "3.7" gives 3 with current on '.'.
		long value = 0;
		boolean minus = false;
		for (;;) {
			switch (current) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9': {
					value = value * 10 + (current - '0');
					break;
				}
				case '-':
					minus = true;
					break;
				default: {
					return minus ? -value : value;
				}
			}
			next();
		}
	}


	/**
	 * Expect current to be the first byte of a number
	 */
	public final float readFloat() throws EOFException {
		return (float) readDouble();
	}

	/**
	 * Expect current to be the first byte of a number
	 */
	public final double readDouble() throws EOFException {
		// numsize is the index of current, the first byte of the number.
		int numsize = pos - 1;
		NUM: while (true) {
			switch (current) {
				case '-':
				case '+':
				case '.':
				case 'e':
				case 'E':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					next();
					continue NUM;
			}
			break;
		}
		// The text ends at pos - 1, the byte that stopped the scan, except at end of input, where
		// pos was not advanced and already marks the end. Double.valueOf throws
		// NumberFormatException on text such as "1-2".
		return Double.valueOf(new String(buffer, numsize, (current == -1 ? pos : pos - 1) - numsize));
	}

	public String readString() throws IOException {
		String result;
		if (current == 'n') {
			expectLiteral("null");
			result = null;
		} else {
			if (current != '"') {
				fail();
			}
			next();
			// pos - 1 is the index of the first content byte after the opening quote.
			result = readStringSlice(pos - 1);
		}
		return result;
	}

	/**
	 * Plain ASCII is only scanned. The first byte with the high bit set, or a backslash, hands
	 * over to readEscapedString, which decodes from that point. After the final next(), pos is two
	 * past the last content byte, hence the - 2.
	 */
	protected final String readStringSlice(int from) throws IOException {
		while (current != '"') {
			if ((current & 0x80) != 0 || current == '\\') {
				return readEscapedString(from);
			} else {
				next();
			}
		}
		next();
		return new String(buffer, from, pos - from - 2, "ascii");
	}

	/**
	 * Reads four hex digits into a value, so "00e9" gives 0xE9. The final next() leaves current on
	 * the byte after the escape.
	 */
	private int readUnicodeEscape() throws EOFException {
		int unicode = 0;
		for (int i = 0; i < 4; i++) {
			switch (next()) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				unicode = (unicode << 4) + (current - '0');
				break;
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
				unicode = (unicode << 4) + 10 + (current - 'a');
				break;
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				unicode = (unicode << 4) + 10 + (current - 'A');
				break;
			}
		}
		next();
		return unicode;
	}

	private String readEscapedString(int from) throws IOException {
		int at = pos - 1;
		for (;;) {
			switch (current) {
			default:
				// each case writes any leading bytes; the last byte is current, written below
				switch (current & 0xF0) {
				case 0x00:
					break;
				case 0x10:
				case 0x20:
				case 0x30:
				case 0x40:
				case 0x50:
				case 0x60:
				case 0x70: {
					break;
				}
				// For a two-byte sequence the lead byte is written here, and the continuation byte
				// becomes current and is written below. If the continuation is bad, the lead byte
				// is dropped and '?' (63) is written instead.
				case 0xC0:
				case 0xD0: {
					int c1 = current;
					if ((next() & 0xC0) == 0x80) {
						buffer[at++] = (byte) c1;
					} else {
						current = 63;
					}
					break;
				}
				// A continuation byte with no lead byte before it is written as '?'.
				case 0x80:
				case 0x90:
				case 0xA0:
				case 0xB0:
					current = 63;
					break;
				case 0xE0: {
					int c1 = current;
					int c2 = next();
					int c3 = next();
					if (((c2 & 0xC0) == 0x80) && ((c3 & 0xC0) == 0x80)) {
						// The three bytes are combined into a code point for
						// CommonUtil.isValidCodePoint. If that check fails, or the sequence is
						// malformed, EF BF BD (the UTF-8 form of U+FFFD) is written, with current
						// set to the final BD (189).
						int c = ((c1 << 12) & 0xFFFF) + ((c2 << 6) & 0xFFF) + (c3 & 0x3F);
						if (!CommonUtil.isValidCodePoint(c)) {
							buffer[at++] = (byte) -17;
							buffer[at++] = (byte) -65;
							current = 189;
							break;
						}
						buffer[at++] = (byte) c1;
						buffer[at++] = (byte) c2;
						break;
					} else {
						buffer[at++] = (byte) -17;
						buffer[at++] = (byte) -65;
						current = 189;
						break;
					}
				}
				case 0xF0: {
					int c1 = current;
					int c2 = next();
					int c3 = next();
					int c4 = next();
					// Four-byte sequences are handled the same way, and only lead bytes F0–F7 are
					// accepted.
					if (((c1 & 0xF8) == 0xF0) && ((c2 & 0xC0) == 0x80) && ((c3 & 0xC0) == 0x80) && (c4 & 0xC0) == 0x80) {
						int c = ((c1 << 18) & 0x1FFFFF) + ((c2 << 12) & 0x3FFFF) + ((c3 << 6) & 0xFFF) + (c4 & 0x3F);
						if (!CommonUtil.isValidCodePoint(c)) {
							buffer[at++] = (byte) -17;
							buffer[at++] = (byte) -65;
							current = 189;
							break;
						}
						buffer[at++] = (byte) c1;
						buffer[at++] = (byte) c2;
						buffer[at++] = (byte) c3;
						break;
					} else {
						buffer[at++] = (byte) -17;
						buffer[at++] = (byte) -65;
						current = 189;
						break;
					}
				}
				default:
					current = 63;
					break;
				}
				break;
			case '\\':
				// A simple escape leaves the escaped character, or its control code, in current to
				// be written below; for example, 'n' becomes 10. An unknown escape letter is kept
				// and the backslash is dropped.
				switch (next()) {
					case '"':
						break;
					case '\\':
						break;
					case '/':
						break;
					case 'b':
						current = 8;
						break;
					case 'f':
						current = 12;
						break;
					case 'n':
						current = 10;
						break;
					case 'r':
						current = 13;
						break;
					case 't':
						current = 9;
						break;
					case 'u':
						int hex = readUnicodeEscape();
						if (hex < 0x80) {
							buffer[at++] = (byte) hex;
							continue;
						} else if (hex < 0x800) {
							buffer[at++] = (byte) (0xC0 + (hex >> 6));
							buffer[at++] = (byte) (0x80 + (hex & 0x3F));
							continue;
						} else {
							int cp = hex;
							if (cp >= 0xD800 && cp <= 0xDBff) {
								if (current != '\\') {
									cp = 0xFFFD;
								} else {
									next();
									if (current != 'u') {
										cp = 0xFFFD;
									} else {
										int lo = readUnicodeEscape();
										if (lo >= 0xDC00 && lo <= 0xDFFF) {
											cp = (((cp << 10) + lo) + SURROGATE_OFFSET);
										} else {
											cp = 0xFFFD;
										}
									}
								}
								if (!CommonUtil.isValidCodePoint(cp)) {
									cp = 0xFFFD;
								}
							}
							if (cp < 0x10000) {
								buffer[at++] = (byte) (0xE0 + (cp >> 12));
								buffer[at++] = (byte) (0x80 + ((cp >> 6) & 0x3F));
								buffer[at++] = (byte) (0x80 + (cp & 0x3F));
							} else {
								buffer[at++] = (byte) (0xF0 + (cp >> 18));
								buffer[at++] = (byte) (0x80 + ((cp >> 12) & 0x3F));
								buffer[at++] = (byte) (0x80 + ((cp >> 6) & 0x3F));
								buffer[at++] = (byte) (0x80 + (cp & 0x3F));
							}
						}
						continue;
					default:
						break;
				}
				break;
			// The decoded UTF-8 bytes run from from to at; anything left after at in the buffer is
			// stale input.
			case '"':
				next();
				return new String(buffer, from, at - from, "UTF-8");
			case -1:
				throw new IOException("invalid JSON, unexpected EOF in string");
			}
			// Every single-byte path ends here: the byte is written and the cursor advances.
			buffer[at++] = (byte) current;
			next();
		}
	}

	/**
	 * Expect current to be first byte within JsonObject
	 * 
	 * @return JsonObject
	 */
	public final JsonObject readObject() throws IOException {
		Object r = readValue();
		// Any value that is not an object makes this cast throw ClassCastException.
		return (JsonObject) r;
	}

	/**
	 * Expect current to be first byte within value
	 * 
	 * @return JsonObject, List<Object>, String, Number, Boolean or null,
	 *         depending on the json value
	 */
	public final Object readValue() throws IOException {
		Object obj = null;
		boolean isNumber = false;
		VALUE: while (true) {
			switch (current) {
				case -1: {
					throw new IOException("invalid JSON, unexpected EOF");
				}
				case ' ':
				case '\r':
				case '\f':
				case '\t':
				case '\n': {
					next();
					continue;
				}
				case '"': {
					obj = readString();
					break VALUE;
				}
				case '-': case '+':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9': {
					// Digits accumulate in lvalue while the text span is tracked from numstart. A
					// '.', sign or exponent letter marks the number as fractional, and the whole
					// span is then re-parsed as a Double. A leading '+' is accepted.
					long lvalue = (current == '-' || current=='+' ? 0 : current - '0');
					boolean negative = (current == '-');
					int numstart = pos - 1;
	
					NUMLOOP: for (;;) {
						switch (next()) {
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9': {
								lvalue = lvalue * 10 + (current - '0');
								continue NUMLOOP;
							}
							default: {
								break NUMLOOP;
							} 
							case '.':
							case '-':
							case '+':
							case 'e':
							case 'E': {
								isNumber = true;
								continue NUMLOOP;
							}
						}
	                }
					int numlen = (current == -1 ? pos : pos - 1) - numstart;
					if (isNumber) {
						obj = Double.valueOf(new String(buffer, numstart, numlen, "ASCII"));
					} else {
						lvalue = (negative ? -lvalue : lvalue);
						// Ten or more characters, counting the sign, give a Long and fewer give an
						// Integer, so "123456789" becomes an Integer and "-123456789" a Long. Zero
						// reuses the shared ZERO_INTEGER.
						if (numlen >= 10) {
							obj = Long.valueOf(lvalue);
						} else if (lvalue == 0) {
							obj = ZERO_INTEGER;
						} else {
							obj = Integer.valueOf((int) lvalue);
						}
					}
					break VALUE;
				}
	
				case '[': {
					next();
					ArrayList<Object> array = new ArrayList<Object>();
					obj = array;
					// Commas and whitespace are skipped alike between elements, and any other byte
					// starts a nested readValue.
					ARRAY: for (;;) {
						switch (current) {
							case ' ':
							case '\r':
							case '\n':
							case '\t':
							case '\f':
							case ',': {
								next();
								continue ARRAY;
							}
							case -1: {
								throw new IOException("invalid JSON, unexpected EOF in array");
							}
							case ']': {
								next();
								break VALUE;
							}
							default: {
								array.add(readValue());
								continue ARRAY;
							}
						}
					}
				}
				case '{': {
					next();
					JsonObject mutable = new JsonObject();
					// Each quoted string becomes the pending key held in obj, and ':' reads a
					// value and stores it under that key with put. Dotted keys therefore stay
					// literal rather than nested as set would make them, and a duplicate key keeps
					// its last value.
					OBJECT: for (;;) {
						switch (current) {
							case ' ':
							case '\r':
							case '\t':
							case '\f':
							case ',':
							case '\n': {
								next();
								continue OBJECT;
							}
							case '"': {
								obj = readString();
								continue OBJECT;
							}
							case -1: {
								throw new IOException("invalid JSON, unexpected EOF in string");
							}
							case ':': {
								next();
								Object value = readValue();
								mutable.put((String) obj, value);
								continue OBJECT;
							}
							case '}': {
								next();
								obj = mutable;
								break VALUE;
							}
							default: {
								throw new IOException("invalid JSON");
							}
						}
					}
				}

				case 't': {
					expectLiteral("true");
					obj = true;
					break VALUE;
				}
				case 'f': {
					expectLiteral("false");
					obj = false;
					break VALUE;
				}
				case 'n': {
					expectLiteral("null");
					break VALUE;
				}

				default: {
					throw new IOException("invalid JSON, near '" + (char) current + "' (" + current + ")");
				}
			}
		}
		return obj;
	}

	protected final List<String> readStringList() throws IOException {
		Object r = readValue();
		// The element types are not checked by this cast.
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) r;
		return list;
	}

	/**
	 * Skips the current value, up to the next ',' or closing bracket at the
	 * same nesting level
	 */
	private void skipValue() throws EOFException {
		// Tracks whether the cursor is inside a string and the current bracket depth. The scan
		// stops, without consuming it, at a ',' or closing bracket at depth 0 outside strings, so
		// the caller sees the delimiter. For example, [1,{"a":2}],"y" stops on the comma after
		// ']'.
		int braces = 0;
		boolean inString = false;
		for (;;) {
			switch (current) {
			case '"':
				inString = !inString;
				break;
			case '\\':
				if (inString) {
					// skip the escaped character, so an escaped " does not end the string
					next();
				}
				break;
			case '[':
			case '{':
				if (!inString) {
					++braces;
				}
				break;
			case ']':
			case  '}':
			case ',':
				if (braces == 0 && !inString) {
					return;
				}
				if (current != ',' && !inString) {
					--braces;
				}
				break;
			default:
				break;
			}
			next();
		}
	}

}
