/*
 * Holds the settings of one analysis task: its type, title and ID, the executable with its input,
 * output and argument strings, the approximation switches, and the remote-run connection and copy
 * commands with user, host, directory and time-out. Each setter marks the shared SaveStatus
 * design-control flag unsaved unless the object is a copy, and reset, load and save set it back to
 * saved. load fills the object through NtvDesignControl.getDesignControl with the DGO, RSA, DOE,
 * NGO and ANL data objects, then takes blank remote fields from Preferences. save writes through
 * putDesignControl only while the flag reads unsaved, and task-type changes reach registered
 * listeners as a "taskType" property event.
 */
package vdoc.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.gui.Preferences;
import vdoc.gui.TaskTypeSubMenu;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvDesignControl;

/**
 * Serializable with the listener support transient, so a deserialized object has no listeners and
 * getPropertyChange builds a fresh support on first use.
 */
public class DesignControlData implements Serializable {

    /**
     * Task type installed by reset; the only default that is public and static, the rest being
     * per-instance constants.
     */
    public static final int DEF_TYPE = 0;

    private final int DEF_TASKID = 0;

    /**
     * Looked up in the localized string table each time an instance is built.
     */
    private final String DEF_EXE_TITLE = InterUtil
            .getVdocString("No_task_title_provided");

    private final String DEF_EXE_NAME = "analyze";

    private final String DEF_EXE_INFILE = "dvar.vef";

    private final String DEF_EXE_OUTFILE = "resp.vef";

    private final String DEF_EXE_CMDARGS = "";

    private final boolean DEF_EXE_USRLNK = false;

    private final boolean DEF_APPROX_ANA = false;

    private final int DEF_APPROX_ID = 0;

    private final boolean DEF_SSH_CONNECTION = true;

    // Object fields
    private int fieldTaskType = -1;

    private int nTaskID = DEF_TASKID;

    private String taskTitle = DEF_EXE_TITLE;

    private String exeName = DEF_EXE_NAME;

    private String exeInFile = DEF_EXE_INFILE;

    private String exeOutFile = DEF_EXE_OUTFILE;

    private String exeCmdArgs = DEF_EXE_CMDARGS;

    private boolean usrExeLink = DEF_EXE_USRLNK;

    private boolean approxAna = DEF_APPROX_ANA;

    private int approxID = DEF_APPROX_ID;

    private boolean bSSHConnection = DEF_SSH_CONNECTION;

    private boolean bRmtRun;

    private String sshConnect;

    private String scpCopyTo;

    private String scpCopyFrom;

    private String rshConnect;

    private String rcpCopyTo;

    private String rcpCopyFrom;

    private String userName;

    private String hostName;

    private String remoteDir;

    /**
     * load treats only a negative value as unset; zero is kept.
     */
    private int nTimeOut;

    // Other fields

    private boolean isCopy = false;

    /**
     * Null after construction and after deserialization, so reach it only through
     * getPropertyChange, which creates it on demand.
     */
    protected transient PropertyChangeSupport propertyChange;

    /**
     * reset runs before the status bar and task-type menu are registered, so the taskType event it
     * fires reaches neither of them, and the object ends marked saved. The cast needs
     * getTaskTypeMenu to return a TaskTypeSubMenu.
     */
    public DesignControlData() {
        reset();
        addPropertyChangeListener(Controller.getVdocGUI()
                .getStatusBar());
        addPropertyChangeListener((TaskTypeSubMenu) Controller.getVdocGUI()
                .getTaskTypeMenu());
    }

    /**
     * Assigns the fields directly instead of through the setters, so building the duplicate
     * neither touches SaveStatus nor fires a taskType event. isCopy comes from the argument, not
     * from the source.
     */
    public DesignControlData(boolean isCopy, DesignControlData srcDesignControl) {
        setCopy(isCopy);

        exeName = srcDesignControl.getExeName();
        exeInFile = srcDesignControl.getExeInFile();
        exeOutFile = srcDesignControl.getExeOutFile();
        exeCmdArgs = srcDesignControl.getExeCmdArgs();
        usrExeLink = srcDesignControl.isUsrExeLink();
        approxAna = srcDesignControl.isApproxAna();
        approxID = srcDesignControl.getApproxID();
        taskTitle = srcDesignControl.getTaskTitle();
        nTaskID = srcDesignControl.getTaskID();
        fieldTaskType = srcDesignControl.getTaskType();

        bSSHConnection = srcDesignControl.isSSHConnection();
        bRmtRun = srcDesignControl.isRmtRun();
        sshConnect = srcDesignControl.getSSHConnect();
        scpCopyTo = srcDesignControl.getSCPCopyTo();
        scpCopyFrom = srcDesignControl.getSCPCopyFrom();
        rshConnect = srcDesignControl.getRSHConnect();
        rcpCopyTo = srcDesignControl.getRCPCopyTo();
        rcpCopyFrom = srcDesignControl.getRCPCopyFrom();
        userName = srcDesignControl.getUserName();
        hostName = srcDesignControl.getHostName();
        remoteDir = srcDesignControl.getRemoteDir();
        nTimeOut = srcDesignControl.getTimeOut();

        addPropertyChangeListener(Controller.getVdocGUI()
                .getStatusBar());
        addPropertyChangeListener((TaskTypeSubMenu) Controller.getVdocGUI()
                .getTaskTypeMenu());
    }

    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport drops the event when old and new are equal and non-null, which is why
     * setTaskType passes a fixed old value.
     */
    public void firePropertyChange(String prop, Object old, Object value) {
        getPropertyChange().firePropertyChange(prop, old, value);
    }

    public String getExeCmdArgs() {
        return exeCmdArgs;
    }

    public String getExeInFile() {
        return exeInFile;
    }

    public String getExeName() {
        return exeName;
    }

    public String getExeOutFile() {
        return exeOutFile;
    }

    public boolean isUsrExeLink() {
        return usrExeLink;
    }

    /**
     * Numeric form of the switch, 1 for true and 0 for false; the other Flag getters use the same
     * mapping.
     */
    public int getUsrExeLinkFlag() {
        if (isUsrExeLink())
            return 1;
        return 0;
    }

    public boolean isApproxAna() {
        return approxAna;
    }

    public int getApproxAnaFlag() {
        if (isApproxAna())
            return 1;
        return 0;
    }

    public int getApproxID() {
        return approxID;
    }

    protected PropertyChangeSupport getPropertyChange() {
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }

        return propertyChange;
    }

    public int getTaskID() {
        return nTaskID;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public int getTaskType() {
        return fieldTaskType;
    }

    private boolean isCopy() {
        return isCopy;
    }

    /**
     * Each fallback setter below clears the design-control flag for a non-copy, so the saved mark
     * has to come after all of them. For a copy, the setters and the final mark all leave the flag
     * alone.
     */
    public void load(DGOControlData dgoData, RSAControlData rsaData,
            DOEControlData doeData, NGOControlData ngoData,
            ANLControlData anlData) throws NtvException, NtvDBLockException {
        NtvDesignControl ntvDesignControl = new NtvDesignControl();

        ntvDesignControl.getDesignControl(this, dgoData, rsaData, doeData,
                ngoData, anlData);

        // Fall back to the preference values for anything left unset.
        if ((getSSHConnect() == null) || (getSSHConnect().length() == 0))
            setSSHConnect(Preferences.getRMT_SSHString());

        if ((getSCPCopyTo() == null) || (getSCPCopyTo().length() == 0))
            setSCPCopyTo(Preferences.getRMT_SCP1String());

        if ((getSCPCopyFrom() == null) || (getSCPCopyFrom().length() == 0))
            setSCPCopyFrom(Preferences.getRMT_SCP2String());

        if ((getRSHConnect() == null) || (getRSHConnect().length() == 0))
            setRSHConnect(Preferences.getRMT_RSHString());

        if ((getRCPCopyTo() == null) || (getRCPCopyTo().length() == 0))
            setRCPCopyTo(Preferences.getRMT_RCP1String());

        if ((getRCPCopyFrom() == null) || (getRCPCopyFrom().length() == 0))
            setRCPCopyFrom(Preferences.getRMT_RCP2String());

        if ((getUserName() == null) || (getUserName().length() == 0))
            setUserName(Preferences.getRMT_UserName());

        if ((getHostName() == null) || (getHostName().length() == 0))
            setHostName(Preferences.getRMT_HostName());

        if ((getRemoteDir() == null) || (getRemoteDir().length() == 0))
            setRemoteDir(Preferences.getRMT_RmtDir());

        // For example -1 is replaced by the preference time-out, while 0 stays 0.
        if (getTimeOut() < 0)
            setTimeOut(Preferences.getRMT_TimeOut());

        // Without this, a freshly loaded project would read as modified because of the fallback
        // setters above.
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(true);
        }
    }

    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    /**
     * The early return checks only the shared flag, not isCopy, so a copy is written only while
     * that flag reads unsaved. If putDesignControl throws, the flag stays unsaved and a later save
     * writes again.
     */
    public void save(DGOControlData dgoData, RSAControlData rsaData,
            DOEControlData doeData, NGOControlData ngoData,
            ANLControlData anlData) throws NtvException, NtvDBLockException {
        if (SaveStatus.isDesignControlSaved()) {
            return;
        }

        NtvDesignControl ntvDesignControl = new NtvDesignControl();

        ntvDesignControl.putDesignControl(this, dgoData, rsaData, doeData,
                ngoData, anlData);

        if (!isCopy())
            SaveStatus.setDesignControlSaved(true);
    }

    /**
     * Every setter consults this, so set it before any change that should not count as a project
     * edit.
     */
    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    public void setExeCmdArgs(String exeCmdArgs) {
        this.exeCmdArgs = exeCmdArgs;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setExeInFile(String exeInFile) {

        this.exeInFile = exeInFile;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setExeName(String exeName) {
        this.exeName = exeName;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setExeOutFile(String exeOutFile) {
        this.exeOutFile = exeOutFile;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setUsrExeLink(boolean usrExeLink) {
        this.usrExeLink = usrExeLink;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Only 1 gives true; any other value, such as 2 or -1, gives false. Goes through
     * setUsrExeLink, so that method's flag handling applies.
     */
    public void setUsrExeLinkFlag(int usrExeLinkFlag) {

        if (usrExeLinkFlag == 1)
            setUsrExeLink(true);
        else
            setUsrExeLink(false);
    }

    public void setApproxAna(boolean approxAna) {
        this.approxAna = approxAna;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setApproxAnaFlag(int approxAnaFlag) {
        if (approxAnaFlag == 1)
            setApproxAna(true);
        else
            setApproxAna(false);
    }

    public void setApproxID(int approxID) {
        this.approxID = approxID;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setTaskID(int taskID) {
        this.nTaskID = taskID;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * The field is updated before the event fires, so a listener calling getTaskType sees the new
     * type.
     */
    public void setTaskType(int taskType) {
        int oldType = fieldTaskType;

        fieldTaskType = taskType;

        // A fixed old value of -10 makes the event fire even when the type is unchanged.
        firePropertyChange("taskType", new Integer(-10), new Integer(
                fieldTaskType));

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public boolean isRmtRun() {
        return bRmtRun;
    }

    public int getRmtRunFlag() {
        if (bRmtRun)
            return 1;
        else
            return 0;
    }

    public void setRmtRun(boolean rmtRun) {
        bRmtRun = rmtRun;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Writes the field directly rather than calling setRmtRun, so it repeats the unsaved marking
     * itself; only 1 gives true.
     */
    public void setRmtRunFlag(int rmtRunFlag) {
        if (rmtRunFlag == 1)
            bRmtRun = true;
        else
            bRmtRun = false;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getSSHConnect() {
        return sshConnect;
    }

    public void setSSHConnect(String sshConnect) {
        this.sshConnect = sshConnect;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getRSHConnect() {
        return rshConnect;
    }

    public void setRSHConnect(String rshConnect) {
        this.rshConnect = rshConnect;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getSCPCopyTo() {
        return scpCopyTo;
    }

    public void setSCPCopyTo(String scpCopyTo) {
        this.scpCopyTo = scpCopyTo;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getRCPCopyTo() {
        return rcpCopyTo;
    }

    public void setRCPCopyTo(String rcpCopyTo) {
        this.rcpCopyTo = rcpCopyTo;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getSCPCopyFrom() {
        return scpCopyFrom;
    }

    public void setSCPCopyFrom(String scpCopyFrom) {
        this.scpCopyFrom = scpCopyFrom;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getRCPCopyFrom() {
        return rcpCopyFrom;
    }

    public void setRCPCopyFrom(String rcpCopyFrom) {
        this.rcpCopyFrom = rcpCopyFrom;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public String getRemoteDir() {
        return remoteDir;
    }

    public void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public boolean isSSHConnection() {
        return bSSHConnection;
    }

    public int getSSHConnectionFlag() {

        if (bSSHConnection)
            return 1;
        else
            return 0;
    }

    public void setSSHConnection(boolean SSHConnection) {
        bSSHConnection = SSHConnection;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Same 1-only mapping and direct write as setRmtRunFlag.
     */
    public void setSSHConnectionFlag(int SSHConnectionFlag) {

        if (SSHConnectionFlag == 1)
            bSSHConnection = true;
        else
            bSSHConnection = false;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    public int getTimeOut() {
        return nTimeOut;
    }

    public void setTimeOut(int timeOut) {
        this.nTimeOut = timeOut;

        if (!isCopy())
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Clears copy mode first so every setter below counts. It then restores the built-in
     * executable and task defaults and the current Preferences values for the remote fields. Each
     * setter marks the flag unsaved, so the final saved mark must stay last. setTaskType fires a
     * taskType event to whichever listeners are registered at that moment.
     */
    public void reset() {
        setCopy(false);

        setExeName(DEF_EXE_NAME);
        setExeInFile(DEF_EXE_INFILE);
        setExeOutFile(DEF_EXE_OUTFILE);
        setExeCmdArgs(DEF_EXE_CMDARGS);
        setUsrExeLink(DEF_EXE_USRLNK);
        setApproxAna(DEF_APPROX_ANA);
        setApproxID(DEF_APPROX_ID);
        setTaskType(DEF_TYPE);
        setTaskTitle(DEF_EXE_TITLE);
        setTaskID(DEF_TASKID);

        setSSHConnection(DEF_SSH_CONNECTION);
        setRmtRun(false);
        setTimeOut(Preferences.getRMT_TimeOut());
        setSSHConnect(Preferences.getRMT_SSHString());
        setSCPCopyTo(Preferences.getRMT_SCP1String());
        setSCPCopyFrom(Preferences.getRMT_SCP2String());
        setRSHConnect(Preferences.getRMT_RSHString());
        setRCPCopyTo(Preferences.getRMT_RCP1String());
        setRCPCopyFrom(Preferences.getRMT_RCP2String());
        setUserName(Preferences.getRMT_UserName());
        setHostName(Preferences.getRMT_HostName());
        setRemoteDir(Preferences.getRMT_RmtDir());

        SaveStatus.setDesignControlSaved(true);
    }
}
