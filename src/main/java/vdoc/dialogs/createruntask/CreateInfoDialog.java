/*
 * Builds and fills a modal dialog that reports the outcome of creating a task: the task database
 * ID and name sit in read-only fields, and a scrolling read-only text area holds a summary and the
 * log text taken from a ParseLogFile. Each widget is built lazily by its own getter and cached in
 * a field, so the first call to getCreateInfoContentPane, made from initialize, assembles the
 * whole tree. The constructor must store currentDir before initialize runs, because the output
 * area reads it when it is first built. After packing, it fills the text area, centres the dialog
 * on its owner and wires the help button when help is available.
 */
package vdoc.dialogs.createruntask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.Keymap;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Class to Allow the User to View Create Task Results.
 **/
public class CreateInfoDialog extends JDialog implements java.awt.event.ActionListener, DialogConstants
{
    //Have We Been Called To Create? or To Create Run?
    private boolean createToRun = false;

    //The Parent Frame and Help Button
    private JFrame owner = null;
    /**
     * Shown next to Close; it is wired to the help broker in the constructor, or disabled when no
     * broker is available or wiring fails.
     */
    private JButton helpButton = null;

    /**
     * The fields below cache the widgets their getters build, so every getter hands back the same
     * instance after its first call.
     */
    private JPanel ivjCreateInfoContentPane = null;
    private JPanel ivjButtonPanel = null;
    private JButton ivjCloseButton = null;
    private JLabel ivjInfoLabel = null;
    private JPanel ivjInfoLabelPanel = null;
    private javax.swing.JPanel ivjMainInfoOutputPanel = null;
    private JPanel ivjMainInfoPanel = null;
    private java.awt.BorderLayout ivjMainInfoPanelBorderLayout = null;
    private JPanel ivjMainTaskNameValue = null;
    private GridLayout ivjMainTaskNameValueGridLayout = null;
    private JPanel ivjMainTaskValuePanel = null;
    private GridLayout ivjMainTaskValuePanelGridLayout = null;
    private JLabel ivjTaskDBIDNameLabel = null;
    private JLabel ivjTaskNameNameLabel = null;
    private JTextField ivjTaskDBIDTextField = null;
    private JTextField ivjTaskNameTextField = null;
    private JScrollPane ivjOutputScrollPane = null;
    private VdocJTextArea ivjOutputTextPane = null;
    private java.awt.BorderLayout ivjCreateInfoContentPaneBorderLayout = null;

    /**
     * Passed to the VdocJTextArea constructor when the output area is first built, so it has to be
     * set before initialize runs.
     */
    private String currentDir = null;

    /**
     * Runs once when the class loads. It removes the plain Enter binding from the keymap a new
     * JTextField reports; the field itself is thrown away, so the lasting effect falls on that
     * keymap.
     */
    static
    {
	JTextField field = new JTextField();
	KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	Keymap keymap = field.getKeymap();
	keymap.removeKeyStrokeBinding(enter);
    }

    /**
     * Only the Close button registers this dialog as a listener (see initConnections); the help
     * button is driven by the help broker instead.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
	if (e.getSource() == getCloseButton())
	    this.connEtoM1(e);
    }

    private void connEtoM1(java.awt.event.ActionEvent arg1)
    {
	try
	{
	    // Closes the dialog and frees its native resources, the same as DISPOSE_ON_CLOSE does for
	    // the window's close box.
	    dispose();
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /** 
     * Return the ButtonPanel property value.
     * @return JPanel
     */
    private JPanel getButtonPanel()
    {
	// Lazy-build pattern shared by the getters: the widget is created on the first call only. If
	// construction throws, handleException reports it and the getter returns whatever the field
	// holds at that point.
	if (ivjButtonPanel == null)
	{
	    try
	    {
		ivjButtonPanel = new JPanel();
		// Right alignment puts Close and then Help at the right edge, below the output area.
		ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		ivjButtonPanel.add(getCloseButton());
		ivjButtonPanel.add(getHelpButton());
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjButtonPanel;
    }

    /** 
     * Return the CloseButton property value.
     * @return JButton
     */
    private JButton getCloseButton()
    {
	if (ivjCloseButton == null)
	{
	    try
	    {
		ivjCloseButton = new JButton();
		ivjCloseButton.setText(InterUtil.getVdocString("Close"));
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjCloseButton;
    }

    /** 
     * Return the HelpButton property value.
     * @return JButton
     */
    private JButton getHelpButton()
    {
	if (helpButton == null)
	{
	    try
	    {
		helpButton = new JButton();
		helpButton.setText(InterUtil.getVdocString("Help"));
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return helpButton;
    }

    /** 
     * Return the CreateInfoContentPane property value.
     * @return JPanel
     */
    private JPanel getCreateInfoContentPane()
    {
	if (ivjCreateInfoContentPane == null)
	{
	    try
	    {
		ivjCreateInfoContentPane = new JPanel();
		// No bottom inset is given, so the button panel's own FlowLayout gaps set the space at the
		// foot of the dialog.
		ivjCreateInfoContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
		ivjCreateInfoContentPane.setLayout(getCreateInfoContentPaneBorderLayout());

		// The task ID and name block goes on top at its preferred height, and the output panel
		// takes all the space left over when the dialog is resized.
		JPanel centerPanel = new JPanel(new BorderLayout(10, 5));
		centerPanel.add(getMainInfoPanel(), BorderLayout.NORTH);
		centerPanel.add(getMainInfoOutputPanel(), BorderLayout.CENTER);

		ivjCreateInfoContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		ivjCreateInfoContentPane.add(centerPanel, BorderLayout.CENTER);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjCreateInfoContentPane;
    }

    /** 
     * Return the CreateInfoContentPaneBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getCreateInfoContentPaneBorderLayout()
    {
	// Builds a new layout on every call rather than caching it like the panel getters, so each
	// call yields a separate instance.
	BorderLayout ivjCreateInfoContentPaneBorderLayout = null;
	try
	{
	    ivjCreateInfoContentPaneBorderLayout = new BorderLayout();
	    ivjCreateInfoContentPaneBorderLayout.setVgap(5);
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	;
	return ivjCreateInfoContentPaneBorderLayout;
    }

    /** 
     * Return the CreateToRun property value.
     * @return boolean
     */
    private boolean getCreateToRun()
    {
	return createToRun;
    }

    /** 
     * Return the CurrentDir property value.
     * @return String
     */
    private String getCurrentDir()
    {
	return currentDir;
    }

    /** 
     * Return the InfoLabel property value.
     * @return JLabel
     */
    private JLabel getInfoLabel()
    {
	if (ivjInfoLabel == null)
	{
	    try
	    {
		ivjInfoLabel = new JLabel();
		ivjInfoLabel.setText(InterUtil.getVdocString("Create_Task_Information"));
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjInfoLabel;
    }

    /** 
     * Return the InfoLabelPanel property value.
     * @return JPanel
     */
    private JPanel getInfoLabelPanel()
    {
	if (ivjInfoLabelPanel == null)
	{
	    try
	    {
		ivjInfoLabelPanel = new JPanel();
		ivjInfoLabelPanel.setLayout(new FlowLayout());

		ivjInfoLabelPanel.add(getInfoLabel());
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjInfoLabelPanel;
    }

    /** 
     * Return the MainInfoOutputPanel property value.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getMainInfoOutputPanel()
    {
	// Stacks the centred caption above the scrolling log view, and the view fills the rest of the
	// panel.
	if (ivjMainInfoOutputPanel == null)
	{
	    try
	    {
		ivjMainInfoOutputPanel = new javax.swing.JPanel();
		ivjMainInfoOutputPanel.setLayout(new BorderLayout());

		ivjMainInfoOutputPanel.add(getInfoLabelPanel(), BorderLayout.NORTH);
		ivjMainInfoOutputPanel.add(getOutputScrollPane(), BorderLayout.CENTER);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjMainInfoOutputPanel;
    }

    /** 
     * Return the MainInfoPanel property value.
     * @return JPanel
     */
    private JPanel getMainInfoPanel()
    {
	if (ivjMainInfoPanel == null)
	{
	    try
	    {
		ivjMainInfoPanel = new JPanel();
		ivjMainInfoPanel.setLayout(getMainInfoPanelBorderLayout());

		// The labels take WEST at their preferred width, and the values in CENTER stretch across
		// the remaining width, with a 10-pixel gap between them.
		ivjMainInfoPanel.add(getMainTaskNameValue(), BorderLayout.WEST);
		ivjMainInfoPanel.add(getMainTaskValuePanel(), BorderLayout.CENTER);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjMainInfoPanel;
    }

    /** 
     * Return the MainInfoPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getMainInfoPanelBorderLayout()
    {
	BorderLayout ivjMainInfoPanelBorderLayout = null;
	try
	{
	    ivjMainInfoPanelBorderLayout = new BorderLayout();
	    ivjMainInfoPanelBorderLayout.setHgap(10);
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	;
	return ivjMainInfoPanelBorderLayout;
    }

    /** 
     * Return the MainTaskNameValue property value.
     * @return JPanel
     */
    private JPanel getMainTaskNameValue()
    {
	if (ivjMainTaskNameValue == null)
	{
	    try
	    {
		ivjMainTaskNameValue = new JPanel();
		ivjMainTaskNameValue.setLayout(getMainTaskNameValueGridLayout());

		// The labels are added in the same order as the values in getMainTaskValuePanel (ID first,
		// then name), so each label lines up with its field.
		ivjMainTaskNameValue.add(getTaskDBIDNameLabel());
		ivjMainTaskNameValue.add(getTaskNameNameLabel());
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjMainTaskNameValue;
    }

    /** 
     * Return the MainTaskNameValueGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getMainTaskNameValueGridLayout()
    {
	GridLayout ivjMainTaskNameValueGridLayout = null;
	try
	{
	    // Two rows by one column with a 5-pixel vertical gap, matching the value grid, so both
	    // columns have rows of equal height.
	    ivjMainTaskNameValueGridLayout = new GridLayout(2, 1);
	    ivjMainTaskNameValueGridLayout.setVgap(5);
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	;
	return ivjMainTaskNameValueGridLayout;
    }

    /** 
     * Return the MainTaskValuePanel property value.
     * @return JPanel
     */
    private JPanel getMainTaskValuePanel()
    {
	if (ivjMainTaskValuePanel == null)
	{
	    try
	    {
		ivjMainTaskValuePanel = new JPanel();
		ivjMainTaskValuePanel.setLayout(getMainTaskValuePanelGridLayout());

		// The ID field is wrapped in a left-aligned FlowLayout panel with no gaps, so it keeps its
		// 8-column preferred width instead of stretching to fill the grid cell. The name field
		// below is added directly and does stretch.
		JPanel taskDB = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		taskDB.add(getTaskDBIDTextField());
		ivjMainTaskValuePanel.add(taskDB);
		ivjMainTaskValuePanel.add(getTaskNameTextField());
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjMainTaskValuePanel;
    }

    /** 
     * Return the MainTaskValuePanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getMainTaskValuePanelGridLayout()
    {
	GridLayout ivjMainTaskValuePanelGridLayout = null;
	try
	{
	    ivjMainTaskValuePanelGridLayout = new GridLayout(2, 1);
	    ivjMainTaskValuePanelGridLayout.setVgap(5);
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
	;
	return ivjMainTaskValuePanelGridLayout;
    }

    /** 
     * Return the OutputScrollPane property value.
     * @return JScrollPane
     */
    private JScrollPane getOutputScrollPane()
    {
	if (ivjOutputScrollPane == null)
	{
	    try
	    {
		ivjOutputScrollPane = new JScrollPane();
		ivjOutputScrollPane.setViewportView(getOutputTextPane());
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjOutputScrollPane;
    }

    /** 
     * Return the OutputTextPane property value.
     * @return VdocJTextArea
     */
    private VdocJTextArea getOutputTextPane()
    {
	if (ivjOutputTextPane == null)
	{
	    try
	    {
		// Depends on currentDir already being set; the constructor sets it before initialize
		// builds this component.
		ivjOutputTextPane = new VdocJTextArea(getCurrentDir());
		ivjOutputTextPane.setTabSize(4);
		// Ten rows by 70 columns sets the preferred size that pack uses to size the dialog.
		ivjOutputTextPane.setColumns(70);
		ivjOutputTextPane.setFont(TEXTAREA_FONT);
		ivjOutputTextPane.setRows(10);
		ivjOutputTextPane.setEditable(false);
		// Disabled as well as read-only, so the user cannot focus or edit it; the black disabled
		// colour keeps the text readable instead of greyed out.
		ivjOutputTextPane.setEnabled(false);
		ivjOutputTextPane.setDisabledTextColor(Color.black);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjOutputTextPane;
    }

    /** 
     * Return the TaskDBIDNameLabel property value.
     * @return JLabel
     */
    private JLabel getTaskDBIDNameLabel()
    {
	if (ivjTaskDBIDNameLabel == null)
	{
	    try
	    {
		ivjTaskDBIDNameLabel = new JLabel();
		ivjTaskDBIDNameLabel.setText(InterUtil.getVdocString("Task_Database_ID"));
		ivjTaskDBIDNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjTaskDBIDNameLabel;
    }

    /** 
     * Return the TaskDBIDTextField property value.
     * @return JTextField
     */
    private JTextField getTaskDBIDTextField()
    {
	if (ivjTaskDBIDTextField == null)
	{
	    try
	    {
		ivjTaskDBIDTextField = new JTextField();
		ivjTaskDBIDTextField.setColumns(8);
		// Disabled and read-only like the output area; the black disabled colour keeps the ID
		// legible.
		ivjTaskDBIDTextField.setDisabledTextColor(Color.black);
		ivjTaskDBIDTextField.setEditable(false);
		ivjTaskDBIDTextField.setEnabled(false);
		ivjTaskDBIDTextField.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjTaskDBIDTextField;
    }

    /** 
     * Return the TaskNameNameLabel property value.
     * @return JLabel
     */
    private JLabel getTaskNameNameLabel()
    {
	if (ivjTaskNameNameLabel == null)
	{
	    try
	    {
		ivjTaskNameNameLabel = new JLabel();
		ivjTaskNameNameLabel.setText(InterUtil.getVdocString("Task_Name"));
		ivjTaskNameNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjTaskNameNameLabel;
    }

    /** 
     * Return the TaskNameTextField property value.
     * @return JTextField
     */
    private JTextField getTaskNameTextField()
    {
	if (ivjTaskNameTextField == null)
	{
	    try
	    {
		ivjTaskNameTextField = new JTextField();
		ivjTaskNameTextField.setColumns(15);
		ivjTaskNameTextField.setDisabledTextColor(Color.black);
		ivjTaskNameTextField.setEditable(false);
		ivjTaskNameTextField.setEnabled(false);
	    }
	    catch (java.lang.Throwable ivjExc)
	    {
		handleException(ivjExc);
	    }
	}
	return ivjTaskNameTextField;
    }

    /** 
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception)
    {
	// Every caught throwable ends here; the new ProcessException is not kept, so whatever
	// reporting it does happens inside its constructor.
	new ProcessException(exception);
    }

    /** 
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception
    {
	getCloseButton().addActionListener(this);
    }

    /** 
     * Initialize the class.
     */
    private void initialize()
    {
	try
	{
	    // The dialog is disposed rather than hidden when closed, which matches what the Close
	    // button does.
	    setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

	    // This size is replaced when the constructor later calls pack, which resizes the dialog to
	    // its preferred layout size.
	    setSize(481, 294);
	    setModal(true);
	    setTitle(InterUtil.getVdocString("Create_Task_Output"));
	    setContentPane(getCreateInfoContentPane());
	    initConnections();
	}
	catch (java.lang.Throwable ivjExc)
	{
	    handleException(ivjExc);
	}
    }

    /** 
     * Set the CreateToRun property value.
     * @param createToRun boolean
     */
    private void setCreateToRun(boolean createToRun)
    {
	this.createToRun = createToRun;
    }

    /** 
     * Set the CurrentDir property value.
     * @param currentDir String
     */
    private void setCurrentDir(String currentDir)
    {
	this.currentDir = currentDir;
    }

    /** 
     * Set the task database ID and task name fields.
     * @param taskDBID String
     * @param taskName String
     */
    private void setTaskInfo(String taskDBID, String taskName)
    {
	// Calling these getters creates the two text fields early, before initialize adds them to
	// their panels.
	getTaskDBIDTextField().setText(taskDBID);
	getTaskNameTextField().setText(taskName);
    }

    /** 
     * Fill the output area with the result summary and the log data.
     */
    private void setTextAreaContents(ParseLogFile parse)
    {
	// Builds the text as a heading, a blank line, the warning and error counts, another blank
	// line, and then the raw log data.
	StringBuffer output = new StringBuffer();

	// The heading depends on both the mode and the parse counts: the task counts as created only
	// when there are zero errors and zero exceptions. For example, with createToRun true and 0
	// errors, 0 exceptions, the heading is the created-with-warnings message. With 0 errors but 2
	// exceptions, it is the fatal-errors message in either mode.
	if (createToRun)
	{
	    if ((parse.getNErr() == 0) && (parse.getNExcp() == 0))
	    {
		output.append(InterUtil.getVdocString("Task_was_created_with_the_following_warnings"));
		output.append('\n');
		output.append('\n');
	    }
	    else
	    {
		output.append(InterUtil.getVdocString("Task_was_not_created_due_to_fatal_errors"));
		output.append('\n');
		output.append('\n');
	    }
	}
	else
	{
	    if ((parse.getNErr() == 0) && (parse.getNExcp() == 0))
	    {
	        output.append(InterUtil.getVdocString("Task_created_successfully"));
		output.append('\n');
		output.append('\n');
	    }
	    else
	    {
	        output.append(InterUtil.getVdocString("Task_was_not_created_due_to_fatal_errors"));
		output.append('\n');
		output.append('\n');
	    }
	}

	// Only the warning and error counts are printed; the exception count decides the heading but
	// is not shown as a number.
	output.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Warnings"),
		String.valueOf(parse.getNWarn())));
	output.append('\n');

	output.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"),
		String.valueOf(parse.getNErr())));
	output.append('\n');
	output.append('\n');

	output.append(parse.getLogData());

	getOutputTextPane().setText(output.toString());
	// Moves the caret back to the start so the view opens at the top of the text rather than the
	// end of a long log.
	getOutputTextPane().setCaretPosition(0);
    }

    /** 
     * Creates the dialog showing the results of creating a task.
     */
    public CreateInfoDialog(boolean createToRun, JFrame owner, String currentDir, String taskDBID, String taskName,
	    ParseLogFile parse)
    {
	// The owner is passed to the JDialog constructor and also kept in its own field.
	super(owner);
	try
	{
	    this.owner = owner;
	    // Order matters here: the mode, task values and currentDir are stored before initialize
	    // builds the widgets that read them.
	    setCreateToRun(createToRun);
	    setTaskInfo(taskDBID, taskName);
	    setCurrentDir(currentDir);
	    initialize();

	    // The task values set before initialize are saved here so they can be put back once
	    // packing is done.
	    String savedmodelIDText = getTaskDBIDTextField().getText();
	    String savedmodelNameText = getTaskNameTextField().getText();

	    // clear the fields while packing so their text does not
	    // affect the window size
	    getTaskDBIDTextField().setText(null);
	    // Setting the text to null empties the field, so pack sizes it from its column count
	    // alone.
	    getTaskNameTextField().setText(null);

	    pack();

	    getTaskDBIDTextField().setText(savedmodelIDText);
	    // Putting the caret at 0 shows the start of a value that is longer than the field.
	    getTaskDBIDTextField().setCaretPosition(0);

	    getTaskNameTextField().setText(savedmodelNameText);
	    getTaskNameTextField().setCaretPosition(0);

	    // Filled after pack, so a long log does not grow the dialog; the 10 by 70 text area and
	    // the scroll pane set its size instead.
	    setTextAreaContents(parse);

	    // place in center of parent
	    getRootPane().setDefaultButton(getCloseButton());
	    // Centring happens after pack, so it uses the final size of the dialog.
	    WindowUtil.centerWindow(owner, this);

	    // help
	    try
	    {
		// Help is optional: with no broker, or if registration throws, the help button is disabled
		// and the rest of the dialog still works.
		if (VDocHelpSet.vdocHelpBroker != null)
		{
		    String helpID = InterUtil.getHelpKey("CreateTaskOutputDialog");

		    // popup help page when the help key is pressed
		    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);

		    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpID, null);
		}
		else
		{
		    getHelpButton().setEnabled(false);
		}
	    }
	    catch (Exception ex)
	    {
		getHelpButton().setEnabled(false);
	    }
	}
	catch (Exception e)
	{
	    // Any failure in building or filling the dialog is only reported, so a caller can still
	    // get back a dialog that was only partly set up.
	    handleException(e);
	}
    }
}
