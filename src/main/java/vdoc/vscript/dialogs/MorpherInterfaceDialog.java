/*
 * Interface dialog variant whose toolbar holds only three actions: file open, exe and, after a
 * separator, modify. After the InterfaceDialog constructor has built the content pane, this
 * constructor removes the toolbar returned by the base getToolBar and puts this class's toolbar at
 * the north edge. The override builds its bar lazily into the inherited toolBar field.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ActionTreeModel;
import vdoc.vscript.graphics.VScriptBox;

/**
 * An interface dialog for the VDOC-Morpher.<br>
 */

public class MorpherInterfaceDialog extends InterfaceDialog {
////////////////////////////////////////////////////////////////////////
//  Construction
////////////////////////////////////////////////////////////////////////
    public MorpherInterfaceDialog(Window aParent, Controller aController, VScriptBox aScriptBox, ActionTreeModel aActionTreeModel)
    throws Exception{
        super(aParent, aController, aScriptBox, aActionTreeModel);
        try {
            // Swaps toolbars after the base constructor has finished. A failure here is reported,
            // and the dialog is kept with whichever toolbar is in place.
            getInterfaceContentPane().remove(super.getToolBar());
            getInterfaceContentPane().add(getToolBar(), BorderLayout.NORTH);
        } catch (Exception e) {
            handleException(e);
        }
    }



////////////////////////////////////////////////////////////////////////
//  Privates
////////////////////////////////////////////////////////////////////////
    private void handleException(Throwable aError) {
        // Hands any error to a new ProcessException.
        new ProcessException(aError);
    }



////////////////////////////////////////////////////////////////////////
//  Overrides
////////////////////////////////////////////////////////////////////////
    @Override
    protected JToolBar getToolBar() {
        // Builds the bar only while toolBar is null and returns the same bar after that. If a step
        // throws, the partly filled bar is still kept and returned.
        if (toolBar == null) {
            try {
                Object copyArgs = null;
                toolBar = new JToolBar();
                toolBar.setRequestFocusEnabled(false);

                // Each button shows the action's "LargeIcon" without text, uses the shared
                // InterfaceDialog insets, takes no focus, and uses the action's short description
                // as its tooltip.
                JButton btn = toolBar.add(getNewFileOpenAction());
                btn.setIcon((Icon)getNewFileOpenAction().getValue("LargeIcon"));
                btn.setText(null);
                btn.setMargin(InterfaceDialog.BUTTON_INSETS);
                btn.setRequestFocusEnabled(false);
                btn.setToolTipText((String)getNewFileOpenAction().getValue(Action.SHORT_DESCRIPTION));

                JButton btn1 = toolBar.add(getNewExeAction());
                btn1.setIcon((Icon)getNewExeAction().getValue("LargeIcon"));
                btn1.setText(null);
                btn1.setMargin(InterfaceDialog.BUTTON_INSETS);
                btn1.setRequestFocusEnabled(false);
                btn1.setToolTipText((String)getNewExeAction().getValue(Action.SHORT_DESCRIPTION));

                // Separates the file and exe buttons from the modify button.
                toolBar.addSeparator();

                JButton btn2 = toolBar.add(getNewModifyAction());
                btn2.setIcon((Icon)getNewModifyAction().getValue("LargeIcon"));
                btn2.setText(null);
                btn2.setMargin(InterfaceDialog.BUTTON_INSETS);
                btn2.setRequestFocusEnabled(false);
                btn2.setToolTipText((String)getNewModifyAction().getValue(Action.SHORT_DESCRIPTION));

            } catch (Throwable exc) {
                handleException(exc);
            }
        }
        return toolBar;
    }



}
