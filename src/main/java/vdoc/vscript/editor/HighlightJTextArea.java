package vdoc.vscript.editor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.Barrier;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;
import vdoc.vscript.Controller;
import vdoc.vscript.dialogs.ProgressDialog;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.treenodes.SearchTreeNode;

/** 
 * TextArea used in a VDOC Script Editor with row and column numbers, and different
 * types of highlights.
 * @see HighlightData
 */
public class HighlightJTextArea
	extends VdocJTextArea
	implements DialogConstants {
	private Font font = null;
	private FontMetrics fontMetrics = null;
	private RowHeader customRowHeader = null;
	private ColumnHeader customColHeader = null;
	private TraceLogger trc = TraceLogger.trc;
	private boolean searchMatched = false;
	private Controller controller = null;
	private ProgressDialog progDialog = null;
	private VScriptBox currentBox = null;
	public  Barrier barrier	= null; //used to synch with reading thread
	/** 
	 * The highlightTextArea constructor with a controller.
	 * @param c A reference to the controller of this application.
	 */
	public HighlightJTextArea(Controller c) {
		super(Controller.getCurrentDir());
		setController(c);

		// addHighlight, changeHighlight, deleteHighlight and resetHighlights cast the highlighter
		// to CustomHighLighter, so it must be installed here.
		setHighlighter(new CustomHighLighter());
		setSelectedTextColor(Color.white);
		setSelectionColor(Color.black);
		setEditable(false);
		font = DialogConstants.TEXTAREA_FONT;
		// The row and column headers take their sizes from these metrics, so they only line up
		// while the text area keeps this font.
		fontMetrics = getFontMetrics(font);
		setFont(font);
	}
    /**
	 * Adds a new highlight.
	 * @param nType the int type of the highlight. 
	 * It will have one of the following values: 
	 * HighlightData.MODIFY_ACTION,
	 * HighlightData.SEARCH_ACTION, 
	 * HighlightData.TRANSFER_ACTION, or 
	 * HighlightData.EXTRACT_ACTION
	 * @param nOffSetStart the offset into the document at which the highlight begins
	 * @param nOffSetEnd - the offset into the document at which the highlight ends
	 * @return a HighlightData object representing the new highlight
	 */

	public HighlightData addHighlight(int nType, int nOffSetStart, int nOffSetEnd) {
		HighlightData tmpData = null;
		Object tmpTag = null;
		// Equal offsets mean an empty selection; no highlight is added and null is returned.
		if (nOffSetStart == nOffSetEnd) //create only if a selection has been made
			;
		else {
			// The tag is null if the highlighter rejected the type or the offsets, but a
			// HighlightData is still returned.
			tmpTag = ((CustomHighLighter) this.getHighlighter()).addCustomHighlight(nType, nOffSetStart, nOffSetEnd);
			tmpData = new HighlightData(tmpTag, this, nType, nOffSetStart, nOffSetEnd);
		}
		return tmpData;
	}
	/**
	 * Change the selection range for a current highlight.
	 * @param hlData the highlight to change
	 * @param nNewSelectionStart the offset into the document for the start of
	 * the new selection range
	 * @param nNewSelectionEnd the offset into the document for the end of
	 * the new selection range
	 * @throws javax.swing.text.BadLocationException to indicate that a position offset does not represent a
	 * valid location in the associated document
	 */

	public void changeHighlight(HighlightData hlData, int nNewSelectionStart, int nNewSelectionEnd)
		throws BadLocationException {
		if (hlData == null)
			return;
			CustomHighLighter customHLighter = (CustomHighLighter) getHighlighter();
			// This calls the inherited DefaultHighlighter.changeHighlight, so a
			// BadLocationException reaches the caller.
			customHLighter.changeHighlight(hlData.getTag(),nNewSelectionStart, nNewSelectionEnd); //Change highlighter
		hlData.setOffSetStart(nNewSelectionStart);
		// The stored end may be shorter than the highlighter's, because setOffSetEnd limits it to
		// the start's line.
		hlData.setOffSetEnd(nNewSelectionEnd);
	}
	
	/**
	 * Delete a highlight.
	 * @param tag - the Object representing the highlight that is to be removed.
	 */
	public void deleteHighlight(Object tag){
		if (tag ==null)
			return;
		CustomHighLighter customHLighter = (CustomHighLighter)getHighlighter();
		customHLighter.removeHighlight(tag);
	}
	
	/**
	 * Search within the text area for the next value.
	 * @param sSearchStr - String to search for.
	 * @param forward - boolean indicating if the direction of the search
	 * should be forward or backward
	 * @param matchCase - boolean indicating if case should be matched
	 * @param wholeWord - boolean indicating if whole words should be matched
	 * @param searchTreeNode - node holding the search parameters
	 * @throws vdoc.exceptions.FindNextException if the search string could
	 * not be found
	 */	
	public void findNext(String sSearchStr, boolean forward, boolean matchCase, boolean wholeWord, SearchTreeNode searchTreeNode)
		throws vdoc.exceptions.FindNextException {
		int newPos = 0;
		//no multi-line searches allowed
		int nLastValPos = -Integer.MAX_VALUE;
		// Characters 12, 13 and 10 (form feed, carriage return and line feed) are rejected,
		// because a match may not span lines.
		nLastValPos = Math.max(nLastValPos, sSearchStr.indexOf(12));
		nLastValPos = Math.max(nLastValPos, sSearchStr.indexOf(13));
		nLastValPos = Math.max(nLastValPos, sSearchStr.indexOf(10));
		if (nLastValPos >= 0) {
			throw new vdoc.exceptions.FindNextException(InterUtil.getVscriptString("Multi_Line_Search_Error_Message"));
		}
		SearchAction searchAction = (SearchAction)searchTreeNode.getUserObject(); // pointer to parameters

		// A positive counter means an earlier search matched, so the next search continues from
		// the current selection.
		if (searchAction.getFindCounter() > 0) //if we have currently
			//we continue there
			{
			HighlightJTextArea textArea = (HighlightJTextArea)this;
			if (forward) //if we are looking forward we take the minimal pos of the current selection
				{
				// Searching forward from the lower end of the selection means the search begins
				// inside the current match.
				newPos = Math.min(textArea.getSelectionStart(), textArea.getSelectionEnd());
			} else { //we are looking back, so take maximum
				newPos = Math.max(textArea.getSelectionStart(), textArea.getSelectionEnd());
			}
		} else if (!isSearchMatched())
// if no success so far and starting point of search was selected as the beginning
			//of the text or the end
			//we need to set the starting value
			{
			searchAction.setFindCounter(0);//we reinitialize as we enter 0
			if(searchAction.isRelative()){ // start search after the last search
				newPos = ((ScriptBox)currentBox).getActionTree().getPrevSearchPointer(searchTreeNode);
			}
			else{
				switch (searchAction.getSearchStart()) {
				case 0 : //start from the beginning
					newPos = 0;
					break;
				case 1 : //start from the end
					// Searching backward starts at the last character.
					newPos = getDocument().getLength()-1;
					break;
				default:
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),String.valueOf(searchAction.getSearchStart())));

				}
			}
		}
		setCaretPosition(newPos);
		try {
			super.findNext(sSearchStr, forward, matchCase, wholeWord); //throws exception if unsuccessful
			//good result:
			setSearchMatched(true);
			// The counter records how many matches have been found in a row; findPrev counts it
			// back down.
			searchAction.setFindCounter(searchAction.getFindCounter()+1);
		} catch (vdoc.exceptions.FindNextException e) {
			setSearchMatched(false);
			// A miss resets the counter, so the next findNext starts again from the configured
			// starting point.
			searchAction.setFindCounter(0);
			throw e;
		}
	}	
	
	/**
	 * Search backwards within the text area for the next value.
	 * @param sSearchStr - String to search for.
	 * @param forward - boolean indicating if the direction of the search
	 * should be forward or backward
	 * @param matchCase - boolean indicating if case should be matched
	 * @param wholeWord - boolean indicating if whole words should be matched
	 * @param searchTreeNode - node holding the search parameters
	 * @throws vdoc.exceptions.FindNextException if the search string could
	 * not be found
	 */	
	public void findPrev(String sSearchStr, boolean forward, boolean matchCase, boolean wholeWord, SearchTreeNode searchTreeNode)
		throws vdoc.exceptions.FindNextException {
		int newPos = 0;
		//no multi-line searches allowed
		int nLastValPos = sSearchStr.indexOf(10); // (linefeed = ASCII 10)
		if (sSearchStr.indexOf(13) >= 0) {
			nLastValPos = sSearchStr.indexOf(13);			
		}
		if (sSearchStr.indexOf(12) >= 0) {
			nLastValPos = sSearchStr.indexOf(12);
		}
			
		if (nLastValPos != -1) {
			throw new vdoc.exceptions.FindNextException(InterUtil.getVscriptString("Multi_Line_Search_Error_Message"));
		}
		SearchAction searchAction = (SearchAction)searchTreeNode.getUserObject();

		if (forward) {
		newPos = Math.min(getSelectionStart(), getSelectionEnd());
		} else { //we are looking back, so take maximum
			newPos = Math.max(getSelectionStart(), getSelectionEnd());
		}			
		setCaretPosition(newPos);
		try {
			super.findNext(sSearchStr, forward, matchCase, wholeWord); //throws exception if unsuccessful
			// findPrev succeeds only while the counter is above 1, so stepping back onto the first
			// match reports the starting point instead of a match.
			if (searchAction.getFindCounter() > 1) {
				//good result:
				setSearchMatched(true);
				searchAction.setFindCounter(searchAction.getFindCounter()-1);
			} 
			else {
				throw new vdoc.exceptions.FindNextException(InterUtil.getVscriptString("Starting_point_reached"));
			}
		} catch (vdoc.exceptions.FindNextException e) {
			setSearchMatched(false);
			searchAction.setFindCounter(0);
			throw e;
		}
	}
		
	
	/**
	 * @return the JLabel used as the column header for the text area. It 
	 * shows the column numbers.
	 */
	public JLabel getCustomColumnHeader() {
		// The column header is created lazily on first request; if that fails, null is returned.
		if (customColHeader == null) {
			try{
				customColHeader = new ColumnHeader();
			}catch (Exception e){
				handleException(e);
			}
		}
		return customColHeader;
	}
	/**
	 * @return the JLabel used as the row header for the text area. It 
	 * shows the line numbers.
	 */
	public JLabel getCustomRowHeader() {
		//called only if there is Row description desired
		if (customRowHeader == null) {
			try{
				customRowHeader = new RowHeader();
			}catch (Exception e){
				handleException(e);
			}
		}
		return customRowHeader;
	}
	/**
	 * @return the Controller associated with this extension of JTextArea.
	 */
	private Controller getController() {
		return controller;

	}
	/**
	 * @return the ProgressDialog used to show progress during long operations
	 */
	private ProgressDialog getMonitor() {
		return progDialog;

	}
	/**
	 * Handle internal exceptions.
	 */
	private void handleException(Throwable throwable) {
		new vdoc.util.ProcessException(throwable);
		return;
	}
	
	/**
	 * @return a boolean indicating if a search has been matched.
     * (Used in search and replace)
	 */
	public boolean isSearchMatched() {
		return searchMatched;
	}
	
	/**
	 * Load data from a file into this <code>HighlightJTextArea</code>.
	 * @param bShowProgress - boolean indicating if progress should be displayed.
	 * @param file - File to read.
	 * @throws vdoc.exceptions.FileIOException if an error occurrs while reading
	 * the file.
	 */
	public void loadData(boolean bShowProgress, File file)
		throws vdoc.exceptions.FileIOException {
		ChangeCursorThread changeCursorThread = new ChangeCursorThread();
		BufferedInputStream bis = null;
		try {
			if (bShowProgress) {
				changeCursorThread.cursor = new Cursor(Cursor.WAIT_CURSOR);
				SwingUtilities.invokeLater(changeCursorThread);
				setMonitor(new ProgressDialog(((ScriptBox)currentBox).getInterfaceDialog(),InterUtil.getVscriptString("Progress..."), InterUtil.formatString(InterUtil.getVscriptString("Reading_File_Message"),file.getName()), (int) file.length()));
			} else {
				setMonitor(null);
			}
			bis = new BufferedInputStream(new FileInputStream(file));
			ReadThread rt = new ReadThread(bis);
			barrier = new Barrier(); 
			// The barrier is armed for two parties, this method and the reading thread, and each
			// calls sync once.
			barrier.arm(2); // to synch with inner class thread

			rt.startThread();
				if (bShowProgress) {
					try{
						// The progress dialog blocks until it is closed; the reading thread
						// disposes of it when reading ends.
						getMonitor().setVisible(true); //blocks until done
						Thread.currentThread().yield();
					}
					catch(Exception e){rt.stopThread();}
					try{
						barrier.sync();
					}
					catch(InterruptedException e)	{}
					int nStatus = getMonitor().getStatus();
					// On cancellation the method returns before setText, so the previous text
					// stays in place.
					if (nStatus == ProgressDialog.CANCELED) {
						changeCursorThread.cursor = new Cursor(Cursor.DEFAULT_CURSOR);
						SwingUtilities.invokeLater(changeCursorThread);
						return;
					}
				} else {
					try{
						// Without a progress dialog, this waits until the reading thread has
						// filled its buffer.
						barrier.sync();
					}
					catch(InterruptedException e)	{}
				}
			setText(rt.getReadBuffer().toString());
			setCaretPosition(0);
			setMonitor(null);
			changeCursorThread.cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(changeCursorThread);

		} catch (FileNotFoundException e) {
			setText(null);
			changeCursorThread.cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(changeCursorThread);
			throw new vdoc.exceptions.FileIOException(file.getPath(), InterUtil.getVscriptString("Error_reading_file"));
		} catch (Exception e) {
			setText(null);
			changeCursorThread.cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(changeCursorThread);
			throw new vdoc.exceptions.FileIOException(file.getPath(), InterUtil.getVscriptString("Error_reading_file"));
		}
		catch (Error error)
		{ //e.g. OutOfMemoryError; other errors are ignored
			// Only OutOfMemoryError is reported and clears the text; other Errors are swallowed
			// here.
			if (error instanceof OutOfMemoryError) {
				javax.swing.JOptionPane.showMessageDialog(
					vdoc.vscript.Controller.getVScriptGUI(),
					InterUtil.getVscriptString("Java_Memory_Error"),
					InterUtil.getVscriptString("Error_reading_file"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
				setText(null);
			}
		} finally{
			// The stream is closed on every path, including cancellation and errors.
			if(bis != null){
				try{
					bis.close();
				}
				catch(Exception e){}
			}
		}
	}
	/**
	 * Resets the Highlights of this HighlightJTextArea from the
	 * input HighlightData list. This method assumes that the rest of the
	 * document has not changed.
	 * @param hdList a list of HighlightData objects representing the new set
	 * of highlights
	 */
	public void resetHighlights(HighlightData[] hdList) { 
		if (hdList == null) return;
		CustomHighLighter customHLighter = (CustomHighLighter)this.getHighlighter();

		// All highlights are removed first, so entries from hdList are the only highlights left
		// afterwards.
		customHLighter.removeAllHighlights(); // remove all highlights

		try {
			int length = hdList.length;
			for (int i = 0; i < length; i++) {
				HighlightData tempData =
					addHighlight(
						hdList[i].getType(),
						hdList[i].getOffSetStart(),
						hdList[i].getOffSetEnd());
				// The new tag is written back so that each entry's tag matches the rebuilt
				// highlighter. An entry that gets no HighlightData throws, and the catch ends the
				// loop for every entry after it.
				hdList[i].setTag(tempData.getTag());
			}
		} catch (Exception e) {
			trc.dbg(1, "(HighlightJTextArea) Exception occurred");
			trc.dbg(2, e); 

				 
		}

	}
 
	/**
	 * Sets the <code>Controller</code> for this text area.
	 */
	private void setController(Controller c) {
		controller = c;
	}
	/**
	 * Sets the <code>ProgressDialog</code> used by this <code>HighlightJTextArea</code>.
	 */
	private void setMonitor(ProgressDialog pm) {
		progDialog = pm;
    }
	
	/**
	 * Sets the current status of searches in this text area.
	 * @param bValue - boolean representing the current search status
	 */
	public void setSearchMatched(boolean bValue) {
		searchMatched = bValue;
	}

	/**  Sets the current VScriptBox. */
	public void setCurrentBox(VScriptBox inBox){
		currentBox = inBox;
	}

	/**
	 * @return the class handling the ColumnHeaders for the text area. It has been made
	 * an extension of JLabel.
	 */
	class ColumnHeader extends JLabel {
		int nHeight = fontMetrics.getHeight();
		int nWidth = fontMetrics.charWidth('0');
		int nAscent = fontMetrics.getAscent();
		int nStart, nEnd;
		int iCnt;
		String value;
		public void paintComponent(Graphics g) {
			//Draw numbers in column...
			g.setFont(font);
			super.paintComponent(g);
			Rectangle drawHere = g.getClipBounds();
			// The first visible column comes from the clip's x position divided by the digit
			// width; the font is treated as fixed-width.
			nStart = (int) (drawHere.x / nWidth);
			nEnd = (int) (nStart + (drawHere.width / nWidth) + 2.0); //+2 to avoid clipping
			//Draw strings here
			
			//draws numbers 1-9 separated by *, below, 1st,3rd,5th, ..., in alternating fashion
			iCnt = nStart;
			for (int iPtr = nStart; iPtr < nEnd; iPtr++) {
				iCnt++;
				iCnt = iCnt >= 10 ?  (iCnt % 10) : iCnt;
				// The bottom row shows column digits 1 to 9 and draws a star at every tenth
				// column. With nStart 0, the tenth column gets a star.
				value = iCnt == 0 ? "*" : String.valueOf(iCnt);
				g.drawString(value, iPtr * nWidth, nHeight + nAscent);			
			}
		
			//draws multiples of 10 evenly spaced, top, in slightly offsetted fashion
			//first multiple of 10 will be 1 unless initial is cut off and will look like
			// "10", after clear spot
			int nStart_align = nStart % 10;
			int nMult = nStart/10;
			for (int iPtr = nMult; iPtr < (nEnd/10)+3; iPtr++) {
					// The top row labels each tenth column and is shifted one digit width to the
					// left, so a two-digit label ends over that column's star.
					g.drawString("" + (iPtr-(nStart/10)), (nWidth * 10 * (iPtr - (nStart/10)) - nWidth), nAscent);			
			}
			
		}

		/**
		* Preferred size: the width of the text area and the height of two lines.
		*/
		public Dimension getPreferredSize() {
			return new Dimension(
				HighlightJTextArea.this.getPreferredSize().width,
				nHeight * 2);
		}
	}
	/**
	 * @return the class which handles the RowHeaders for the text area. It has been made an
	 * extension of JLabel.
	 */	
	class RowHeader extends JLabel {
		final int nHeight = fontMetrics.getHeight();
		final int nWidth = fontMetrics.charWidth('0');
		final int nAscent = fontMetrics.getAscent();
		final int NCHAR = 6;
		int nStart, nEnd;
		String value;

		public void paintComponent(Graphics g) {
			g.setFont(font);
			super.paintComponent(g);
			Rectangle drawHere = g.getClipBounds();
				// Rows are found from the clip's y position, less the ascent, divided by the line
				// height.
				nStart = (drawHere.y - nAscent) / nHeight;
				nEnd = nStart + ((drawHere.height - nAscent) / nHeight) + 2; //+2 to avoid clipping
				//Draw strings here
				for (int iPtr = nStart; iPtr < nEnd; iPtr++) {
					value = String.valueOf(iPtr + 1);
				// Numbers are right-aligned within NCHAR digit widths; "42" starts at 4 digit
				// widths.
				g.drawString(value, nWidth * (NCHAR - value.length()), nHeight * iPtr + nAscent);
			}
		}
      
		/**
		 * Preferred size: room for NCHAR digits and the height of the text area.
		 */
		public Dimension getPreferredSize() {
			// NCHAR digits plus half a digit of margin: 6.5 digit widths in all.
			return new Dimension((int)((double)nWidth * NCHAR + 0.5 * nWidth), HighlightJTextArea.this.getPreferredSize().height);
		}
   	}

	/**
	 * Inner class implementing a runnable which updates the progress monitor value.
	 */

	class UpdateThread implements Runnable{
		public int nValue = 0;
		private Thread updateThread = null;
		private boolean shouldRun = false;
		public void run(){
			if (getMonitor()!= null){
				// One instance is posted again and again through invokeLater, and it shows
				// whatever nValue holds when it runs on the event thread.
				getMonitor().setValue(nValue );
			}
		}
	}
	/**
	 * Inner class implementing a runnable which changes the cursor.
	 */
	class ChangeCursorThread implements Runnable {
		public Cursor cursor;
		public ChangeCursorThread(){
			cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		}
		public void run() {
			//run through invokeLater, on the event thread
			Controller.getVScriptGUI().setCursor(cursor);
		}
	}
    /**
     * Inner Class: A thread implementation, used for reading from reader.
     */
	class ReadThread implements Runnable
	{
		private boolean shouldRun = false;
		private final int BUFF_SIZE = 1024;
		private StringBuffer sbRead = null;
		private Thread readThread = null;
		private BufferedInputStream bis = null;
		
		public ReadThread(BufferedInputStream bis)
		{	
			this.bis = bis;			
		}
		
		
		/**Performs reading actions on its own thread.
		 */
		public void run()
		{
			int nRead_ch = 0;
			int nCtrChars = 0;
			byte[] buffer = new byte[BUFF_SIZE];
			ByteArrayOutputStream baRead = new ByteArrayOutputStream();
			int iCnt = 0;
			boolean bUpdate = false;
			int nAvail = 0;
			if (bis == null)
			{
				throw new RuntimeException(InterUtil.getVscriptString("Unexpected_null_pointer_provided"));  
			}
			//check the thread that is currently running
			if (Thread.currentThread() != readThread)
				throw new RuntimeException(InterUtil.getVscriptString("Cannot_start_the_requested_thread"));  
				
				Thread.currentThread().yield();

			UpdateThread monitorUpdater = null;
			if (getMonitor() != null){
				bUpdate = true;
				monitorUpdater = new UpdateThread();
			}
			sbRead = new StringBuffer();
			try
			{
				//reads chunks until one comes back shorter than the buffer
				do
				{
					if (bUpdate){
						nCtrChars += nRead_ch;
						// One is added to the progress value so that it is never zero.
						monitorUpdater.nValue = nCtrChars+1;
						SwingUtilities.invokeLater(monitorUpdater);
					}
					// A read never asks for more than is available, so a chunk shorter than the
					// buffer ends the loop.
					nAvail = Math.max(Math.min(BUFF_SIZE, bis.available()), 0);
					nRead_ch = bis.read(buffer, 0, nAvail);
					baRead.write(buffer, 0, nRead_ch);
					if (bUpdate) {
						int nStatus = getMonitor().getStatus();
						// Reading stops early when the dialog reports a cancel or stopThread has
						// been called.
						if (nStatus == ProgressDialog.CANCELED || !shouldRun)
							break;
					}
				} while (nRead_ch == BUFF_SIZE);
				sbRead.append(new String(baRead.toByteArray()));
				if (bUpdate)
					getMonitor().dispose();

			}
			catch (IOException ioe)
			{
				sbRead = null;
				readThread = null;
				try{
					barrier.sync();
				}
				catch(InterruptedException e)	{
				}
				throw new VdocRuntimeException(InterUtil.getVscriptString("Error_reading_file"));
			}
			
			catch (Error error)
			{ //e.g. OutOfMemoryError; other errors are ignored
				if (error instanceof OutOfMemoryError) {
					 JOptionPane.showMessageDialog(
						Controller.getVScriptGUI(),
						InterUtil.getVscriptString("Java_Memory_Error"),
						InterUtil.getVscriptString("Error_reading_file"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
					// After an OutOfMemoryError the buffer is dropped, so getReadBuffer returns
					// null.
					sbRead = null;
				}
			}

			readThread = null;
			try{
				// This sync releases loadData, which is waiting at the barrier; it is reached on
				// both normal and error paths, but not after a RuntimeException.
				barrier.sync(); // syncronize
			}
			catch(InterruptedException e)	{
			}
		}
		
		/** Begins reader thread*/
		public void startThread()
		{
			if (readThread == null)
			{
				// The check against null keeps a second call from starting another thread while
				// one is still running.
				readThread = new Thread(this, "ReadThread");
				shouldRun = true;
				readThread.start();
			}
		}
		
		/** Stops reader thread. Allows it to run itself out of scope.
		 */ 
		public void stopThread()
		{
				shouldRun = false;
		}
		
		
		/**return the accumulated string buffer from the reading
		 * @return the string buffer with accumulation of the text
		 */ 
		public StringBuffer getReadBuffer()
		{ 
			return this.sbRead;
		}
	}

	class CustomHighLighter extends DefaultHighlighter{

		

		DefaultHighlightPainter extrPainter =	new DefaultHighlightPainter(new Color(102,102,255));
		DefaultHighlightPainter mdfyPainter =	new DefaultHighlightPainter(new Color(255,102,102));
		DefaultHighlightPainter transPainter =	new DefaultHighlightPainter(new Color(102,255,102));
		DefaultHighlightPainter srchPainter =	new DefaultHighlightPainter(new Color(90,220,255));
		
		
				
		/**
		 * Each highlight type gets its own painter color. An unknown type or a bad offset is
		 * logged, and null is returned in place of a tag.
		 */
		public Object addCustomHighlight(int nHLightType, int selectionStart, int selectionEnd){
			
			try{
				Object tmp = null;
				switch (nHLightType){
					case HighlightData.MODIFY_ACTION: {
						tmp = super.addHighlight(selectionStart, selectionEnd,mdfyPainter);
						break;
					}
					case HighlightData.EXTRACT_ACTION: {
						tmp = super.addHighlight(selectionStart, selectionEnd,extrPainter);
						break;
					}
					case HighlightData.SEARCH_ACTION: {
						tmp = super.addHighlight(selectionStart, selectionEnd,srchPainter);
						break;
					}
					case HighlightData.TRANSFER_ACTION:
					{
						
						tmp = super.addHighlight(selectionStart, selectionEnd,transPainter);
						
						break;
					}
					default :
						throw new RuntimeException (InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),String.valueOf(nHLightType)));
				}
				return tmp;
			}
			catch (Exception be) {
				//often BadLocationException if user combination  of actions moves text location
				trc.dbg(1,"(HighlightJTextArea) Exception occurred");
				trc.dbg(2,be);
				return null;
			}
		}

		public void changeCustomHighlight(Object tag, int n1, int n2)
		{ 
			 try
				 {
					super.changeHighlight(tag , n1 , n2);
					 
					 
				 }catch (Exception be){
				 trc.dbg(1, "(HighlightJTextArea) Exception occurred");
				 trc.dbg(2, be);
			 }
		}

		

		public void deleteCustomHighlight(Object tag)
		{
			super.removeHighlight(tag);
		}






	}

}
