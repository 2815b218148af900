/*
 * Coordinates the desktop GUI. It keeps one lazily built instance of each project model,
 * control-data object, undo manager and table frame, and hands each out through a getter that
 * creates it on first use; if creation throws, the getter passes the error to handleException and
 * returns null. User commands live in a static actionSet map from the localized ACT_ labels to
 * VdocGUIAction objects, each built with this controller. setProjectOpenStatus stores the open
 * flag, notifies listeners and refreshes most actions. The constructor must run before the rest
 * because it sets the static vdocGUI window and first builds the action map.
 */
package vdoc.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vdoc.actions.ShowInputs;
import vdoc.actions.VdocGUIAction;
import vdoc.event.PreferencesChangedEvent;
import vdoc.event.ProjectOpenStatusEvent;
import vdoc.event.ProjectOpenStatusEventMulticaster;
import vdoc.event.ProjectOpenStatusListener;
import vdoc.exceptions.NtvDBLockException;
import vdoc.innerframes.InternalTableFrame;
import vdoc.innerframes.SplitTablePanel;
import vdoc.innerframes.TablePanel;
import vdoc.jni.NtvUtil;
import vdoc.project.ANLControlData;
import vdoc.project.DGOControlData;
import vdoc.project.DOEControlData;
import vdoc.project.DesignControlData;
import vdoc.project.DesignPointModel;
import vdoc.project.DiscreteModel;
import vdoc.project.InputModel;
import vdoc.project.LicenseRequestData;
import vdoc.project.LinkModel;
import vdoc.project.NGOControlData;
import vdoc.project.RSAControlData;
import vdoc.project.RespModel;
import vdoc.project.SynthModel;
import vdoc.project.TaskInfo;
import vdoc.tables.DiscreteTable;
import vdoc.tables.DiscreteTableModel;
import vdoc.tables.InputObjTableModel;
import vdoc.tables.InputTable;
import vdoc.tables.InputTableModel;
import vdoc.tables.LinkTable;
import vdoc.tables.LinkTableModel;
import vdoc.tables.ObjTable;
import vdoc.tables.ResponseObjTableModel;
import vdoc.tables.ResponseTable;
import vdoc.tables.ResponseTableModel;
import vdoc.tables.SynthTable;
import vdoc.tables.SynthTableModel;
import vdoc.tables.TableSynchHandler;
import vdoc.tables.VdocTableUtil;
import vdoc.undo.VdocUndoManager;
import vdoc.util.InterUtil;
import vdoc.util.LCheck;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;
import vdoc.vdocdb.NtvDatabase;

/**
 * GUI control module: performs the tasks initiated by the user through the GUI, either user interface related events
 * or actions that are then reflected on the GUI, i.e. file Open, New etc.
 */

public class Controller {

	/**
	 * Each ACT_ label is looked up once through InterUtil.getVdocString, when the class
	 * initializes, and the localized text is also the key under which getActionSet stores the
	 * action. The keys must therefore be distinct strings, because a later put with an equal key
	 * replaces the earlier action in the HashMap.
	 */
	public static final String ACT_NEW = InterUtil.getVdocString("New_Project..."); //$NON-NLS-1$
	public static final String ACT_OPEN = InterUtil.getVdocString("Open_Project..."); //$NON-NLS-1$
	public static final String ACT_IMPRT = InterUtil.getVdocString("Import..."); //$NON-NLS-1$
	public static final String ACT_CLOSE = InterUtil.getVdocString("Close"); //$NON-NLS-1$
	public static final String ACT_SAVE = InterUtil.getVdocString("Save_Project"); //$NON-NLS-1$
	public static final String ACT_SAVEAS = InterUtil.getVdocString("Save_File_As..."); //$NON-NLS-1$
	public static final String ACT_PREF = InterUtil.getVdocString("Preferences..."); //$NON-NLS-1$
	public static final String ACT_PATHBRWS = InterUtil.getVdocString("Path_Browser..."); //$NON-NLS-1$
	public static final String ACT_LOADSYNTH = InterUtil.getVdocString("Load_Synthetics..."); //$NON-NLS-1$
	public static final String ACT_LOADLINK = InterUtil.getVdocString("Load_Links..."); //$NON-NLS-1$
	public static final String ACT_LOADDISCR = InterUtil.getVdocString("Load_Discrete_Sets..."); //$NON-NLS-1$
	public static final String ACT_LOADAPPROX = InterUtil.getVdocString("Load_Approximations..."); //$NON-NLS-1$
	public static final String ACT_EXIT = InterUtil.getVdocString("Exit"); //$NON-NLS-1$
	
	/**
	 * Editing commands, all registered in getActionSet; ACT_UNDO and ACT_REDO are two of the
	 * registered actions that setProjectOpenStatus does not refresh.
	 */
	public static final String ACT_COPY = InterUtil.getVdocString("Copy_Ctrl_C"); //$NON-NLS-1$
	public static final String ACT_CUT = InterUtil.getVdocString("Cut_Ctrl_X"); //$NON-NLS-1$
	public static final String ACT_PASTE = InterUtil.getVdocString("Paste_Ctrl_V"); //$NON-NLS-1$
	public static final String ACT_SLCTROW = InterUtil.getVdocString("Select_Row"); //$NON-NLS-1$
	public static final String ACT_DELETE = InterUtil.getVdocString("Delete"); //$NON-NLS-1$
	public static final String ACT_UNDO = InterUtil.getVdocString("Undo"); //$NON-NLS-1$
	public static final String ACT_REDO = InterUtil.getVdocString("Redo"); //$NON-NLS-1$
	
	/**
	 * Link, synthetic, discrete and task commands; each has an entry both in getActionSet and in
	 * the updateState list of setProjectOpenStatus.
	 */
	public static final String ACT_LINKCE = InterUtil.getVdocString("Create/Edit_Link..."); //$NON-NLS-1$
	public static final String ACT_LINKASC = InterUtil.getVdocString("Attach_Link..."); //$NON-NLS-1$
	public static final String ACT_SYNTHCE = InterUtil.getVdocString("Create/Edit_Synth..."); //$NON-NLS-1$
	public static final String ACT_SYNTHASC = InterUtil.getVdocString("Attach_Synth..."); //$NON-NLS-1$
	public static final String ACT_DISCRCE = InterUtil.getVdocString("Create/Edit_Discrete..."); //$NON-NLS-1$
	public static final String ACT_TASKOPT = InterUtil.getVdocString("Task_Options..."); //$NON-NLS-1$
	public static final String ACT_TASKRUN = InterUtil.getVdocString("Run_Task..."); //$NON-NLS-1$
	public static final String ACT_EXCEL =	InterUtil.getVdocString("Create_Excel_Interface..."); //$NON-NLS-1$
	public static final String ACT_VSCRIPT = InterUtil.getVdocString("Run_VisualScript"); //$NON-NLS-1$
	public static final String ACT_TASKRESTART = InterUtil.getVdocString("Restart_RS_Task..."); //$NON-NLS-1$
	public static final String ACT_LOADINPUTS = InterUtil.getVdocString("Load_Inputs..."); //$NON-NLS-1$
	public static final String ACT_TASKCRT = InterUtil.getVdocString("Create_Task..."); //$NON-NLS-1$
	public static final String ACT_VIEWTASK = InterUtil.getVdocString("Report_Task_Info..."); //$NON-NLS-1$
	public static final String ACT_VIEWRSLT = InterUtil.getVdocString("Report_Results..."); //$NON-NLS-1$
	public static final String ACT_VIEWSUMM = InterUtil.getVdocString("Result_Summary..."); //$NON-NLS-1$
	public static final String ACT_VIEWGUI = InterUtil.getVdocString("Report_GUI_Objects..."); //$NON-NLS-1$
	public static final String ACT_PLOTOBJ = InterUtil.getVdocString("Plot_Objective..."); //$NON-NLS-1$
	public static final String ACT_PLOTDVAR = InterUtil.getVdocString("Plot_Design_Variables..."); //$NON-NLS-1$
	public static final String ACT_PLOTRESP = InterUtil.getVdocString("Plot_Responses..."); //$NON-NLS-1$
	public static final String ACT_PLOT2DSCATTER = InterUtil.getVdocString("Plot_2D_Scatter..."); //$NON-NLS-1$
	public static final String ACT_PLOT3DSCATTER = InterUtil.getVdocString("Plot_3D_Scatter..."); //$NON-NLS-1$
	public static final String ACT_PLOT2DSCATTERMATRIX = InterUtil.getVdocString("Plot_2D_Scatter_Matrix..."); //$NON-NLS-1$
	public static final String ACT_PLOTPARALLEL = InterUtil.getVdocString("Plot_Parallel_Coordinates..."); //$NON-NLS-1$
	public static final String ACT_GPOST = InterUtil.getVdocString("What_If_Study..."); //$NON-NLS-1$
	public static final String ACT_3DAPPROXVIEW = InterUtil.getVdocString("APPROX_3DVIEWER..."); //$NON-NLS-1$
	public static final String ACT_2DAPPROXVIEW = InterUtil.getVdocString("APPROX_2DVIEWER..."); //$NON-NLS-1$
	
	/**
	 * Diagnostic plot labels; getActionSet binds each one to its own action class, for example
	 * ACT_PLOTCOOK to ViewDOECookDPlot and ACT_PLOTSCTR to ViewDOEActPredPlot.
	 */
	public static final String ACT_PLOTCOEFF = InterUtil.getVdocString("RS_Coefficients..."); //$NON-NLS-1$
	public static final String ACT_PLOTSCTR = InterUtil.getVdocString("Actual_vs_Predicted..."); //$NON-NLS-1$
	public static final String ACT_PLOTHDIAG = InterUtil.getVdocString("Hat_Diagonal_Values..."); //$NON-NLS-1$
	public static final String ACT_PLOTRESI = InterUtil.getVdocString("Residual..."); //$NON-NLS-1$
	public static final String ACT_PLOTSTDR = InterUtil.getVdocString("Standardized_Residual..."); //$NON-NLS-1$
	public static final String ACT_PLOTSTUR = InterUtil.getVdocString("Studentized_Residual..."); //$NON-NLS-1$
	public static final String ACT_PLOTRSTUR = InterUtil.getVdocString("R-Student_Residual..."); //$NON-NLS-1$
	public static final String ACT_PLOTPRESS = InterUtil.getVdocString("PRESS_Statistic..."); //$NON-NLS-1$
	public static final String ACT_PLOTCOOK = InterUtil.getVdocString("Cook's_D_Statistic..."); //$NON-NLS-1$
	public static final String ACT_PLOTEFFCT = InterUtil.getVdocString("Main_Effect_&_Interactions..."); //$NON-NLS-1$
	
	/**
	 * Labels of the actions that show the table frames; ACT_INPUTS maps to the same ShowInputs
	 * object that getShowInputs returns.
	 */
	public static final String ACT_INPUTS = InterUtil.getVdocString("Inputs"); //$NON-NLS-1$
	public static final String ACT_RESPS = InterUtil.getVdocString("Responses"); //$NON-NLS-1$
	public static final String ACT_OBJS = InterUtil.getVdocString("Objectives"); //$NON-NLS-1$
	public static final String ACT_LINKS = InterUtil.getVdocString("Links"); //$NON-NLS-1$
	public static final String ACT_SYNTHS = InterUtil.getVdocString("Synthetics"); //$NON-NLS-1$
	public static final String ACT_DPOINTS = InterUtil.getVdocString("Design_Points..."); //$NON-NLS-1$
	public static final String ACT_DISCRS = InterUtil.getVdocString("Discrete_Sets"); //$NON-NLS-1$

	public static final String ACT_MINALL = InterUtil.getVdocString("Minimize_All"); //$NON-NLS-1$
	public static final String ACT_RESTALL = InterUtil.getVdocString("Restore_All"); //$NON-NLS-1$
	public static final String ACT_TILE = InterUtil.getVdocString("Tile"); //$NON-NLS-1$
	public static final String ACT_CASCADE = InterUtil.getVdocString("Cascade"); //$NON-NLS-1$

	public static final String ACT_PROPS = InterUtil.getVdocString("Properties..."); //$NON-NLS-1$

	public static final String ACT_ABOUT = InterUtil.getVdocString("About..."); //$NON-NLS-1$
	public static final String ACT_GBCOLLECT = InterUtil.getVdocString("Garbage_Collect"); //$NON-NLS-1$
	public static final String ACT_SYSINFO = InterUtil.getVdocString("System_Info..."); //$NON-NLS-1$
	public static final String ACT_MEMORY = InterUtil.getVdocString("Memory_Usage..."); //$NON-NLS-1$

	public static final String ACT_HELP = InterUtil.getVdocString("Help..."); //$NON-NLS-1$
	public static final String ACT_LICREQST = InterUtil.getVdocString("License_Request..."); //$NON-NLS-1$

	/**
	 * Database utility labels; ACT_DBCOMPRES and ACT_DBRECOVER both map to DBRecover instances
	 * that differ only in their leading integer argument.
	 */
	public static final String ACT_DBRECOVER = InterUtil.getVdocString("Recover..."); //$NON-NLS-1$
	public static final String ACT_DBCOMPRES = InterUtil.getVdocString("Compress..."); //$NON-NLS-1$
	public static final String ACT_DBSTAT = InterUtil.getVdocString("Statistics..."); //$NON-NLS-1$
	public static final String ACT_DBTEST = InterUtil.getVdocString("Test_Integrity..."); //$NON-NLS-1$
	public static final String ACT_DBUNLOCK = InterUtil.getVdocString("Force_Unlock..."); //$NON-NLS-1$
	public static final String ACT_DBLOADPNTS = InterUtil.getVdocString("Load_Design_Points..."); //$NON-NLS-1$
	public static final String ACT_DBLOADTASK = InterUtil.getVdocString("Load_Task..."); //$NON-NLS-1$
	public static final String ACT_DBDELTASK = InterUtil.getVdocString("Delete_Task..."); //$NON-NLS-1$

	public static final String ACT_PARALLEL = InterUtil.getVdocString("Parallel_Setup..."); //$NON-NLS-1$
	public static final String ACT_IMPRT_DP = InterUtil.getVdocString("Import_Design_Points..."); //$NON-NLS-1$
	public static final String ACT_EXPRT_DP = InterUtil.getVdocString("Export_Design_Points..."); //$NON-NLS-1$
	public static final String ACT_EXPRT_ATSV = InterUtil.getVdocString("Export_To_ATSV..."); //$NON-NLS-1$
	
	
	
	// Frame name constants

	public static final String INPUT_FRAME = InterUtil.getVdocString("Inputs"); //$NON-NLS-1$
	/**
	 * Frame names are the same localized strings as several ACT_ labels; for example RESP_FRAME
	 * and ACT_RESPS both read the "Responses" entry. They are keys of frameSet, which is a
	 * separate map from actionSet, so the two sets of keys do not replace each other.
	 */
	public static final String RESP_FRAME = InterUtil.getVdocString("Responses"); //$NON-NLS-1$
	public static final String OBJ_FRAME = InterUtil.getVdocString("Objectives"); //$NON-NLS-1$
	public static final String LINK_FRAME = InterUtil.getVdocString("Links"); //$NON-NLS-1$
	public static final String SYNTH_FRAME = InterUtil.getVdocString("Synthetics"); //$NON-NLS-1$
	public static final String DISCRETE_FRAME = InterUtil.getVdocString("Discrete_Sets"); //$NON-NLS-1$
	public static final String PLOT_FRAME = InterUtil.getVdocString("Plot"); //$NON-NLS-1$
	public static final String VIEW_FRAME = InterUtil.getVdocString("View_Text"); //$NON-NLS-1$

	/**
	 * Static, so every Controller shares one current directory; setCurrentDir stores it with
	 * platform separators, and getCurrentDir can read it without an instance.
	 */
	private static String currentDir = null;

	/**
	 * Package-private flag read by getProjectOpenStatus; change it only through
	 * setProjectOpenStatus so that listeners and action states follow the change.
	 */
	boolean		projectOpen	= false;

	/**
	 * getDBName rewrites this field with platform separators on every call, and setDBName also
	 * updates the window title from it.
	 */
	private String dbName = null;

	/**
	 * Table models taken from the frames on first request and then cached. They are not refreshed
	 * when a closed frame is rebuilt, so a different model has to be installed through the
	 * matching setter.
	 */
	private InputTableModel inputTableModel = null;
	private ResponseTableModel responseTableModel = null;
	private LinkTableModel linkTableModel = null;
	private SynthTableModel synthTableModel = null;
	private DiscreteTableModel discreteTableModel = null;

	/**
	 * Two separate synch handlers, one for the input table and one for the response table; each is
	 * created on first request and no setter replaces it.
	 */
	private TableSynchHandler inputTableSynch = null;
	private TableSynchHandler respTableSynch = null;

	private CustomDesktopPane desktopPane = null;

	/**
	 * Control data for the different task kinds, each created lazily by its getter; the setters
	 * replace the cached object outright.
	 */
	private DesignControlData designControlData = null;
	private DGOControlData dgoControlData = null;
	private RSAControlData rsaControlData = null;
	private DOEControlData doeControlData = null;
	private NGOControlData ngoControlData = null;
	private ANLControlData anlControlData = null;

	private LicenseRequestData licenseRequestData = null;
	private LCheck lcheck = null;

	/**
	 * Project data models. Each table frame is built over the cached model, so a frame rebuilt
	 * after closing shows the same data as the one it replaces.
	 */
	private InputModel inputModel = null;
	private RespModel respModel = null;
	private LinkModel links = null;
	private SynthModel synthModel = null;
	private DiscreteModel discreteModel = null;
	private DesignPointModel designPointModel = null;

	/**
	 * Cached frames; each getter drops its frame once isClosed() reports true and builds a new one
	 * on the same call.
	 */
	private InternalTableFrame inputInternalFrame = null;
	private InternalTableFrame responseInternalFrame = null;
	private InternalTableFrame objectiveInternalFrame = null;
	private InternalTableFrame linkInternalFrame = null;
	private InternalTableFrame synthInternalFrame = null;
	private InternalTableFrame discreteInternalFrame = null;

	/**
	 * Component names, not localized, set on the two objective tables so that the click listeners
	 * in getObjectiveInternalFrame can tell which table was clicked.
	 */
	public static final String INPUT_OBJ_TABLE = "Input_Objective_Table"; //$NON-NLS-1$
	public static final String RESP_OBJ_TABLE = "Response_Objective_Table"; //$NON-NLS-1$

	/**
	 * frameSet belongs to the instance and is filled by the frame getters. actionSet is static, so
	 * it is built once per JVM, and its actions keep the controller that was passed to them when
	 * the map was first built.
	 */
	private HashMap frameSet = null;
	private static HashMap actionSet = null;

	// TODO: Is there anyway to avoid static VisualDOC???
	private static VisualDOC vdocGUI = null;

	private Preferences userPref = null;
	private NtvUtil jniUtil = null;

	/**
	 * Created eagerly with the controller, unlike most fields; setDatabase can swap in another
	 * instance.
	 */
	private NtvDatabase database = new NtvDatabase();

	private VdocUndoManager undoManager = null;

	/**
	 * Stays null until getLastRanTask installs a placeholder or setLastRanTask supplies a task.
	 */
	private TaskInfo lastRanTask = null;

	private static boolean isErrorFree = true; // Used to track if any exceptions occurred.

	/**
	 * Static script controller; null means no script window is registered, which is the only thing
	 * isVisualScriptOpen tests.
	 */
	private static vdoc.vscript.Controller vscriptController = null;

	/**
	 * The constructor overrides this initial value: it sets false, and only the default branch of
	 * the type switch sets it back to true.
	 */
	private boolean demoMode = true;	// Default to demo mode.

	/**
	 * Head of the chain kept by ProjectOpenStatusEventMulticaster; it is null while no listener is
	 * registered, which fireProjectOpenStatusChanged checks before calling through it.
	 */
	protected transient ProjectOpenStatusListener aProjectOpenStatusListener;

	/**
	 * Kept so getShowInputs can return the object stored under ACT_INPUTS. It stays null on a
	 * controller whose getActionSet call found the static map already built.
	 */
	private ShowInputs showInputs = null;

	/**
	 * Order matters here. setVdocGUI runs first because getLCheck passes getVdocGUI() to the
	 * LCheck constructor, and checkOut runs before getType is read for the mode switch.
	 */
	public Controller(CustomDesktopPane desktopPane, VisualDOC doc) {
		super();

		setVdocGUI(doc);

		this.desktopPane = desktopPane;

		getLCheck().checkOut();
		setDemoMode(false); // Default to commercial mode.

		// Maps the type reported by LCheck to the title and mode. 3 changes nothing. 1 and 2
		// append their suffix to Defs.PRODUCT_NAME, store the result in Defs.PRODUCT and make it
		// the window title. Any other value, for example 0, turns demo mode on, sets the demo
		// title and also paints a notice on the desktop pane.
		switch (getLCheck().getType()) {
			case 3: // Commercial ----------------------------------------------
				break;
			case 1: // Evaluation ----------------------------------------------
				StringBuffer buff = new StringBuffer();
				buff.append(Defs.PRODUCT_NAME);
				buff.append(' ');
				buff.append(InterUtil.getVdocString("EVALUATION_COPY")); //$NON-NLS-1$
				// Defs.PRODUCT is static, so any code that reads it afterwards sees the suffixed
				// name. setDBName builds its title from PRODUCT_NAME instead, so the title it sets
				// has no suffix.
				Defs.PRODUCT = buff.toString();
				doc.setTitle(Defs.PRODUCT);
				break;
			case 2: // Academic ------------------------------------------------
				StringBuffer buff1 = new StringBuffer();
				buff1.append(Defs.PRODUCT_NAME);
				buff1.append(' ');
				buff1.append(InterUtil.getVdocString("ACADEMIC_COPY")); //$NON-NLS-1$
				Defs.PRODUCT = buff1.toString();
				doc.setTitle(Defs.PRODUCT);
				break;
			default: // --------------------------------------------------------
				// Demonstration mode.
				setDemoMode(true);
				StringBuffer buff2 = new StringBuffer(); 
				buff2.append(Defs.PRODUCT_NAME);
				buff2.append(' ');
				buff2.append(InterUtil.getVdocString("DEMONSTRATION_COPY")); //$NON-NLS-1$
				Defs.PRODUCT = buff2.toString();
				doc.setTitle(Defs.PRODUCT);
				StringBuffer buff3 = new StringBuffer();
				// The notice text gets one space on each side before it goes to the desktop pane.
				buff3.append(' ');
				buff3.append(InterUtil.getVdocString("Demonstration_Copy_-_Not_for_Commercial_Use")); //$NON-NLS-1$
				buff3.append(' ');	
				desktopPane.setDesktopString(buff3.toString());
				break;
		}

		// Log the system info.
		SystemInfo sysInfo = new SystemInfo();
		// Builds one block of system details followed by two newlines, so the next log entry
		// starts after a blank line.
		StringBuffer buf = new StringBuffer();
		buf.append(sysInfo.getHeader());
		buf.append(sysInfo.getGeneralInfo());
		buf.append(sysInfo.getJavaInfo());
		buf.append(sysInfo.getVdocEnvInfo());
		buf.append('\n');
		buf.append('\n');
		// If no TraceLogger exists yet, a new one is constructed with the database log name and
		// this block as its opening text. Otherwise the block is written through the existing
		// logger's msg.
		if (TraceLogger.trc == null) {
			String logFileName = NtvDatabase.logName;
			new TraceLogger(logFileName, buf.toString());
		} else {
			TraceLogger.trc.msg(buf.toString());
		}
		
		// The pane gets this controller before setProjectOpenStatus(false). That call's getAction
		// lookups build the whole action map on first use, so every ACT_ key resolves once it
		// returns.
		desktopPane.setController(this);
		setProjectOpenStatus(false);
		
		// If the VCWD lookup throws, the error goes to standard error and cwd keeps its initial
		// value, which is still passed to setCurrentDir.
		String cwd = ""; //$NON-NLS-1$
		try {
			cwd = new VdocEnv().getVdocDir("VCWD"); //$NON-NLS-1$
		} catch (Exception e) {
			System.err.println("ERROR:  Could not find the VCWD environment variable"); //$NON-NLS-1$
			e.printStackTrace(System.err);
		}
		setCurrentDir(cwd);
		// The help set is constructed only while VDocHelpSet.vdocHelpBroker is null.
		if (VDocHelpSet.vdocHelpBroker == null) {
			new VDocHelpSet();
		}
	}
	
	/**
	 * Each add returns the new head of the chain, and that head replaces the field;
	 * removeProjectOpenStatusListener works the same way in reverse.
	 */
	public void addProjectOpenStatusListener(ProjectOpenStatusListener newProjectOpenStatusListener) {
		aProjectOpenStatusListener = ProjectOpenStatusEventMulticaster.add(aProjectOpenStatusListener, newProjectOpenStatusListener);
	}

	/**
	 * Static exit path that needs no Controller reference, but it reads the static actionSet, so
	 * the map must already exist. setForcedClose(true) comes first so the flag is already set when
	 * the window's closing handlers run. dispatchEvent delivers the event on the calling thread,
	 * so that handling finishes before System.exit ends the JVM with exitCode.
	 */
	public static void exitGUI(int exitCode) {
		// Force the close action, send a window closing event, then exit.

		((vdoc.actions.CloseProject)actionSet.get(ACT_CLOSE)).setForcedClose(true);
		getVdocGUI().dispatchEvent(new WindowEvent(getVdocGUI(), WindowEvent.WINDOW_CLOSING));
		System.exit(exitCode);
	
	}

	/**
	 * Runs on every setProjectOpenStatus call, even when the flag did not change; the event
	 * carries this controller as its source.
	 */
	protected void fireProjectOpenStatusChanged(ProjectOpenStatusEvent e) {
		if (aProjectOpenStatusListener == null) {
			return;
		}
		aProjectOpenStatusListener.projectOpenStatusChanged(e);
	}

	/**
	 * Returns null in three cases: the name is unknown (HashMap.get finds nothing), getActionSet
	 * returned null, or the stored object is not a VdocGUIAction. Any exception is swallowed
	 * rather than passed to handleException.
	 */
	public VdocGUIAction getAction(String actionName) {
		VdocGUIAction retVal = null;
		try {
			retVal = (VdocGUIAction)getActionSet().get(actionName);
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Builds the static map on the first call only, giving each action its label and this
	 * controller. actionSet is assigned before the puts, so if a constructor throws,
	 * handleException runs, this call returns null, and the map keeps the entries added so far.
	 * Later calls return that map without rebuilding it.
	 */
	public HashMap getActionSet() {
		try {
			if (actionSet == null) {
				actionSet = new HashMap();

				actionSet.put(ACT_NEW, new vdoc.actions.NewProject(ACT_NEW, this));
				actionSet.put(ACT_OPEN, new vdoc.actions.OpenProject(ACT_OPEN, this));
				actionSet.put(ACT_IMPRT, new vdoc.actions.Imprt(ACT_IMPRT, this));
				actionSet.put(ACT_CLOSE, new vdoc.actions.CloseProject(ACT_CLOSE, this));
				actionSet.put(ACT_SAVE, new vdoc.actions.Save(ACT_SAVE, this));
				actionSet.put(ACT_SAVEAS, new vdoc.actions.SaveAs(ACT_SAVEAS, this));
				actionSet.put(ACT_PREF, new vdoc.actions.Preferences(ACT_PREF, this));
				actionSet.put(ACT_PATHBRWS, new vdoc.actions.PathBrowser(ACT_PATHBRWS, this));
				actionSet.put(ACT_IMPRT_DP, new vdoc.actions.ImportDesPoints(ACT_IMPRT_DP, this));
				actionSet.put(ACT_EXPRT_DP, new vdoc.actions.ExportDesPoints(ACT_EXPRT_DP, this));
				actionSet.put(ACT_EXPRT_ATSV, new vdoc.actions.ExportToATSV(ACT_EXPRT_ATSV, this));
				actionSet.put(ACT_LOADSYNTH, new vdoc.actions.LoadSynths(ACT_LOADSYNTH, this));
				actionSet.put(ACT_LOADLINK, new vdoc.actions.LoadLinks(ACT_LOADLINK, this));
				actionSet.put(ACT_LOADDISCR, new vdoc.actions.LoadDiscrs(ACT_LOADDISCR, this));
				actionSet.put(ACT_LOADAPPROX, new vdoc.actions.LoadApproxs(ACT_LOADAPPROX, this));
				actionSet.put(ACT_EXIT, new vdoc.actions.ExitGUI(ACT_EXIT, this));
				
				actionSet.put(ACT_COPY, new vdoc.actions.Copy(ACT_COPY, this));
				actionSet.put(ACT_CUT, new vdoc.actions.Cut(ACT_CUT, this));
				actionSet.put(ACT_PASTE, new vdoc.actions.Paste(ACT_PASTE, this));
				actionSet.put(ACT_SLCTROW, new vdoc.actions.SelectRow(ACT_SLCTROW, this));
				actionSet.put(ACT_DELETE, new vdoc.actions.Delete(ACT_DELETE, this));
				actionSet.put(ACT_UNDO, new vdoc.actions.UndoAction(ACT_UNDO, this));
				actionSet.put(ACT_REDO, new vdoc.actions.RedoAction(ACT_REDO, this));

				actionSet.put(ACT_LINKCE, new vdoc.actions.CreateLink(ACT_LINKCE, this));
				actionSet.put(ACT_LINKASC, new vdoc.actions.AttachLink(ACT_LINKASC, this));

				actionSet.put(ACT_SYNTHCE, new vdoc.actions.CreateSynth(ACT_SYNTHCE, this));
				actionSet.put(ACT_SYNTHASC, new vdoc.actions.AttachSynth(ACT_SYNTHASC, this));

				actionSet.put(ACT_DISCRCE, new vdoc.actions.CreateDiscrete(ACT_DISCRCE, this));
				actionSet.put(ACT_TASKOPT, new vdoc.actions.TaskOptions(ACT_TASKOPT, this));
				actionSet.put(ACT_TASKRUN, new vdoc.actions.RunTask(ACT_TASKRUN, this));
				
				actionSet.put(ACT_EXCEL, new vdoc.actions.Excel(ACT_EXCEL, this));
				actionSet.put(ACT_VSCRIPT, new vdoc.actions.RunVisualScript(ACT_VSCRIPT, this));
				actionSet.put(ACT_TASKRESTART, new vdoc.actions.RestartTask(ACT_TASKRESTART, this));
				actionSet.put(ACT_LOADINPUTS, new vdoc.actions.LoadInputsFromDesignPoint(ACT_LOADINPUTS, this));
				actionSet.put(ACT_TASKCRT, new vdoc.actions.CreateTask(ACT_TASKCRT, this));
				actionSet.put(ACT_PARALLEL, new vdoc.actions.ParallelSetup(ACT_PARALLEL, this));
				
				actionSet.put(ACT_VIEWSUMM, new vdoc.actions.ViewResultSummary(ACT_VIEWSUMM, this));
				actionSet.put(ACT_VIEWTASK, new vdoc.actions.ViewTaskInfo(ACT_VIEWTASK, this));
				actionSet.put(ACT_VIEWRSLT, new vdoc.actions.ViewResults(ACT_VIEWRSLT, this));
				actionSet.put(ACT_VIEWGUI, new vdoc.actions.ViewGUIObjects(ACT_VIEWGUI, this));
				actionSet.put(ACT_PLOTOBJ, new vdoc.actions.ViewObjectivePlot(ACT_PLOTOBJ, this));
				actionSet.put(ACT_PLOTDVAR, new vdoc.actions.ViewDVarPlot(ACT_PLOTDVAR, this));
				actionSet.put(ACT_PLOTRESP, new vdoc.actions.ViewResponsePlot(ACT_PLOTRESP, this));
				actionSet.put(ACT_PLOT2DSCATTER, new vdoc.actions.ViewParetoPlot(ACT_PLOT2DSCATTER, this));
				actionSet.put(ACT_PLOT3DSCATTER, new vdoc.actions.View3DScatterPlot(ACT_PLOT3DSCATTER, this));
				actionSet.put(ACT_PLOT2DSCATTERMATRIX, new vdoc.actions.View2DScatterMatrixPlot(ACT_PLOT2DSCATTERMATRIX, this));
				actionSet.put(ACT_PLOTPARALLEL, new vdoc.actions.ViewParallelPlot(ACT_PLOTPARALLEL, this));
				
				actionSet.put(ACT_GPOST, new vdoc.actions.GPost(ACT_GPOST, this));

				//Add approx 2D/3D viewers
				actionSet.put(ACT_2DAPPROXVIEW, new vdoc.actions.ViewApproximation2DPlot(ACT_2DAPPROXVIEW, this));
				actionSet.put(ACT_3DAPPROXVIEW, new vdoc.actions.ViewApproximationPlot(ACT_3DAPPROXVIEW, this));

				// Add plotting actions.
				actionSet.put(ACT_PLOTCOEFF, new vdoc.actions.ViewDOECoeffPlot(ACT_PLOTCOEFF, this));
				actionSet.put(ACT_PLOTCOOK, new vdoc.actions.ViewDOECookDPlot(ACT_PLOTCOOK, this));
				actionSet.put(ACT_PLOTHDIAG, new vdoc.actions.ViewDOEHDiagPlot(ACT_PLOTHDIAG, this));
				actionSet.put(ACT_PLOTPRESS, new vdoc.actions.ViewDOEPRESSPlot(ACT_PLOTPRESS, this));
				actionSet.put(ACT_PLOTRESI, new vdoc.actions.ViewDOEResiPlot(ACT_PLOTRESI, this));
				actionSet.put(ACT_PLOTRSTUR, new vdoc.actions.ViewDOERStuResiPlot(ACT_PLOTRSTUR, this));
				actionSet.put(ACT_PLOTSCTR, new vdoc.actions.ViewDOEActPredPlot(ACT_PLOTSCTR, this));
				actionSet.put(ACT_PLOTSTDR, new vdoc.actions.ViewDOEStdResiPlot(ACT_PLOTSTDR, this));
				actionSet.put(ACT_PLOTSTUR, new vdoc.actions.ViewDOEStuResiPlot(ACT_PLOTSTUR, this));
				actionSet.put(ACT_PLOTEFFCT, new vdoc.actions.ViewDOEEffectPlot(ACT_PLOTEFFCT, this));

				//Add database utility actions (2 = compress, 1 = recover)
				actionSet.put(ACT_DBCOMPRES, new vdoc.actions.DBRecover(2, ACT_DBCOMPRES, this));
				actionSet.put(ACT_DBRECOVER, new vdoc.actions.DBRecover(1, ACT_DBRECOVER, this));
				actionSet.put(ACT_DBSTAT, new vdoc.actions.DBStatistics(ACT_DBSTAT, this));
				actionSet.put(ACT_DBUNLOCK, new vdoc.actions.DBUnlock(ACT_DBUNLOCK, this));
				actionSet.put(ACT_DBTEST, new vdoc.actions.DBIntegrity(ACT_DBTEST, this));
				actionSet.put(ACT_DBLOADPNTS, new vdoc.actions.DBLoadDesPoints(ACT_DBLOADPNTS, this));
				actionSet.put(ACT_DBLOADTASK, new vdoc.actions.DBLoadTask(ACT_DBLOADTASK, this));
				actionSet.put(ACT_DBDELTASK, new vdoc.actions.DBDeleteTask(ACT_DBDELTASK, this));
				
				// Add actions for opening/changing the display options.
				if (showInputs == null) {
					showInputs = new vdoc.actions.ShowInputs(ACT_INPUTS, this);
				}
				actionSet.put(ACT_INPUTS, showInputs);
				actionSet.put(ACT_RESPS, new vdoc.actions.ShowResponses(ACT_RESPS, this));
				actionSet.put(ACT_OBJS, new vdoc.actions.ShowObjectives(ACT_OBJS, this));
				actionSet.put(ACT_LINKS, new vdoc.actions.ShowLinks(ACT_LINKS, this));
				actionSet.put(ACT_SYNTHS, new vdoc.actions.ShowSynths(ACT_SYNTHS, this));
				actionSet.put(ACT_DISCRS, new vdoc.actions.ShowDiscrete(ACT_DISCRS, this));
				actionSet.put(ACT_DPOINTS, new vdoc.actions.DesignPoints(ACT_DPOINTS, this));

				actionSet.put(ACT_MINALL, new vdoc.actions.IconizeWindows(ACT_MINALL, this));
				actionSet.put(ACT_RESTALL, new vdoc.actions.DeIconizeWindows(ACT_RESTALL, this));
				actionSet.put(ACT_TILE, new vdoc.actions.TileWindows(ACT_TILE, this));
				actionSet.put(ACT_CASCADE, new vdoc.actions.CascadeWindows(ACT_CASCADE, this));

				actionSet.put(ACT_PROPS, new vdoc.actions.Properties(ACT_PROPS, this));

				// Add the help actions.
				actionSet.put(ACT_ABOUT, new vdoc.actions.About(ACT_ABOUT, this));
				actionSet.put(ACT_GBCOLLECT, new vdoc.actions.GBCollect(ACT_GBCOLLECT, this));
				actionSet.put(ACT_SYSINFO, new vdoc.actions.GenerateSystemInfo(ACT_SYSINFO, this));
				actionSet.put(ACT_MEMORY, new vdoc.actions.ViewMemoryPlot(ACT_MEMORY, this));

				actionSet.put(ACT_HELP, new vdoc.actions.Help(ACT_HELP, this));
				actionSet.put(ACT_LICREQST, new vdoc.actions.LCheckRequest(ACT_LICREQST, this));
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return actionSet;
	}

	public static String getCurrentDir() {
		return currentDir;
	}

	public NtvDatabase getDatabase() {
		return database;
	}
	
	/**
	 * Rewrites the field on each call. For example, on Windows "data/proj\\a.db" becomes
	 * "data\\proj\\a.db", and elsewhere both separators become '/'. For a null name the replace
	 * throws, the empty catch swallows it, and null is returned.
	 */
	public String getDBName() {
		try {
			dbName = dbName.replace('/',File.separatorChar);
			dbName = dbName.replace('\\',File.separatorChar);
		} catch (Exception e) {
			;
		}
		
		return dbName;
	}

	public DesignControlData getDesignControlData() {
		try {
			// This is the only control data that is reset() right after construction; later calls
			// return the same object without resetting it.
			if (designControlData == null) {
				designControlData = new DesignControlData();
				designControlData.reset();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return designControlData;
	}

	public DesignPointModel getDesignPointModel() {
		try {
			if (designPointModel == null) {
				designPointModel = new DesignPointModel(this);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return designPointModel;
	}

	public CustomDesktopPane getDesktopPane() {
		return desktopPane;
	}

	public DGOControlData getDGOControlData() {
		try {
			if (dgoControlData == null) {
				dgoControlData = new DGOControlData();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return dgoControlData;
	}

	public InternalTableFrame getDiscreteInternalFrame() {
		try {
			// A frame the user closed is dropped here, so the branch below rebuilds it from the
			// cached DiscreteModel with a new table model and overwrites the DISCRETE_FRAME entry
			// in frameSet.
			if (discreteInternalFrame != null && discreteInternalFrame.isClosed()) {
				discreteInternalFrame = null;
			}

			if (discreteInternalFrame == null) {
				DiscreteTable discTab = null;
				TablePanel tablePanel = null;
				DiscreteTableModel tableModel = null;

				tableModel = new DiscreteTableModel(getDiscreteModel(), this);
				discTab = new DiscreteTable(tableModel, this);
				// setColumnSelectionInterval(1, 1) needs at least two columns; JTable throws
				// IllegalArgumentException otherwise, and the catch turns that into a null return.
				discTab.setColumnSelectionInterval(1, 1);
				tablePanel = new TablePanel(discTab, tableModel);
				discreteInternalFrame = new InternalTableFrame(DISCRETE_FRAME, tablePanel);
				getFrameSet().put(DISCRETE_FRAME, discreteInternalFrame);

				String iconFnm = InterUtil.getIconName("DiscreteSetS"); //$NON-NLS-1$
				// getResource resolves the icon name relative to this class; if it finds nothing,
				// ImageIcon receives null and throws, which also ends in the catch.
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));
				discreteInternalFrame.setFrameIcon(frameIcon);

				// Each new frame gets its own JDesktopIcon for its minimized state.
				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(discreteInternalFrame);
				discreteInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				vtutil.setFixedColumnWidth(discTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return discreteInternalFrame;
	}

	public DiscreteModel getDiscreteModel() {
		try {
			if (discreteModel == null) {
				discreteModel = new DiscreteModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return discreteModel;
	}

	public DiscreteTableModel getDiscreteTableModel() {
		try {
			if (discreteTableModel == null) {
				// The model comes from whatever frame getDiscreteInternalFrame returns on the
				// first call and is then cached. A null frame makes this chain throw, so the
				// method returns null and the field stays null, which lets the next call try
				// again.
				discreteTableModel = (DiscreteTableModel)getDiscreteInternalFrame().getTable().getModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return discreteTableModel;
	}

	public DOEControlData getDOEControlData() {
		try {
			if (doeControlData == null) {
				doeControlData = new DOEControlData(this);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return doeControlData;
	}

	/**
	 * Finds only frames that their getter has already created; for example getFrame(INPUT_FRAME)
	 * is null until getInputInternalFrame has run once.
	 */
	public JInternalFrame getFrame(String frameName) {
		JInternalFrame retVal = null;
		try {
			retVal = (JInternalFrame)getFrameSet().get(frameName);
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}

	public HashMap getFrameSet() {
		try {
			if (frameSet == null) {
				frameSet = new HashMap();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return frameSet;
	}

	public InternalTableFrame getInputInternalFrame() {
		try {
			if (inputInternalFrame != null && inputInternalFrame.isClosed()) {
				inputInternalFrame = null;
			}

			if (inputInternalFrame == null) {
				InputTable inpTab = null;
				TablePanel tablePanel = null;
				InputTableModel tableModel = null;

				tableModel = new InputTableModel(getInputModel(), this);
				inpTab = new InputTable(tableModel, this);
				inpTab.setColumnSelectionInterval(1, 1);
				// The input table also selects its first row, so it needs at least one row. With
				// an empty model, setRowSelectionInterval(0, 0) throws IllegalArgumentException
				// and this getter returns null.
				inpTab.setRowSelectionInterval(0, 0);
				tablePanel = new TablePanel(inpTab, tableModel);

				inputInternalFrame = new InternalTableFrame(INPUT_FRAME, tablePanel);
				getFrameSet().put(INPUT_FRAME, inputInternalFrame);

				String iconFnm = InterUtil.getIconName("InputS"); //$NON-NLS-1$
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));
				inputInternalFrame.setFrameIcon(frameIcon);

				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(inputInternalFrame);
				inputInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				vtutil.setFixedColumnWidth(inpTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return inputInternalFrame;
	}

	public InputModel getInputModel() {
		try {
			if (inputModel == null) {
				inputModel = new InputModel(this);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return inputModel;
	}

	public InputTableModel getInputTableModel() {
		try {
			if (inputTableModel == null) {
				inputTableModel = (InputTableModel)getInputInternalFrame().getTable().getModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return inputTableModel;
	}

	/**
	 * Private and lazily built; setCurrentDir is its only caller in this class.
	 */
	private NtvUtil getJniUtil() {
		try {
			if (jniUtil == null) {
				jniUtil = new NtvUtil();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return jniUtil;
	}
	
	/**
	 * A placeholder TaskInfo(0, null) is used until setLastRanTask supplies a real task.
	 * NtvDBLockException is handled apart from other exceptions: it returns null without calling
	 * handleException, and because the field stays null the next call tries again.
	 */
	public TaskInfo getLastRanTask() {
		try {
			if (lastRanTask == null) {
				lastRanTask = new TaskInfo(0, null);
			}
		} catch (NtvDBLockException e) {
			// Database is locked; no task info is available.
			return null;
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return lastRanTask;
	}

	public LCheck getLCheck() {
		try {
			if (lcheck == null) {
				// Needs the static vdocGUI to be set already, which is why the constructor calls
				// setVdocGUI before its first getLCheck.
				lcheck = new LCheck(getVdocGUI(), 1, Defs.PRODUCT_NAME);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return lcheck;
	}

	public LicenseRequestData getLicenseRequestData() {
		try {
			if (licenseRequestData == null) {
				licenseRequestData = new LicenseRequestData();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return licenseRequestData;
	}

	public InternalTableFrame getLinkInternalFrame() {
		try {
			if (linkInternalFrame != null && linkInternalFrame.isClosed()) {
				linkInternalFrame = null;
			}

			if (linkInternalFrame == null) {
				LinkTable linkTab = null;
				TablePanel tablePanel = null;
				LinkTableModel tableModel = null;

				tableModel = new LinkTableModel(getLinkModel(), this);
				linkTab = new LinkTable(tableModel, this);
				linkTab.setColumnSelectionInterval(1, 1);
				tablePanel = new TablePanel(linkTab, tableModel);
				linkInternalFrame = new InternalTableFrame(LINK_FRAME, tablePanel);
				getFrameSet().put(LINK_FRAME, linkInternalFrame);

				String iconFnm = InterUtil.getIconName("LinkS"); //$NON-NLS-1$
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));
				linkInternalFrame.setFrameIcon(frameIcon);

				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(linkInternalFrame);
				linkInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				vtutil.setFixedColumnWidth(linkTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return linkInternalFrame;
	}

	public LinkModel getLinkModel() {
		try {
			if (links == null) {
				links = new LinkModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return links;
	}

	public LinkTableModel getLinkTableModel() {
		try {
			if (linkTableModel == null) {
				linkTableModel = (LinkTableModel)getLinkInternalFrame().getTable().getModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return linkTableModel;
	}

	public NGOControlData getNGOControlData() {
		try {
			if (ngoControlData == null) {
				ngoControlData = new NGOControlData();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return ngoControlData;
	}

	public InternalTableFrame getObjectiveInternalFrame() {
		try {
			if (objectiveInternalFrame != null && objectiveInternalFrame.isClosed()) {
				objectiveInternalFrame = null;
			}

			if (objectiveInternalFrame == null) {
				ObjTable objTab = null;
				ObjTable inpObjTab = null;
				TablePanel tabPanel = null;
				TablePanel inpTabPanel = null;
				ResponseObjTableModel respObjTableModel = null;
				InputObjTableModel inpObjTableModel = null;

				// Builds two ObjTables over the shared response and input models. It names them
				// with the _OBJ_TABLE constants so the click handlers can tell them apart, and
				// passes the response panel first and the input panel second to SplitTablePanel.
				respObjTableModel = new ResponseObjTableModel(getRespModel(), this);
				objTab = new ObjTable(respObjTableModel, this);
				objTab.setName(RESP_OBJ_TABLE);

				tabPanel = new TablePanel(objTab, respObjTableModel);

				inpObjTableModel = new InputObjTableModel(getInputModel(), this);
				inpObjTab = new ObjTable(inpObjTableModel, this);
				inpObjTab.setName(INPUT_OBJ_TABLE);

				inpTabPanel = new TablePanel(inpObjTab, inpObjTableModel);
				
				objectiveInternalFrame =
					new InternalTableFrame(
						OBJ_FRAME,
						new SplitTablePanel(
							InterUtil.getVdocString("Responses"), //$NON-NLS-1$
							tabPanel,
							InterUtil.getVdocString("Inputs"), //$NON-NLS-1$
							inpTabPanel));

				// On a click, the source table's name is compared, ignoring case, with
				// RESP_OBJ_TABLE. A click in the response table sets the split panel's top flag to
				// true and a click in the input table sets it to false, so the panel records which
				// half was used last. objectiveInternalFrame is read when the click happens, not
				// when the listener is added.
				objTab.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {						
						ObjTable eventTable = ((ObjTable)e.getSource());						
						if (eventTable.getName().equalsIgnoreCase(Controller.RESP_OBJ_TABLE)) {
							((SplitTablePanel)objectiveInternalFrame.getTablePanel()).setIsTopSelected(true); 
						}
						else {
							((SplitTablePanel)objectiveInternalFrame.getTablePanel()).setIsTopSelected(false);
						}
						eventTable = null;
					}
				});
					
				// Same test as the listener above; this table is named INPUT_OBJ_TABLE, so its
				// clicks always take the else branch and set the flag to false.
				inpObjTab.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {						
						ObjTable eventTable = ((ObjTable)e.getSource());						
						if (eventTable.getName().equalsIgnoreCase(Controller.RESP_OBJ_TABLE)) {
							((SplitTablePanel)objectiveInternalFrame.getTablePanel()).setIsTopSelected(true); 
						}
						else {
							((SplitTablePanel)objectiveInternalFrame.getTablePanel()).setIsTopSelected(false);
						}
					}
				});
					
					
				getFrameSet().put(OBJ_FRAME, objectiveInternalFrame);

				String iconFnm = InterUtil.getIconName("ObjectiveS"); //$NON-NLS-1$
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));

				objectiveInternalFrame.setFrameIcon(frameIcon);
				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(objectiveInternalFrame);
				objectiveInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				// Both tables of the split frame get the column widths, not only the one the frame
				// is built around.
				vtutil.setFixedColumnWidth(objTab);
				vtutil.setFixedColumnWidth(inpObjTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return objectiveInternalFrame;
	}

	public boolean getProjectOpenStatus() {
		return projectOpen;
	}

	public RespModel getRespModel() {
		try {
			if (respModel == null) {
				respModel = new RespModel(this);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return respModel;
	}

	public InternalTableFrame getResponseInternalFrame() {
		try {
			if (responseInternalFrame != null && responseInternalFrame.isClosed()) {
				responseInternalFrame = null;
			}

			if (responseInternalFrame == null) {
				ResponseTable respTab = null;
				TablePanel tablePanel = null;
				ResponseTableModel tableModel = null;

				tableModel = new ResponseTableModel(getRespModel(), this);
				respTab = new ResponseTable(tableModel, this);
				respTab.setColumnSelectionInterval(1, 1);
				tablePanel = new TablePanel(respTab, tableModel);

				responseInternalFrame = new InternalTableFrame(RESP_FRAME, tablePanel);
				getFrameSet().put(RESP_FRAME, responseInternalFrame);

				String iconFnm = InterUtil.getIconName("ResponseS"); //$NON-NLS-1$
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));
				responseInternalFrame.setFrameIcon(frameIcon);

				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(responseInternalFrame);
				responseInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				vtutil.setFixedColumnWidth(respTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return responseInternalFrame;
	}

	public ResponseTableModel getResponseTableModel() {
		try {
			if (responseTableModel == null) {
				responseTableModel = (ResponseTableModel)getResponseInternalFrame().getTable().getModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return responseTableModel;
	}

	public RSAControlData getRSAControlData() {
		try {
			if (rsaControlData == null) {
				rsaControlData = new RSAControlData(this);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return rsaControlData;
	}

	public InternalTableFrame getSynthInternalFrame() {
		try {
			if (synthInternalFrame != null && synthInternalFrame.isClosed()) {
				synthInternalFrame = null;
			}

			if (synthInternalFrame == null) {
				SynthTable syntTab = null;
				TablePanel tablePanel = null;
				SynthTableModel tableModel = null;

				tableModel = new SynthTableModel(getSynthModel(), this);
				syntTab = new SynthTable(tableModel, this);
				syntTab.setColumnSelectionInterval(1, 1);
				tablePanel = new TablePanel(syntTab, tableModel);
				synthInternalFrame = new InternalTableFrame(SYNTH_FRAME, tablePanel);
				getFrameSet().put(SYNTH_FRAME, synthInternalFrame);

				String iconFnm = InterUtil.getIconName("SynthS"); //$NON-NLS-1$
				ImageIcon frameIcon = new ImageIcon(this.getClass().getResource(iconFnm));
				synthInternalFrame.setFrameIcon(frameIcon);

				JInternalFrame.JDesktopIcon desktopIcon = new JInternalFrame.JDesktopIcon(synthInternalFrame);
				synthInternalFrame.setDesktopIcon(desktopIcon);

				VdocTableUtil vtutil = new VdocTableUtil(this);
				vtutil.setFixedColumnWidth(syntTab);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return synthInternalFrame;
	}

	public SynthModel getSynthModel() {
		try {
			if (synthModel == null) {
				synthModel = new SynthModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return synthModel;
	}

	public SynthTableModel getSynthTableModel() {
		try {
			if (synthTableModel == null) {
				synthTableModel = (SynthTableModel)getSynthInternalFrame().getTable().getModel();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return synthTableModel;
	}

	public VdocUndoManager getUndoManager() {
		try {
			if (undoManager == null) {
				undoManager = new VdocUndoManager();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return undoManager;
	}

	public Preferences getUserPref() {
		try {
			if (userPref == null) {
				userPref = new Preferences(this);
				// The PreferencesChangedEvent fires only on the call that creates the Preferences
				// object. An object installed through setUserPref is returned as it is, without
				// any event.
				userPref.firePreferencesChanged(new PreferencesChangedEvent(userPref));
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return userPref;
	}
	
	public static VisualDOC getVdocGUI() {
		return vdocGUI;
	}

	public static vdoc.vscript.Controller getVScriptController() {
		return vscriptController;
	}

	/**
	 * Each failure is wrapped in a new ProcessException that is not stored; the getters that call
	 * this then return null to their own callers.
	 */
	private void handleException(Throwable exc) {
		new ProcessException(exc);
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	/**
	 * Static, so the flag is shared by all controllers and can be read or set through setErrorFree
	 * without an instance.
	 */
	public static boolean isErrorFree() {
		return isErrorFree;
	}
	
	public static boolean isVisualScriptOpen() {
		if (getVScriptController() == null)
			return false;
		else
			return true;
	}

	public void removeProjectOpenStatusListener(ProjectOpenStatusListener newProjectOpenStatusListener) {
		aProjectOpenStatusListener = ProjectOpenStatusEventMulticaster.remove(aProjectOpenStatusListener, newProjectOpenStatusListener);		
	}

	/**
	 * Converts both slash kinds to File.separatorChar; for example "work/run\\a" becomes
	 * "work\\run\\a" on Windows and "work/run/a" elsewhere. A null dir skips this step through the
	 * caught exception.
	 */
	public void setCurrentDir(String dir) {
		 
		int status = -1;
		try {
			dir = dir.replace('/',File.separatorChar);
			dir = dir.replace('\\',File.separatorChar);
		} catch (Exception e) {
			;
		}		
		
		// The static field is updated before the native change, so it keeps the new value even
		// when changeCWD returns non-zero; in that case only the error dialog reports the failure.
		currentDir = dir;
				
		// Set cwd in native code
		status = getJniUtil().changeCWD(dir);
		if (status != 0) {
			JOptionPane.showMessageDialog(
				getVdocGUI(),
				InterUtil.getVdocString("Could_not_change_the_current_working_directory"), //$NON-NLS-1$
				InterUtil.getVdocString("Error_Message"), //$NON-NLS-1$
				JOptionPane.ERROR_MESSAGE);
		}
	}

	public void setDatabase(NtvDatabase database) {
		this.database = database;
	}

	public void setDBName(String dbName) {
		final Runnable showNewTitle = new Runnable() {
			public void run() {
				StringBuffer temp = new StringBuffer();
				temp.append(Defs.PRODUCT_NAME);
				// Only a non-null, non-empty name adds the bracketed part; otherwise the title is
				// the product name alone. For example, with the name "C:\x\p.db" the title is the
				// product name, two spaces, then "[C:\x\p.db]".
				if (getDBName() != null && getDBName().length() > 0) {
					temp.append("  ["); //$NON-NLS-1$
					temp.append(getDBName());
					temp.append(']');					
				}
				getVdocGUI().setTitle(temp.toString());
			}
		};
		
		// The field is assigned before invokeLater, and the runnable reads getDBName() when it
		// runs on the event thread, so after several quick calls the title shows the latest name.
		this.dbName = dbName;
		
		SwingUtilities.invokeLater(showNewTitle);
	}

	public void setDemoMode(boolean val) {
		demoMode = val;
	}

	public void setDesignControlData(DesignControlData designControlData) {
		this.designControlData = designControlData;
	}

	public void setDesignPointModel(DesignPointModel designPointModel) {
		this.designPointModel = designPointModel;
	}

	public void setDGOControlData(DGOControlData dgoControlData) {
		this.dgoControlData = dgoControlData;
	}

	public void setDiscreteInternalFrame(InternalTableFrame discreteInternalFrame) {
		this.discreteInternalFrame = discreteInternalFrame;
	}

	public void setDiscreteModel(DiscreteModel discreteModel) {
		this.discreteModel = discreteModel;
	}

	public void setDiscreteTableModel(DiscreteTableModel discreteTableModel) {
		this.discreteTableModel = discreteTableModel;
	}

	public void setDOEControlData(DOEControlData doeControlData) {
		this.doeControlData = doeControlData;
	}

	public static void setErrorFree(boolean isErrorFree) {
		Controller.isErrorFree = isErrorFree;
	}

	public void setInputInternalFrame(InternalTableFrame inputInternalFrame) {
		this.inputInternalFrame = inputInternalFrame;
	}

	public void setInputModel(InputModel inputModel) {
		this.inputModel = inputModel;
	}

	public void setInputTableModel(InputTableModel inputTableModel) {
		this.inputTableModel = inputTableModel;
	}

	public void setLastRanTask(TaskInfo lastRanTask) {
		this.lastRanTask = lastRanTask;
	}

	public void setLicenseRequestData(LicenseRequestData licenseRequestData) {
		this.licenseRequestData = licenseRequestData;
	}

	public void setLinkInternalFrame(InternalTableFrame linkInternalFrame) {
		this.linkInternalFrame = linkInternalFrame;
	}

	public void setLinkModel(LinkModel links) {
		this.links = links;
	}

	public void setLinkTableModel(LinkTableModel linkTableModel) {
		this.linkTableModel = linkTableModel;
	}

	public void setNGOControlData(NGOControlData ngoControlData) {
		this.ngoControlData = ngoControlData;
	}

	public void setObjectiveInternalFrame(InternalTableFrame objectiveInternalFrame) {
		this.objectiveInternalFrame = objectiveInternalFrame;
	}

	/**
	 * Every call notifies the listeners and refreshes the actions, even if status equals the
	 * current flag.
	 */
	public void setProjectOpenStatus(boolean status) {
		projectOpen = status;
		// Listeners are notified before any action is refreshed, so while they run the actions
		// still show their old enabled state.
		fireProjectOpenStatusChanged(new ProjectOpenStatusEvent(this));

		// Each name below must exist in the action map, because the returned action is used
		// directly. ACT_PREF, ACT_PATHBRWS, ACT_EXIT, ACT_UNDO, ACT_REDO, ACT_SYSINFO, ACT_MEMORY
		// and ACT_LICREQST are registered but not refreshed here. An action newly added to
		// getActionSet needs its own line here to follow project open and close.
		getAction(ACT_NEW).updateState();
		getAction(ACT_OPEN).updateState();
		getAction(ACT_IMPRT).updateState();
		getAction(ACT_CLOSE).updateState();
		getAction(ACT_SAVE).updateState();
		getAction(ACT_SAVEAS).updateState();
		getAction(ACT_IMPRT_DP).updateState();
		getAction(ACT_EXPRT_DP).updateState();
		getAction(ACT_EXPRT_ATSV).updateState();
		getAction(ACT_LOADSYNTH).updateState();
		getAction(ACT_LOADLINK).updateState();
		getAction(ACT_LOADDISCR).updateState();
		getAction(ACT_LOADAPPROX).updateState();
		getAction(ACT_LINKCE).updateState();
		getAction(ACT_SYNTHCE).updateState();
		getAction(ACT_DISCRCE).updateState();
		getAction(ACT_TASKOPT).updateState();
		getAction(ACT_TASKRUN).updateState();
		getAction(ACT_EXCEL).updateState();
		getAction(ACT_VSCRIPT).updateState();
		getAction(ACT_TASKRESTART).updateState();
		getAction(ACT_LOADINPUTS).updateState();
		getAction(ACT_TASKCRT).updateState();
		getAction(ACT_PARALLEL).updateState();
		getAction(ACT_VIEWSUMM).updateState();
		getAction(ACT_VIEWTASK).updateState();
		getAction(ACT_VIEWRSLT).updateState();
		getAction(ACT_VIEWGUI).updateState();
		getAction(ACT_PLOTOBJ).updateState();
		getAction(ACT_PLOTDVAR).updateState();
		getAction(ACT_PLOTRESP).updateState();
		getAction(ACT_PLOT2DSCATTER).updateState();
		getAction(ACT_PLOT3DSCATTER).updateState();
		getAction(ACT_PLOT2DSCATTERMATRIX).updateState();
		getAction(ACT_PLOTPARALLEL).updateState();
		getAction(ACT_GPOST).updateState();
		getAction(ACT_3DAPPROXVIEW).updateState();
		getAction(ACT_2DAPPROXVIEW).updateState();
		getAction(ACT_PLOTCOEFF).updateState();
		getAction(ACT_PLOTCOOK).updateState();
		getAction(ACT_PLOTHDIAG).updateState();
		getAction(ACT_PLOTPRESS).updateState();
		getAction(ACT_PLOTRESI).updateState();
		getAction(ACT_PLOTRSTUR).updateState();
		getAction(ACT_PLOTSCTR).updateState();
		getAction(ACT_PLOTSTDR).updateState();
		getAction(ACT_PLOTSTUR).updateState();
		getAction(ACT_PLOTEFFCT).updateState();
		getAction(ACT_INPUTS).updateState();
		getAction(ACT_RESPS).updateState();
		getAction(ACT_OBJS).updateState();
		getAction(ACT_LINKS).updateState();
		getAction(ACT_SYNTHS).updateState();
		getAction(ACT_DISCRS).updateState();
		getAction(ACT_DPOINTS).updateState();
		getAction(ACT_DBCOMPRES).updateState();
		getAction(ACT_DBRECOVER).updateState();
		getAction(ACT_DBSTAT).updateState();
		getAction(ACT_DBTEST).updateState();
		getAction(ACT_DBLOADPNTS).updateState();
		getAction(ACT_DBLOADTASK).updateState();
		getAction(ACT_DBDELTASK).updateState();
		getAction(ACT_DBUNLOCK).updateState();

		getAction(ACT_COPY).updateState();
		getAction(ACT_CUT).updateState();
		getAction(ACT_PASTE).updateState();
		getAction(ACT_DELETE).updateState();
		getAction(ACT_SLCTROW).updateState();

		getAction(ACT_PROPS).updateState();

		getAction(ACT_LINKASC).updateState();

		getAction(ACT_SYNTHASC).updateState();

		getAction(ACT_MINALL).updateState();
		getAction(ACT_RESTALL).updateState();
		getAction(ACT_TILE).updateState();
		getAction(ACT_CASCADE).updateState();
		getAction(ACT_ABOUT).updateState();
		getAction(ACT_GBCOLLECT).updateState();
		getAction(ACT_HELP).updateState();
	}

	public void setRespModel(RespModel respModel) {
		this.respModel = respModel;
	}

	public void setResponseInternalFrame(InternalTableFrame responseInternalFrame) {
		this.responseInternalFrame = responseInternalFrame;
	}

	public void setResponseTableModel(ResponseTableModel responseTableModel) {
		this.responseTableModel = responseTableModel;
	}

	public void setRSAControlData(RSAControlData rsaControlData) {
		this.rsaControlData = rsaControlData;
	}

	public void setSynthInternalFrame(InternalTableFrame synthInternalFrame) {
		this.synthInternalFrame = synthInternalFrame;
	}

	public void setSynthModel(SynthModel synthModel) {
		this.synthModel = synthModel;
	}

	public void setSynthTableModel(SynthTableModel synthTableModel) {
		this.synthTableModel = synthTableModel;
	}

	public void setUndoManager(VdocUndoManager undoManager) {
		this.undoManager = undoManager;
	}

	public void setUserPref(Preferences userPref) {
		this.userPref = userPref;
	}

	/**
	 * An instance method that writes the static vdocGUI, so a second Controller replaces the
	 * window seen by every static caller such as exitGUI and getVdocGUI.
	 */
	public void setVdocGUI(VisualDOC vdocGUI) {
		Controller.vdocGUI = vdocGUI;
	}

	/**
	 * Passing null marks the script window as closed for isVisualScriptOpen.
	 */
	public static void setVisualScript(vdoc.vscript.Controller controller) {
		vscriptController = controller;
	}

	public ANLControlData getANLControlData() {
		try {
			if (anlControlData == null) {
				anlControlData = new ANLControlData();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return anlControlData;
	}

	public void setANLControlData(ANLControlData anlControlData) {
		this.anlControlData = anlControlData;
	}

	public TableSynchHandler getInputTableSynch() {
		try {
			if (inputTableSynch == null) {
				inputTableSynch = new TableSynchHandler();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return inputTableSynch;
	}

	public TableSynchHandler getRespTableSynch() {
		try {
			if (respTableSynch == null) {
				respTableSynch = new TableSynchHandler();
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return respTableSynch;
	}

	/**
	 * Returns the field, not the map entry, so it is null on a controller whose getActionSet did
	 * not build the static map.
	 */
	public ShowInputs getShowInputs() {
		return showInputs;
	}

}
