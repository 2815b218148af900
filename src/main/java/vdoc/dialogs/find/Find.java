package vdoc.dialogs.find;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.FindNextException;
import vdoc.gui.DialogConstants;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Dialog that finds text in a VdocJTextArea. Each press of Find Next selects the
 * next match after the caret (or before it when searching up); the search itself
 * is done by VdocJTextArea.findNext.
 */
public class Find extends JDialog implements DialogConstants {

  // the text area to search in
  private VdocJTextArea textArea = null;

  private JPanel ivjFindContentPane = null;
  private JLabel ivjFindWhatLabel = null;
  private JTextField ivjFindTextField = null;
  private JPanel ivjInputPanel = null;
  private JPanel ivjDirectionPanel = null;
  private JRadioButton ivjUpRadioButton = null;
  private JRadioButton ivjDownRadioButton = null;
  private JPanel ivjOptionPanel = null;
  private JCheckBox ivjMatchCaseCheckBox = null;
  private JCheckBox ivjWholeWordsCheckBox = null;
  private JPanel ivjMainOptionPanel = null;
  private JPanel ivjButtonPanel = null;
  private JButton ivjFindNextButton = null;
  private JButton ivjCloseButton = null;
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

  static {
    // remove the Enter key binding from the shared text field keymap,
    // so Enter in the search field reaches the default button (Find Next)
    JTextField textField = new JTextField();
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    // Runs once when the class is loaded and changes every text field that shares this keymap, in
    // any window, not only this dialog's field.
    textField.getKeymap().removeKeyStrokeBinding(enter);
  }

  /**
   * Find dialog owned by a frame.
   * @param owner the owner frame, may be null
   * @param textArea the text area to search in
   * @param searchString initial search string, may be null
   */
  public Find(JFrame owner, VdocJTextArea textArea, String searchString) {

    super(owner);
    // init() packs the dialog, so it has its final size when centered.
    init(textArea, searchString);
    WindowUtil.centerWindow(owner, this);

  } // constructor

  /**
   * Find dialog owned by a dialog.
   * @param owner the owner dialog
   * @param textArea the text area to search in
   * @param searchString initial search string, may be null
   */
  public Find(JDialog owner, VdocJTextArea textArea, String searchString) {

    super(owner);
    init(textArea, searchString);
    WindowUtil.centerWindow(owner, this);

  } // constructor

  /**
   * Selects the next match of the search string in the text area; when there is
   * none the message of the text area is shown.
   */
  private void findNextButtonActionPerformed(ActionEvent actionEvent) {

    try {
      // The current text and options are read on every press, so changes made in the dialog take
      // effect at the next press. The search string is passed on untrimmed.
      getTextArea().findNext(getFindTextField().getText(),
			     getUpRadioButton().isSelected(),
			     getMatchCaseCheckBox().isSelected(),
			     getWholeWordsCheckBox().isSelected());
      // the focus stays in this dialog, so keep the selection shown
      getTextArea().getCaret().setSelectionVisible(true);
    } catch (FindNextException exception) {
      // The message is parented to this dialog, which stays open for another search.
      JOptionPane.showMessageDialog(this,exception.getMessage(),
	InterUtil.getVdocString("Information_Message"),
				    JOptionPane.INFORMATION_MESSAGE);
    }

  } // findNextButtonActionPerformed

  private JPanel getButtonPanel() {

    if (ivjButtonPanel == null) {
      try {
	ivjButtonPanel = new JPanel();
	ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	ivjButtonPanel.add(getFindNextButton());
	ivjButtonPanel.add(getCloseButton());
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjButtonPanel);

  } // getButtonPanel

  private JButton getCloseButton() {

    if (ivjCloseButton == null) {
      try {
	ivjCloseButton = new JButton(InterUtil.getVdocString("Close"));
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjCloseButton);

  } // getCloseButton

  private JPanel getDirectionPanel() {

    if (ivjDirectionPanel == null) {
      try {
	ivjDirectionPanel = new JPanel();
	ivjDirectionPanel.setBorder(BorderFactory.createTitledBorder(
	  InterUtil.getVdocString("Direction")));
	ivjDirectionPanel.setLayout(new GridLayout(2,1));
	ivjDirectionPanel.add(getDownRadioButton());
	ivjDirectionPanel.add(getUpRadioButton());
	// The group keeps exactly one direction selected; Down starts selected, so the up flag is
	// false until the user picks Up.
	ButtonGroup group = new ButtonGroup();
	group.add(getDownRadioButton());
	group.add(getUpRadioButton());
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjDirectionPanel);

  } // getDirectionPanel

  private JRadioButton getDownRadioButton() {

    if (ivjDownRadioButton == null) {
      try {
	// searching down is the default
	ivjDownRadioButton = new JRadioButton(InterUtil.getVdocString("Search_Down"),true);
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjDownRadioButton);

  } // getDownRadioButton

  private JPanel getFindContentPane() {

    if (ivjFindContentPane == null) {
      try {
	ivjFindContentPane = new JPanel();
	// No bottom border: the button panel's FlowLayout gaps give the bottom margin.
	ivjFindContentPane.setBorder(BorderFactory.createEmptyBorder(7,7,0,7));
	BorderLayout layout = new BorderLayout();
	layout.setVgap(5);
	ivjFindContentPane.setLayout(layout);
	ivjFindContentPane.add(getInputPanel(),BorderLayout.NORTH);
	ivjFindContentPane.add(getMainOptionPanel(),BorderLayout.CENTER);
	ivjFindContentPane.add(getButtonPanel(),BorderLayout.SOUTH);
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjFindContentPane);

  } // getFindContentPane

  private JButton getFindNextButton() {

    if (ivjFindNextButton == null) {
      try {
	ivjFindNextButton = new JButton(InterUtil.getVdocString("Find_Next"));
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjFindNextButton);

  } // getFindNextButton

  private JTextField getFindTextField() {

    if (ivjFindTextField == null) {
      try {
	ivjFindTextField = new JTextField();
	ivjFindTextField.setColumns(20);
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjFindTextField);

  } // getFindTextField

  private JLabel getFindWhatLabel() {

    if (ivjFindWhatLabel == null) {
      try {
	ivjFindWhatLabel = new JLabel(InterUtil.getVdocString("Find_What"));
	// Links the label to the search field for accessibility; a mnemonic on the label would move
	// focus to the field.
	ivjFindWhatLabel.setLabelFor(getFindTextField());
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjFindWhatLabel);

  } // getFindWhatLabel

  private JPanel getInputPanel() {

    if (ivjInputPanel == null) {
      try {
	ivjInputPanel = new JPanel();
	BorderLayout layout = new BorderLayout();
	layout.setHgap(10);
	ivjInputPanel.setLayout(layout);
	ivjInputPanel.add(getFindWhatLabel(),BorderLayout.WEST);
	ivjInputPanel.add(getFindTextField(),BorderLayout.CENTER);
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjInputPanel);

  } // getInputPanel

  private JPanel getMainOptionPanel() {

    if (ivjMainOptionPanel == null) {
      try {
	ivjMainOptionPanel = new JPanel();
	GridLayout layout = new GridLayout(1,2);
	layout.setHgap(10);
	ivjMainOptionPanel.setLayout(layout);
	ivjMainOptionPanel.add(getDirectionPanel());
	ivjMainOptionPanel.add(getOptionPanel());
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjMainOptionPanel);

  } // getMainOptionPanel

  private JCheckBox getMatchCaseCheckBox() {

    if (ivjMatchCaseCheckBox == null) {
      try {
	ivjMatchCaseCheckBox = new JCheckBox(InterUtil.getVdocString("Match_Case"));
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjMatchCaseCheckBox);

  } // getMatchCaseCheckBox

  private JPanel getOptionPanel() {

    if (ivjOptionPanel == null) {
      try {
	ivjOptionPanel = new JPanel();
	ivjOptionPanel.setBorder(BorderFactory.createTitledBorder(
	  InterUtil.getVdocString("Options")));
	ivjOptionPanel.setLayout(new GridLayout(2,1));
	ivjOptionPanel.add(getWholeWordsCheckBox());
	ivjOptionPanel.add(getMatchCaseCheckBox());
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjOptionPanel);

  } // getOptionPanel

  private VdocJTextArea getTextArea() { return(textArea); }

  private JRadioButton getUpRadioButton() {

    if (ivjUpRadioButton == null) {
      try {
	ivjUpRadioButton = new JRadioButton(InterUtil.getVdocString("Search_Up"));
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjUpRadioButton);

  } // getUpRadioButton

  private JCheckBox getWholeWordsCheckBox() {

    if (ivjWholeWordsCheckBox == null) {
      try {
	ivjWholeWordsCheckBox = new JCheckBox(InterUtil.getVdocString("Whole_Words_Only"));
      } catch (Throwable ivjExc) {
	handleException(ivjExc);
      }
    }
    return(ivjWholeWordsCheckBox);

  } // getWholeWordsCheckBox

  private void handleException(Throwable exception) {

    // constructing a ProcessException handles the exception
    new ProcessException(exception);

  } // handleException

  /**
   * Builds the dialog and fills in the search string.
   */
  private void init(VdocJTextArea textArea, String searchString) {

    try {
      // The text area is stored first; any later failure here goes to handleException and leaves
      // the dialog partly built.
      this.textArea = textArea;
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // Not modal, so the user can keep working in the text area between searches.
      setModal(false);
      setTitle(InterUtil.getVdocString("Find"));
      setContentPane(getFindContentPane());
      getFindNextButton().addActionListener(ivjEventHandler);
      getCloseButton().addActionListener(ivjEventHandler);
      // With null the field starts empty.
      if (searchString != null) {
	getFindTextField().setText(searchString);
      }
      pack();
      // Find Next is the default button, so Enter in the search field runs a search. This relies
      // on the static block having removed the field's own Enter binding.
      getRootPane().setDefaultButton(getFindNextButton());
    } catch (Throwable exception) {
      handleException(exception);
    }

  } // init

  /**
   * Handles the button events.
   */
  class IvjEventHandler implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      // Both checks run; an event source matches at most one button.
      if (e.getSource() == Find.this.getFindNextButton()) {
	findNextButtonActionPerformed(e);
      }
      if (e.getSource() == Find.this.getCloseButton()) {
	// Close disposes only the dialog; the text area and its selection stay as they are.
	dispose();
      }

    } // actionPerformed

  } // class IvjEventHandler

} // class Find
