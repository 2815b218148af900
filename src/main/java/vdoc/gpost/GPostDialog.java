/*
 * Builds and runs the What If post-processing window for one task. The task constructor first
 * shows a variable-selection dialog, and builds the window only if that returns OK with at least
 * one design variable or response selected. It then adds plot panels for the selected kinds and
 * shows the window. A single GPostController, created on first use by getController, supplies the
 * shared data models and native object to the selection dialog, the plot panels and the button
 * actions. Optimize and Validate each hand their work to a GPostOptimize thread and show a status
 * dialog while it runs. Create Task saves the current models as a new task under a name the user
 * enters.
 */
package vdoc.gpost;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vdoc.gpost.dialogs.SelectVariablesDialog;
import vdoc.gpost.dialogs.StatusDialog;
import vdoc.gpost.graphics.DvarPanel;
import vdoc.gpost.graphics.ObjPanel;
import vdoc.gpost.graphics.RespPanel;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvGPost;

/**
 * What If dialog
 */
public class GPostDialog extends JDialog
                         implements DialogConstants
{
	private GPostController controller	= null;

	/**
	 * Set before getController is first called, so the action handlers later fetch the controller
	 * with the same id.
	 */
	private int nTaskID = 0;

	private JButton closeButton;
	private JButton createTaskButton;
	private JButton helpButton;
	private JPanel mainButtonPanel;
	private JPanel optimizationButtonPanel;
	private JButton optimizeButton;
	private JPanel plotPanel;
	private JPanel programButtonPanel;
	private JButton validateButton;

	/** Creates new What If dialog */
	public GPostDialog(JFrame parent)
	{
		// This constructor skips variable selection and plot panels, so only the frame and buttons
		// are shown.
		super( parent );
		try {
			initComponents();
			setVisible(true);
		} catch(Exception e) {
			handleException(e);
		}
	}

	/** Creates new What If dialog for a task */
	public GPostDialog(JFrame parent, int nTaskID )
	{
		super( parent );
		try {
			setTaskID(nTaskID);
			// On cancel or an empty selection the dialog is disposed before any components exist,
			// and the constructor still returns normally.
			if (!selectVariables(nTaskID)) {
				this.setVisible(false);
				this.dispose();
				return;
			}
			initComponents();
			// Plot panels can only be added after initComponents, which creates plotPanel and its
			// GridBagLayout.
			customizeComponents(nTaskID);
			this.getRootPane().setDefaultButton( closeButton );
			WindowUtil.centerWindow(parent, this);
			setVisible(true);

			try
			{
				// Without a help broker, or if enabling help throws, the Help button is just
				// disabled, so help problems never stop the dialog from opening.
				if ( VDocHelpSet.vdocHelpBroker != null )
				{
					final String HELP_ID = InterUtil.getHelpKey( "GPostDialog" );
					VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(),HELP_ID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton,HELP_ID, null);
				}
				else
				{
					helpButton.setEnabled( false );
				}
			}
			catch (Exception exception)
			{
				helpButton.setEnabled( false );
			}
		} catch(Exception e) {
			handleException(e);
		}
	}

	private GPostController getController(int nTaskID)
	{
		// Only the first call's nTaskID is used; later calls return the cached controller whatever
		// id they pass. If construction throws, the field stays null and the next call tries
		// again.
		if ( controller == null )
		{
			try {
				controller = new GPostController((JFrame)getOwner(), this, nTaskID);
			} catch(Exception exception) {
				handleException(exception);
			}
		}
		return controller;
	}

	private void customizeComponents(int nTaskID)
	{
		try {
			// add the necessary graph panels
			GridBagConstraints plotConstraints = new GridBagConstraints();
			plotConstraints.fill = GridBagConstraints.BOTH;
			plotConstraints.insets = new Insets(0, 0, 0, 0);
			plotConstraints.ipadx = 3;
			plotConstraints.ipady = 3;
			plotConstraints.weightx = 0.5;
			plotConstraints.weighty = 0.5;
			// The design-variable plot sits in row 0 across columns 0 to 2, the response plot
			// reuses these constraints in row 1, and the objective panel takes column 3 across
			// both rows.
			plotConstraints.gridx 	 = 0;
			plotConstraints.gridy 	 = 0;
			plotConstraints.gridwidth	= 3;
			plotConstraints.gridheight	= 1;

			// A plot is added only when its model has selections, so either row can stay empty.
			if ( getController(nTaskID).getDvarDataModel().getSelectedSize() > 0 ) {
				DvarPanel dvarPanel = new DvarPanel( getController(nTaskID) );
				( (GridBagLayout)plotPanel.getLayout() ).setConstraints( dvarPanel, plotConstraints );
				plotPanel.add( dvarPanel );
			}
			// The row is advanced before the check, so the response panel lands in row 1 even when
			// no design-variable panel was added.
			plotConstraints.gridy = 1;

			if ( getController(nTaskID).getRespDataModel().getSelectedSize() > 0 ) {
				RespPanel respPanel = new RespPanel( getController(nTaskID) );
				( (GridBagLayout)plotPanel.getLayout() ).setConstraints( respPanel, plotConstraints );
				plotPanel.add( respPanel );
			}

			// A weight of 0.175 against 0.5 gives the objective column a smaller share of any
			// extra width.
			plotConstraints.weightx 	=  0.175;
			plotConstraints.gridx 		=  3;
			plotConstraints.gridy 		=  0;
			plotConstraints.gridwidth 	=  1;
			plotConstraints.gridheight	=  2;
			// The objective panel is added whatever was selected.
			ObjPanel objPanel = new ObjPanel( getController(nTaskID) );
			( (GridBagLayout)plotPanel.getLayout() ).setConstraints( objPanel, plotConstraints );
			plotPanel.add( objPanel );

		} catch(Exception exception) {
			handleException(exception);
		}
	}

	private boolean selectVariables(int nTaskID)
	{
		try {
			// select variables
			SelectVariablesDialog selectVariablesDialog = new SelectVariablesDialog (
																getController(nTaskID).getParentFrame(),
																getController(nTaskID).getDvarDataModel(),
																getController(nTaskID).getRespDataModel() );
			// The result is read as soon as setVisible returns.
			selectVariablesDialog.setVisible( true );
			// Any answer other than OK_OPTION counts as cancel, and the task constructor then
			// disposes the dialog.
			if ( selectVariablesDialog.getType_2() != selectVariablesDialog.OK_OPTION) return false;

			// Empty selections in both models also count as cancel, but one non-empty model is
			// enough to go on.
			if (getController(nTaskID).getDvarDataModel().getSelectedSize() == 0 &&
				getController(nTaskID).getRespDataModel().getSelectedSize() == 0) return false;
		} catch(Exception exception) {
			// Errors are reported and then treated as a cancel.
			handleException(exception);
			return false;
		}
		return true;
	}

    private void initComponents()
    {
		/**
		 * These base panels should be always visible.  Also, they are considered
		 * to be the base reference point.
		 */
		final int XORG = 662;
		// XORG and YORG are the initial width and height in pixels, used at the end to center the
		// dialog on the screen.
		final int YORG = 440;

		mainButtonPanel = new JPanel();
		optimizationButtonPanel = new JPanel();
		optimizeButton = new JButton();
		validateButton = new JButton();
		createTaskButton = new JButton();
		programButtonPanel = new JPanel();
		closeButton = new JButton();
		helpButton = new JButton();
		plotPanel = new JPanel();

		// Closing from the title bar goes through closeDialog, the same path as the Close button.
		WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				closeDialog(event);
			}
		};

		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("What_If_Post-Processing"));
		addWindowListener(windowListener);

		mainButtonPanel.setLayout(new java.awt.GridLayout(2, 1));

		optimizationButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 2));

		optimizeButton.setForeground(new java.awt.Color(227, 27, 27));
		optimizeButton.setText(InterUtil.getVdocString("Optimize_Approx"));
		optimizeButton.setToolTipText(InterUtil.getVdocString("Optimize_approximate_problem"));
		// Optimize and Validate start disabled; setOptimizationButtonStatus, reached through the
		// controller's setOptimize, is what turns them on.
		optimizeButton.setEnabled(false);
		optimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				optimizeButtonActionPerformed(evt);
			}
		});
		optimizationButtonPanel.add(optimizeButton);

		validateButton.setText(InterUtil.getVdocString("Validate"));
		validateButton.setToolTipText(InterUtil.getVdocString("Validate_using_real_function_evaulations"));
		validateButton.setEnabled(false);
		validateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				validateButtonActionPerformed(evt);
			}
		});
		optimizationButtonPanel.add(validateButton);

		createTaskButton.setText(InterUtil.getVdocString("Create_VisualDOC_Task"));
		createTaskButton.setToolTipText(InterUtil.getVdocString("Create_a_VisualDOC_task"));
		createTaskButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createTaskButtonActionPerformed(evt);
			}
		});
		optimizationButtonPanel.add(createTaskButton);

		mainButtonPanel.add(optimizationButtonPanel);

		programButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 2));

		closeButton.setText(InterUtil.getVdocString("Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});
		programButtonPanel.add(closeButton);

		helpButton.setText(InterUtil.getVdocString("Help"));
		// No action listener is attached here; in the task constructor the help broker's
		// enableHelpOnButton supplies the button's action.
		programButtonPanel.add(helpButton);

		mainButtonPanel.add(programButtonPanel);

		getContentPane().add(mainButtonPanel, java.awt.BorderLayout.SOUTH);

		plotPanel.setLayout(new java.awt.GridBagLayout());
		getContentPane().add(plotPanel, java.awt.BorderLayout.CENTER);

		// Center the dialog
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920x1080 screen gives an origin of ((1920-662)/2, (1080-440)/2) = (629,
		// 320).
		setBounds((dimension.width - XORG) / 2, (dimension.height - YORG) / 2,
				  XORG, YORG);

    }

	/** Close the dialog */
	private void closeButtonActionPerformed( ActionEvent event )
	{
		closeDialog(null);
	}

	/** Create a task from the current model */
	private void createTaskButtonActionPerformed(ActionEvent event)
	{
		try {
			// Grab a reference to the controller for local use
			GPostController controller = getController(this.getTaskID());

			// Get task change
			String newTaskName =
				( String )JOptionPane.showInputDialog(
								this,
								InterUtil.getVdocString("Enter_new_task_name"),
								InterUtil.getVdocString("Create_Modified_Task"),
								JOptionPane.QUESTION_MESSAGE,
								null,
								null, controller.getTaskName() );

			try {
				// A null name means the input dialog was cancelled, so nothing is saved.
				if ( newTaskName != null )
				{
					// Save the modified task
					NtvGPost ntvGPost = controller.getNtvGPost();
					ntvGPost.createTask(	this.getTaskID(), newTaskName,
											controller.getDvarDataModel(),
											controller.getRespDataModel());
				}
			} catch(Exception exception) {
				// A failed save gets its own message box, while other errors here go to
				// handleException.
				JOptionPane.showMessageDialog(	this,
						InterUtil.getVdocString("Could_Not_Create_Modified_Task_Message"),
						InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			}
		} catch(Exception exception) {
			handleException(exception);
		}
	}

	/** Validate */
	private void validateButtonActionPerformed(java.awt.event.ActionEvent event)
	{
		try {
			// Flag the status
			final StatusDialog statusDialog = new StatusDialog(	 this, InterUtil.getVdocString("Info_Dialog"),
																 InterUtil.getVdocString("Validating...") );

			// Validate in a thread
			( new GPostOptimize( GPostOptimize.VALIDATE,
							this,
							statusDialog,
							getController(this.getTaskID()).getNtvGPost(),
							getController(this.getTaskID()).getDvarDataModel(),
							getController(this.getTaskID()).getRespDataModel() ) ).startThread();

			// The status dialog is shown only after the worker thread has started; GPostOptimize
			// disposes it when the work ends.
			statusDialog.setVisible( true );
			statusDialog.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
			statusDialog.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

			// Validate stays disabled after one run until an optimize run or
			// setOptimizationButtonStatus(true) enables it again.
			validateButton.setEnabled( false );
		} catch(Exception exception) {
			handleException(exception);
		}
	}

	/** Optimization */
	private void optimizeButtonActionPerformed(java.awt.event.ActionEvent event)
	{
		try {
			// Flag the status
			final StatusDialog statusDialog = new StatusDialog(	 this, InterUtil.getVdocString("Info_Dialog"),
																 InterUtil.getVdocString("Optimizing...") );

			// Optimize in a thread
			( new GPostOptimize( GPostOptimize.OPTIMIZE,
								this,
								statusDialog,
								getController(this.getTaskID()).getNtvGPost(),
								getController(this.getTaskID()).getDvarDataModel(),
								getController(this.getTaskID()).getRespDataModel() ) ).startThread();

			statusDialog.setVisible( true );
			statusDialog.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
			statusDialog.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
			// After an optimize run, Optimize is disabled and Validate is enabled, so the result
			// can then be checked.
			setOptimizationButtonStatus( false );
			validateButton.setEnabled( true );
		} catch(Exception exception) {
			handleException(exception);
		}
	}

	public void setOptimizationButtonStatus(boolean enable)
	{
		optimizeButton.setEnabled( enable );
		// Disabling leaves Validate as it was, while enabling turns both buttons on.
		if (enable == true) validateButton.setEnabled( true );
	}

	/** Close the dialog */
	private void closeDialog(WindowEvent event)
	{
		setVisible(false);
		dispose();
	}

	public static void main(String args[])
	{
		// The dialog opens without a task, so there is no controller, no selection step and no
		// plot panels.
		new GPostDialog(new JFrame());
	}

	// accessors for member variables
	private int getTaskID()
	{
		return nTaskID;
	}

	private void setTaskID(int nTaskID)
	{
		this.nTaskID = nTaskID;
	}

	/**
	 * Constructing the ProcessException is the whole handling; nothing is rethrown, so each caller
	 * continues after its catch block.
	 */
	private void handleException(Throwable exception)
	{
		new ProcessException(exception);
	}
}
