/*
 * Displays input interface rows using the inherited renderers and popup actions, and lets callers
 * append further actions to that popup menu.
 */
package vdoc.vscript.tables;

import javax.swing.Action;

public class InputInterfaceTable extends AbstractInterfaceTable
{
    /**
     * @param dataModel
     */
    public InputInterfaceTable(InputInterfaceTableModel dataModel)
    {
        super(dataModel);
    }

    public void addPopupMenuItem(Action action)
    {
        getPopupMenu().add(action);
    }
}
