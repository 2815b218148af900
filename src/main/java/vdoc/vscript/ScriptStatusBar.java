/*
 * Single-line status bar: a horizontal box layout holds one panel with a lowered bevel border,
 * which holds a text label with a 5-pixel strut on each side. Each part is made lazily by its
 * getter, and initialize builds them all before the constructor shows the no-project message.
 * Other classes change the text through setStatusLabel, usually with the constants declared here.
 * Errors while building any part go to ProcessException instead of being thrown, so a failed
 * getter returns null.
 */
package vdoc.vscript;

import com.magelang.box.HorizontalStrut;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ScriptStatusBar extends JPanel implements DialogConstants
{
    public static final String EMPTY = " ";
    /**
     * The message constants are looked up once, when the class is loaded.
     */
    public static final String READY = InterUtil.getVscriptString("Ready");
    public static final String LOADING = InterUtil.getVscriptString("Loading...");
    public static final String SAVING = InterUtil.getVscriptString("Saving...");
    public static final String NO_OPENING_PROJECT = InterUtil.getVscriptString("NoOpeningProject");

    public ScriptStatusBar()
    {
        super();
        initialize();
        setStatusLabel(NO_OPENING_PROJECT);
    }

    private JLabel ivjStatusLabel = null;

    private HorizontalStrut ivjHorizontalStrut1 = null;

    private HorizontalStrut ivjHorizontalStrut11 = null;

    private JPanel ivjStatusLabelPanel = null;

    private HorizontalStrut getHorizontalStrut1()
    {
        if (ivjHorizontalStrut1 == null)
        {
            try
            {
                ivjHorizontalStrut1 = new HorizontalStrut();
                ivjHorizontalStrut1.setPixels(5);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjHorizontalStrut1;
    }

    private HorizontalStrut getHorizontalStrut11()
    {
        if (ivjHorizontalStrut11 == null)
        {
            try
            {
                ivjHorizontalStrut11 = new HorizontalStrut();
                ivjHorizontalStrut11.setPixels(5);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjHorizontalStrut11;
    }
    
    /** 
     * Return the StatusLabel property value.
     * 
     * @return javax.swing.JLabel
     */

    private JLabel getStatusLabel()
    {
        if (ivjStatusLabel == null)
        {
            try
            {
                ivjStatusLabel = new JLabel();
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjStatusLabel;
    }

    /** 
     * Return the StatusLabelPanel property value.
     * 
     * @return javax.swing.JPanel
     */

    private JPanel getStatusLabelPanel()
    {
        if (ivjStatusLabelPanel == null)
        {
            try
            {
                ivjStatusLabelPanel = new JPanel();
                ivjStatusLabelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
                // getStatusLabelPanel() is called again while the panel is still being built, but
                // the field is already set on the line above, so it returns this same panel
                // instead of making another.
                ivjStatusLabelPanel.setLayout(new BoxLayout(getStatusLabelPanel(), BoxLayout.X_AXIS));                
                ivjStatusLabelPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
                // The large maximum size lets BoxLayout stretch the panel across the whole width
                // of the bar.
                ivjStatusLabelPanel.setMaximumSize(new Dimension(20000, 20000));
                ivjStatusLabelPanel.add(getHorizontalStrut1());
                ivjStatusLabelPanel.add(getStatusLabel());
                ivjStatusLabelPanel.add(getHorizontalStrut11());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjStatusLabelPanel;
    }

    private void handleException(java.lang.Throwable exception)
    {
        // The exception is wrapped in a new ProcessException and nothing is rethrown, so the
        // caller goes on.
        new ProcessException(exception);
    }

    /** 
     * Sets up the layout of the status bar.
     */

    private void initialize()
    {
        try
        {
            BoxLayout ivjLocalLayout;
            ivjLocalLayout = new BoxLayout(this, BoxLayout.X_AXIS);
            this.setLayout(ivjLocalLayout);
            this.setSize(545, 63);
            this.setMinimumSize(new java.awt.Dimension(1, 17));
            this.add(getStatusLabelPanel());
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /** 
     * @param s java.lang.String
     */

    public final void setStatusLabel(String s)
    {
        // Final, so the call made from the constructor cannot run an overriding subclass method;
        // the label is created here if it does not yet exist.
        getStatusLabel().setText(s);
    }
}
