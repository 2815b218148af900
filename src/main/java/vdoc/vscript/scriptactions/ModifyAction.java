package vdoc.vscript.scriptactions;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * This class represents an action that modifies a data value, holding test
 * values for it.
 */
public class ModifyAction extends DataAction {
	/**
	 * Set to true when reading this action indicates a DataAction on the input
	 * lines was not processed correctly.
	 * 
	 * Not part of the save file.
	 */
	private boolean isError = false;

	/**
	 * The maximum column width of this DataAction.
	 */
	private int maxColumnWidth = 8;

	/**
	 * The line number of the input file that this action starts at. Set to -1
	 * if we do not know the line number this action was read from.
	 */
	private int nInputLineNum = -1;

	/**
	 * True if we know the input file line number where this action should begin
	 * trying to find tokens.
	 */
	private boolean isLineNumSet = false;

	/**
	 * The current test value set inside of this Action.
	 */
	private double[] testValue;

	/**
	 * Creates the Action.
	 */
	public ModifyAction() {
		// The default test value is a single 1.0, matching the non-array default length of 1.
		testValue = new double[1];
		testValue[0] = 1.0;
	}

	/**
	 * Creates the Action.
	 * 
	 * @param arr
	 *            The HighlightData that contains this Action name.
	 */
	public ModifyAction(HighlightData[] arr) {
		super(arr);
		testValue = new double[1];
		testValue[0] = 1.0;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param maSource
	 *            The source ModifyAction.
	 */
	public ModifyAction(ModifyAction maSource) {
		super(maSource);
		// The DataAction copy constructor is called with the same argument before this null check,
		// so a null source relies on how that constructor handles null.
		if (maSource == null)
			return;

		setMaxColumnWidth(maSource.getMaxColumnWidth());
		setInputLineNum(maSource.getInputLineNum());
		setIsLineNumSet(maSource.isLineNumSet());

		// The test array is sized to the source's array length and padded with 1.0. Source values
		// are copied only up to the shorter length. For example, a length 4 array with 2 stored
		// values becomes {v0, v1, 1.0, 1.0}.
		int nLen = 1;
		if (maSource.isArray()) nLen = maSource.getArrayLength();
		double[] newTest = new double[nLen];
		Arrays.fill(newTest, 1.0);

		if (maSource.getTestValue() != null)
			System.arraycopy(maSource.getTestValue(), 0, newTest, 0, Math
					.min(maSource.getTestValue().length, newTest.length));

		setTestValue(newTest);
	}

	/**
	 * Converts Action to an xml Element for saving.
	 * 
	 * @param doc -
	 *            The parent document.
	 * @return Element The built DOM Element.
	 */
	public Element action2XML(Document doc) {

		Element child = doc.createElement("ModifyAction");
		child = super.action2XML(doc, child);
		// MaxWidth is written only for non-fixed-format data. xml2Action reads it under the same
		// condition, so the two checks must stay in step.
		if (!isFixedFormat()) child.appendChild(DOMUtil.createIntNode(doc, "MaxWidth",
				getMaxColumnWidth()));

		child.appendChild(DOMUtil.createIntNode(doc, "InputFileLine", getInputLineNum()));
		child.appendChild(DOMUtil.createStringNode(doc, "IsInputFileLineSet", String
				.valueOf(isLineNumSet())));

		// A null test value is rebuilt as ones before saving. This is a side effect: the action
		// keeps the rebuilt array afterwards.
		if (getTestValue() == null) {
			int nLen = 1;
			if (isArray()) nLen = getArrayLength();
			double[] newTest = new double[nLen];
			Arrays.fill(newTest, 1.0);
			setTestValue(newTest);
		}

		child.appendChild(DOMUtil.createDoubleArrayNode(doc, "TestValue", getTestValue()));

		return child;
	}

	/**
	 * The line number of the input file that this action starts at. Set to -1
	 * if we do not know the line number this action was read from.
	 */
	public int getInputLineNum() {
		return nInputLineNum;
	}

	/**
	 * The Maximum column width of this Action.
	 * 
	 * @return int The length.
	 */
	public int getMaxColumnWidth() {
		return maxColumnWidth;
	}

	/**
	 * The current test value set for this Action.
	 * 
	 * @return double[] The test value.
	 */
	public double[] getTestValue() {
		return testValue;
	}

	/**
	 * The current test value set for this Action.
	 * 
	 * @param nIndex
	 *            The index to retrieve.
	 * @return double The test value.
	 */
	public double getTestValue(int nIndex) {
		// This throws ArrayIndexOutOfBoundsException when nIndex is outside the current test
		// array.
		return testValue[nIndex];
	}

	/**
	 * True if we know the input file line number where this action should begin
	 * trying to find tokens.
	 * 
	 * @return true A correct line number set.
	 */
	public boolean isLineNumSet() {
		return isLineNumSet;
	}

	/**
	 * The line number of the input file that this action starts at. Set to -1
	 * if we do not know the line number this action was read from.
	 */
	public void setInputLineNum(int InputLineNum) {
		this.nInputLineNum = InputLineNum;
	}

	/**
	 * True if we know the input file line number where this action should begin
	 * trying to find tokens.
	 * 
	 * @param bIsSet
	 *            True for a correct line number set.
	 */
	public void setIsLineNumSet(boolean bIsSet) {
		this.isLineNumSet = bIsSet;
	}

	/**
	 * The Maximum column width of this Action.
	 * 
	 * @param maxColumnWidth
	 *            The length.
	 */
	public void setMaxColumnWidth(int maxColumnWidth) {
		this.maxColumnWidth = maxColumnWidth;
	}

	/**
	 * The current test value for this Action.
	 * 
	 * @param testValue
	 *            The test value.
	 */
	public void setTestValue(double[] testValue) {
		this.testValue = testValue;
	}

	/**
	 * The current test value for this Action.
	 * 
	 * @param nIndex
	 *            The index to set.
	 * @param testValue
	 *            The test value.
	 */
	public void setTestValue(int nIndex, double testValue) {
		this.testValue[nIndex] = testValue;
	}

	/**
	 * Read the XML values into this Action.
	 * 
	 * @param root
	 * @param controller
	 */
	public void xml2Action(Controller controller, Element root) throws DOMUtilException {
		if (root.getNodeName().compareTo("ModifyAction") == 0) {

			// The 1 passed to the DataAction reader is specific to this action type;
			// TransferAction passes 3.
			super.xml2Action(1, controller, root);

			if (!isFixedFormat()) setMaxColumnWidth(DOMUtil.readIntNode(root, "MaxWidth"));

			setInputLineNum(DOMUtil.readIntNode(root, "InputFileLine"));
			setIsLineNumSet(Boolean.valueOf(
					DOMUtil.readStringNode(root, "IsInputFileLineSet")).booleanValue());

			// Any exception while reading TestValue, not only a missing node, falls back to an
			// array of ones sized by the array settings.
			try {
				setTestValue(DOMUtil.readDoubleArrayNode(root, "TestValue"));
			} catch (Exception e) { // no readable TestValue: default to ones
				double[] newTest = null;
				if (isArray()) {
					newTest = new double[getArrayLength()];
					Arrays.fill(newTest, 1.0);
				} else {
					newTest = new double[1];
					newTest[0] = 1.0;
				}
				setTestValue(newTest);
			}
		}
	}

	/**
	 * Set the length of this array. Resets the test values to 1.0.
	 * 
	 * @param newLength
	 *            The array length.
	 */
	public void setArrayLength(int newLength) {
		super.setArrayLength(newLength);
		// Changing the length always discards the existing test values, even when the length is
		// unchanged. A negative length throws NegativeArraySizeException.
		testValue = new double[newLength];
		Arrays.fill(testValue, 1.0);
	}

	/**
	 * Set to true when reading this action indicates a DataAction on the input
	 * lines was not processed correctly.
	 * 
	 * Not part of the save file.
	 * 
	 * @return true if this Action was processed incorrectly.
	 */
	public boolean isError() {
		return isError;
	}

	/**
	 * Set to true when reading this action indicates a DataAction on the input
	 * lines was not processed correctly.
	 * 
	 * Not part of the save file.
	 * 
	 * @param bValue
	 * 
	 *            true if this Action was processed incorrectly.
	 */
	public void setIsError(boolean bValue) {
		isError = bValue;
	}
}
