package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.ParallelScriptCanvas;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.AbstractScriptBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;

/**
 * This dialog is for parallel component editing.  It contains a menu bar
 * for operations and a script canvas for editing Parallel Container component.
 */




public class ParallelElDialog extends JDialog implements DialogConstants {
	/**
	 * Shared by every instance and never reset, so each new dialog opens 50 pixels further right
	 * and down than the last; after many openings a dialog can land partly off the parent.
	 */
	public static int offset = 0;
	public ScriptBox curBox;
	
    static {
        //Disable the ENTER key as a default button
        JTextField txtField = new JTextField();
        // The keymap obtained from a text field is the shared default keymap, so removing ENTER
        // here affects every text field that uses it, not just this throwaway one.
        KeyStroke ks = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
        txtField.getKeymap().removeKeyStrokeBinding( ks );
    }
    
    
    private Controller controller;
    private JPanel contentPane;
    
    private JScrollPane canvasScrollPane = null;
    private JMenuBar menuBar = null;
    private JMenu editMenu = null;
    private JMenu fileMenu = null;
    private JMenu toolsMenu = null;
    private JMenu helpMenu = null;
    
    /**
     * printGraphAction is used to do printing of a parallel container graph.
     */
    public AbstractAction printGraphAction = null;    
    
    private MyScriptCanvas scriptCanvas = null;
    private ScriptBoxModel model = null;
    
    
    /** Handles mouse entering the menus and menu items of this dialog. */
    private MouseEventHandler mouseEventHandler = new MouseEventHandler();
    
    
    /**
     * Constructor for the parallel container dialog.
     * 
     * @param parentFrame parent frame of this dialog.
     * @param newController current controller
     * @param elScriptBox ScriptBox that calls this dialog.
     */
    public ParallelElDialog(final Frame parentFrame, Controller newController, final AbstractScriptBox elScriptBox) {        
        super(parentFrame);
        controller = newController;
        // The cast is redundant given the parameter type; the model may be null, in which case
        // initComponents leaves the canvas without a model.
        model = ((AbstractScriptBox)elScriptBox).getChildScriptBoxModel();
        try {
            // Assumes the caller passes a ScriptBox; any other AbstractScriptBox throws
            // ClassCastException, which the catch below hands to handleException and leaves the
            // dialog partly built.
            setTitle("Parallel Container: " + ((ScriptBox)elScriptBox).getName());
            initComponents();
            setSize(300,250);
            validate();

            //center this dialog on the parent frame, shifted by a growing offset
            Dimension dlgSize = this.getSize();
            Dimension parentSize = parentFrame.getSize();
            Point loc = parentFrame.getLocation();
            // Bumped before positioning, so the first dialog already sits 50 pixels off centre,
            // e.g. parent at (100,100) sized 800x600 with this 300x250 dialog gives (100+250+50,
            // 100+175+50) = (400, 325).
            offset = offset + 50;
            this.setLocation( (loc.x + (parentSize.width - dlgSize.width) / 2) + offset,
                              (loc.y + (parentSize.height - dlgSize.height) / 2) + offset);
            
        } catch ( Throwable e ) {
            handleException( e );
        }
    }
    
    
    
    
    /**
     * Sets MyScriptCanvas class.
     * 
     * @param newScriptCanvas script canvas to be set.
     */
    private void setScriptCanvas(MyScriptCanvas newScriptCanvas) {
        scriptCanvas = newScriptCanvas;
        // The background is applied here so every canvas assigned through this setter gets the
        // same grey.
        scriptCanvas.setCustomBackground(new Color(222, 222, 222));
    }
    
    
    
    
    /**
     * Gets MyScriptCanvas class.
     * 
     * @return script canvas.
     */
    private MyScriptCanvas getScriptCanvas() {
        return scriptCanvas;
    }
    
    
    
    
    /**
     * Sets current edited ScriptBox.
     * 
     * @param newBox ScriptBox being edited in this dialog.
     */
    public void setCurrentBox(ScriptBox newBox) {
    	curBox = newBox;
    }
    
    
    
    
    /**
     * Gets current edited ScriptBox.
     * 
     * @return ScriptBox being edited in this dialog.
     */
    public ScriptBox getCurrentBox() {
    	return curBox;
    }
    
    
    
    
    /** Update the state of each menu item under Edit menu. */
    private void updateEditMenuState() {
        // The controller is shared with other windows; MouseEventHandler points it at this
        // dialog's model and canvas first, so the states computed here reflect this dialog's
        // selection.
        controller.getAction( controller.ACT_DEL ).updateState();
        controller.getAction( controller.ACT_PROP ).updateState();
    }
    
    
    
    
    /** Update the state of each menu item under Tools menu. */
    private void updateToolsMenuState() {
        controller.getAction( controller.ACT_VORG ).updateState();
        controller.getAction( controller.ACT_HORG ).updateState();
    }
    
    
    
    
    /**
     * Return the editMenu property value.
     * 
     * @return JMenu edit menu.
     */
    private javax.swing.JMenu getEditMenu() {
        // Lazily created; if creation throws, the field stays null and callers such as menuBar.add
        // receive null.
        if ( editMenu == null ) {
            try {
                editMenu = new javax.swing.JMenu( InterUtil.getVscriptString("Edit") );
                editMenu.addMouseListener( mouseEventHandler );
                
            } catch ( java.lang.Throwable e ) {
                handleException( e );
            }
        }
        
        return editMenu;
    }
    
    
    
    
    /**
     * Return the fileMenu property value.
     * 
     * @return JMenu file menu.
     */
    private javax.swing.JMenu getFileMenu() {
        if ( fileMenu == null ) {
            try {
                fileMenu = new javax.swing.JMenu( InterUtil.getVscriptString("File") );
                fileMenu.addMouseListener( mouseEventHandler );
                
            } catch ( java.lang.Throwable e ) {
                handleException( e );
            }
        }
        
        return fileMenu;
    }
    
    
    
    
    /**
     * Return the toolsMenu property value.
     * 
     * @return JMenu tools menu.
     */
    private javax.swing.JMenu getToolsMenu() {
        if ( toolsMenu == null ) {
            try {
                toolsMenu = new javax.swing.JMenu( InterUtil.getVscriptString("Tools") );
                toolsMenu.addMouseListener( mouseEventHandler );    
            } catch ( java.lang.Throwable e ) {
                handleException( e );
            }
        }
        
        return toolsMenu;
    }
    
    
    
    
    /**
     * Adds a menu item for the given action to a menu.
     * 
     * @param newMenu the menu that the new item is placed into.
     * @param newAction action associated with menu item.
     * @param accelerator character for the mnemonic and the ctrl+key accelerator.
     * @return new JMenuItem.
     */
    private JMenuItem addMenuItem( JMenu newMenu, Action newAction, char accelerator ) {
        JMenuItem item = newMenu.add( newAction );
        item.setText( (String)newAction.getValue( newAction.SHORT_DESCRIPTION ) );
        item.setMnemonic( accelerator );
        item.setToolTipText((String)newAction.getValue( newAction.LONG_DESCRIPTION ));
        
        // VK_SPACE is the marker for "no accelerator"; the item still gets a space mnemonic set
        // above.
        if (accelerator != (char)KeyEvent.VK_SPACE) {
            //Convert accelerator to upper case
            if (accelerator > 'Z') {
                accelerator += ('A' - 'a');
            }

            item.setAccelerator( KeyStroke.getKeyStroke( accelerator, KeyEvent.CTRL_MASK ) );
        }
        
        item.addMouseListener( mouseEventHandler );
        // The component name comes from Action.NAME while the visible text comes from
        // SHORT_DESCRIPTION; the two may differ.
        item.setName( (String)newAction.getValue( Action.NAME ));
        
        return item;
    }
    
    
    
    
    /**
     * Initialize content of this dialog box, including setting menu for menu bar, add
     * script canvas and image observer.
     */
    private void initComponents() {
        //Initialize script canvas
        setScriptCanvas(new MyScriptCanvas(false, controller, this));

        //Initialize menus for menu bar
        menuBar = new JMenuBar();
        setJMenuBar( menuBar );
        menuBar.add( getFileMenu() );
        menuBar.add( getEditMenu() );
        menuBar.add( getToolsMenu() );
        menuBar.add( getHelpMenu() );
        
        addMenuItem( getFileMenu(), controller.getAction(controller.ACT_LOADELM), (char)KeyEvent.VK_Y );
        addMenuItem( getFileMenu(), controller.getAction(controller.ACT_SAVEELM), (char)KeyEvent.VK_Z );

        //Add separator.
        getFileMenu().addSeparator();
        if (printGraphAction == null) {
            // PrintGraph is an inner class of the canvas, so it must be created through this
            // dialog's canvas instance to print this graph.
            printGraphAction = scriptCanvas.new PrintGraph();
        }
        //Add the PrintGraph action of the script canvas with a keyboard accelerator.
        ((JMenuItem)(getFileMenu().add( printGraphAction ))).setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_P, KeyEvent.CTRL_MASK ));
        getFileMenu().addSeparator();
        
        //Add close action to file menu.
        addMenuItem( getFileMenu(), new CloseAction(), (char)KeyEvent.VK_SPACE );

        //Add submenus to the edit menu for adding components and generic interfaces
        JMenu addComponentMenu = new JMenu( InterUtil.getVscriptString("Add_Component") );
        getEditMenu().add( addComponentMenu );
        JMenu addGenericInterfaceMenu = new JMenu( InterUtil.getVscriptString("Add_Generic_Interface") );
        getEditMenu().add( addGenericInterfaceMenu );
        
        addMenuItem( addComponentMenu, controller.getAction(controller.ACT_ADDELM),  (char)KeyEvent.VK_E );
        addMenuItem( addGenericInterfaceMenu, controller.getAction(controller.ACT_ADDEXCEL),  (char)KeyEvent.VK_X );
        addMenuItem( addGenericInterfaceMenu, controller.getAction(controller.ACT_ADDMATLAB), (char)KeyEvent.VK_M );
        addMenuItem( addGenericInterfaceMenu, controller.getAction(controller.ACT_ADDUSEREXE), (char)KeyEvent.VK_U );
        addMenuItem( addGenericInterfaceMenu, controller.getAction(controller.ACT_ADDMORPHER), (char)KeyEvent.VK_SPACE );
        
        getEditMenu().addSeparator();
        addMenuItem( getEditMenu(), controller.getAction(controller.ACT_PROP),  (char)KeyEvent.VK_P );
        addMenuItem( getEditMenu(), controller.getAction(controller.ACT_DEL),  (char)KeyEvent.VK_D );

        addMenuItem( getToolsMenu(), controller.getAction(controller.ACT_VORG),  (char)KeyEvent.VK_SPACE );
        addMenuItem( getToolsMenu(), controller.getAction(controller.ACT_HORG),  (char)KeyEvent.VK_SPACE );

        //Add VisDoc-Help menu item to the Help menu
        JMenuItem helpMenuItem = new JMenuItem();
        helpMenuItem.setText(InterUtil.getVscriptString("Online_Context_Help"));
        helpMenuItem.setToolTipText(InterUtil.getVscriptString("Display_help_system"));
        helpMenuItem.addMouseListener(mouseEventHandler);
        helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));
        helpMenuItem.setName(InterUtil.getVscriptString("Online_Context_Help"));
        getHelpMenu().add(helpMenuItem);

        //Add helpset support.
        try {
            // With no help broker, or if enabling help fails, the help item stays visible but
            // disabled.
            if (VDocHelpSet.vdocHelpBroker != null) {
                // The help item is context sensitive
                String helpID = InterUtil.getHelpKey("ParallelDialog");
                // Registering on the root pane makes the help key context sensitive anywhere in
                // this dialog.
                VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);
                VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpMenuItem, helpID, null);
            } else {
                helpMenuItem.setEnabled(false);
            }
        } catch (Exception e) {
            helpMenuItem.setEnabled(false);
        }

        //Add configured content pane into configured dialog.
        contentPane = new JPanel( new BorderLayout(10, 5) );
        contentPane.setBorder( javax.swing.BorderFactory.createEmptyBorder(7, 7, 7, 7) );

        //Add a listener for scroll bars.
        AdjustmentListener scrollAdj = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Repainting the whole dialog keeps the canvas drawn correctly while its viewport
                // scrolls.
                ParallelElDialog.this.repaint(); //Repaint the dialog while scrolling
            }
        };

        //Create a scroll pane for script canvas.
        canvasScrollPane = new JScrollPane();
        canvasScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        canvasScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        canvasScrollPane.getVerticalScrollBar().addAdjustmentListener( scrollAdj );
        canvasScrollPane.getHorizontalScrollBar().addAdjustmentListener( scrollAdj );
        canvasScrollPane.setViewportView( getScriptCanvas() );

        //Add the scroll pane for script canvas to the content pane. 
        contentPane.add(canvasScrollPane, BorderLayout.CENTER);
        getContentPane().add( contentPane, BorderLayout.CENTER );

        
        // Only a non-null model is attached; otherwise the canvas keeps whatever model it had at
        // construction.
        if(this.model != null) {
        	VScriptBox box = null;
        	Iterator i = model.listIterator();
        	while(i.hasNext()) {
        		// Every element must be a VScriptBox or this cast throws; elements that are
        		// neither ScriptBox nor InterfaceBox are left without an image observer.
        		box = (VScriptBox)i.next();
        		if(box instanceof ScriptBox) {
        			((ScriptBox)box).setMyImageObserver(getScriptCanvas());
        		} else if(box instanceof InterfaceBox) {
        			((InterfaceBox)box).setMyImageObserver(getScriptCanvas());
        		}
        	}
        	// Image observers are set before the model is installed, so images loading afterwards
        	// repaint this canvas.
        	getScriptCanvas().setScriptBoxModel(model);
        	scriptCanvas.createZ_order();
        }
        
    }
    
    
    
    
    /** Close this dialog box. */
    private void closeDialog() {
        setVisible( false );
        // dispose releases the native window; the static offset is not reduced, so later dialogs
        // keep shifting.
        dispose();
    }
    
    
    
    
    /** Handle the exception. */
    private void handleException( Throwable e ) {
        // Constructing ProcessException is how the error gets reported; nothing is thrown here.
        new ProcessException( e );
    }
    
    
    
    
    /**
     * Return the helpMenu property value.
     * 
     * @return JMenu help menu.
     */
    private javax.swing.JMenu getHelpMenu() {
        if ( helpMenu == null ) {
            try {
                helpMenu = new javax.swing.JMenu( InterUtil.getVscriptString("Help") );
                helpMenu.addMouseListener( mouseEventHandler );
                
            } catch ( java.lang.Throwable e ) {
                handleException( e );
            }
        }
        
        return helpMenu;
    }
    
    
    
    
    /**
     * Gets the controller associated with this dialog box.
     * 
     * @return controller.
     */
    protected Controller getController() {
        return controller;
    }
    
    
    
    
    // ----------------------------------------------
    // Action for JMenu
    //---------------------------------------------
    /**
     * CloseAction closes this dialog when its menu item is selected.
     */
    class CloseAction extends AbstractAction {
        /** Constructs a CloseAction object. */
        public CloseAction() {
            putValue( Action.NAME, InterUtil.getVscriptString("Close") );
            putValue( Action.SHORT_DESCRIPTION, InterUtil.getVscriptString("Close") );
            putValue( Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Close_the_currently_parallel_container") );
        }

        /**
         * This method is run when the close menu option is selected.
         * 
         * @param e the ActionEvent passed to this method.
         */
        public void actionPerformed( ActionEvent e ) {
            closeDialog();
        }
    }
    
    
    
    
    // --------------------------------------------
    // Mouse event handler
    // --------------------------------------------
    /**
     * Points the controller at this dialog's model and canvas when the mouse
     * enters a menu or menu item, and updates the menu states.
     */
    class MouseEventHandler extends MouseAdapter {
    	/**
    	 * Handler to process when the mouse hovers on one item.
    	 * 
    	 * @param e the mouse event.
    	 */
        public void mouseEntered( MouseEvent e ) {
        	
        	// The controller is shared, so each hover retargets it to this dialog; actions invoked
        	// from these menus then act on this dialog's model and canvas instead of whichever
        	// window last set them.
        	controller.setScriptBoxModel(ParallelElDialog.this.model);
            controller.setScriptCanvas(ParallelElDialog.this.scriptCanvas);
            
            // State is refreshed only when the pointer enters the top-level Edit or Tools menu,
            // just before its items are seen.
            if ( ( e.getSource() ).equals(ParallelElDialog.this.getEditMenu() ) ) {
                ParallelElDialog.this.updateEditMenuState();
            }

            if ( ( e.getSource() ).equals( ParallelElDialog.this.getToolsMenu() ) ) {
                ParallelElDialog.this.updateToolsMenuState();
            }
        }
    }
    
    
    
    
    // ----------------------------------------
    // MyScriptCanvas class
    // ---------------------------------------
	class MyScriptCanvas extends ParallelScriptCanvas {
		MyScriptCanvas(boolean widgetMode, Controller controller, ParallelElDialog peld) {
			super( widgetMode, controller, peld );
		}
			
    }
}
