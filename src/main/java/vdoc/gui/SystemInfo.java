/*
 * Builds localized text reports of the runtime: a header with the current date and time, general
 * product, database and license facts, the operating system, Java system properties, and
 * environment paths. Each getter fills an argument array, passes it through a message template
 * from InterUtil, and appends two newlines so that concatenated sections are separated by blank
 * lines. The constructor records whichever of two controller types it receives; that choice
 * decides the product name, the current directory and the SMTP entry. Failures in optional lookups
 * leave the localized "Not_available" text in place of the missing value.
 */
package vdoc.gui;

import java.text.DateFormat;
import java.util.Calendar;

import vdoc.exceptions.LCheckException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.jni.NtvLicense;
import vdoc.util.InterUtil;
import vdoc.util.VdocEnv;
import vdoc.vdocdb.NtvDatabase;

public class SystemInfo
	{
	/**
	 * At most one of these two fields is non-null. Both are null after the no-argument
	 * constructor, or when the argument is of any other type or is null.
	 */
	private Controller vdocController = null;
	private vdoc.vscript.Controller vscriptController = null;
	
/**
 * Constructor for the SystemInfo class
 *
 */
public SystemInfo()
	{
	super();
	}

/**
 * Constructor for the SystemInfo class
 *
 * @param Object
 */
public SystemInfo(Object controller)
	{
	super();
	if (controller instanceof Controller)
	    {
		vdocController = (Controller)controller;
		vscriptController = null;
		}
	else if (controller instanceof vdoc.vscript.Controller)
	    {
		vdocController = null;
		vscriptController = (vdoc.vscript.Controller)controller;
		}
	else
	    {
	    vdocController = null;
	    vscriptController = null;
	    }
	}

/**
 * Prints only the Java section to standard output; it is used by main.
 */
private void dumpSystemInfo()
	{
	System.out.println(getJavaInfo());
	}

/**
 * Returns the general system information for the VDOC and the computer systems.
 *
 * @return String
 */
public String getGeneralInfo()
	{
	StringBuffer retStrBuff = new StringBuffer();

	try {
		// A vscript controller selects the vscript product name; any other case, including no
		// controller, uses Defs.PRODUCT.
		String product = (vscriptController != null)? vdoc.vscript.Defs.PRODUCT: Defs.PRODUCT;
		
		String vdocDbVersion = InterUtil.getVdocString("Not_available");
		try {
			NtvDatabase vdocDb = new NtvDatabase();

			// The database reports its open state as an int, and only 1 replaces the placeholder
			// with the real version.
			if (vdocDb.isOpen() == 1)
				{
				vdocDbVersion = vdocDb.getDBVersion();
				}			
			}
		catch(NtvException e)
			{
			// The stack trace goes to standard output and the report continues with the
			// placeholder.
			e.printStackTrace(System.out);
			}
		catch(NtvDBLockException e)
			{
			e.printStackTrace(System.out);
			}
			
		String hostName = InterUtil.getVdocString("Not_available");
		String hostID = InterUtil.getVdocString("Not_available");
	
		String numDesignVar = InterUtil.getVdocString("Not_available");
		String numResponses = InterUtil.getVdocString("Not_available");
		
		try {
			NtvLicense ntvLicense = new NtvLicense();

			String tmpStr;	
	
	        // Host ID and host name are fetched in separate try blocks, so a failure on one still
	        // lets the other be reported.
	        try {
		        tmpStr = ntvLicense.ntvGetHostID();
		        hostID = tmpStr;
		    	}
		    catch(LCheckException e)
		        {}
		
	        try {
		        tmpStr = ntvLicense.ntvGetHostName();
		        hostName = tmpStr;
		    	}
		    catch(LCheckException e)
		        {}
			
			int maxDesVar = ntvLicense.ntvGetNDvar();
			// A limit of zero or less is shown as the localized "Any"; for example, 0 gives "Any"
			// and 25 gives "25".
			numDesignVar = (maxDesVar <= 0) ? InterUtil.getVdocString("Any") : 
											  String.valueOf(maxDesVar);
			
			int maxRespons = ntvLicense.ntvGetNResp();
			numResponses = (maxRespons <= 0) ? InterUtil.getVdocString("Any") : 
											   String.valueOf(maxRespons);
	
			}
		catch(LCheckException e)
	        {}
				
		String buildDate = Version.getBuildDate();
		
		// The argument order must match the placeholders in General_Info_Message: user, product,
		// build date, database version, host ID, host name, design-variable limit, response limit.
		String [] generlaInfoMessArgs = {System.getProperty("user.name"), 
		                                 product,
		                                 buildDate,
								         vdocDbVersion,
								         hostID,
								         hostName,
								  		 numDesignVar,
										 numResponses};
	
		String generalInfoMessage = InterUtil.formatString(InterUtil.getVdocString(
							  			"General_Info_Message"), generlaInfoMessArgs);
	
		retStrBuff.append(generalInfoMessage);
		retStrBuff.append('\n');
		retStrBuff.append('\n');
	
		String [] osInfoMessArgs = {System.getProperty("os.name"),
									System.getProperty("os.arch"),
									System.getProperty("os.version")};
	
		String osInfoMessage = InterUtil.formatString(InterUtil.getVdocString(
							  			"Operating_System_Info_Message"),osInfoMessArgs);			
	
		retStrBuff.append(osInfoMessage);
		retStrBuff.append('\n');
		retStrBuff.append('\n');
		}
	catch(Exception e)
		{}

	return retStrBuff.toString();
	}

public String getHeader()
	{
	String []	currentData = new String [2];
	// The date is formatted in FULL style and the time in LONG style, both for the default locale,
	// and they fill the header template's two slots.
	currentData [0] = DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime());	
	currentData [1] = DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime());	
	String headerString = InterUtil.formatString(InterUtil.getVdocString("SystemInfo_Header_Message"), currentData);

	StringBuffer retStrBuff = new StringBuffer();
	retStrBuff.append(headerString);
	retStrBuff.append('\n');
	retStrBuff.append('\n');
	
	return retStrBuff.toString();
	}

public String getJavaInfo()
	{
	// Fifteen Java properties are collected in the order the JAVA_Environment_Info_Message
	// template expects.
	String []	sourceArray = new String [15];
	sourceArray [0]  = System.getProperty("java.version");
	sourceArray [1]  = System.getProperty("java.vendor");
	sourceArray [2]  = System.getProperty("java.vendor.url");
	// Backslashes are turned into forward slashes so that paths display the same way on every
	// platform.
	sourceArray [3]  = System.getProperty("java.home").replace('\\', '/');
	sourceArray [4]  = System.getProperty("java.vm.specification.version");
	sourceArray [5]  = System.getProperty("java.vm.specification.vendor");
	sourceArray [6]  = System.getProperty("java.vm.specification.name");
	sourceArray [7]  = System.getProperty("java.vm.version");
	sourceArray [8]  = System.getProperty("java.vm.vendor");
	sourceArray [9]  = System.getProperty("java.vm.name");
	sourceArray [10] = System.getProperty("java.specification.version");
	sourceArray [11] = System.getProperty("java.specification.vendor");
	sourceArray [12] = System.getProperty("java.specification.name");
	sourceArray [13] = System.getProperty("java.class.version");
	sourceArray [14] = System.getProperty("java.class.path").replace('\\', '/');
	
	String javaPropertiesString = InterUtil.formatString(InterUtil.getVdocString("JAVA_Environment_Info_Message"), sourceArray);

	StringBuffer retStrBuff = new StringBuffer();
	retStrBuff.append(javaPropertiesString);
	retStrBuff.append('\n');
	retStrBuff.append('\n');
	
	return retStrBuff.toString();
	}

public String getVdocEnvInfo()
	{
	// All eight slots start as "Not_available", so any slot a later step does not fill still
	// prints something.
	String []	environmentInfoArray = new String[8];
	environmentInfoArray[0] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[1] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[2] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[3] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[4] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[5] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[6] = InterUtil.getVdocString("Not_available");
	environmentInfoArray[7] = InterUtil.getVdocString("Not_available");

	if (vdocController != null)
		{
		environmentInfoArray[5] = vdocController.getCurrentDir();
		}
	else if (vscriptController != null)
		{
		environmentInfoArray[5] = vscriptController.getCurrentDir();
		}
	// Normalizes the directory and adds a trailing slash; for example, C:\work becomes C:/work/.
	if (environmentInfoArray[5] != null)
		{
		environmentInfoArray[5] = environmentInfoArray[5].replace('\\', '/');
		environmentInfoArray[5] = environmentInfoArray[5].concat("/");
		}

    if (Preferences.getENV_SmtpServer() != null)
    	{
    	if (vdocController != null)
    	    {
    	    // Called only for its effect before the static SMTP value is read; the return value is
    	    // discarded.
    	    vdocController.getUserPref();
		    environmentInfoArray[6] = Preferences.getENV_SmtpServer();
    	    }
    	else if (vscriptController != null)
    	    {
    	    vscriptController.getUserPref();
		    environmentInfoArray[6] = Preferences.getENV_SmtpServer();
    	    }
    	}

	environmentInfoArray[7] = System.getProperty("java.library.path");
	if (environmentInfoArray[7] != null)
		environmentInfoArray[7] = environmentInfoArray[7].replace('\\', '/');

	// If a lookup throws, the slots after it keep their placeholders while the earlier ones keep
	// the values already read.
	try {
		VdocEnv vdocEnv = new VdocEnv();
		environmentInfoArray[0] = vdocEnv.getVdocPath("VINSTALL");
		environmentInfoArray[1] = vdocEnv.getVdocPath("VHOME");
		environmentInfoArray[2] = vdocEnv.getVdocPath("VTMP");
		environmentInfoArray[3] = vdocEnv.getVdocEnv("VRAND_AUT");
		environmentInfoArray[4] = vdocEnv.getVdocPath("VCWD");
		}
	catch (Exception e)
		{}
	
	// Slot order: VINSTALL, VHOME and VTMP paths, the VRAND_AUT variable, the VCWD path, the
	// controller's directory, the SMTP server, and the library path.
	String vdocEnvMessage = InterUtil.formatString(InterUtil.getVdocString(
						    "Runtime_Environment_Info_Message"), environmentInfoArray);										 

	StringBuffer retStrBuff = new StringBuffer();							
    retStrBuff.append(vdocEnvMessage);
	retStrBuff.append('\n');
	retStrBuff.append('\n');

	return retStrBuff.toString();
	}
	
public static void main(String [] args)
	{
	// With no controller, main prints only the Java section.
	SystemInfo systemInfo = new SystemInfo();
	
	systemInfo.dumpSystemInfo();
	}
	
}
