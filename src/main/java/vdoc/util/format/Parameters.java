package vdoc.util.format;

import java.util.ArrayList;

/**
 * The arguments of one Format.sprintf call, in the order the conversions of the format string
 * take them. Built by a constructor for the first argument and add chains for the rest, e.g.
 * new Parameters(1.5).add('%').
 */
public class Parameters {

	/**
	 * Arguments are taken in the order they were added.
	 */
	private ArrayList<Object> values = new ArrayList<Object>();

	/**
	 * Constructor
	 * 
	 * @param value
	 *            the first argument
	 */
	public Parameters(int value) {
		// Goes through add so the first argument is boxed like the rest.
		add(value);
	}

	/**
	 * Constructor
	 * 
	 * @param value
	 *            the first argument
	 */
	public Parameters(double value) {
		add(value);
	}

	/**
	 * Constructor
	 * 
	 * @param value
	 *            the first argument, a Number, Character or String
	 */
	public Parameters(Object value) {
		// Only this constructor takes an Object; add has no Object overload, so a String can only
		// be the first argument.
		values.add(value);
	}

	/**
	 * Constructor
	 * 
	 * @param value
	 *            the first argument
	 */
	public Parameters(char value) {
		add(value);
	}

	/**
	 * Append an argument.
	 * 
	 * @param value
	 *            the next argument
	 * @return this, for chaining
	 */
	public Parameters add(int value) {
		// %c needs a Character, so an int given for %c throws ClassCastException.
		values.add(Integer.valueOf(value));
		return this;
	}

	/**
	 * Append an argument.
	 * 
	 * @param value
	 *            the next argument
	 * @return this, for chaining
	 */
	public Parameters add(double value) {
		values.add(Double.valueOf(value));
		return this;
	}

	/**
	 * Append an argument.
	 * 
	 * @param value
	 *            the next argument
	 * @return this, for chaining
	 */
	public Parameters add(char value) {
		values.add(Character.valueOf(value));
		return this;
	}

	/**
	 * Return the number of arguments.
	 */
	int size() {
		return values.size();
	}

	/**
	 * Return the argument at the index.
	 */
	Object get(int index) {
		return values.get(index);
	}
}
