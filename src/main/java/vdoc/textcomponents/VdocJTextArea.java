/*
 * Extends a Swing text area with find, print, line-wrap and save commands, offered through a
 * right-click popup menu and, for find, a Ctrl+F binding. Mouse events go to one listener that
 * shows a lazily built popup holding four inner actions; each action calls back into the enclosing
 * area, which hands itself to the Find dialog, runs a print job, toggles wrapping or writes its
 * text to a file. For printing the area is its own Pageable and Printable: getNumberOfPages and
 * print share one page format and one 10-point print font, and both keep two line heights per page
 * for a centred page number. Actions, menu, print job, format and font are created on first use
 * and then reused.
 */
package vdoc.textcomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import vdoc.dialogs.find.Find;
import vdoc.exceptions.FileIOException;
import vdoc.exceptions.FindNextException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;

public class VdocJTextArea extends JTextArea implements Pageable, Printable,DialogConstants {

  /**
   * Characters that bound a word for whole-word search: findNext rejects a whole-word search
   * string containing any of them, and isSeparator tests a match's neighbours against the same
   * list.
   */
  protected static final char [] 
    WORD_SEPARATORS=new char [] {' ','\t','\n','\r','\f','.',',',':','-',
				 '(',')','[',']','{','}',
				 '<','>','/','|','\\','\'','"' };

  protected TraceLogger trc = TraceLogger.trc;

  /**
   * Each field from here down to pageFormat stays null until its getter first builds it, and the
   * getter then returns the same object; an action whose construction threw stays null and is
   * tried again on the next call.
   */
  private JPopupMenu popupMenu = null;
  private FindAction findAction = null;
  private PrintAction printAction = null;
  private WrapAction wrapAction = null;
  private SaveAction saveAction = null;
  private Font printFont = null;
  private FontMetrics printFontMetrics = null;
  private PrinterJob printJob = null;
  private PageFormat pageFormat = null;
  /**
   * Starting directory for the save dialog; null when the constructor was given a null directory
   * name.
   */
  private File defaultDir = null;

  /**
   * One listener serves the whole area; it forwards press, release and click to showPopupMenu,
   * which acts only on whichever of them the platform marks as the popup trigger.
   */
  private MouseEventHandler mouseEventHandler 
    = new MouseEventHandler();

  /**
   * Each constructor repeats the same setup of font, default directory, popup listener and Ctrl+F
   * binding, passing its other arguments to the matching JTextArea constructor.
   */
  public VdocJTextArea(String directory) {

    super();
    setFont(TEXTAREA_FONT);
    // Only this constructor gives the area an explicit 300 by 300 size.
    setSize(300,300);
    setDefaultDir((directory == null) ? null : new File(directory));
    addMouseListener(mouseEventHandler);
    // Ctrl+F opens the Find dialog; every constructor adds this binding to the area's own input
    // and action maps, not to the keymap all text areas share.
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
    getInputMap().put(keyStroke,"find");
    getActionMap().put("find",getFindAction());

  } // constructor

  public VdocJTextArea(String directory, int rows, int columns) {

    super(rows,columns);
    setFont(TEXTAREA_FONT);
    setDefaultDir((directory == null) ? null : new File(directory));
    addMouseListener(mouseEventHandler);
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
    getInputMap().put(keyStroke,"find");
    getActionMap().put("find",getFindAction());

  } // constructor

  public VdocJTextArea(String directory, String text) {

    super(text);
    setFont(TEXTAREA_FONT);
    setDefaultDir((directory == null) ? null : new File(directory));
    addMouseListener(mouseEventHandler);
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
    getInputMap().put(keyStroke,"find");
    getActionMap().put("find",getFindAction());

  } // constructor

  public VdocJTextArea(String directory, String text, int rows, 
		       int columns) {

    super(text,rows,columns);
    setFont(TEXTAREA_FONT);
    addMouseListener(mouseEventHandler);
    setDefaultDir((directory == null) ? null : new File(directory));
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
   getInputMap().put(keyStroke,"find");
   getActionMap().put("find",getFindAction());

  } // constructor

  public VdocJTextArea(String directory, Document doc) {

    super(doc);
    setFont(TEXTAREA_FONT);
    setDefaultDir((directory == null) ? null : new File(directory));
    addMouseListener(mouseEventHandler);
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
    getInputMap().put(keyStroke,"find");
    getActionMap().put("find",getFindAction());

  } // constructor

  public VdocJTextArea(String directory, Document doc, String text, 
		       int rows, int columns) {

    super(doc,text,rows,columns);
    setFont(TEXTAREA_FONT);
    setDefaultDir((directory == null) ? null : new File(directory));
    addMouseListener(mouseEventHandler);
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
						 InputEvent.CTRL_MASK);
    getInputMap().put(keyStroke,"find");
    getActionMap().put("find",getFindAction());

  } // constructor

  /**
   * Searches from the caret toward the end, or toward the start when backward, and selects the
   * first acceptable match. Every failure, whether an empty string, a separator inside a
   * whole-word string, a bad caret offset or running out of matches, throws FindNextException with
   * a localized message and leaves the caret and selection unchanged.
   */
  public void findNext(String string, boolean backward, 
		       boolean caseSensitive, boolean wholeWord) 
    throws FindNextException {

    // check for empty search string
    if (string == null || (string.length() == 0)) {
      throw new FindNextException(InterUtil.getVdocString(
        "An_empty_search_string_is_not_allowed"));
    }

    // check for illegal word separator in search string
    if (wholeWord) {
      // A whole-word search string may hold no separator character; the first one found is named
      // in the error message.
      for (int i=0;i<WORD_SEPARATORS.length;i++) {
	if (string.indexOf(WORD_SEPARATORS[i]) >= 0) {
	  throw new FindNextException(InterUtil.formatString(
	    InterUtil.getVdocString("Search_String_Contains_Illegal_Character_Message"),
	    String.valueOf(WORD_SEPARATORS[i])));
	}
      }
    }

    // get starting point
    int caretPos = getCaretPosition();

    // get the search area
    String docString = null;
    try {
      if (backward) {
	// The backward area is everything before the caret and the forward area everything from the
	// caret on, so area offsets match document offsets only for the backward case.
	docString = getDocument().getText(0,caretPos);
      } else {
	docString = getDocument().getText(caretPos,getDocument().getLength()-caretPos);
      }
    } catch (BadLocationException exception) {      
      throw new FindNextException(InterUtil.getVdocString(
        "Search_aborted_due_to_bad_cursor_location"));
    }
    
    if (!caseSensitive) {
      docString = docString.toLowerCase();
      string = string.toLowerCase();
    }

    int matchIndex,matchEnd;
    int nextSearch = 0;
    int end = docString.length();
    while (true) {      
      if (backward) {
	// lastIndexOf takes the last match starting at or before end; end starts at the area's length
	// and is lowered only when a match is rejected.
	matchIndex = docString.lastIndexOf(string,end);
      } else {
	matchIndex = docString.indexOf(string,nextSearch);
      }      
      if (matchIndex == -1) {
	throw new FindNextException(InterUtil.getVdocString(
          "Finished_searching_through_file"));
      }
      matchEnd = matchIndex + string.length();
      // Only the search area is examined, so its edges count as word boundaries: in a forward
      // search a match right at the caret is accepted even if letters precede it in the document.
      if (wholeWord) {     
	// check if match is not preceded by separator
	boolean hasPreviousChar = (matchIndex > 0);
	// prevWhite and nextWhite are true when the neighbouring character exists and is not a
	// separator, meaning the match sits inside a longer word.
	boolean prevWhite = hasPreviousChar && 
	  !isSeparator(docString.charAt(matchIndex-1)) ;
	// check if match is not followed by separator
	boolean hasNextChar = (matchEnd < docString.length()) ;
	boolean nextWhite = hasNextChar &&
	  !isSeparator(docString.charAt(matchEnd));
	// if match not at whole word then continue searching
	if (prevWhite || nextWhite) {
	  if (backward && hasPreviousChar) {
	    // Setting end one before the rejected match makes the next lastIndexOf skip it.
	    end = matchIndex - 1;
	  } else if (!backward && hasNextChar) {
	    nextSearch = matchEnd;
	  } else {
	    throw new FindNextException(InterUtil.getVdocString(
              "Finished_searching_through_file"));
	  }	  
	} else {
	  break;
	}
      } else {
	break;
      }
    }

    // Example: a forward search with the caret at 20 and a match at area index 3 of length 4
    // selects document offsets 23 to 27.
    int start = matchIndex,stop = matchIndex+string.length();
    if (!backward) {
      // the forward search area starts at the caret, so the
      // match offsets are relative to it
      start = matchIndex+caretPos;
      stop = stop+caretPos;
    }
    setSelection(start,stop,backward);


  } // findNext

  protected File getDefaultDir() { return(defaultDir); }

  /**
   * Returns null if building the action threw; the exception goes to handleException, and
   * getPopupMenu leaves a null action out of the menu.
   */
  public AbstractAction getFindAction() {

    // lazy get
    if (findAction == null) {
      try{
	findAction = new FindAction();
      } catch(Exception exception) {
	handleException(exception);
      }
    }
    return(findAction);

  } // getFindAction

  /**
   * Example: an imageable height of 692 points and a font height of 13 give floor(53.2) minus 2,
   * so 51 lines per page, and a 120-line text needs ceil(120 / 51) = 3 pages. The lower limit of
   * one line keeps the divisor positive when the font is tall relative to the page area.
   */
  public int getNumberOfPages() {

    // LOGIC:
    // Page height and font height determine the maximum line the page can hold.
    // Two lines per page are kept for the page number label (see print).
    // Maximum lines and line count determine the number of pages.

    int numberOfPages = 0;

    // Every page shares one format, so page 0's imageable height stands for all of them.
    double pageHeight = getPageFormat(0).getImageableHeight();
    double fontHeight = getPrintFontMetrics().getHeight();

    double maximumLines = Math.max(1D, Math.floor(pageHeight / fontHeight) - 2D);

    int lineCount = getLineCount();

    numberOfPages = (int)Math.ceil(((double)lineCount) / maximumLines);

    return(numberOfPages);

  } // getNumberOfPages

  /**
   * pageIndex is ignored and the same cached format is returned for every page. It starts from the
   * print job's default page in portrait and trims a 50-point margin from each edge; for a 612 by
   * 792 point sheet the imageable area is 512 by 692 at offset 50, 50.
   */
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        
     // lazy get
    if (pageFormat == null) {
      pageFormat = getPrintJob().defaultPage();
      pageFormat.setOrientation(PageFormat.PORTRAIT);
      Paper paper = pageFormat.getPaper();
      double pWidth = paper.getWidth();
      double pHeight = paper.getHeight();
      double margin = 50D;
      paper.setImageableArea(margin,margin,pWidth - (margin * 2D),pHeight - (margin * 2D));
      pageFormat.setPaper(paper);
    }

    return(pageFormat);

  } // getPageFormat

  /**
   * Returns the nearest Frame or Dialog ancestor, or null when the area is not inside one;
   * FindAction uses this as the owner of the Find dialog.
   */
  private Component getParentComp() {

    // walk up to the enclosing frame or dialog
    Component comp = getParent();
    while (comp != null && !(comp instanceof Frame) && 
	   !(comp instanceof Dialog)) {
      comp = comp.getParent();
    }
    return(comp);

  } // getParentComp

  /**
   * Builds the menu once with print, find and wrap, a separator, then save, skipping any action
   * whose getter returned null. Anything thrown while building goes to handleException, and a menu
   * already created is kept as it is.
   */
  private JPopupMenu getPopupMenu() {

    // lazy get
    if (popupMenu == null) { 
      try {
	popupMenu = new JPopupMenu();
	if (getPrintAction() != null) {
	  popupMenu.add(getPrintAction());
	}
	if (getFindAction() != null) {
	  popupMenu.add(getFindAction());
	}
	if (getWrapAction() != null) {
	  popupMenu.add(getWrapAction());
	}
	popupMenu.addSeparator();
	if (getSaveAction() != null) {
	  popupMenu.add(getSaveAction());
	}
      } catch (Throwable exception) {
	handleException(exception);
      }      
    }
    return(popupMenu);

  } // getPopupMenu
    
  /**
   * The area prints every page itself; print picks the lines from the page index.
   */
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        
    return(this);

  } // getPrintable
    
  public AbstractAction getPrintAction() {

    // lazy get
    if (printAction == null) {
      try{
	printAction = new PrintAction();
      } catch(Exception exception) {
	handleException(exception);
      }
    }
    return(printAction);

  } // getPrintAction

 
  /**
   * A 10-point copy of TEXTAREA_FONT, independent of whatever font the area currently displays.
   */
  protected Font getPrintFont() {

    // lazy get
    if (printFont == null) {
      printFont = TEXTAREA_FONT.deriveFont(10f);
    }

    return(printFont);

  } // getPrintFont

  /**
   * Measured once through this component and cached, so getNumberOfPages and print use the same
   * line height.
   */
  protected FontMetrics getPrintFontMetrics() {

    // lazy get
    if (printFontMetrics == null) {
      printFontMetrics = getFontMetrics(getPrintFont());
    } 

    return(printFontMetrics);

  } // getPrintFontMetrics

  private PrinterJob getPrintJob() {

    // lazy get
    if (printJob == null) {
      printJob = PrinterJob.getPrinterJob();
    }

    return(printJob);

  } // getPrintJob

  public AbstractAction getSaveAction() {

    // lazy get
    if (saveAction == null) {
      try{
	saveAction = new SaveAction();
      } catch(Exception exception) {
	handleException(exception);
      }
    }
    return(saveAction);

  } // getSaveAction

  public AbstractAction getWrapAction() {

    // lazy get
    if (wrapAction == null) {
      try{
	wrapAction = new WrapAction();
      } catch(Exception exception) {
	handleException(exception);
      }
    }
    return(wrapAction);

  } // getWrapAction

  private void handleException(Throwable exception) {

    // constructing a ProcessException handles the exception;
    // the reference is not kept
    new ProcessException(exception);

  } // handleException

  /**
   * Linear scan of WORD_SEPARATORS; only those exact characters count, so other punctuation such
   * as a semicolon is treated as part of a word.
   */
  protected boolean isSeparator(char ch) {

    for (int i=0;i<WORD_SEPARATORS.length;i++) {
      if (ch == WORD_SEPARATORS[i]) {
	return(true);
      }
    }

    return(false);

  } // isSeparator

  /**
   * Draws one page: the area lines from index times lines-per-page onward, one per row with its
   * baseline at (row + 1) times the font height, then a centred page label in the two reserved
   * rows. Any exception while drawing becomes a PrinterException.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int index) 
    throws PrinterException {

    Graphics2D gfx = (Graphics2D)graphics;
    gfx.setColor(Color.black);
    gfx.setFont(getPrintFont());

    double pageWidth = pageFormat.getImageableWidth();
    double pageHeight = pageFormat.getImageableHeight(); 
    double fontHeight = getPrintFontMetrics().getHeight();
    // Must agree with getNumberOfPages so each page starts at the line the page count assumes.
    int maximumLines = (int)Math.floor(pageHeight/fontHeight) - 2;

    // Returning NO_SUCH_PAGE for an index past the page count tells the print job the document has
    // ended.
    if (index >= getNumberOfPages()) {
      return(NO_SUCH_PAGE);
    }

    // account for unprintable area
    gfx.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    try {
      int y = index*maximumLines;
      String currentLine;
      int lineStartIndex, lineEndIndex,lineLength;
      StringTokenizer lineTokenizer;

      int lineNumber=0;

      // get last line index
      int lastLineIndex = getLineEndOffset(getLineCount() - 1);

      for (lineNumber=0;lineNumber<maximumLines && y<getLineCount();lineNumber++) {
        
	lineStartIndex = getLineStartOffset(y);
	lineEndIndex = getLineEndOffset(y);

	// A line starting at or past that offset, such as the empty line after a final newline, ends
	// the page; end offsets are clamped to it so getText never reads beyond the text.
	if (lineStartIndex >= lastLineIndex) { break; }
	if (lineEndIndex >= lastLineIndex) { lineEndIndex = lastLineIndex; }

	lineLength = lineEndIndex - lineStartIndex;
	if (lineLength <= 0) { break; }

        currentLine = getText(lineStartIndex,lineLength);
	// Splitting on line-break characters and drawing the first token drops the newline that ends
	// each line.
	lineTokenizer = new StringTokenizer(currentLine,"\n\r\f");

	// next line
	y++;

	// A line holding only line breaks gives no token and is drawn as a single space; its row is
	// still used, so blank lines keep their place.
	if (lineTokenizer.hasMoreTokens()) {
	  gfx.drawString(lineTokenizer.nextToken(),0,
		       (int)Math.ceil((lineNumber+1) * fontHeight));
	} else {
	  gfx.drawString(" ",0,
		       (int)Math.ceil((lineNumber+1) * fontHeight));
	}

      } // for line

      // print page number label
      String pageNumberText = "-- " + (index+1) + " --";
      // The label sits on the baseline two rows below the last text row, centred by its measured
      // width.
      gfx.drawString(pageNumberText,
		     (int)((pageWidth - getPrintFontMetrics().stringWidth(pageNumberText))/2),
		     (int)((maximumLines+2) * fontHeight));
      
    } catch(Exception exception) {
      throw(new PrinterException());
    }
 
    return(PAGE_EXISTS);


  } // print

  /**
   * Registers the area as the job's Pageable before the print dialog, so the job prints this
   * area's pages. A cancelled dialog does nothing; otherwise the job runs under a wait cursor, a
   * success or failure message follows, and the cursor is restored in finally whatever happens.
   */
  private void printDocument() {
    
    getPrintJob().setPageable(this);
    if (getPrintJob().printDialog()) {

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try{
	getPrintJob().print();
	JOptionPane.showMessageDialog(this,
	  InterUtil.getVdocString("Printing_completed_successfully"),
	  InterUtil.getVdocString("Information_Message"),
				      JOptionPane.INFORMATION_MESSAGE);
      } catch(PrinterException exception) {	
	JOptionPane.showMessageDialog(this,
	  InterUtil.getVdocString("Printing_failed"),
          InterUtil.getVdocString("Error_Message"),
				      JOptionPane.ERROR_MESSAGE);	
      } finally {
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

    }
  } // printDocument

  /**
   * Asks for a target file under the default directory with the out-file filter, then writes the
   * whole text through FileIO. A cancelled dialog or no selected file returns without writing; a
   * FileIOException is shown in an error dialog and logged, and the wait cursor is reset in
   * finally either way.
   */
  protected void saveDocument() {

      FileIO fio = null;
      VdocFileDialogBox fileDialog 
        = new VdocFileDialogBox(1,InterUtil.getVdocString("Save_VisualDOC_Text_File"),getDefaultDir());
      fileDialog.setFileFilter(new VdocFileFilter("out",InterUtil.getVdocString(
        "VisualDOC_Text_Files")));
      int returnValue = fileDialog.showDialog(this,InterUtil.getVdocString("Save"));
      File file = fileDialog.getSelectedFile();
      // 1 means the dialog was cancelled
      if (returnValue == 1
	  || file == null) return;

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      fio = new FileIO();
      try {
	
	// open output file (mode 2: write)
	fio.open(file.getPath(),2);

	// write text to file
	fio.write(getText());

	// close output file
	fio.close();
	
      } catch (FileIOException e) {
	JOptionPane.showMessageDialog(this,e.getMessage(),
	  InterUtil.getVdocString("Error_Message"),
			   JOptionPane.ERROR_MESSAGE);
	trc.err("(ViewPanel.saveInfo)  " + e.getMessage());
	trc.dbg(2,e);
	return;
      } finally {
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

  } // saveDocument

  private void setDefaultDir(File defaultDir) {

    this.defaultDir = defaultDir;

  } // setDefaultDir

  /**
   * After a forward selection the caret rests at stop and after a backward one at start, so the
   * next findNext in the same direction begins past the current match instead of finding it again.
   */
  protected void setSelection(int start, int stop, boolean goLeft) {

    // order of setting caret position and moving caret position
    // determines location of display window - see manuals

    if (goLeft) {
      setCaretPosition(stop);
      moveCaretPosition(start);
    } else {
      setCaretPosition(start);
      moveCaretPosition(stop);
    }

  } // setSelection

  /**
   * Acts only on popup-trigger events. The menu is shown once at the click point so its size is
   * known, then moved left or up by however far it overflows the visible part of the area and
   * shown again. Example: with a visible rectangle at x 0 and 400 wide, a click at x 350 leaves 50
   * pixels, so a 120-pixel menu moves 70 pixels left to x 280.
   */
  private void showPopupMenu(MouseEvent event) {

    if (event.isPopupTrigger()) {

      int popupX = event.getX(),
	popupY = event.getY();

      // get view rect
      int rectX = popupX - (int)getVisibleRect().getX();
      int rectY = popupY - (int)getVisibleRect().getY();

      // compute space left in view rect for popup menu
      int emptyX = (int)getVisibleRect().getWidth() - rectX;
      int emptyY = (int)getVisibleRect().getHeight() - rectY;

      // consume mouse event
      event.consume();

      // unhide current popup, just in case
      getPopupMenu().setVisible(false);
      
      // display, measure and adjust location and redisplay menu
      getPopupMenu().show(this,popupX,popupY);
      if (getPopupMenu().getWidth() > emptyX) {
	popupX = popupX - (getPopupMenu().getWidth()-emptyX);
      }
      if (getPopupMenu().getHeight() > emptyY) {
	popupY = popupY - (getPopupMenu().getHeight()-emptyY);
      }
      getPopupMenu().show(this,popupX,popupY);
      getPopupMenu().setVisible(true);
    }
    
  } // showPopupMenu

  class MouseEventHandler implements MouseListener {	

  public void mouseClicked(MouseEvent event) {
    showPopupMenu(event);
  }

  public void mouseEntered(MouseEvent event) {
    // no action
  }

  public void mouseExited(MouseEvent event) {
    // no action
  }

  public void mousePressed(MouseEvent event) {
    showPopupMenu(event);
  }

  public void mouseReleased(MouseEvent event) {
    showPopupMenu(event);
  }

} // end MouseEventHandler

class FindAction  extends AbstractAction {

  /**
   * Icon and label come from InterUtil lookups, and the icon is loaded as a class-path resource;
   * the save and print actions follow the same pattern.
   */
  public FindAction() {

    String fileName = InterUtil.getIconName("FindS");
    putValue(SMALL_ICON,new ImageIcon(this.getClass().getResource(
      fileName)));    
    putValue(NAME,InterUtil.getVdocString("Find_Ctrl_F..."));

  } // constructor        

  /**
   * Opens a Find dialog for this area, prefilled with the selected text, which is null when
   * nothing is selected. The dialog is owned by the enclosing JFrame or JDialog; a plain Frame or
   * Dialog, or no such ancestor, gives it a null owner.
   */
  public void actionPerformed(ActionEvent e) {
    
    String origSearchString = getSelectedText();
    Find findDialog = null;
    if (getParentComp() instanceof JFrame) {
      findDialog = new Find((JFrame)getParentComp(),VdocJTextArea.this,origSearchString);
    } else if (getParentComp() instanceof JDialog) {
      findDialog = new Find((JDialog)getParentComp(),VdocJTextArea.this,origSearchString);
    } else {
      findDialog = new Find((JFrame)null,VdocJTextArea.this,origSearchString);
    }
    
    findDialog.setVisible(true);

  } // actionPerformed   

} // class FindAction

  /**
   * Toggles line wrapping. isWrapped is kept by the action itself, starting false, and the menu
   * label always names the opposite of the current state.
   */
  class WrapAction extends AbstractAction {

    boolean isWrapped = false;

    public WrapAction() {

      super(InterUtil.getVdocString("Wrap_Lines"));

    } // constructor

    public void actionPerformed(ActionEvent e) {

      isWrapped = !isWrapped;
      if (isWrapped) {
	putValue(NAME,InterUtil.getVdocString("Unwrap_Lines"));
      } else {
	putValue(NAME,InterUtil.getVdocString("Wrap_Lines"));
      }

      // Line wrap and word-style wrap are switched together, so wrapped lines break at word
      // boundaries.
      VdocJTextArea.this.setLineWrap(isWrapped);
      VdocJTextArea.this.setWrapStyleWord(isWrapped);
    
    } // actionPerformed   

  } // class WrapAction

  class SaveAction extends AbstractAction {

  public SaveAction() {

    String fileName = InterUtil.getIconName("SaveS");
    putValue(SMALL_ICON,new ImageIcon(this.getClass().getResource(
      fileName)));
    putValue(NAME,InterUtil.getVdocString("Save..."));

  } // constructor        

  public void actionPerformed(ActionEvent e) {
    
    saveDocument();
    
  } // actionPerformed   

} // class SaveAction

/**
 * Menu entry that starts printDocument; the save entry above does the same for saveDocument.
 */
class PrintAction  extends AbstractAction {

  public PrintAction() {

    String fileName = InterUtil.getIconName("PrintS");
    putValue(SMALL_ICON,new ImageIcon(this.getClass().getResource(
      fileName)));
    putValue(NAME,InterUtil.getVdocString("Print..."));

  } // constructor        

  public void actionPerformed(ActionEvent e) {
    
    printDocument();
    
  } // actionPerformed   

} // class PrintAction

} // class VdocJTextArea
