/*
 * Keeps a five-item radio submenu of task types in step with the controller's design control data,
 * in both directions. When the user picks an item, the menu reports a "selectedRadioButtonIndex"
 * change to itself, and connSetSource writes the mapped task type into the data. When a "taskType"
 * change arrives from the design control data, connSetTarget selects the matching item. The
 * alignPropertyChange flag stops each direction from echoing back through the other. Project open
 * and close notices from the controller enable or disable every item, and disabling also resets
 * the task type to 0.
 */
package vdoc.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRadioButtonMenuItem;

import vdoc.event.ProjectOpenStatusEvent;
import vdoc.event.ProjectOpenStatusListener;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonMenu;
import vdoc.util.ProcessException;
import vdoc.vdocdb.DBDefs;

public class TaskTypeSubMenu extends JRadioButtonMenu implements PropertyChangeListener
{
    private JRadioButtonMenuItem anlButton = null;
    private JRadioButtonMenuItem dgoButton = null;
    private JRadioButtonMenuItem rsaButton = null;
    private JRadioButtonMenuItem doeButton = null;
    private JRadioButtonMenuItem ngoButton = null;
    private Controller controller = null;
    
    // task type of each menu item, in menu order
    private int[] taskMap = {4, 0, 1, 2, 3};
    /**
     * Receives project open and close notices from the controller; it is registered in the
     * constructor.
     */
    private TaskTypeEventHandler taskTypeListener = new TaskTypeEventHandler();
    
    /**
     * Set while one direction of the sync is writing, so the property change it causes on the
     * other side is ignored instead of echoing back. It is cleared on normal exit and in the
     * exception handlers.
     */
    private boolean alignPropertyChange = false;
    
    public TaskTypeSubMenu(Controller cont)
    {
        super();
        setController(cont);
        setText(InterUtil.getVdocString("Task_Type"));
        // Listening to itself lets a user's radio selection, reported as a
        // "selectedRadioButtonIndex" change, reach connSetSource.
        this.addPropertyChangeListener(this);
        getController().addProjectOpenStatusListener(taskTypeListener);
        // Items are added in the same order as taskMap, so a menu index is also a taskMap index.
        add(getANLButton());
        add(getDGOButton());
        add(getRSAButton());
        add(getDOEButton());
        add(getNGOButton());
    }
    
    /**
     * Writes the task type for the selected item into the design control data: index 0 gives type
     * 4, and index 1 gives type 0. It does nothing when there is no design control data or when a
     * sync is already running.
     */
    private void connSetSource()
    {
        try
        {
            if (!alignPropertyChange && getController().getDesignControlData() != null)
            {
                alignPropertyChange = true;
                int taskType;
                taskType = taskMap[getSelectedRadioButtonIndex()];
                getController().getDesignControlData().setTaskType(taskType);
                alignPropertyChange = false;
            }
        }
        catch (Throwable exception)
        {
            alignPropertyChange = false;
            handleException(exception);
        }
    }
    
    private void connSetTarget()
    {
        try
        {
            if (!alignPropertyChange && getController().getDesignControlData() != null)
            {
                alignPropertyChange = true;
                int selectedIndex = 0;
                int taskType;
                taskType = getController().getDesignControlData().getTaskType();
                // Linear search for the index whose mapped type equals the data's type; for
                // example, type 2 gives index 3. If no entry matches, index 0 is selected.
                for(int i = 0; i < taskMap.length; i++)
                {
                    if (taskMap[i] == taskType)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
                setSelectedRadioButtonIndex(selectedIndex);
                alignPropertyChange = false;
                // The guard flag is already cleared here, so this call is not covered by the echo
                // suppression.
                getSelectedRadioButton().setSelected(true);
                return;
            }
        }
        catch (Throwable exception)
        {
            alignPropertyChange = false;
            handleException(exception);
        }
    }
    
    private Controller getController()
    {
        return controller;
    }
    
    /**
     * Each item getter builds its item on the first call, using the TT_NAMES label at the index
     * that taskMap gives for that slot, and creates it disabled until a project opens. Later calls
     * return the same item.
     */
    private JRadioButtonMenuItem getANLButton()
    {
        try
        {
            if (anlButton == null)
            {
                anlButton = new JRadioButtonMenuItem(DBDefs.TT_NAMES[4]);
                anlButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
        return anlButton;
    }
    
    private JRadioButtonMenuItem getDGOButton()
    {
        try
        {
            if (dgoButton == null)
            {
                dgoButton = new JRadioButtonMenuItem(DBDefs.TT_NAMES[0]);
                dgoButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
        return dgoButton;
    }
    
    private JRadioButtonMenuItem getDOEButton()
    {
        try
        {
            if (doeButton == null)
            {
                doeButton = new JRadioButtonMenuItem(DBDefs.TT_NAMES[2]);
                doeButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
        return doeButton;
    }
    
    private JRadioButtonMenuItem getNGOButton()
    {
        try
        {
            if (ngoButton == null)
            {
                ngoButton = new JRadioButtonMenuItem(DBDefs.TT_NAMES[3]);
                ngoButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
        return ngoButton;
    }
    
    private JRadioButtonMenuItem getRSAButton()
    {
        try
        {
            if (rsaButton == null)
            {
                rsaButton = new JRadioButtonMenuItem(DBDefs.TT_NAMES[1]);
                rsaButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
        return rsaButton;
    }
    
    /**
     * Hands the error to a new ProcessException, which is not kept.
     */
    private void handleException(Throwable exception)
    {
        new ProcessException(exception);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // Events from this menu and from the design control data are told apart by source and
        // property name; any other event is ignored.
        if (e.getSource() == this && e.getPropertyName().equals("selectedRadioButtonIndex"))
        {
            connSetSource();
        }
        if (e.getSource() == getController().getDesignControlData() && e.getPropertyName().equals("taskType"))
        {
            connSetTarget();
        }
    }
    
    private void setController(Controller controller)
    {
        this.controller = controller;
    }
    
    /**
     * Enables or disables all five items rather than the menu itself. Disabling also selects the
     * item for type 0 and writes type 0 into the design control data.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        getANLButton().setEnabled(enabled);
        getDGOButton().setEnabled(enabled);
        getRSAButton().setEnabled(enabled);
        getDOEButton().setEnabled(enabled);
        getNGOButton().setEnabled(enabled);
        if (!enabled)
        {
            getDGOButton().setSelected(true);
            getController().getDesignControlData().setTaskType(0);
        }
    }
    
    class TaskTypeEventHandler implements ProjectOpenStatusListener
    {
        @Override
		public void projectOpenStatusChanged(ProjectOpenStatusEvent anEvent)
        {
            // The event source is cast to Controller, so this listener expects only events fired
            // by the controller. An open project enables the items, and a closed one resets them.
            boolean isProjectOpen = ((Controller)anEvent.getSource()).getProjectOpenStatus();
            TaskTypeSubMenu.this.setEnabled(isProjectOpen);
        }
    }
}
