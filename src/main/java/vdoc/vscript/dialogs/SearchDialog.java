/*
 * Builds a modal Swing dialog for editing one search specification and for running Find Next and
 * Find Previous against a HighlightJTextArea while the dialog is open. The specification (name,
 * search text, relative start, direction, match case, whole words) lives in a SearchAction that is
 * the user object of a copied SearchTreeNode. Widgets are created lazily by their getters and
 * wired to one inner event handler. The connPtoP*SetSource methods copy widget values into the
 * action, and the connPtoP*SetTarget methods copy action values back into the widgets. Any edit to
 * the inputs resets the found state, which disables OK until a search succeeds again;
 * showSearchDialog blocks and then returns the node, or null on cancel.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.FindNextException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.treenodes.SearchTreeNode;

public class SearchDialog extends JDialog implements DialogConstants {
  /**
   * Result codes kept in nOption; showSearchDialog compares against CANCEL_OPTION to decide
   * between returning the node and returning null.
   */
  public static final int OK_OPTION = 1;
  public static final int CANCEL_OPTION = 0;
  
  /**
   * Starts as CANCEL_OPTION and is changed only by the OK handler, so Cancel, the window close box
   * or any other dispose path reads as a cancel.
   */
  private int nOption = CANCEL_OPTION;

  /**
   * Holds the copy made in the constructor, not the caller's node; searches and the final result
   * both use this copy.
   */
  private SearchTreeNode searchNode = null; //the output search node

  //the HighlightJTextArea to search in
  private HighlightJTextArea textArea = null; 
  /**
   * Created lazily by getHelpButton; it is disabled in the constructor whenever help cannot be
   * attached.
   */
  private JButton helpButton=null;

  // JRadioButton group to group Up and Down radio buttons
  private JRadioButtonPanel ivjDirectionPanel = null;
  /**
   * Together with ivjUpRadioButton, sits inside ivjDirectionPanel, whose selectedRadioButtonIndex
   * is what gets bound to the action's search direction.
   */
  private JRadioButton ivjDownRadioButton = null;

  /**
   * One shared listener instance serves every widget, telling sources apart by identity in each
   * callback.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JPanel ivjFindContentPane = null;
  private JButton ivjFindNextButton = null;
  private JPanel ivjInputPanel = null;
  private JPanel ivjMainNorthPanel = null;
  private JPanel ivjMainOptionPanel = null;
  private BoundJCheckBox ivjMatchCaseCheckBox = null;

  // JPanel to group the Whole Words and Match Case check boxes
  private JPanel ivjOptionPanel = null;
  private JLabel ivjTitleLabel = null;
  private JPanel ivjTitlePanel = null;
  private JRadioButton ivjUpRadioButton = null;
  private BoundJCheckBox ivjWholeWordsCheckBox = null;
  private JButton ivjCancelButton = null;
  private JButton ivjOKButton = null;
  private JPanel ivjFindButtonPanel = null;
  private BoundJTextField ivjNameTextField = null;
  private JPanel ivjSpacerPanel1 = null;
  private BoundJTextField ivjFindTextField = null;
  private JLabel ivjNameLabel = null;
  private BoundIndexJComboBox ivjSearchStartComboBox = null;
  private JLabel ivjSearchStartLabel = null;
  private SearchAction ivjSearchAction = null;
  private JLabel ivjSearchOccuranceLabel = null;
  private JButton ivjFindPrevButton = null;
  private JPanel ivjButtonPanel = null;
  private JPanel ivjSelectionPanel = null;
  /**
   * Set from the parent frame by a cast in the constructor; within this class it is only assigned.
   */
  private InterfaceDialog interfaceDialog=null;
  
  static {
    /*
     * remove the <code>ENTER</code> key binding from the shared text field keymap
     */
    JTextField textField = new JTextField();
    // Runs once, when the class is loaded and before any dialog is built. The keymap returned here
    // is the one this text field uses, so the removal reaches every text component that uses that
    // same keymap, not only the fields in this dialog.
    KeyStroke enter = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
    textField.getKeymap().removeKeyStrokeBinding( enter );
  }
  
/**
 * The parent must be an InterfaceDialog, because the cast on the next line is outside the try
 * block and a mismatch throws before anything is built. A null parent passes the cast.
 */
public SearchDialog(JFrame parent, HighlightJTextArea hTextArea, boolean bIncludePrevSearch, SearchTreeNode searchNode ) {
  super( parent );
 
  interfaceDialog=(InterfaceDialog)parent;

  try {
    // The dialog works on a new node built from the given one, so edits reach the caller only
    // through the node that showSearchDialog returns.
    setSearchNode(new SearchTreeNode(searchNode));
    // Setting the action before initialize() pushes its values into the widgets, which the getters
    // create on demand; no listeners are attached yet at this point.
    setSearchAction((SearchAction)getSearchNode().getUserObject());
    int findCounter = getSearchAction().getFindCounter();
    setTextArea( hTextArea );
    initialize();

    // search start combo box
    if ( bIncludePrevSearch ) {
      // With a previous search included, the combo box holds this one entry and is disabled, so
      // the relative start cannot be changed and connPtoP5SetSource leaves it alone.
      getSearchStartComboBox().addItem( SearchAction.PREV_SEARCH );
      getSearchStartComboBox().setEnabled( false );
    }
    else {
      String[] searchStart = SearchAction.SEARCH_START;
      for ( int i=0; i<searchStart.length; i++ ) {
        getSearchStartComboBox().addItem( searchStart[i] );
      }

      // This step is needed because connPtoP6SetTarget skipped the selection while the combo box
      // was still empty: its index guard fails when the item count is 0.
      getSearchStartComboBox().setSelectedIndex( getSearchAction().getSearchStart() );
    }

    // search occurance label
    getSearchAction().setFindCounter( findCounter );
    // A positive restored counter reopens the dialog in found state, with OK and Find Prev enabled
    // and the occurrence text shown. A zero or negative counter starts in not-found state.
    if ( getSearchAction().getFindCounter() > 0 ) {
      // found
      setFoundStatus();
    }
    else {
      // not found
      setNotFoundStatus();
    }

    // pack() replaces the fixed size set in initialize() with the preferred size, and must come
    // before centering so the centering uses the final size.
    pack();
    WindowUtil.centerWindow( parent, this );
    // Enter in the dialog presses OK. With no successful find OK is disabled, so Enter then has no
    // effect through the default button.
    getRootPane().setDefaultButton( getOKButton() );
    
    try {
      // Help is attached only when the shared help broker exists. Otherwise, or if anything in the
      // setup throws, the Help button is disabled instead of failing construction.
      if(VDocHelpSet.vdocHelpBroker!=null) {
        String helpID=InterUtil.getHelpKey("SearchDialog");
        VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);
        VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpID, null); 
      } else
    getHelpButton().setEnabled(false);
    } catch (Exception nullexc) {
      getHelpButton().setEnabled(false);
    }   
  }
  catch ( Exception e ) {
    // Any failure during construction, including from initialize(), ends up here, so the dialog
    // may still be shown only partly set up.
    handleException( e );
  }
}

/**
 * connEtoC1:  (FindNextButton.action.actionPerformed(java.awt.event.ActionEvent) --> SearchDialog.findNextButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(ActionEvent arg1) {
	try {
		// Errors thrown by the find handler, other than the FindNextException it handles itself,
		// are passed to handleException and not out of the event callback.
		findNextButtonActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> SearchDialog.oKButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		// Runs before connEtoM2 for the same OK click, because IvjEventHandler tests these in that
		// order; the option must be set before dispose() releases the blocked setVisible call in
		// showSearchDialog.
		oKButtonActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC3:  (FindTextField.key.keyTyped(java.awt.event.KeyEvent) --> SearchDialog.setNotFoundStatus()V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoC3(KeyEvent arg1) {
	try {
		// Any key typed in the Find What field, including one that does not change the text,
		// throws away the current match state.
		setNotFoundStatus();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC4:  (SearchStartComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SearchDialog.setNotFoundStatus()V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC4(ItemEvent arg1) {
	try {
		// The combo box reports both the deselected and the selected item, so one change can run
		// setNotFoundStatus twice; the reset gives the same result either time.
		setNotFoundStatus();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC5:  (FindPrevButton.action.actionPerformed(java.awt.event.ActionEvent) --> SearchDialog.findPrevButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(ActionEvent arg1) {
	try {
		// Mirrors connEtoC1 for the Find Prev button.
		findPrevButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC6:  (DirectionPanel.selectedRadioButtonIndex. --> SearchDialog.setNotFoundStatus()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoC6(PropertyChangeEvent arg1) {
	try {
		// Changing the direction invalidates the counted occurrence, just like editing the text or
		// options does.
		setNotFoundStatus();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC7:  (WholeWordsCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SearchDialog.setNotFoundStatus()V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC7(ItemEvent arg1) {
	try {
		// Whole Words toggles reset the found state the same way as the other option changes.
		setNotFoundStatus();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC8:  (MatchCaseCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SearchDialog.setNotFoundStatus()V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC8(ItemEvent arg1) {
	try {
		// Match Case toggles reset the found state the same way as the other option changes.
		setNotFoundStatus();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> SearchDialog.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(ActionEvent arg1) {
	try {
		// Cancel only disposes; nOption stays CANCEL_OPTION, so showSearchDialog returns null.
		dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> SearchDialog.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(ActionEvent arg1) {
	try {
		// Second half of the OK click, running after connEtoC2 has recorded OK_OPTION.
		dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetSource:  (NameTextField.text --> SearchAction.name)
 */
private void connPtoP1SetSource() {
	try {
		// The null check covers events that arrive before setSearchAction has run; the same guard
		// appears in every binding method below.
		if (getSearchAction() != null) {
			getSearchAction().setName(getNameTextField().getText());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetTarget:  (NameTextField.text <-- SearchAction.name)
 */
private void connPtoP1SetTarget() {
	try {
		if (getSearchAction() != null) {
			getNameTextField().setText(getSearchAction().getName());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetSource:  (FindTextField.text --> SearchAction.searchString)
 */
private void connPtoP2SetSource() {
	try {
		if (getSearchAction() != null) {
			// Receives the text after the trailing-line-break trimming in the find handlers too,
			// when that trimming causes the field to report a text change.
			getSearchAction().setSearchString(getFindTextField().getText());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetTarget:  (FindTextField.text <-- SearchAction.searchString)
 */
private void connPtoP2SetTarget() {
	try {
		if (getSearchAction() != null) {
			getFindTextField().setText(getSearchAction().getSearchString());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP3SetSource:  (MatchCaseCheckBox.selected --> SearchAction.caseSensitive)
 */
private void connPtoP3SetSource() {
	try {
		if (getSearchAction() != null) {
			getSearchAction().setCaseSensitive(getMatchCaseCheckBox().isSelected());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP3SetTarget:  (MatchCaseCheckBox.selected <-- SearchAction.caseSensitive)
 */
private void connPtoP3SetTarget() {
	try {
		if (getSearchAction() != null) {
			getMatchCaseCheckBox().setSelected(getSearchAction().isCaseSensitive());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP4SetSource:  (WholeWordsCheckBox.selected --> SearchAction.matchWord)
 */
private void connPtoP4SetSource() {
	try {
		if (getSearchAction() != null) {
			getSearchAction().setMatchWord(getWholeWordsCheckBox().isSelected());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP4SetTarget:  (WholeWordsCheckBox.selected <-- SearchAction.matchWord)
 */
private void connPtoP4SetTarget() {
	try {
		if (getSearchAction() != null) {
			getWholeWordsCheckBox().setSelected(getSearchAction().isMatchWord());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP5SetSource:  (DirectionPanel.selectedRadioButtonIndex --> SearchAction.searchDirection)
 */
private void connPtoP5SetSource() {
	try {
		if (getSearchAction() != null) {
			// The direction index is stored directly as the action's search direction; with Down
			// added first, Down is index 0 and Up is index 1 in the panel.
			getSearchAction().setSearchDirection(getDirectionPanel().getSelectedRadioButtonIndex());

      // Changed the search start combo box if it was enabled
      if ( getSearchStartComboBox().isEnabled() ) {
        // Only when the combo box is enabled, which is when no previous-search entry was forced,
        // the relative start follows the direction, using the same index for both. With the
        // disabled single-entry combo box, index 1 would not exist.
        getSearchStartComboBox().setSelectedIndex( getDirectionPanel().getSelectedRadioButtonIndex() );
      }
    }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP5SetTarget:  (DirectionPanel.selectedRadioButtonIndex <-- SearchAction.searchDirection)
 */
private void connPtoP5SetTarget() {
	try {
		if (getSearchAction() != null) {
			getDirectionPanel().setSelectedRadioButtonIndex(getSearchAction().getSearchDirection());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP6SetSource:  (SearchStartComboBox.selectedIndex --> SearchAction.SearchStart)
 */
private void connPtoP6SetSource() {
	try {
		if (getSearchAction() != null) {
			// The selected index, not the item text, is what the action stores as the search
			// start.
			getSearchAction().setSearchStart(getSearchStartComboBox().getSelectedIndex());

      // Changed the direction radio button selected index
      getDirectionPanel().setSelectedRadioButtonIndex( getSearchStartComboBox().getSelectedIndex() );
    }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP6SetTarget:  (SearchStartComboBox.selectedIndex <-- SearchAction.SearchStart)
 */
private void connPtoP6SetTarget() {
	try {
		// setSelectedIndex on a JComboBox throws IllegalArgumentException for an index at or past
		// the item count, so the value is pushed only when it fits; with an empty combo box it is
		// skipped.
		if (getSearchAction() != null && getSearchAction().getSearchStart() < getSearchStartComboBox().getItemCount()) {
			getSearchStartComboBox().setSelectedIndex(getSearchAction().getSearchStart());
        }
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Builds the text telling which occurance the next search will look for.
 */
private String createSearchOccuranceLabel() {
  // The find counter is the number of the occurrence the next search will look for, for example 2
  // after one successful match, if the text area counts that way.
  int searchOccurance = getSearchAction().getFindCounter();

  StringBuffer sb = new StringBuffer();

  switch ( searchOccurance ) {
    case 0:
      // A single space instead of empty text keeps the label one line tall, so the layout does not
      // jump when the text appears or disappears; setNotFoundStatus uses the same space.
      sb.append( ' ' );
      break;

    // Cases 1 to 3 use their own resource strings for the ordinal suffixes 1st, 2nd and 3rd.
    case 1:
      sb.append( InterUtil.getVscriptString( "Will_search_for_the_1st_occurance" ) );
      break;

    case 2:
      sb.append( InterUtil.getVscriptString( "Will_search_for_the_2nd_occurance" ) );
      break;

    case 3:
      sb.append( InterUtil.getVscriptString( "Will_search_for_the_3rd_occurance" ) );
      break;

    default:
      // Every other value, including negatives, uses the generic string with the number filled in;
      // for example 5 produces the nth-occurrence text formatted with "5".
      sb.append( 
          InterUtil.formatString( InterUtil.getVscriptString( "Will_search_for_the_nth_occurance" ),
                                  String.valueOf(searchOccurance) ) );
  }

  return sb.toString();
}

private void findNextButtonActionPerformed(ActionEvent actionEvent) {
  try {
    // Make sure there are valid characters in the Find What textbox
    String text = getFindTextField().getText();

    // An empty field shows an error and returns before any state changes, so the found or
    // not-found status from before stays as it was.
    if ( text == null || text.length() == 0 ) {
      JOptionPane.showMessageDialog( this,
                                     InterUtil.getVscriptString( "No_Search_String_Specified_Message" ),
                                     InterUtil.getVscriptString( "Error_Message" ),
                                     JOptionPane.ERROR_MESSAGE );

      return;
    }

    /*
     * get rid of a trailing line break
     */
    int endMarker = text.lastIndexOf( "\r\n" );
    // The three trims run in a fixed order: CRLF first, then a lone CR, then a lone LF, each
    // removing at most one character group. For example, "abc\r\n" becomes "abc" in the first
    // step, and "abc\n\r" loses "\r" then "\n" to become "abc". "abc\n\n" only loses the last
    // "\n", leaving "abc\n".
    if ( endMarker >= 0 && endMarker == text.length() -2 ) {
      text = text.substring( 0, endMarker );
      // Writing the trimmed text back keeps the field, and the bound search string, equal to what
      // is actually searched.
      getFindTextField().setText( text );
    }

    endMarker = text.lastIndexOf( "\r" );
    if ( endMarker >= 0 && endMarker == text.length() - 1 ) {
      text = text.substring( 0, endMarker );
      getFindTextField().setText( text );
    }

    endMarker = text.lastIndexOf( "\n" );
    if ( endMarker >= 0 && endMarker == text.length() -1 ) {
      text = text.substring( 0, endMarker );
      getFindTextField().setText( text );
    }

    // Find next occurance
    getTextArea().findNext( text,
                            getUpRadioButton().isSelected(),
                            getMatchCaseCheckBox().isSelected(),
                            getWholeWordsCheckBox().isSelected(),
                            getSearchNode() );
    // Reached only when findNext returns normally; the occurrence label then shows whatever
    // counter the action holds after the call.
    setFoundStatus();
  }
  catch (FindNextException e) {
    // A failed search shows the exception's message and drops back to not-found state, which also
    // zeroes the counter and disables OK.
    javax.swing.JOptionPane.showMessageDialog(this, e.getMessage() );
    setNotFoundStatus(); 
  }	
  
}

private void findPrevButton_ActionPerformed(ActionEvent actionEvent) {
  try {
    // Unlike the Find Next handler, there is no empty-text check here; the button is disabled in
    // not-found state, so it is only reachable after a successful find.
    String text = getFindTextField().getText();

    /*
     * get rid of a trailing line break
     */
    int endMarker = text.lastIndexOf( "\r\n" );
    if ( endMarker >= 0 && endMarker == text.length() -2 ) {
      text = text.substring( 0, endMarker );
      getFindTextField().setText( text );
    }
    
    endMarker = text.lastIndexOf( "\r" );
    if ( endMarker >= 0 && endMarker == text.length() -1 ) {
      text = text.substring( 0, endMarker );
      getFindTextField().setText( text );
    }

    endMarker = text.lastIndexOf( "\n" );
    if ( endMarker >= 0 && endMarker == text.length() -1 ) {
      text = text.substring( 0, endMarker );
      getFindTextField().setText( text );
    }

    // Find previous occurance
    getTextArea().findPrev( text,
                            !getUpRadioButton().isSelected(),
                            getMatchCaseCheckBox().isSelected(),
                            getWholeWordsCheckBox().isSelected(),
                            getSearchNode() );
    setFoundStatus();
  }
  catch (FindNextException e) {
    javax.swing.JOptionPane.showMessageDialog(this, e.getMessage() );
    setNotFoundStatus(); 
  }	
}

/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getButtonPanel() {
	// Each component getter follows this pattern: build once on first call, cache in the field,
	// and on error log through handleException and return whatever was assigned, possibly null.
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new JPanel();
			// Right-aligned FlowLayout keeps OK, Cancel and Help together in the bottom-right
			// corner of the dialog.
			ivjButtonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
			ivjButtonPanel.add( getOKButton() );
			ivjButtonPanel.add( getCancelButton() );
			ivjButtonPanel.add( getHelpButton() );   
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}

/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelButton() {	 
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new javax.swing.JButton(InterUtil.getVscriptString("Cancel"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

/**
 * Return the DirectionPanel property value.
 * @return vdoc.util.JRadioButtonPanel
 */
private JRadioButtonPanel getDirectionPanel() {
	if (ivjDirectionPanel == null) {
		try {
			ivjDirectionPanel = new JRadioButtonPanel();
			ivjDirectionPanel.setBorder( BorderFactory.createTitledBorder( InterUtil.getVscriptString("Direction") ) );
			// Two rows put Down above Up in the order added; that order fixes the indexes that
			// bind to the search direction.
			ivjDirectionPanel.setLayout( getDirectionPanelGridLayout() );
			ivjDirectionPanel.add( getDownRadioButton() );
			ivjDirectionPanel.add( getUpRadioButton() );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDirectionPanel;
}

/**
 * Return the DirectionPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getDirectionPanelGridLayout() {
	GridLayout ivjDirectionPanelGridLayout = null;
	try {
		ivjDirectionPanelGridLayout = new GridLayout(2,1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjDirectionPanelGridLayout;
}

/**
 * Return the DownRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getDownRadioButton() {
	if (ivjDownRadioButton == null) {
		try {
			ivjDownRadioButton = new JRadioButton( InterUtil.getVscriptString("Search_Down") );
			ivjDownRadioButton.setHorizontalAlignment( SwingConstants.LEFT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDownRadioButton;
}

/**
 * Return the FindButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getFindButtonPanel() {
	if (ivjFindButtonPanel == null) {
		try {
			ivjFindButtonPanel = new JPanel();
			ivjFindButtonPanel.setLayout(getFindButtonPanelGridLayout());
			// The empty spacer takes the first of three grid rows, so Find Prev and Find Next line
			// up with the second and third rows of the label and input columns.
			ivjFindButtonPanel.add(getSpacerPanel1());
			ivjFindButtonPanel.add(getFindPrevButton());
			ivjFindButtonPanel.add(getFindNextButton());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFindButtonPanel;
}

/**
 * Return the FindButtonPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getFindButtonPanelGridLayout() {
	GridLayout ivjFindButtonPanelGridLayout = null;
	try {
		// Three rows with 5-pixel vertical gaps, matching the title and input panels, so all three
		// columns of the top area line up row by row.
		ivjFindButtonPanelGridLayout = new java.awt.GridLayout(3,1);
		ivjFindButtonPanelGridLayout.setVgap(5);
		ivjFindButtonPanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjFindButtonPanelGridLayout;
}

/**
 * Return the FindContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getFindContentPane() {
	if (ivjFindContentPane == null) {
		try {
			ivjFindContentPane = new JPanel();
			// Padding of 7 pixels on the top, left and right; none at the bottom, where the button
			// panel's FlowLayout gap already adds space.
			ivjFindContentPane.setBorder( BorderFactory.createEmptyBorder( 7, 7, 0, 7 ) );
			ivjFindContentPane.setLayout(getFindContentPaneBorderLayout());
			ivjFindContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			ivjFindContentPane.add(getMainNorthPanel(), BorderLayout.NORTH);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjFindContentPane;
}

/**
 * Return the FindContentPaneBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private BorderLayout getFindContentPaneBorderLayout() {
	BorderLayout ivjFindContentPaneBorderLayout = null;
	try {
		ivjFindContentPaneBorderLayout = new BorderLayout();
		ivjFindContentPaneBorderLayout.setVgap(5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjFindContentPaneBorderLayout;
}

/**
 * Return the FindNextButton property value.
 * @return javax.swing.JButton
 */
private JButton getFindNextButton() {
  if (ivjFindNextButton == null) {
    try {
      ivjFindNextButton = new javax.swing.JButton(InterUtil.getVscriptString("Find_Next"));
      // The button keeps its natural width but takes the text field's height, so its row height
      // matches the input column.
      ivjFindNextButton.setPreferredSize( new java.awt.Dimension( ivjFindNextButton.getPreferredSize().width, 
                                                                  getFindTextField().getPreferredSize().height ) );
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjFindNextButton;
}

/**
 * Return the FindPrevButton property value.
 * @return javax.swing.JButton
 */
private JButton getFindPrevButton() {
	if (ivjFindPrevButton == null) {
		try {
			ivjFindPrevButton = new javax.swing.JButton(InterUtil.getVscriptString("Find_Prev"));
			// The height is taken from the Name field rather than the Find field; both are
			// BoundJTextFields with 15 columns.
			ivjFindPrevButton.setPreferredSize( new Dimension( ivjFindPrevButton.getPreferredSize().width,
																									 getNameTextField().getPreferredSize().height ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFindPrevButton;
}

/**
 * Return the FindTextField property value.
 * @return vdoc.textcomponents.BoundJTextField
 */
private BoundJTextField getFindTextField() {
  if (ivjFindTextField == null) {
    try {
      ivjFindTextField = new BoundJTextField();
      // Fifteen columns sets the preferred width of the whole input column, since GridLayout gives
      // every cell the widest cell's size.
      ivjFindTextField.setColumns(15);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjFindTextField;
}

/**
 * Return the InputPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getInputPanel() {
	if (ivjInputPanel == null) {
		try {
			ivjInputPanel = new javax.swing.JPanel();
			ivjInputPanel.setLayout(getInputPanelGridLayout());
			// Order matters: Name, Relative To, then Find What, matching the label order in
			// getTitlePanel row by row.
			ivjInputPanel.add(getNameTextField());
			ivjInputPanel.add(getSearchStartComboBox());
			ivjInputPanel.add(getFindTextField());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInputPanel;
}

/**
 * Return the InputPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getInputPanelGridLayout() {
	GridLayout ivjInputPanelGridLayout = null;
	try {
		ivjInputPanelGridLayout = new java.awt.GridLayout(3,1);
		ivjInputPanelGridLayout.setVgap(5);
		ivjInputPanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjInputPanelGridLayout;
}

/**
 * Return the MainNorthPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMainNorthPanel() {
	if (ivjMainNorthPanel == null) {
		try {
			ivjMainNorthPanel = new javax.swing.JPanel();
			ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			// Labels on the west, inputs in the centre taking extra width, find buttons on the
			// east, and the occurrence label with the options below.
			ivjMainNorthPanel.add(getTitlePanel(), BorderLayout.WEST);
			ivjMainNorthPanel.add(getInputPanel(), BorderLayout.CENTER);
			ivjMainNorthPanel.add(getFindButtonPanel(), BorderLayout.EAST);
			ivjMainNorthPanel.add(getSelectionPanel(), BorderLayout.SOUTH);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainNorthPanel;
}

/**
 * Return the MainNorthPanelBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private BorderLayout getMainNorthPanelBorderLayout() {
	BorderLayout ivjMainNorthPanelBorderLayout = null;
	try {
		ivjMainNorthPanelBorderLayout = new java.awt.BorderLayout();
		ivjMainNorthPanelBorderLayout.setVgap(5);
		ivjMainNorthPanelBorderLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainNorthPanelBorderLayout;
}

/**
 * Return the MainOptionPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMainOptionPanel() {
	if (ivjMainOptionPanel == null) {
		try {
			ivjMainOptionPanel = new javax.swing.JPanel();
			ivjMainOptionPanel.setLayout(getMainOptionPanelGridLayout());
			ivjMainOptionPanel.add(getDirectionPanel());
			ivjMainOptionPanel.add(getOptionPanel());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainOptionPanel;
}

/**
 * Return the MainOptionPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getMainOptionPanelGridLayout() {
	GridLayout ivjMainOptionPanelGridLayout = null;
	try {
		// One row, two columns: Direction on the left, Options on the right, in equal widths.
		ivjMainOptionPanelGridLayout = new java.awt.GridLayout(1,2);
		ivjMainOptionPanelGridLayout.setVgap(5);
		ivjMainOptionPanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainOptionPanelGridLayout;
}

/**
 * Return the MatchCaseCheckBox property value.
 * @return vdoc.util.BoundJCheckBox
 */
private BoundJCheckBox getMatchCaseCheckBox() {
  if (ivjMatchCaseCheckBox == null) {
    try {
      ivjMatchCaseCheckBox = new BoundJCheckBox( InterUtil.getVscriptString("Match_Case") );
      ivjMatchCaseCheckBox.setHorizontalAlignment( SwingConstants.LEFT );
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjMatchCaseCheckBox;
}

/**
 * Return the NameLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getNameLabel() {
	if (ivjNameLabel == null) {
		try {
			ivjNameLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Name_"));
			ivjNameLabel.setHorizontalAlignment( SwingConstants.RIGHT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameLabel;
}

/**
 * Return the NameTextField property value.
 * @return vdoc.textcomponents.BoundJTextField
 */
private BoundJTextField getNameTextField() {
	if (ivjNameTextField == null) {
		try {
			ivjNameTextField = new vdoc.textcomponents.BoundJTextField();
			ivjNameTextField.setColumns(15);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameTextField;
}

/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new javax.swing.JButton(InterUtil.getVscriptString("OK"));
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}

/**
 * Returns the nOption.
 * @return int
 */
private int getOption() {
  // Read by showSearchDialog after the modal setVisible returns, to tell OK from cancel.
  return nOption;
}

/**
 * Return the OptionPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getOptionPanel() {
	if (ivjOptionPanel == null) {
		try {
			ivjOptionPanel = new javax.swing.JPanel();
			ivjOptionPanel.setBorder( BorderFactory.createTitledBorder( InterUtil.getVscriptString("Options") ) );
			ivjOptionPanel.setLayout( getOptionPanelGridLayout() );
			ivjOptionPanel.add( getWholeWordsCheckBox() );
			ivjOptionPanel.add( getMatchCaseCheckBox() );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionPanel;
}

/**
 * Return the OptionPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getOptionPanelGridLayout() {
	GridLayout ivjOptionPanelGridLayout = null;
	try {
		ivjOptionPanelGridLayout = new java.awt.GridLayout(2,1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjOptionPanelGridLayout;
}

/**
 * Returns the searchAction.
 * @return vdoc.vscript.scriptactions.SearchAction
 */
private SearchAction getSearchAction() {
  return ivjSearchAction;
}

/**
 * Returns the searchNode.
 * @return vdoc.vscript.treenodes.SearchTreeNode
 */
private SearchTreeNode getSearchNode() {
  return searchNode;
}

/**
 * Return the SearchOccuranceLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getSearchOccuranceLabel() {
	if (ivjSearchOccuranceLabel == null) {
		try {
			ivjSearchOccuranceLabel = new javax.swing.JLabel();
			// Starts with no text; the constructor sets either the occurrence text or a single
			// space before the dialog is shown.
			ivjSearchOccuranceLabel.setText(null);
			ivjSearchOccuranceLabel.setHorizontalAlignment( SwingConstants.CENTER );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSearchOccuranceLabel;
}

/**
 * Return the SearchStartComboBox property value.
 * @return vdoc.textcomponents.BoundIndexJComboBox
 */
private BoundIndexJComboBox getSearchStartComboBox() {
	if (ivjSearchStartComboBox == null) {
		try {
			ivjSearchStartComboBox = new BoundIndexJComboBox();
			// Matches the combo box height to a text field so the three input rows are the same
			// height.
			ivjSearchStartComboBox.setPreferredSize( new java.awt.Dimension( ivjSearchStartComboBox.getPreferredSize().width,
																															getNameTextField().getPreferredSize().height ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}																																												
	}
	return ivjSearchStartComboBox;
}

/**
 * Return the SearchStartLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getSearchStartLabel() {
	if (ivjSearchStartLabel == null) {
		try {
			ivjSearchStartLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Relative_To"));
			ivjSearchStartLabel.setHorizontalAlignment( SwingConstants.RIGHT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSearchStartLabel;
}

/**
 * Return the SelectionPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getSelectionPanel() {
	if (ivjSelectionPanel == null) {
		try {
			ivjSelectionPanel = new JPanel();
			ivjSelectionPanel.setLayout(new BorderLayout());
			ivjSelectionPanel.add(getSearchOccuranceLabel(), BorderLayout.NORTH);
			ivjSelectionPanel.add(getMainOptionPanel(), BorderLayout.CENTER);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSelectionPanel;
}

/**
 * Return the SpacerPanel1 property value.
 * @return javax.swing.JPanel
 */
private JPanel getSpacerPanel1() {
	if (ivjSpacerPanel1 == null) {
		try {
			ivjSpacerPanel1 = new javax.swing.JPanel();
			// A null layout with no children makes this an empty placeholder cell in the
			// find-button grid.
			ivjSpacerPanel1.setLayout(null);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSpacerPanel1;
}

/**
 * Returns the textArea.
 * @return vdoc.vscript.editor.HighlightJTextArea
 */
private HighlightJTextArea getTextArea() {
  return textArea;
}

/**
 * Return the TitleLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getTitleLabel() {
	if (ivjTitleLabel == null) {
		try {
			ivjTitleLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Find_What"));
			ivjTitleLabel.setHorizontalAlignment( SwingConstants.RIGHT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTitleLabel;
}

/**
 * Return the TitlePanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getTitlePanel() {
	if (ivjTitlePanel == null) {
		try {
			ivjTitlePanel = new javax.swing.JPanel();
			ivjTitlePanel.setLayout(getTitlePanelGridLayout());
			ivjTitlePanel.add(getNameLabel());
			ivjTitlePanel.add(getSearchStartLabel());
			ivjTitlePanel.add(getTitleLabel());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTitlePanel;
}

/**
 * Return the TitlePanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getTitlePanelGridLayout() {
	GridLayout ivjTitlePanelGridLayout = null;
	try {
		ivjTitlePanelGridLayout = new java.awt.GridLayout(3,1);
		ivjTitlePanelGridLayout.setVgap(5);
		ivjTitlePanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjTitlePanelGridLayout;
}

/**
 * Return the UpRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getUpRadioButton() {
	if (ivjUpRadioButton == null) {
		try {
			ivjUpRadioButton = new JRadioButton( InterUtil.getVscriptString("Search_Up") );
			ivjUpRadioButton.setHorizontalAlignment( SwingConstants.LEFT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpRadioButton;
}

/**
 * Return the WholeWordsCheckBox property value.
 * @return vdoc.util.BoundJCheckBox
 */
private BoundJCheckBox getWholeWordsCheckBox() {
	if (ivjWholeWordsCheckBox == null) {
		try {
			ivjWholeWordsCheckBox = new BoundJCheckBox( InterUtil.getVscriptString("Whole_Words_Only") );
			ivjWholeWordsCheckBox.setHorizontalAlignment( SwingConstants.LEFT );
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjWholeWordsCheckBox;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
  // Every caught error in this class ends here; the ProcessException is created but not kept or
  // thrown, so callers carry on after a failure.
  new ProcessException( exception );
}

/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
  // Listeners are attached before the initial values are pushed, so the pushes below can fire
  // events that reset the found state or write the same values back into the action.
  getFindNextButton().addActionListener(ivjEventHandler);
  getCancelButton().addActionListener(ivjEventHandler);
  getOKButton().addActionListener(ivjEventHandler);
  getFindTextField().addKeyListener(ivjEventHandler);
  getFindPrevButton().addActionListener(ivjEventHandler);
  getDirectionPanel().addPropertyChangeListener(ivjEventHandler);
  getWholeWordsCheckBox().addItemListener(ivjEventHandler);
  getMatchCaseCheckBox().addItemListener(ivjEventHandler);
  getSearchStartComboBox().addItemListener(ivjEventHandler);
  getNameTextField().addPropertyChangeListener(ivjEventHandler);
  getWholeWordsCheckBox().addPropertyChangeListener(ivjEventHandler);
  getFindTextField().addPropertyChangeListener(ivjEventHandler);
  getSearchStartComboBox().addPropertyChangeListener(ivjEventHandler);
  getMatchCaseCheckBox().addPropertyChangeListener(ivjEventHandler);
  // These pushes run again even though setSearchAction already ran them. connPtoP6SetTarget does
  // nothing at this point because the combo box has not been filled yet.
  connPtoP1SetTarget();
  connPtoP4SetTarget();
  connPtoP2SetTarget();
  connPtoP6SetTarget();
  connPtoP3SetTarget();
  connPtoP5SetTarget();
}

/**
 * Initializes the class.
 */
private void initialize() {
  try {
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    // This fixed size is only a starting point; the constructor later calls pack(), which replaces
    // it.
    setSize( 360, 296 );
    // Modality makes setVisible in showSearchDialog block until the dialog is disposed.
    setModal( true );
    setTitle( InterUtil.getVscriptString( "Search_Specification" ) );
    setContentPane(getFindContentPane());
    initConnections();
  }
  catch (Throwable exception) {
    handleException(exception);
  }
}

/**
 * OKButton Action handler called by the OKButton Action listener.
 * When OK is pressed the result flag of this dialog is set.
 *
 * @param actionEvent The ActionEvent instance which describes the event.
 */
private void oKButtonActionPerformed( ActionEvent actionEvent ) {

  // Only the flag is set here; closing is left to connEtoM2, which runs next for the same click.
  setOption(OK_OPTION);
}

/**
 * Enables all buttons and shows which occurance is searched next.
 */
private void setFoundStatus() {
  getFindNextButton().setEnabled( true );
  getCancelButton().setEnabled( true );
  getOKButton().setEnabled( true );
  getFindPrevButton().setEnabled( true );
  // The label text is rebuilt from the action's current find counter each time this runs.
  getSearchOccuranceLabel().setText( createSearchOccuranceLabel() );
}

/**
 * Disables OK and Find Prev and resets the search state.
 */
private void setNotFoundStatus() {
  getFindNextButton().setEnabled( true );
  getCancelButton().setEnabled( true );
  // OK and Find Prev stay disabled until a search succeeds, so an accepted specification has
  // matched at least once since its last edit.
  getOKButton().setEnabled( false );
  getFindPrevButton().setEnabled( false );

  getSearchOccuranceLabel().setText( " " );
  // Clears the match flag in the text area and zeroes the counter, so the next Find Next starts
  // counting again.
  getTextArea().setSearchMatched( false );
  getSearchAction().setFindCounter( 0 );
}

/**
 * Sets the nOption.
 * @param nOption The nOption to set
 */
private void setOption( int nOption ) {
  this.nOption = nOption;
}

/**
 * Sets the searchAction.
 * @param newSearchAction The searchAction to set
 */
private void setSearchAction( SearchAction newSearchAction ) {
  // Assigning the same instance again does nothing; a new action is pushed into every bound
  // widget.
  if (ivjSearchAction != newSearchAction) {
    try {
      ivjSearchAction = newSearchAction;

      connPtoP1SetTarget();
      connPtoP4SetTarget();
      connPtoP2SetTarget();
      connPtoP6SetTarget();
      connPtoP3SetTarget();
      connPtoP5SetTarget();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
}

/**
 * Sets the searchNode.
 * @param searchNode The searchNode to set
 */
private void setSearchNode( SearchTreeNode searchNode ) {
  this.searchNode = searchNode;
}

/**
 * Sets the textArea.
 * @param textArea The textArea to set
 */
private void setTextArea( HighlightJTextArea textArea ) {
  this.textArea = textArea;
}

/**
 * Shows the dialog. Returns null if it was cancelled, otherwise the
 * tree node holding the edited search action.
 */
public SearchTreeNode showSearchDialog() {
	
  // Blocks here because the dialog is modal, returning once the dialog is disposed by OK, Cancel
  // or the close box.
  setVisible( true );

  if (getOption() == CANCEL_OPTION ) {
    return null;
  }
  else {
    // The action is stored back on the copied node before returning it; the caller's original node
    // is not touched here.
    getSearchNode().setUserObject( getSearchAction() );
    return getSearchNode();
  }
}

/**
 * Routes every widget event to the matching connEto or connPtoP method by comparing the source
 * against each getter. The tests are independent ifs, so one event can trigger more than one
 * handler.
 */
class IvjEventHandler implements ActionListener, ItemListener, KeyListener, PropertyChangeListener {
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == SearchDialog.this.getFindNextButton()) 
			connEtoC1(e);
		if (e.getSource() == SearchDialog.this.getCancelButton()) 
			connEtoM1(e);
		// OK has two separate tests, so the option is recorded (connEtoC2) before the dialog is
		// disposed (connEtoM2).
		if (e.getSource() == SearchDialog.this.getOKButton()) 
			connEtoC2(e);
		if (e.getSource() == SearchDialog.this.getOKButton()) 
			connEtoM2(e);
		if (e.getSource() == SearchDialog.this.getFindPrevButton()) 
			connEtoC5(e);
	}
	public void itemStateChanged(ItemEvent e) {
		// Check boxes fire an item event on both select and deselect, and each one resets the
		// found state.
		if (e.getSource() == SearchDialog.this.getWholeWordsCheckBox()) 
			connEtoC7(e);
		if (e.getSource() == SearchDialog.this.getMatchCaseCheckBox()) 
			connEtoC8(e);
		if (e.getSource() == SearchDialog.this.getSearchStartComboBox()) 
			connEtoC4(e);
	}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	/**
	 * Only keyTyped is used, so keys that type no character, such as arrow keys, leave the found
	 * state alone.
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getSource() == SearchDialog.this.getFindTextField()) 
			connEtoC3(e);
	}
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == SearchDialog.this.getDirectionPanel() && (evt.getPropertyName().equals("selectedRadioButtonIndex"))) 
			connEtoC6(evt);
		if (evt.getSource() == SearchDialog.this.getNameTextField() && (evt.getPropertyName().equals("text"))) 
			connPtoP1SetSource();
		if (evt.getSource() == SearchDialog.this.getWholeWordsCheckBox() && (evt.getPropertyName().equals("selected"))) 
			connPtoP4SetSource();
		if (evt.getSource() == SearchDialog.this.getFindTextField() && (evt.getPropertyName().equals("text"))) 
			connPtoP2SetSource();
		// Combo box index changes write the search start and, through connPtoP6SetSource, move the
		// direction radio buttons to the same index.
		if (evt.getSource() == SearchDialog.this.getSearchStartComboBox() && (evt.getPropertyName().equals("selectedIndex"))) 
			connPtoP6SetSource();
		if (evt.getSource() == SearchDialog.this.getMatchCaseCheckBox() && (evt.getPropertyName().equals("selected"))) 
			connPtoP3SetSource();
		if (evt.getSource() == SearchDialog.this.getDirectionPanel() && (evt.getPropertyName().equals("selectedRadioButtonIndex"))) 
			connPtoP5SetSource();
	}
}

/**
 * Return the HelpButton property value.
 * @return javax.swing.JButton
 */
private JButton getHelpButton()
{
	// Built lazily like the other buttons; the constructor disables it when no help broker is
	// available.
	if(helpButton==null) {
		try {
			helpButton=new JButton();
			helpButton.setText(InterUtil.getVscriptString("Help"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return helpButton;
}
}
