/*
 * Shows two radio buttons in one button group under a titled border, so at most one of the true
 * and false choices is checked, and reports the checked one as an index matching TRUE_SELECTION or
 * FALSE_SELECTION.
 */
package vdoc.vscript;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vdoc.util.InterUtil;

// Allows the user to select either the true or false gate of the box

public class LineTypeSelectionPanel extends JPanel
{
    private ButtonGroup group = new ButtonGroup();
    private JRadioButton[] buttons =
    {
        new JRadioButton(InterUtil.getVscriptString("True_Statement")),
        new JRadioButton(InterUtil.getVscriptString("False_Statement"))
    };

    public static final int TRUE_SELECTION = 0;
    public static final int FALSE_SELECTION = 1;

    public LineTypeSelectionPanel()
    {
        this.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Connection_Type")));

        for (int i = 0; i < buttons.length; i++)
        {
            this.add(buttons[i]);
            group.add(buttons[i]);
        }

        // Checking the first button at start means getSelectedIndex returns TRUE_SELECTION until
        // the user picks the other one.
        buttons[0].setSelected(true);
    }

    public int getSelectedIndex()
    {
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].isSelected())
                return i;
        }
        // Reached only when no button in the group is checked.
        return -1;
    }
}
