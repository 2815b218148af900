package vdoc.gpost.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.GPostController;
import vdoc.gpost.data.GPostData;
import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;
import vdoc.gpost.dialogs.SetValueDialog;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

/**
 * Chart panel for response bars that lets the user drag or set a bar's lower (bound ID 1) and
 * upper (bound ID 2) bound. Any change to a bound asks the controller to reoptimize.
 */
public class RespChartPanel extends GPostChartPanel {

    // current response data selected
    private RespData respData = null;

    // current response bar, response bound selected
    private int nSelctBar = 0;
    private int nSelctBound = 0;

    // popup menu on bound
    private SetValue aSetValue = new SetValue();
    /**
     * Bar and bound indices recorded on every press, with any button, so that the popup actions
     * work on the bar last clicked.
     */
    protected ResetBar aResetBar = new ResetBar();

    /**
     * Registers this panel with the controller's response data model so that it receives data
     * change notices.
     */
    public RespChartPanel(final GPostController controller, final JFreeChart chart) {
        super(controller, chart);

        // register responses data changes
        controller.getRespDataModel().setDataChangeListener(this);
    }

    /**
     * This method returns the tooltips of the upper/lower bounds of the
     * responses. Only set bounds under the mouse get a tooltip; any error
     * yields no tooltip.
     */
    @Override
    public String getToolTipText(final MouseEvent event) {
        try {
            final Point2D point = super.mouseToPlotPoint(event.getPoint());
            if (point == null) {
                return null;
            }

            final int barID = super.getBarID(point);
            if (barID < 0) {
                return null;
            }
            // May be 0 when neither bound is set, and then the check below returns no tooltip.
            final int boundID = this.getBoundID(point);

            // to display tooltips only on lower/upper bounds
            final RespData respData = this.getDataModel().getRespOffBarID(barID);
            // A tooltip appears only when the nearest bound is also set. A point nearest an unset
            // bound gets nothing.
            if ((boundID != 1 || !respData.isLowBoundSet())
                    && (boundID != 2 || !respData.isUppBoundSet())) {
                return null;
            }

            // only displays values of set bounds
            double unscaledValue = respData.getUnscaledValue(boundID);
            // Formatted with six significant digits; trim drops the padding that the field width
            // adds.
            final String boundStr = Format.sprintf("%6.6g", new Parameters(unscaledValue));
            return boundStr.trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This method handles mouse drag.
     */
    @Override
    public void mouseDragged(final MouseEvent event) {
        super.mouseDragged(event);
        // Only a left-button drag from a press on the plot moves a bound; other drags keep the base
        // class behaviour only.
        if (!SwingUtilities.isLeftMouseButton(event) || this.respData == null) {
            return;
        }
        // Tells mouseReleased that a bound was dragged, so it clears the value label and
        // reoptimizes.
        didDrag = true;

        final Point2D cursor = super.mouseToPlotPoint(event.getPoint());
        if (cursor != null) {
            // The bound is the one recorded by the press that started this drag, so it stays the
            // same wherever the cursor moves.
            int boundID = this.nSelctBound;
            if (boundID == 1) {
                // respData was set by the left-button press that started this drag, so it is the
                // bar first pressed, even if the cursor has moved over another bar.
                respData.setLowBound(cursor.getY());
            } else if (boundID == 2) {
                respData.setUppBound(cursor.getY());
            } else {
                // getBoundID returns 0 only when neither bound is set, so a drag on such a bar
                // throws here.
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil
                        .getVdocString("Invalid_bound_ID_specified"), String.valueOf(boundID)));
            }

            final double value = respData.getUnscaledValue(boundID);
            // The label sits 10 pixels right of and 10 pixels above the cursor so the pointer does
            // not cover it.
            super.aValueLabel.updateValueLabel(event.getPoint().x + 10, event.getPoint().y - 10, String.valueOf(value));
        }
    }

    /**
     * This method handles mouse press event.
     */
    @Override
    public void mousePressed(final MouseEvent event) {
        super.mousePressed(event);

        // get selected response
        final Point2D point = super.mouseToPlotPoint(event.getPoint());
        if (point == null) {
            this.respData = null;
            return;
        }

        // retrieve the active bar and bound indices
        this.nSelctBar = this.getBarID(point);
        // Recorded before the button check so that a right-click also selects the bar and bound
        // used by the popup actions.
        this.nSelctBound = this.getBoundID(point);

        // do the following for left button only
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        // Cleared on each left press so that a click with no drag does not trigger a reoptimize on
        // release.
        super.didDrag = false;

        this.respData = this.getDataModel().getRespOffBarID(this.nSelctBar);

        // sets cursor to resize
        super.setCursor(super.resizeCursor);
    }

    /**
     * Handles mouse release event.
     */
    @Override
    public void mouseReleased(final MouseEvent event) {
        super.mouseReleased(event);
        // The default cursor is restored for every button, undoing the resize cursor set on press.
        super.setCursor(super.defaultCursor);

        // clears value label after a drag
        if (!SwingUtilities.isLeftMouseButton(event) || !this.didDrag) {
            // A left click with no drag leaves the bounds unchanged, so no reoptimize is needed.
            return;
        }
        this.didDrag = false;
        super.aValueLabel.updateValueLabel(0, 0, null);

        this.getController().setOptimize(true);
    }

    /**
     * Gets the data model of this chart panel.
     * 
     * @return the data model of this chart panel
     */
    private RespDataModel getDataModel() {
        // Relies on the plot's primary dataset being a RespCategoryBarDataset; any other dataset
        // type throws ClassCastException here.
        return (RespDataModel) ((RespCategoryBarDataset) super.getCategoryPlot().getDataset()).getDataModel();
    }

    /**
     * <p>
     * This private method determines the closest bound that the input point is
     * on. If only one bound is set, that bound is returned.
     * </p>
     * 
     * @param point The input point to determine which bound is on.
     * @return ID of the bound, 1 for lower bound and 2 for upper bound.
     */
    private int getBoundID(Point2D point) {
        // Stays 0 only when neither bound is set.
        int boundID = 0;

        // retrieve the current response that the cursor is on
        int barID = super.getBarID(point);
        RespData resp = this.getDataModel().getRespOffBarID(barID);

        // gets the value of lower/upper bound of this response
        final double lowBnd = resp.getLowBound();
        final double uppBnd = resp.getUppBound();

        // determine which bound is closest to the cursor
        if (resp.isUppBoundSet() && !resp.isLowBoundSet()) {
            boundID = 2; // only uppbnd exist
        } else if (!resp.isUppBoundSet() && resp.isLowBoundSet()) {
            boundID = 1; // only lowbnd exist
        } else if (point.getY() >= uppBnd) {
            boundID = 2; // cursor over uppbnd
        } else if (point.getY() <= lowBnd) {
            boundID = 1; // cursor below lowerbnd
        } else { // cursor between the bounds
            final double middle = (lowBnd + uppBnd) / 2.0;
            if (point.getY() >= middle) {
                boundID = 2;
            }
            if (point.getY() < middle) {
                boundID = 1;
            }
        }

        return boundID;
    }

    /**
     * Creates popup menu.
     */
    protected JPopupMenu createPopupMenu(final boolean properties, final boolean save, final boolean print,
            final boolean zoom) {

        // initializes popup menu
        final JPopupMenu menu = new JPopupMenu();

        // add items to the menu
        menu.add(new JMenuItem(new GPostChartPanel.ShowValues()));
        // New action instances are made for each menu. They read nSelctBar and nSelctBound only
        // when fired, so they act on the last pressed bar.
        menu.add(new JMenuItem(new SetValue()));
        menu.add(new JMenuItem(new ResetBar()));
        menu.add(new JMenuItem(new GPostChartPanel.ResetAll()));

        menu.addSeparator();
        if (properties) {
            final JMenuItem propertiesItem = new JMenuItem(InterUtil.getVdocString("Properties..."));
            propertiesItem.setActionCommand("PROPERTIES");
            propertiesItem.addActionListener(this);
            menu.add(propertiesItem);
        }

        if (print) {
            final JMenuItem printItem = new JMenuItem(InterUtil.getVdocString("Print..."));
            printItem.setActionCommand("PRINT");
            printItem.addActionListener(this);
            menu.add(printItem);
        }

        if (save) {
            menu.add(new JMenuItem(new GPostChartPanel.SaveGraphAction()));
        }

        // return the initialized popup menu
        return menu;
    }

    /**
     * <p>
     * This class implements the popup menu <code>ResetBar</code>. This popup
     * menu resets the selected lower or upper constraint value.
     * </p>
     */
    class ResetBar extends AbstractAction {

        /**
         * Creates the popup menu.
         */
        public ResetBar() {
            super(InterUtil.getVdocString("Reset_Constraint"));
        }

        /**
         * Does the real work for resetting the constraints.
         */
        public void actionPerformed(final ActionEvent event) {
            RespData respData = RespChartPanel.this.getDataModel().getRespOffBarID(RespChartPanel.this.nSelctBar);
            // Passes the raw bound ID, 1 or 2, taken from the last press.
            respData.resetData(RespChartPanel.this.nSelctBound);

            RespChartPanel.this.getController().setOptimize(true);
        }
    }

    /**
     * <p>
     * This class implements the popup menu <code>SetValue</code>. This popup
     * menu sets a new value to a constraint.
     * </p>
     */
    class SetValue extends AbstractAction {

        /**
         * Creates the popup menu.
         */
        public SetValue() {
            super(InterUtil.getVdocString("Set_Constraint_Value..."));
        }

        /**
         * Shows a dialog for entering new constraint value.
         */
        public void actionPerformed(final ActionEvent event) {
            // get the instance of current item
            GPostData data = RespChartPanel.this.getDataModel().getRespOffBarID(RespChartPanel.this.nSelctBar);

            // The bound is read before and after the dialog so that reoptimizing happens only when
            // the value really changed.
            double valuePrior = 0.0;
            double valueAfter = 0.0;
            if (RespChartPanel.this.nSelctBound == 1) {
                valuePrior = data.getLowBound();
            } else if (RespChartPanel.this.nSelctBound == 2) {
                valuePrior = data.getUppBound();
            } else {
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil
                        .getVdocString("Invalid_bound_ID_specified"), String.valueOf(RespChartPanel.this.nSelctBound)));
            }

            // initialize SetValueDialog
            final SetValueDialog aSetValDlg = new SetValueDialog(RespChartPanel.this.getController().getGPostDialog(),
                    InterUtil.getVdocString("Set_new_constraint_value"), data, RespChartPanel.this.nSelctBound);
            // The later read assumes the dialog is modal, so that setVisible returns only once the
            // user has closed it.
            aSetValDlg.setVisible(true);

            if (RespChartPanel.this.nSelctBound == 1) {
                valueAfter = data.getLowBound();
            } else if (RespChartPanel.this.nSelctBound == 2) {
                valueAfter = data.getUppBound();
            } else {
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil
                        .getVdocString("Invalid_bound_ID_specified"), String.valueOf(RespChartPanel.this.nSelctBound)));
            }

            // reoptimize
            if (valueAfter != valuePrior) {
                RespChartPanel.this.getController().setOptimize(true);
            }
        }
    }
}
