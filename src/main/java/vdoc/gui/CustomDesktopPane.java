package vdoc.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import vdoc.actions.RedoAction;
import vdoc.actions.UndoAction;
import vdoc.innerframes.InternalTableFrame;
import vdoc.innerframes.SplitTablePanel;
import vdoc.innerframes.TablePanel;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.ProcessException;

/**
 * Customized version of the desktop pane
 */
public class CustomDesktopPane extends JDesktopPane implements
        InternalFrameListener
{
    private int nXOffSet = 0;
    private int nYOffSet = 0;
    /**
     * These statics are shared by every desktop pane. add and cascade rewrite FRAME_WIDTH, so the
     * last layout sets the width seen by all instances.
     */
    private static int FRAME_HEIGHT = 300;
    private static int FRAME_WIDTH = 450;
    private int nLastXPos = 0;
    private int nLastYPos = 0;
    /**
     * This array is kept only for setFrames and its property events. Layout code reads
     * getAllFrames instead.
     */
    private JInternalFrame[] fieldFrames = new JInternalFrame[1];
    private Controller controller = null;   // utility methods for the action class
    /**
     * The column-width helper is built once and reused on every resize and layout.
     */
    private VdocTableUtil tableUtil = new VdocTableUtil(null);
    private String backString = null;

    public CustomDesktopPane()
    {
        super();

        setDesktopManager(new DefaultDesktopManager()
        {
            //internal frame resized -> set table column widths
            public void endResizingFrame(JComponent jc)
            {
                // Column widths are recalculated only after the resize finishes, not on every
                // intermediate drag step.
                super.endResizingFrame(jc);
                setTableColumnWidths((JInternalFrame)jc);
            }

            // keep the title bar visible (in case we minimize all windows with the top one not being at 0,0)
            public void dragFrame(JComponent jc, int x, int y)
            {
                Rectangle visrect = getVisibleRect().getBounds();
                // The frame's top edge is clamped to the top of the visible area so the title bar
                // cannot be dragged out of reach.
                if(y <= visrect.getY())
                    y = (int)visrect.getY();

                super.dragFrame(jc, x, y);
            }
        }); // end inner anon. class
    }

    /**
    *******************************************************************************
    * Override the add method of JDesktopPane so when frames are added to the
    * desktop pane, its location and size are set. If the frame is already maximized,
    * it is left alone.
    *
    * @param   comp is the Component to be added to JLayeredPane
    *******************************************************************************
    */
    public Component add(Component comp)
    {
        if(comp instanceof JInternalFrame)
        {
            // The frame is added through the superclass first, so it belongs to the pane before it
            // is moved and sized.
            JInternalFrame jif = (JInternalFrame)super.add(comp);

            // bring this component to the front
            moveToFront(jif);

            // A maximized frame keeps the bounds it already has.
            if(jif.isMaximum())
                return jif;

            // if it isn't already set, allow enough space so all other existing frames are cascaded
            if(jif.getX() == 0 && jif.getY() == 0)
            {
                // we want the window behind to be shown
                nXOffSet = Math.abs(jif.getX() - jif.getRootPane().getX()); // 0 if pos. not set
                // The offset is the distance between the frame and its root pane. This is 0 until
                // the frame is laid out, in which case new frames stack without any visible shift.
                nYOffSet = Math.abs(jif.getY() - jif.getRootPane().getY());

                // A new frame takes 5/6 of the root pane width. For example, a 1200 pixel root
                // pane gives a 1000 pixel frame.
                FRAME_WIDTH = (int)((5.0/6.0)*getRootPane().getWidth());

                jif.setSize(FRAME_WIDTH, FRAME_HEIGHT);
                // The getters reset the position to 0 once it passes 3/4 of the pane. This stops
                // the cascade from running off-screen.
                jif.setLocation(getLastXPos(), getLastYPos());
                nLastXPos = (getLastXPos() + getXOffSet());
                nLastYPos = (getLastYPos() + getYOffSet());

                // Column widths and the split divider depend on the frame size, so they are set
                // only after setSize.
                setTableColumnWidths(jif);

                // Split Table Panel? Then set the default split to the midway point
                setDividerLocation(jif);
            }

            return jif;
        }
        else
            return super.add(comp);
    }

    /**
     * Lines up the internal frames into a cascading display
     */
    public void cascade()
    {
        // Cascading uses 2/3 of the root pane width, which is narrower than the 5/6 used for a
        // single new frame.
        FRAME_WIDTH = (int)((2.0/3.0)*getRootPane().getWidth());

        JInternalFrame[] jif = getAllFrames();

        // If no frame is selected, the frame at the last index gets focus afterwards.
        int nActiveIndex = jif.length-1;

        // re-open any frames that may be iconified
        for(int i = 0, len = jif.length; i < len; i++)
        {
            if(jif[i].isSelected()) // if it was active before
                nActiveIndex = i;   // store for setting at the end

            // ..then open the frame
            if(jif[i].isIcon())
            {
                try
                {
                    // Iconified frames are restored first so that their setBounds calls take
                    // effect on visible frames. A vetoed restore is ignored.
                    jif[i].setIcon(false);
                }
                catch (PropertyVetoException pve) {}
            }
        }

        nLastXPos = 0;
        nLastYPos = 0;
        // The frames are walked from the last index back to the first. The first frame in
        // getAllFrames ends up furthest down and to the right.
        for(int i = jif.length - 1; i >= 0; --i)
        {
            jif[i].setBounds(getLastXPos(), getLastYPos(), FRAME_WIDTH, FRAME_HEIGHT);

            setTableColumnWidths(jif[i]);

            nLastXPos = (getLastXPos() + getXOffSet());
            nLastYPos = (getLastYPos() + getYOffSet());
        }

        // return focus to same window that was active before
        try
        {
            // Selection is restored last, after every frame has been moved.
            jif[nActiveIndex].setSelected(true);
        }
        catch (PropertyVetoException pve){}
    }

    /**
     * Closes all the frames into the tray area
     */
    public void closeAll()
    {
        JInternalFrame[] jif = getAllFrames();
        for(int i = 0, len = jif.length; i < len; i++)
        {
            // Frames that are already iconified are skipped. A veto leaves that frame as it is and
            // the loop carries on.
            if(!jif[i].isIcon()) // can't close icon twice
            {
                try
                {
                    jif[i].setIcon(true);
                }
                catch (PropertyVetoException pve){}
            }
        }
    }

    /**
     * Returns the active frame
     * @return JInternalFrame the active frame
     */
    public JInternalFrame getActiveFrame()
    {
        JInternalFrame[] jif = getAllFrames();
        for(int i = 0, j = jif.length; i < j; i++)
        {
            if(jif[i].isSelected())
                return jif[i];
        }
        return null;
    }

    /**
     * Gets the string that is drawn in the background of the desktop.
     * @return final String
     */
    final public String getDesktopString() { return backString; }

    /**
     * Retrieves the internal frame that contains this table
     * @param table VdocTable: the table to find the frame thats contains it
     * @return JInternalFrame: the frame that contains the table
     */
    public JInternalFrame getFrameFromTable(VdocTable table)
    {
        JInternalFrame[] jif = getAllFrames();
        for (int i = 0, j = jif.length; i < j; i++)
        {
            // The first frame that contains the table is returned. The result is null when the
            // table is in no frame.
            if (SwingUtilities.isDescendingFrom(table,jif[i]))
                return jif[i];
        }
        return null;
    }

    /**
    *******************************************************************************
    * For cascading new internal frames, resets the last x position to 0 once it
    * reaches three quarters of the width.
    *
    * @return int Last x position of last added internal frame (if cascade or tile in progress)
    *******************************************************************************
    */
    private int getLastXPos()
    {
        // ..restart cascading if windows appear to be 'cascading off-screen'
        nLastXPos = ((nLastXPos >= 0.75*getWidth()) ? 0 : nLastXPos);
        // The comparison is made against 3/4 of this pane's width. The stored position is reset as
        // a side effect of reading it.
        return nLastXPos;
    }
    
    /**
    *******************************************************************************
    * For cascading new internal frames, resets the last y position to 0 once it
    * reaches three quarters of the height.
    *
    * @return int Last y position of last added internal frame (if cascade or tile in progress)
    *******************************************************************************
    */
    private int getLastYPos()
    {
        // ..restart cascading if windows appear to be 'cascading off-screen'
        nLastYPos = ((nLastYPos >= 0.75*getHeight()) ? 0 : nLastYPos);
        return nLastYPos;
    }

    /**
    *******************************************************************************
    * Returns the x or y offset to be applied when two or more windows are
    * cascaded.
    *
    * @return int X or Y offset (whichever is greater) for cascading windows
    *******************************************************************************
    */
    private int getXOffSet()
    {
        // Both offsets use the larger of the two values, so frames always step down a 45 degree
        // diagonal.
        return Math.max(nXOffSet, nYOffSet);
    }

    /**
    *******************************************************************************
    * Returns the x or y offset to be applied when two or more windows are
    * cascaded.
    *
    * @return int X or Y offset (whichever is greater) for cascading windows
    *******************************************************************************
    */
    private int getYOffSet()
    {
        return Math.max(nXOffSet, nYOffSet);
    }

    /**
    *******************************************************************************
    * Local method to handle exceptions generated by calls.
    *
    * @param exc Throwable reference representing the exception being handled
    *******************************************************************************
    */
    private void handleException(Throwable exc)
    {
        // The handling is left entirely to the ProcessException constructor; nothing is kept or
        // rethrown here.
        new ProcessException(exc);
    }

    public void internalFrameActivated(InternalFrameEvent evt)
    {
        // controller must be set through setController before any frame event arrives. Every
        // action is re-evaluated whenever the active frame changes.
        controller.getAction(Controller.ACT_COPY).updateState();
        controller.getAction(Controller.ACT_CUT).updateState();
        controller.getAction(Controller.ACT_PASTE).updateState();
        controller.getAction(Controller.ACT_DELETE).updateState();
        controller.getAction(Controller.ACT_SLCTROW).updateState();
        controller.getAction(Controller.ACT_PROPS).updateState();
        controller.getAction(Controller.ACT_LINKASC).updateState();
        controller.getAction(Controller.ACT_SYNTHASC).updateState();
        controller.getAction(Controller.ACT_LINKCE).updateState();
        controller.getAction(Controller.ACT_SYNTHCE).updateState();
        controller.getAction(Controller.ACT_DISCRCE).updateState();
        controller.getAction(Controller.ACT_MINALL).updateState();
        controller.getAction(Controller.ACT_RESTALL).updateState();
        controller.getAction(Controller.ACT_TILE).updateState();
        controller.getAction(Controller.ACT_CASCADE).updateState();
        ((UndoAction)controller.getAction(Controller.ACT_UNDO)).updateState();
        ((RedoAction)controller.getAction(Controller.ACT_REDO)).updateState();
    }

    public void internalFrameClosed(InternalFrameEvent evt)
    {
        ((JInternalFrame)evt.getSource()).removeInternalFrameListener(this);
        controller.getAction(Controller.ACT_COPY).updateState();
        controller.getAction(Controller.ACT_CUT).updateState();
        controller.getAction(Controller.ACT_PASTE).updateState();
        controller.getAction(Controller.ACT_DELETE).updateState();
        controller.getAction(Controller.ACT_SLCTROW).updateState();
        controller.getAction(Controller.ACT_PROPS).updateState();
        controller.getAction(Controller.ACT_LINKASC).updateState();
        controller.getAction(Controller.ACT_SYNTHASC).updateState();
        controller.getAction(Controller.ACT_LINKCE).updateState();
        controller.getAction(Controller.ACT_SYNTHCE).updateState();
        controller.getAction(Controller.ACT_DISCRCE).updateState();
        controller.getAction(Controller.ACT_MINALL).updateState();
        controller.getAction(Controller.ACT_RESTALL).updateState();
        controller.getAction(Controller.ACT_TILE).updateState();
        controller.getAction(Controller.ACT_CASCADE).updateState();
    }

    public void internalFrameClosing(InternalFrameEvent evt)
    {
        // Pending undo edits for a table frame's model are dropped before the frame goes away.
        if(evt.getSource() instanceof InternalTableFrame)
            controller.getUndoManager().resetEditList(
                    (VdocTableModel)((InternalTableFrame)evt.getSource()).getTable().getModel());
    }

    public void internalFrameDeactivated(InternalFrameEvent evt)
    {
        // Editing is committed in every frame when any frame loses focus, so a half-typed cell is
        // not left open. It is deferred to the event queue so it runs after the current focus
        // change.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                stopEditing();
            }
        });
    }

    public void internalFrameDeiconified(InternalFrameEvent evt)
    {
    }

    public void internalFrameIconified(InternalFrameEvent evt)
    {
    }

    public void internalFrameOpened(InternalFrameEvent evt)
    {
    }

    public void manageActiveFrame(VdocTable table)
    {
        JInternalFrame activeFrame = getActiveFrame();
        JInternalFrame selectedFrame = getFrameFromTable(table);

        // Only table frames take part in this check.
        if (selectedFrame == null || !(selectedFrame instanceof InternalTableFrame))
            return;

        // without an active table frame, the table's own frame counts as the active one
        if (activeFrame == null || !(activeFrame instanceof InternalTableFrame))
        {
            activeFrame = selectedFrame;
        }

        if (!selectedFrame.equals(activeFrame))
        {
            // nothing to do when the active table frame changes
        }
    }

    /**
     * Opens all the iconified frames.
     */
    public void openAll()
    {
        JInternalFrame[] jif = getAllFrames();
        for(int i = 0, len = jif.length; i < len; i++)
        {
            // open the frame if it isn't already
            if(jif[i].isIcon())
            {
                try
                {
                    jif[i].setIcon(false);
                }
                catch (PropertyVetoException pve)
                {
                }
            }
        }
    }

    /**
     * The paintComponent method is over ridden in order to produce a visual effect on the
     * JDesktopPane.
     * @param g Graphics
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // do not paint the string if the backstring is null.
        if (getDesktopString() == null)
            return;

        int slop = 10;
        // The watermark colour moves each channel 10 away from the background, upward unless that
        // would pass 255. For example, a red of 250 becomes 240.
        g.setFont(new Font("dialog", Font.BOLD, 20));
        // while this might mathmatically throw the slop value off, no one will know
        int r = (getBackground().getRed()+slop)>255 ? getBackground().getRed()-slop : getBackground().getRed()+slop,
            b = (getBackground().getBlue()+slop)>255 ? getBackground().getBlue()-slop : getBackground().getBlue()+slop,
            gr= (getBackground().getGreen()+slop)>255 ? getBackground().getGreen()-slop : getBackground().getGreen()+slop;
        g.setColor(new Color(r,gr,b));
        Dimension d = getSize();

        FontMetrics fontMetrics = g.getFontMetrics();
        int stringWidth    = fontMetrics.stringWidth(getDesktopString());
        int stringHeight   = fontMetrics.getHeight();


        /* Draws the string repeatedly over the whole pane */
        for (int rowY = (stringHeight) ; rowY < d.height; rowY+= 1.5*stringHeight)
        {
            /* position string behind next row */
            for (int xx = (int)((-9.0)*rowY/stringHeight*stringWidth); xx < d.width; xx+=stringWidth)
                g.drawString(getDesktopString(), xx, rowY);
        }
    }

    /**
     * Once the windows have been tilled or minimized, reset the next default location.
     */
    public void resetWindowLocation()
    {
        // The next frame added or cascaded will start again at the top-left corner.
        nLastXPos = 0;
        nLastYPos = 0;
    }

    /**
     * Sets the string that is drawn in the background of the desktop.
     * @param bs String
     */
    final public void setDesktopString(String bs) { backString = bs; }

    /**
    *******************************************************************************
    * Sets the default divider location when this is a SplitTablePanel table frame
    * @param            JInternalFrame ntf  div location set to midway
    *******************************************************************************
    */
    private void setDividerLocation(JInternalFrame ntf)
    {
        // There are a number of different JInternalFrames that this might be being applied to.
        if (ntf instanceof InternalTableFrame && (((InternalTableFrame)ntf).getTablePanel() instanceof SplitTablePanel))
            (((SplitTablePanel)((InternalTableFrame)ntf).getTablePanel()).getSplitPane()).setDividerLocation(0.50);
    }

    /**
     * Sets the array of the internal frames of the desktop pane.
     * @param fa JInternalFrame[]
     */
    public void setFrames(JInternalFrame[] fa)
    {
        JInternalFrame[] oldValue = fieldFrames;
        fieldFrames = fa;
        // The event gives old and new array references, so listeners can see the array was
        // replaced.
        firePropertyChange("frames", oldValue, fieldFrames);
    }

    /**
     * Sets an array item to the specified internal frame
     * @param nIndex int: Array index
     * @param jif JInternalFrame: the item to set in the array
     */
    public void setFrames(int nIndex, JInternalFrame jif)
    {
        JInternalFrame[] oldValue = fieldFrames;
        // The array is changed in place, so the old and new values in the event are the same
        // array. nIndex must be within the current array length.
        fieldFrames[nIndex] = jif;
        firePropertyChange("frames", oldValue, fieldFrames);
    }

    /**
     * When the size of the internal frame changes, set the column width
     * @param jif JInternalFrame being resized
     */
    private void setTableColumnWidths(JInternalFrame jif)
    {
        if (jif instanceof InternalTableFrame)
        {
            if (((InternalTableFrame)jif).getTablePanel() instanceof TablePanel)
            {
                InternalTableFrame itf = (InternalTableFrame)jif;
                VdocTable table = itf.getTable();

                // Set the default the size and resize the columns
                table.setSize(((TablePanel)itf.getTablePanel()).getTableSize());
                // The table is given its panel's size before the preferred column widths are
                // worked out, since the widths depend on that size.
                tableUtil.setPreferredColumnWidth(table);
            } // is it a Split Table Panel
            else if (((InternalTableFrame)jif).getTablePanel() instanceof SplitTablePanel)
            {
                InternalTableFrame itf = (InternalTableFrame)jif;
                VdocTable topTable = itf.getTable(0);
                SplitTablePanel stp = (SplitTablePanel)itf.getTablePanel();

                // Set the default the size and resize the columns
                topTable.setSize(stp.getTopTablePanel().getTableSize());
                tableUtil.setPreferredColumnWidth(topTable);

                // A split panel holds two tables, at index 0 for the top and index 1 for the
                // bottom, and each is sized from its own sub-panel.
                VdocTable bottomTable = itf.getTable(1);
                bottomTable.setSize(stp.getBottomTablePanel().getTableSize());
                tableUtil.setPreferredColumnWidth(bottomTable);
            } // else we have a Split Table Panel
        } // end if this is a InternalTableFrame
    }

    /** Stops all table editing */
    public void stopEditing()
    {
        JInternalFrame iFrames[] = getAllFrames();

        try
        {
            for (int i = 0; i < iFrames.length; i++)
            {
                final InternalTableFrame frame = (InternalTableFrame)iFrames[i];
                if (frame.getTable().isEditing())
                {
                    // Any exception stopCellEditing throws is discarded.
                    try {frame.getTable().getCellEditor().stopCellEditing();}
                    catch(Exception e){}
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Tiles the internal frames in two columns over the desktop pane.
     */
    public void tileFrames()
    {
        JInternalFrame[] jif = getAllFrames();

        // Get the dimensions of the entire Desktop Pane
        Dimension paneSize = getSize();

        // Calculate 2 cols (if lot of frames)
        int nCol = jif.length/2;
        int nOdd = jif.length%2;

        int nCurCol = 0;
        int nCurRow = 0;
        int nColWidth = 0;
        int nColHeight = 0;

        // Set frames when more than one column exists (when not setting last odd column)
        if(nCol == 0) // less than 2 internal frames??
        {
            nColWidth = paneSize.width/nOdd;
            nColHeight = paneSize.height;
        }
        else
        {
            nColWidth = paneSize.width / 2;
            // Each full row takes height / nCol. For example, with a height of 600 and nCol 2,
            // each row is 300 pixels high.
            nColHeight= paneSize.height / nCol;
        }

        for (int rows = 0; rows < nCol; rows++)
        {
            nCurCol = 0;
            for (int cols = 0; cols < 2; cols++)
            {
                jif[rows*2+cols].setBounds(nCurCol,nCurRow,nColWidth,nColHeight);
                setTableColumnWidths(jif[rows*2+cols]);
                nCurCol += nColWidth;
            }
            nCurRow += nColHeight;
        }

        // Set the last odd column..
        int nOddHeight = (paneSize.height/(nCol+1));

        // Now reset the current column..
        for (int cols = 0; cols < nOdd; cols++)
        {
            nCurCol = 0;
            nCurRow = 0;
            for (int rows = 0; rows < nCol+1; rows++)
            {
                // The index 2*rows+cols with cols 0 picks frames 0, 2, 4 and so on. That column is
                // redrawn so the last, unpaired frame fits below the others.
                jif[2*rows+cols].setBounds(nCurCol, nCurRow, nColWidth, nOddHeight);
                setTableColumnWidths(jif[2*rows+cols]);
                nCurRow += nOddHeight;
            }
        }
    }

    /**
     * Returns window width.
     * @return int: frame width
     */
    public int getFrameWidth()
    {
        // This value is shared with every pane and holds the width from the most recent add or
        // cascade.
        return FRAME_WIDTH;
    }

    /**
     * Returns window height.
     * @return int: frame height
     */
    public int getFrameHeight()
    {
    	return FRAME_HEIGHT;
    }

    /**
     * Set the Controller<BR>
     * @param controller Controller<BR>
     */
    public void setController(Controller controller)
    {
        this.controller = controller;
    }
}
