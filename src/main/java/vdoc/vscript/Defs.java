/*
 * Holds shared product identity strings, lookup keys and file extensions as static fields read
 * across the application.
 */
package vdoc.vscript;

public class Defs {
    public static String PRODUCT_NAME = "VisualScript";
    public static String PRODUCT_VERSION_MAJOR = "6";
    public static String PRODUCT_VERSION_MINOR = "21";
    public static String PRODUCT_RELEASE_TYPE = "Production";
    /**
     * The char '.' is appended as a character because the left operand is already a String, so
     * this yields "6.21".
     */
    public static String PRODUCT_VERSION = PRODUCT_VERSION_MAJOR +
                                           '.' +
                                           PRODUCT_VERSION_MINOR;
    /**
     * Static fields initialize in declaration order, so PRODUCT_NAME and PRODUCT_VERSION must stay
     * above this line. It is not final, and the Controller rewrites it with a licence suffix.
     */
    public static String PRODUCT = PRODUCT_NAME + " Version " + PRODUCT_VERSION;
    public static String ELEMENT_NAME = "VSElement";
    public static final String HelpSetName = "main";
    public static final String VDOC_INSTALL = "VINSTALL";
    public static final String VDOC_CWD = "VCWD";
    public static final String VDOC_TEMP = "VTMP";
    public static final String PYTHON_INSTALL = "PYTHONHOME";
    public static final String PYTHON_PATH = "PYTHONPATH";
    /**
     * Extensions omit the leading dot. Controller.getProjectName adds one to this length to strip
     * ".xml" from a file name.
     */
    public static final String XML_EXT = "xml";
    public static final String PYTHON_EXT = "py";
    public static final String VDOC_EXCL_EXT = "vxl";
    public static final String MATLAB_EXT = "m";
    public static final String TAB_DEL_EXT = "txt";
    public static final String SPC_DEL_EXT = "prn";
    public static final String COM_DEL_EXT = "csv";
    public static final String VDOC_BATCH_EXT = "bat";
    public static final String VDOC_CMD_EXT = "cmd";
    public static final String VDOC_EXE_EXT = "exe";
    public static final String VDOC_BDF_EXT = "bdf";
    public static final String VDOC_MSW_EXT = "msw";
}
