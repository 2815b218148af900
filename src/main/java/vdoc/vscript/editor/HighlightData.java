package vdoc.vscript.editor;

import javax.swing.text.BadLocationException;

import vdoc.util.TraceLogger;

/** 
 * Represents a highlight component.
 * @param  nType - Integer representing the type of the highlight. Use one of the constants of this class.
 * @param  tag - Object representing the identifier within the associated highlighter. This may be <code>null</code>.
 * @param  textArea - An associated HighlightJTextArea object.
 * @param  nOffsetStart - Offset within the associated textArea of the highlight's start position
 * @param  nOffSetEnd - Offset within the associated textArea of the highlight's end position.
 */

public class HighlightData{
	/**  Integer type of highlight: Extract highlighter. */
	public  static final int EXTRACT_ACTION = 0;
	/**  Integer type of highlight: Modify highlighter. */
	public  static final int MODIFY_ACTION = 1;
	/**  Integer type of highlight: Search highlighter. */
	public  static final int SEARCH_ACTION = 2;
	/**  Integer type of highlight: Transfer highlighter. */
	public  static final int TRANSFER_ACTION = 3;
	
	/**  Integer representing the type of the highlight. Use one of the constants of this class. */
	private int      nType       = MODIFY_ACTION;
	
	/**  Object representing the identifier within the associated highlighter. This may be <code>null</code>. */
	private Object   tag         = null;
	
	/**  Offset within the associated textArea of the highlight's start position. */
	private int       nOffSetStart = 0;
	
	/**  Offset within the associated textArea of the highlight's end position. */
	private int      nOffSetEnd  = 0;
	private TraceLogger trc = TraceLogger.trc; // trace
	/** An associated HighlightJTextArea object. */
    private HighlightJTextArea textArea = null;
	
	
	/**
	 * Creates a highlight with the given tag, text area, type and offsets.
	 */
	public  HighlightData (Object tag,HighlightJTextArea textArea, int type, int offsetStart, int offsetEnd){
		//Initialize the data members
		setTextArea(textArea);
		// The text area is set first and the start offset before the end, because setOffSetEnd
		// looks up the line of the current start in the text area.
		setTag(tag);
		setType(type);
		setOffSetStart(offsetStart);
		setOffSetEnd(offsetEnd);
	}
	
	/**
	 *@throws javax.swing.text.BadLocationException if the given position does not
	 * represent a valid location in the associated document
	 * @return the one-based line number holding the offset.
	 * @see #getOffSetStart()
	 * @see #getStartColumn()
	 */
	public int getLineNumber() 
		throws javax.swing.text.BadLocationException{
		// getLineOfOffset counts lines from zero, so one is added to give a one-based line number.
		return (getTextArea().getLineOfOffset(getOffSetStart())+1) ;
	}
	
	/**
	 @return the end offset of the highlight.
	 */
	public int getOffSetEnd(){
		return nOffSetEnd;
	}
	
	/**
	 * @return the start offset of the highlight.
	 */
	public int getOffSetStart(){
		return nOffSetStart;
	}
	
	/**
	 * @return the length of the selection
	 */
	public int getSelectionLength(){
		// The absolute value keeps the length positive even if the end offset lies before the
		// start.
		return Math.abs (getOffSetStart() - getOffSetEnd());
	}
	
	/**
	 * @return the one-based column position of the range start
	 */
	public int getStartColumn() throws javax.swing.text.BadLocationException{
		// Offset 25 on a line starting at offset 20 gives column 6, since columns are one-based.
		return (getOffSetStart() - getTextArea().getLineStartOffset(getLineNumber() - 1) + 1);
	}
	
	/**
	 * @return the Object tag identifying this highlight in the associated
	 * textArea.
	 */
	public Object getTag(){
		return tag;
	}
	
	/**
	 * @return the HighlightJTextArea with which this highlight is associated.
	 */
	public HighlightJTextArea getTextArea(){
		return textArea;
	}
	
	/**
	 * @return the int type of highlight that this object represents. It will have one of the
	 * following values: MODIFY_ACTION, SEARCH_ACTION, TRANSFER_ACTION, or EXTRACT_ACTION
	 */
	public int getType(){
		return nType;
	}
	
	/**
	 * Set the range for the selection.
	 * @param nStartLine the start line number, one-based
	 * @param nStartColumn the start column (within the specified line)
	 * @param nSelectionLength the length of the selection
	 * @throws javax.swing.text.BadLocationException to indicate that a position offset does not represent a
	 * valid location in the associated document
	 */
	public void setLineColumnNumbers(int nStartLine, int nStartColumn, int nSelectionLength)
		throws javax.swing.text.BadLocationException{
		//calculate start and end based on number of lines
		try{		
			// Lines and columns below 1 are raised to 1, so the start never lands before the first
			// line or before the start of its line.
			int nStartLineVal = Math.max(1,nStartLine);
			int nColumnVal = Math.max(1, nStartColumn);
		
			int nStart = 0;
			int nEnd = 0;
			//get start Offset
			nStart = getTextArea().getLineStartOffset(nStartLineVal -1) + (nColumnVal - 1);
			setOffSetStart(nStart);
			//calculate end based on length of selection
			nEnd = getOffSetStart() + nSelectionLength;
			// The end is then limited to the end of the start's line, so a length running past
			// that line is cut short.
			setOffSetEnd(nEnd);
		}
		catch(BadLocationException e){
			//clear current data that is invalid and throw
			setOffSetStart(0);
			// Both offsets are reset to 0 before the exception is rethrown, so no half-computed
			// range is left behind.
			setOffSetEnd(0);
			
			throw (e);
		}
	}

	/**
	 * Set the end offset, limited to the end of the line holding the start offset.
	 * If that line cannot be determined, the end is set one past the start.
	 @param nValue the requested end offset.
	 */
    public void setOffSetEnd(int nValue){
		
		int nLineStartOfSelection = -1;
		try{
			// If the start offset has no line, nLineStartOfSelection stays -1 and the next lookup
			// fails as well.
			nLineStartOfSelection = getTextArea().getLineOfOffset(getOffSetStart());
		}
		catch (BadLocationException e){		}
		
		int nLineEnd = -1;
		try{
			nLineEnd = getTextArea().getLineEndOffset(nLineStartOfSelection);
		}
		catch (BadLocationException e){		}
		
		
		// nLineEnd is still -1 only when a lookup failed; the highlight then covers one character.
		if(nLineEnd < 0){
			nOffSetEnd = getOffSetStart() + 1;
		}
		else{
			// A line spanning offsets 10 to 20 with a requested end of 35 gives an end of 20.
			// getLineEndOffset points past the line's last character, which is the line break
			// except on the last line.
			nOffSetEnd = Math.min(nValue, nLineEnd);
		}
	}
	
	/**
	 * Set the start offset.
	 @param nValue the start offset.
	 */
	public void setOffSetStart(int nValue){
		nOffSetStart = nValue;
	}
	
	/**
	 * Set the value of tag.
	 @param nValue the tag.
	 */
	public void setTag(Object nValue){
		tag = nValue;
	}
	
	/**
	 * Set the value of textArea.
	 @param nValue the associated HighlightJTextArea.
	 */
	public void setTextArea(HighlightJTextArea nValue){
		textArea = nValue;
	}

	/**
	 * Set the value of Type.
	 @param nValue the int type.
	 */
	public void setType(int nValue){
		nType = nValue;
	}
   
	/**
	 * @return the selected text within the associated HighlightJTextArea
	 * @throws javax.swing.text.BadLocationException to indicate that a position offset does not represent a
	 * valid location in the associated document
	 */
	public String getSelectedText()
		throws javax.swing.text.BadLocationException{
		return getTextArea().getText(getOffSetStart(), getSelectionLength());
	}
  
   
	/**
	 * @return the selected text within the associated HighlightJTextArea, parsed as a number
	 * @throws javax.swing.text.BadLocationException to indicate that a position offset does not represent a
	 * valid location in the associated document
	 * @throws NumberFormatException if a number cannot be parsed from the selection
	 */
	public Number getSelectedNumber()
		throws javax.swing.text.BadLocationException, java.lang.NumberFormatException{
			// The whole selection must parse as a double; anything else raises
			// NumberFormatException.
		return new Double(getSelectedText());
	}
}
