/*
 * Keeps the GUI and remote-run settings in static fields shared by every instance, loads them from
 * a per-user text file of bracketed sections holding name = value lines, and writes them back in
 * the same layout. The static initializer builds the file path and fills in defaults. The
 * controller constructor then loads the file, creating it first if it is absent. Each instance
 * registers itself as a change listener, so firing a change event makes it call applyPreferences,
 * which pushes colours, bar visibility, look and feel and font size onto the attached windows.
 * Saving first updates the recent-file lists and captures the bounds of visible windows, then
 * writes every section.
 */
package vdoc.gui;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.FontUIResource;

import vdoc.event.PreferencesChangedEvent;
import vdoc.event.PreferencesChangedListener;
import vdoc.exceptions.FileIOException;
import vdoc.exceptions.VdocEnvNotFoundException;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;

/**
 * Every setting lives in a static field, so a setter called on one instance changes what all other
 * instances read and save.
 */
public class Preferences implements PreferencesChangedListener {
	/**
	 * parse finds a section by these exact strings, and savePreferences writes them, so renaming
	 * one makes values saved under the old name unreadable.
	 */
	private final String GENERAL_HEADER		= "[GENERAL_GUI]";
	private final String VDOC_HEADER		= "[VISUALDOC_GUI]";
	private final String VSCRIPT_HEADER		= "[VISUALSCRIPT_GUI]";
	private final String DB_HEADER			= "[DATABASE]";
	private final String ENV_HEADER			= "[ENVIRONMENT]";
	private final String GRAPH_HEADER		= "[GRAPH_UPDATE]";
	private final String RMTRUN_HEADER		= "[REMOTE_RUN]";
	private final String PARALLEL_HEADER	= "[PARALLEL]";
	
	/**
	 * parse ends a section where the nearest other header begins. A new section must be added
	 * here, or its lines are read as part of the section written before it.
	 */
	private final String HEADERS[] = {GENERAL_HEADER, VDOC_HEADER, VSCRIPT_HEADER, DB_HEADER, 
										ENV_HEADER, GRAPH_HEADER, RMTRUN_HEADER, PARALLEL_HEADER};

	/**
	 * Look-and-feel codes stored as integers under LookAndFeel. applyPreferences switches on them,
	 * and a code outside 0 to 6 falls into its default branch.
	 */
	private static final int JAVA_LAF			= 0;
	private static final int WINDOWS_LAF		= 1;
	private static final int NEW_WIN_LAF		= 2;
	private static final int PLASTIC_LAF		= 3;
	private static final int PLASTIC_3D_LAF		= 4;
	private static final int PLASTIC_XP_LAF		= 5;
	private static final int MACINTOSH_LAF		= 6;
	
	/**
	 * Parallel method codes. setPAR_Method replaces any value outside SINGLEPROC..GENERICPAR with
	 * SINGLEPROC.
	 */
	public static final int SINGLEPROC	= 0;
	public static final int MULTIPROC	= 1;
	public static final int MPIPAR		= 2;
	public static final int GENERICPAR	= 3;
	
	/**
	 * Keys are matched exactly and case-sensitively against the trimmed left side of each line.
	 * POSITION, SIZE and the other shared keys do not clash, because each section is parsed into
	 * its own map.
	 */
	private final String FONTSIZE				= "FontSize";
	private final String POSITION				= "Position";
	private final String LOCALE					= "Locale";
	private final String SIZE					= "Size"; 
	private final String FILEHIST				= "FileHistory";
	private final String FILEHISTSIZE			= "FileHistorySize";
	private final String AUTOLOADLAST			= "AutoLoadLast";
	private final String DESKTOPCOLOR			= "DesktopColor";

	private final String SHOWTOOLBAR			= "ShowToolBar";
	private final String SHOWSTATUSBAR			= "ShowStatusBar";
	private final String SHOWRESPSCALECOLS		= "ShowRespScaleColumns";
	private final String SHOWDVARSCALECOL		= "ShowDvarScaleColumn";

	private final String LOOKANDFEEL			= "LookAndFeel";
	private final String GRPH_AUTO				= "AutoUpdate";
	private final String GRPH_INTERVAL			= "UpdateInterval";
	private final String BACKUPFROMGUI			= "BackupFromGUI";
	private final String DBLOCKTIMEOUT			= "LockTimeOut";
	private final String SMTPSERVER				= "SMTPServer";
	private final String PATHLIST				= "PathList";
	
	private final String RMT_TIMEOUT			= "TimeOut";
	private final String SSH_TEMPLATE			= "SSHTemplate";
	private final String SCP1_TEMPLATE			= "SCP1Template";
	private final String SCP2_TEMPLATE			= "SCP2Template";
	private final String RSH_TEMPLATE			= "RSHTemplate";
	private final String RCP1_TEMPLATE			= "RCP1Template";
	private final String RCP2_TEMPLATE			= "RCP2Template";
	private final String USER_NAME				= "UserName";
	private final String HOST_NAME				= "HostName";
	private final String RMT_DIR				= "RemoteDirectory";
	
	private final String METHOD					= "Method";
	private final String OPTION					= "Option";
	private final String FILEOPTION				= "FileOption";
	private final String EXCLUDEFILE			= "ExcludeFile";

	private static TraceLogger trc = TraceLogger.trc;
	/**
	 * Set once in the static block and used for every load and save.
	 */
	private static String prefFileName = null;

	public static final int DEF_FONTSIZE			= 11;
	private static final Dimension DEF_SIZE			= new Dimension(870, 605);
	private static final String DEF_LOCALE			= "Default";
	private static final Dimension DEF_VSCRIPT_SIZE	= new Dimension(580, 403);
	/**
	 * Centres the default 870x605 window on the screen using integer division. A 1920x1080 screen
	 * gives (1050/2, 475/2) = (525, 237). The smaller VisualScript window uses the same default
	 * point.
	 */
	private static final Point DEF_POSITION			= new Point((int) (Toolkit.getDefaultToolkit().getScreenSize().width - DEF_SIZE.width) / 2, 
																(int) (Toolkit.getDefaultToolkit().getScreenSize().height - DEF_SIZE.height) / 2);
	public static final int DEF_FILE_HIST_SIZE		= 4;
	private static final boolean DEF_AUTO_LOAD_LAST	= false;
	private static final Color DEF_COLOR			= new Color(145, 170, 220);
	private static final Color DEF_VSCRIPT_COLOR	= new Color(255, 255, 255);

	private static final boolean DEF_SHOW_STATUSBAR		= true;
	private static final boolean DEF_SHOW_TOOLBAR		= true;
	private static final boolean DEF_SHOW_RESPSCALECOLS	= false;
	private static final boolean DEF_SHOW_DVARSCALECOL	= false;
	
	private static final boolean DEF_BACKUP_GUI			= true;
	private static final int DEF_DBLOCK_TIME_OUT		= 300;

	/**
	 * With a null server, savePreferences leaves the SMTPServer line out, so a later load falls
	 * back to null again.
	 */
	private static final String DEF_SMTP_SERVER		= null;

	private static final int DEF_LOOK_A_FEEL		= JAVA_LAF;
	private static final boolean DEF_AUTO_UPDATE	= true;
	private static final int DEF_UPDATE_INTERVAL	= 30;

	public static final int DEF_TIMEOUT					= 15;
	public static final String DEF_SSH_STR				= "ssh ${RMT_HOST} -x -l ${USER} \"${COMMAND}\"";
	public static final String DEF_SCP1_STR				= "scp -r ${FILE} ${USER}@${RMT_HOST}:${RMT_DIR}";
	public static final String DEF_SCP2_STR				= "scp -r ${USER}@${RMT_HOST}:${RMT_DIR}${FILE} .";
	/**
	 * The static block picks one of two rsh/rcp syntaxes depending on whether the OS name starts
	 * with "window".
	 */
	public static String DEF_RSH_STR; 		// initialized in static block
	public static String DEF_RCP1_STR;	 	// initialized in static block
	public static String DEF_RCP2_STR;	 	// initialized in static block
	/**
	 * Read from the JVM system property when the class loads. It is the fallback when the file has
	 * no UserName entry.
	 */
	public static final String DEF_USERNAME_STR			= System.getProperty("user.name");
	public static final String DEF_RMTHOST_STR			= null;
	public static final String DEF_RMTDIR_STR			= null;
	

	public static final int DEF_PAR_METHOD				= SINGLEPROC;
	/**
	 * Also the value setPAR_Option substitutes for any non-positive option.
	 */
	public static final int DEF_PAR_OPTION				= 2;
	public static final int DEF_PAR_FILE_OPTION			= 0;
	private static final String DEF_FILE_EXCLUDE		= null;

	/**
	 * Either a vdoc.gui Controller or a vdoc.vscript.Controller. The typed getters return null for
	 * any other object, so such a controller behaves like no controller at all.
	 */
	private Object controller;
	private static int GEN_FontSize;
	private static int GEN_LookAndFeel;
	private static Locale GEN_Locale;
	
	private static Point VDOC_Position;
	private static Dimension VDOC_Size;
	/**
	 * Recent model paths. After updateFileLists runs, the list is most recent first and holds at
	 * most VDOC_FileHistSize entries. Loading replaces the whole list with the one parsed from the
	 * file.
	 */
	private static ArrayList VDOC_FileHist;
	private static int VDOC_FileHistSize;
	private static boolean VDOC_AutoLoadLast;
	private static Color VDOC_DesktopColor;
	
	private static boolean VDOC_ShowToolBar;
	private static boolean VDOC_ShowStatusBar;
	private static boolean VDOC_ShowRespScaleCols;
	private static boolean VDOC_ShowDvarScaleCol;
	
	private static Point VSCRIPT_Position;
	private static Dimension VSCRIPT_Size;
	private static ArrayList VSCRIPT_FileHist;
	private static int VSCRIPT_FileHistSize;
	private static Color VSCRIPT_DesktopColor;
	private static boolean VSCRIPT_ShowToolBar;
	private static boolean VSCRIPT_ShowStatusBar;
	
	/**
	 * Neither graph value is range-checked on load; they are stored as read.
	 */
	private static boolean GRPH_AutoUpdate;
	private static int GRPH_UpdateInterval;

	private static boolean DB_BackupGUI;
	private static int DB_LockTimeOut;

	private static String ENV_SmtpServer;
	/**
	 * Search path entries, saved as one line joined with "; ".
	 */
	private static ArrayList ENV_PathList;
		
	/**
	 * Remote-run command templates and target. A missing or empty value in the file falls back to
	 * the matching DEF_ constant.
	 */
	private static int RMT_TimeOut;
	private static String RMT_SSHString;
	private static String RMT_SCP1String;
	private static String RMT_SCP2String;
	private static String RMT_RSHString;
	private static String RMT_RCP1String;
	private static String RMT_RCP2String;
	private static String RMT_UserName;
	private static String RMT_HostName;
	private static String RMT_RmtDir;

	private static int PAR_Method;
	private static int PAR_Option;
	private static int PAR_FILE_Option;
	private static String FILE_Exclude_Option;
	
	/**
	 * Static, so every Preferences ever constructed stays registered here unless it is removed.
	 * One fired event therefore reaches all of them.
	 */
	private static transient EventListenerList listenerList = new EventListenerList();

	static {
		// get the user specific preferences file name
		prefFileName = null;
		// Builds the file name as VHOME path + "vdoc" + "_" + user + ".ini". For example, a VHOME
		// path "/opt/vd/" and user "user1" give "/opt/vd/vdoc_user1.ini". "vdoc" is appended
		// straight after the path, so any separator must come from the path itself.
		String username = System.getProperty("user.name");

		VdocEnv vdocEnv = new VdocEnv();
		StringBuffer filePath = new StringBuffer();

		try {
			filePath.append(vdocEnv.getVdocPath("VHOME"));
		} catch (VdocEnvNotFoundException e) {
			// If VHOME cannot be resolved, the error is only logged. The name then has no
			// directory part, such as "vdoc_user1.ini", and is resolved against the working
			// directory.
			trc.dbg(Integer.parseInt("2"), e);
		}
		filePath.append("vdoc");
		if (username != null && username.length() > 0) {
			filePath.append('_');
			filePath.append(username);
		}
		filePath.append(".ini");

		prefFileName = filePath.toString();
		
		// Windows hosts get the host.user form of rcp, and rsh there adds -n. Other systems use
		// user@host and rcp -pr.
		String OSName = System.getProperty("os.name");
		if (OSName.toLowerCase().startsWith("window")) {
		        DEF_RSH_STR		= "rsh ${RMT_HOST} -l ${USER} -n \"${COMMAND}\"";
			    DEF_RCP1_STR	= "rcp -r ${FILE} ${RMT_HOST}.${USER}:${RMT_DIR}.";
		        DEF_RCP2_STR	= "rcp -r ${RMT_HOST}.${USER}:${RMT_DIR}${FILE} .";
		} else {
			    DEF_RSH_STR		= "rsh ${RMT_HOST} -l ${USER} \"${COMMAND}\"";
			    DEF_RCP1_STR	= "rcp -pr ${FILE} ${USER}@${RMT_HOST}:${RMT_DIR}";
			    DEF_RCP2_STR	= "rcp -pr ${USER}@${RMT_HOST}:${RMT_DIR}${FILE} .";
		}

		// A null locale means no locale was chosen, and applyPreferences then leaves the JVM
		// default locale alone.
		GEN_FontSize			= DEF_FONTSIZE;
		GEN_LookAndFeel			= DEF_LOOK_A_FEEL;
		GEN_Locale				= null;
	
		VDOC_Position			= DEF_POSITION;
		VDOC_Size				= DEF_SIZE;
		VDOC_FileHist			= new ArrayList(DEF_FILE_HIST_SIZE);
		VDOC_FileHistSize		= DEF_FILE_HIST_SIZE;
		VDOC_AutoLoadLast		= DEF_AUTO_LOAD_LAST;
		VDOC_DesktopColor		= DEF_COLOR;
		VDOC_ShowToolBar		= DEF_SHOW_TOOLBAR;
		VDOC_ShowStatusBar		= DEF_SHOW_STATUSBAR;
		VDOC_ShowRespScaleCols	= DEF_SHOW_RESPSCALECOLS;
		VDOC_ShowDvarScaleCol	= DEF_SHOW_DVARSCALECOL;
		
		VSCRIPT_Position		= DEF_POSITION;
		VSCRIPT_Size			= DEF_VSCRIPT_SIZE;
		VSCRIPT_FileHist		= new ArrayList(DEF_FILE_HIST_SIZE);
		VSCRIPT_FileHistSize	= DEF_FILE_HIST_SIZE;
		VSCRIPT_DesktopColor	= DEF_VSCRIPT_COLOR;
		VSCRIPT_ShowToolBar		= DEF_SHOW_TOOLBAR;
		VSCRIPT_ShowStatusBar	= DEF_SHOW_STATUSBAR;

		GRPH_AutoUpdate			= DEF_AUTO_UPDATE;
		GRPH_UpdateInterval		= DEF_UPDATE_INTERVAL;

		DB_BackupGUI			= DEF_BACKUP_GUI;
		DB_LockTimeOut			= DEF_DBLOCK_TIME_OUT;

		ENV_SmtpServer			= DEF_SMTP_SERVER;
		ENV_PathList			= new ArrayList();
		
		RMT_TimeOut				= DEF_TIMEOUT;
		RMT_SSHString			= DEF_SSH_STR;
		RMT_SCP1String			= DEF_SCP1_STR;
		RMT_SCP2String			= DEF_SCP2_STR;
		RMT_RSHString			= DEF_RSH_STR;
		RMT_RCP1String			= DEF_RCP1_STR;
		RMT_RCP2String			= DEF_RCP2_STR;
		RMT_UserName			= DEF_USERNAME_STR;
		RMT_HostName			= DEF_RMTHOST_STR;
		RMT_RmtDir				= DEF_RMTDIR_STR;

		PAR_Method				= DEF_PAR_METHOD;
		PAR_Option				= DEF_PAR_OPTION;
		PAR_FILE_Option			= DEF_PAR_FILE_OPTION;
		FILE_Exclude_Option		= DEF_FILE_EXCLUDE;
	}

	/**
	 * Loading runs before this instance registers as a listener, so reading the file applies
	 * nothing by itself. Because the state is static, the load overwrites the values every other
	 * instance sees.
	 */
	public Preferences(Object controller) {
		this.setController(controller);
		loadPreferences();
		this.addPreferencesChangedListener(this);
	}

	/**
	 * Shares the other instance's controller and does not reread the file, since the static state
	 * is already loaded. It still adds its own listener registration.
	 */
	public Preferences(Preferences preferences) {
		this.setController(preferences.getController());
		this.addPreferencesChangedListener(this);
	}

	public void addPreferencesChangedListener(PreferencesChangedListener preferencesChangedListener) {
		listenerList.add(PreferencesChangedListener.class, preferencesChangedListener);}

	/**
	 * Runs the VisualDOC block, then the VisualScript block. With a vdoc.gui Controller both
	 * blocks can run, because getVScriptController also returns the script controller it owns.
	 * Look and feel is global to UIManager, so the second block sets it again. If a Windows or
	 * Macintosh choice is unavailable on this OS, the user sees a message, and the stored choice
	 * is reset to JAVA_LAF; the next save persists that reset.
	 */
	public void applyPreferences() {
		if (this.getVDOCController() != null) {
			if (this.getGEN_Locale() != null) {
				Locale.setDefault(this.getGEN_Locale());
			}
			// Colour and bar visibility are set before the look-and-feel switch. A failure in the
			// try block below cannot undo them.
			this.getVDOCController().getDesktopPane().setBackground(this.getVDOC_DesktopColor());
			this.getVDOCController().getVdocGUI().getStatusBar().setVisible(this.isVDOC_ShowStatusBar());
			this.getVDOCController().getVdocGUI().getToolBar().setVisible(this.isVDOC_ShowToolBar());

			try {
				switch ( this.getGEN_LookAndFeel() ) {
	
					case JAVA_LAF:
						UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						break;
					case WINDOWS_LAF:
						if (System.getProperty("os.name").toLowerCase().startsWith("window")) {
							UIManager.setLookAndFeel(new WindowsLookAndFeel());
						} else {						
							JOptionPane.showMessageDialog(null, InterUtil.getVdocString("Windows_Look_and_Feel_Not_Available_Message"), 
																InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
							this.setGEN_LookAndFeel(JAVA_LAF);
							UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						}
						break;	
	
					case NEW_WIN_LAF:
						UIManager.setLookAndFeel(new com.jgoodies.looks.windows.WindowsLookAndFeel());
						break;	
	
					case PLASTIC_LAF:
						UIManager.setLookAndFeel(new PlasticLookAndFeel());
						break;	
	
					case PLASTIC_3D_LAF:
						UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
						break;	
	
					case PLASTIC_XP_LAF:
						UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
						break;	
	
					case MACINTOSH_LAF:
						if (System.getProperty("os.name").toLowerCase().startsWith("mac os")) {
							UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						} else {						
							JOptionPane.showMessageDialog(null, InterUtil.getVdocString("Macintosh_Look_and_Feel_Not_Available_Message"), 
																InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
							this.setGEN_LookAndFeel(JAVA_LAF);
							UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						}
						break;	
	
					default:
						UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						break;
				}
				// Fonts are derived from the current UIManager entries after the look and feel is
				// chosen. The component tree is updated last, so windows that already exist are
				// restyled with both.
				this.applyCustomFonts(this.getGEN_FontSize());
				SwingUtilities.updateComponentTreeUI(this.getVDOCController().getVdocGUI());
	
			} catch (Exception e) {
				trc.dbg(Integer.parseInt("2"), e);
			}
			this.getVDOCController().getVdocGUI().repaint();
		}
		if (this.getVScriptController() != null) {
			if (this.getGEN_Locale() != null) {
				Locale.setDefault(this.getGEN_Locale());
			}
			this.getVScriptController().getScriptCanvas().setCustomBackground(this.getVSCRIPT_DesktopColor());
			this.getVScriptController().getVScriptGUI().getScriptStatusBar().setVisible(this.isVSCRIPT_ShowStatusBar());
			this.getVScriptController().getVScriptGUI().getToolBar().setVisible(this.isVSCRIPT_ShowToolBar());

			try {
				switch ( this.getGEN_LookAndFeel() ) {
	
					case JAVA_LAF:
						UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						break;
					case WINDOWS_LAF:
						if (System.getProperty("os.name").toLowerCase().startsWith("window")) {
							UIManager.setLookAndFeel(new WindowsLookAndFeel());
						} else {						
							JOptionPane.showMessageDialog(null, InterUtil.getVdocString("Windows_Look_and_Feel_Not_Available_Message"), 
																InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
							this.setGEN_LookAndFeel(JAVA_LAF);
							UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						}
						break;	
	
					case NEW_WIN_LAF:
						UIManager.setLookAndFeel(new com.jgoodies.looks.windows.WindowsLookAndFeel());
						break;	
	
					case PLASTIC_LAF:
						UIManager.setLookAndFeel(new PlasticLookAndFeel());
						break;	
	
					case PLASTIC_3D_LAF:
						UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
						break;	
	
					case PLASTIC_XP_LAF:
						UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
						break;	
	
					case MACINTOSH_LAF:
						if (System.getProperty("os.name").toLowerCase().startsWith("mac os")) {
							UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						} else {						
							JOptionPane.showMessageDialog(null, InterUtil.getVdocString("Macintosh_Look_and_Feel_Not_Available_Message"), 
																InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
							this.setGEN_LookAndFeel(JAVA_LAF);
							UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
						}
						break;

					// This block's default branch uses the system look and feel, whereas the
					// VisualDOC block's default uses the cross-platform one.
					default:
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						break;
				}
				this.applyCustomFonts(this.getGEN_FontSize());
				SwingUtilities.updateComponentTreeUI(this.getVScriptController().getVScriptGUI());
	
			} catch (Exception e) {
				trc.dbg(Integer.parseInt("2"), e);
			}
			this.getVScriptController().getVScriptGUI().repaint();
		}
	}

	/**
	 * Passes the event to every registered listener. Each Preferences instance among them responds
	 * by reapplying its settings.
	 */
	public void firePreferencesChanged(PreferencesChangedEvent pcEvent) {
		this.notifyListeners(pcEvent);}

	private Object getController() {
		return this.controller;}

	public ArrayList getENV_PathList() {
		return ENV_PathList;}

	public static String getENV_SmtpServer() {
		return ENV_SmtpServer;}

	public int getGRPH_UpdateInterval() {
		return GRPH_UpdateInterval;}

	/**
	 * Parent for error dialogs. It returns null when no known controller is attached, and
	 * JOptionPane then shows the dialog without an owner.
	 */
	private JFrame getParentFrame() {
		if (this.getController() == null) return null;

		if (this.getController() instanceof Controller) {
			Controller controller = (Controller)this.getController();
			return controller.getVdocGUI();
		}
		if (this.getController() instanceof vdoc.vscript.Controller) {
			vdoc.vscript.Controller controller = (vdoc.vscript.Controller)this.getController();
			return controller.getVScriptGUI();
		}

		return null;
	}

	public int getGEN_FontSize() {
		return GEN_FontSize;}

	public int getGEN_LookAndFeel() {
		return GEN_LookAndFeel;}

	public Locale getGEN_Locale() {
		return GEN_Locale;}

	public static int getRMT_TimeOut() {
		return RMT_TimeOut;}
	public static String getRMT_SSHString() {
		return RMT_SSHString;}
	public static String getRMT_SCP1String() {
		return RMT_SCP1String;}
	public static String getRMT_SCP2String() {
		return RMT_SCP2String;}
	public static String getRMT_RSHString() {
		return RMT_RSHString;}
	public static String getRMT_RCP1String() {
		return RMT_RCP1String;}
	public static String getRMT_RCP2String() {
		return RMT_RCP2String;}
	public static String getRMT_UserName() {
		return RMT_UserName;}
	public static String getRMT_HostName() {
		return RMT_HostName;}
	public static String getRMT_RmtDir() {
		return RMT_RmtDir;}

	public static int getPAR_Method() {
		return PAR_Method;}
	public static int getPAR_Option() {
		return PAR_Option;}
	public static int getPAR_FILE_Option() {
		return PAR_FILE_Option;}
	public static String getFILE_Exclude_Option() {
		return FILE_Exclude_Option;}

	public Color getVDOC_DesktopColor() {
		return VDOC_DesktopColor;}

	public ArrayList getVDOC_FileHist() {
		return VDOC_FileHist;}

	public int getVDOC_FileHistSize() {
		return VDOC_FileHistSize;}

	public Point getVDOC_Position() {
		return VDOC_Position;}

	public Dimension getVDOC_Size() {
		return VDOC_Size;}
		
	private Controller getVDOCController() {
		if (this.getController() == null) return null;

		if (this.getController() instanceof Controller) {
			return (Controller)this.getController();
		}
		return null;
	}

	public Color getVSCRIPT_DesktopColor() {
		return VSCRIPT_DesktopColor;}

	public ArrayList getVSCRIPT_FileHist() {
		return VSCRIPT_FileHist;}

	public int getVSCRIPT_FileHistSize() {
		return VSCRIPT_FileHistSize;}

	public Point getVSCRIPT_Position() {
		return VSCRIPT_Position;}

	public Dimension getVSCRIPT_Size() {
		return VSCRIPT_Size;}

	/**
	 * A VisualDOC controller is asked for its script controller, which may itself be null.
	 */
	private vdoc.vscript.Controller getVScriptController() {
		if (this.getController() == null) return null;

		if (this.getController() instanceof vdoc.vscript.Controller) {
			return (vdoc.vscript.Controller)this.getController();
		} else if (this.getController() instanceof Controller) {
			Controller controller = (Controller)this.getController();
			return controller.getVScriptController();
		}
		return null;
	}

	private void handleException(Throwable throwable) {
		new ProcessException(throwable);
	}

	public boolean isDB_BackupGUI() {
		return DB_BackupGUI;}

	public int getDB_LockTimeOut() {
		return DB_LockTimeOut;}

	public boolean isGRPH_AutoUpdate() {
		return GRPH_AutoUpdate;}

	public boolean isVDOC_AutoLoadLast() {
		return VDOC_AutoLoadLast;}

	public boolean isVDOC_ShowStatusBar() {
		return VDOC_ShowStatusBar;}

	public boolean isVDOC_ShowToolBar() {
		return VDOC_ShowToolBar;}

	public boolean isVDOC_ShowRespScaleColumns() {
		return VDOC_ShowRespScaleCols;}

	public boolean isVDOC_ShowDvarScaleColumn() {
		return VDOC_ShowDvarScaleCol;}

	public boolean isVSCRIPT_ShowStatusBar() {
		return VSCRIPT_ShowStatusBar;}

	public boolean isVSCRIPT_ShowToolBar() {
		return VSCRIPT_ShowToolBar;}
	
	/**
	 * If the file does not exist, the current values, which are the defaults on first run, are
	 * saved first so there is always a file to read. The whole file is read into one string, and
	 * each section is then parsed from it separately. A read failure shows an error and returns,
	 * leaving all values as they were.
	 */
	private void loadPreferences() {
		int fontSize;
		String str = null;
		HashMap generalMap;
		HashMap vdocMap;
		HashMap vscriptMap;
		HashMap graphMap;
		HashMap databaseMap;
		HashMap envMap;		
		HashMap remoteMap;		
		HashMap parallelMap;		
		FileIO fileIO = new FileIO();
		StringBuffer buffer = new StringBuffer();
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// windows are kept inside the central 80% of the screen
		int minX = (int) (0.10 * screenWidth);
		int minY = (int) (0.10 * screenHeight);
		int maxX = (int) (0.90 * screenWidth);
		int maxY = (int) (0.90 * screenHeight);
		
		if (!(new File(prefFileName)).exists()) {
			this.savePreferences();
		}

		// read preferences file and store file contents into a string
		try {
			fileIO.open(prefFileName, 1);

			while ((str = fileIO.readLine()) != null) {
				buffer.append(str);
				buffer.append('\n');
			}
			str = null;
			fileIO.close();
		} catch (FileIOException fileIOException) {
			JOptionPane.showMessageDialog(this.getParentFrame(), fileIOException.getMessage(), 
														InterUtil.getVdocString("Error_Message"), 
														JOptionPane.ERROR_MESSAGE);
			trc.err("(Preferences.loadPreferences)  " + fileIOException.getMessage());
			trc.dbg(Integer.parseInt("2"), fileIOException);
			return;
		}

		// general preferences
		generalMap = this.parse(buffer.toString(), GENERAL_HEADER);
		// Font sizes from 8 to 20 are kept. Anything else, including an unparsable value, becomes
		// 11.
		fontSize = this.getIntValue(generalMap, FONTSIZE, DEF_FONTSIZE);
		if (fontSize >= 8 && fontSize <= 20) {
			this.setGEN_FontSize(fontSize);
		} else {
			this.setGEN_FontSize(DEF_FONTSIZE);
		}
		// Not range-checked here; applyPreferences handles unknown codes in its default branch.
		this.setGEN_LookAndFeel(this.getIntValue(generalMap, LOOKANDFEEL, DEF_LOOK_A_FEEL));
		// The string form is "language,country" or "Default". setGEN_Locale turns it into a Locale
		// or into null.
		this.setGEN_Locale(this.getStringValue(generalMap, LOCALE, DEF_LOCALE));

		// visual doc preferences and history
		vdocMap = this.parse(buffer.toString(), VDOC_HEADER);
		// Each coordinate is clamped on its own into the screen band. With the 1920 example, x =
		// 50 becomes 192 and x = 1800 becomes 1728.
		int[] intArr = this.getIntArray(vdocMap, POSITION);
		if (intArr == null) {
			this.setVDOC_Position(DEF_POSITION);
		} else {
			if (intArr[0] < minX) {
				intArr[0] = minX;
			} else {
				if (intArr[0] > maxX) {
					intArr[0] = maxX;
				}
			}
			if (intArr[1] < minY) {
				intArr[1] = minY;
			} else {
				if (intArr[1] > maxY) {
					intArr[1] = maxY;
				}
			}
			this.setVDOC_Position(new Point(intArr[0], intArr[1]));
		}
		// Uses the position stored just above, so position must be loaded before size. Each
		// dimension is raised to at least the band minimum and shrunk so the far edge stays inside
		// the band. For example, x = 1000 and width = 900 give 1900 > 1728, so width becomes
		// max(192, 728) = 728.
		intArr = this.getIntArray(vdocMap, SIZE);
		if (intArr == null) {
			this.setVDOC_Size(DEF_SIZE);
		} else {
			Point vdocPosition = this.getVDOC_Position();
			if (intArr[0] < minX) {
				intArr[0] = minX;
			} else {
				if (intArr[0] + vdocPosition.x > maxX) {
					intArr[0] = Math.max(minX, maxX - vdocPosition.x);
				}
			}
			if (intArr[1] < minY) {
				intArr[1] = minY;
			} else {
				if (intArr[1] + vdocPosition.y > maxY) {
					intArr[1] = Math.max(minY, maxY - vdocPosition.y);
				}
			}
			this.setVDOC_Size(new Dimension(intArr[0], intArr[1]));
		}
		// If any channel lies outside 0..255, the whole colour is replaced by the default rather
		// than clamped.
		intArr = this.getIntArray(vdocMap, DESKTOPCOLOR);
		if (intArr == null) {
			this.setVDOC_DesktopColor(DEF_COLOR);
		} else {
			if (intArr[0] < 0 || intArr[0] > 255 || intArr[1] < 0 || intArr[1] > 255 || intArr[2] < 0 || intArr[2] > 255) {
				this.setVDOC_DesktopColor(DEF_COLOR);
			} else {
				this.setVDOC_DesktopColor(new Color(intArr[0], intArr[1], intArr[2]));
			}
		}
		// Sizes from 0 to 10 are accepted, and anything else becomes 4. The stored history is not
		// trimmed here; updateFileLists trims it on the next save.
		int fileHistSize = this.getIntValue(vdocMap, FILEHISTSIZE, DEF_FILE_HIST_SIZE);
		if (fileHistSize < 0 || fileHistSize > 10) {
			this.setVDOC_FileHistSize(DEF_FILE_HIST_SIZE);
		} else {
			this.setVDOC_FileHistSize(fileHistSize);
		}
		this.setVDOC_FileHist(this.getStringArray(vdocMap, FILEHIST));
		this.setVDOC_AutoLoadLast(this.getBoolValue(vdocMap, AUTOLOADLAST, DEF_AUTO_LOAD_LAST));

		this.setVDOC_ShowToolBar(this.getBoolValue(vdocMap, SHOWTOOLBAR, DEF_SHOW_TOOLBAR));
		this.setVDOC_ShowStatusBar(this.getBoolValue(vdocMap, SHOWSTATUSBAR, DEF_SHOW_STATUSBAR));
		this.setVDOC_ShowRespScaleColumns(this.getBoolValue(vdocMap, SHOWRESPSCALECOLS, DEF_SHOW_RESPSCALECOLS));
		this.setVDOC_ShowDvarScaleColumn(this.getBoolValue(vdocMap, SHOWDVARSCALECOL, DEF_SHOW_DVARSCALECOL));

		// Unlike the VisualDOC window, an out-of-band value is not clamped. The whole position or
		// size is discarded for the default. For example, a width of 2000 on a 1920-wide screen
		// restores 580x403.
		vscriptMap = this.parse(buffer.toString(), VSCRIPT_HEADER);
		intArr = this.getIntArray(vscriptMap, POSITION);
		if (intArr == null) {
			this.setVSCRIPT_Position(DEF_POSITION);
		} else {
			if (intArr[0] < minX || intArr[0] > maxX || intArr[1] < minY || intArr[1] > maxY) {
				this.setVSCRIPT_Position(DEF_POSITION);
			} else {
				this.setVSCRIPT_Position(new Point(intArr[0], intArr[1]));
			}
		}
		intArr = this.getIntArray(vscriptMap, SIZE);
		if (intArr == null) {
			this.setVSCRIPT_Size(DEF_VSCRIPT_SIZE);
		} else {
			if (intArr[0] < minX || intArr[0] > maxX || intArr[1] < minY || intArr[1] > maxY) {
				this.setVSCRIPT_Size(DEF_VSCRIPT_SIZE);
			} else {
				this.setVSCRIPT_Size(new Dimension(intArr[0], intArr[1]));
			}
		}
		intArr = this.getIntArray(vscriptMap, DESKTOPCOLOR);
		if (intArr == null) {
			this.setVSCRIPT_DesktopColor(DEF_VSCRIPT_COLOR);
		} else {
			if (intArr[0] < 0 || intArr[0] > 255 || intArr[1] < 0 || intArr[1] > 255 || intArr[2] < 0 || intArr[2] > 255) {
				this.setVSCRIPT_DesktopColor(DEF_VSCRIPT_COLOR);
			} else {
				this.setVSCRIPT_DesktopColor(new Color(intArr[0], intArr[1], intArr[2]));
			}
		}
		fileHistSize = this.getIntValue(vscriptMap, FILEHISTSIZE, DEF_FILE_HIST_SIZE);
		if (fileHistSize < 0 || fileHistSize > 10) {
			this.setVSCRIPT_FileHistSize(DEF_FILE_HIST_SIZE);
		} else {
			this.setVSCRIPT_FileHistSize(fileHistSize);
		}
		this.setVSCRIPT_FileHist(this.getStringArray(vscriptMap, FILEHIST));
		this.setVSCRIPT_ShowToolBar(this.getBoolValue(vscriptMap, SHOWTOOLBAR, DEF_SHOW_TOOLBAR));
		this.setVSCRIPT_ShowStatusBar(this.getBoolValue(vscriptMap, SHOWSTATUSBAR, DEF_SHOW_STATUSBAR));

		// graph preferences
		graphMap = this.parse(buffer.toString(), GRAPH_HEADER);
		this.setGRPH_AutoUpdate(this.getBoolValue(graphMap, GRPH_AUTO, DEF_AUTO_UPDATE));
		this.setGRPH_UpdateInterval(this.getIntValue(graphMap, GRPH_INTERVAL, DEF_UPDATE_INTERVAL));
		
		// database preferences
		databaseMap = this.parse(buffer.toString(), DB_HEADER);
		this.setDB_BackupGUI(this.getBoolValue(databaseMap, BACKUPFROMGUI, DEF_BACKUP_GUI));
		this.setDB_LockTimeOut(this.getIntValue(databaseMap, DBLOCKTIMEOUT, DEF_DBLOCK_TIME_OUT));
		
		// environment preferences
		envMap = this.parse(buffer.toString(), ENV_HEADER);
		// A missing key yields an empty list, not null, so savePreferences can always iterate it.
		this.setENV_PathList(this.getStringArray(envMap, PATHLIST));
		this.setENV_SmtpServer(this.getStringValue(envMap, SMTPSERVER, DEF_SMTP_SERVER));
		
		// rmtRun preferences
		remoteMap = this.parse(buffer.toString(), RMTRUN_HEADER);
		// parse keeps only the text between the first and second '=' of a line. A template
		// containing '=' would come back cut short. An empty value is stored as null, so
		// getStringValue returns the default. For example, "HostName = " yields DEF_RMTHOST_STR.
		this.setRMT_TimeOut(this.getIntValue(remoteMap, RMT_TIMEOUT, DEF_TIMEOUT));
		this.setRMT_SSHString(this.getStringValue(remoteMap, SSH_TEMPLATE, DEF_SSH_STR));
		this.setRMT_SCP1String(this.getStringValue(remoteMap, SCP1_TEMPLATE, DEF_SCP1_STR));
		this.setRMT_SCP2String(this.getStringValue(remoteMap, SCP2_TEMPLATE, DEF_SCP2_STR));
		this.setRMT_RSHString(this.getStringValue(remoteMap, RSH_TEMPLATE, DEF_RSH_STR));
		this.setRMT_RCP1String(this.getStringValue(remoteMap, RCP1_TEMPLATE, DEF_RCP1_STR));
		this.setRMT_RCP2String(this.getStringValue(remoteMap, RCP2_TEMPLATE, DEF_RCP2_STR));
		this.setRMT_UserName(this.getStringValue(remoteMap, USER_NAME, DEF_USERNAME_STR));
		this.setRMT_HostName(this.getStringValue(remoteMap, HOST_NAME, DEF_RMTHOST_STR));
		this.setRMT_RmtDir(this.getStringValue(remoteMap, RMT_DIR, DEF_RMTDIR_STR));
		
		// parallel computing preferences
		parallelMap = this.parse(buffer.toString(), PARALLEL_HEADER);
		// The setters validate here. A Method of 9 becomes SINGLEPROC, and an Option of 0 becomes
		// 2.
		this.setPAR_Method(this.getIntValue(parallelMap, METHOD, DEF_PAR_METHOD));
		this.setPAR_Option(this.getIntValue(parallelMap, OPTION, DEF_PAR_OPTION));
		this.setPAR_FILE_Option(this.getIntValue(parallelMap, FILEOPTION, DEF_PAR_FILE_OPTION));
		this.setFILE_Exclude_Option(this.getStringValue(parallelMap, EXCLUDEFILE, DEF_FILE_EXCLUDE));
		
	}

	/*
	 * This is a generic parse method
	 */
	private HashMap parse(String in, String header) {
		int index1 = 0;
		int index2 = 0;
		int tmpIndex = 0;
		String str1 = null;
		String str2 = null;
		StringTokenizer tokenizer = null;
		HashMap hashMap = new HashMap();
		
		// Only the first occurrence of the header counts. With no such header, an empty map makes
		// every getter return its default.
		index1 = in.indexOf(header);
		if (index1 == -1) {
			return hashMap;
		} else {
			// index2 now marks where the section body starts, and index1 starts as the end of the
			// input, which bounds the last section.
			index2 = index1 + header.length();
			index1 = in.length();
		}
			
		// The section ends at the earliest header that starts after the body. A section's own
		// header can never qualify, because its first occurrence lies before index2.
		for (int i = 0; i < HEADERS.length; i++){
			tmpIndex = in.indexOf(HEADERS[i]);
			if (tmpIndex > index2) {
				index1 = Math.min(index1, tmpIndex);
			}
		}
		tokenizer = new StringTokenizer(in.substring(index2, index1), "\n");
		
		while (tokenizer.hasMoreTokens()) {
			str1 = tokenizer.nextToken();
			// Skips comment lines, which must start with '#' in the first column, and lines with
			// no '='. StringTokenizer never returns empty lines.
			if (str1 != null && str1.length() > 0 && !str1.startsWith("#") && str1.indexOf('=') != -1) {
				str2 = null;

				// For "Size = 870, 605", the two tokens trimmed give key "Size" and value "870,
				// 605". Text after a second '=' is dropped. When nothing follows the '=', the
				// second nextToken throws, and the catch leaves the value null.
				StringTokenizer token = new StringTokenizer(str1, "=");
				str1 = null;
				try {
					str1 = token.nextToken().trim();
					str2 = token.nextToken().trim();
				} catch (Exception e) {
				}
				
				// A later line with the same key overwrites the earlier one.
				hashMap.put(str1, str2);
			}
		} 

		return hashMap;
	}

	/**
	 * Rereads the file into the shared static state. It neither applies the values nor fires an
	 * event.
	 */
	public void reLoadPreferences() {
		this.loadPreferences();}

	public void removePreferencesChangedListener(PreferencesChangedListener preferencesChangedListener) {
		listenerList.remove(PreferencesChangedListener.class, preferencesChangedListener);}

	/**
	 * updateFileLists runs first, so the saved histories include the model or script that is open
	 * now. Each section is built in its own buffer and written in turn. Every section starts with
	 * two newlines and its header, followed by one "name = value" line per setting.
	 */
	public void savePreferences() {
		FileIO fileIO = new FileIO();
		StringBuffer buffer;
		StringBuffer localeBuffer;

		this.updateFileLists();

		try {
			fileIO.open(prefFileName, 2);

			// write header
			buffer = new StringBuffer();
			buffer.append("#--------------------------------------------------------------------------\n");
			buffer.append("#--              VisualDOC/VisualScript User Preferences file.             \n");
			buffer.append("#-- This file is divided into sections, with each section containing one or\n");
			buffer.append("#-- more <name> = <value> pairs.                                           \n");
			buffer.append("#--                                                                        \n");
			buffer.append("#-- Please note the following:                                             \n");
			buffer.append("#-- (1) It is recommended to change this file using the Preferences dialog \n");
			buffer.append("#--     in either the VisualDOC or VisualScript GUI                        \n");
			buffer.append("#-- (2) The <name> and <value> data specified in this file is case sensitive\n");
			buffer.append("#-- (3) This file is re-written each time VisualDOC or VisualScript is saved\n");
			buffer.append("#--     and all changes made to this file will be lost                     \n");
			// The user name and time stamp sit in '#' lines, which parse ignores on load.
			buffer.append("#-- File created for : ");
			buffer.append(System.getProperty("user.name"));
			buffer.append('\n');
			buffer.append("#-- File created on  : ");
			buffer.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
			buffer.append(" at ");
			buffer.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
			buffer.append('\n');
			buffer.append("#--------------------------------------------------------------------------\n");

			fileIO.write(buffer.toString());		
			
			// general preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(GENERAL_HEADER);
			this.addIntValue(buffer, FONTSIZE, this.getGEN_FontSize());
			this.addIntValue(buffer, LOOKANDFEEL, this.getGEN_LookAndFeel());
			// Written as "language,country", such as "de,DE", which setGEN_Locale(String) reads
			// back. A null locale is written as "Default", which reads back as null.
			localeBuffer = new StringBuffer();
			if (this.getGEN_Locale() != null) {
				localeBuffer.append(this.getGEN_Locale().getLanguage());
				localeBuffer.append(',');
				localeBuffer.append(this.getGEN_Locale().getCountry());
			} else {
				localeBuffer.append(DEF_LOCALE);
			}
			this.addStringValue(buffer, LOCALE, localeBuffer.toString());
			fileIO.write(buffer.toString());

			// visualdoc preferences and history
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(VDOC_HEADER);
			// Live window bounds replace the stored ones only while the window is visible.
			// Otherwise the loaded or last set bounds are saved.
			if (this.getVDOCController() != null && this.getVDOCController().getVdocGUI().isVisible()) {
				this.setVDOC_Position(this.getVDOCController().getVdocGUI().getLocation());
				this.setVDOC_Size(this.getVDOCController().getVdocGUI().getSize());
			}
			this.addIntArray(buffer, POSITION, new int[] {this.getVDOC_Position().x, this.getVDOC_Position().y});
			this.addIntArray(buffer, SIZE, new int[] {this.getVDOC_Size().width, this.getVDOC_Size().height});
			this.addStringArray(buffer, FILEHIST, this.getVDOC_FileHist());
			this.addIntValue(buffer, FILEHISTSIZE, this.getVDOC_FileHistSize());
			this.addBoolValue(buffer, AUTOLOADLAST, this.isVDOC_AutoLoadLast());
			this.addIntArray(buffer, DESKTOPCOLOR, new int[]{this.getVDOC_DesktopColor().getRed(), 
																this.getVDOC_DesktopColor().getGreen(), 
																this.getVDOC_DesktopColor().getBlue()});
			this.addBoolValue(buffer, SHOWTOOLBAR, this.isVDOC_ShowToolBar());
			this.addBoolValue(buffer, SHOWSTATUSBAR, this.isVDOC_ShowStatusBar());
			this.addBoolValue(buffer, SHOWRESPSCALECOLS, this.isVDOC_ShowRespScaleColumns());
			this.addBoolValue(buffer, SHOWDVARSCALECOL, this.isVDOC_ShowDvarScaleColumn());
			fileIO.write(buffer.toString());

			// visualscript preferences and history
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(VSCRIPT_HEADER);
			if (this.getVScriptController() != null && this.getVScriptController().getVScriptGUI().isVisible()) {
				this.setVSCRIPT_Position(this.getVScriptController().getVScriptGUI().getLocation());
				this.setVSCRIPT_Size(this.getVScriptController().getVScriptGUI().getSize());
			}
			this.addIntArray(buffer, POSITION, new int[] {this.getVSCRIPT_Position().x, this.getVSCRIPT_Position().y});
			this.addIntArray(buffer, SIZE, new int[] {this.getVSCRIPT_Size().width, this.getVSCRIPT_Size().height});
			this.addStringArray(buffer, FILEHIST, this.getVSCRIPT_FileHist());
			this.addIntValue(buffer, FILEHISTSIZE, this.getVSCRIPT_FileHistSize());
			this.addIntArray(buffer, DESKTOPCOLOR, new int[]{this.getVSCRIPT_DesktopColor().getRed(), 
																this.getVSCRIPT_DesktopColor().getGreen(), 
																this.getVSCRIPT_DesktopColor().getBlue()});
			this.addBoolValue(buffer, SHOWTOOLBAR, this.isVSCRIPT_ShowToolBar());
			this.addBoolValue(buffer, SHOWSTATUSBAR, this.isVSCRIPT_ShowStatusBar());
			fileIO.write(buffer.toString());

			// graph preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(GRAPH_HEADER);
			this.addBoolValue(buffer, GRPH_AUTO, this.isGRPH_AutoUpdate());
			this.addIntValue(buffer, GRPH_INTERVAL, this.getGRPH_UpdateInterval());
			fileIO.write(buffer.toString());

			// database preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(DB_HEADER);
			this.addBoolValue(buffer, BACKUPFROMGUI, this.isDB_BackupGUI());
			this.addIntValue(buffer, DBLOCKTIMEOUT, this.getDB_LockTimeOut());
			fileIO.write(buffer.toString());

			// environment preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(ENV_HEADER);
			// The line is left out when the server is null, because addStringValue would write an
			// empty value.
			if (this.getENV_SmtpServer() != null) {
				this.addStringValue(buffer, SMTPSERVER, this.getENV_SmtpServer());
			}
			this.addStringArray(buffer, PATHLIST, this.getENV_PathList());
			fileIO.write(buffer.toString());
			
			// rmtRun preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(RMTRUN_HEADER);
			this.addIntValue(buffer, RMT_TIMEOUT, this.getRMT_TimeOut());
			this.addStringValue(buffer, SSH_TEMPLATE, this.getRMT_SSHString());
			this.addStringValue(buffer, SCP1_TEMPLATE, this.getRMT_SCP1String());
			this.addStringValue(buffer, SCP2_TEMPLATE, this.getRMT_SCP2String());
			this.addStringValue(buffer, RSH_TEMPLATE, this.getRMT_RSHString());
			this.addStringValue(buffer, RCP1_TEMPLATE, this.getRMT_RCP1String());
			this.addStringValue(buffer, RCP2_TEMPLATE, this.getRMT_RCP2String());
			// Null host or directory values are written as "name = ", which loads back as the null
			// default.
			this.addStringValue(buffer, USER_NAME, this.getRMT_UserName());
			this.addStringValue(buffer, HOST_NAME, this.getRMT_HostName());
			this.addStringValue(buffer, RMT_DIR, this.getRMT_RmtDir());
			fileIO.write(buffer.toString());
			
			// parallel computing preferences
			buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(PARALLEL_HEADER);
			this.addIntValue(buffer, METHOD, this.getPAR_Method());
			this.addIntValue(buffer, OPTION, this.getPAR_Option());
			this.addIntValue(buffer, FILEOPTION, this.getPAR_FILE_Option());
			this.addStringValue(buffer, EXCLUDEFILE, this.getFILE_Exclude_Option());
			
			fileIO.write(buffer.toString());

			fileIO.close();
		} catch (FileIOException fileIOException) {
			JOptionPane.showMessageDialog(this.getParentFrame(), fileIOException.getMessage(), 
														InterUtil.getVdocString("Error_Message"), 
														JOptionPane.ERROR_MESSAGE);
			trc.err("(Preferences.savePreferences)  " + fileIOException.getMessage());
			trc.dbg(Integer.parseInt("2"), fileIOException);
		}
	}

	private void setController(Object controller) {
		this.controller = controller;
	}

	public void setDB_BackupGUI(boolean backupGUI) {
		DB_BackupGUI = backupGUI;}

	public void setDB_LockTimeOut(int timeOut) {
		DB_LockTimeOut = timeOut;}

	public void setENV_PathList(ArrayList pathList) {
		ENV_PathList = pathList;}

	public void setENV_SmtpServer(String smtpServer) {
		ENV_SmtpServer = smtpServer;}

	public void setRMT_TimeOut(int rmtTimeOut) {
		RMT_TimeOut = rmtTimeOut;}
	public void setRMT_SSHString(String rmtString) {
		RMT_SSHString = rmtString;}
	public void setRMT_SCP1String(String rmtString) {
		RMT_SCP1String = rmtString;}
	public void setRMT_SCP2String(String rmtString) {
		RMT_SCP2String = rmtString;}
	public void setRMT_RSHString(String rmtString) {
		RMT_RSHString = rmtString;}
	public void setRMT_RCP1String(String rmtString) {
		RMT_RCP1String = rmtString;}
	public void setRMT_RCP2String(String rmtString) {
		RMT_RCP2String = rmtString;}
	public void setRMT_UserName(String userName) {
		RMT_UserName = userName;}
	public void setRMT_HostName(String hostName) {
		RMT_HostName = hostName;}
	public void setRMT_RmtDir(String rmtDir) {
		RMT_RmtDir = rmtDir;}

	public void setPAR_Method(int method) {
		// For example, 7 or -1 becomes SINGLEPROC (0). Values from 0 to 3 are kept.
		if (method < SINGLEPROC || method > GENERICPAR) method = SINGLEPROC;
		PAR_Method = method;
	}

	public void setPAR_Option(int option) {
		// For example, 0 or -3 becomes 2; positive values are kept unchanged.
		if (option <= 0) option = 2;
		PAR_Option = option;
	}

	public void setPAR_FILE_Option(int fileOption) {
		PAR_FILE_Option = fileOption;
	}

	public void setFILE_Exclude_Option(String fileExclude) {
		FILE_Exclude_Option = fileExclude;
	}

	public void setGRPH_AutoUpdate(boolean autoUpdate) {
		GRPH_AutoUpdate = autoUpdate;}

	public void setGRPH_UpdateInterval(int updateInterval) {
		GRPH_UpdateInterval = updateInterval;}

	public void setGEN_FontSize(int fontSize) {
		GEN_FontSize = fontSize;}

	/**
	 * "Default", in any case and after trimming, gives null. "en,US" gives Locale("en","US").
	 * Tokens are not trimmed, so "en, US" gives the country " US". Input with a single token, or a
	 * null string, throws inside the try and also gives null.
	 */
	public void setGEN_Locale(String localeStr) {
		Locale locale;
		try {
			if (localeStr.trim().equalsIgnoreCase(DEF_LOCALE)) {
				locale = null;
			} else {
				StringTokenizer stringTokenizer = new StringTokenizer(localeStr, ",");
				String language = stringTokenizer.nextToken();
				String country = stringTokenizer.nextToken();
				locale = new Locale(language, country);
			}
		} catch (Exception e) {
			locale = null;
		}
		this.setGEN_Locale(locale);
	}

	public void setGEN_Locale(Locale locale) {
		GEN_Locale = locale;}

	public void setVDOC_AutoLoadLast(boolean autoLoadLast) {
		VDOC_AutoLoadLast = autoLoadLast;}

	public void setVDOC_DesktopColor(Color desktopColor) {
		VDOC_DesktopColor = desktopColor;}

	public void setVDOC_FileHist(ArrayList fileHist) {
		VDOC_FileHist = fileHist;}

	public void setVDOC_FileHistSize(int fileHistSize) {
		VDOC_FileHistSize = fileHistSize;}

	public void setGEN_LookAndFeel(int lookAndFeel) {
		GEN_LookAndFeel = lookAndFeel; 
	}

	public void setVDOC_Position(Point position) {
		VDOC_Position = position;}

	public void setVDOC_ShowStatusBar(boolean showStatusBar) {
		VDOC_ShowStatusBar = showStatusBar;}

	public void setVDOC_ShowToolBar(boolean showToolBar) {
		VDOC_ShowToolBar = showToolBar;}

	public void setVDOC_ShowRespScaleColumns(boolean showRespScaleCols) {
		VDOC_ShowRespScaleCols = showRespScaleCols;}

	public void setVDOC_ShowDvarScaleColumn(boolean showDvarScaleCol) {
		VDOC_ShowDvarScaleCol = showDvarScaleCol;}

	public void setVDOC_Size(Dimension size) {
		VDOC_Size = size;}

	public void setVSCRIPT_DesktopColor(Color desktopColor) {
		VSCRIPT_DesktopColor = desktopColor;}

	public void setVSCRIPT_FileHist(ArrayList fileHist) {
		VSCRIPT_FileHist = fileHist;}

	public void setVSCRIPT_FileHistSize(int fileHistSize) {
		VSCRIPT_FileHistSize = fileHistSize;}

	public void setVSCRIPT_Position(Point position) {
		VSCRIPT_Position = position;}

	public void setVSCRIPT_ShowStatusBar(boolean showStatusBar) {
		VSCRIPT_ShowStatusBar = showStatusBar;}

	public void setVSCRIPT_ShowToolBar(boolean showToolBar) {
		VSCRIPT_ShowToolBar = showToolBar;}

	public void setVSCRIPT_Size(Dimension size) {
		VSCRIPT_Size = size;}
		
	/**
	 * Moves the open model path to the front of the history, removes its older copy, and trims the
	 * list to the configured size. With history [a,b,c,d] and size 4, opening c gives [c,a,b,d],
	 * and opening e gives [e,a,b,c,d], which is cut to [e,a,b,c]. The matching File menu is then
	 * rebuilt.
	 */
	private void updateFileLists() {
		String modelPath = null;
		int index;
		ArrayList modelPaths;

		if (this.getVDOCController() != null) {
			modelPath = this.getVDOCController().getDBName();
			modelPaths = this.getVDOC_FileHist();

			// This only reserves capacity; the size limit is enforced by the removal loop below.
			modelPaths.ensureCapacity(this.getVDOC_FileHistSize());

			if (modelPath == null) {
				// A null database name is pushed to the front without trimming or a menu update.
				// addStringArray skips nulls, so it never reaches the file.
				modelPaths.add(0, modelPath);
			} else {
				if ((index = modelPaths.indexOf(modelPath)) != -1) {
					modelPaths.remove(index);
				}

				modelPaths.add(0, modelPath);

				if (modelPaths.size() > this.getVDOC_FileHistSize()) {
					// Removes from the end down to index size, so the remaining indexes stay valid
					// while the list shrinks.
					for (int i = modelPaths.size() - 1; i >= this.getVDOC_FileHistSize(); i--) {
						modelPaths.remove(i);
					}
					// get rid of the originally allocated memory
					modelPaths.trimToSize();
				}

				this.getVDOCController().getVdocGUI().updateFileMenuContents();
			}
		}

		if (this.getVScriptController() != null) {
			modelPath = null;
			modelPaths = this.getVSCRIPT_FileHist();

			// Returning here also ends the method, but the VisualDOC list above has already been
			// updated.
			if (this.getVScriptController().getScriptFile() == null) return;
			modelPath = this.getVScriptController().getScriptFile().getPath();

			modelPaths.ensureCapacity(this.getVSCRIPT_FileHistSize());

			if (modelPath == null) {
				modelPaths.add(0, modelPath);
			} else {
				if ((index = modelPaths.indexOf(modelPath)) != -1) {
					modelPaths.remove(index);
				}

				modelPaths.add(0, modelPath);

				if (modelPaths.size() > this.getVSCRIPT_FileHistSize()) {
					for (int i = modelPaths.size() - 1; i >= this.getVSCRIPT_FileHistSize(); i--) {
						modelPaths.remove(i);
					}
					// get rid of the originally allocated memory
					modelPaths.trimToSize();
				}

				this.getVScriptController().getVScriptGUI().updateFileMenuContents();
			}
		}
	}
	
	/**
	 * Static, so it can run without an instance. Each component key gets a FontUIResource derived
	 * from its current font at the given size; only TitledBorder is made bold. These are UIManager
	 * entries, so only components created or updated afterwards show them.
	 */
	public static void applyCustomFonts(int fontSize) {

		// font resources for all the possible UI components
		UIManager.put("FormattedTextField.font", getPlainFontUIResource("FormattedTextField", fontSize));
		UIManager.put("RadioButtonMenuItem.font", getPlainFontUIResource("RadioButtonMenuItem", fontSize));
		UIManager.put("Viewport.font", getPlainFontUIResource("Viewport", fontSize));
		UIManager.put("PasswordField.font", getPlainFontUIResource("PasswordField", fontSize));
		UIManager.put("CheckBoxMenuItem.font", getPlainFontUIResource("CheckBoxMenuItem", fontSize));
		UIManager.put("RadioButton.font", getPlainFontUIResource("RadioButton", fontSize));
		UIManager.put("Table.font", getPlainFontUIResource("Table", fontSize));
		UIManager.put("EditorPane.font", getPlainFontUIResource("EditorPane", fontSize));
		UIManager.put("ColorChooser.font", getPlainFontUIResource("ColorChooser", fontSize));
		UIManager.put("ToolBar.font", getPlainFontUIResource("ToolBar", fontSize));
		UIManager.put("ProgressBar.font", getPlainFontUIResource("ProgressBar", fontSize));
		UIManager.put("Menu.font", getPlainFontUIResource("Menu", fontSize));
		UIManager.put("Button.font", getPlainFontUIResource("Button", fontSize));
		UIManager.put("TitledBorder.font", getBoldFontUIResource("TitledBorder", fontSize));
		UIManager.put("PopupMenu.font", getPlainFontUIResource("PopupMenu", fontSize));
		UIManager.put("TextArea.font", getPlainFontUIResource("TextArea", fontSize));
		UIManager.put("ComboBox.font", getPlainFontUIResource("ComboBox", fontSize));
		UIManager.put("ToggleButton.font", getPlainFontUIResource("ToggleButton", fontSize));
		UIManager.put("TabbedPane.font", getPlainFontUIResource("TabbedPane", fontSize));
		UIManager.put("TextField.font", getPlainFontUIResource("TextField", fontSize));
		UIManager.put("ToolTip.font", getPlainFontUIResource("ToolTip", fontSize));
		UIManager.put("List.font", getPlainFontUIResource("List", fontSize));
		UIManager.put("OptionPane.font", getPlainFontUIResource("OptionPane", fontSize));
		UIManager.put("Panel.font", getPlainFontUIResource("Panel", fontSize));
		UIManager.put("MenuBar.font", getPlainFontUIResource("MenuBar", fontSize));
		UIManager.put("Tree.font", getPlainFontUIResource("Tree", fontSize));
		UIManager.put("ScrollPane.font", getPlainFontUIResource("ScrollPane", fontSize));
		UIManager.put("TableHeader.font", getPlainFontUIResource("TableHeader", fontSize));
		UIManager.put("MenuItem.font", getPlainFontUIResource("MenuItem", fontSize));
		UIManager.put("TextPane.font", getPlainFontUIResource("TextPane", fontSize));
		UIManager.put("CheckBox.font", getPlainFontUIResource("CheckBox", fontSize));
		UIManager.put("Label.font", getPlainFontUIResource("Label", fontSize));
		UIManager.put("Spinner.font", getPlainFontUIResource("Spinner", fontSize));
	}

	private static FontUIResource getPlainFontUIResource(String component, int fontSize) {
		Font fnt = null;
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(component);
		buffer.append(".font");
		// Reads the font currently registered for the component, derives a plain one at fontSize,
		// and wraps it so the look and feel treats it as a UI default.
		fnt = (Font) UIManager.get(buffer.toString());
		if (fnt != null) {
			fnt = fnt.deriveFont(Font.PLAIN, fontSize);
		}

		return new FontUIResource(fnt);
	}

	private static FontUIResource getBoldFontUIResource(String component, int fontSize) {
		Font fnt = null;
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(component);
		buffer.append(".font");
		fnt = (Font) UIManager.get(buffer.toString());
		if (fnt != null) {
			fnt = fnt.deriveFont(Font.BOLD, fontSize);
		}

		return new FontUIResource(fnt);
	}

	/**
	 * Resets only font size, look and feel, the history sizes, desktop colours, bar visibility,
	 * and the graph and database values. Locale, window bounds, histories, scale columns, and the
	 * environment, remote and parallel settings stay as they are. Nothing is saved or applied.
	 */
	public void resetToDefauts() {
		GEN_FontSize			= DEF_FONTSIZE;
		GEN_LookAndFeel			= DEF_LOOK_A_FEEL;
	
		VDOC_FileHistSize		= DEF_FILE_HIST_SIZE;
		VDOC_AutoLoadLast		= DEF_AUTO_LOAD_LAST;
		VDOC_DesktopColor		= DEF_COLOR;
		VDOC_ShowToolBar		= DEF_SHOW_TOOLBAR;
		VDOC_ShowStatusBar		= DEF_SHOW_STATUSBAR;
		
		VSCRIPT_FileHistSize	= DEF_FILE_HIST_SIZE;
		VSCRIPT_DesktopColor	= DEF_VSCRIPT_COLOR;
		VSCRIPT_ShowToolBar		= DEF_SHOW_TOOLBAR;
		VSCRIPT_ShowStatusBar	= DEF_SHOW_STATUSBAR;

		GRPH_AutoUpdate			= DEF_AUTO_UPDATE;
		GRPH_UpdateInterval		= DEF_UPDATE_INTERVAL;

		DB_BackupGUI			= DEF_BACKUP_GUI;
		DB_LockTimeOut			= DEF_DBLOCK_TIME_OUT;
	}
	
	/*
	 * Preferences parsing utilities
	 */
	private void addStringValue(StringBuffer buffer, String name, String singleString) {
		buffer.append('\n');
		buffer.append(name);
		buffer.append(" = ");
		if (singleString != null) {
			buffer.append(singleString);
		}
	}

	/**
	 * The catch also covers a non-String value, in which case the default is returned.
	 */
	private String getStringValue(HashMap hashMap, String name, String defaultStr) {
		try {
			String returnStr = (String)hashMap.get(name);
			if (returnStr != null) {
				return returnStr;
			} else {
				return defaultStr;
			}
		} catch (Exception e) {
			return defaultStr;
		}
	}

	/**
	 * Joins the non-null entries with "; " and trims the trailing separator. For example, [a,
	 * null, b] becomes "a; b". An empty or all-null list is written as "name = ". A path
	 * containing ';' would be split on load.
	 */
	private void addStringArray(StringBuffer buffer, String name, ArrayList stringArray) {
		boolean added = false;
		buffer.append('\n');
		buffer.append(name);
		buffer.append(" = ");
		for (int i = 0; i < stringArray.size(); i++) {
			if (stringArray.get(i) != null) {
				buffer.append(stringArray.get(i));
				buffer.append("; ");
				added = true;
			}
		}
		if (added) {
			buffer.setLength(buffer.length() - 2);
		}
	}

	/**
	 * Splits on ';' and trims each entry, so "a; b" becomes [a, b]. A missing or empty value gives
	 * an empty mutable list. The setters store whichever list is returned directly.
	 */
	private ArrayList getStringArray(HashMap hashMap, String name) {
		ArrayList stringArray = new ArrayList();
		try {
			String stringToParse = (String)hashMap.get(name);
			if (stringToParse == null) {
				return stringArray;
			}

			ArrayList parsedStrings = new ArrayList();
			StringTokenizer tokenizer = new StringTokenizer(stringToParse, ";");

			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken().trim();
				parsedStrings.add(token);
			}

			return parsedStrings;
		} catch (Exception e) {
			return stringArray;
		}
	}

	private void addBoolValue(StringBuffer buffer, String name, boolean value) {
		buffer.append('\n');
		buffer.append(name);
		buffer.append(" = ");
		buffer.append(value);
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case. A present but different value, such
	 * as "yes", yields false rather than the default.
	 */
	private boolean getBoolValue(HashMap hashMap, String name, boolean value) {
		try {
			String boolStr = (String)hashMap.get(name);
			if (boolStr == null) {
				return value;
			}
			return Boolean.valueOf(boolStr).booleanValue();
		} catch (Exception e) {
			return value;
		}
	}

	private void addIntValue(StringBuffer buffer, String name, int value) {
		buffer.append('\n');
		buffer.append(name);
		buffer.append(" = ");
		buffer.append(value);
	}

	/**
	 * Any value that does not parse as an int, such as "12px", yields the default. The surrounding
	 * spaces were already trimmed by parse.
	 */
	private int getIntValue(HashMap hashMap, String name, int value) {
		try {
			String returnStr = (String)hashMap.get(name);
			if (returnStr == null) {
				return value;
			}
			return Integer.parseInt(returnStr);
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * Writes the values separated by ", ", so {120, 80} becomes "120, 80", the form getIntArray
	 * splits on ','.
	 */
	private void addIntArray(StringBuffer buffer, String name, int[] intArray) {
		boolean added = false;
		buffer.append('\n');
		buffer.append(name);
		buffer.append(" = ");
		if (intArray == null) return;
		for (int i = 0; i < intArray.length; i++) {
			buffer.append(intArray[i]);
			buffer.append(", ");
			added = true;
		}
		if (added) {
			buffer.setLength(buffer.length() - 2);
		}
	}

	/**
	 * A single non-numeric entry makes the whole result null, and the caller then uses its
	 * default. The number of entries is not checked here.
	 */
	private int[] getIntArray(HashMap hashMap, String name) {
		try {
			String stringToParse = (String)hashMap.get(name);
			if (stringToParse == null) {
				return null;
			}

			ArrayList parsedStrings = new ArrayList();
			StringTokenizer tokenizer = new StringTokenizer(stringToParse, ",");

			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken().trim();
				parsedStrings.add(token);
			}

			int[] intArray = new int[parsedStrings.size()];
			for (int i = 0; i < intArray.length; i++) {
				intArray[i] = Integer.parseInt((String)parsedStrings.get(i));
			}
			return intArray;
		} catch (Exception e) {
			return null;
		}
	}
	
	protected void notifyListeners(PreferencesChangedEvent pcEvent) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// EventListenerList stores class and listener in alternating slots, hence the step of
			// two. Listeners are called in reverse order of registration.
			if (listeners[i] == PreferencesChangedListener.class) {
				((PreferencesChangedListener)listeners[i + 1]).preferencesChanged(pcEvent);
			}
		}
	}
	
	/**
	 * Each registered instance reacts to any change by reapplying all of its settings to its
	 * controller's windows.
	 */
	public void preferencesChanged(PreferencesChangedEvent pcEvent) {
		this.applyPreferences();
	}
}
