/*
 * Builds and runs the main frame of the visual script editor: a menu bar, a tool bar, a status bar
 * and a scrollable script canvas, all wired to one script Controller. Each constructor creates the
 * canvas first, then the controller, then calls initialize(), because every menu and tool bar item
 * is built from an action that the controller supplies. The menus, tool bar, status bar and
 * content pane are built lazily by their getters the first time they are asked for. A guard flag
 * keeps the frame's controller and the canvas's controllerVar property in step in both directions
 * without looping. The window and mouse handlers keep the controller pointed at this canvas,
 * update action states and the status text, and on close either shut the application down or
 * detach the controller.
 */
package vdoc.vscript;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvDatabase;
import vdoc.vscript.actions.FileList;

/**
 * This class icorporate all visual objects of vscript for access and contol them
 */
public class VisualScript extends JFrame implements DialogConstants {
    /**
     * Stays null when the frame is built from the constructors that take a gui Controller, so code
     * that touches the splash has to allow for that.
     */
    private SplashWindow splashWindow = null;
    private WindowEventHandler windowEventHandler = new WindowEventHandler();
    private MouseEventHandler mouseEventHandler = new MouseEventHandler();
    /**
     * Only main() sets this to true; windowClosed reads it to choose between exiting the JVM and
     * just detaching the controller.
     */
    private boolean standAlone = false;
    private javax.swing.JScrollPane canvasScrollPane = null;

    private javax.swing.JMenu ivjEditMenu = null;
    private javax.swing.JMenu ivjFileMenu = null;
    private javax.swing.JMenu ivjHelpMenu = null;
    private javax.swing.JPanel ivjJFrameContentPane = null;
    private javax.swing.JMenu ivjToolsMenu = null;
    private javax.swing.JMenuBar ivjVisualScriptJMenuBar = null;
    private javax.swing.JToolBar ivjToolBar = null;
    private ScriptCanvas ivjScriptCanvas = null;
    private ScriptStatusBar ivjScriptStatusBar = null;
    /**
     * Re-entry guard for the two connPtoP1 methods: while one of them copies the controller
     * between frame and canvas, a change event that comes back from the other side is ignored
     * instead of starting the copy again.
     */
    private boolean ivjConnPtoP1Aligning = false;
    private Controller ivjController = null;
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Created once, on the first rebuild of the File menu, and then reused by every rebuild, by
     * setScriptCanvas and by the Edit menu hover handler, all of which cast it to
     * ScriptCanvas.PrintGraph.
     */
    public javax.swing.AbstractAction printGraphAction = null;

    /**
     * Listens on the canvas given to initConnections and copies the canvas's controllerVar back
     * into this frame whenever that property changes; events from any other source or property are
     * ignored.
     */
    class IvjEventHandler implements java.beans.PropertyChangeListener {
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            if (evt.getSource() == VisualScript.this.getScriptCanvas() && (evt.getPropertyName().equals("controllerVar")))
                connPtoP1SetSource();
        }
    }

    /**
     * Standalone construction path used by main(): the splash is kept so the first window
     * activation can dismiss it, and preferences are applied before initialize() lays out the
     * frame.
     */
    public VisualScript(SplashWindow sw) {
        super();
        this.splashWindow = sw;
        createScriptCanvas();
        // The canvas must already exist here, because setController pushes the new controller into
        // the canvas through connPtoP1SetTarget.
        setController(new Controller(this,null));
        getController().getUserPref().applyPreferences();
        initialize();
        WindowUtil.centerWindow(this);

    }

    /**
     * Builds the frame the same way as the single-argument constructor and then centres it over
     * the given parent frame rather than on the screen.
     */
    public VisualScript(JFrame frame, vdoc.gui.Controller inpcontroller) {
        this(inpcontroller);
        WindowUtil.centerWindow(frame,this);
    }

    public VisualScript(vdoc.gui.Controller inpcontroller) {
        super();
        createScriptCanvas();
        setController(new Controller(this,inpcontroller));
        // Copies the static current directory onto the new controller instance, so the editor
        // opens in the directory the host application is using.
        getController().setCurrentDir(Controller.getCurrentDir());
        initialize();
    }
    /**
     * addMenuItem function
     *
     * @param menu the menu to add the item to
     * @param action the action of menu item
     * @param mnemonic the mnemonic of menu item
     * @return added menu item
     */
    private javax.swing.JMenuItem addMenuItem(
        javax.swing.JMenu menu,
        javax.swing.Action action,
        char mnemonic) {

        // The item takes its label from the action's ShortDescription and its tooltip from
        // LongDescription; its name is the action's Name, which the mouse handler later uses to
        // look the action up again.
        javax.swing.JMenuItem rtnMenuItem = menu.add(action);
        rtnMenuItem.setText((String) action.getValue("ShortDescription"));
        rtnMenuItem.setToolTipText((String) action.getValue("LongDescription"));

        // A blank mnemonic means no keyboard shortcut; any other character becomes a Ctrl
        // accelerator.
        if (mnemonic != ' ') {
            // Characters above 'Z' (code 90) have 32 taken off, which turns ASCII lower case into
            // upper case: 'y' (121) becomes 'Y' (89) and gives Ctrl+Y; letters that are already
            // upper case pass through unchanged.
            if ((char)((int) mnemonic)>90) {
                mnemonic = (char) (((int) mnemonic) - 32);
            }
            rtnMenuItem.setAccelerator(
                KeyStroke.getKeyStroke(
                    (int) mnemonic,
                    java.awt.Event.CTRL_MASK));
        }
        // Every item shares the frame's mouse handler, which shows the action's long description
        // in the status bar while the pointer is over the item.
        rtnMenuItem.addMouseListener(mouseEventHandler);
        rtnMenuItem.setName((String) action.getValue("Name"));
        return rtnMenuItem;
    }
    /**
     * addToolBarItem function
     *
     * @param action the action of menu item
     * @return added menu item
     */
    private JButton addToolBarItem(javax.swing.Action action) {
        
        // Tool bar buttons show only the action's LargeIcon with the text cleared, and use
        // ShortDescription as the tooltip, whereas menu items use LongDescription.
        JButton rtn = getToolBar().add(action);
        rtn.setIcon((javax.swing.Icon)action.getValue("LargeIcon"));
        rtn.setText( null );
        rtn.setMargin(BUTTON_INSETS);
        rtn.setToolTipText((String)action.getValue("ShortDescription"));
        // Clicking the button does not take keyboard focus away from the canvas.
        rtn.setRequestFocusEnabled(false);
        rtn.addMouseListener(mouseEventHandler);
        return rtn;
    }

    /**
     * Canvas-to-frame direction: it runs when the canvas reports a new controllerVar, and the flag
     * is set so that setController's push back into the canvas is skipped.
     */
    private void connPtoP1SetSource() {
        try {
            if (ivjConnPtoP1Aligning == false) {
                ivjConnPtoP1Aligning = true;
                setController(getScriptCanvas().getControllerVar());
                ivjConnPtoP1Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            // The flag is cleared on failure too, otherwise every later sync in either direction
            // would be silently skipped.
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Frame-to-canvas direction: it pushes the frame's controller into the canvas, but a null
     * controller, such as the one set in windowClosed, is not pushed.
     */
    private void connPtoP1SetTarget() {
        try {
            if (ivjConnPtoP1Aligning == false) {
                ivjConnPtoP1Aligning = true;
                if (getController() != null) {
                    getScriptCanvas().setControllerVar(getController());
                }
                ivjConnPtoP1Aligning = false;
            }

        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Return the controller property value.
     * @return ivjController
     */
    public Controller getController() {
        return ivjController;
    }

    /**
     * Return the EditMenu property value.
     * @return javax.swing.JMenu
     */
    private javax.swing.JMenu getEditMenu() {
        if (ivjEditMenu == null) {
            try {
                // The field is assigned before its contents are added, because setEditMenuContents
                // calls back into getEditMenu and would otherwise create the menu again.
                ivjEditMenu = new javax.swing.JMenu(InterUtil.getVscriptString("Edit"));
                setEditMenuContents() ;
                ivjEditMenu.addMouseListener(mouseEventHandler);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjEditMenu;
    }

    /**
     * Return the FileMenu property value.
     * @return javax.swing.JMenu
     */
    private javax.swing.JMenu getFileMenu() {
        if (ivjFileMenu == null) {
            try {
                // Same order as the Edit menu: assign the field first, since filling the menu
                // calls getFileMenu again.
                ivjFileMenu = new javax.swing.JMenu(InterUtil.getVscriptString("File"));
                setFileMenuContents();
                ivjFileMenu.addMouseListener(mouseEventHandler);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileMenu;
    }

    /**
     * Return the HelpMenu property value.
     * @return javax.swing.JMenu
     */
    private javax.swing.JMenu getHelpMenu() {
        if (ivjHelpMenu == null) {
            try {
                // The Help menu is not given the mouse handler, so hovering over it does not
                // refresh the controller's canvas or action states.
                ivjHelpMenu = new javax.swing.JMenu(InterUtil.getVscriptString("Help"));
                setHelpMenuContents();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHelpMenu;
    }
    /**
     * Return the JFrameContentPane property value.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJFrameContentPane() {
        // Lays out the tool bar at the top, the status bar at the bottom and the scroll pane
        // holding the canvas in the centre, which the frame then uses as its content pane.
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new javax.swing.JPanel();
                ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
                getJFrameContentPane().add(getToolBar(), "North");
                getJFrameContentPane().add(getScriptStatusBar(), "South");
                // The canvas is shown through the scroll pane's viewport; setScriptCanvas later
                // swaps the viewport view when a different canvas is installed.
                getCanvasScrollPane().setViewportView(getScriptCanvas());
                getJFrameContentPane().add(getCanvasScrollPane(), "Center");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }
    /**
     * Return the ScriptCanvas property value.
     * @return ScriptCanvas
     */
    public ScriptCanvas getScriptCanvas() {
        return ivjScriptCanvas;
    }

    /**
     * Called by both constructors before the controller exists; a failure is passed to
     * handleException and leaves the canvas null.
     */
    public void createScriptCanvas() {
        try {
            ivjScriptCanvas = new ScriptCanvas();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * Return the ScriptStatusBar property value.
     * @return ScriptStatusBar
     */
    public ScriptStatusBar getScriptStatusBar() {
        // Created lazily the first time either the content pane layout or the mouse handler asks
        // for it.
        if (ivjScriptStatusBar == null) {
            try {
                ivjScriptStatusBar = new ScriptStatusBar();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjScriptStatusBar;
    }
    /**
     * Return the ToolBar property value.
     * @return javax.swing.JToolBar
     */
    public JToolBar  getToolBar() {
        // The first call fills the tool bar from controller actions, so the controller has to be
        // set before anything builds the toolbar.
        if (ivjToolBar == null) {
            try {
                ivjToolBar = new JToolBar();
                ivjToolBar.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
                ivjToolBar.setRequestFocusEnabled(false);
                setToolBarContents();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjToolBar;
    }
    /**
     * Return the ToolsMenu property value.
     * @return javax.swing.JMenu
     */
    private javax.swing.JMenu getToolsMenu() {
        if (ivjToolsMenu == null) {
            try {
                // Assigned before setToolsMenuContents runs, since that method calls getToolsMenu
                // for each item.
                ivjToolsMenu = new javax.swing.JMenu(InterUtil.getVscriptString("Tools"));
                setToolsMenuContents() ;
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjToolsMenu;
    }
    /**
     * Return the VisualScriptJMenuBar property value.
     * @return javax.swing.JMenuBar
     */
    private javax.swing.JMenuBar getVisualScriptJMenuBar() {
        // Builds the four top-level menus in File, Edit, Tools, Help order; each getter fills its
        // menu from controller actions the first time it is called.
        if (ivjVisualScriptJMenuBar == null) {
            try {
                ivjVisualScriptJMenuBar = new javax.swing.JMenuBar();
                ivjVisualScriptJMenuBar.add(getFileMenu());
                ivjVisualScriptJMenuBar.add(getEditMenu());
                ivjVisualScriptJMenuBar.add(getToolsMenu());
                ivjVisualScriptJMenuBar.add(getHelpMenu());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjVisualScriptJMenuBar;
    }

    private void handleException(java.lang.Throwable exception) {
        // Errors are handed to ProcessException; the caller carries on with whatever was built
        // before the failure.
        new ProcessException(exception);
    }

    private void initConnections() throws java.lang.Exception {
        // Starts listening for controllerVar changes on the current canvas, then does an initial
        // push of the frame's controller into it.
        getScriptCanvas().addPropertyChangeListener(ivjEventHandler);
        connPtoP1SetTarget();
    }
    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            // The window close button does nothing on its own; windowClosing hands the request to
            // the controller's close action, which decides whether the frame goes away.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            setJMenuBar(getVisualScriptJMenuBar());
            // These size and title values are temporary; the size, position and title are replaced
            // further down from user preferences and the licence check.
            setSize(589, 381);
            setTitle(InterUtil.getVscriptString("VisualScript"));
            setContentPane(getJFrameContentPane());
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        this.addMouseListener(mouseEventHandler);
        // Removing the listener before adding it keeps a single registration if initialize ever
        // runs more than once.
        this.removeWindowListener(windowEventHandler);
        this.addWindowListener(windowEventHandler);

        // The saved editor size and position override the fixed 589 by 381 size set earlier.
        this.setSize(getController().getUserPref().getVSCRIPT_Size());
        this.setLocation(getController().getUserPref().getVSCRIPT_Position());
        // The product name replaces the localized title that was set above; without a full licence
        // it keeps the licence suffix that the controller put on the title.
        this.setTitle(getController().getLCheck().getType() == 3 ? Defs.PRODUCT_NAME : Defs.PRODUCT);
        String iconName=InterUtil.getIconName( "FrameIcon" );
        // The frame icon is loaded as a class-path resource next to this class, under the name
        // that InterUtil maps to "FrameIcon".
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource( iconName )));
        repaint();
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    /**
     * Starts the application.
     * @param args an array of command-line arguments
     */
    public static void main(String[] args) {
        // Start-up order: show the splash, open the trace log under the database's log name, build
        // the frame, mark it standalone so closing exits the JVM, apply preferences, then show it.
        try {
            SplashWindow sw = new SplashWindow(null);
            sw.showSplashScreen();
            
            String logname=NtvDatabase.logName;
            new TraceLogger(logname);
            VisualScript aVisualScript;
            aVisualScript = new VisualScript(sw);
            aVisualScript.setStandAlone(true);
            // Preferences are applied a second time here, after initialize() has created the menus
            // and tool bar.
            aVisualScript.getController().getUserPref().applyPreferences();
            aVisualScript.setVisible(true);
        } catch (java.lang.Throwable exception) {
            // Any start-up failure is only printed; no window is shown and main returns.
            System.err.println("Exception occurred in main() of javax.swing.JFrame");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Set the controller to a new value.
     * @param newValue Controller
     */
    public void setController(Controller newValue) {
        // Nothing happens if the same controller is set again; otherwise the new one, which may be
        // null, is pushed into the canvas.
        if (this.ivjController!= newValue) {
            try {
                getController();
                ivjController = newValue;
                connPtoP1SetTarget();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }
    /**
     * Set Edit menu content
     */
    private void setEditMenuContents() {
        // Builds three sub-menus of component actions (basic components, generic interfaces,
        // control components), then the properties and delete items after a separator.
        JMenu tmp = new JMenu(InterUtil.getVscriptString("Add_Component"));
        getEditMenu().add(tmp);

        addMenuItem(tmp, getController().getAction(getController().ACT_ADDCON), 'T');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDELM), 'E');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDPARA_CONT), 'C');
        tmp = new JMenu(InterUtil.getVscriptString("Add_Generic_Interface"));
        getEditMenu().add(tmp);
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDEXCEL), 'X');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDMATLAB), 'M');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDUSEREXE), 'U');
        // The morpher action gets no accelerator, although its sibling interface actions do.
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDMORPHER), ' ');
        tmp = new JMenu(InterUtil.getVscriptString("Add_Control_Component"));
        getEditMenu().add(tmp);
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDIF), 'I');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDLOOP), 'L');
        addMenuItem(tmp, getController().getAction(getController().ACT_ADDSTOP), 'S');

        getEditMenu().addSeparator();
        addMenuItem(getEditMenu(), getController().getAction(getController().ACT_PROP), ' ');
        addMenuItem(getEditMenu(), getController().getAction(getController().ACT_DEL), 'D');
    }
    /**
     * Set File menu content
     */
    private void setFileMenuContents(){
        updateFileMenuContents();
    }
    /**
     * Set Help menu content
     */
    private void setHelpMenuContents(){
        HelpBroker hb;
        HelpSet hs = null;

        // The help set named "main" is searched for through this class's loader; a failure at this
        // point is swallowed.
        ClassLoader cl = getClass().getClassLoader();
        try {
            URL url = HelpSet.findHelpSet(cl, "main");
            hs = new HelpSet(cl, url);
        } catch (Exception ee) {
            
        }
        hb = hs.createHelpBroker("VisualDOC Help Broker");
            // Turns the Help menu item into a context help trigger that opens the help set at the
            // VisualScript topic key.
            hb.enableHelpOnButton(addMenuItem(getHelpMenu(), getController().getAction(getController().ACT_HELP), 'H'), InterUtil.getHelpKey("VisualScriptHelp"), hs);
        addMenuItem(getHelpMenu(), getController().getAction(Controller.ACT_SYSINFO), ' ');
        addMenuItem(getHelpMenu(), getController().getAction(Controller.ACT_LICREQST), ' ');
        getHelpMenu().addSeparator();
        addMenuItem(getHelpMenu(), getController().getAction(getController().ACT_ABOUT), ' ');
    }

    /**
     * Replaces the canvas shown in the viewport; the property-change listener from initConnections
     * is not moved to the new canvas here.
     */
    public void setScriptCanvas(ScriptCanvas newValue) {
        if (this.getScriptCanvas() != null) {
            getCanvasScrollPane().getViewport().remove(this.getScriptCanvas());
        }
        ivjScriptCanvas = newValue;
        getCanvasScrollPane().setViewportView(ivjScriptCanvas);
        // Print follows the open state, which the caller has set before swapping the canvas.
        ((ScriptCanvas.PrintGraph) printGraphAction).updateState();
        getController().getUserPref().applyPreferences();
        validate();
    }

    private void setStandAlone(boolean newStandAlone) {
        standAlone = newStandAlone;
    }
    /**
     * Set tool bar content
     */
    private void setToolBarContents(){
        // Puts file actions (new, open, save), then every add-component action, then organise and
        // delete on the tool bar, with two separators between the groups.
        addToolBarItem(getController().getAction(getController().ACT_NEW));
        addToolBarItem(getController().getAction(getController().ACT_OPEN));
        addToolBarItem(getController().getAction(getController().ACT_SAVE));
        getToolBar().addSeparator();
        addToolBarItem(getController().getAction(getController().ACT_ADDCON));
        addToolBarItem(getController().getAction(getController().ACT_ADDELM));
        addToolBarItem(getController().getAction(getController().ACT_ADDPARA_CONT));
        addToolBarItem(getController().getAction(getController().ACT_ADDEXCEL));
        addToolBarItem(getController().getAction(getController().ACT_ADDMATLAB));
        addToolBarItem(getController().getAction(getController().ACT_ADDUSEREXE));
        addToolBarItem(getController().getAction(getController().ACT_ADDMORPHER));
        addToolBarItem(getController().getAction(getController().ACT_ADDIF));
        addToolBarItem(getController().getAction(getController().ACT_ADDLOOP));
        addToolBarItem(getController().getAction(getController().ACT_ADDSTOP));
        getToolBar().addSeparator();
        addToolBarItem(getController().getAction(getController().ACT_VORG));
        addToolBarItem(getController().getAction(getController().ACT_DEL));
    }
    /**
     * Set Tools menu content
     */
    private void setToolsMenuContents(){
        // Fills the Tools menu with report and Excel actions, then organise and auto-connect, then
        // the three file setup actions, with separators between the groups; none of them gets an
        // accelerator.
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_REPORT), ' ');
        addMenuItem(getToolsMenu(), getController().getAction(Controller.ACT_EXCEL), ' ');
            getToolsMenu().addSeparator ();
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_VORG), ' ');
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_AUTOCON), ' ');
        getToolsMenu().addSeparator ();
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_SETUP_INFILE), ' ');
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_SETUP_OUTFILE), ' ');
        addMenuItem(getToolsMenu(), getController().getAction(getController().ACT_SETUP_BACKUP), ' ');
    }
    /**
     * updateEditMenuState function
     */
    private void updateEditMenuState() {
        // Refreshes the enabled state of only the two Edit menu actions that depend on the current
        // selection.
        getController().getAction(getController().ACT_DEL).updateState();
        getController().getAction(getController().ACT_PROP).updateState();
    }

    /**
     * updateFileMenuContents function
     */
    public void updateFileMenuContents() {
        // Clears the File menu and rebuilds it from scratch, so it can be called again, for
        // example after the file history changes.
        getFileMenu().removeAll();
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_NEW), ' ');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_OPEN), ' ');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_CLOSE), ' ');
        getFileMenu().addSeparator();
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_SAVE), ' ');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_SAVEAS), ' ');
            getFileMenu().addSeparator();
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_LOADELM), 'Y');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_SAVEELM), 'Z');
            getFileMenu().addSeparator();
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_NOTES), 'N');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_PREF), ' ');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_PATHBRW), ' ');
        getFileMenu().addSeparator();
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_RUN), 'R');
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_SOURCE), 'W');
        getFileMenu().addSeparator();
        //there will be only one print graph action in file menu...
        if ( printGraphAction == null ) printGraphAction = ivjScriptCanvas.new PrintGraph();
        // Ctrl+P is set directly here because the print action does not go through addMenuItem,
        // and so it gets neither the status-bar hover handler nor a name.
        getFileMenu().add( printGraphAction ).setAccelerator(KeyStroke.getKeyStroke(
                    (int) 'P', java.awt.Event.CTRL_MASK));
        getFileMenu().addSeparator();
        ArrayList aFileHist = getController().getUserPref().getVSCRIPT_FileHist();
        // Each non-null history entry becomes a FileList action named after its list index, so
        // gaps keep their numbers: entries [a, null, b] give FileList0 and FileList2.
        for (int i = 0; i < aFileHist.size(); i++) {
            if (aFileHist.get(i) != null) {
                StringBuffer sb=new StringBuffer();
                sb.append("FileList");
                sb.append(i);
                addMenuItem(getFileMenu(), new FileList(sb.
                        toString(), (String) aFileHist.get(i),(String)aFileHist.get(i), getController()),' ');
            }
        }
        // The separator depends on the list size, not on how many items were added, so a history
        // made only of nulls still adds one.
        if (aFileHist.size() > 0) {
            getFileMenu().addSeparator();
        }
        addMenuItem(getFileMenu(), getController().getAction(getController().ACT_EXIT), ' ');
    }
    private javax.swing.JScrollPane getCanvasScrollPane() {
        if (canvasScrollPane == null) {
            try {
                // Any scroll in either direction repaints the whole frame, not only the viewport.
                java.awt.event.AdjustmentListener scrollpaneEventHandler = new java.awt.event.AdjustmentListener() {
                    final public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
                        VisualScript.this.repaint();
                    }
                };
                canvasScrollPane = new javax.swing.JScrollPane();
                canvasScrollPane.setHorizontalScrollBarPolicy(javax.swing.
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                canvasScrollPane.setVerticalScrollBarPolicy(javax.swing.
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                canvasScrollPane.getVerticalScrollBar()
                        .addAdjustmentListener(scrollpaneEventHandler);
                canvasScrollPane.getHorizontalScrollBar()
                        .addAdjustmentListener(scrollpaneEventHandler);
            } catch (Exception ef) {
                handleException(ef);
            }
        }
        return canvasScrollPane;
    }

    /**
     * Only valid when the frame was built with a splash window, since the other constructors leave
     * splashWindow null.
     */
    public void disposeSplashScreenNow() {
        splashWindow.disposeSplashScreenNow();
    }

    /**
     * Mouse Event handler
     */
    class MouseEventHandler extends MouseAdapter {
        /**
         * Runs for every component that has this handler: the frame itself, the Edit and File
         * menus, each menu item and each tool bar button.
         */
        public void mouseEntered(MouseEvent event) {
            // keep track of the current canvas here. This ensures that
            // anytime an action is done, we know what the current canvas must be.
            if (ivjController.getScriptCanvas() != null &&
                    ivjController.getScriptBoxModel() != null) {
                // When the controller already has a canvas and a box model, it takes the box model
                // from its current canvas and then makes this frame's canvas its current one.
                ivjController.setScriptBoxModel(ivjController.getScriptCanvas().
                        getScriptBoxModel());
                ivjController.setScriptCanvas(ivjScriptCanvas);
            }
            // Hovering over the Edit menu refreshes its selection-dependent actions and the print
            // action, so their enabled states are current before the menu opens.
            if (event.getSource().equals(getEditMenu())) {
                updateEditMenuState();
                ScriptCanvas.PrintGraph pg = (ScriptCanvas.PrintGraph)
                                             printGraphAction;
                pg.updateState();
            }
            // The exact-class test matches plain menu items and leaves out JMenu and other
            // subclasses; the item name is used to fetch the action's long description, and any
            // failure in that lookup is ignored.
            if (event.getSource().getClass() == javax.swing.JMenuItem.class) {
                String nname = ((javax.swing.JMenuItem)event.getSource()).
                               getName();
                try {
                    getScriptStatusBar().setStatusLabel((String)getController().getAction(nname).getValue("LongDescription"));
                } catch (Exception e) {}
            }
        }
        public void mouseExited(MouseEvent event) {
            // Leaving a plain menu item resets the status bar to the ready text.
            if (event.getSource().getClass() == javax.swing.JMenuItem.class) {
                getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
            }
        }
    }
    /**
     * Window event handler
     */
    class WindowEventHandler extends WindowAdapter {
        /**
         * Makes sure the splash is dismissed on the first qualifying activation only.
         */
        private boolean bShouldReorder = true;

        /**
         * Closing is left to the controller's close action, called with true, because the frame
         * itself was set to do nothing on close.
         */
        public void windowClosing(java.awt.event.WindowEvent we) {
            ((vdoc.vscript.actions.CloseAction)getController().getAction(getController().ACT_CLOSE)).close(true);
        }
        public void windowClosed(java.awt.event.WindowEvent we) {
                try {
                    // Clears the gui Controller's reference to this editor; any exception from
                    // doing so is ignored.
                    vdoc.gui.Controller.setVisualScript(null);
                } catch (Exception e){}
                getController().getLCheck().clear();
                if (isStandAlone()) {
                    try{
                        // In standalone mode the log is closed and parsed; if it holds no
                        // warnings, errors or exceptions the log file is deleted, and the JVM
                        // exits with status 0 whatever happens in between.
                        getController().getDatabase().ntvCloseLogfile();
                        ParseLogFile pf=new ParseLogFile(false,(short)1,NtvDatabase.logName);
                        int total=0;
                        total=pf.getNWarn()+pf.getNErr()+pf.getNExcp();
                        if (total==0) {
                            File f=new File(NtvDatabase.logName);
                            f.delete();
                        }
                    } catch (Exception e){}
                    System.exit(0);
                } else{
                    // When embedded, the controller stops listening for preference changes and is
                    // detached; passing null skips the push into the canvas.
                    getController().getUserPref().removePreferencesChangedListener(getController());
                    setController(null);
                }
        }
        public void windowActivated(java.awt.event.WindowEvent we) {
            // If the splash is still up when the frame first becomes active, it is dismissed once
            // and brought to the front.
            if (splashWindow != null && splashWindow.isVisible() && bShouldReorder) {
                bShouldReorder = false;
                splashWindow.disposeSplashScreen();
                splashWindow.toFront();
            }
            // The activated window is repainted on every activation, whether or not a splash was
            // shown.
            we.getWindow().repaint();
        }
    }
}
