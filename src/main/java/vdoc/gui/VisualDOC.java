package vdoc.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import vdoc.actions.CloseProject;
import vdoc.actions.FileList;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonMenu;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvDatabase;

/**
 * Main application frame of VisualDOC.
 */

public class VisualDOC
	extends javax.swing.JFrame
	implements PropertyChangeListener, DialogConstants
{
	private	SplashWindow		splashWindow			= null;
	private JRadioButtonMenu	taskTypeMenu			= null;
	private	JMenu				resiPostSubMenu			= null;
	private JMenu				loadDBObjSubMenu		= null;
	/**
	 * The handlers are created at field initialization, before the constructor body runs, so they
	 * already exist when initialize() attaches them.
	 */
	private	WindowEventHandler	windowEventHandler		= new WindowEventHandler();
	private	MouseEventHandler	mouseEventHandler		= new MouseEventHandler();
	private	MenuEventHandler	menuEventHandler		= new MenuEventHandler();
	private javax.swing.JPanel	ivjJFrameContentPane 	= null;
	private javax.swing.JMenuBar	ivjVisualDOCJMenuBar 	= null;
	private javax.swing.JMenu	ivjFileMenu	 			= null;
	private CustomDesktopPane	ivjCustomDesktopPane 	= null;
	private javax.swing.JMenu	ivjWindowMenu 			= null;
	private javax.swing.JMenu	ivjTaskMenu	 			= null;
	private javax.swing.JMenu	ivjAuxMenu	 			= null;
	private StatusBar			ivjStatusBar 			= null;
	private javax.swing.JToolBar	ivjToolBar 				= null;
	private javax.swing.JMenu	ivjEditMenu	 			= null;
	private javax.swing.JMenu	ivjHelpMenu 			= null;
	private javax.swing.JMenu	ivjCatalogMenu 			= null;
	private javax.swing.JMenu	ivjPostMenu 			= null;
	private boolean				ivjConnPtoP1Aligning 	= false;
	private Controller			ivjController 			= null;
	private javax.swing.JMenu	ivjDatabaseMenu 		= null;
/**
 * Constructor
 */
public VisualDOC(SplashWindow splashWindow){
	super();
	this.splashWindow = splashWindow;
	new SaveStatus();
	// The controller must exist before initialize(), because every menu and tool bar item is built
	// from its actions. Creating it also creates the desktop pane it is given.
	getController();
	initialize();
	}
/**
 * Constructs a new JMenuItem.
 * @param parentMenu the parent menu of the new menu item
 * @param action the <code>action</code> of the new menu item
 * @return the JMenuItem that was created
 */
private JMenuItem addMenuItem(JMenu parentMenu, Action action)
	{
    // Construct the new menu item and actions and add them to the proper
    // menu of the VisualDOC application frame.
    
    JMenuItem menuItem = parentMenu.add(action);
    // The visible text comes from SHORT_DESCRIPTION, while the component name holds the action
    // NAME. mouseEntered uses that name to look the action up again for the status bar text.
    menuItem.setText((String)action.getValue(Action.SHORT_DESCRIPTION));
    menuItem.addMouseListener(mouseEventHandler);
    menuItem.setName((String)action.getValue(Action.NAME));

    // Return the inserted menu item
    
    return menuItem;
	}
/**
 * Constructs a new JButton.
 * @param action the <code>action</code> of the new button
 * @return the JButton that was created
 */
private JButton addToolBarItem(Action action)
	{
	// Construct the new button and set its properties.	This is necessary for
	// controlling button's padding.
	
	JButton button = getToolBar().add(action);
	// Each button shows only the action's "LargeIcon", with its text removed. The short
	// description becomes the tooltip instead.
	button.setIcon((Icon)action.getValue("LargeIcon"));
	button.setText (null);
	button.setMargin(BUTTON_INSETS);
	button.setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
	// Buttons do not take focus when clicked, so focus stays with whatever internal frame or field
	// the user was in.
	button.setRequestFocusEnabled(false);

	// Return the inserted button
	
	return button;
	}
/**
 * connPtoP1SetSource:  (StatusBar.controllerVar <--> VisualDOC.controller)
 */
private void connPtoP1SetSource() {
	try {
		// The aligning flag breaks the loop between the frame and the status bar. Pushing the
		// controller to the status bar fires a "controllerVar" change that would call back here
		// and push it the other way.
		if (ivjConnPtoP1Aligning == false) {

			ivjConnPtoP1Aligning = true;
			this.setcontroller(getStatusBar().getControllerVar());	
			ivjConnPtoP1Aligning = false;
			}
		}
	catch (Throwable ivjExc) {
		// The flag is cleared on failure too; otherwise a single exception would block every later
		// synchronization.
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
		}
	}
/**
 * connPtoP1SetTarget:  (StatusBar.controllerVar <--> VisualDOC.controller)
 */
private void connPtoP1SetTarget()
	{
	try
		{
		// This is the same re-entry guard as in connPtoP1SetSource. While one direction is being
		// aligned, the other is ignored.
		if (ivjConnPtoP1Aligning == false)
			{
			ivjConnPtoP1Aligning = true;
			// A null controller is never pushed to the status bar.
			if (getcontroller() != null)
				getStatusBar().setControllerVar(this.getcontroller());
			ivjConnPtoP1Aligning = false;
			}
		}
	catch (Throwable ivjExc)
		{
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
		}
	}
/**
 * Return the Attributes menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getAuxMenu() {
	if (ivjAuxMenu == null)
		{
		try
			{
			// The field is assigned before the contents are filled in. setAttributeMenuContents
			// calls getAuxMenu() back, and that call must return this menu rather than build a new
			// one.
			ivjAuxMenu = new javax.swing.JMenu(InterUtil.getVdocString("Attributes"));
			setAttributeMenuContents();
			getAuxMenu().addMenuListener(menuEventHandler);
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjAuxMenu;
	}
/**
 * Return the Catalog menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getCatalogMenu()
	{
	if (ivjCatalogMenu == null)
		{
		try
			{
			ivjCatalogMenu = new javax.swing.JMenu(InterUtil.getVdocString("Catalog"));
			setCatalogMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjCatalogMenu;
	}
/**
 * Return the Controller property value.
 * @return vdoc.gui.Controller
 */
private Controller getcontroller() {
	return ivjController;
}
/**
 * Return the Controller, creating it on first use.
 * @return vdoc.gui.Controller, or null if it could not be created
 */
public Controller getController()
	{
	// If construction fails, the field stays null and null is returned, so the next call tries to
	// create the controller again.
	try
		{
		if (ivjController == null)
			ivjController = new Controller(getCustomDesktopPane(), this);		
		}
	catch (Exception e)
		{
		handleException(e);
		return null;
		}

	return ivjController;	
	}
/**
 * Returns a reference to the VisualDOC's Desktop (held in a CustomDesktopPane
 * object), where all of the internal dialogs appear.
 * @return vdoc.gui.CustomDesktopPane
 */
private CustomDesktopPane getCustomDesktopPane()
	{
	if (ivjCustomDesktopPane == null)
		{
		try
			{
			ivjCustomDesktopPane = new CustomDesktopPane();
			ivjCustomDesktopPane.setBorder(BorderFactory.createLoweredBevelBorder());
			
			//  drag internal frames as an outline instead of live repaints
			ivjCustomDesktopPane.putClientProperty ("JDesktopPane.dragMode", "outline");
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}

	return ivjCustomDesktopPane;
	}
/**
 * Return the Database menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getDatabaseMenu() {
	if (ivjDatabaseMenu == null)
		{
		try
			{
			ivjDatabaseMenu = new javax.swing.JMenu(InterUtil.getVdocString("Database"));
			setDatabaseMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjDatabaseMenu;
	}
/**
 * Return the Edit menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getEditMenu() {
	if (ivjEditMenu == null)
		{
		try
			{
			ivjEditMenu = new javax.swing.JMenu(InterUtil.getVdocString("Edit"));
			setEditMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjEditMenu;
	}
/**
 * Return the File menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getFileMenu() {
	if (ivjFileMenu == null)
		{
		try
			{
			// The field is assigned first so that updateFileMenuContents, which calls
			// getFileMenu(), receives this same menu.
			ivjFileMenu = new javax.swing.JMenu(InterUtil.getVdocString("File"));
			setFileMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjFileMenu;
	}
/**
 * Return the Help menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getHelpMenu()
	{
	if (ivjHelpMenu == null)
		{
		try
			{
			ivjHelpMenu = new javax.swing.JMenu(InterUtil.getVdocString("Help"));
			setHelpMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjHelpMenu;
	}
/**
 * Return the frame's content pane holding the desktop, status bar and tool bar.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane()
	{
	if (ivjJFrameContentPane == null)
		{
		try
			{
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setLayout(new BorderLayout());
			JScrollPane scrollPane = new JScrollPane();
			JViewport viewport = new JViewport();
			viewport.setView(getCustomDesktopPane());
			scrollPane.setViewport(viewport);
			ivjJFrameContentPane.add(scrollPane, BorderLayout.CENTER);
			ivjJFrameContentPane.add(getStatusBar(), BorderLayout.SOUTH);
			// The desktop sits in the center inside a scroll pane, with the tool bar on top and
			// the status bar below.
			ivjJFrameContentPane.add(getToolBar(), BorderLayout.NORTH);
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjJFrameContentPane;
	}
/**
 * Return the PostProcessing menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getPostMenu()
	{
	if (ivjPostMenu == null)
		{
		try
			{
			ivjPostMenu = new javax.swing.JMenu(InterUtil.getVdocString("Post"));
			setPostProcessingMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjPostMenu;
	}
/**
 * Return this Post|DOE_Plots menu
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getResiPostSubMenu()
{
if (resiPostSubMenu == null)
	{
	try
		{
		resiPostSubMenu = new javax.swing.JMenu(InterUtil.getVdocString("DOE_Plots"));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTCOEFF));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTSCTR));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTEFFCT));
		resiPostSubMenu.addSeparator();
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTRESI));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTSTDR));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTSTUR));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTRSTUR));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTHDIAG));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTPRESS));
		this.addMenuItem(resiPostSubMenu, getController().getAction(Controller.ACT_PLOTCOOK));
		}
	catch (Throwable exc)
		{
		handleException(exc);
		}
	}
return resiPostSubMenu;
}
/**
 * Return the getStatusBar property value.
 * @return vdoc.gui.StatusBar
 */
public StatusBar getStatusBar() {
	if (ivjStatusBar == null)
		{
		try
			{
			ivjStatusBar = new StatusBar();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjStatusBar;
}
/**
 * Return the Task menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getTaskMenu()
	{
	if (ivjTaskMenu == null)
		{
		try
			{
			ivjTaskMenu = new javax.swing.JMenu(InterUtil.getVdocString("Task"));
			setTaskMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjTaskMenu;
	}
/**
 * Return the TaskTypeMenu property value.
 * @return vdoc.util.JRadioButtonMenu
 */
public JRadioButtonMenu getTaskTypeMenu() {
	if (taskTypeMenu == null)
		{
		try
			{
			// The submenu receives the controller, so getController() must work before the Task
			// menu is built.
			taskTypeMenu = new TaskTypeSubMenu(getController());
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return taskTypeMenu;
}
/**
 * Return the ToolBar property value.
 * @return javax.swing.JToolBar
 */
public javax.swing.JToolBar getToolBar() {
	if (ivjToolBar == null)
		{
		try
			{
			ivjToolBar = new javax.swing.JToolBar();
			ivjToolBar.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			ivjToolBar.setRequestFocusEnabled(false);
			setToolBarContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjToolBar;
}
/**
 * Return the VisualDOCJMenuBar property value.
 * @return javax.swing.JMenuBar
 */
private javax.swing.JMenuBar getVisualDOCJMenuBar() {
	if (ivjVisualDOCJMenuBar == null)
		{
		try
			{
			ivjVisualDOCJMenuBar = new javax.swing.JMenuBar();
			ivjVisualDOCJMenuBar.add(getFileMenu());
			ivjVisualDOCJMenuBar.add(getEditMenu());
			ivjVisualDOCJMenuBar.add(getCatalogMenu());			
			ivjVisualDOCJMenuBar.add(getTaskMenu());
			ivjVisualDOCJMenuBar.add(getPostMenu());
			ivjVisualDOCJMenuBar.add(getAuxMenu());
			ivjVisualDOCJMenuBar.add(getDatabaseMenu());
			ivjVisualDOCJMenuBar.add(getWindowMenu());
			ivjVisualDOCJMenuBar.add(getHelpMenu());
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjVisualDOCJMenuBar;
	}
/**
 * Return the Window menu option
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getWindowMenu()
	{
	if (ivjWindowMenu == null)
		{
		try
			{
			ivjWindowMenu = new javax.swing.JMenu(InterUtil.getVdocString("Window"));
			setWindowMenuContents();
			}
		catch (Throwable ivjExc)
			{
			handleException(ivjExc);
			}
		}
	return ivjWindowMenu;
	}
/**
 * Handle Exceptions
 */
private void handleException(Throwable exception) {
	new ProcessException(exception);
}
/**
 * Register listeners and synchronize the controller with the status bar.
 */
private void initConnections() throws java.lang.Exception
	{
	// The listener is registered before the initial push. The event fired by that push reaches
	// propertyChange but is suppressed by the aligning flag.
	getStatusBar().addPropertyChangeListener(this);
	connPtoP1SetTarget();
	}
/**
 * Build the frame and apply the user's size and position preferences.
 */
private void initialize()
	{
	try
		{
		// Closing does nothing by default, so the close request goes through
		// WindowEventHandler.windowClosing, which closes the project. The exit happens later, in
		// windowClosed.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		
		setJMenuBar(getVisualDOCJMenuBar());
		setSize(870, 605);
		setTitle(InterUtil.getVdocString("VisualDOC"));
		setContentPane(getJFrameContentPane());
		initConnections();
		}
	catch (Throwable ivjExc)
		{
		handleException(ivjExc);
		}
	this.addMouseListener(mouseEventHandler);
	// Removing before adding keeps the handler from being registered twice if this runs again.
	this.removeWindowListener(windowEventHandler);
	this.addWindowListener(windowEventHandler);
	
	// Configure the VisualDOC frame properties
	
	this.setSize(this.getController().getUserPref().getVDOC_Size());
	this.setLocation(this.getController().getUserPref().getVDOC_Position());
	this.setTitle(getController().getLCheck().getType() == 3 ? Defs.PRODUCT_NAME : Defs.PRODUCT);
	String strIcon = InterUtil.getIconName("FrameIcon");
	this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(strIcon)));
	}
/**
 * Application entry point.
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args)
	{
	try
		{
		//  Splash Screen
		SplashWindow splashWindow = new SplashWindow(null);
		splashWindow.showSplashScreen();
		String strTraceName = NtvDatabase.logName;
		new TraceLogger(strTraceName);

	    // Construct the VisualDOC window
    	
	    VisualDOC aVDOC = new VisualDOC(splashWindow);
		aVDOC.getController().getUserPref().applyPreferences();	    

		String strOpenName = null;
		// A file named on the command line takes precedence, and auto-load of the last file is
		// consulted only when there is no argument.
		if (args.length > 0)  //  Use commandline file first
			strOpenName = args[0];
		else  //  then possibly auto-load the last-opened file
			if (aVDOC.getController().getUserPref().isVDOC_AutoLoadLast())
				{
				ArrayList v = aVDOC.getController().getUserPref().getVDOC_FileHist();
				try
					{
					// An empty history makes get(0) throw. That is caught and leaves strOpenName
					// null, so nothing is auto-opened.
					strOpenName = (String)v.get(0);
					}
				catch (Exception exc)
					{
					strOpenName = null;
					}
				}
				
		// The frame is shown before the file is opened, so loading happens with the main window
		// already on screen.
		aVDOC.setVisible(true);

	    // Load the last file after the application visualization

		if (strOpenName != null)
			{
			// Strip a ".vdb" or ".vx" extension, dot included, before handing the name to
			// FileList. For "model.vdb" (length 9) the cut is 9 - 3 - 1 = 5, leaving "model".
			if (strOpenName.endsWith(".vdb"))
				strOpenName = strOpenName.substring(0,
													strOpenName.length() -
													"vdb".length() -
													1);
			else
				if (strOpenName.endsWith(".vx"))
					strOpenName = strOpenName.substring(0,
														strOpenName.length() -
														"vx".length() -
														1);
			// The file is opened through the same FileList action used by the history entries in
			// the File menu, invoked directly with no event.
			FileList openAction = new FileList("OpenLast", "OpenLast", strOpenName, aVDOC.getController());
			openAction.actionPerformed(null);
			}
		}
	catch (Throwable exception)
		{
		System.err.println("Exception occurred in main() of javax.swing.JFrame");
		exception.printStackTrace(System.out);
		// Any failure during startup ends the process with status 1.
		System.exit(1);
		}
	}
/**
 * Keep the controller in sync when the status bar's controller changes.
 */
public void propertyChange(PropertyChangeEvent evt)
	{
	// Only the status bar's "controllerVar" property triggers synchronization; all other property
	// changes are ignored.
	if ((evt.getSource() == getStatusBar()) && (evt.getPropertyName().equals("controllerVar")))
		connPtoP1SetSource();
	}
/**
 * Set the attribute menu contents
 */
private void setAttributeMenuContents()
	{

		// Create new menu sub-items and add them to the "Attributes" menu
        this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_DPOINTS));
    	this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_IMPRT_DP));
    	this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_EXPRT_DP));
     	this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_EXPRT_ATSV));
        this.getAuxMenu().add(new JSeparator());
	    this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_LINKCE));
    	this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_SYNTHCE));
    	this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_DISCRCE));
    	this.getAuxMenu().addSeparator();
	    this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_LINKASC));
   		this.addMenuItem(getAuxMenu(),getController().getAction(Controller.ACT_SYNTHASC));
	}
/**
 * Set the catalog menu contents
 */
private void setCatalogMenuContents()
	{
		// Create new items and add them to the "Catalog" menu
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_INPUTS));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_RESPS));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_OBJS));
	    this.getCatalogMenu().addSeparator();
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_LINKS));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_SYNTHS));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_DISCRS));
	    this.getCatalogMenu().addSeparator();
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_LOADLINK));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_LOADSYNTH));
	    this.addMenuItem(getCatalogMenu(), getController().getAction(Controller.ACT_LOADDISCR));
	}
/**
 * Set the Controller property value.
 * @param newValue vdoc.gui.Controller
 */
private void setcontroller(Controller newValue) {
	// This acts only when the reference actually changes, so echoing the same controller back does
	// not start another round of propagation.
	if (ivjController != newValue) {
		try {
			ivjController = newValue;
			connPtoP1SetTarget();
			}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
}
/**
 * Set the controller property value.
 * @param newValue vdoc.gui.Controller
 */
private void setController(Controller newValue)	{
	ivjController = newValue;
	}
/**
 * Set the Database menu contents
 */
private void setDatabaseMenuContents()
	{
	// Create new items and add them to the "Database" menu
		this.addMenuItem(getDatabaseMenu(), getController().getAction(Controller.ACT_DBSTAT));
	    this.addMenuItem(getDatabaseMenu(), getController().getAction(Controller.ACT_DBTEST));
	    this.getDatabaseMenu().addSeparator();
	    this.addMenuItem(getDatabaseMenu(), getController().getAction(Controller.ACT_DBCOMPRES));
	    this.addMenuItem(getDatabaseMenu(), getController().getAction(Controller.ACT_DBRECOVER));
	    this.addMenuItem(getDatabaseMenu(), getController().getAction(Controller.ACT_DBUNLOCK));
	}
/**
 * Set the edit menu contents
 */
private void setEditMenuContents()
	{
		// Create new items and add them to the "Edit" menu
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_UNDO));
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_REDO));
	    this.getEditMenu().addSeparator();
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_COPY));
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_CUT));
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_PASTE));
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_DELETE));
	    this.getEditMenu().addSeparator();
	    this.addMenuItem(getEditMenu(), getController().getAction(Controller.ACT_PROPS));
	}
/**
 * Set the file menu contents
 */
private void setFileMenuContents()
	{
		this.updateFileMenuContents();
	}
/**
 * Set the help menu contents
 */
private void setHelpMenuContents()
	{
	HelpSet mainHelpSet = null;
	HelpBroker hb = null;
	ClassLoader cl = this.getClass().getClassLoader();
	try
	    {
	    // The help set named "main" is looked up through this class's loader, so it must be on the
	    // same classpath.
	    URL hsURL = HelpSet.findHelpSet(cl, "main");
	    mainHelpSet = new HelpSet(cl, hsURL);
        }
	catch (Exception e)
		{ handleException(e); }
	JMenuItem helpItem = this.addMenuItem(getHelpMenu(),getController().getAction(Controller.ACT_HELP));
	if (mainHelpSet != null)
		{
		hb = mainHelpSet.createHelpBroker("VisualDOC Help Broker");
		// The Help item opens the help broker at the "VisualDOCHelp" key, taken from the help set
		// loaded above.
		hb.enableHelpOnButton(helpItem,
							  InterUtil.getHelpKey("VisualDOCHelp"),
							  mainHelpSet);
		}
    this.addMenuItem(getHelpMenu(),getController().getAction(Controller.ACT_SYSINFO));
    this.addMenuItem(getHelpMenu(),getController().getAction(Controller.ACT_MEMORY));
    this.getHelpMenu().addSeparator();
    this.addMenuItem(getHelpMenu(),getController().getAction(Controller.ACT_LICREQST));
    this.getHelpMenu().addSeparator();
    this.addMenuItem(getHelpMenu(),getController().getAction(Controller.ACT_ABOUT));
	}
/**
 * Set the postprocessing menu contents
 */
private void setPostProcessingMenuContents()
	{
		this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_VIEWSUMM));
		this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_VIEWTASK));
		this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_VIEWRSLT));
		this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_VIEWGUI));
        this.getPostMenu().addSeparator();
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOTOBJ));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOTDVAR));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOTRESP));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOT2DSCATTER));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOT3DSCATTER));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOT2DSCATTERMATRIX));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_PLOTPARALLEL));
        this.getPostMenu().addSeparator();
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_GPOST));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_2DAPPROXVIEW));
        this.addMenuItem(getPostMenu(), getController().getAction(Controller.ACT_3DAPPROXVIEW));
        this.getPostMenu().addSeparator();
        // The DOE plots submenu is built lazily on its first use here and is added at the end of
        // the Post menu.
        this.getPostMenu().add(getResiPostSubMenu());
	}
/**
 * Sets the Task menu items
 */
private void setTaskMenuContents()
	{
		// The task-type radio submenu is placed first in the Task menu, above the task commands.
		JRadioButtonMenu aTaskMenu = this.getTaskTypeMenu();
        this.getTaskMenu().add(aTaskMenu);
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_TASKOPT));
        this.getTaskMenu().addSeparator();
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_TASKCRT));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_TASKRUN));
		this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_TASKRESTART));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_DBLOADTASK));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_DBDELTASK));
        this.getTaskMenu().addSeparator();
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_LOADINPUTS));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_DBLOADPNTS));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_LOADAPPROX));
        this.getTaskMenu().addSeparator();
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_EXCEL));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_VSCRIPT));
        this.addMenuItem(getTaskMenu(),getController().getAction(Controller.ACT_PARALLEL));
	}
/**
 * Configure the content of the tool bar
 */
private void setToolBarContents()
	{
	updateToolBarContents();
	}
/**
 * Set the Window menu contents
 */
private void setWindowMenuContents()
	{
		updateWindowMenuContents();
    }
/**
 * Update the file menu (in the case we have dynamic file list)
 */
public void updateFileMenuContents()
	{
		// File menu
	    this.getFileMenu().removeAll();
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_NEW));
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_OPEN));
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_IMPRT));
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_CLOSE));
	    this.getFileMenu().addSeparator();
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_SAVE));
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_SAVEAS));
	    this.getFileMenu().addSeparator();
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_PREF));
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_PATHBRWS));
	    this.getFileMenu().addSeparator();

	    // History file list
	    ArrayList v = getController().getUserPref().getVDOC_FileHist();
	    // Null history entries are skipped, but the index still counts them, so each item's name
	    // stays "FileList" plus its position in the history list.
	    for(int i=0 ; i < v.size() ; i++)
	    	if (v.get(i) != null)
	    		{
                StringBuffer sb = new StringBuffer();
                sb.append("FileList");
                sb.append(i);
	    		this.addMenuItem(getFileMenu(),
	    						 new FileList(sb.toString(), (String)v.get(i), (String)v.get(i), getController()));
	    		}

	    // Quit menu
	    if (v.size() > 0) this.getFileMenu().addSeparator();
	    this.addMenuItem(getFileMenu(), getController().getAction(Controller.ACT_EXIT));
	}
/**
 * Update the tool bar (in the case we have a dynamic tool bar)
 */
public void updateToolBarContents()
	{
		// Default toolbar initialization
		this.getToolBar().removeAll();

		// File
        this.addToolBarItem(getController().getAction(Controller.ACT_NEW));
        this.addToolBarItem(getController().getAction(Controller.ACT_OPEN));
        this.addToolBarItem(getController().getAction(Controller.ACT_SAVE));
        this.getToolBar().addSeparator();

		// Edit
        this.addToolBarItem(getController().getAction(Controller.ACT_COPY));
        this.addToolBarItem(getController().getAction(Controller.ACT_CUT));
        this.addToolBarItem(getController().getAction(Controller.ACT_PASTE));
        this.addToolBarItem(getController().getAction(Controller.ACT_DELETE));
        this.getToolBar().addSeparator();

        // Undo / Redo
        this.addToolBarItem(getController().getAction(Controller.ACT_UNDO));
        this.addToolBarItem(getController().getAction(Controller.ACT_REDO));
        this.getToolBar().addSeparator();

		// Task run
        this.addToolBarItem(getController().getAction(Controller.ACT_TASKRUN));
        this.getToolBar().addSeparator();

		// Variables
        this.addToolBarItem(getController().getAction(Controller.ACT_INPUTS));
        this.addToolBarItem(getController().getAction(Controller.ACT_RESPS));
        this.addToolBarItem(getController().getAction(Controller.ACT_OBJS));
        this.getToolBar().addSeparator();

        // Approximation
        this.addToolBarItem(getController().getAction(Controller.ACT_LINKS));
        this.addToolBarItem(getController().getAction(Controller.ACT_SYNTHS));
        this.addToolBarItem(getController().getAction(Controller.ACT_DISCRS));
	}
/**
 * Update the window menu (in the case we have a dynamic window list)
 */
public void updateWindowMenuContents()
	{
		// Create new items and add them to the "Window" menu
	    this.getWindowMenu().removeAll();
	    this.addMenuItem(getWindowMenu(), getController().getAction(Controller.ACT_MINALL));
	    this.addMenuItem(getWindowMenu(), getController().getAction(Controller.ACT_RESTALL));
	    this.getWindowMenu().addSeparator();
	    this.addMenuItem(getWindowMenu(), getController().getAction(Controller.ACT_TILE));
	    this.addMenuItem(getWindowMenu(), getController().getAction(Controller.ACT_CASCADE));

		// Attach a dynamic portion of the window's menu list, that is, 1 item
		// per internal dialog

	    JInternalFrame frames[] = getCustomDesktopPane().getAllFrames();
	    // The separator is added only when at least one frame exists.
	    if (frames.length > 0)
	        this.getWindowMenu().addSeparator();
	    for(int i = 0; i < frames.length; i++)
	    	if (frames[i] != null)
	    		{
	    		this.addMenuItem(getWindowMenu(),
	    						 getController().getAction(frames[i].getName()));
	    		}
	}
    /**
     * Disposes the splash screen right now
     */
    
    public void disposeSplashScreenNow()    {
        splashWindow.disposeSplashScreenNow();
    }

class MenuEventHandler implements MenuListener
	{
	public void menuCanceled(MenuEvent e)
		{
		}
	public void menuDeselected(MenuEvent e)
		{
		}
	public void menuSelected(MenuEvent e)
		{
		// Each time the Attributes menu is opened, the two export actions refresh their state, so
		// their enabled status matches the current data.
		if (e.getSource().equals(VisualDOC.this.getAuxMenu()))
			{
			getController().getAction(Controller.ACT_EXPRT_DP).updateState();
			getController().getAction(Controller.ACT_EXPRT_ATSV).updateState();
			}
		}
	}
class MouseEventHandler extends MouseAdapter
	{
	public void mouseClicked(MouseEvent mouseEvent)
		{
		}
	public void mouseEntered(MouseEvent mouseEvent)
		{
		// This is an exact class match, so subclasses of JMenuItem (for example JMenu) do not
		// update the status bar.
		if (mouseEvent.getSource().getClass() == JMenuItem.class)
			{
			String strMenuName = ((JMenuItem)mouseEvent.getSource()).getName();
				try
					{
					// If no action is registered under the item's name, or it has no long
					// description, the resulting failure is swallowed and the status bar is left
					// unchanged.
					getStatusBar().setStatusLabel((String)getController().getAction(strMenuName).getValue(Action.LONG_DESCRIPTION));
					}
				catch(NullPointerException e)
					{
					}
				catch(Exception e)
					{
					}
			}
		}
	public void mouseExited(MouseEvent mouseEvent)
		{
		// Leaving a plain menu item resets the status label, using the same exact class match as
		// mouseEntered.
		if (mouseEvent.getSource().getClass() == JMenuItem.class)
			getStatusBar().setStatusLabel(0);
		}
	public void mouseMoved(MouseEvent mouseEvent)
		{
			// This shows the pointer position as "(x,y)" wherever this handler receives motion
			// events.
			ivjStatusBar.setStatusLabel("(" + mouseEvent.getX() + "," + mouseEvent.getY() + ")");
		}
	}

/**
 * WindowEventHandler:  closes the project when the frame is closing and exits
 *  the application once it is closed.  On the *first* activation only, the
 *  splash screen is disposed and the frame is brought forward; any later
 *  activation is left alone.
 */
private class WindowEventHandler extends WindowAdapter
{
	/**
	 * This is a one-shot flag. Only the first activation that finds the splash visible disposes of
	 * it.
	 */
	private boolean bShouldReorder = true;

	public void windowClosing(WindowEvent e)
	{
            ((CloseProject)getController().getAction(Controller.ACT_CLOSE)).close(true);
	}

	public void windowClosed(WindowEvent e)
	{
            // The controller's LCheck is cleared before the process exits with status 0.
            getController().getLCheck().clear();
            System.exit(0);
	}

	public void windowActivated(WindowEvent e)
	{
		// Later activations skip the splash handling, but the window is repainted on every
		// activation.
		if (splashWindow.isVisible()  &&  bShouldReorder)  
			{
			bShouldReorder = false;  //  don't allow this to happen again
			splashWindow.disposeSplashScreen();
			splashWindow.toFront();
			}
		e.getWindow().repaint();
	}
}
}
