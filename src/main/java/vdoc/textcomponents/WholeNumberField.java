/*
 * Text field for a whole number within optional bounds. Its document drops any non-digit typed or
 * pasted, reparses the whole text after each insertion with a US-locale integer-only parser and
 * replaces it with the clamped result, beeping on each rejected character or clamp; getValue
 * parses and clamps again.
 */
package vdoc.textcomponents;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class WholeNumberField extends BoundJTextField {
      
  private Toolkit toolkit;
  private NumberFormat integerFormatter;

  /**
   * Defaults span the whole int range, so the two-argument constructor applies no real limit.
   */
  private int nLowerBound = Integer.MIN_VALUE,
    nUpperBound = Integer.MAX_VALUE;
      
  public WholeNumberField(int nValue, int nColumn) {

    super(nColumn);
    toolkit = Toolkit.getDefaultToolkit();
    
    integerFormatter = NumberFormat.getNumberInstance(
      Locale.US);
    integerFormatter.setParseIntegerOnly(true);
    // setValue goes through setText and the digit-only document: formatting 12345 gives 12,345,
    // whose comma is dropped with a beep, leaving 12345.
    setValue(nValue);

  } // constructor
      
  public WholeNumberField(int nValue, int nColumn,int nMin,int nMax) {
    // The initial value is set before these bounds, so it is not clamped to them.
    this(nValue,nColumn);    
    setLowerBound(nMin);
    setUpperBound(nMax);
  } // constructor
  
  protected Document createDefaultModel() {
    return new WholeNumberDocument();
  } // createDefaultModel
      
  public int getLowerBound() { return(nLowerBound); }
  public int getUpperBound() { return(nUpperBound); }
  /**
   * Text that does not parse, such as an empty field after deletions, yields the lower bound
   * without a beep.
   */
  public int getValue() {
    int retVal = 0;
    try {
      retVal = 
        integerFormatter.parse(getText()).intValue();
      if (retVal < getLowerBound()) {
        retVal = getLowerBound();
        toolkit.beep();
      } else if (retVal > getUpperBound()) {
        retVal = getUpperBound();
        toolkit.beep();
      }
    } catch (ParseException exception) {
      retVal = getLowerBound();
    }
    return(retVal);
  } // getValue
  
  public void setLowerBound(int nMin) { nLowerBound = nMin; }
  public void setUpperBound(int nMax) { nUpperBound = nMax; }
  public void setValue(int nValue) { 
    setText(integerFormatter.format(nValue)); 
  } // setValue
  public void setText(String text) {
    // Keeps the caret at the end after the text is replaced.
    super.setText(text); setCaretPosition(getDocument().getLength());
  }
      
  protected class WholeNumberDocument extends PlainDocument {
    
    public void insertString(int nOffs, String strInsert, 
			     AttributeSet attr) 
      throws BadLocationException {
      
      // A minus sign is not a digit, so negative numbers cannot be typed.
      char [] chArray = strInsert.toCharArray();
      StringBuffer sbBuff = new StringBuffer();
      for (int i=0;i<chArray.length;i++) { 
	if (Character.isDigit(chArray[i])) {
	  sbBuff.append(chArray[i]);
	} else {
	  toolkit.beep();
	}
      } // for i
	
      super.insertString(nOffs,sbBuff.toString(),attr);
      
      // check bound limits
      int intVal = 0;
      try { 
	intVal = integerFormatter.parse(getText(0,getLength())).intValue();
	if (intVal < getLowerBound()) {
	  intVal = getLowerBound();
	  toolkit.beep();
	} else if (intVal > getUpperBound()) {
	  intVal = getUpperBound();
	  toolkit.beep();
	}
      } catch (ParseException exception) {
	// An empty result, such as a letter typed into an empty field, replaces the text with the
	// lower bound.
	intVal = getLowerBound();
	toolkit.beep();
      }
      
      // Example: with bounds 0 to 100, typing 5 after 50 gives 505, which is clamped to 100 with a
      // beep, and the field then reads 100.
      super.remove(0,getLength());
      super.insertString(0,String.valueOf(intVal),attr);
      
    } // insertString
    
  } // WholeNumberDocument
      
} // class WholeNumberField
