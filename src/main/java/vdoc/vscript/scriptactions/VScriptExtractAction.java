package vdoc.vscript.scriptactions;

/**
 * Interface for script actions that keep an output line number.
 */

public interface VScriptExtractAction {
	/**
	 * Gets the output line number for this action.
	 * 
	 * @return int Line number.
	 */
	public int getOutputLineNum();

	/**
	 * Returns whether or not the output line number has been set.
	 * 
	 * @return boolean
	 */
	public boolean isLineNumSet();

	/**
	 * Sets the output line number.
	 * 
	 * @param nLineNum
	 *            The line number for this action.
	 */
	public void setOutputLineNum(int nLineNum);

	/**
	 * Sets a flag indicating whether or not this extract's line number has been
	 * set.
	 * 
	 * @param bSet
	 *            Whether or not the line number has been set.
	 */
	public void setLineNumSet(boolean bSet);
}
