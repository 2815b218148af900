/*
 * Shared constants for the QA runner: an integer code for each supported operating system, the
 * matching per-OS subdirectory names, the db and exe subdirectories of the baseline tree, file
 * extensions and two fixed names.
 */
package vdoc.qa;

import java.io.File;

public class Defs {

    public static final int SUN_OS      = 1;
    public static final int SGI_OS      = 2;
    public static final int IBM_OS      = 3;
    public static final int HP_OS       = 4;
    public static final int LINUX_OS    = 5;
    public static final int WIN_OS      = 6;
    public static final int DEC_OS		= 7;
    public static final int MAC_OS		= 8;

    /**
     * Each directory name ends with the platform separator, so a path is built by concatenation;
     * for example, base + DB_DIR + LINUX_DIR gives base/db/Linux_ix86/ on a Unix host.
     */
    public static final String SUN_DIR    = "SunOS"+File.separatorChar;
    public static final String SGI_DIR    = "IRIX"+File.separatorChar;
    public static final String IBM_DIR    = "AIX"+File.separatorChar;
    public static final String HP_DIR     = "HP-UX"+File.separatorChar;
    public static final String LINUX_DIR  = "Linux_ix86"+File.separatorChar;
    public static final String WIN_DIR    = "WIN32"+File.separatorChar;
    public static final String DEC_DIR	  = "OSF1"+File.separatorChar;
    public static final String MAC_DIR		= "Darwin"+File.separatorChar;

    public static final String DB_DIR    = "db"+File.separatorChar;
    public static final String EXE_DIR   = "exe"+File.separatorChar;

    /**
     * Extensions carry no dot; callers add the '.' themselves where they need it.
     */
    public static final String VDB_EXT   = "vdb";
    public static final String IDX_EXT   = "vx";

    public static final String RUN_CMD = "runtask";
    public static final String DB_SHARED_LIB = "vdocqa";
}
