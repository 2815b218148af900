/*
 * Application-wide constants held as static fields: a product label built by joining name and
 * version parts, timing intervals, file extensions, shared library names, log and temporary file
 * base names, names of started executables, environment variable names and reserved table names.
 * The version and label fields are not final and are built once, when the class initializes.
 */
package vdoc.gui;

/**
 * Defs designates the constants used in the VDOC application.
 */
public class Defs
{
	public static String PRODUCT_NAME="VisualDOC";
    public static String PRODUCT_VERSION_MAJOR="6";
    public static String PRODUCT_VERSION_MINOR="21";
    public static String PRODUCT_RELEASE_TYPE="Production";
	/**
	 * Joins the major and minor parts with a dot, so "6" and "21" give "6.21". The value is
	 * computed once at class initialization, so assigning new values to the parts later does not
	 * change it.
	 */
	public static String PRODUCT_VERSION=PRODUCT_VERSION_MAJOR+"."+PRODUCT_VERSION_MINOR;
	/**
	 * Static fields initialize in declaration order, so this line must stay below the fields it
	 * joins. The result is the product name, then " Version ", then the joined version.
	 */
	public static String PRODUCT=PRODUCT_NAME + " Version "+PRODUCT_VERSION;
    // Default monitor graph check time = 3 seconds
    public static final int MONITOR_GRAPH_TIME = 3000;
    // Lock check interval (ms)
    public static final int LCHECK_TIME = 60000;
	public static final String HelpSetName = "main";
    /**
     * Every extension here is stored without a leading dot, so a dot has to be added when a full
     * file name is built.
     */
    public static final String DB_EXT_1       = "vdb";
    public static final String DB_EXT_2       = "vx";
    public static final String GUI_BCKUP_EXT  = "gui";
	public static final String DB_LCK_EXT     = "lck";
	public static final String VDOC_OUT_EXT   = "out";
	public static final String TAB_DEL_EXT    = "txt";
	public static final String SPC_DEL_EXT    = "prn";
	public static final String COM_DEL_EXT    = "csv";
    public static final String TMP_EXT        = "tmp";
    public static final String XML_EXT        = "xml";
    public static final String EXCEL_EXT      = "xls";
	public static final String VDOC_EXCL_EXT  = "vxl";
	public static final String MATLAB_EXT     = "m";
	public static final String PYTHON_EXT     = "py";
	public static final String EXE_EXT        = "exe";
    // Supported Image File Types
    public static final String JPG_EXT        = "jpg";
    public static final String BMP_EXT        = "bmp";
    public static final String PNG_EXT        = "png";
    public static final String TGA_EXT        = "tga";
    public static final String PCX_EXT        = "pcx";
    public static final String PCT_EXT        = "pct";
    public static final String PSD_EXT        = "psd";  

    /**
     * These are bare library names with no platform prefix or extension.
     */
    public static final String DB_SHARED_LIB  = "GuiDB";
    public static final String UTIL_SHARED_LIB = "GuiUtil";
	public static final String GPOST_SHARED_LIB = "GPost";
    // address for support requests
    public static final String SUPPORT_ADDRESS = "helpdesk@software.example";
    public static final String HOME_PAGE    = "http://www.software.example";
    public static final String PREF_FILE    = "vdoc";
    public static final String ERR_FILE     = "vdoc_gui";
    public static final String TASK_LOG_FILE   = "~vdoctsk";
    public static final String RMTRUN_LOG_FILE = "~vdocrmt";
    public static final String SYNTH_LOG_FILE  = "~vdocsyn";
    public static final String DB_TMP_FILE     = "~vdocdb";
    public static final String SCRIPT_TMP_FILE = "~vscript";
    // Name of the executables started by the GUI
    public static final String RUN_TASK      = "runtask";
    public static final String DGO_NAME      = "dgo";
    public static final String RSA_NAME      = "rsa";
    public static final String DOE_NAME      = "doe";
    public static final String VIEW_TASK_INFO= "dbreport";
    public static final String SYNTH_EXE     = "synth";
    // Environment variable names
    public static final String VDOC_INSTALL   = "VINSTALL";
    public static final String VDOC_CWD       = "VCWD";
    public static final String VDOC_HOME      = "VHOME";
    public static final String VDOC_TEMP      = "VTMP";
    public static final String VDOC_AUT       = "VRAND_AUT";
    // These are reserved table ID's for Input and Response table data
    public static final String INPUT_TABLE_NAME    = "Inputs";
    public static final String RESP_TABLE_NAME     = "Responses";
}
