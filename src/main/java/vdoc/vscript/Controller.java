package vdoc.vscript;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import vdoc.event.PreferencesChangedEvent;
import vdoc.event.PreferencesChangedListener;
import vdoc.gui.Preferences;
import vdoc.gui.SystemInfo;
import vdoc.gui.VDocHelpSet;
import vdoc.project.LicenseRequestData;
import vdoc.util.InterUtil;
import vdoc.util.LCheck;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;
import vdoc.vdocdb.NtvDatabase;
import vdoc.vscript.actions.AboutAction;
import vdoc.vscript.actions.AddConnectAction;
import vdoc.vscript.actions.AddExcelBoxAction;
import vdoc.vscript.actions.AddIfBoxAction;
import vdoc.vscript.actions.AddLoopBoxAction;
import vdoc.vscript.actions.AddMatlabBoxAction;
import vdoc.vscript.actions.AddMorpherBoxAction;
import vdoc.vscript.actions.AddParallelBoxAction;
import vdoc.vscript.actions.AddScriptBoxAction;
import vdoc.vscript.actions.AddStopBoxAction;
import vdoc.vscript.actions.AddUserExeBoxAction;
import vdoc.vscript.actions.AutoConnectAction;
import vdoc.vscript.actions.CloseAction;
import vdoc.vscript.actions.CreateSourceAction;
import vdoc.vscript.actions.DeleteAction;
import vdoc.vscript.actions.Excel;
import vdoc.vscript.actions.ExitAction;
import vdoc.vscript.actions.GenerateSystemInfo;
import vdoc.vscript.actions.HelpAction;
import vdoc.vscript.actions.LCheckRequest;
import vdoc.vscript.actions.LoadScriptElement;
import vdoc.vscript.actions.NewAction;
import vdoc.vscript.actions.NotesAction;
import vdoc.vscript.actions.OpenAction;
import vdoc.vscript.actions.OrganizeHorzAction;
import vdoc.vscript.actions.OrganizeVertAction;
import vdoc.vscript.actions.PathBrowser;
import vdoc.vscript.actions.ReportAction;
import vdoc.vscript.actions.RunScriptAction;
import vdoc.vscript.actions.SaveAction;
import vdoc.vscript.actions.SaveAsAction;
import vdoc.vscript.actions.SaveScriptElement;
import vdoc.vscript.actions.SetupBackupFileAction;
import vdoc.vscript.actions.SetupInputFileAction;
import vdoc.vscript.actions.SetupOutputFileAction;
import vdoc.vscript.actions.ShowPropertiesAction;
import vdoc.vscript.actions.VScriptAction;
import vdoc.vscript.data.Notes;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.scriptactions.ActionTree;
import vdoc.vscript.util.ScriptActionUtil;

/**
 * Central state holder for one script project. It owns the action map, the lazily created helpers
 * and the open and saved flags, and it keeps the action enable states in step with those flags.
 */
public class Controller implements PreferencesChangedListener {
    public final String ACT_NEW = InterUtil.getVscriptString("New_Project...");
    public final String ACT_OPEN = InterUtil.getVscriptString("Open_Project...");
    public final String ACT_CLOSE = InterUtil.getVscriptString("Close_Project...");
    public final String ACT_SAVE = InterUtil.getVscriptString("Save_Project...");
    public final String ACT_SAVEAS = InterUtil.getVscriptString("Save_Project_As...");
    public final String ACT_SAVEELM = InterUtil.getVscriptString("Save_Element...");
    public final String ACT_LOADELM = InterUtil.getVscriptString("Load_Element...");
    public final String ACT_PATHBRW = InterUtil.getVscriptString("Path_Browser...");
    public final String ACT_NOTES = InterUtil.getVscriptString("Notes...");
    public final String ACT_PREF = InterUtil.getVscriptString("Preferences...");
    public final String ACT_SOURCE = InterUtil.getVscriptString("Export_Script");
    public final String ACT_RUN = InterUtil.getVscriptString("Run_Script...");
    public final String ACT_EXIT = InterUtil.getVscriptString("Exit");

    public final String ACT_ADDELM = InterUtil.getVscriptString("Add_Element");
    public final String ACT_ADDPARA_CONT = InterUtil.getVscriptString("Add_Parallel_Container");

    public final String ACT_ADDCON = InterUtil.getVscriptString("Add_Connector");
    public final String ACT_DEL = InterUtil.getVscriptString("Delete");
    public final String ACT_PROP = InterUtil.getVscriptString("Properties...");

    public final String ACT_ADDIF = InterUtil.getVscriptString("Add_If_Box");
    public final String ACT_ADDSTOP = InterUtil.getVscriptString("Add_Stop_Box");
    public final String ACT_ADDLOOP = InterUtil.getVscriptString("Add_Loop_Box");
    public final String ACT_ADDEXCEL = InterUtil.getVscriptString("Add_Excel_Box");
    public final String ACT_ADDMATLAB = InterUtil.getVscriptString("Add_Matlab_Box");
    public final String ACT_ADDUSEREXE = InterUtil.getVscriptString("Add_User_Executable_Box");

    public final String ACT_ADDMORPHER = InterUtil.getVscriptString("Add_Morpher_Box");

    public final String ACT_REPORT = InterUtil.getVscriptString("Report...");
    public final String ACT_HORG = InterUtil.getVscriptString("Horizontal_Organize");
    public final String ACT_VORG = InterUtil.getVscriptString("Vertical_Organize");
    public final String ACT_AUTOCON = InterUtil.getVscriptString("Auto_Connect");
    public final String ACT_SETUP_INFILE = InterUtil.getVscriptString("Setup_Script_Input...");
    public final String ACT_SETUP_OUTFILE = InterUtil.getVscriptString("Setup_Script_Output...");
    public final String ACT_SETUP_BACKUP = InterUtil.getVscriptString("Setup_Backup_File...");
    /**
     * Static, unlike most tags, so it can be read without a controller. The key is the same
     * localized string as the other tags.
     */
    public final static String ACT_EXCEL = InterUtil.getVscriptString("Create_Excel_Interface...");
    public final String ACT_HELP = InterUtil.getVscriptString("Help...");
    public final String ACT_ABOUT = InterUtil.getVscriptString("About...");

    // Licensing
    public final static String ACT_LICREQST = InterUtil.getVscriptString("License_Request...");
    public final static String ACT_SYSINFO = InterUtil.getVscriptString("System_Info...");

    /**
     * Instance defaults, used as the starting input and output file names of every controller.
     */
    public final String DEFAULT_INPUT_FILE = "dvar.vef";
    public final String DEFAULT_OUTPUT_FILE = "resp.vef";

    // Maps Actions to their tags
    private HashMap actionSet = null;

    /**
     * Changed only through setOpen and setSaved, so the actions are refreshed with every change.
     */
    private boolean open = false;
    private boolean saved = true;

    // Current working directory (file dialogs)
    private static String currentDir = "";

    // Main GUI
    private static VisualScript vScriptGUI = null;

    // System Console
    private HighlightJTextArea textArea = null;

    // Script Utility Class
    private ScriptActionUtil scriptActionUtil = null;

    // Contains script layout
    private ScriptBoxModel currentScriptBoxModel = null;

    // Script File
    private File scriptFile = null;

    // Input File
    private String inputFilename = DEFAULT_INPUT_FILE;

    // Output File
    private String outputFilename = DEFAULT_OUTPUT_FILE;

    // Demonstration Mode
    private boolean demoMode = true;

    // License Request Data
    private LicenseRequestData licenseRequestData = null;

    // License Checker
    private LCheck lcheck = null;

    // Native Methods Database
    private NtvDatabase database = null;

    // Script Run Directory
    private String runDir = "";

    // Use project run directory (overrides runDir)
    private boolean bUseProjRunDir = true;

    // User Preferences
    private Preferences userPref = null;

    // Project Notes
    private Notes projNotes = null;

    // Script Canvas
    private ScriptCanvas currentScriptCanvas = null;

    // Backup File List
    private ArrayList backupFileList = null;

/**
 * Controller constructor
 *
 * @param script VisualScript
 * @param guiController vdoc.gui.Controller
 */
    public Controller(VisualScript script, vdoc.gui.Controller guiController) {
        // If help is not already loaded...
        if (VDocHelpSet.vdocHelpBroker == null) {
            // ...create new helpset
            new VDocHelpSet();
        }

        // Set the VisualScript as the GUI for this project
        setVScriptGUI(script);

        // Configure environment
        setOpen(false);
        setSaved(true);
        // getLCheck() reads getVScriptGUI(), so the GUI has to be set first. It returns null if
        // LCheck cannot be created, and then this call throws.
        getLCheck().checkOut();
        // Demo mode is cleared first, and only the default branch below turns it back on.
        setDemoMode(false);

        // License type decides the title suffix and demo mode
        switch (getLCheck().getType()) {
            // Each known type puts a localized suffix on the title. PRODUCT is rebuilt from
            // PRODUCT_NAME, not appended to, so repeated construction does not stack suffixes.
            // Example: "VisualScript" plus " (" + text + ")".
            case 1:
                setDemoMode(false);
                StringBuffer regBuf = new StringBuffer();
                regBuf.append(" (");
                regBuf.append(InterUtil.getVscriptString("EVALUATION_COPY"));
                regBuf.append(')');

                // PRODUCT_NAME itself is never changed here, so this test only fails if the name
                // already carries the suffix. PRODUCT then loses its " Version ..." part.
                if (!Defs.PRODUCT_NAME.endsWith(regBuf.toString())) {
                    Defs.PRODUCT = Defs.PRODUCT_NAME + regBuf.toString();
                }

                getVScriptGUI().setTitle(Defs.PRODUCT);
                break;
            case 2:
                setDemoMode(false);
                StringBuffer acdBuf = new StringBuffer();
                acdBuf.append(" (");
                acdBuf.append(InterUtil.getVscriptString("ACADEMIC_COPY"));
                acdBuf.append(')');

                if (!Defs.PRODUCT_NAME.endsWith(acdBuf.toString())) {
                    Defs.PRODUCT = Defs.PRODUCT_NAME + acdBuf.toString();
                }

                getVScriptGUI().setTitle(Defs.PRODUCT);
                break;
            // This type keeps the title unchanged and demo mode off.
            case 3:
                break;
            // Every type value other than the three above, including failed or unknown checks, is
            // treated as demo.
            default:
                setDemoMode(true);
                StringBuffer demoBuf = new StringBuffer();
                demoBuf.append(" (");
                demoBuf.append(InterUtil.getVscriptString("DEMONSTRATION_COPY"));
                demoBuf.append(')');

                if (!Defs.PRODUCT_NAME.endsWith(demoBuf.toString())) {
                    Defs.PRODUCT = Defs.PRODUCT_NAME + demoBuf.toString();
                }

                getVScriptGUI().setTitle(Defs.PRODUCT);
                break;
        }

        SystemInfo sysInfo = new SystemInfo();

        StringBuffer dbgInfoBuf = new StringBuffer();
        dbgInfoBuf.append(sysInfo.getHeader());
        dbgInfoBuf.append(sysInfo.getGeneralInfo());
        dbgInfoBuf.append(sysInfo.getJavaInfo());
        dbgInfoBuf.append(sysInfo.getVdocEnvInfo());
        dbgInfoBuf.append("\n\n");

        // If no global trace logger...
        if (TraceLogger.trc == null) {
            String logFileName = NtvDatabase.logName;

            new TraceLogger(logFileName, dbgInfoBuf.toString());
        } else {                                      // log file was already made
            if (guiController == null) {
                TraceLogger.trc.msg(dbgInfoBuf.toString());
            } else {
                // With a gui Controller present, nothing is logged and the existing logger is left
                // as it is.
                TraceLogger trace = TraceLogger.trc;
            }
        }

        String vscriptCWD = "";

        // If the VCWD environment lookup fails, file dialogs start from the fallback that
        // getCurrentDir applies.
        try {
            VdocEnv vdocEnv = new VdocEnv();
            vscriptCWD = vdocEnv.getVdocDir(Defs.VDOC_CWD);
        } catch (Exception ex) {
            vscriptCWD = "";
        }

        setCurrentDir(vscriptCWD);
    }

/**
 * Get a VScriptAction
 *
 * @param actionTag String
 * @return VScriptAction
 */
    public VScriptAction getAction(String actionTag) {
        VScriptAction actionObj = null;

        try {
            // Returns null both for an unknown tag and when the action set could not be built, so
            // callers that dereference the result need every tag present in the map.
            actionObj = (VScriptAction) getActionSet().get(actionTag);
        } catch (Exception ex) {
            actionObj = null;
        }

        return actionObj;
    }

/**
 * Get the ActionSet (creates if necessary)
 *
 * @return HashMap
 */
    public HashMap getActionSet() {
        try {
            // If the ActionSet does not yet exist...
            if (actionSet == null) {
                // Create it
                actionSet = new HashMap();

                // File
                actionSet.put(ACT_NEW, new NewAction(ACT_NEW, this));
                actionSet.put(ACT_OPEN, new OpenAction(ACT_OPEN, this));
                actionSet.put(ACT_CLOSE, new CloseAction(ACT_CLOSE, this));
                actionSet.put(ACT_SAVE, new SaveAction(ACT_SAVE, this));
                actionSet.put(ACT_SAVEAS, new SaveAsAction(ACT_SAVEAS, this));
                actionSet.put(ACT_SAVEELM, new SaveScriptElement(ACT_SAVEELM, this));
                actionSet.put(ACT_LOADELM, new LoadScriptElement(ACT_LOADELM, this));
                actionSet.put(ACT_PATHBRW, new PathBrowser(ACT_PATHBRW, this));
                // The notes action receives the notes object as it is now. A later setProjNotes
                // does not reach this action.
                actionSet.put(ACT_NOTES, new NotesAction(ACT_NOTES, this, getProjNotes()));
                actionSet.put(ACT_PREF, new vdoc.vscript.actions.Preferences(ACT_PREF, this));
                actionSet.put(ACT_SOURCE, new CreateSourceAction(ACT_SOURCE, this));
                actionSet.put(ACT_RUN, new RunScriptAction(ACT_RUN, this));
                actionSet.put(ACT_EXIT, new ExitAction(ACT_EXIT, this));

                // Edit
                actionSet.put(ACT_ADDPARA_CONT, new AddParallelBoxAction(ACT_ADDPARA_CONT, this));
                actionSet.put(ACT_ADDELM, new AddScriptBoxAction(ACT_ADDELM, this));
                actionSet.put(ACT_ADDCON, new AddConnectAction(ACT_ADDCON, this));
                actionSet.put(ACT_DEL, new DeleteAction(ACT_DEL, this));
                actionSet.put(ACT_PROP, new ShowPropertiesAction(ACT_PROP, this));
                actionSet.put(ACT_ADDIF, new AddIfBoxAction(ACT_ADDIF, this));
                actionSet.put(ACT_ADDSTOP, new AddStopBoxAction(ACT_ADDSTOP, this));
                actionSet.put(ACT_ADDLOOP, new AddLoopBoxAction(ACT_ADDLOOP, this));
                actionSet.put(ACT_ADDEXCEL, new AddExcelBoxAction(ACT_ADDEXCEL, this));
                actionSet.put(ACT_ADDMATLAB, new AddMatlabBoxAction(ACT_ADDMATLAB, this));
                actionSet.put(ACT_ADDUSEREXE, new AddUserExeBoxAction(ACT_ADDUSEREXE, this));
                actionSet.put(ACT_ADDMORPHER, new AddMorpherBoxAction(ACT_ADDMORPHER, this));
                actionSet.put(ACT_REPORT, new ReportAction(ACT_REPORT, this));
                actionSet.put(ACT_HORG, new OrganizeHorzAction(ACT_HORG, this));
                actionSet.put(ACT_VORG, new OrganizeVertAction(ACT_VORG, this));
                actionSet.put(ACT_AUTOCON, new AutoConnectAction(ACT_AUTOCON, this));
                actionSet.put(ACT_SETUP_INFILE, new SetupInputFileAction(ACT_SETUP_INFILE, this));
                actionSet.put(ACT_SETUP_OUTFILE, new SetupOutputFileAction(ACT_SETUP_OUTFILE, this));
                actionSet.put(ACT_SETUP_BACKUP, new SetupBackupFileAction(ACT_SETUP_BACKUP, this));
                actionSet.put(ACT_EXCEL, new Excel(ACT_EXCEL, this));
                actionSet.put(ACT_ABOUT, new AboutAction(ACT_ABOUT, this));
                actionSet.put(ACT_HELP, new HelpAction(ACT_HELP, this));
                actionSet.put(ACT_LICREQST, new LCheckRequest(ACT_LICREQST, this));
                actionSet.put(ACT_SYSINFO, new GenerateSystemInfo(ACT_SYSINFO, this));
            }
        } catch (Exception ex) {
            // A partly filled map is discarded rather than returned.
            handleException(ex);
            actionSet = null;
        }

        return actionSet;
    }

/**
 * Get the ActionTree (always null)
 *
 * @return ActionTree
 */
    public ActionTree getActionTree() {
        // Always null, so callers must not rely on an action tree from this controller.
        return null;
    }

/**
 * Gets the System Console (creates if necessary)
 *
 * @return HighlightJTextArea
 */
    public HighlightJTextArea getTextArea() {
        // Lazy creation. A failure leaves the field null, so the next call tries again.
        if (textArea == null) {
            try {
                textArea = new HighlightJTextArea(this);
            } catch (Exception ex) {
                handleException(ex);
                textArea = null;
            }
        }

        return textArea;
    }

/**
 * Sets the System Console
 *
 * @param text HighlightJTextArea
 */
    public void setTextArea(HighlightJTextArea text) {
        textArea = text;
    }

/**
 * Get the Current Directory
 *
 * @return String
 */
    public static String getCurrentDir() {
        // Normalizes to forward slashes with a trailing slash, and stores the result back into the
        // shared field. Example: "C:\work" gives "C:/work/".
        if (currentDir != null) {
            currentDir = currentDir.replace('\\', '/');

            if (!currentDir.endsWith("/")) {
                currentDir = currentDir + '/';
            }
        }

        // An empty string has already become "/" above, and blanks have become blanks plus "/", so
        // only a null directory reaches ".".
        if ((currentDir == null) || (currentDir.trim().length() == 0)) {
            currentDir = ".";
        }

        return currentDir;
    }

/**
 * Gets NtvDatabase (creates if necessary)
 *
 * @return NtvDatabase
 */
    public NtvDatabase getDatabase() {
        // Same lazy pattern: null after a failure, and retried on the next call.
        if (database == null) {
            try {
                database = new NtvDatabase();
            } catch (Exception ex) {
                handleException(ex);
                database = null;
            }
        }

        return database;
    }

/**
 * Gets Input File Name
 *
 * @return String
 */
    public String getInputFilename() {
        return inputFilename;
    }

/**
 * Gets LCheck (creates if necessary)
 *
 * @return LCheck
 */
    public LCheck getLCheck() {
        try {
            if (lcheck == null) {
                // Creation is tried again on every call until it succeeds; the checker is built
                // with the current GUI and product name.
                lcheck = new LCheck(this.getVScriptGUI(), 2, Defs.PRODUCT_NAME);
            }
        } catch (Exception ex) {
            handleException(ex);
            // Returns null instead of a half-built checker, so callers must test the result.
            return null;
        }

        return lcheck;
    }

/**
 * Get Output File Name
 *
 * @return String
 */
    public String getOutputFilename() {
        return outputFilename;
    }

/**
 * Gets the Script Run Directory
 *
 * @return String
 */
    public String getRunDir() {
        return runDir;
    }

/**
 * Returns TRUE if the project run directory should be used, else returns FALSE
 *
 * @return boolean
 */
    public boolean isProjRunDir() {
        return bUseProjRunDir;
    }

/**
 * Gets the Script Utilities Class (creates if necessary)
 *
 * @return ScriptActionUtil
 *
 */
    public ScriptActionUtil getScriptActionUtil() {
        if (scriptActionUtil == null) {
            try {
                scriptActionUtil = new ScriptActionUtil();
            } catch (Exception ex) {
                handleException(ex);
                scriptActionUtil = null;
            }
        }

        return scriptActionUtil;
    }

/**
 * Creates a New ScriptBoxModel
 *
 */
    public void createScriptBoxModel() {
        try {
            // A failure leaves no model at all, not the previous one, so getScriptBoxModel may
            // return null afterwards.
            currentScriptBoxModel = new ScriptBoxModel(this);
        } catch (Exception ex) {
            handleException(ex);
            currentScriptBoxModel = null;
        }
    }

/**
 * Get ScriptBoxModel
 *
 * @return ScriptBoxModel
 *
 * NOTE: May return null!
 */
    public ScriptBoxModel getScriptBoxModel() {
        return currentScriptBoxModel;
    }

/**
 * Sets ScriptBoxModel
 *
 * @param boxModel ScriptBoxModel
 */
    public void setScriptBoxModel(ScriptBoxModel boxModel) {
        currentScriptBoxModel = boxModel;
    }

/**
 * Gets ScriptCanvas
 *
 * @return ScriptCanvas
 */
    public ScriptCanvas getScriptCanvas() {
        if (currentScriptCanvas == null) {
            // The first canvas taken from the GUI is cached. If the GUI later switches canvas,
            // setScriptCanvas has to be called.
            currentScriptCanvas = getVScriptGUI().getScriptCanvas();
        }

        return currentScriptCanvas;
    }

/**
 * Sets ScriptCanvas
 *
 * @param canvas ScriptCanvas
 */
    public void setScriptCanvas(ScriptCanvas canvas) {
        currentScriptCanvas = canvas;
    }

/**
 * Gets the Script File
 *
 * @return File
 *
 * NOTE: May return null!
 */
    public File getScriptFile() {
        return scriptFile;
    }

/**
 * Gets Notes (creates if necessary)
 *
 * @return Notes
 */
    public Notes getProjNotes() {
        if (projNotes == null) {
            try {
                projNotes = new Notes();
            } catch (Exception ex) {
                handleException(ex);
                projNotes = null;
            }
        }

        return projNotes;
    }

/**
 * Gets user Preferences (creates if necessary)
 *
 * @return Preferences
 */
    public Preferences getUserPref() {
        try {
            if (userPref == null) {
                // Create Preferences
                userPref = new Preferences(this);

                // Listen for a change to the Preferences
                userPref.addPreferencesChangedListener(this);

                // Apply the current Preferences
                userPref.firePreferencesChanged(new PreferencesChangedEvent(userPref));
            }
        } catch (Exception ex) {
            handleException(ex);
            // On failure the caller gets null, and the next call tries to create the preferences
            // again.
            return null;
        }

        return userPref;
    }

/**
 * Gets the Main GUI
 *
 * @return VisualScript
 */
    public static VisualScript getVScriptGUI() {
        return vScriptGUI;
    }

/**
 * Handle exceptions
 *
 * @param t Throwable
 */
    private void handleException(Throwable t) {
        // Creating the ProcessException is the whole handling step; nothing is rethrown to the
        // caller.
        new ProcessException(t);
    }

/**
 * Returns true if system in demo mode
 *
 * @return boolean
 */
    public boolean isDemoMode() {
        return demoMode;
    }

/**
 * Returns true is a project is open
 *
 * @return boolean
 */
    public boolean isOpen() {
        return open;
    }

/**
 * Returns true if the project has been saved
 *
 * @return boolean
 */
    public boolean isSaved() {
        return saved;
    }

/**
 * Called when preferences change
 *
 * @param prefEvent PreferencesChangedEvent
 */
    public void preferencesChanged(PreferencesChangedEvent prefEvent) {
        // Assumes the preferences already exist or can be created; a null result from getUserPref
        // would throw here.
        getUserPref().applyPreferences();
    }

/**
 * Resets the Current Directory
 *
 * @param currentDirectory String
 */
    public void setCurrentDir(String currentDirectory) {
        currentDir = currentDirectory;
    }

/**
 * Sets the Native Methods Database
 *
 * @param dbase NtvDatabase
 */
    public void setDatabase(NtvDatabase dbase) {
        database = dbase;
    }

/**
 * Sets the Demo Mode
 *
 * @param isDemo boolean
 */
    public void setDemoMode(boolean isDemo) {
        demoMode = isDemo;
    }

/**
 * Sets the Input Filename
 *
 * @param filename String
 */
    public void setInputFilename(String filename) {
        inputFilename = filename;
    }

/**
 * Sets Project Notes
 *
 * @param notes Notes
 */
    public void setProjNotes(Notes notes) {
        projNotes = notes;
    }

/**
 * Turns Open On/Off
 *
 * @param newOpen boolean
 */
    public void setOpen(boolean newOpen) {
        open = newOpen;

        // Update Actions
        getAction(ACT_NEW).updateState();
        getAction(ACT_OPEN).updateState();
        getAction(ACT_CLOSE).updateState();
        getAction(ACT_SAVE).updateState();
        getAction(ACT_SAVEAS).updateState();
        getAction(ACT_PATHBRW).updateState();
        getAction(ACT_NOTES).updateState();
        getAction(ACT_PREF).updateState();
        getAction(ACT_SOURCE).updateState();
        getAction(ACT_RUN).updateState();
        getAction(ACT_EXIT).updateState();
        getAction(ACT_SAVEELM).updateState();
        getAction(ACT_LOADELM).updateState();
        getAction(ACT_ADDPARA_CONT).updateState();
        getAction(ACT_ADDELM).updateState();
        getAction(ACT_ADDCON).updateState();
        getAction(ACT_DEL).updateState();
        getAction(ACT_PROP).updateState();
        getAction(ACT_ADDIF).updateState();
        getAction(ACT_ADDSTOP).updateState();
        getAction(ACT_ADDLOOP).updateState();
        getAction(ACT_ADDEXCEL).updateState();
        getAction(ACT_ADDMATLAB).updateState();
        getAction(ACT_ADDUSEREXE).updateState();
        getAction(ACT_ADDMORPHER).updateState();
        getAction(ACT_REPORT).updateState();
        getAction(ACT_HORG).updateState();
        getAction(ACT_VORG).updateState();
        getAction(ACT_AUTOCON).updateState();
        getAction(ACT_SETUP_INFILE).updateState();
        getAction(ACT_SETUP_OUTFILE).updateState();
        getAction(ACT_SETUP_BACKUP).updateState();
        getAction(ACT_EXCEL).updateState();
        getAction(ACT_HELP).updateState();
        getAction(ACT_ABOUT).updateState();
        getAction(ACT_LICREQST).updateState();
        getAction(ACT_SYSINFO).updateState();
    }

/**
 * Sets the Output Filename
 *
 * @param filename String
 */
    public void setOutputFilename(String filename) {
        outputFilename = filename;
    }

/**
 * Sets the Script Run Directory
 *
 * @param directory String
 */
    public void setRunDir(String directory) {
        runDir = directory;
    }

/**
 * Turns use of project run directory on or off
 *
 * @param useProjRunDir boolean
 */
    public void setIsProjRunDir(boolean useProjRunDir) {
        bUseProjRunDir = useProjRunDir;
    }

/**
 * Sets the List of Backup Files
 *
 * @param bkFileList ArrayList
 */
    public void setBackupFileList(ArrayList bkFileList) {
        backupFileList = bkFileList;
    }

/**
 * Gets the List of Backup Files
 *
 * @return ArrayList
 */
    public ArrayList getBackupFileList() {
        return backupFileList;
    }

/**
 * Sets Save State
 *
 * @param newSaved boolean
 */
    public void setSaved(boolean newSaved) {
        saved = newSaved;

        // Only the save action depends on the saved flag, so it alone is refreshed.
        getAction(ACT_SAVE).updateState();
    }

/**
 * Sets the ScriptActionUtil
 *
 * @param util ScriptActionUtil
 */
    public void setScriptActionUtil(ScriptActionUtil util) {
        scriptActionUtil = util;
    }

/**
 * Sets the Script File
 *
 * @param file File
 */
    public void setScriptFile(File file) {
        scriptFile = file;

        // Change the title of the frame
        StringBuffer titleBuf = new StringBuffer();
        titleBuf.append(Defs.PRODUCT_NAME);

        // If a new file has been designated...
        if ((scriptFile != null) &&
            (scriptFile.getPath().length() > 0)) {
            // Show it in the title bar
            titleBuf.append("  [");
            titleBuf.append(scriptFile.getPath());
            titleBuf.append(']');
        }

        getVScriptGUI().setTitle(titleBuf.toString());
    }

/**
 * Sets Preferences
 *
 * @param newPref Preferences
 */
    public void setUserPref(Preferences newPref) {
        userPref = newPref;
    }

/**
 * Sets the Main GUI
 *
 * @param script VisualScript
 */
    public void setVScriptGUI(VisualScript script) {
        vScriptGUI = script;
    }

/**
 * Gets LicenseRequestData (creates if necessary)
 *
 */
    public LicenseRequestData getLicenseRequestData() {
        try {
            if (licenseRequestData == null) {
                // create LicenseRequestData
                licenseRequestData = new LicenseRequestData();
            }
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }

        return licenseRequestData;
    }

/**
 * Sets LicenseRequestData
 *
 * @param newData LicenseRequestData
 */
    public void setLicenseRequestData(LicenseRequestData newData) {
        licenseRequestData = newData;
    }

	/**
 * Gets the project path and project name
 *
 * @return String[0] project path, String[1] project name
 */
    public String[] getProjectName() throws Exception {
		// Suffix length is the extension plus its dot, here 3 + 1 = 4. The name is cut by length
		// alone; the last four characters are not checked against ".xml".
		int extLng = (Defs.XML_EXT.length()) + 1;
        String[] projectName = new String[2];
        // getScriptFile() may return null, and then this line throws before the null check below
        // is reached, so a script file must be set first.
        String fullName = getScriptFile().getName();
        String projName = null;
		
        // Names of four characters or fewer, such as ".xml", leave projName null, which turns into
        // the exception below. Example: "model.xml" (9 characters) gives "model".
        if( fullName != null && fullName.length()>extLng )
			projName = fullName.substring(0,(fullName.length()-extLng));

        // getParent() is null when the file was given as a bare name with no directory, and that
        // case also ends in the exception below.
        projectName[0] = getScriptFile().getParent();
        projectName[1] = projName;
		
		// Callers get either both entries non-null or an exception, never a half-filled array.
		if( projectName[0] == null || projectName[1] == null )
			throw new Exception( InterUtil.getVscriptString("Unexpected_null_pointer_provided") );

        return projectName;
    }
}
