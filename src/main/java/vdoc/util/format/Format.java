package vdoc.util.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * C-style printf formatting. A conversion is %[-][width][.precision]type with type d (integer),
 * f (fixed), g (general), c (character) or s (string); %% gives a percent sign. The - flag
 * left-justifies in the width, otherwise the text is padded with blanks on the left. Numbers are
 * rounded half-even from their exact binary value, and %g follows C: precision significant
 * digits (6 if none, 1 if 0), exponent style when the exponent is below -4 or not below the
 * precision, trailing zeros removed, e.g. 1234567.0 with %6.6g gives "1.23457e+06".
 */
public class Format {

	/** Number of parsed format strings kept, the least recently used is dropped first. */
	private static final int CACHE_SIZE = 32;

	/**
	 * Keyed by the same string as ParsedFormat.format, so the evicted list tail can be removed
	 * from the map. Map and list are changed only inside synchronized parse.
	 */
	private static HashMap<String, DoublyLinkedListNode> cache = new HashMap<String, DoublyLinkedListNode>();

	private static DoublyLinkedList recentlyUsed = new DoublyLinkedList();

	/**
	 * Format the parameters as the format string says.
	 * 
	 * @param format
	 *            the format string
	 * @param parameters
	 *            one argument for each conversion, in order
	 * @return the formatted text
	 */
	public static String sprintf(String format, Parameters parameters) {
		// The segments come from the cache and are shared by all callers, so they are only read
		// here.
		Object[] segments = parse(format).segments;
		StringBuffer buffer = new StringBuffer();
		int next = 0;

		for (int i = 0; i < segments.length; i++) {
			if (segments[i] instanceof String) {
				buffer.append((String) segments[i]);
			} else {
				// Too few arguments throw only when reached, discarding the text built so far;
				// extra arguments are ignored.
				if (next >= parameters.size()) {
					throw new IllegalArgumentException("Too few parameters for format \"" + format + "\"");
				}
				// Each conversion takes exactly one argument, in order; a wrong argument type
				// throws ClassCastException in Conversion.format.
				buffer.append(((Conversion) segments[i]).format(parameters.get(next++)));
			}
		}
		return buffer.toString();
	}

	/**
	 * Return the parsed format string, from the cache when it was used recently.
	 */
	private static synchronized ParsedFormat parse(String format) {
		DoublyLinkedListNode node = cache.get(format);

		if (node != null) {
			recentlyUsed.moveToHead(node);
		} else {
			node = new DoublyLinkedListNode(new ParsedFormat(format));
			recentlyUsed.insertAtHead(node);
			cache.put(format, node);
			// The new node is at the head, so the tail removed on the 33rd entry is never the one
			// just added.
			if (recentlyUsed.size() > CACHE_SIZE) {
				cache.remove(((ParsedFormat) recentlyUsed.removeTail().obj).format);
			}
		}
		return (ParsedFormat) node.obj;
	}

	/**
	 * Fixed notation with the given number of decimals.
	 */
	private static String formatFixed(double value, int precision) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return formatSpecial(value);
		}
		// BigDecimal(double) keeps the exact binary value, so 2.675 with %.2f gives "2.67". The
		// sign is added apart, so -0.001 with %.2f gives "-0.00" as in C.
		String text = new BigDecimal(Math.abs(value)).setScale(precision, RoundingMode.HALF_EVEN).toPlainString();
		return isNegative(value) ? "-" + text : text;
	}

	/**
	 * General notation with the given number of significant digits.
	 */
	private static String formatGeneral(double value, int precision) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return formatSpecial(value);
		}
		if (precision == 0) {
			precision = 1;
		}
		String sign = isNegative(value) ? "-" : "";
		if (value == 0) {
			return sign + "0";
		}

		BigDecimal rounded = new BigDecimal(Math.abs(value)).round(new MathContext(precision, RoundingMode.HALF_EVEN));
		// decimal exponent of the leading digit after rounding, e.g. 2 for 999.9996 rounded to 1000
		int exponent = rounded.precision() - rounded.scale() - 1;
		String text;

		// With precision 6: 0.00001 takes exponent style, 123456.0 stays fixed and 1234567.0 takes
		// exponent style.
		if (exponent < -4 || exponent >= precision) {
			// rounded has at most precision digits, so this setScale never needs rounding and
			// cannot throw, e.g. 1.23457E+6 becomes "1.23457".
			text = stripZeros(rounded.movePointLeft(exponent).setScale(precision - 1).toPlainString());
			int magnitude = Math.abs(exponent);
			// At least two exponent digits as in C: e+06, e-05, e+100.
			text += (exponent < 0 ? "e-" : "e+") + (magnitude < 10 ? "0" : "") + magnitude;
		} else {
			// Keeps precision significant digits without rounding, e.g. 0.0001234 with precision 6
			// gives scale 9, "0.000123400", then "0.0001234".
			text = stripZeros(rounded.setScale(precision - 1 - exponent).toPlainString());
		}
		return sign + text;
	}

	/**
	 * NaN and infinities are written as C writes them.
	 */
	private static String formatSpecial(double value) {
		if (Double.isNaN(value)) {
			return "nan";
		}
		return (value < 0) ? "-inf" : "inf";
	}

	/**
	 * True for negative numbers and negative zero.
	 */
	private static boolean isNegative(double value) {
		// 1 / -0.0 is negative infinity, which tells -0.0 from 0.0.
		return (value < 0) || (value == 0 && 1 / value < 0);
	}

	/**
	 * Remove trailing zeros of the fraction, and the point when no fraction is left.
	 */
	private static String stripZeros(String text) {
		if (text.indexOf('.') < 0) {
			return text;
		}
		int end = text.length();
		// Ends at the point at worst, since the text holds one.
		while (text.charAt(end - 1) == '0') {
			end--;
		}
		if (text.charAt(end - 1) == '.') {
			end--;
		}
		return text.substring(0, end);
	}

	/**
	 * A format string split into literal text (String) and conversions (Conversion).
	 */
	private static class ParsedFormat {
		String format;

		Object[] segments;

		ParsedFormat(String format) {
			this.format = format;
			ArrayList<Object> list = new ArrayList<Object>();
			StringBuffer literal = new StringBuffer();
			int length = format.length();
			int i = 0;

			while (i < length) {
				char c = format.charAt(i++);
				if (c != '%') {
					literal.append(c);
				} else if (i < length && format.charAt(i) == '%') {
					literal.append('%');
					i++;
				} else {
					Conversion conversion = new Conversion();
					// Only one '-' flag is read; no other flags are accepted.
					if (i < length && format.charAt(i) == '-') {
						conversion.leftJustify = true;
						i++;
					}
					while (i < length && Character.isDigit(format.charAt(i))) {
						conversion.width = conversion.width * 10 + (format.charAt(i++) - '0');
					}
					if (i < length && format.charAt(i) == '.') {
						i++;
						// A point with no digits means precision 0, as in C.
						conversion.precision = 0;
						while (i < length && Character.isDigit(format.charAt(i))) {
							conversion.precision = conversion.precision * 10 + (format.charAt(i++) - '0');
						}
					}
					// A lone trailing '%' or an unknown type throws here, before the format enters
					// the cache, so such a format throws on every call.
					if (i >= length || "dfgcs".indexOf(format.charAt(i)) < 0) {
						throw new IllegalArgumentException("Unsupported conversion in format \"" + format + "\"");
					}
					conversion.type = format.charAt(i++);

					// Literal text is flushed before the conversion to keep the order; adjacent
					// literal text ends up in one segment.
					if (literal.length() > 0) {
						list.add(literal.toString());
						literal.setLength(0);
					}
					list.add(conversion);
				}
			}
			if (literal.length() > 0) {
				list.add(literal.toString());
			}
			segments = list.toArray();
		}
	}

	/**
	 * One conversion of a format string.
	 */
	private static class Conversion {
		boolean leftJustify = false;

		int width = 0;

		/** -1 when the format gives none */
		int precision = -1;

		char type;

		/**
		 * Format one argument and pad it to the width.
		 */
		String format(Object argument) {
			String text;

			switch (type) {
			case 'd':
				// longValue truncates toward zero, so 2.9 gives "2"; precision is ignored for %d
				// and %c.
				text = String.valueOf(((Number) argument).longValue());
				break;
			case 'f':
				text = formatFixed(((Number) argument).doubleValue(), (precision < 0) ? 6 : precision);
				break;
			case 'g':
				text = formatGeneral(((Number) argument).doubleValue(), (precision < 0) ? 6 : precision);
				break;
			case 'c':
				text = String.valueOf(((Character) argument).charValue());
				break;
			default: // 's'
				// A null argument gives "null".
				text = String.valueOf(argument);
				// the precision of %s is the most characters written
				if (precision >= 0 && text.length() > precision) {
					text = text.substring(0, precision);
				}
				break;
			}

			StringBuffer buffer = new StringBuffer(text);
			// Width only pads; longer text is never cut.
			while (buffer.length() < width) {
				if (leftJustify) {
					buffer.append(' ');
				} else {
					buffer.insert(0, ' ');
				}
			}
			return buffer.toString();
		}
	}
}
