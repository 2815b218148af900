/*
 * Script canvas used inside a parallel element dialog: loop, if and stop boxes and connections are
 * turned off, and the popup menu offers only element, interface, load and arrange actions. New or
 * loaded boxes are built with the owning dialog's current box as their last argument. Property
 * editing opens interface dialogs parented to that dialog, and a script box keeps its dialog for
 * reuse. Escape and Delete bindings reset the pending action or delete the current box. Each
 * change to the box model marks the controller unsaved.
 */
package vdoc.vscript;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.vscript.data.ActionTreeModel;
import vdoc.vscript.dialogs.InterfaceDialog;
import vdoc.vscript.dialogs.MorpherInterfaceDialog;
import vdoc.vscript.dialogs.ParallelElDialog;
import vdoc.vscript.dialogs.VdocInterfaceDialog;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.util.ScriptUtil;

/**
 * Script canvas shown inside a parallel element dialog.
 */
public class ParallelScriptCanvas extends ScriptCanvas
{
    /**
     * Null until getCanvasPopupMenu first builds it; after that the same menu is returned on every
     * call.
     */
    private JPopupMenu cvsPopupMenu = null;
    
    /**
     * The dialog that owns this canvas; used as parent of the property dialogs.
     */
    ParallelElDialog parentWin; 
    
    /**
     * Leaves parentWin null and sets up no mouse listeners or key bindings; only the other
     * constructor does that.
     */
    public ParallelScriptCanvas() { }

    public ParallelScriptCanvas(boolean dummy, Controller controller, ParallelElDialog win)
    {
        super(true, controller);
        setDummy(false);
        parentWin = win;

        // Font metrics are read once from the component font and stored for later text measuring
        // on the canvas.
        setFontMetrics(getFontMetrics(getFont()));
        setBackground(new Color(255, 255, 255));
        addMouseListener(new ScriptCanvasMouseListener());
        addMouseMotionListener(new ScriptCanvasMouseMotionListener());

        // One listener serves both bindings and tells them apart by the command string passed with
        // each registration.
        ParallelScriptCanvasKeyListener sckl = new ParallelScriptCanvasKeyListener();

        // WHEN_FOCUSED means these keys act only while the canvas itself has keyboard focus.
        this.registerKeyboardAction(sckl,
                                    "Cancel_Key",
                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                    JComponent.WHEN_FOCUSED);

        this.registerKeyboardAction(sckl,
                                    "Delete_Key",
                                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                    JComponent.WHEN_FOCUSED);
    }

    @Override
    protected JPopupMenu getCanvasPopupMenu()
    {
        try
        {
            // Menu items come from the controller's shared actions, so their enabled state follows
            // the controller rather than this menu.
            if (cvsPopupMenu == null)
            {
                cvsPopupMenu = new JPopupMenu();
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_ADDELM));
                cvsPopupMenu.addSeparator();
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_ADDEXCEL));
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_ADDMATLAB));
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_ADDUSEREXE));
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_ADDMORPHER));
                cvsPopupMenu.addSeparator();
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_LOADELM));
                cvsPopupMenu.addSeparator();
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_VORG));
                cvsPopupMenu.add(getControllerVar().getAction(getControllerVar().ACT_HORG));
            }
        }
        catch (Exception e)
        {
            // On any exception the error is handled and null is returned instead of a menu.
            handleException(e);
            return null;
        }
        return cvsPopupMenu;
    }

    /**
     * Loop, if and stop boxes and connections cannot be added on this canvas,
     * so these actions do nothing.
     */
    @Override
    public void addLoopBox() { }
    
    @Override
    public void addIfBox() {  }
    
    @Override
    public void addStopBox() {  }
    
    @Override
    public void addConnection() { }
    
    @Override
    protected boolean showPropertiesAction(VScriptBox box)
    {
        // Returns true for every ScriptBox and InterfaceBox, and false for other box kinds or when
        // any exception is thrown; ScriptBox types other than 0 and 2 open nothing but still
        // return true.
        try
        {
            if (box instanceof ScriptBox)
            {
                // analysis element
                if (((ScriptBox) box).getType() == 0)
                {                    
                    // The dialog is created on first use and stored on the box, so later edits of
                    // the same box reuse it with its state.
                    InterfaceDialog bdf = ((ScriptBox) box).getInterfaceDialog();
                    if (bdf == null)
                    {
                        bdf = new InterfaceDialog(parentWin, getController(), box, ((ScriptBox) box).getTreeModel());
                        ((ScriptBox) box).setInterfaceDialog(bdf);
                    }
                    
                    ActionTreeModel treeModel = bdf.showInterfaceDialog((ScriptBox) box);
                    
                    // Only a non-null result replaces the box's model and marks the project
                    // unsaved.
                    if (treeModel != null)
                    {
                        ((ScriptBox) box).setTreeModel(treeModel);
                        getController().setSaved(false);
                    }
                    
                    return true;
                }
                // morpher element
                else if (((ScriptBox) box).getType() == 2)
                {
                    // The stored dialog is cast to the morpher type; if the box held another
                    // dialog type the ClassCastException is caught below and false is returned.
                    MorpherInterfaceDialog md = (MorpherInterfaceDialog) ((ScriptBox) box).getInterfaceDialog();
                    if (md == null)
                    {
                        md = new MorpherInterfaceDialog(parentWin, getController(), box, ((ScriptBox) box).getTreeModel());
                        ((ScriptBox) box).setInterfaceDialog(md);
                    }

                    ActionTreeModel treeModel = md.showInterfaceDialog((ScriptBox) box);
                    /**
                     * If the user cancels the dialog, the model is null. So
                     * check for this, otherwise the original model is
                     * wiped-out.
                     */
                    if (treeModel != null)
                    {
                        ((ScriptBox) box).setTreeModel(treeModel);
                        getController().setSaved(false);
                    }

                    return true;
                }
                else
                    return true;
            }
            else if (box instanceof InterfaceBox)
            {
                // Unlike script boxes, interface boxes get a new dialog on every call, and the
                // project is marked unsaved right after setVisible, whether or not anything was
                // edited.
                VdocInterfaceDialog vidialog = new VdocInterfaceDialog(parentWin, getController(), (InterfaceBox) box); 
                vidialog.setVisible(true);
                getController().setSaved(false);
                return true;
            }
            else
                return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    @Override
    protected boolean addScriptBoxAction(int scriptBoxType, int x, int y)
    {
        // Maps the canvas type code to a box class and kind: 5, 6 and 7 make InterfaceBox kinds 1,
        // 2 and 3, while 1 and 10 make ScriptBox kinds 0 and 2. Each label is the localized name,
        // a space and one more than the model's count of that kind; with two Excel boxes already
        // present, the new one ends in " 3". The new box is left in the inherited currBox field.
        StringBuffer sb;
        switch (scriptBoxType)
        {
            case 5:        
                sb = new StringBuffer();
                sb.append(InterUtil.getVscriptString("Excel"));
                sb.append(' ');
                sb.append(getScriptBoxModel().getExcelBoxCount() + 1);
                currBox = new InterfaceBox(getController(), 
                                           this, 
                                           1,
                                           x, 
                                           y, 
                                           sb.toString(),
                                           parentWin.getCurrentBox());
                break;
                
            case 6:
                sb = new StringBuffer();
                sb.append(InterUtil.getVscriptString("Matlab"));
                sb.append(' ');
                sb.append(getScriptBoxModel().getMatlabBoxCount() + 1);
                currBox = new InterfaceBox(getController(),
                                           this, 
                                           2, 
                                           x, 
                                           y, 
                                           sb.toString(),
                                           parentWin.getCurrentBox());
                break;
                
            case 7:
                sb = new StringBuffer();
                sb.append(InterUtil.getVscriptString("UserExe"));
                sb.append(' ');
                sb.append(getScriptBoxModel().getUserExeBoxCount() + 1);
                currBox = new InterfaceBox(getController(), 
                                           this, 
                                           3, 
                                           x, 
                                           y, 
                                           sb.toString(),
                                           parentWin.getCurrentBox());
                break;
            case 1:         
                sb = new StringBuffer();
                sb.append(InterUtil.getVscriptString("Analysis"));
                sb.append(' ');                
                sb.append(getScriptBoxModel().getScriptBoxCount() + 1);
                currBox = new ScriptBox(getController(), 
                                        this, 
                                        0, 
                                        x, 
                                        y, 
                                        sb.toString(),
                                        parentWin.getCurrentBox());                
                break;
                
            case 10:
                sb = new StringBuffer();
                sb.append(InterUtil.getVscriptString("Morpher"));
                sb.append(' ');
                sb.append(getScriptBoxModel().getMorpherBoxCount() + 1);
                currBox = new ScriptBox(getController(), 
                                        this, 
                                        2,
                                        x, 
                                        y, 
                                        sb.toString(),
                                        parentWin.getCurrentBox());
                break;
           
            default:
                 // Any other code throws, so nothing is added to the model and the project is not
                 // marked unsaved.
                 throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), String.valueOf(scriptBoxType)));
        }

        // Adds the box to the model, puts it in the z-order and marks the project unsaved; the
        // method returns true whenever it gets this far.
        getScriptBoxModel().addBox(currBox);
        updateZ_Order(currBox, false);
        getController().setSaved(false);
        
        return true;
    }


    // Loads a saved element file onto this canvas
    // at the given position
    @Override
    protected boolean openElementFile(File input, int x, int y)
    {
        try
        {
            // The file must exist and be both readable and writable; otherwise an error dialog
            // names the problem and false is returned before any loading.
            if (!input.exists())
            {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(), InterUtil.formatString(InterUtil.getVscriptString("Selected_File_Does_Not_Exist_Message"), input.getPath()), InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if (!input.canRead() || !input.canWrite())
            {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(), InterUtil.getVscriptString("Selected_File_Does_Not_Have_Permissions_Message"), InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // loadBox builds the box from the file at the drop point (x, y) with the dialog's
            // current box passed along; null means the file gave no element.
            VScriptBox vsb = new ScriptUtil().loadBox(getController(), input.getPath(), x, y, parentWin.getCurrentBox());
            if (vsb == null)
            {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(), InterUtil.getVscriptString("The_import_action_failed_No_script_elements_added"), InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            getController().getScriptBoxModel().addBox(vsb);
            updateZ_Order(vsb, false);
        }
        catch (Exception e)
        {
            // An exception here is handled but does not change the result: the main window is
            // still brought forward and true is returned.
            handleException(e);
        }

        // Brings the main window forward and sets the status bar back to READY after every load
        // attempt that got past the file checks.
        Controller.getVScriptGUI().toFront();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

        return true;
    }
    
    class ParallelScriptCanvasKeyListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // compareTo returning 0 means the command string matches exactly the one given at
            // registration.
            if (event.getActionCommand().compareTo("Cancel_Key") == 0)
            {
                Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

                // Resets the action type to 0, clears the current box, restores the default cursor
                // and repaints, which drops whatever action the user had started.
                setActionType(0);
                setCurrentBox(null);
                setCursor(Cursor.getDefaultCursor());
                repaint();
            }
            else if (event.getActionCommand().compareTo("Delete_Key") == 0)
            {
                // Delete does nothing when no box is current.
                if (getCurrentBox() != null)
                {
                    delObjectAction(getCurrentBox());
                    repaint();
                }
            }
        }
    }
}
