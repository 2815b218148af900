/*
 * Holds the settings for running an executable or system command with arguments, either locally or
 * on a remote host, and converts them to and from an "ExecuteAction" XML element. The remote shell
 * and copy templates exist in two sets, ssh/scp and rsh/rcp. The sshConnection flag decides which
 * set getConnect, getCopyTo, getCopyFrom, their setters and resetRmtRun read or write, so that
 * flag must be set before those calls. action2XML writes only the active set, and xml2Action
 * restores SSHConnection before the templates so they go back to the same set.
 */
package vdoc.vscript.scriptactions;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 *  The action to execute an executable or system command with its arguments
 */
public class ExecuteAction implements VScriptAction, VScriptExtractAction {
	
	// To tell whether the data in this operation is correct
	private boolean isError = false;
	
	// store and route all methods through this file
	private File exeFile = null;
	
	/**
	 * Empty until setCmdLineArgs or xml2Action replaces it; the copy constructor shares the same
	 * string.
	 */
	private String cmdLineArgs = "";
	private boolean checkReturn 	= false;
	private int validReturnValue 	= 0;
	private boolean extractReturn 	= false;
	/**
	 * Stays -1 until set; lineNumSet is stored and serialized separately, so a number and its flag
	 * can disagree.
	 */
	private int nOutputLineNum	    = -1;	
	private boolean lineNumSet		= false;
	private JLabel nameLabel		= null;
	
	// for remote run
	private boolean remoteRun		= false;
	private String remoteUserName	= null;
	private String remoteHostName	= null;
	private String remoteWorkDir	= null;
	private boolean sshConnection = true;
	
	// advanced remote run option
	private ArrayList<String> inFileLists = null;
	private ArrayList<String> outFileLists = null;
	
	/**
	 * These ssh/scp templates are compile-time constants, while the rsh/rcp defaults below are
	 * chosen at class load. Each carries ${...} placeholders.
	 */
	public static final String DEF_SSH_STR = "ssh ${RMT_HOST} -x -l ${USER} \"${COMMAND}\"";
	public static final String DEF_SCP1_STR = "scp -r ${FILE} ${USER}@${RMT_HOST}:${RMT_DIR}";
	public static final String DEF_SCP2_STR = "scp -r ${USER}@${RMT_HOST}:${RMT_DIR}${FILE} .";
	
	/**
	 * Used both as the initial timeout and as the value resetRmtRun restores.
	 */
	public static final int DEF_TIMEOUT	= 0;
	public static String DEF_RSH_STR;
	public static String DEF_RCP1_STR;
	public static String DEF_RCP2_STR;
	
	/**
	 * The static block has already run when instances are created, so the rsh/rcp fields below
	 * receive the OS-specific defaults and not null.
	 */
	private int nTimeOut 			= DEF_TIMEOUT;
	private String sshConnect 		= DEF_SSH_STR;
	private String scpCopyTo 		= DEF_SCP1_STR;
	private String scpCopyFrom 		= DEF_SCP2_STR;
	private String rshConnect 		= DEF_RSH_STR;
	private String rcpCopyTo 		= DEF_RCP1_STR;
	private String rcpCopyFrom 		= DEF_RCP2_STR;
	private String beforeTaskCommand = null;
	private String afterTaskCommand = null;
	
	private String  currentExecution = null;
		
	static {
    	// Compares the lowercased os.name against the prefix "window". For example, "Windows 10"
    	// becomes "windows 10", which matches, so the Windows rsh form with -n and host.user copy
    	// paths is used; Linux falls to the second branch with rcp -pr.
    	if (System.getProperty("os.name").toLowerCase().startsWith("window")) {
    		DEF_RSH_STR = "rsh ${RMT_HOST} -l ${USER} -n \"${COMMAND}\"";
    		DEF_RCP1_STR = "rcp -r ${FILE} ${RMT_HOST}.${USER}:${RMT_DIR}.";
    		DEF_RCP2_STR = "rcp -r ${RMT_HOST}.${USER}:${RMT_DIR}${FILE} .";
    	} else {
    		DEF_RSH_STR = "rsh ${RMT_HOST} -l ${USER} \"${COMMAND}\"";
    		DEF_RCP1_STR = "rcp -pr ${FILE} ${USER}@${RMT_HOST}:${RMT_DIR}";
    		DEF_RCP2_STR = "rcp -pr ${USER}@${RMT_HOST}:${RMT_DIR}${FILE} .";
    	}
    }
	
	/**
	 * Create a ExecuteAction with no datas and file
	 */
	public ExecuteAction() {
		super();
		// An empty path gives an empty executable name, so getName and toString return "" instead
		// of failing on a null file.
		setExeName("");
		inFileLists = new ArrayList<String>();
		outFileLists = new ArrayList<String>();
	}
	
	/**
	 * Deep-copies the settings of another action. nameLabel, currentExecution and isError are not
	 * copied, so the copy starts with its own defaults for those.
	 */
	public ExecuteAction(ExecuteAction action) {
		super();
		// A null source returns at once, leaving every field at its initializer, including a null
		// exeFile and null file lists.
		if (action == null)
			return;
		// Builds a new File from the source path so the two actions hold separate File objects.
		exeFile = new File(action.exeFile.getPath());
		
		cmdLineArgs = action.cmdLineArgs;
		checkReturn = action.checkReturn;
		extractReturn = action.extractReturn;
		validReturnValue = action.validReturnValue;
		nOutputLineNum = action.nOutputLineNum;		
		lineNumSet = action.lineNumSet;
		remoteRun = action.remoteRun;
		remoteUserName = action.remoteUserName;
		remoteHostName = action.remoteHostName;
		remoteWorkDir = action.remoteWorkDir;
		sshConnection = action.sshConnection;
		
		// advanced remote
		nTimeOut = action.nTimeOut;
		sshConnect = action.sshConnect;
		scpCopyTo = action.scpCopyTo;
		scpCopyFrom = action.scpCopyFrom;
		rshConnect = action.rshConnect;
		rcpCopyTo = action.rcpCopyTo;
		rcpCopyFrom = action.rcpCopyFrom;
		beforeTaskCommand = action.beforeTaskCommand;
		afterTaskCommand = action.afterTaskCommand;
		// Field initializers leave both lists null here, so in practice the else branch builds new
		// lists holding the source's entries.
		if (inFileLists != null) {
			if (inFileLists.size() != 0)
				inFileLists.clear();
			inFileLists.addAll(action.inFileLists);
		} else if (inFileLists == null) {
			inFileLists = new ArrayList<String>(action.inFileLists);
		}
		
		if (outFileLists != null) {
			if (outFileLists.size() != 0)
				outFileLists.clear();
			outFileLists.addAll(action.outFileLists);
		} else if (outFileLists == null) {
			outFileLists = new ArrayList<String>(action.outFileLists);
		}
	}
	
	/**
	 * Return Element with ExecuteAction as its name
	 * containing the executable path and the settings of this action
	 */
	public Element action2XML(Document document) {
		// Boolean settings are written as "true"/"false" text, which xml2Action parses back with
		// Boolean.valueOf.
		Element root = document.createElement("ExecuteAction");
		root.appendChild(DOMUtil.createStringNode(document, "File", getExeFile().getPath()));
		root.appendChild(DOMUtil.createStringNode(document, "CmdLineArgs", getCmdLineArgs()));
		root.appendChild(DOMUtil.createStringNode(document, "CheckReturn", String.valueOf(isCheckReturn())));
		root.appendChild(DOMUtil.createIntNode(document, "ValidReturnValue", getValidReturnValue()));
		root.appendChild(DOMUtil.createStringNode(document, "ExtractReturnValue", String.valueOf(isExtractReturn())));
		root.appendChild(DOMUtil.createStringNode(document, "IsOutputLineNumSet", String.valueOf(isLineNumSet())));
		root.appendChild(DOMUtil.createIntNode(document, "OutputLineNumber", getOutputLineNum()));
		root.appendChild(DOMUtil.createStringNode(document, "RemoteRun", String.valueOf(isRemoteRun())));
		root.appendChild(DOMUtil.createStringNode(document, "SSHConnection", String.valueOf(isSSHConnection())));
			
		// Optional strings are written only when non-null. A null field produces no element, and
		// xml2Action then leaves that field at its current value.
		String name = getRemoteUserName();
		if (name != null) {
			if (name.length() == 0)
				name = "";
			root.appendChild(DOMUtil.createStringNode(document, "RemoteUserName", name));
		}
		
		name = getRemoteHostName();
		if (name != null) {
			if (name.length() == 0)
				name = "";
			root.appendChild(DOMUtil.createStringNode(document, "RemoteHostName", name));
		}
		
		name = getRemoteWorkDir();
		if (name != null) {
			if (name.length() == 0)
				name = "";
			root.appendChild(DOMUtil.createStringNode(document, "RemoteWorkDir", name));
		}
	
		root.appendChild(DOMUtil.createIntNode(document, "RemoteTimeOut", nTimeOut));
		// These three tags are mode-neutral. They hold the ssh or the rsh templates depending on
		// isSSHConnection at the time of writing.
		root.appendChild(DOMUtil.createStringNode(document, "RemoteTaskCommand", getConnect()));
		root.appendChild(DOMUtil.createStringNode(document, "RemoteCopyTo", getCopyTo()));
		root.appendChild(DOMUtil.createStringNode(document, "RemoteCopyFrom", getCopyFrom()));
		
		String str = getBeforeTaskCommand();
		if (str != null) {
			if (str.length() == 0)
				str = "";
			root.appendChild(DOMUtil.createStringNode(document, "BeforeTaskCommand", str));
		}	
		str = getAfterTaskCommand();
		if (str != null) {
			if (str.length() == 0)
				str = "";
			root.appendChild(DOMUtil.createStringNode(document, "AfterTaskCommand", str));
		}
		
		return root;
	}

	public String getCmdLineArgs() {
		return cmdLineArgs;
	}
	
	/**
	 * get the location of the executable file
	 */
	public File getExeFile() {
        return exeFile;
	}
	
	/**
     * The name of the file to execute
     */
	public String getExeName() {
		// Fails with a NullPointerException if exeFile is null, as after a copy from a null
		// action.
		return getExeFile().getName();
	}
	
	/** 
	 * Return the name of the operation
	 */
	public String getName() {
		// the name is the name of the executable
		return getExeName();
	}
	
	public int getOutputLineNum() {
		return nOutputLineNum;
	}
	
	public int getValidReturnValue() {
		return this.validReturnValue;
	}

	public String getRemoteUserName() {
		return remoteUserName;
	}

	public String getRemoteHostName() {
		return remoteHostName;
	}

	public String getRemoteWorkDir() {
		return remoteWorkDir;
	}
	
	public int getTimeOut() {
		return nTimeOut;
	}
	
	public String getConnect() {
		// Returns the ssh template when sshConnection is true, otherwise the rsh one. Calling
		// setSSHConnection between a set and a get therefore reads the other template.
		if (isSSHConnection())
			return sshConnect;
		else 
			return rshConnect;
	}
	
	public String getCopyFrom() {
		if (isSSHConnection())
			return scpCopyFrom;
		else 
			return rcpCopyFrom;
	}
	
	public String getCopyTo() {
		if (isSSHConnection())
			return scpCopyTo;
		else 
			return rcpCopyTo;
	}
	
	public String getBeforeTaskCommand() {
		return beforeTaskCommand;
	}
	
	public String getAfterTaskCommand() {
		return afterTaskCommand;
	}
	
	public String getCurrentExecution() {
		return currentExecution;
	}
	
	public boolean isCheckReturn() {
		return checkReturn;
	}

	public boolean isRemoteRun() {
		return remoteRun;
	}

	public boolean isSSHConnection() {
		return sshConnection;
	}
	
	public boolean isExtractReturn() {
		return extractReturn;
	}
	
	public boolean isLineNumSet() {
		return lineNumSet;
	}

	public void setCheckReturn(boolean checkReturn) {
		this.checkReturn = checkReturn;
	}

	public void setRemoteRun(boolean remoteRun) {
		this.remoteRun = remoteRun;
	}

	public void setSSHConnection(boolean ssh) {
		this.sshConnection = ssh;
	}
	
	public void setCmdLineArgs(String cmd) {
		this.cmdLineArgs = cmd;
	}
	
    /**
     * Set the executable for this operations
     */
    public void setExeFile(File file) {
	    this.exeFile = file;
    }

    public void setExeName(String name) {
		setExeFile(new File(name));
	}
	
    public void setExtractReturn(boolean extractR) {
		this.extractReturn = extractR;
	}
	
	public void setLineNumSet(boolean set) {
		this.lineNumSet = set;
	}
	
	public void setOutputLineNum(int num) {
		this.nOutputLineNum = num;
    }
    
    public void setValidReturnValue(int num) {
        this.validReturnValue = num;
    }

	public void setRemoteUserName(String remoteUserName) {
		this.remoteUserName = remoteUserName;
	}

	public void setRemoteHostName(String remoteHostName) {
		this.remoteHostName = remoteHostName;
	}

	public void setRemoteWorkDir(String remoteWorkDir) {
		this.remoteWorkDir = remoteWorkDir;
	}
	
	public void setTimeOut(int timeout) {
		this.nTimeOut = timeout;
	}
	
	public void setConnect(String connect) {
		// Writes only into the active mode's template. The other mode's value stays untouched.
		if (isSSHConnection())
			sshConnect = connect;
		else 
			rshConnect = connect;
	}
	
	public void setCopyFrom(String copyFrom) {
		if (isSSHConnection())
			scpCopyFrom = copyFrom;
		else 
			rcpCopyFrom = copyFrom;
	}
	
	public void setCopyTo(String copyTo) {
		if (isSSHConnection())
			scpCopyTo = copyTo;
		else 
			rcpCopyTo = copyTo;
	}
	
	public void setBeforeTaskCommand(String task) {
		beforeTaskCommand = task;
	}
	
	public void setAfterTaskCommand(String task) {
		afterTaskCommand = task;
	}
	
	public void setCurrentExecution(String str) {
		currentExecution = str;
	}
    
    public String toString() {
    	return getExeName();
    }
    
	/**
	 * Restores settings written by action2XML. An element with another tag name is ignored and
	 * nothing changes.
	 */
	public void xml2Action(Element operation) throws DOMUtilException {
    	String tTagName = operation.getNodeName();
    	String tStr;
    	
    	if (!tTagName.equals("ExecuteAction")) {
    		return;
    	}
    	
		// File and CmdLineArgs are read outside the try block, so a DOMUtilException from these
		// two reads reaches the caller.
		tStr = DOMUtil.readStringNode(operation,"File");
		if (tStr!= null) setExeFile(new File(tStr));
		
		tStr = DOMUtil.readStringNode(operation,"CmdLineArgs");
		if (tStr!= null) setCmdLineArgs(tStr);
		
		// remaining settings; read failures are ignored
		try {
			// Any exception in this block ends reading at that point. Settings applied before it
			// stay, and later ones keep their current values.
			tStr = DOMUtil.readStringNode(operation,"CheckReturn");
			if (tStr!= null) 
				setCheckReturn((Boolean.valueOf(tStr).booleanValue())); 
			setValidReturnValue(DOMUtil.readIntNode(operation,"ValidReturnValue")); 
			tStr = DOMUtil.readStringNode(operation,"ExtractReturnValue");
			if (tStr!= null) 
				setExtractReturn(Boolean.valueOf(tStr).booleanValue());
			tStr = DOMUtil.readStringNode(operation,"IsOutputLineNumSet");
			if (tStr!= null) 
				setLineNumSet(Boolean.valueOf(tStr).booleanValue()); 
			setOutputLineNum(DOMUtil.readIntNode(operation,"OutputLineNumber"));
		  	
			tStr = DOMUtil.readStringNode(operation,"RemoteRun");
			if (tStr!= null) setRemoteRun(Boolean.valueOf(tStr).booleanValue());
		
			// Must be read before RemoteTaskCommand and the copy templates, because setConnect,
			// setCopyTo and setCopyFrom route by this flag.
			tStr = DOMUtil.readStringNode(operation,"SSHConnection");
			if (tStr!= null) 
				setSSHConnection(Boolean.valueOf(tStr).booleanValue());
		
			tStr = DOMUtil.readStringNode(operation,"RemoteUserName");
			if (tStr!= null) setRemoteUserName(tStr);
		
			tStr = DOMUtil.readStringNode(operation,"RemoteHostName");
			if (tStr!= null) setRemoteHostName(tStr);
		
			tStr = DOMUtil.readStringNode(operation,"RemoteWorkDir");
			if (tStr!= null) setRemoteWorkDir(tStr);
			
			// advanced remote
			setTimeOut(DOMUtil.readIntNode(operation, "RemoteTimeOut"));
			tStr = DOMUtil.readStringNode(operation,"RemoteTaskCommand");
			if (tStr!= null) setConnect(tStr);
			tStr = DOMUtil.readStringNode(operation,"RemoteCopyTo");
			if (tStr!= null) setCopyTo(tStr);
			tStr = DOMUtil.readStringNode(operation,"RemoteCopyFrom");
			if (tStr!= null) setCopyFrom(tStr);
			tStr = DOMUtil.readStringNode(operation,"BeforeTaskCommand");
			if (tStr!= null) setBeforeTaskCommand(tStr);
			tStr = DOMUtil.readStringNode(operation,"AfterTaskCommand");
			if (tStr!= null) setAfterTaskCommand(tStr);
		} catch (Exception e) {
		}
	}
	
	/**
	 * @return Returns the isError.
	 */
	public boolean isError() {
		return isError;
	}
	/**
	 * @param isError The isError to set.
	 */
	public void setIsError(boolean isError) {
		this.isError = isError;
	}
	
	public void setNameLabel() {
		// Creates the label if needed, then replaces its text with the current executable name.
		// Call it after changing the executable to keep the label in step.
		this.getNameLabel().setText(this.getExeName());
	}

	public JLabel getNameLabel() {
		// The label is created lazily, once, and then reused. Its initial text is the executable
		// name at first access.
		if (nameLabel == null) {
			if (this.getExeName() == null) {
				nameLabel = new JLabel();
			} else {
				nameLabel = new JLabel(this.getExeName());
			}		
		}
		return nameLabel;
	}
	
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#getArrayLength()
	 */
	public int getArrayLength() {
		// Always reports a single, non-array action; the three setters below throw a
		// VdocRuntimeException with a localized message.
		return 1;
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#isArray()
	 */
	public boolean isArray() {
		return false;
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setArrayLength(int)
	 */
	public void setArrayLength(int length) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setIsArray(boolean)
	 */
	public void setIsArray(boolean bool) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
	
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setName(java.lang.String)
	 */
	public void setName(String id) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
	
	/**
	 * The input must not be null, since its size is read. Existing entries are cleared first, so
	 * an empty input leaves the list empty, or null if it was null. Otherwise the entries are
	 * copied into a new or existing list.
	 */
	public void setInputFileList(ArrayList<String> input) {
		if (inFileLists != null && inFileLists.size() != 0)
			inFileLists.clear();
		
		if (input.size() == 0)
			return;
		
		if (inFileLists == null) {
			inFileLists = new ArrayList<String>(input);
			return;
		}
		inFileLists.addAll(input);	
	}
	
	public ArrayList<String> getInputFileList() {
		// Returns the internal list itself, so changes made by the caller alter this action's
		// inputs.
		return inFileLists;
	}
	
	public void setOutputFileList(ArrayList<String> output) {
		if (outFileLists != null && outFileLists.size() != 0)
			outFileLists.clear();
		
		if (output.size() == 0)
			return;
		
		if (outFileLists == null) {
			outFileLists = new ArrayList<String>(output);
			return;
		}
		outFileLists.addAll(output);
	}
	
	public ArrayList<String> getOutputFileList() {
		return outFileLists;
	}
	
	/**
	 * Restores the timeout and only the active mode's three templates. For example, with
	 * sshConnection false, any custom ssh templates are kept.
	 */
	public void resetRmtRun() {
		nTimeOut 			= DEF_TIMEOUT;
		if (sshConnection) {
			sshConnect 		= DEF_SSH_STR;
			scpCopyTo 		= DEF_SCP1_STR;
			scpCopyFrom 	= DEF_SCP2_STR;
		} else {
			rshConnect 		= DEF_RSH_STR;
			rcpCopyTo 		= DEF_RCP1_STR;
			rcpCopyFrom 	= DEF_RCP2_STR;
		}	
	}
	
	
}
