package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * The main action class for the design points window
 *
 * @see vdoc.gui.VisualDOC
 */
public class DesignPoints extends VdocGUIAction {
    private vdoc.dialogs.designpoints.DesignPoints pointsDialog = null;

    public DesignPoints(String text, Controller controller) {
        super();
        String small = InterUtil.getIconName("TableS");
        String large = InterUtil.getIconName("TableL");

        putValue(SMALL_ICON, new ImageIcon(getClass().getResource(small)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(large)));

        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Show_design_points_dialog"));
            
        setController(controller);
    }

    /**
     * create and show the design points dialog for the current
     * project
     *
     * @param event the <code>ActionEvent</code> that generated
     * this action being performed
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // The dialog is rebuilt on each use so it shows the current project; the field is
            // non-null only while it is open.
            pointsDialog = new vdoc.dialogs.designpoints.DesignPoints(controller.getVdocGUI(), controller);
            
            pointsDialog.setVisible(true);
            // Reached after the dialog closes, which assumes it is modal; clearing the field makes
            // the getters below return null.
            pointsDialog.dispose();
            pointsDialog = null;
        } catch (Exception e) {
            handleException(e);
        }

        controller.getVdocGUI().getStatusBar().setStatusLabel(0);
    }

    /**
     * get the <code>DesignPointModel</code> reference from
     * the open design points dialog
     * 
     * @return <code>DesignPointModel</code> of the dialog, or
     * null if no dialog is open
     */
    public DesignPointModel getTmpDesignPointModel() {
        try {
            // A null dialog or a null model inside it gives null instead of an exception.
            return pointsDialog.getDesignPointModelVar();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    private VdocTableModel getTmpDesignPointTableModel() {
        try {
            return (VdocTableModel) pointsDialog.getDesignPointTable().getModel();
        } catch (NullPointerException npe) {
            return null;
        }
    }
    
    private VdocTableModel getTmpDesignPointFixedTableModel() {
        try {
            return (VdocTableModel) pointsDialog.getDesignPointFixedTable().getModel();
        } catch (NullPointerException npe) {
            return null;
        }
    }
    
    public void updateTables() {
        // Throws if no dialog is open, because the getters return null then; call only while it is
        // showing.
        getTmpDesignPointTableModel().fireTableDataChanged();
        getTmpDesignPointFixedTableModel().fireTableDataChanged();
    }
    
    /**
     * set the status of the action
     */
    public void updateState() {
        if (getController().getProjectOpenStatus() == true)
            setEnabled(true);
        else
            setEnabled(false);
    }
}
