/*
 * Status bar of three lowered-bevel panels in a row: a stretchable status message, the task-type
 * name, and a points count, the last two at a fixed width of 200. Each part is created lazily by
 * its getter on first use, and initialize() assembles them. Once a controller is set,
 * setControllerVar and propertyChange both refresh the task-type and points labels from the
 * controller's control data. The points text is shown only while the task type is 2. Errors during
 * building and updating go to handleException instead of propagating.
 */
package vdoc.gui;

import com.magelang.box.HorizontalStrut;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vdoc.project.DOEControlData;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.DBDefs;

public class StatusBar extends JPanel implements PropertyChangeListener, DialogConstants
	{
	/**
	 * Status codes understood by setStatusLabel(int); any other value leaves the label unchanged.
	 */
	public static final int READY = 0;
	public static final int LOADING = 1;
	public static final int SAVING = 2;
	public static final int NEW = 3;
	public static final int TASK = 4;
	private JLabel statusLabel = null;
	private JLabel projectTypeLabel = null;
	private JPanel projectTypeLabelPanel = null;
	private JPanel statusLabelPanel = null;
	private HorizontalStrut horizontalStrut1 = null;
	private HorizontalStrut horizontalStrut2 = null;
	/**
	 * Stays null until setControllerVar is called; while it is null, propertyChange does nothing.
	 */
	private Controller controller = null;
	private HorizontalStrut horizontalStrut21 = null;
	private JLabel numPointsLabel = null;
	private JPanel numPointsLabelPanel = null;

/**
 * StatusBar() constructor comment.
 */
public StatusBar() 
	{
	super();
	initialize();
	}
	
	private Controller getController()
		{
		return controller;
		}
	
		/**
		 * Getter Method for controller
		 * 
		 */
	public Controller getControllerVar()
		{
		return getController();
		}

/**
 * Getter Method for horizontalStrut1
 * 
 */
private HorizontalStrut getHorizontalStrut1() 
	{
	try {
	   	if (horizontalStrut1 == null)
			{
	   		horizontalStrut1 = new HorizontalStrut();
	   		// Adds a 5-pixel gap before the label text inside its bevelled panel.
	   		horizontalStrut1.setPixels(5);
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return horizontalStrut1;
	}
	
/**
 * Getter Method for horizontalStrut2
 * 
 */
private HorizontalStrut getHorizontalStrut2() 
	{
	try {
	   	if (horizontalStrut2 == null)
			{
	   		horizontalStrut2 = new HorizontalStrut();
	   		horizontalStrut2.setPixels(5);
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return horizontalStrut2;
	}
	
private HorizontalStrut getHorizontalStrut21() 
	{
	try {
	   	if (horizontalStrut21 == null)
			{
	   		horizontalStrut21 = new HorizontalStrut();
	   		horizontalStrut21.setPixels(5);
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return horizontalStrut21;
	}
	
private JLabel getNumPointsLabel() 
	{
	try {
	   	if (numPointsLabel == null)
			{
	   		numPointsLabel = new JLabel();
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return numPointsLabel;
	}

private JPanel getNumPointsLabelPanel() 
	{
	try {
	   	if (numPointsLabelPanel == null)
			{
	   		numPointsLabelPanel = new JPanel();
			numPointsLabelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
			// BoxLayout needs its target panel; this nested getter call returns the field already
			// assigned above rather than building a second panel.
			numPointsLabelPanel.setLayout(new BoxLayout(getNumPointsLabelPanel(), BoxLayout.X_AXIS));
			numPointsLabelPanel.setAlignmentY(0.5F);
			// Maximum, minimum and preferred widths are all 200, so BoxLayout keeps this panel at
			// 200 wide while the status panel takes the extra space.
			numPointsLabelPanel.setMaximumSize(new java.awt.Dimension(200, 20000));
			numPointsLabelPanel.setMinimumSize(new java.awt.Dimension(200, 17));
			numPointsLabelPanel.add(getHorizontalStrut21());
			numPointsLabelPanel.add(getNumPointsLabel());
			// The preferred height follows the label's text height so that the row does not grow
			// taller than the text.
			numPointsLabelPanel.setPreferredSize(new Dimension(200,
										 getNumPointsLabel().getPreferredSize().height));
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return numPointsLabelPanel;
	}

/**
 * Getter Method for projectTypeLabel
 * 
 */
private JLabel getProjectTypeLabel() 
	{
	try {
	   	if (projectTypeLabel == null)
			{
	   		// Placeholder text shown until a controller supplies the real task type.
	   		projectTypeLabel = new JLabel(InterUtil.getVdocString("Direct_Optimization"));
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return projectTypeLabel;
	}
	
/**
 * Getter Method for projectTypeLabelPanel
 * 
 */
private JPanel getProjectTypeLabelPanel() 
	{
	try {
	   	if (projectTypeLabelPanel == null)
			{
	   		projectTypeLabelPanel = new JPanel();
			projectTypeLabelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
			projectTypeLabelPanel.setLayout(new BoxLayout(getProjectTypeLabelPanel(), BoxLayout.X_AXIS));
			projectTypeLabelPanel.setAlignmentY(0.5F);
			projectTypeLabelPanel.setMaximumSize(new java.awt.Dimension(200, 20000));
			projectTypeLabelPanel.setMinimumSize(new java.awt.Dimension(200, 17));
			projectTypeLabelPanel.add(getHorizontalStrut2());
			projectTypeLabelPanel.add(getProjectTypeLabel());
			projectTypeLabelPanel.setPreferredSize(new Dimension(200,
										 getProjectTypeLabel().getPreferredSize().height));
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return projectTypeLabelPanel;
	}

/**
 * Getter Method for statusLabel
 * 
 */
private JLabel getStatusLabel() 
	{
	try {
	   	if (statusLabel == null)
			{
	   		// Starts with the same text that setStatusLabel(READY) sets.
	   		statusLabel = new JLabel(InterUtil.getVdocString("Ready"));
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return statusLabel;
	}

/**
 * Getter Method for statusLabelPanel
 * 
 */
private JPanel getStatusLabelPanel() 
	{
	try {
	   	if (statusLabelPanel == null)
			{
	   		statusLabelPanel = new JPanel();
			statusLabelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
			statusLabelPanel.setLayout(new BoxLayout(getStatusLabelPanel(), BoxLayout.X_AXIS));
			statusLabelPanel.setAlignmentY(0.5F);
			// A very large maximum size lets this panel absorb whatever width the other two panels
			// leave.
			statusLabelPanel.setMaximumSize(new java.awt.Dimension(20000, 20000));
			statusLabelPanel.setMinimumSize(new java.awt.Dimension(50, 17));
			statusLabelPanel.add(getHorizontalStrut1());
			statusLabelPanel.add(getStatusLabel());
			}
		} catch (Throwable e) {
			handleException(e);
		}
	return statusLabelPanel;
	}

/**
 * Generic exception handler.
 * 
 * @param Throwable 
 */
private void handleException(Throwable exception)
	{
	// The ProcessException is built and then discarded, so any reporting happens inside its
	// constructor.
	ProcessException proc = new ProcessException(exception);
	}

/**
 * Initialize the class.
 */
private void initialize()
	{
	try {
		// The panels are added left to right in this order: status, project type, points count.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setSize(545, 63);
		add(getStatusLabelPanel());
		add(getProjectTypeLabelPanel());
		add(getNumPointsLabelPanel());
		} catch (Throwable e) {
			handleException(e);
		}
	}

/**
 * This method will be called whenever the control data has been modified.
 * 
 */		
public void propertyChange(PropertyChangeEvent evt)
	{
	if (getController() == null)
		return;
	// The task type is read first because both branches below depend on it.
	int taskType = getController().getDesignControlData().getTaskType();
	// Only a "taskType" change fired by the controller's own design control data refreshes both
	// labels.
	if ((evt.getSource() == 
									  getController().getDesignControlData()) && 
							 				evt.getPropertyName().equals("taskType"))
		{
		setTaskTypeText();
		if (taskType == 2)
			setPointsText(String.valueOf(getController().getDOEControlData().getPoints()));
		else
			getNumPointsLabel().setText(null);
		}
	// A "points" event from any DOEControlData source updates the count. It uses the event's new
	// value, for example 12 becomes the text of Analyses_Message filled with "12".
	if ((taskType == 2) && (evt.getSource() instanceof DOEControlData) && 
							 				evt.getPropertyName().equals("points"))
		{
		setPointsText(evt.getNewValue().toString());
		}
	}

/**
 * Setter Method for controller.
 * 
 */
private void setController(Controller newController)
	{
	// The change event fires only when the reference actually changes. The labels are refreshed on
	// every call, so passing the same controller again re-syncs them.
	if (controller != newController)
		{
		try {
			Controller oldValue = getController();
			controller = newController;
			firePropertyChange("controllerVar", oldValue, newController);
			} catch (Throwable e) {
				handleException(e);
			}
		}
	if (getController() != null)
		{
		setTaskTypeText();
		if (getController().getDesignControlData().getTaskType() == 2)
			{
			setPointsText(String.valueOf(getController().getDOEControlData().getPoints()));
			}
		else
			{
			getNumPointsLabel().setText(null);
			}
		}
	}

/**
 * Setter Method for controller.
 * 
 */
public void setControllerVar(Controller newController)
	{
	setController(newController);
	}


/**
 * Fills the localized Analyses_Message template with the given text and shows the result in the
 * points label.
 */
private void setPointsText(String text)
	{
	try {
		getNumPointsLabel().setText(InterUtil.formatString(InterUtil.getVdocString("Analyses_Message"), 
				text));
		} catch (Throwable e) {
			handleException(e);
		}
	}

/***
 *  Sets the label according to the status.
 * 
 * @param status int
 *
 */
public void setStatusLabel(int status)
	{
	switch (status)
		{
		case READY:
			getStatusLabel().setText(InterUtil.getVdocString("Ready"));
			break;
		case LOADING:
			getStatusLabel().setText(InterUtil.getVdocString("Loading..."));
			break;
		case SAVING:
			getStatusLabel().setText(InterUtil.getVdocString("Saving..."));
			break;
		case NEW:
			getStatusLabel().setText(InterUtil.getVdocString("Creating_New_Project..."));
			break;
		case TASK:
			getStatusLabel().setText(InterUtil.getVdocString("Creating_Task..."));
			break;
		default:
			break;
		}
	}
	
/***
 *  Sets the label to the given text.
 * 
 * @param String
 *
 */
public void setStatusLabel(String text)
	{
	getStatusLabel().setText(text);
	}


/***
 * Sets the text of the projectTypeLabel according to the taskType.
 * 
 */
private void setTaskTypeText()
	{
	try {
		int taskType = getController().getDesignControlData().getTaskType();
	    
      // The task type is used as an index into DBDefs.TT_NAMES. An out-of-range value throws an
      // exception, which is passed to handleException and leaves the previous text in place.
      getProjectTypeLabel().setText(DBDefs.TT_NAMES [taskType]);
	    
		} catch (Throwable e) {
			handleException(e);
		}
	}
} // end of class
