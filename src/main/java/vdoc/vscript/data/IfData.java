/*
 * Holds the test of an IfBox: a variable name, a condition code and a number to compare against,
 * with any attached notes. Each setter fires a bound property change through a
 * PropertyChangeSupport created on first use, so listeners see every change, including those made
 * by the copy constructor and by xml2Data. data2XML and xml2Data write and read the same element
 * names, so saving then loading restores the variable, condition, value and the first notes
 * element.
 */
package vdoc.vscript.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * IfData
 *
 * Purpose:
 *	this class is used within the IfBox to store the
 *  data associated with the action/response setting
 *  associated with the IfBox.
 *
 * Outline:
 *		variable:	the variable that the IfBox is associated with
 *		condition:	a number used to represent the condition used
 *							in the IfBox. See below.
 *		value:			the value used to compare the variable to.
 *
 **/
public class IfData{

	/****************************************************/
		public static final String[] CONDITIONS = new String[6];
		static {
						// Operator symbols indexed by the condition codes below, so
						// CONDITIONS[condition] gives the symbol for the current test; the two
						// must stay in step.
						CONDITIONS[0] = "<";
						CONDITIONS[1] = "<=";
						CONDITIONS[2] = ">";
						CONDITIONS[3] = ">=";
						CONDITIONS[4] = "==";
						CONDITIONS[5] = "!=";
					}
		public static final int LESS_THAN = 0;
		public static final int LESS_EQUAL_THAN = 1;
		public static final int GREATER_THAN = 2;
		public static final int GREATER_EQUAL_THAN = 3;
		public static final int EQUAL_TO = 4;
		public static final int NOT_EQUAL_TO = 5;
	/**
	 * Defaults describe a less-than test against 0 on DEF_VARIABLE.
	 */
	private int condition = LESS_THAN;
	private double value = 0;
	/****************************************************/
		public static String DEF_VARIABLE = "";
	private String variable = DEF_VARIABLE;
	/****************************************************/

	private Notes elmNotes;

	/**
	 * Transient and created lazily by getPropertyChange, so it is rebuilt on first use rather than
	 * stored.
	 */
	protected transient PropertyChangeSupport propertyChange;
//*******************************************************************
	public IfData(){

	}
	/**
	 * Copies only condition, value and variable; the copy's notes are created empty on first
	 * access.
	 */
	public IfData(IfData anotherData){
		this.setCondition(anotherData.getCondition() );
		this.setValue(anotherData.getValue() );
		this.setVariable(anotherData.getVariable() );
	}
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		this.getPropertyChange().addPropertyChangeListener(listener);
	}
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		this.getPropertyChange().addPropertyChangeListener(propertyName, listener);
	}
	public Element data2XML(Document doc){
		Element xmlData = doc.createElement(
				"IfData");

		xmlData.appendChild(DOMUtil.createStringNode(doc,
						"Variable",
						getVariable() ) );
		xmlData.appendChild(DOMUtil.createIntNode(doc,
						"Condition",
						getCondition() ) );
		xmlData.appendChild(DOMUtil.createDoubleNode(doc,
						"Value",
						getValue() ) );
		// getElmNotes creates an empty Notes when none exists, so the output always holds a notes
		// element.
		xmlData.appendChild((getElmNotes().data2XML(doc)));
		return xmlData;
	}
	public void firePropertyChange(PropertyChangeEvent evt) {
		this.getPropertyChange().firePropertyChange(evt);
	}
	public void firePropertyChange(String aPropertyName, int aOldValue, int aNewValue) {
		this.getPropertyChange().firePropertyChange(aPropertyName, aOldValue, aNewValue);
	}
	public void firePropertyChange(String aPropertyName, Object aOldValue, Object aNewValue) {
		this.getPropertyChange().firePropertyChange(aPropertyName, aOldValue, aNewValue);
	}
	public void firePropertyChange(String aPropertyName, boolean aOldValue, boolean aNewValue) {
		this.getPropertyChange().firePropertyChange(aPropertyName, aOldValue, aNewValue);
	}

	public int getCondition(){
		return condition;
	}

	/**
	 * Returns the code of the logical opposite test, e.g. GREATER_THAN (>) gives LESS_EQUAL_THAN
	 * (<=); any code outside 0 to 5 throws VdocRuntimeException.
	 */
	public int getInverseCondition(){
		switch(getCondition() ){
			case LESS_THAN: return GREATER_EQUAL_THAN;
			case GREATER_EQUAL_THAN: return LESS_THAN;

			case GREATER_THAN: return LESS_EQUAL_THAN;
			case LESS_EQUAL_THAN: return GREATER_THAN;

			case EQUAL_TO: return NOT_EQUAL_TO;
			case NOT_EQUAL_TO: return EQUAL_TO;

			default: throw new VdocRuntimeException(
					InterUtil.formatString(
					InterUtil.getVscriptString(
					"Invalid_option"),
					String.valueOf(getCondition() ) ) );
		}
	}

	/**
	 * Every listener and fire method goes through here, so none of them can meet a null support
	 * object.
	 */
	protected PropertyChangeSupport getPropertyChange(){
		if(this.propertyChange == null){
			this.propertyChange = new PropertyChangeSupport(this);
		}
		return this.propertyChange;
	}
	public double getValue(){
		return value;
	}
	public String getVariable(){
		return variable;
	}
	public synchronized boolean hasListeners(String propertyName) {
		return this.getPropertyChange().hasListeners(propertyName);
	}
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		this.getPropertyChange().removePropertyChangeListener(listener);
	}
	public synchronized void removePropertyChangeListener(String aProperty, PropertyChangeListener listener) {
		this.getPropertyChange().removePropertyChangeListener(aProperty, listener);
	}
	public void setCondition(int aBoolean){
		int oldVarConditionBackingStore = this.condition;
		this.condition = aBoolean;
		// Values are boxed because PropertyChangeSupport compares old and new objects; it sends no
		// event when they are equal and non-null.
		firePropertyChange("condition", new Integer(oldVarConditionBackingStore), new Integer(this.condition));
	}
	public void setValue(double aDouble){
		double oldVarValueBackingStore = value;
		value = aDouble;
		firePropertyChange("value", new Double(oldVarValueBackingStore), new Double(value));
	}
	public void setVariable(String aString){
		String oldVarVariableBackingStore = variable;
		variable = aString;
		firePropertyChange("variable", oldVarVariableBackingStore, variable);
	}
	public void xml2Data(Element xmlElement) throws DOMUtilException{

		// An element with any other name is ignored and leaves every field unchanged.
		if(xmlElement.getNodeName().equals(
									"IfData") ){
			setVariable(DOMUtil.readStringNode(xmlElement,
							"Variable") );
		  setCondition(DOMUtil.readIntNode(xmlElement,
							"Condition") );
			setValue(DOMUtil.readDoubleNode(xmlElement,
							"Value") );
			NodeList children = xmlElement.getChildNodes();

			// Only the first NoteData child is read; later ones are skipped by the break.
			for(int i=0; i < children.getLength(); i++){
				if(children.item(i).getNodeName().equals(
																	"NoteData") ){

					getElmNotes().xml2Data((Element)(children.item(i)) );
					break;
				}
			}
		}
		else return;
	}
//*******************************************************************
public Notes getElmNotes(){
	// Created on demand, so callers never receive null.
	if(elmNotes == null)
		  elmNotes = new Notes();
			return elmNotes;
}
}
