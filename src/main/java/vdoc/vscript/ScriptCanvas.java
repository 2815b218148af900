/*
 * Swing panel that draws and edits a workflow diagram of script boxes and the connector lines
 * between them, held in a ScriptBoxModel shared with a Controller, and that can also print the
 * diagram as one page. The public add* methods only arm a pending action in actionType and set the
 * status text and cursor; the next mouse click runs executeAction, which creates the box or
 * connector at the click point. Mouse presses pick the line or topmost box under the pointer,
 * drags move the picked box, and popup triggers open a menu for that kind of box, whose actions
 * open property, rename, delete, work-directory and script dialogs. A zOrder list kept beside the
 * model decides paint order and hit testing, so the code here that adds or removes boxes also
 * calls updateZ_Order.
 */
package vdoc.vscript;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.data.ActionTreeModel;
import vdoc.vscript.data.MorpherBatchModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.data.VScriptBoxModelException;
import vdoc.vscript.dialogs.IfDefinitionDialog;
import vdoc.vscript.dialogs.InterfaceDialog;
import vdoc.vscript.dialogs.LoopDefinitionDialog;
import vdoc.vscript.dialogs.MorpherBatchDialog;
import vdoc.vscript.dialogs.MorpherInterfaceDialog;
import vdoc.vscript.dialogs.ParallelElDialog;
import vdoc.vscript.dialogs.SetWorkDir;
import vdoc.vscript.dialogs.VdocInterfaceDialog;
import vdoc.vscript.graphics.AbstractScriptBox;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.util.ScriptUtil;

/**
 * As a Pageable it reports one page whose Printable is the canvas itself, and print renders that
 * page by calling paintComponent on the printer graphics.
 */
public class ScriptCanvas extends JPanel implements Pageable, Printable {

    /**
     * Script flavour codes handed to MorpherBatchDialog.showDialog by the three morpher script
     * actions to choose which kind of script file the dialog handles.
     */
    public static final int WINDOWS_BATCH_SCRIPT_FILE           = 0;
    public static final int BOURNE_KORN_SHELL_SCRIPT_FILE       = 1;
    public static final int C_SHELL_SCRIPT_FILE                 = 2;

    /**
     * Action commands registered with registerKeyboardAction in the interactive constructor;
     * ScriptCanvasKeyListener compares the incoming command against these strings to tell Escape
     * from Delete.
     */
    protected final String CANCEL_KEY       = "Cancel_Key";
    protected final String DELETE_KEY       = "Delete_Key";
    
    /* ArrayList containing boxes, informally in terms of the z direction. */
    private ArrayList       zOrder = null;
    
    /* pair of boxes that is currently being connected by a connector. */
    protected VScriptBox    currBox         = null;
    /**
     * Start box kept between the two clicks of a connector: set when the first click is accepted
     * and cleared once the second click is processed by the model.
     */
    private VScriptBox      tmpBox          = null; 

    /**
     * Selected connector; mousePressed sets either this or currBox and clears the other, so at
     * most one of them refers to something after a press.
     */
    private ScriptLine      currLine        = null;

    /**
     * Running maxima of 1.1 times each painted box's right and bottom edge, used as the preferred
     * size; they start at the lowest double so the first box sets them, and they are only ever
     * raised, so the preferred size grows but never shrinks.
     */
    private double dMaxX = -Double.MAX_VALUE;
    private double dMaxY = -Double.MAX_VALUE;
    /**
     * Crosshair marks a pending add or connect action, hand marks a box being grabbed, and the
     * default cursor is restored when no action is pending.
     */
    private Cursor CROSSHAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
    protected Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
    private Cursor HAND_CURSOR      = new Cursor(Cursor.HAND_CURSOR);

    /**
     * Codes for the pending action stored in actionType; executeAction reads the code on the next
     * click, and DO_NONE makes a click do nothing beyond selection.
     */
    protected final int DO_NONE                 = 0;
    private final int ADD_CONNECTOR_1           = 1;
    private final int ADD_CONNECTOR_2           = 2;
    protected final int ADD_SCRIPTBOX           = 3;
    private final int ADD_IFBOX                 = 4;
    private final int ADD_STOPBOX               = 5;
    private final int ADD_LOOPBOX               = 6;    
    protected final int ADD_EXCELBOX            = 7;
    protected final int ADD_MATLABBOX           = 8;
    protected final int ADD_USEREXEBOX          = 9;
    protected final int ADD_PARALLELBOX         = 10;
    
    /**
     * These three codes are public; ADD_ELEMENTBOX is armed from outside through
     * setActionType_AddElementBox, and ADD_MORPHERBOX is armed by both addInterfaceBox and
     * addScriptBox.
     */
    public final int ADD_ELEMENTBOX             = 11;
    public final int ADD_GENERICBOX             = 12;  
    public final int ADD_MORPHERBOX             = 13; 
    
    /**
     * Pending action code; reset to DO_NONE by Escape, by a finished action without Ctrl held, or
     * moved back to ADD_CONNECTOR_1 after a connector made with Ctrl held.
     */
    private int actionType                  =  DO_NONE;

    /**
     * Font metrics captured only by the interactive constructor; setupTerminatorBoxes uses the
     * font height to place the Start and End boxes.
     */
    private FontMetrics fm                  = null;

    /**
     * Popup menus are created on first request and then reused for every later popup of the same
     * kind.
     */
    private JPopupMenu interfaceBoxPopupMenu= null;
    private JPopupMenu scriptBoxPopupMenu   = null;
    private JPopupMenu morpherScriptBoxPopupMenu =null;
    private JPopupMenu ifBoxPopupMenu       = null;
    private JPopupMenu stopBoxPopupMenu     = null;
    private JPopupMenu loopBoxPopupMenu     = null;
    private JPopupMenu cvsPopupMenu         = null;
    private JPopupMenu parallelBoxPopupMenu = null;

    /**
     * Controller that owns the shared model and the global actions; most methods dereference it,
     * so an interactive canvas needs a non-null controller.
     */
    private Controller ivjController        = null;
    /**
     * When true, no listeners are installed and paintComponent draws only the border.
     */
    private boolean dummy                   = true;
    /**
     * Colour that paintComponent applies as the background on every paint.
     */
    private Color customBackground          = Color.white;


    private PrinterJob printJob                     = null;
    /**
     * Line-type chooser shown when a connector starts at an IfBox; it is kept from the first
     * connector click until the second click reads its selected index.
     */
    private LineTypeSelectionPanel lineTypePanel    = null;
    /**
     * Cached model, fetched lazily from the controller by getScriptBoxModel and replaced by
     * setScriptBoxModel.
     */
    private ScriptBoxModel scriptBoxModel     = null;

    /**
     * File that loadElementAction loads on the next click while ADD_ELEMENTBOX is armed; null
     * makes that click add nothing.
     */
    private File  elementFile                       = null;
    
    /**
     * Message stored by setStatusLableMessage and pushed to the status bar only when
     * displayStatusLableMessage is called.
     */
    private String statusMessage                    = null;
    
    /**
     * Check item in the stop-box menu mirroring the current StopBox's output flag; built once by
     * getOutputCheckBoxMenuItem.
     */
    private JCheckBoxMenuItem   outputRespCheckBoxMenuItem      = null;
    private ButtonGroup         interfaceRadioButtonGroup       = null;

    /**
     * Last clicked mouse event, recorded at the start of each mouseClicked.
     */
    private MouseEvent currentME = null;

    private JRadioButton hiddenRadioButton = null;
    
	/** Allows the user to add an interface box and immediately perform an action
	on it. The boolean returned indicates whether to reset the action type.
	**/
	protected boolean executeAction(MouseEvent e){
		// Connector cases rely on mousePressed having run before the click, so getCurrentBox() is
		// the box under the pointer or null. The first click passes it as the start box; the
		// second passes the remembered tmpBox as start and it as end. Box cases translate the
		// action code into the numeric kind used by addScriptBoxAction; a false result, including
		// DO_NONE, leaves the pending action as it is.
		boolean result = false;
		switch(getActionType()){
			case ADD_CONNECTOR_1:
				result = addConnectionAction(ADD_CONNECTOR_1, getCurrentBox(), null);
				break;
			case ADD_CONNECTOR_2:
				result = addConnectionAction(ADD_CONNECTOR_2, getTempBox(), getCurrentBox());
				break;
			case ADD_SCRIPTBOX:
				result = addScriptBoxAction(1, (int)e.getX(), (int)e.getY());	
				break;
			case ADD_IFBOX:
				result = addScriptBoxAction(2, (int)e.getX(), (int)e.getY());
				break;
			case ADD_STOPBOX:
				result = addScriptBoxAction(3, (int)e.getX(), (int)e.getY());	
				break;
			case ADD_LOOPBOX:
				result = addScriptBoxAction(4, (int)e.getX(), (int)e.getY());
				break;
			case ADD_EXCELBOX:
				result = addScriptBoxAction(5, (int)e.getX(), (int)e.getY());
				break;
			case ADD_MATLABBOX:
				result = addScriptBoxAction(6, (int)e.getX(), (int)e.getY());
				break;
			case ADD_USEREXEBOX:
				result = addScriptBoxAction(7, (int)e.getX(), (int)e.getY());
				break;
			case ADD_PARALLELBOX:
				result = addScriptBoxAction(8, (int)e.getX(), (int)e.getY());
				break;
			// Element boxes come from a file rather than from addScriptBoxAction, and
			// loadElementAction reports true in every case, so the caller always leaves this mode
			// afterwards unless Ctrl is held.
			case ADD_ELEMENTBOX:

				result = loadElementAction((int)e.getX(), (int)e.getY());
				break;
			case ADD_MORPHERBOX:
				result=addScriptBoxAction(10,(int)e.getX(),(int)e.getY());
				break;
			default:
				break;
		}
		return result;
	}


    /**
     * Built this way the canvas has no controller and keeps dummy true, so it paints only its
     * bevel border and reacts to no input.
     */
    public ScriptCanvas(){
        super();
        initialize();
    }
    

    /**
     * The controller is stored before initialize and the listeners so later calls can reach it;
     * the final setScriptCanvas dereferences it, so controllerVar must not be null.
     */
    public ScriptCanvas(boolean dummy, Controller controllerVar){
        super();
	setController(controllerVar);
	setDummy(dummy);
        initialize();
        
	// Only a real canvas gets font metrics, a white background, mouse listeners and the Escape and
	// Delete bindings; WHEN_IN_FOCUSED_WINDOW makes those keys fire whenever the enclosing window
	// has focus, not only the canvas.
	if (!dummy){

            /* update font information. */
            setFontMetrics(getFontMetrics(getFont()));

            /* change the background to white from default grey */
            setBackground(new Color(255, 255, 255));

            /* handle popup menu. */
            addMouseListener(new ScriptCanvasMouseListener());
            
            /* handle mouse movement. */
            addMouseMotionListener(new ScriptCanvasMouseMotionListener());
    
            /* handle short cut keys. */
            ScriptCanvasKeyListener actionKeyListener = this.new ScriptCanvasKeyListener();
    
            /* add cancel key (escape key). */
            registerKeyboardAction(actionKeyListener, CANCEL_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    
            /* add delete key. */
            registerKeyboardAction(actionKeyListener, DELETE_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
		// Registers this canvas with the controller so controller actions act on it.
		setScriptCanvas(this);
    }


    /* handle a mouse moved while in the process of adding a connector. */
    class ScriptCanvasMouseMotionListener extends MouseMotionAdapter{

        /**
         * Moves the box chosen by the preceding press so its centre follows the pointer, clamped
         * so the whole box stays inside the visible area minus the border insets and one more
         * pixel. Only the left button drags, and nothing moves when the press selected a line or
         * empty space.
         */
        public void mouseDragged(MouseEvent e) {
            if(!SwingUtilities.isLeftMouseButton(e))
                return;
            if (getCurrentBox() != null){

                Rectangle currBoxBounds = getCurrentBox().getBounds();
                Rectangle visArea       = getVisibleRect();
                Insets    brdrInsets    = getBorder().getBorderInsets(ScriptCanvas.this);
                visArea.setBounds(visArea.x+brdrInsets.left, visArea.y+brdrInsets.top,
                               visArea.width-brdrInsets.left-brdrInsets.right-1,
                               visArea.height-brdrInsets.top-brdrInsets.bottom-1);

                /* make sure box does not walk out of panel borders while being dragged. */
                int moveX = (int)(e.getX() - (currBoxBounds.x + (int)(currBoxBounds.width/2)));
                // Example: box x 100 width 40, pointer x 0, visible left edge 2: moveX is
                // 0-(100+20) = -120, which would put the box at -20, so moveX becomes 2-100 = -98
                // and the box lands at x 2. The right edge and both vertical edges are clamped the
                // same way.
                if (currBoxBounds.x + moveX < visArea.x)
                    moveX = (int)(visArea.x - currBoxBounds.x);
                else if (currBoxBounds.x + currBoxBounds.width + moveX > visArea.x + visArea.width)
                    moveX = (int)(visArea.x + visArea.width - (currBoxBounds.x + currBoxBounds.width));


                int moveY = (int)(e.getY() - (currBoxBounds.y + (int)(currBoxBounds.height/2)));
                if (currBoxBounds.y + moveY < visArea.y)
                    moveY = (int)(visArea.y - currBoxBounds.y);
                else if (currBoxBounds.y + currBoxBounds.height + moveY > visArea.y + visArea.height)
                    moveY = (int)(visArea.y + visArea.height - (currBoxBounds.y + currBoxBounds.height));

                // Only the box moves; connector lines are repainted from their boxes on the
                // repaint below.
                getCurrentBox().translate(moveX, moveY);

                repaint();

            }

        }

        /* do cursor changes based on a mouse move. */
        public void mouseMoved(MouseEvent e) {

            // Crosshair over a box and default elsewhere, but only while a connector is being
            // picked; other modes keep whatever cursor was set when they were armed.
            switch(getActionType()){
                case ADD_CONNECTOR_1:

                    if (pointInBox(e.getPoint()) != null){
                        /* set cursor to crosshair while in a box. */
                        setCursor(CROSSHAIR_CURSOR);
                    }else{
                        /* set mouse cursor back to default. */
                        setCursor(Cursor.getDefaultCursor());
                    }

                    break;
                case ADD_CONNECTOR_2:

                    if (pointInBox(e.getPoint()) != null){
                        /* set cursor to crosshair while in a box. */
                        setCursor(CROSSHAIR_CURSOR);
                    }else{
                        /* set mouse cursor back to default. */
                        setCursor(Cursor.getDefaultCursor());
                    }

                    break;
                default:

                    break;
            }

        }

    }


    /* listener for actions in the workflow panel. */
    class ScriptCanvasMouseListener extends MouseAdapter{

        /**
         * Pushes this canvas and its model into the controller first, so controller actions
         * triggered from here work on the canvas that was clicked, and refreshes the horizontal
         * and vertical layout actions.
         */
        public void mouseClicked(MouseEvent e){

            /* save variables controlled by the Controller. */
            ivjController.setScriptBoxModel(scriptBoxModel);
            ivjController.setScriptCanvas(ScriptCanvas.this);
            
            /* organize menu items checked for "Horizontal" and "Vertical" */
            getController().getAction(getController().ACT_HORG).updateState();
            getController().getAction(getController().ACT_VORG).updateState(); 
                        
            saveMouseEvent(e);
            
            /* handle double-clicking */
            if (e.getClickCount() == 2){            	            	
                // Double clicks open the properties of the box chosen by the press; with no box,
                // showPropertiesAction finds no matching kind and does nothing.
                showProperties(getCurrentBox());
                return;
            }           
            
            /* display pop-up menu. */
            if (e.isPopupTrigger()){
                // The same box-kind to menu mapping is repeated in mousePressed and mouseReleased
                // because platforms report the popup trigger on different mouse events; types 0
                // and 2 share getScriptBoxPopupMenu, which itself picks the morpher menu for type
                // 2.
                if (getCurrentBox() == null){
                    showPopupMenu(e, getCanvasPopupMenu());
                }else if (getCurrentBox() instanceof ScriptBox){

                    /* 0: analysis box, 2: morpher box, 1: parallel container. */
                    if (((ScriptBox)getCurrentBox()).getType() == 0){
                        showPopupMenu(e, getScriptBoxPopupMenu());
                        
                    }
                    else if (((ScriptBox)getCurrentBox()).getType() == 2){
                    	 showPopupMenu(e, getScriptBoxPopupMenu());
                    }
                    else if (((ScriptBox)getCurrentBox()).getType() == 1)
                        showPopupMenu(e, getParallelBoxPopupMenu());

                }else if (getCurrentBox() instanceof IfBox){
                    showPopupMenu(e, getIfBoxPopupMenu());
                }else if (getCurrentBox() instanceof StopBox){
                    showPopupMenu(e, getStopBoxPopupMenu());
                }else if (getCurrentBox() instanceof LoopBox){
                    showPopupMenu(e, getLoopBoxPopupMenu());
                }else if (getCurrentBox() instanceof InterfaceBox){
                    showPopupMenu(e, getInterfaceBoxPopupMenu());
                }
                return;
            }
	    	// A true result means a box or connector was actually created, which is the only case
	    	// where the mode and status are updated below.
	    	boolean stateChange = executeAction(e);
	        
		// if any event occurred that affects the interface state, update it
		if (stateChange) 
		    {
			// if the Ctrl key is not held down, change back to the default state;
			// otherwise keep adding connections.
			int con = InputEvent.CTRL_DOWN_MASK;
			// Without Ctrl the canvas returns to the idle state. With Ctrl a finished connector
			// goes back to waiting for a new start box, while box-adding modes keep their code so
			// the next click adds another box.
			if((e.getModifiersEx() & con) != con)
			    {
				setActionType(DO_NONE);
				setStatusLableMessage(ScriptStatusBar.READY);
				setCursor(Cursor.getDefaultCursor());
			    }
			else if(actionType == ADD_CONNECTOR_2)
			    {
				setActionType(ADD_CONNECTOR_1);
				setStatusLableMessage(
				    InterUtil.getVscriptString("Select_start_object_for_connection_Esc_to_cancel"));
			    }
			displayStatusLableMessage();
			repaint();
		    }
        }


        /**
         * Clears the old selection highlights first, then checks connector lines before boxes, so
         * a point within reach of a line selects the line even when it also lies inside a box.
         */
        public void mousePressed(MouseEvent e){
            VScriptBox box = null;
            
            /* save variables controlled by the Controller. */
            ivjController.setScriptBoxModel(scriptBoxModel);
            ivjController.setScriptCanvas(ScriptCanvas.this);
            
            if (getCurrentBox() != null)
                getCurrentBox().setSelected(false);
            if (getCurrentLine() != null)
                getCurrentLine().setSelected(false);
            
            /* See if a line was selected. */
            int lineIndx = pointOnLine(e.getPoint());

            if (lineIndx != -1){
                setCurrentBox(null);
                // The index from pointOnLine refers to the line model of the same script box
                // model, so it can be used directly here.
                setCurrentLine(getScriptBoxModel().getLineModel().getScriptLineAt(lineIndx));
                getCurrentLine().setSelected(true);
            }else if ((box = pointInBox(e.getPoint())) != null){
                /* See if a box was selected. */
            	if (getCursor() == Cursor.getDefaultCursor()){
                	/* change cursor to hand grabber cursor. */
                    setCursor(HAND_CURSOR);
            	}
                setCurrentBox(box);
                setCurrentLine(null); 
                            
            	// Start and End terminator boxes become current but are never highlighted as
            	// selected.
            	if (!(box instanceof ScriptBox)){
                    getCurrentBox().setSelected(true);
                }else{
                    if (!((ScriptBox)box).isStartTermBox() && !((ScriptBox)box).isEndTermBox())
                        getCurrentBox().setSelected(true);
                }
            }else{
                /* nothing was clicked on. */
                setCurrentBox(null);
                setCurrentLine(null);            	
            }
            
            // Moving the pressed box to the end of zOrder makes it paint on top and win later hit
            // tests.
            if (getCurrentBox() != null)
                /* update index in Z-order array. */
				updateZ_Order(getCurrentBox(), false);
                        
            repaint();

            if (e.isPopupTrigger()){
                if (getCurrentBox() == null){
                    showPopupMenu(e, getCanvasPopupMenu());
                }else if (getCurrentBox() instanceof ScriptBox){
                    if (((ScriptBox)getCurrentBox()).getType() == 0)
                        showPopupMenu(e, getScriptBoxPopupMenu());
                    else if (((ScriptBox)getCurrentBox()).getType() == 2)
                    	showPopupMenu(e, getScriptBoxPopupMenu());
                    else if ((((ScriptBox)getCurrentBox()).getType() == 1))
                        showPopupMenu(e, getParallelBoxPopupMenu());

                }else if (getCurrentBox() instanceof IfBox){
                    showPopupMenu(e, getIfBoxPopupMenu());
                }else if (getCurrentBox() instanceof StopBox){
                    showPopupMenu(e, getStopBoxPopupMenu());
                }else if (getCurrentBox() instanceof LoopBox){
                    showPopupMenu(e, getLoopBoxPopupMenu());
                }else if (getCurrentBox() instanceof InterfaceBox){
                    showPopupMenu(e, getInterfaceBoxPopupMenu());
                }
                return;
            }          
         }
        
		/**
		 * Covers platforms whose popup trigger is the release; otherwise a release with no pending
		 * action drops the hand cursor set by the press.
		 */
		public void mouseReleased(MouseEvent e){
			if (e.isPopupTrigger()){
				if (getCurrentBox() == null){
						showPopupMenu(e, getCanvasPopupMenu());
				}
				else if (getCurrentBox() instanceof ScriptBox){
					int type = ((ScriptBox)getCurrentBox()).getType();
					if (type == 0)
						showPopupMenu(e, getScriptBoxPopupMenu());
					else if (type == 2)
						showPopupMenu(e, getScriptBoxPopupMenu());
					else if (type == 1)
						showPopupMenu(e, getParallelBoxPopupMenu());
				}else if (getCurrentBox() instanceof IfBox){
					showPopupMenu(e, getIfBoxPopupMenu());
				}else if (getCurrentBox() instanceof StopBox){
					showPopupMenu(e, getStopBoxPopupMenu());
				}else if (getCurrentBox() instanceof LoopBox){
					showPopupMenu(e, getLoopBoxPopupMenu());
				}else if (getCurrentBox() instanceof InterfaceBox){
					showPopupMenu(e, getInterfaceBoxPopupMenu());
				}
				return;
			}
			if (getActionType() == DO_NONE)
				/* set mouse cursor back to default. */
				setCursor(Cursor.getDefaultCursor());
		}

    }

    /* allows the user to activate a short cut key. */
    class ScriptCanvasKeyListener implements ActionListener{

        /**
         * Escape abandons any pending action and deselects the box; Delete removes the selected
         * box, or the selected line when no box is selected, through the same path as the Delete
         * menu item.
         */
        public void actionPerformed(ActionEvent e) {

            if (e.getActionCommand().compareTo(CANCEL_KEY) == 0){
                Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
                setActionType(DO_NONE);
                setCurrentBox(null);
            	setCursor(Cursor.getDefaultCursor());
                repaint();
            }else if (e.getActionCommand().compareTo(DELETE_KEY) == 0){
                if (getCurrentBox() != null || getCurrentLine() != null){
                	Object vSBox = null;
                	if (getCurrentBox() == null)
                		vSBox = getCurrentLine();
                	else
						vSBox = getCurrentBox();
                    delObjectAction(vSBox);
                    repaint();
                }
            }

        }

    }

    /* create a connector for this script workflow design. */
    public void addConnection(){

        // First phase of a connector: the next click's box becomes the start; mouseMoved supplies
        // the crosshair while in this mode.
        setStatusLableMessage(InterUtil.getVscriptString("Select_start_object_for_connection_Esc_to_cancel"));
        displayStatusLableMessage();
        setCurrentBox(null);
        setActionType(ADD_CONNECTOR_1);
    }

    /**
     * Two-phase handler for connector clicks. Phase one validates the start box, asks for the
     * branch kind if it is an IfBox, and arms phase two; it returns false even when accepted, so
     * the caller leaves the mode as ADD_CONNECTOR_2. Phase two asks the model to add the line and
     * returns the model's answer.
     */
    private boolean addConnectionAction(int addConnector, VScriptBox startBox, VScriptBox endBox){

        boolean doConnector = false;

    	// Clicking empty space in either phase, or on the start box again in phase two, is ignored
    	// and the pending mode stays.
    	if (startBox == null || (addConnector == ADD_CONNECTOR_2 && endBox == null))
            return doConnector;

        if (startBox == endBox)
            return doConnector;
        
        if (addConnector == ADD_CONNECTOR_1){
        	if (startBox.isValidStartBox() == false)
        		return doConnector;

            /* prompt user to see if an "If" box. */
            if (startBox instanceof IfBox){
                setLineTypePanel(new LineTypeSelectionPanel());
                Object[] options = {InterUtil.getVscriptString("OK"), InterUtil.getVscriptString("Cancel")};
                int option = JOptionPane.showOptionDialog(
                                ScriptCanvas.this,
                                getLineTypePanel(),
                                InterUtil.getVscriptString("If_Box_Connector_Selection"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                options,
                                options[0]);
                // showOptionDialog returns the index of the chosen option, and "OK" is index 0,
                // which equals OK_OPTION; Cancel or closing the dialog aborts the connector before
                // phase two is armed.
                if (option != JOptionPane.OK_OPTION){
                    setLineTypePanel(null);
                    return doConnector;
                }
            }
            doConnector = false;
            setActionType(ADD_CONNECTOR_2);
            setTempBox(startBox);
            setStatusLableMessage(InterUtil.getVscriptString("Select_end_object_for_connection_Esc_to_cancel"));
            displayStatusLableMessage();

        }else if (addConnector == ADD_CONNECTOR_2){

            if (endBox.isValidEndBox() == false)
                return doConnector;

            /* line types: 1 plain connector, 2 "if" branch, 3 "else" branch. */
            int lineType = 1;
            if (startBox instanceof IfBox){
                switch (getLineTypePanel().getSelectedIndex()){
                    case 0:
                        lineType = 2;
                        break;
                    case 1:
                        lineType = 3;
                        break;
                    default:
                        break;
                    
                }
            }
            try{
                // If addConnection throws, the true set here is kept, so the caller still treats
                // the attempt as finished; if the model refuses with false, tmpBox and the panel
                // stay set and the user can click another end box.
                doConnector = true;
                doConnector = getScriptBoxModel().addConnection(lineType, startBox, endBox);
                if (doConnector == false)
                    return doConnector;
                // A connector added by the model marks the document as unsaved.
                getController().setSaved(false);
            }catch(VScriptBoxModelException ee){
                JOptionPane.showMessageDialog(
                    ScriptCanvas.this,
                    ee.getMessage(),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
            }
            setLineTypePanel(null);
            setTempBox(null);
        }
        return doConnector;
    }

    /*  create an "if" box for this script workflow design. */
    public void addIfBox(){
        // Arms an IfBox placement for the next click and clears the selection so no box stays
        // highlighted.
        setStatusLableMessage(InterUtil.getVscriptString("Click_to_add_new_object_Esc_to_cancel"));
        displayStatusLableMessage();
        setCursor(CROSSHAIR_CURSOR);
        setCurrentBox(null);
        setCurrentLine(null);
        setActionType(ADD_IFBOX);
    }

    /*  create an "loop" box for this script workflow design. */
    public void addLoopBox(){
        // Arms a LoopBox placement for the next click, with the same status, cursor and selection
        // handling as addIfBox.
        setStatusLableMessage(InterUtil.getVscriptString("Click_to_add_new_object_Esc_to_cancel"));
        displayStatusLableMessage();
        setCursor(CROSSHAIR_CURSOR);
        setCurrentBox(null);
        setCurrentLine(null);
        setActionType(ADD_LOOPBOX);
    }

    /** Add a new interface box (either, excel, matlab, or userexe).
    Allows the user to add an interface box and immediately perform an action
    on it.
    */
    public void addInterfaceBox(int interfaceType){
    	// Status, cursor and selection are changed before the type is checked, so an unknown type
    	// still leaves them changed when the exception is thrown. Type 4 arms the same morpher
    	// action as addScriptBox type 2, which creates a ScriptBox, not an InterfaceBox.
    	setStatusLableMessage(
    		InterUtil.getVscriptString("Click_to_add_new_object_Esc_to_cancel"));
        displayStatusLableMessage();
        setCursor(CROSSHAIR_CURSOR);
        setCurrentBox(null);
        setCurrentLine(null);
        switch(interfaceType){
        	case 1 : /* Excel */
        		setActionType(ADD_EXCELBOX);
        		break;
        	case 2 : /* Matlab */
        		setActionType(ADD_MATLABBOX);
        		break;
        	case 3 : /* user executable */
        		setActionType(ADD_USEREXEBOX);
            break;
        	case 4 : /* Morpher */
        		setActionType(ADD_MORPHERBOX);
        		break;
        	default :
        		throw new VdocRuntimeException(InterUtil.formatString(
        			InterUtil.getVscriptString("Invalid_option"),
            	    String.valueOf(interfaceType)));
        }
    }

    /* Create an App or Container */
    public void addScriptBox(int scriptBoxType){
    	// Arms placement of an analysis box, parallel container or morpher box for the next click;
    	// any other type throws after the status and cursor were already set.
    	setStatusLableMessage(InterUtil.getVscriptString("Click_to_add_new_object_Esc_to_cancel"));
        displayStatusLableMessage();
        setCursor(CROSSHAIR_CURSOR);
        setCurrentBox(null);
        setCurrentLine(null);
        switch(scriptBoxType){
        	case 0 : /* analysis box */
        		setActionType(ADD_SCRIPTBOX);
        		break;
        	case 1 : /* parallel container */
        		setActionType(ADD_PARALLELBOX);
        		break;
        	case 2 : /* morpher box */
        		setActionType(ADD_MORPHERBOX);
        		break;
        	default :
        		throw new VdocRuntimeException(InterUtil.formatString(
        	    	InterUtil.getVscriptString("Invalid_option"),
        	    	String.valueOf(scriptBoxType)));
        }
    }




    /** add a new script box (either an App, Interface, or Container).
	A rtn value indicates whether a box was added (true) or not.
	@param addType The type of box to add.
	@param _x The x position where the box is to be added.
	@param _y The y position where the box is to be added.
	*/
    protected boolean addScriptBoxAction(int addType, int _x, int _y){

        // Returns true whenever it finishes normally; an unknown kind throws. Numbered names count
        // the boxes of that kind before this one is added: with three analysis boxes in the model,
        // the new one is named with the localised "Analysis" word and 4.
        boolean doAddScriptBox = true;
        StringBuffer name = null;

        switch (addType){

            /* add script box */
            case 1 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("Analysis"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getScriptBoxCount()+1);
                    // The new box is stored in currBox, so it becomes the current box without
                    // being highlighted; ScriptBox type 0 is an analysis box, 1 a parallel
                    // container and 2 a morpher box.
                    currBox = new ScriptBox(getController(), this, 0, _x, _y,  name.toString());

                    break;

            /* add if box */
            case 2 :

                    currBox = new IfBox(getController(), this, _x, _y);
                    break;

            /* add stop box */
            case 3 :

                    currBox = new StopBox(getController(), this, _x, _y);
                    break;

            /* add loop box */
            case 4 :

                    currBox = new LoopBox(getController(), this, _x, _y);
                    break;


            /* add Excel-App box */
            case 5 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("Excel"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getExcelBoxCount()+1);
                    // InterfaceBox kinds 1, 2 and 3 are Excel, Matlab and user executable,
                    // matching the interface codes of addInterfaceBox.
                    currBox = new InterfaceBox(getController(), this, 1, _x, _y, name.toString());
                    break;


            /* add Matlab-App box */
            case 6 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("Matlab"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getMatlabBoxCount()+1);
                    currBox = new InterfaceBox(getController(), this, 2, _x, _y, name.toString());
                    break;


            /* add User-Exe box */
            case 7 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("UserExe"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getUserExeBoxCount()+1);
                    currBox = new InterfaceBox(getController(), this, 3, _x, _y, name.toString());
                    break;


            /* add Parallel-Exe box */
            case 8 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("Parallel"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getParallelBoxCount()+1);
                    currBox = new ScriptBox(getController(), this, 1, _x, _y,  name.toString());

                    break;
            /* add Morpher box */
            case 10 :

                    name = new StringBuffer();
                    name.append(InterUtil.getVscriptString("Morpher"));
                    name.append(' ');
                    name.append(getScriptBoxModel().getMorpherBoxCount()+1);
                    currBox = new ScriptBox(getController(), this, 2, _x, _y,  name.toString());

                    break;


            default :
            	throw new VdocRuntimeException(InterUtil.formatString(
            				InterUtil.getVscriptString("Invalid_option"),
            				String.valueOf(addType)));
        }

        /* set up script box model. */
        getScriptBoxModel().addBox(currBox);
        /* update Z-order array. */
		updateZ_Order(currBox, false/* just add it in */);
        getController().setSaved(false);
        return doAddScriptBox;
    }


    /*  create a "stop" box for this script workflow design. */
    public void addStopBox(){
    	setStatusLableMessage(InterUtil.getVscriptString("Click_to_add_new_object_Esc_to_cancel"));
        displayStatusLableMessage();
        setCursor(CROSSHAIR_CURSOR);
        setCurrentBox(null);
        setCurrentLine(null);
        setActionType(ADD_STOPBOX);
    }


    /* delete a box or a connector. */
    public void delObject(Object currentObject){
    	// Public entry that discards the result of delObjectAction.
    	delObjectAction(currentObject);
    }

    /**
     * Lines are removed without confirmation, ScriptBoxes only after a yes in a warning dialog,
     * and other boxes without confirmation. Returns true only when something was removed, and
     * repaints in that case.
     */
    protected boolean delObjectAction(Object currentObject){

        boolean deleteObject = false;

        if (currentObject == null)
            return deleteObject;

        if (currentObject instanceof ScriptLine){

            getScriptBoxModel().delConnection((ScriptLine)currentObject);
            deleteObject = true;

        }else if (currentObject instanceof VScriptBox){

            VScriptBox box = (VScriptBox)currentObject;
            if (box instanceof ScriptBox){

                // Start and End terminators cannot be deleted.
                if (((ScriptBox)box).isStartTermBox() || ((ScriptBox)box).isEndTermBox())
                    return false;

                if (JOptionPane.showConfirmDialog(ScriptCanvas.this,
                                                  InterUtil.getVscriptString("Delete_Script_Element_Message"),
                                                  InterUtil.getVscriptString("Warning_Message"),
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION){
                    try{
                        // The model deletion runs first; if it throws, the dialogs stay open, the
                        // box stays in zOrder and false is returned.
                        getScriptBoxModel().delBox((ScriptBox)box);
                        // Closes the box's own dialogs and those of its children, so no window
                        // stays open for a removed box.
                        if (((ScriptBox)box).getInterfaceDialog() != null){
                            ((ScriptBox)box).getInterfaceDialog().dispose();

                        }
                        if (((ScriptBox)box).getChildScriptBoxModel() != null){

                            ((ScriptBox)box).getChildScriptBoxModel().disposeInterfaceDialogOfScriptBox();
                            ((ScriptBox)box).getChildScriptBoxModel().disposeParallelDialogOfScriptBox();
                        }
                        if (((ScriptBox)box).getParallelDialog() != null){
                            ((ScriptBox)box).getParallelDialog().dispose();

                        }
                        setCurrentBox(null);
                        
                        /* update Z-order array. */
						updateZ_Order((ScriptBox)currentObject, true /* box removed */);
                        
                        deleteObject = true;
                    }catch(VScriptBoxModelException ee){
                        deleteObject = false;
                    }
                }

            }else{
                try{
                    getScriptBoxModel().delBox((VScriptBox)currentObject);
                    setCurrentBox(null);
                    setCurrentLine(null);
                    
                    /* update Z-order array. */
					updateZ_Order((VScriptBox)currentObject, true /* box removed */);
                    
                    deleteObject = true;
                }catch(VScriptBoxModelException ee){
                    deleteObject = false;
                }
            }

        }

        if (deleteObject)
            repaint();

        return deleteObject;
    }
    

    /** add an Element box to the canvas.
    */
    public boolean loadElementAction(int _x, int _y){

        // Always returns true, even when no file is set or loading failed, because failures are
        // reported inside openElementFile or passed to handleException.
        try{
            File currElementFile = this.getElementFile();
            if (currElementFile != null){

            	/* load the Vi object into current workflow. */
                openElementFile(currElementFile, _x, _y);
            }
            
        }catch(Exception e){
            handleException(e);
        }

        return true;
    }

    /** This method returns the element name that has been selected and loads
        the configuration data from a VI object data file.    
     */
    protected boolean openElementFile(File sci6_file, int _x, int _y)
    {    
        // The file must exist and be both readable and writable; each failed check shows an error
        // and returns false before anything is added.
        try
        {
            if(!sci6_file.exists()) 
            {            
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
                    InterUtil.formatString(
                    InterUtil.getVscriptString("Selected_File_Does_Not_Exist_Message"),
                    sci6_file.getPath()),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
            	return false;
            }
        
            if(!(sci6_file.canRead() && sci6_file.canWrite())) 
            {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
                    InterUtil.getVscriptString("Selected_File_Does_Not_Have_Permissions_Message"), 
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            VScriptBox currBox = null;

        	ScriptUtil util = new ScriptUtil();            
        	// ScriptUtil builds the box from the file at the click position; null means nothing
        	// could be imported.
        	currBox = util.loadBox(getController(), sci6_file.getPath(), _x, _y);
        	            
        	if (currBox == null){
        	    JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
        	        InterUtil.getVscriptString("The_import_action_failed_No_script_elements_added"), 
        	        InterUtil.getVscriptString("Error_Message"),
        	        JOptionPane.ERROR_MESSAGE);
        	    return false;
        	}      	       	
        	
        	// Adds to the controller's model; when reached from a click this is this canvas's
        	// model, because mouseClicked hands it to the controller first.
        	getController().getScriptBoxModel().addBox(currBox);			
			/* update Z-order array. */
			updateZ_Order(currBox, false/* just add it in */);
        }  
        catch(Exception e)
        {
        	handleException(e);
        }
        // Reached on success and after a caught exception, but skipped by the early returns above.
        Controller.getVScriptGUI().toFront();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);    
        return true;  
    }
    
  
    protected int getActionType(){
        return actionType;
    }


    /**
     * Built on first request from controller actions and then reused; any exception while building
     * is passed to handleException and null is returned, which showPopupMenu ignores.
     */
    protected JPopupMenu getCanvasPopupMenu(){
        try{
            if (cvsPopupMenu == null) {

                cvsPopupMenu= new JPopupMenu();

                /* add new element. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDELM));
                /* add new parallel container box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDPARA_CONT));

                /* add new connector. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDCON));
                cvsPopupMenu.addSeparator();

                /* add new "If" box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDIF));
                /* add new "Loop" box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDLOOP));
                /* add new "Stop" box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDSTOP));
                cvsPopupMenu.addSeparator();
                /* add new Excel script box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDEXCEL));
                /* add new Matlab script box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDMATLAB));
                /* add new User script box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDUSEREXE));
                /* add new Morpher script box. */
                cvsPopupMenu.add(getController().getAction(getController().ACT_ADDMORPHER));
                cvsPopupMenu.addSeparator();
                /* add load script box. */
                cvsPopupMenu.add(getControllerVar().getAction(getController().ACT_LOADELM));
                cvsPopupMenu.addSeparator();

                /* organizes vertically */
                cvsPopupMenu.add(getController().getAction(getController().ACT_VORG));
                cvsPopupMenu.add(getController().getAction(getController().ACT_AUTOCON));
            }
        } 
        catch (Exception e){
            handleException(e);
            return null;
        }
            
        return cvsPopupMenu;
    }
    
	
    protected Controller getController(){
        return ivjController;
    }


    public Controller getControllerVar(){
    	return getController();
    }
    

    protected VScriptBox getCurrentBox(){

        return currBox;
    }


    protected ScriptLine getCurrentLine(){

        return currLine;
    }


    public Color getCustomBackground(){

        return customBackground;
    }


    public FontMetrics getFontMetrics(){

        return fm;
    }


    /* define specific pop up menu to appear when click event occurs on an "If" 
		box. */
    private JPopupMenu getIfBoxPopupMenu() {
            // If-box menu offers properties and delete; built once, null after a build failure.
            try{
                    if (ifBoxPopupMenu == null) {

                        /* create pop up menu. */
                        ifBoxPopupMenu = new JPopupMenu();

                        /* pop up on "If" box: display properties menu item. */
                        ifBoxPopupMenu.add(new PropertyAction());
                        ifBoxPopupMenu.addSeparator();

                        ifBoxPopupMenu.add(new DeleteAction());
                    }
            } catch (Exception e) {
                    handleException(e);
                    return null;
            }
            return ifBoxPopupMenu;
    }


    /**
     * The listener copies the check state into the current box as a StopBox. Calling setState
     * while syncing the menu can also fire it, which only writes the box's own flag back.
     */
    private JCheckBoxMenuItem getOutputCheckBoxMenuItem(){

        if (outputRespCheckBoxMenuItem == null){

            try{
                ItemListener itemListener =
                    new ItemListener() {
                        public void itemStateChanged(ItemEvent e){
							if (e.getSource()	== outputRespCheckBoxMenuItem)
                            	((StopBox)getCurrentBox()).setOutputResultFlag(
                                	outputRespCheckBoxMenuItem.getState());
                        }
                };
                outputRespCheckBoxMenuItem = new JCheckBoxMenuItem(InterUtil.getVscriptString("Update_Output"));
                outputRespCheckBoxMenuItem.setToolTipText(InterUtil.getVscriptString("Update_Output_ToolTip"));
                outputRespCheckBoxMenuItem.addItemListener(itemListener);
            }catch(Throwable tnne0){
                handleException(tnne0);
            }
        }
        return outputRespCheckBoxMenuItem;
    }


    /* define specific pop up menu to appear when click event occurs on a "Stop"
		box. */
    private JPopupMenu getStopBoxPopupMenu() {
        try{
                if (stopBoxPopupMenu == null) {
                        stopBoxPopupMenu = new JPopupMenu();
                        stopBoxPopupMenu.add(getOutputCheckBoxMenuItem());

                        stopBoxPopupMenu.addSeparator();

                        stopBoxPopupMenu.add(new DeleteAction());
                }
        } catch (Exception e) {
                handleException(e);
                return null;
        }

        // The check item is shared by all stop boxes, so its state is refreshed from the current
        // box on every request before the menu is shown.
        VScriptBox thisBox = getCurrentBox();
        if (thisBox instanceof StopBox){
            if (outputRespCheckBoxMenuItem != null){
                outputRespCheckBoxMenuItem.setState(((StopBox)thisBox).getOutputResultFlag());
            }
        }

        return stopBoxPopupMenu;
    }

    /* define specific pop up menu to appear when click event occurs on a "Loop" 
		box. */
    private JPopupMenu getLoopBoxPopupMenu() {
        // Loop-box menu offers properties and delete, like the if-box menu.
        try{
            if (loopBoxPopupMenu == null) {

                loopBoxPopupMenu = new JPopupMenu();

                loopBoxPopupMenu.add(new PropertyAction());
                loopBoxPopupMenu.addSeparator();

                loopBoxPopupMenu.add(new DeleteAction());
            }
        } catch (Exception e) {
            handleException(e);
            return null;
        }

        return loopBoxPopupMenu;
    }


    /* define specific pop up menu to appear when click event occurs on an 
		interface box (Excel, Matlab, etc..). */
    private JPopupMenu getInterfaceBoxPopupMenu() {
        // Interface-box menu offers rename, work directory, properties and delete.
        try{
            if (interfaceBoxPopupMenu == null) {

                interfaceBoxPopupMenu = new JPopupMenu();

                /* interface box: rename menu item. */
                interfaceBoxPopupMenu.add(new RenameAction());
            	interfaceBoxPopupMenu.add(new WorkDirAction()); 
                interfaceBoxPopupMenu.addSeparator();                

                /* interface box: Properties menu item. */
                interfaceBoxPopupMenu.add(new PropertyAction());
                interfaceBoxPopupMenu.addSeparator();

                /* interface box: Delete menu item. */
                interfaceBoxPopupMenu.add(new DeleteAction());

            }

        }catch (Exception e){
            handleException(e);
            return null;

        }

        return interfaceBoxPopupMenu;

    }


    private LineTypeSelectionPanel getLineTypePanel(){
        return lineTypePanel;
    }


    /**
     * The whole diagram is always printed as one page.
     */
    public int getNumberOfPages(){
        return 1;
    }


    /**
     * Every page index gets the default page format of the lazily created printer job.
     */
    public PageFormat getPageFormat(int i) throws IndexOutOfBoundsException{

        return getPrintJob().defaultPage();
    }


    public Printable getPrintable(int i) throws IndexOutOfBoundsException{

        return this;
    }


	/** set up printing.
   */
    private PrinterJob getPrintJob(){

        // Created on first use and reused for later page-format queries and print runs.
        if (printJob == null)
            printJob = PrinterJob.getPrinterJob();

        return printJob;
    }


	/**
	 * Fetched from the controller only while no model is cached; after that the cached model is
	 * used until setScriptBoxModel replaces it.
	 */
	public ScriptBoxModel getScriptBoxModel(){
        if (scriptBoxModel == null)
        	scriptBoxModel = getController().getScriptBoxModel();
        return scriptBoxModel;
    }
    
	/**
	 * Keeps the controller pointing at the same model as this canvas.
	 */
	public void setScriptBoxModel(ScriptBoxModel _model){
        scriptBoxModel = _model;
        getController().setScriptBoxModel(scriptBoxModel);
    }

	public void setScriptCanvas(ScriptCanvas scriptCanvas){
		getController().setScriptCanvas(scriptCanvas);
	}

    /* define specific pop up menu to appear when click event occurs on a "Script" 
		box. */
    private JPopupMenu getScriptBoxPopupMenu(){    
        // Returns no menu for the Start and End terminators. Type 2 gets the morpher menu with its
        // three script-file actions; other types get the plain menu of rename, work directory,
        // save, properties and delete.
        if (((ScriptBox)getCurrentBox()).isStartTermBox() || ((ScriptBox)getCurrentBox()).isEndTermBox())
            return null;
        if (getCurrentBox() instanceof ScriptBox == false)
        	return null;
        /* morpher box */
        if (((ScriptBox)currBox).getType() == 2)
        {
			try{
				if (morpherScriptBoxPopupMenu == null) {
					morpherScriptBoxPopupMenu = new JPopupMenu();
					
					// Add rename action.
	                morpherScriptBoxPopupMenu.add(new RenameAction());   
	            	morpherScriptBoxPopupMenu.add(new WorkDirAction());
	            	morpherScriptBoxPopupMenu.addSeparator();
				
					// Add "create Morpher Batch Script" action.
					morpherScriptBoxPopupMenu.add(new MorpherBatchScriptAction());

					// Add "create Morpher Bourne Korn Shell Script" action.
					morpherScriptBoxPopupMenu.add(new MorpherBourneKornShellScriptAction());

					// Add "create Morpher C Shell Script" action.
					morpherScriptBoxPopupMenu.add(new MorpherCShellScriptAction());

					morpherScriptBoxPopupMenu.addSeparator();

					// Add "save script box" action
                    morpherScriptBoxPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_SAVEELM));
	                morpherScriptBoxPopupMenu.addSeparator();
	        		
				    // App Box: display properties menu item
					morpherScriptBoxPopupMenu.add(new PropertyAction());        		


					morpherScriptBoxPopupMenu.addSeparator();
					// App Box: Delete menu item.
					morpherScriptBoxPopupMenu.add(new DeleteAction());
				}
			} 
			catch (Exception e){
				handleException(e);
				return null;
			}

			return morpherScriptBoxPopupMenu;
        }
		else
        {
            try{
                if (scriptBoxPopupMenu == null) {
                    scriptBoxPopupMenu = new JPopupMenu();

                    /* rename menu item. */
                    scriptBoxPopupMenu.add(new RenameAction());
            	    scriptBoxPopupMenu.add(new WorkDirAction());                            

                    scriptBoxPopupMenu.addSeparator();
                    
					/* Add "save script box" action */
	                scriptBoxPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_SAVEELM));
					
					scriptBoxPopupMenu.addSeparator();
            		
				    /* App Box: display properties menu item. */
                    scriptBoxPopupMenu.add(new PropertyAction());        		
                    
                    scriptBoxPopupMenu.addSeparator();
                    /* App Box: Delete menu item */
                    scriptBoxPopupMenu.add(new DeleteAction());                    
				}
			} 
			catch (Exception e){
				handleException(e);
				return null;
			}
			return scriptBoxPopupMenu;
        }             
    }


    /* define specific pop up menu to appear when click event occurs on a "Parallel" 
		box. */
    private JPopupMenu getParallelBoxPopupMenu(){
        // Parallel containers get ParallelAction as their properties entry instead of
        // PropertyAction, and no work-directory entry; terminators and non-ScriptBoxes get no
        // menu, checked after the menu is built.
        try{
            if (parallelBoxPopupMenu == null) {
           		/* pop up on "Parallel" box: Rename menu item. */

           		parallelBoxPopupMenu = new JPopupMenu();

                parallelBoxPopupMenu.add(new RenameAction());
                
                parallelBoxPopupMenu.addSeparator();

                /* Add "save script box" action */
                parallelBoxPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_SAVEELM));

                parallelBoxPopupMenu.addSeparator();            
                
            	/* pop up on "Parallel" box: Properties menu item. */

                parallelBoxPopupMenu.add(new ParallelAction());
                parallelBoxPopupMenu.addSeparator();
                
                parallelBoxPopupMenu.add(new DeleteAction());

            }

        }catch (Exception e){
            handleException(e);
            return null;

        }

        if (!(getCurrentBox() instanceof ScriptBox))
            return null;
            
        if (((ScriptBox)getCurrentBox()).isStartTermBox() || ((ScriptBox)getCurrentBox()).isEndTermBox())
            return null;            
            
        return parallelBoxPopupMenu;
    }


    private VScriptBox getTempBox(){

        return tmpBox;
    }


    /**
     * Constructing a ProcessException is the only handling done here; nothing is rethrown to the
     * caller.
     */
    protected void handleException(Throwable throwable){
        new ProcessException(throwable);
    }


    /**
     * Every canvas, dummy or not, gets the lowered bevel border; mouseDragged, paintComponent and
     * print read its insets.
     */
    private void initialize(){

        try{
            setBorder(BorderFactory.createLoweredBevelBorder());
            setSize(76, 17);
        }catch (Throwable ivjExc){
            handleException(ivjExc);
        }
    }


    private boolean isDummy(){
        return dummy;
    }


    /* paints the workflow GUI (components, lines, etc...). */

    public void paintComponent(Graphics g){

        // Dummy canvases and canvases without a controller show only the border.
        super.paintComponent(g);

        if (isDummy() || getController() == null){
            paintBorder(g);
            return;
         }

        /* set up workflow panel background appearance. */
        setBackground(getCustomBackground());

        ScriptBoxModel activeModel  =   null;              
        
        /* case: paint background. */
        g.setColor(getBackground());
        Rectangle innRect = getVisibleRect();
        Insets brdrInsets = getBorder().getBorderInsets(this);
        
        // Fills only the visible part inside the border, so off-screen parts of a scrolled canvas
        // are not filled.
        g.fillRect((int)innRect.getX() + brdrInsets.left, 
                   (int)innRect.getY() + brdrInsets.top, 
                   (int)innRect.getWidth() - (brdrInsets.left + brdrInsets.right), 
                   (int)innRect.getHeight() - (brdrInsets.top + brdrInsets.bottom));

        /* case: paint components (boxes). */
        activeModel = getScriptBoxModel();

        if (activeModel != null){
            if (activeModel.size() != 0){

                /* see if first element of top level script box is null. */
                if (activeModel.getBoxAt(0) == null)
                    /* initialize. */
                    setupTerminatorBoxes();
            
                /* paint boxes. */
                for(int k = 0, numBoxes = zOrder.size(); k < numBoxes; k++) {
                	((VScriptBox)zOrder.get(k)).paintBox(g);
                	
                	/* Save maximum x and y values to update 
                	 * this component preferred size.
                	 */
    				dMaxX = 
    					dMaxX > 
    					1.1 * ((VScriptBox)zOrder.get(k)).getBounds().getMaxX() ? 
    						dMaxX : 
    						1.1 * ((VScriptBox)zOrder.get(k)).getBounds().getMaxX();
    					dMaxY = 
    						dMaxY >  
    						1.1 * ((VScriptBox)zOrder.get(k)).getBounds().getMaxY() ? 
    							dMaxY : 
    							1.1 * ((VScriptBox)zOrder.get(k)).getBounds().getMaxY();
    			}
    			// The preferred size, refreshed on each paint and followed by revalidate, is what
    			// lets an enclosing scroll pane scroll to the furthest box.
    			setPreferredSize(new Dimension((int)dMaxX, (int)dMaxY));
            }          
        }        
		this.revalidate();
        
        /* paint connectors (lines). */
        
        activeModel = getScriptBoxModel();
        // Connectors are painted after all boxes, so lines are drawn over boxes.
        if (activeModel != null){
            int numLines = activeModel.getLineModel().size();
            if (numLines != 0){
                for (int k=0; k < numLines; k++){
                    activeModel.getLineModel().getScriptLineAt(k).paintLine(g);
                }
            }
        }
        // The border is painted last so neither boxes nor lines cover it.
        paintBorder(g);
    }


    /* point in box returns the topmost box located at the click point or NULL
		if it is not found. */
    private VScriptBox pointInBox(Point p){

    	/* box at given point. */
        VScriptBox box = null;

        // Searches from the end of zOrder, the top, downward, so overlapping boxes resolve to the
        // one painted last; no list or an empty list gives null.
        int numBoxes = 0;
        if (zOrder != null)
            numBoxes = zOrder.size();
            
        if (numBoxes == 0)
        	return null;
        	
        /* check box from top of z order to bottom of z order until we find a 
			box in which the point resides. */
        for(int k = numBoxes-1; k >= 0; k--){
        	if(((VScriptBox)zOrder.get(k)).contains(p)){
				return (VScriptBox) zOrder.get(k);
			}
        }
        return box;
    }


    /** point on line returns index of line which resides within range of 5 
		pixels. Then if no point is within range of 5 pixels, the method returns
        -1.
        */
    
	private int pointOnLine(Point p){

		// Picks the closest line among those whose isPntNearLine check passes, then rejects it if
		// farther than 5 pixels. Example: lines at 3 and 7 pixels give the index of the first; a
		// closest line at 6 pixels gives -1. A distance of exactly 5 still counts.
		int lineNum = -1;
        if (getScriptBoxModel() == null)
            return lineNum;

        int numLines = getScriptBoxModel().getLineModel().size();
        	
        double pntLineDist = 0;
        double minPntLineDist = Double.MAX_VALUE;
        ScriptLine currScrptLine = null;

        for (int k=0; k < numLines; k++){
            currScrptLine = getScriptBoxModel().getLineModel().getScriptLineAt(k);

            /* Go directly to calculate distance from currScrptLine to input
                point (p.x <-> p.y) if and only if this input point resides within the
                rectangle bounding the line. Just for improving speed purpose! */
            if (currScrptLine.isPntNearLine(p)){
                pntLineDist = currScrptLine.ptLineDist(p);
                if (pntLineDist < minPntLineDist){
                    minPntLineDist 		= pntLineDist;
                    lineNum 			= k;  
                }
            }
        }
        
        if (lineNum >= 0 && minPntLineDist > 5)
        	lineNum = -1;
        	
        return lineNum;
    }


    /**
     * Only page 0 exists; any other index reports NO_SUCH_PAGE.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
        throws PrinterException{
        int pageStatus = Printable.NO_SUCH_PAGE;

        if (pageIndex == 0){
            Graphics2D g2d = (Graphics2D)g;

	    /* Create margin */
	    int top = this.getBorder().getBorderInsets(this).top;
	    int left = this.getBorder().getBorderInsets(this).left;	    
	    g2d.translate(pf.getImageableX() - top,
                          pf.getImageableY() - left);

            // Scales down, keeping the aspect ratio, only when the canvas is larger than the
            // printable area. Example: a 1000 by 500 canvas on a 500 by 700 area gives sx 0.5, sy
            // 1.4 and scale 0.5; a smaller canvas is printed at full size.
            double pWidth = pf.getImageableWidth();
            double pHeight = pf.getImageableHeight();
            double vWidth = this.getWidth();
            double vHeight = this.getHeight();
            /* Fit the paintable area (vWidth,vHeight) into the printable 
                area (pWidth, pHeight) */
            if ((vWidth > pWidth) || (vHeight > pHeight)) {
                double sx = pWidth / vWidth;
                double sy = pHeight / vHeight;
                double s = Math.min(sx, sy);
                g2d.scale(s, s);
            }

            this.paintComponent(g2d);
            pageStatus = Printable.PAGE_EXISTS;
        }
        return pageStatus;
    }



    /**
     * A cancelled print dialog prints nothing; otherwise a wait cursor is shown during printing
     * and the default cursor is restored after either the success or the failure message.
     */
    private void printGraph(){

        getPrintJob().setPageable(this);

        if (getPrintJob().printDialog()){
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try{

                getPrintJob().print();

                JOptionPane.showMessageDialog(
                    ScriptCanvas.this,
                    InterUtil.getVscriptString("Printing_completed_successfully"),
                    InterUtil.getVscriptString("Information_Message"),
                    JOptionPane.INFORMATION_MESSAGE);

            }catch(PrinterException pex){

                JOptionPane.showMessageDialog(
                    ScriptCanvas.this,
                    InterUtil.getVscriptString("Printing_failed"),
                    InterUtil.getVscriptString("Information_Message"),
                    JOptionPane.ERROR_MESSAGE);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }


    protected void setActionType(int _type){

        this.actionType = _type;
    }
    
    /**
     * Unlike the other add methods, this arms element loading without changing the cursor, status
     * text or selection.
     */
    public void setActionType_AddElementBox(){
		this.actionType = this.ADD_ELEMENTBOX;
	}

    /**
     * A property change named controllerVar is fired only when the controller actually changes.
     */
    private void setController(Controller controller){

        if (ivjController != controller){
            try{
                Controller oldValue = getController();
                ivjController = controller;
                firePropertyChange("controllerVar", oldValue, controller);
            }catch (Throwable ivjExc){
                handleException(ivjExc);
            }
        }
    }


    public void setControllerVar(Controller controllerVar){
        setController(controllerVar);
    }


    /**
     * Clearing the current box removes its highlight; switching to another box does not, so
     * mousePressed clears the old highlight itself first.
     */
    protected void setCurrentBox(VScriptBox currentBox){

        if (currentBox == null && currBox != null)
            currBox.setSelected(false);
        this.currBox = currentBox;
    }


    /**
     * Clearing the current line removes its highlight, the same rule as setCurrentBox.
     */
    private void setCurrentLine(ScriptLine lineToDel){

        if (lineToDel == null && currLine != null)
            currLine.setSelected(false);
        this.currLine = lineToDel;
    }


    public void setCustomBackground(Color customColor){
        this.customBackground = customColor;
    }


    protected void setDummy(boolean dummyFlag){
        dummy = dummyFlag;
    }


    protected void setFontMetrics(FontMetrics newFM){

        this.fm = newFM;
    }


    private void setLineTypePanel(LineTypeSelectionPanel newPanel){

        lineTypePanel = newPanel;
    }


    private void setTempBox(VScriptBox box){

        this.tmpBox = box;
    }


    /**
     * Creates the Start and End analysis boxes, horizontally centred, one font height plus 10
     * pixels from the top and bottom. Example: a 400 by 300 canvas with font height 15 gives Start
     * at (200, 25) and End at (200, 275). Needs the font metrics, which only an interactive canvas
     * has.
     */
    private void setupTerminatorBoxes() {

        /* set up box coordinates. */
        double xBox = 0;
        double yBox = 0;
        int   border  = 10;

        xBox = getBounds().getWidth() / 2;
        yBox =  getFontMetrics().getHeight() + border;
        currBox = new ScriptBox(getController(), this, 0,
                                xBox, yBox, InterUtil.getVscriptString("Start"));

        /* update Z-order array. */
		updateZ_Order(currBox, false/* add it in */);
        
        // Slots 0 and 1 of the model are overwritten with Start and End, which other code
        // recognises by their terminator flags.
        getScriptBoxModel().set(0,currBox);
        ((ScriptBox)getScriptBoxModel().getBoxAt(0)).setStartTermBox(true);
        yBox =  getBounds().getHeight()  - (getFontMetrics().getHeight() + border);
        
        currBox = new ScriptBox(getController(), this, 0, 
                                xBox, yBox, InterUtil.getVscriptString("End"));

        /* update Z-order array. */
		updateZ_Order(currBox, false/* add it in */);

        getScriptBoxModel().set(1, currBox);
        ((ScriptBox)getScriptBoxModel().getBoxAt(1)).setEndTermBox(true);

        // Passes the model back through setScriptBoxModel so the controller holds the same model.
        setScriptBoxModel(getScriptBoxModel());

        /* reset currBox to null. */
        currBox = null;
    }    

	/** Update Z-order of the target box. "Z-order" means z-order of two boxes
		when they are lying over one and the other to create sensation of
		volume (one in z direction and one in y direction in conventional axes). 

		<p> "true" means erase this box index from z-order list. "false" means
		add it in.
			
		@param box Box selected to update z-order.
		@param operation "true" signifies to remove the box from the z order
		list ("delete this box" function) and "false" signifies add "box" at
		the end of this list.
	*/
	protected void updateZ_Order(VScriptBox box, boolean operation){
		
		/* First check if there is array for Z order. */
		if (zOrder == null)
			zOrder = new ArrayList();

		// Removing any earlier entry before appending keeps each box listed once through this
		// method. Example: [A, B, C] with A added becomes [B, C, A]; then removing B gives [C, A].
		int index = zOrder.indexOf(box);
		if (index != -1)
			zOrder.remove(index);

		if (operation)
			return;
		
		zOrder.add(box);
	}

	/**
	 * Rebuilds the list in model order, so the last box in the model paints on top; a missing or
	 * empty model leaves any existing list untouched.
	 */
	public void createZ_order() {
		
		/* Retrieve script box model. */
		ScriptBoxModel scriptBoxModel = getScriptBoxModel();
		if (scriptBoxModel == null)
			return;
			
		int numBoxes = scriptBoxModel.size();
		if (numBoxes == 0)
			return;
		
		/* Add all boxes to Z order list. */		
		zOrder = new ArrayList();
		for(int k = 0; k < numBoxes; k++)
			zOrder.add(scriptBoxModel.get(k));		
	}
	

    private void showPopupMenu(MouseEvent e, JPopupMenu popupMenu){

        // Consuming the event keeps other listeners from handling the trigger; a null menu shows
        // nothing.
        Point p = e.getPoint();
        e.consume();

        setCursor(Cursor.getDefaultCursor());

            if (popupMenu != null){
                int x = p.x;
                int y = p.y;
            /*To make sure to prevent the portion of the popupMenu from being drawn 
                 out of the right  range! */
                Rectangle visibleRect = this.getVisibleRect();
                // Space left to the right and below the click inside the visible rectangle; the
                // menu is first shown to learn its size, then moved left or up by the overflow.
                // Example: visible width 600, click x 550, menu width 120: only 50 pixels fit, so
                // x becomes 480 and the menu ends at 600.
                int xLeftEdge = visibleRect.x + visibleRect.width - x;
                int yBottomEdge = visibleRect.y + visibleRect.height - y;
                popupMenu.setVisible(false); //Toggle to compensate for 1st failure
                popupMenu.show(this, p.x, p.y); //First failure measured
                if(popupMenu.getWidth() > xLeftEdge)
                         x -= popupMenu.getWidth() - xLeftEdge;
                 if(popupMenu.getHeight() > yBottomEdge)
                        y -= popupMenu.getHeight() - yBottomEdge;
                popupMenu.show(this, x, y);
                popupMenu.setVisible(true);
            }
    }

    
    /**
     * Public entry that discards the result of showPropertiesAction.
     */
    public void showProperties(VScriptBox currentBox){

    	showPropertiesAction(currentBox);
    }


    /**
     * Opens the editor that matches the box kind and returns true once it has been shown;
     * terminators, unknown kinds, null and any exception return false. Analysis and morpher boxes
     * keep one dialog per box and reuse it; the document is marked unsaved only when that dialog
     * returns a tree model.
     */
    protected boolean showPropertiesAction(VScriptBox currentBox){

        try{
            if (currentBox instanceof ScriptBox){

                /* if a "Start" or "End" box is selected actively, don't pop up any
                    GUI window! */
                if (((ScriptBox)currentBox).isStartTermBox() || ((ScriptBox)currentBox).isEndTermBox()){
                	return false;
                }else if (((ScriptBox)currentBox).getType() == 0){

                    /* only one dialog per box is allowed. */
                    InterfaceDialog dialog = ((ScriptBox)currentBox).getInterfaceDialog();

                    if (dialog == null){

                        dialog =    new InterfaceDialog(Controller.getVScriptGUI(), 
                                    getController(), currentBox,
                                    ((ScriptBox)currentBox).getTreeModel());
                        ((ScriptBox)currentBox).setInterfaceDialog(dialog);
                    }

                    ActionTreeModel   treeModel   = dialog.showInterfaceDialog((ScriptBox)currentBox);
                    if (treeModel != null){                    
                        ((ScriptBox)currentBox).setTreeModel(treeModel);
                        getController().setSaved(false);
                    }                    
                }else if (((ScriptBox)currentBox).getType() == 2){
                	
                	// A morpher box stores a MorpherInterfaceDialog in its interface-dialog slot,
                	// so the cast matches what is stored for type 2.
                	MorpherInterfaceDialog morpherInterfaceDialog=(MorpherInterfaceDialog)((ScriptBox)currentBox).getInterfaceDialog();
                	if (morpherInterfaceDialog == null){
                		morpherInterfaceDialog =    new MorpherInterfaceDialog(Controller.getVScriptGUI(), getController(), 
                								                        currentBox, ((ScriptBox)currentBox).getTreeModel());
                                ((ScriptBox)currentBox).setInterfaceDialog(morpherInterfaceDialog);
                 	}
                 	ActionTreeModel   treeModel   =morpherInterfaceDialog.showInterfaceDialog((ScriptBox)currentBox);
                 	 if (treeModel != null){
                 	 	((ScriptBox)currentBox).setTreeModel(treeModel);
                 	 	getController().setSaved(false);
                 	 }
                }
                else if (((ScriptBox)currentBox).getType() == 1){
                	
                    // Parallel containers open their own dialog through showParallelAction, and
                    // the document is then marked unsaved without checking what changed.
                    showParallelAction(getCurrentBox());
                    getController().setSaved(false);
                }

            }else if (currentBox instanceof IfBox){
            		
                new IfDefinitionDialog(Controller.getVScriptGUI(), getController(), (IfBox)currentBox).setVisible(true);             	
                getController().setSaved(false);

            }else if (currentBox instanceof LoopBox){

                new LoopDefinitionDialog(Controller.getVScriptGUI(), getController(), (LoopBox)currentBox).setVisible(true);             	
                getController().setSaved(false);

            }else if (currentBox instanceof InterfaceBox){

                // If, loop and interface box editors are created fresh each time and the document
                // is marked unsaved after each is shown.
                VdocInterfaceDialog dlgTest = new VdocInterfaceDialog(Controller.getVScriptGUI(), getController(), (InterfaceBox)currentBox);
                dlgTest.setVisible(true);
                getController().setSaved(false);

            }else{
            	
                return false;
            }

        }catch(Exception e){
            return false;
        }

        return true;
    }


    /**
     * Works only on a ScriptBox of type 2. It creates the box's batch model and batch dialog on
     * first use, keeps both on the box, then shows the dialog for the requested script flavour;
     * any exception gives false.
     */
    private boolean displayMorpherBatchScriptAction(VScriptBox currentBox, int scriptFileType){


        try{
            ScriptBox morpherBox    = null;
            MorpherBatchDialog morpherBatchDialog = null;

            if (currentBox instanceof ScriptBox){

                morpherBox = (ScriptBox)currentBox;
                if (morpherBox.getType() != 2)
                    return false;

                if (morpherBox.getMorpherBatchModel() == null){

                    MorpherBatchModel morpherBatchModel = new MorpherBatchModel();
                    morpherBox.setMorpherBatchModel(morpherBatchModel);
                }

                morpherBatchDialog = morpherBox.getMorpherBatchDialog();                
                if (morpherBatchDialog == null){           
                     morpherBatchDialog = new MorpherBatchDialog(Controller.getVScriptGUI(), 
                                     getController(), morpherBox);     
                    morpherBox.setMorpherBatchDialog(morpherBatchDialog);
                }
                
                /* display MorpherBatchDialog of type "Windows Batch", "Bourne Korn", or "C Shell" respectively. */
                morpherBatchDialog.showDialog(scriptFileType);
            }else{
                return false;
            }

        }catch(Exception ee){
            return false;
        }

        return true;
    }


    private boolean showParallelAction(VScriptBox currentBox){

        ScriptBox parallelBox           = null;
        ParallelElDialog parallelDialog = null;
        VScriptBox box                  = null;

        try{

            if (currentBox instanceof ScriptBox){

                parallelBox = (ScriptBox)currentBox;

                /* Will not pop up GUI for a "Start" or "End" box. */
                if ((parallelBox.isStartTermBox() || parallelBox.isEndTermBox())){
                    return false;
                }

                parallelDialog = parallelBox.getParallelDialog();

                // Children get their parent box only when the dialog is first created; later calls
                // reuse the dialog and skip this loop.
                if (parallelDialog == null){

                    parallelDialog = new ParallelElDialog(   Controller.getVScriptGUI(), 
                                            getController(), parallelBox);

                    parallelBox.setParallelDialog(parallelDialog);

                    parallelDialog.setCurrentBox(parallelBox);

                    /* set parent box for each element belonging to "parallel" box. */
                    for (int k = 0; k < parallelBox.getChildScriptBoxModel().getBoxArray().size(); k++){
                        // Children that are not ScriptBoxes are cast to InterfaceBox; a child of
                        // another kind throws, is caught, and the method returns false.
                        box = parallelBox.getChildScriptBoxModel().getBoxAt(k);
                        if (box instanceof ScriptBox){
                            ((ScriptBox)box).setParentBox(parallelBox);
                        }else{
                            ((InterfaceBox)box).setParentBox(parallelBox);
                        }
                    }
                }
                parallelDialog.setVisible(true);

           }else{
                return false;
           }

        }catch(Exception ee){
            return false;
        }

        return true;
    }


    /* sets mouse cursor to crosshair. */
    public void setCrossHairCursor(){
    	setCursor(CROSSHAIR_CURSOR);
    }


    /* show status bar message. */
    public void displayStatusLableMessage(){

        // Shows whatever was last stored by setStatusLableMessage, so callers store a message and
        // then display it.
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(statusMessage);
    }


    /* save status bar message. */
    public void setStatusLableMessage(String msg){

        this.statusMessage = msg;
    }

	public void setElementFile(File _file){
		this.elementFile = _file;
	}
	
	public File getElementFile(){
		return this.elementFile;
	}	

	/**
	 * Records the click so it is available after the handler returns.
	 */
	private void saveMouseEvent(MouseEvent e){
		this.currentME = e;
	}
	
	private MouseEvent getMouseEvent(){
		return this.currentME;
	}

    /**
     * Print action whose enabled state follows whether the controller has a document open, as
     * checked in updateState.
     */
    public class PrintGraph extends AbstractAction{

        public PrintGraph(){

            super(InterUtil.getVscriptString("Print..."));
            putValue(SHORT_DESCRIPTION, InterUtil.getVscriptString("Print_Visual_Compoments"));
        }


        public void actionPerformed(ActionEvent e){

            // The main window makes this action once, with its first canvas; a canvas no longer
            // shown hands the printing to the one the window shows now.
            (isShowing() ? ScriptCanvas.this : Controller.getVScriptGUI().getScriptCanvas()).printGraph();
        }

        public void updateState(){

            if (getController().isOpen() == false){
                setEnabled(false);
            }else{
                setEnabled(true);
            }

        }
    }



    /**
     * Opens the morpher batch dialog for Windows batch files on the current box; it does nothing
     * unless that box is a morpher ScriptBox.
     */
    class MorpherBatchScriptAction extends AbstractAction{

        public MorpherBatchScriptAction(){
            putValue("Name", InterUtil.getVscriptString("Morpher_Batch_Script"));
            putValue("ShortDescription", InterUtil.getVscriptString("Create_Or_View_Morpher_Batch_Script_File"));
        }

        public void actionPerformed(ActionEvent e){

            displayMorpherBatchScriptAction(getCurrentBox(), ScriptCanvas.WINDOWS_BATCH_SCRIPT_FILE);
        }
    }



    /**
     * Same as MorpherBatchScriptAction but for Bourne or Korn shell scripts.
     */
    class MorpherBourneKornShellScriptAction extends AbstractAction{

        public MorpherBourneKornShellScriptAction(){
            putValue("Name", InterUtil.getVscriptString("Morpher_Bourne_Korn_Shell_Script"));
            putValue("ShortDescription", InterUtil.getVscriptString("Create_Or_View_Morpher_Bourne_Korn_Shell_Script_File"));
        }

        public void actionPerformed(ActionEvent e){

            displayMorpherBatchScriptAction(getCurrentBox(), ScriptCanvas.BOURNE_KORN_SHELL_SCRIPT_FILE);
        }
    }


    /**
     * Same as MorpherBatchScriptAction but for C shell scripts.
     */
    class MorpherCShellScriptAction extends AbstractAction{

        public MorpherCShellScriptAction(){
            putValue("Name", InterUtil.getVscriptString("Morpher_C_Shell_Script"));
            putValue("ShortDescription", InterUtil.getVscriptString("Create_Or_View_Morpher_C_Shell_Script_File"));
        }

        public void actionPerformed(ActionEvent e){

            displayMorpherBatchScriptAction(getCurrentBox(), ScriptCanvas.C_SHELL_SCRIPT_FILE);
        }
    }



    /**
     * Properties entry of the parallel-container menu; it opens the container's dialog directly
     * rather than through showPropertiesAction.
     */
    class ParallelAction extends AbstractAction{

        public ParallelAction(){

            putValue("Name", InterUtil.getVscriptString("Properties"));
            putValue("ShortDescription", InterUtil.getVscriptString("Show_the_properties_for_the_selected_script_element"));
        }


        public void actionPerformed(ActionEvent e){

            showParallelAction(getCurrentBox());
        }
    }



    /**
     * Properties entry shared by the if, loop, interface and script-box menus.
     */
    class PropertyAction extends AbstractAction{

        public PropertyAction(){

            putValue("Name", InterUtil.getVscriptString("Properties"));
            putValue("ShortDescription", InterUtil.getVscriptString("Show_the_properties_for_the_selected_script_element"));
        }


        public void actionPerformed(ActionEvent e){

            showPropertiesAction(getCurrentBox());
        }
    }   


    /**
     * Deletes the current box, or the current line when no box is selected, like the Delete key;
     * delObjectAction repaints when something is removed.
     */
    class DeleteAction extends AbstractAction{

        public DeleteAction(){

            putValue("Name", InterUtil.getVscriptString("Delete"));
            putValue("ShortDescription", InterUtil.getVscriptString("Delete_a_selected_object"));
        }


        public void actionPerformed(ActionEvent e){

        	Object vSBox = null;

            if (getCurrentBox() == null)
                vSBox = getCurrentLine();
            else 
                vSBox = getCurrentBox();

            delObjectAction(vSBox);
        }
    }




    class RenameAction extends AbstractAction{

        public RenameAction(){

            putValue("Name", InterUtil.getVscriptString("Rename"));
            putValue("ShortDescription", InterUtil.getVscriptString("Rename_Object"));
        }


        /**
         * A cancelled prompt returns null and leaves the name unchanged; any other string,
         * including an empty one, becomes the new name. For a ScriptBox the title of its parallel
         * dialog and any visible interface dialog are refreshed to show the name.
         */
        public void actionPerformed(ActionEvent e){

            if (getCurrentBox() instanceof ScriptBox){

                String newName = (String)JOptionPane.showInputDialog(   ScriptCanvas.this,                                                                
                                                                        InterUtil.getVscriptString("Enter_new_name"),
                                                                        InterUtil.getVscriptString("Rename_Object"),
                                                                        JOptionPane.QUESTION_MESSAGE,
                                                                        null,
                                                                        null,
                                                                        ((ScriptBox)getCurrentBox()).getName());

                if (newName != null){

                    ((ScriptBox)getCurrentBox()).setName(newName);
                    ParallelElDialog dialog = ((ScriptBox)getCurrentBox()).getParallelDialog();
                    if (dialog != null)
                        dialog.setTitle("Parallel Container: " + newName);
                    repaint();
                    InterfaceDialog elementDlg = ((ScriptBox)getCurrentBox()).getInterfaceDialog();
                    if (elementDlg != null){
                        if (elementDlg.isVisible())
                            elementDlg.repaint();
                    }
                }

            }else if (getCurrentBox() instanceof InterfaceBox){
                String newName = (String)JOptionPane.showInputDialog(   ScriptCanvas.this,
                                            InterUtil.getVscriptString("Enter_new_name"),
                                            InterUtil.getVscriptString("Rename_Object"),
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,
                                            null,
                                            ((InterfaceBox)getCurrentBox()).getName());                                             
                if (newName != null){ 
                    ((InterfaceBox)getCurrentBox()).setName(newName);                   
                    repaint();
                }
            }

        }
    }

    class WorkDirAction extends AbstractAction{

		public WorkDirAction(){

			putValue("Name", InterUtil.getVscriptString("Work_Directory"));
			putValue("ShortDescription", InterUtil.getVscriptString("Setup_Work_Directory"));
		}


		/**
		 * Opens the work-directory dialog for any box derived from AbstractScriptBox; other
		 * selections, or none, do nothing.
		 */
		public void actionPerformed(ActionEvent e){
           if (getCurrentBox() instanceof AbstractScriptBox){
                new SetWorkDir(Controller.getVScriptGUI(), getController(), 
				(AbstractScriptBox)getCurrentBox()).setVisible(true);
			}
		}
	}
}
