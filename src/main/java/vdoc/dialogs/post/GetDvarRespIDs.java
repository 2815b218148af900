package vdoc.dialogs.post;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvTask;

/**
 * Modal picker that lets the caller choose a task and the design variables, responses or
 * objectives to plot from it. After the dialog closes, read the choice through getSelectedTask,
 * getDvarRespNames, getDvarRespIndices and getDvarRespTypes. These stay null if the dialog was
 * closed without pressing Plot.
 */
public class GetDvarRespIDs
	extends JDialog
	implements DialogConstants
{
	// Constants
	// Receives a list of all tasks in the current project
	public static final int ALLRUN_TASKS = 1;

	// Receives a list of all optimization tasks in the current project
	public static final int OPTIRUN_TASKS = 2;

	// Receives a list of all DOE tasks in the current project
	public static final int DOERUN_TASKS = 3;

	// Receives a list of all DOE tasks whose cases have all responses defined
	public static final int DOERESPRUN_TASKS = 4;

	// Receives a list of tasks whose cases can be run
	public static final int RUNNABLE_TASKS = 5;

	// Display Design Variables list
	public static final int DVAR_LIST = 1;

	// Display Responses list
	public static final int RESP_LIST = 2;

	// Display Objectives list
	public static final int OBJ_LIST = 3;

	// Display Design Variables and Responses list
	public static final int ALL_LIST = 4;

	private int nLastRunTask = 0;
	private int nDialogType = 0;		// Design Variables or Responses
	private int nShowListType = 0;
	private int[] dvarRespTypes = null;
	private int[] dvarRespIndices = null;
	private String[] dvarRespNames = null;
	private TaskInfo selectedTask = null;
	private DvarRespListModel dvarRespDataModel = null;

	// Variables used for help buttons
	private JButton helpButton = null;

	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JList ivjList = null;
	private JLabel ivjListCaptionLabel = null;
	private JScrollPane ivjListScrollPane = null;
	private JButton ivjPlotButton = null;
	private JPanel ivjGetDvarRespIDContentPane = null;
	private java.awt.BorderLayout ivjGetDvarRespIDContentPaneBorderLayout = null;
	private JComboBox ivjTaskNameComboBox = null;
	private JLabel ivjTaskNameLabel = null;
	private JCheckBox ivjShowBoundsCheckBox = null;
	private JPanel ivjMainCenterPanel = null;
	private java.awt.BorderLayout ivjMainCenterPanelBorderLayout = null;
	private JPanel ivjMainNorthPanel = null;
	private java.awt.GridLayout ivjMainNorthPanelGridLayout = null;
	private JPanel ivjCheckBoxPanel = null;
	private JPanel ivjCheckBoxPanel2 = null;
	private JPanel ivjCheckBoxPanel3 = null;
	private java.awt.GridLayout ivjCheckBoxPanelGridLayout = null;
	private JCheckBox ivjNormalizeCheckBox = null;
	private JCheckBox ivjFinalParetoCheckBox = null;
	private JCheckBox ivjByDesignIDsCheckBox = null;

	private int nSelections = -1;

	/**
	 * Constructor that allows the calling window to specify whether the dialog
	 * should display Design Variables, Responses, Objectives or
	 * DesVars & Responses
	 *
	 * @param frame calling window
	 * @param nLastRun last task run in the project
	 * @param nDialogType specifies the list under consideration
	 * @param nShowListType specifies the list to display
	 */
	public GetDvarRespIDs(Frame frame, int nLastRun, int nDialogType,
		int nShowListType)
	{
		super(frame);

		String helpKeyString;			// Used to display the correct help page

		// initialize the pop-up
		try
		{
			setLastRunTask(nLastRun);
			setDialogType(nDialogType);
			setShowListType(nShowListType);
			initialize();

			switch (nDialogType)
			{
				case DVAR_LIST:
					this.setTitle(InterUtil.getVdocString
						("Select_Design_Variables"));
					getListCaptionLabel().setText(InterUtil.getVdocString
						("Select_Design_Variables_to_Plot"));
					helpKeyString = InterUtil.getHelpKey
						("GetDvarIDDialog");
					break;

				case RESP_LIST:
					this.setTitle(InterUtil.getVdocString
						("Select_Responses"));
					getListCaptionLabel().setText(InterUtil.getVdocString
						("Select_Responses_to_Plot"));
					helpKeyString = InterUtil.getHelpKey
						("GetRespIDDialog");
					break;

				case OBJ_LIST:
					this.setTitle(InterUtil.getVdocString
						("Select_Objectives"));
					getListCaptionLabel().setText(InterUtil.getVdocString
						("Select_Objectives_to_Plot"));
					helpKeyString = InterUtil.getHelpKey
						("GetObjIDDialog");
					break;

				case ALL_LIST:
					this.setTitle(InterUtil.getVdocString
						("Select_Design_Variables_Responses"));
					getListCaptionLabel().setText(InterUtil.getVdocString
						("Select_Design_Variables_Responses_to_Plot"));
					helpKeyString = InterUtil.getHelpKey
						("GetDvarRespIDDialog");
					break;

				default:
					throw new VdocRuntimeException
						(InterUtil.formatString(
						InterUtil.getVdocString
						("Invalid_dvar_resp_type_specified"),
						String.valueOf(nDialogType)));
			}

			this.pack();

			// The show-list type is what gets passed here as the task subset.
			setTaskNameComboBoxContents(nShowListType);

			// Objectives and the combined list allow only one row to be selected. The bounds,
			// normalize and by-design-ID options do not apply to them, so their panel is taken out
			// of the layout.
			if (nShowListType == OBJ_LIST || nShowListType == ALL_LIST)
			{
				getList().getSelectionModel().setSelectionMode
					(ListSelectionModel.SINGLE_SELECTION);
				// Remove the checkboxes since none of them
				// is applicable in this case
				this.getMainCenterPanel().remove(getCheckBoxPanel());
			}
			else
			{
				getList().getSelectionModel().setSelectionMode
					(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}

			// Pressing Enter triggers Plot, and it follows the same handler path as a click.
			this.getRootPane().setDefaultButton(getPlotButton());

			// Center the dialog in the window
			WindowUtil.centerWindow(frame, this);

			try
			{
				// Enable help knowledge base
				if (VDocHelpSet.vdocHelpBroker != null)
				{
					VDocHelpSet.vdocHelpBroker.enableHelpKey
						(this.getRootPane(), helpKeyString, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),
					helpKeyString, null);
				}
				else
					getHelpButton().setEnabled(false);
			}
			catch(Exception helpErr)
			{
				getHelpButton().setEnabled(false);
			}
		}
		catch (Exception e)
		{
			// A bad dialog type throws inside this try, so the failure goes to handleException
			// rather than out of the constructor. The dialog is still returned to the caller.
			this.handleException(e);
		}
	}
	/**
	 * Connection from the plot button to plotButtonActionPerformed
	 */
	private void connEtoC1(ActionEvent e)
	{
		try
		{
			this.plotButtonActionPerformed(e);
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 * Connection from JList to this dialog
	 */
	private void connEtoC2(ListSelectionEvent e)
	{
		try
		{
			this.listValueChanged(e);
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 * Connection from JComboBox (If contents change) to this dialog
	 */
	private void connEtoC3(ItemEvent e)
	{
		try
		{
			this.taskNameComboBoxItemStateChanged(e);
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 * Connection from normalizeCheckBox to this dialog
	 */
	private void connEtoC4(ActionEvent e)
	{
		try
		{
			this.normalizeCheckBox_ActionPerformed(e);
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 * Closes the dialog when the cancel button is pressed
	 */
	private void connEtoM1(ActionEvent e)
	{
		try
		{
			this.dispose();
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 * Closes the dialog after the plot button is pressed
	 */
	private void connEtoM2(ActionEvent e)
	{
		try
		{
			this.dispose();
		}
		catch (Throwable e1)
		{
			this.handleException(e1);
		}
	}
	/**
	 *	Return the ButtonPanel Property.
	 *
	 *	@return Buttons panel in the dialog
	 */
	private JPanel getButtonPanel()
	{
		if (ivjButtonPanel == null)
		{
			try
			{
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout
					(new java.awt.FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getPlotButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}

		return ivjButtonPanel;
	}
	/**
	 *	Return CancelButton Property.
	 *
	 *	@return Button for closing the dialog
	 */
	private JButton getCancelButton()
	{
		if (ivjCancelButton == null)
		{
			try
			{
				ivjCancelButton = new JButton(InterUtil.getVdocString("Cancel"));
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}

		return ivjCancelButton;
	}
	/**
	 *	Return the help button of the dialog
	 *
	 *	@return help button
	 */
	private JButton getHelpButton()
	{
		if (helpButton == null)
		{
			try
			{
				helpButton = new JButton(InterUtil.getVdocString("Help"));
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}

		return helpButton;
	}
	/**
	 * This method initializes ivjCheckBoxPanel
	 *
	 * @return checkbox panel in the dialog
	 */
	private JPanel getCheckBoxPanel()
	{
		if (ivjCheckBoxPanel == null)
		{
			try
			{
				ivjCheckBoxPanel = new JPanel();
				ivjCheckBoxPanel.setLayout(getCheckBoxPanelGridLayout());
				ivjCheckBoxPanel.add(getShowBoundsCheckBox());
				ivjCheckBoxPanel.add(getNormalizeCheckBox());
				ivjCheckBoxPanel.add(getByDesignIDsCheckBox());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}

		return ivjCheckBoxPanel;
	}
	/**
	 * This method initializes ivjCheckBoxPanel2
	 *
	 * @return checkbox panel in the dialog
	 */
	private JPanel getCheckBoxPanel2()
	{
		if (ivjCheckBoxPanel2 == null)
		{
			try
			{
				ivjCheckBoxPanel2 = new JPanel();
				ivjCheckBoxPanel2.setLayout(new java.awt.GridLayout());
				ivjCheckBoxPanel2.add(getFinalParetoCheckBox());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}

		return ivjCheckBoxPanel2;
	}
	/**
	 * This method initializes ivjCheckBoxPanel3
	 *
	 * @return checkbox panel in the dialog
	 */
	private JPanel getCheckBoxPanel3()
	{
		if (ivjCheckBoxPanel3 == null)
		{
			try
			{
				ivjCheckBoxPanel3 = new JPanel();
				ivjCheckBoxPanel3.setLayout(new java.awt.GridLayout());
				ivjCheckBoxPanel3.add(getFinalParetoCheckBox());
				ivjCheckBoxPanel3.add(getShowBoundsCheckBox());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}

		return ivjCheckBoxPanel3;
	}
	/**
	 * This method initializes ivjCheckBoxPanelGridLayout
	 *
	 * @return check box gridlayout
	 */
	private java.awt.GridLayout getCheckBoxPanelGridLayout()
	{
		java.awt.GridLayout ivjCheckBoxPanelGridLayout1 = null;

		try
		{
			ivjCheckBoxPanelGridLayout1 =
				new java.awt.GridLayout(2,2);
		}
		catch (Throwable e)
		{
			handleException(e);
		}

		return ivjCheckBoxPanelGridLayout1;
	}
/**
 *	Return the dialogType Property.
 *
 *	@return type of list displayed in the dialog
 */
private int getDialogType()
{
	return nDialogType;
}
/**
 *	Return the dvarRespDataModel Property.
 *
 *	@return ListModel containing list of data that can be retrieved quickly
 */
private DvarRespListModel getDvarRespDataModel()
{
	return dvarRespDataModel;
}
/**
 *	Return the DvarRespIndices Property.
 *
 *	@return Indices of design variables and/or responses to plot
 */
public int[] getDvarRespIndices()
{
	return dvarRespIndices;
}
/**
 *	Return the DvarRespNames Property.
 *
 *	@return Set of design variables and/or responses to plot
 */
public String[] getDvarRespNames()
{
	return dvarRespNames;
}
/**
 *	Return the DvarRespType Property.
 *
 *	@return Types of design variables and/or responses to plot
 */
public int[] getDvarRespTypes()
{
	return dvarRespTypes;
}
/**
 *	Return the GetDvarRespIDContentPane Property.
 *
 *	@return Get IDs dialog's contents
 */
private JPanel getGetDvarRespIDContentPane()
{
	if (ivjGetDvarRespIDContentPane == null)
	{
		try
		{
			ivjGetDvarRespIDContentPane = new JPanel();
			ivjGetDvarRespIDContentPane.setBorder
				(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			ivjGetDvarRespIDContentPane.setLayout
				(getGetDvarRespIDContentPaneBorderLayout());
			ivjGetDvarRespIDContentPane.add
				(getButtonPanel(), "South");
			ivjGetDvarRespIDContentPane.add
				(getMainNorthPanel(), "North");
			ivjGetDvarRespIDContentPane.add
				(getMainCenterPanel(), "Center");
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjGetDvarRespIDContentPane;
}
/**
 *	Return the GetDvarRespIDContentPaneBorderLayout Property.
 *
 *	@return Border layout for the dialog
 */
private java.awt.BorderLayout getGetDvarRespIDContentPaneBorderLayout()
{
	java.awt.BorderLayout ivjGetResultsContentPaneBorderLayout;

	ivjGetResultsContentPaneBorderLayout = null;

	try
	{
		ivjGetResultsContentPaneBorderLayout =
			new java.awt.BorderLayout();
		ivjGetResultsContentPaneBorderLayout.setVgap(5);
	}
	catch (Throwable e)
	{
		handleException(e);
	}

	return ivjGetResultsContentPaneBorderLayout;
}
/**
 *	Return the List Property.
 *
 *	@return Design Variables / Responses list
 */
public JList getList()
{
	if (ivjList == null)
	{
		try
		{
			ivjList = new JList();
			ivjList.setVisibleRowCount(6);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjList;
}
/**
 *	Return the ListCaptionLabel Property.
 *
 *	@return Label in the dialog
 */
private JLabel getListCaptionLabel()
{
	if (ivjListCaptionLabel == null)
	{
		try
		{
			ivjListCaptionLabel = new JLabel
				(InterUtil.getVdocString("Select_Design_Variables_to_Plot"));
			ivjListCaptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjListCaptionLabel;
}
/**
 *	Return the ListScrollPane Property.
 *
 *	@return List-Scrollpane widget
 */
private JScrollPane getListScrollPane()
{
	if (ivjListScrollPane == null)
	{
		try
		{
			AdjustmentListener listener = new java.awt.event.AdjustmentListener()
			{
				public void adjustmentValueChanged
					(java.awt.event.AdjustmentEvent e)
				{
					// The dialog is repainted on every scroll adjustment, so the whole window
					// redraws while the list scrolls.
					repaint();
				}
			};

			ivjListScrollPane = new JScrollPane();
			// The vertical bar is always shown, so the list width stays fixed whether or not the
			// list overflows.
			ivjListScrollPane.setVerticalScrollBarPolicy
				(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

			ivjListScrollPane.getVerticalScrollBar().addAdjustmentListener
				(listener);

			ivjListScrollPane.setViewportView(getList());
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjListScrollPane;
}
/**
 *	Return the MainCenterPanel Property.
 *
 *	@return Center panel of the dialog's contents
 */
private JPanel getMainCenterPanel()
{
	if (ivjMainCenterPanel == null)
	{
		try
		{
			ivjMainCenterPanel = new JPanel();
			ivjMainCenterPanel.setLayout(getMainCenterPanelBorderLayout());
			ivjMainCenterPanel.add(getListCaptionLabel(), "North");
			ivjMainCenterPanel.add(getListScrollPane(), "Center");
			// The dialog type decides which checkbox panel sits at the bottom. ALL_LIST gets the
			// panel with the pareto and bounds boxes.
			if (getDialogType() == ALL_LIST)
			{
				ivjMainCenterPanel.add(getCheckBoxPanel3(), "South");
			}
			else
			{
				ivjMainCenterPanel.add(getCheckBoxPanel(), "South");
			}
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjMainCenterPanel;
}
/**
 *	Return the MainCenterPanelBorderLayout Property.
 *
 *	@return Border layout of the dialog's contents
 */
private java.awt.BorderLayout getMainCenterPanelBorderLayout()
{
	java.awt.BorderLayout ivjMainCenterPanelBorderLayout1;

	ivjMainCenterPanelBorderLayout1 = null;

	try
	{
		ivjMainCenterPanelBorderLayout1 =
			new java.awt.BorderLayout();
		ivjMainCenterPanelBorderLayout1.setVgap(5);
	}
	catch (Throwable e)
	{
		handleException(e);
	}

	return ivjMainCenterPanelBorderLayout1;
}
/**
 *	Return the MainNorthPanel Property.
 *
 *	@return North panel of the dialog's contents
 */
private JPanel getMainNorthPanel()
{
	if (ivjMainNorthPanel == null)
	{
		try
		{
			ivjMainNorthPanel = new JPanel();
			ivjMainNorthPanel.setLayout(getMainNorthPanelGridLayout());
			ivjMainNorthPanel.add(getTaskNameLabel());
			ivjMainNorthPanel.add(getTaskNameComboBox());
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjMainNorthPanel;
}
/**
 *	Return the MainNorthPanelGridLayout Property.
 *
 *	@return GridLayout for the North panel
 */
private java.awt.GridLayout getMainNorthPanelGridLayout()
{
	java.awt.GridLayout ivjMainNorthPanelGridLayout1;

	ivjMainNorthPanelGridLayout1 = null;

	try
	{
		ivjMainNorthPanelGridLayout1 =
			new java.awt.GridLayout(2,1);
	}
	catch (Throwable e)
	{
		handleException(e);
	}

	return ivjMainNorthPanelGridLayout1;
}
/**
 * This method initializes ivjNormalizeCheckBox
 *
 * @return the Normalize Checkbox in the dialog
 */
public JCheckBox getNormalizeCheckBox()
{
	if (ivjNormalizeCheckBox == null)
	{
		try
		{
			ivjNormalizeCheckBox = new JCheckBox
				(InterUtil.getVdocString("Normalize_Plots"));
		}
		catch (java.lang.Throwable e)
		{
			handleException(e);
		}
	}

	return ivjNormalizeCheckBox;
}
public JCheckBox getByDesignIDsCheckBox()
{
	if (ivjByDesignIDsCheckBox == null)
	{
		try
		{
			ivjByDesignIDsCheckBox = new JCheckBox
				(InterUtil.getVdocString("By_DesignID"));
		}
		catch (java.lang.Throwable e)
		{
			handleException(e);
		}
	}

	return ivjByDesignIDsCheckBox;
}
public JCheckBox getFinalParetoCheckBox()
{
	if (ivjFinalParetoCheckBox == null)
	{
		try
		{
			ivjFinalParetoCheckBox = new JCheckBox
				(InterUtil.getVdocString("Show_All_Iteration"));
		}
		catch (java.lang.Throwable e)
		{
			handleException(e);
		}
	}

	return ivjFinalParetoCheckBox;
}
/**
 *	Return the PlotButton Property.
 *
 *	@return Button for plotting selected items
 */
private JButton getPlotButton()
{
	if (ivjPlotButton == null)
	{
		try
		{
			ivjPlotButton = new JButton(InterUtil.getVdocString("Plot"));
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjPlotButton;
}
/**
 *	Return the selectedTask Property.
 *
 *	@return Selected task from the dropbox
 */
public TaskInfo getSelectedTask()
{
	return selectedTask;
}
/**
 * This method initializes ivjShowBoundsCheckBox
 *
 * @return the Show Bounds Checkbox in the dialog
 */
public JCheckBox getShowBoundsCheckBox()
{
	if (ivjShowBoundsCheckBox == null)
	{
		try
		{
			ivjShowBoundsCheckBox = new JCheckBox
				(InterUtil.getVdocString("Show_Bounds"));
		}
		catch (java.lang.Throwable e)
		{
			handleException(e);
		}
	}

	return ivjShowBoundsCheckBox;
}
/**
 *	Return the showListType Property.
 *
 *	@return Type of list displayed in the dialog
 */
private int getShowListType()
{
	return nShowListType;
}
/**
 *	Return the TaskNameComboBox Property.
 *
 *	@return Combo box for choosing the task
 */
private JComboBox getTaskNameComboBox()
{
	if (ivjTaskNameComboBox == null)
	{
		try
		{
			ivjTaskNameComboBox = new JComboBox();
			ivjTaskNameComboBox.setMaximumRowCount(6);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjTaskNameComboBox;
}
/**
 *	Return the TaskNameLabel Property.
 *
 *	@return Label for the task name
 */
private JLabel getTaskNameLabel()
{
	if (ivjTaskNameLabel == null)
	{
		try
		{
			ivjTaskNameLabel = new JLabel
				(InterUtil.getVdocString("Select_Task_to_Plot"));
			ivjTaskNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}

	return ivjTaskNameLabel;
}
/**
 *  Will handle an exception raised in this class
 *
 *  @param thrown The throwable to handle
 */
private void handleException(Throwable thrown)
{
	new ProcessException(thrown);
}
/**
 *	Initializes connections
 *
 *	@exception java.lang.Exception The exception description
 */
private void initConnections() throws java.lang.Exception
{
	getCancelButton().addActionListener(ivjEventHandler);
	getPlotButton().addActionListener(ivjEventHandler);
	getList().addListSelectionListener(ivjEventHandler);
	getTaskNameComboBox().addItemListener(ivjEventHandler);
	getNormalizeCheckBox().addActionListener(ivjEventHandler);
	return;
}
/**
 *	Initializes the class
 */
private void initialize()
{
	try
	{
		// Closing the window disposes the dialog just as Cancel does, and no selection is saved.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(236, 280);
		// The dialog is modal, so setVisible(true) blocks the caller until Plot or Cancel disposes
		// the dialog. The getters can be read after that.
		setModal(true);
		setTitle(InterUtil.getVdocString("Select_Design_Variables"));
		setContentPane(getGetDvarRespIDContentPane());
		initConnections();
	}
	catch (Throwable e)
	{
		handleException(e);
	}
}
/**
 *	value changes.
 *
 *	@param e The event description
 */
public void listValueChanged(ListSelectionEvent e)
{
	// This count rule applies only to ALL_LIST dialogs. Every other dialog type enables Plot
	// whenever at least one item is selected.
	if (getDialogType() == ALL_LIST)
	{
		JList sourceList = (JList)e.getSource();
		int nSelectedIndices[] = sourceList.getSelectedIndices();

		// Here nSelections is the exact number of items required. For example, with
		// setNSelections(3), Plot is enabled only while exactly 3 items are selected.
		if (nSelectedIndices.length != nSelections)
		{
			// No preset selection count: enable once at least 2 items are selected
			if ((nSelections == -1) && (nSelectedIndices.length >= 2))
			{
				getPlotButton().setEnabled(true);
			}
			else
			{
				// selection does not match the required count, so disable plot button
				getPlotButton().setEnabled(false);
			}
		}
		else
		{
			// selection matches the required count, so enable plot button
			getPlotButton().setEnabled(true);
		}
	}
	else
	{
		if (((JList)e.getSource()).isSelectionEmpty())
		{
			getPlotButton().setEnabled(false);
		}
		else
		{
			getPlotButton().setEnabled(true);
		}
	}
}
/**
 Allow the user to specify whether the plot's Y-Axis is normalized.
 User-defined bounds of design vars / responses cannot be shown
 on a normalized plot.
 */
private void normalizeCheckBox_ActionPerformed(ActionEvent event)
{
	// if normalize checked, disable show user-defined bounds
	if (getNormalizeCheckBox().isSelected())
	{
		// disable show bounds checkbox
		getShowBoundsCheckBox().setEnabled(false);
		// uncheck the show bounds check box
		getShowBoundsCheckBox().setSelected(false);
	}
	else
	{
		// enable show bounds & allow choice between this and normalized
		getShowBoundsCheckBox().setEnabled(true);
	}
}
public void plotButtonActionPerformed(ActionEvent e)
{
	// The three arrays are filled from the same selected indices, so element i of the names,
	// indices and types arrays all describe the same list row.
	setSelectedTask((TaskInfo)getTaskNameComboBox().getSelectedItem());
	setDvarRespNames
		(getDvarRespDataModel().getNameAt(getList().getSelectedIndices()));
	setDvarRespIndices
		(getDvarRespDataModel().getIndexAt(getList().getSelectedIndices()));
	setDvarRespTypes
		(getDvarRespDataModel().getTypeAt(getList().getSelectedIndices()));
}
/**
 *	Set the type of list under consideration
 *
 *	@param dialogType The type of list to display
 */
private void setDialogType(int dialogType)
{
	nDialogType = dialogType;
}
/**
 *	Set the dvarRespDataModel Property.
 *
 *	@param model Model for Dvars & Resp data that can be retrieved quickly
 */
private void setDvarRespDataModel(DvarRespListModel model)
{
	dvarRespDataModel = model;
}
/**
 *	Set indices of design variables and/or responses to plot
 *
 *	@param indices Indices of the selected items
 */
private void setDvarRespIndices(int[] indices)
{
	dvarRespIndices = indices;
}
/**
 *	Set names of design variables and/or responses to plot
 *
 *	@param names Names of the selected items
 */
private void setDvarRespNames(String[]names)
{
	dvarRespNames = names;
}
/**
 *	Set types of design variables and/or responses to plot
 *
 *	@param types Types of the selected items
 */
private void setDvarRespTypes(int[]types)
{
	dvarRespTypes = types;
}
/**
 *	Set the contents of the list in the dialogs box
 */
private void setListContents()
{
	int nItems = 0;
	int[] selectedTaskID;
	int nDvarRespCount;
	DefaultListModel listModel;

	try
	{
		selectedTaskID = new int[1];
		// If the combo box is empty, or holds only the "No_Available_Tasks" string, the cast or
		// the call fails. The method then returns and leaves the list unchanged.
		selectedTaskID[0] = ((TaskInfo)getTaskNameComboBox()
			.getSelectedItem()).getTaskID();
	}
	catch (Exception e)
	{
		// no items in dropbox, so return
		return;
	}

	listModel = new DefaultListModel();

	// Get the dvar/resp names & IDs
	if (getDialogType() == DVAR_LIST)
	{
		// The third argument is true only when the dialog shows objectives or the combined list.
		// That is the case where the list is limited to a single selection.
		if (getShowListType() == OBJ_LIST || getShowListType() == ALL_LIST)
		{
			setDvarRespDataModel
				(new DvarRespListModel
				(DVAR_LIST, selectedTaskID[0], true));
		}
		else
		{
			setDvarRespDataModel
				(new DvarRespListModel
				(DVAR_LIST, selectedTaskID[0], false));
		}
	}
	else if (getDialogType() == RESP_LIST)
	{
		if (getShowListType() == OBJ_LIST || getShowListType() == ALL_LIST)
		{
			setDvarRespDataModel
				(new DvarRespListModel
				(RESP_LIST, selectedTaskID[0], true));
		}
		else
		{
			setDvarRespDataModel
				(new DvarRespListModel
				(RESP_LIST, selectedTaskID[0], false));
		}
	}
	else if (getDialogType() == OBJ_LIST)
	{
		setDvarRespDataModel
			(new DvarRespListModel
			(OBJ_LIST, selectedTaskID[0], false));
	}
	else if (getDialogType() == ALL_LIST)
	{
		setDvarRespDataModel
			(new DvarRespListModel
			(ALL_LIST, selectedTaskID[0], false));
	}

	// First, Get the list of names & store it to be
	// shown in the window
	if (getDvarRespDataModel() == null ||
		getDvarRespDataModel().getNames() == null ||
		getDvarRespDataModel().getNames().length == 0)
	{
		// no items to show, so set list items to empty
		getList().setModel(listModel);
		return;
	}

	nDvarRespCount = getDvarRespDataModel().getNames().length;

	for (int nDvarRespIndex = 0; nDvarRespIndex < nDvarRespCount;
		nDvarRespIndex++)
	{
		listModel.addElement(getDvarRespDataModel().getNameAt(nDvarRespIndex));
	}

	// Save the list of names as the list model
	// for this list box
	getList().setModel(listModel);

	// Select the first item ...always
	getList().setSelectedIndex(0);

	return;
}
/**
 *	Set the selected task
 *
 *	@param task The task chosen by the user
 */
private void setSelectedTask(TaskInfo task)
{
	selectedTask = task;
}
/**
 *	Set the type of list to show in the dialog
 *
 *	@param showListType The type of list to display
 */
private void setShowListType(int showListType)
{
	nShowListType = showListType;
}
/**
 *	Fill the task combo box with the requested subset of tasks
 */
private void setTaskNameComboBoxContents(int nCaseSet)
{
	int[] runTasks = null;
	int selected = 0;
	TaskInfo tasks;
	NtvTask vdocDB;
	int nRunTask;
	// This is the task the caller passed as last run. If it appears among the fetched tasks, it is
	// preselected in the combo box.
	int nLastRun = getLastRunTask();

	try
	{
		vdocDB = new NtvTask();

		switch (nCaseSet)
		{
			case ALLRUN_TASKS:
				// The integer passed to getRunTasks picks which subset of tasks the database
				// returns for each case-set constant.
				runTasks = vdocDB.getRunTasks(0);
				break;

			case OPTIRUN_TASKS:
				runTasks = vdocDB.getRunTasks(1);
				break;

			case DOERUN_TASKS:
				runTasks =
					vdocDB.getRunTasks(3);
				break;

			case DOERESPRUN_TASKS:
				runTasks =
					vdocDB.getRunTasks(4);
				break;

			case RUNNABLE_TASKS:
				runTasks = vdocDB.getRunnableTasks();
				break;

			default:
				throw new VdocRuntimeException
					(InterUtil.formatString
					(InterUtil.getVdocString
					("Invalid_task_subset_type"),
					String.valueOf(nCaseSet)));
		}

		// With no tasks, a plain string stands in as the only combo entry. All controls are
		// disabled so that Plot can never be pressed without a TaskInfo.
		if (runTasks == null || runTasks.length == 0)
		{
			getTaskNameComboBox().addItem
				(InterUtil.getVdocString("No_Available_Tasks"));
			getTaskNameComboBox().setEnabled(false);
			getPlotButton().setEnabled(false);
			getList().setEnabled(false);

			getShowBoundsCheckBox().setEnabled(false);
			getNormalizeCheckBox().setEnabled(false);
			getFinalParetoCheckBox().setEnabled(false);
			getByDesignIDsCheckBox().setEnabled(false);
		}
		else
		{
			for (int nIndex = 0; nIndex < runTasks.length; nIndex++)
			{
				nRunTask = runTasks[nIndex];
				tasks = new TaskInfo(nRunTask, vdocDB);

				// The listeners are already attached at this point. Adding the first item to an
				// empty combo box selects it, and that fires the item event that fills the list.
				getTaskNameComboBox().addItem(tasks);

				// If several entries match, the last matching index wins. If none match, selected
				// stays 0 and the first task is shown.
				if (nRunTask == nLastRun)
				{
					selected = nIndex;
				}
			}

			try
			{
				// Selecting a different index fires another SELECTED event, which rebuilds the
				// list for the task that was last run.
				getTaskNameComboBox().setSelectedIndex(selected);
			}
			catch (Exception e)
			{
				getTaskNameComboBox().setSelectedIndex(0);
			}

			getTaskNameComboBox().setPreferredSize
				(new Dimension(getTaskNameComboBox()
				.getPreferredSize().width,
				getTaskNameComboBox().getPreferredSize().height));
		}
	}
	catch (NtvDBLockException error)
	{
		// do nothing
	}
	catch (Exception error)
	{
		handleException(error);
	}
}
/**
 *	Item State has been selected.
 *
 *	@param item The event description
 */
public void taskNameComboBoxItemStateChanged(ItemEvent item)
{
	// Only SELECTED events are handled. The DESELECTED event for the previous task would otherwise
	// rebuild the list a second time.
	if (item.getStateChange() == ItemEvent.SELECTED)
	{
		// Save current selection of dvars/resps & re-select it
		int[] saveSelections = getList().getSelectedIndices();
		setListContents();

		try
		{
			// The old indices are restored against the new task's list. JList skips any index that
			// is outside the new list's size, so a shorter list keeps only the indices that still
			// fit.
			getList().setSelectedIndices(saveSelections);
		}
		catch (Exception e)
		{
			// No item was selected previously...do nothing
		}
	}
}
	/*
	 *	Return the last run task in the project
	 */
	private int getLastRunTask()
	{
		return nLastRunTask;
	}
	/*
	 *	Save the last run task in the project
	 */
	private void setLastRunTask(int nLastRun)
	{
		nLastRunTask = nLastRun;
	}
	/*
	 * Set the number of variables selected when dialog pops up.
	 */
	public void setNSelections(int nNumberOfSelections)
	{
		// Call this before the dialog is shown. The count is checked only when the list selection
		// changes, so a later change has no effect until the next selection event.
		nSelections = nNumberOfSelections;

		return;
	}
	/**
	 *	Class to handle events
	 */
	class IvjEventHandler
		implements java.awt.event.ActionListener,
		java.awt.event.ItemListener ,
		javax.swing.event.ListSelectionListener
	{
		/**
		 * invoked when an action occurs
		 *
		 * @param e The event description
		 */
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// Cancel only disposes the dialog. The result arrays keep whatever values they held
			// before.
			if (e.getSource() == GetDvarRespIDs.this.getCancelButton())
			{
				connEtoM1(e);
			}

			// Plot is handled by two listeners in sequence: first the selection is captured, then
			// the dialog is closed.
			if (e.getSource() == GetDvarRespIDs.this.getPlotButton())
			{
				connEtoC1(e);
			}

			// This second check on the same source runs after connEtoC1, so the selection is
			// stored before connEtoM2 disposes the dialog. Keep that order, or the caller reads
			// results from a closed dialog before they were saved.
			if (e.getSource() == getPlotButton())
			{
				GetDvarRespIDs.this.connEtoM2(e);
			}

			if (e.getSource() == getNormalizeCheckBox())
			{
				connEtoC4(e);
			}
		}
		/**
		 * Invoked when an item has been selected or deselected
		 * by the user. The code written for this method performs
		 * the operations that need to occur when an item is selected (or deselected)
		 *
		 * @param e The event description
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() == getTaskNameComboBox())
			{
				connEtoC3(e);
			}
		}
		/**
		 * value changes.
		 *
		 * @param e The event description
		 */
		public void valueChanged(javax.swing.event.ListSelectionEvent e)
		{
			if (e.getSource() == getList())
			{
				connEtoC2(e);
			}
		}
	}
}
