package vdoc.vscript.scriptactions;

import javax.swing.JLabel;

/**
 * The interface that all VScripts actions must implement. Includes a reference
 * to a JLabel that can display the name of the Action for use in various Action
 * lists.
 */
public interface VScriptAction {
	/**
	 * The user visible name.
	 * 
	 * @param s
	 *            The name.
	 */
	public void setName(String s);

	/**
	 * The user visible name.
	 * 
	 * @return String The name.
	 */
	public String getName();

	/**
	 * The JLabel containing the name of this action.
	 * 
	 * @return JLabel The label to display for this Action.
	 */
	public JLabel getNameLabel();

	/**
	 * Indicates if this Action is in error or not.
	 */
	public boolean isError();

	/**
	 * Indicates if this Action is in error or not.
	 * 
	 * @param bVal
	 *            true if this this action is in error.
	 */
	public void setIsError(boolean bVal);

	/**
	 * Indicates if this value is an array.
	 * 
	 * @return true if this is an array.
	 */
	public boolean isArray();

	/**
	 * Indicates if this value is an array.
	 * 
	 * @param bVal
	 *            true if this is an array.
	 */
	public void setIsArray(boolean bVal);

	/**
	 * Length of this array.
	 * 
	 * @return int The length.
	 */
	public int getArrayLength();

	/**
	 * Length of this array.
	 * 
	 * @param nVal
	 *            The array length.
	 */
	public void setArrayLength(int nVal);
}
