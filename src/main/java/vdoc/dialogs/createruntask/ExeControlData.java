package vdoc.dialogs.createruntask;

import vdoc.gui.Preferences;
import vdoc.project.DGOControlData;
import vdoc.project.DesignControlData;

/*
 * Contains user specified execution control data from DesignControlData, or DGOControlData
 */
public class ExeControlData {
    // execution command name
    private String exeName;
    // execution command arguments
    private String exeCmdArgs;
    // execution command input file
    private String exeInFile;
    // execution command output file
    private String exeOutFile;
    // use user supplied executable or script as link
    private boolean bUsrLink;
    // use approximate analysis with user supplied executable
    private boolean bApproxAna;
    // approximate analysis ID
    private int nApproxID;
    // field for storing the remote execution user name
    private String userName;
    // field for storing the remote host name
    private String hostName;
    // field for storing the remote execution directory
    private String remoteDir;
    // string for setting up an ssh connection
    private String sshConnect;
    // string for copying files using scp
    private String scpCopyTo;
    /**
     * Holds the scp template used to copy a file back from the remote directory; selected when the
     * SSH flag is set.
     */
    private String scpCopyFrom;
    // string for setting up an rsh connection
    private String rshConnect;
    // string for copying files using rcp
    private String rcpCopyTo;
    /**
     * Holds the rcp template used to copy a file back; selected when the SSH flag is clear.
     */
    private String rcpCopyFrom;
    // boolean flag which determines if this is a remote execution
    private boolean bRmtRun;
    // boolean flag which determines ssh or rsh execution
    private boolean bSSHConnection;
    // time out in seconds for remote execution process monitoring
    private int nTimeOut;
    
    /**
     * Leaves every string null, both flags false and the timeout 0.
     */
    public ExeControlData() {
    }
    
    // allocates the proper defaults information from the design control data
    public ExeControlData(DesignControlData dVDOCData) {
        // The setters run in no required order; each assigns its field directly.
        setExeName(dVDOCData.getExeName());
        setExeCmdArgs(dVDOCData.getExeCmdArgs());
        setExeInFile(dVDOCData.getExeInFile());
        setExeOutFile(dVDOCData.getExeOutFile());
        setUsrLink(dVDOCData.isUsrExeLink());
        setApproxAna(dVDOCData.isApproxAna());
        setApproxID(dVDOCData.getApproxID());
        setUserName(dVDOCData.getUserName());
        setHostName(dVDOCData.getHostName());
        setRemoteDir(dVDOCData.getRemoteDir());
        setSSHConnect(dVDOCData.getSSHConnect());
        setSCPCopyTo(dVDOCData.getSCPCopyTo());
        setSCPCopyFrom(dVDOCData.getSCPCopyFrom());
        setRSHConnect(dVDOCData.getRSHConnect());
        setRCPCopyTo(dVDOCData.getRCPCopyTo());
        setRCPCopyFrom(dVDOCData.getRCPCopyFrom());
        setRmtRun(dVDOCData.isRmtRun());
        setSSHConnection(dVDOCData.isSSHConnection());
        setTimeOut(dVDOCData.getTimeOut());
    }
    
    // allocates the proper defaults information from the dgo control data
    public ExeControlData(DGOControlData gVDOCData) {
        // Only the five executable fields are taken from the DGO data; approximate analysis and
        // all remote run settings keep their defaults of false, 0 and null.
        setExeName(gVDOCData.getGradExe());
        setExeCmdArgs(gVDOCData.getGradCmd());
        setExeInFile(gVDOCData.getGradIn());
        setExeOutFile(gVDOCData.getGradOut());
        setUsrLink(gVDOCData.isUsrGradLink());
    }
    
    // copy constructor
    public ExeControlData(ExeControlData vDesignData) {
        // Copies every field, including the ssh and rsh templates that the current SSH flag does
        // not select, so switching the flag later still finds both sets. Strings are shared
        // references, but they are immutable.
        exeName = vDesignData.exeName;
        exeCmdArgs = vDesignData.exeCmdArgs;
        exeInFile = vDesignData.exeInFile;
        exeOutFile = vDesignData.exeOutFile;
        bUsrLink = vDesignData.bUsrLink;
        bApproxAna = vDesignData.bApproxAna;
        nApproxID = vDesignData.nApproxID;
        userName = vDesignData.userName;
        hostName = vDesignData.hostName;
        remoteDir = vDesignData.remoteDir;
        sshConnect = vDesignData.sshConnect;
        scpCopyTo = vDesignData.scpCopyTo;
        scpCopyFrom = vDesignData.scpCopyFrom;
        rshConnect = vDesignData.rshConnect;
        rcpCopyTo = vDesignData.rcpCopyTo;
        rcpCopyFrom = vDesignData.rcpCopyFrom;
        bRmtRun = vDesignData.bRmtRun;
        bSSHConnection = vDesignData.bSSHConnection;
        nTimeOut = vDesignData.nTimeOut;
    }

    // accessor methods
    public String getExeName() {
        return exeName;
    }

    public String getExeCmdArgs() {
        return exeCmdArgs;
    }

    public String getExeInFile() {
        return exeInFile;
    }

    public String getExeOutFile() {
        return exeOutFile;
    }

    public boolean isUsrLink() {
        return bUsrLink;
    }

    public boolean isApproxAna() {
        return bApproxAna;
    }

    public int getApproxID() {
        return nApproxID;
    }

    public String getUserName() {
        return userName;
    }
    
    public String getHostName() {
        return hostName;
    }

    public String getRemoteDir() {
        return remoteDir;
    }
    
    public boolean isRmtRun() {
        return bRmtRun;
    }

    public boolean isSSHConnection() {
        return bSSHConnection;
    }

    public int getTimeOut() {
        return nTimeOut;
    }
    
    // setter methods
    public void setExeName(String s) {
        exeName = s;
    }

    public void setExeCmdArgs(String s) {
        exeCmdArgs = s;
    }

    public void setExeInFile(String s) {
        exeInFile = s;
    }

    public void setExeOutFile(String s) {
        exeOutFile = s;
    }

    public void setUsrLink(boolean b) {
        bUsrLink = b;
    }

    public void setApproxAna(boolean b) {
        bApproxAna = b;
    }

    public void setApproxID(int n) {
        nApproxID = n;
    }

    public void setUserName(String s) {
        userName = s;
    }

    public void setHostName(String s) {
        hostName = s;
    }

    public void setRemoteDir(String s) {
        remoteDir = s;
    }

    public void setRmtRun(boolean b) {
        bRmtRun = b;
    }

    public void setSSHConnection(boolean b) {
        bSSHConnection = b;
    }

    public String getSSHConnect() {
        return sshConnect;
    }

    public void setSSHConnect(String s) {
        sshConnect = s;
    }

    public String getRSHConnect() {
        return rshConnect;
    }

    public void setRSHConnect(String s) {
        rshConnect = s;
    }

    public String getSCPCopyTo() {
        return scpCopyTo;
    }

    public void setSCPCopyTo(String s) {
        scpCopyTo = s;
    }

    public String getRCPCopyTo() {
        return rcpCopyTo;
    }

    public void setRCPCopyTo(String s) {
        rcpCopyTo = s;
    }

    public String getSCPCopyFrom() {
        return scpCopyFrom;
    }

    public void setSCPCopyFrom(String s) {
        scpCopyFrom = s;
    }

    public String getRCPCopyFrom() {
        return rcpCopyFrom;
    }

    public void setRCPCopyFrom(String s) {
        rcpCopyFrom = s;
    }
    
    // set all the rmt run attributes to defaults
    public void resetRmtRun() {
        // Timeout is reset to 15 seconds in both branches.
        setTimeOut(15);
        
        // Only the template set matching the current SSH flag is reset; the other set keeps
        // whatever it held.
        if (isSSHConnection()) {
            // The ${...} placeholders are left unexpanded here; they stay in the template text as
            // stored.
            setSSHConnect("ssh ${RMT_HOST} -x -l ${USER} \"${COMMAND}\"");
            setSCPCopyTo("scp -r ${FILE} ${USER}@${RMT_HOST}:${RMT_DIR}");
            // Unlike the copy-to template, the file is appended directly to the remote directory
            // with no separator, so the directory value needs its own trailing separator.
            setSCPCopyFrom("scp -r ${USER}@${RMT_HOST}:${RMT_DIR}${FILE} .");
        } else {
            setRSHConnect(Preferences.DEF_RSH_STR);
            setRCPCopyTo(Preferences.DEF_RCP1_STR); 
            setRCPCopyFrom(Preferences.DEF_RCP2_STR);
        }
    }
    
    /**
     * Returns the ssh or rsh template depending on the SSH flag at call time; changing the flag
     * changes which stored value is seen.
     */
    public String getConnect() {
        return (isSSHConnection() ? sshConnect : rshConnect);
    }

    /**
     * Writes only the template chosen by the current SSH flag; the other one is untouched.
     */
    public void setConnect(String s) {
        if (isSSHConnection()) {
            sshConnect = s;
        } else {
            rshConnect = s;
        }
    }
    
    /**
     * Same flag-based selection as getConnect, for the copy-to template.
     */
    public String getCopyTo() {
        return (isSSHConnection() ? scpCopyTo: rcpCopyTo);
    }

    public void setCopyTo(String s) {
        if (isSSHConnection()) {
            scpCopyTo = s;
        } else {
            rcpCopyTo = s;
        }
    }
    
    /**
     * Same flag-based selection as getConnect, for the copy-from template.
     */
    public String getCopyFrom() {
        return (isSSHConnection() ? scpCopyFrom: rcpCopyFrom);
    }

    public void setCopyFrom(String s) {
        if (isSSHConnection()) {
            scpCopyFrom = s;
        } else {
            rcpCopyFrom = s;
        }
    }
    
    public void setTimeOut(int n) {
        nTimeOut = n;
    }
}
