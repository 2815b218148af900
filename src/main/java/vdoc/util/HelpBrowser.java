/*
 * Shows HTML help pages in a modal dialog with a scrolling editor pane and Prev, Close and Next
 * buttons, and keeps a list of visited URLs for moving back and forward. The inner editor pane
 * loads the first page from a file path and records it as the first history entry. Activating a
 * hyperlink goes through showNewURL, which trims the forward history, appends the URL and moves
 * the current index to the end. The button listener moves the shared index by one and reloads the
 * stored URL without changing the list, and setCurrentHistIndex enables or disables Prev and Next
 * from the index and list size.
 */
package vdoc.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Help browser for VisualDOC
 */
public class HelpBrowser extends JDialog
{

    private JPanel ivjButtonPanel = null;
    private JButton ivjCloseButton = null;
    private JButton ivjNextButton = null;
    private JButton ivjPrevButton = null;
    private JScrollPane ivjEditorScrollPane = null;
    /**
     * Position in history of the page on screen; starts at 0, which matches the single entry added
     * when the first page loads.
     */
    private int nHistIndex = 0;
    /**
     * Raw list of URL objects in visit order, shared by the editor pane and the button listener;
     * showNewURL removes an earlier copy of a URL before appending it, so a URL added there
     * appears only once.
     */
    private List history = new ArrayList();
    ButtonActionListener buttonActionListener = new ButtonActionListener();
    private HelpEditorPane helpEditorPane = null;

    public HelpBrowser(Dialog owner, String strUrlFileName)
    {
        super(owner);

        try
        {
            // Closing from the window frame disposes the dialog as the Close button does; being
            // modal, showing the dialog blocks the caller until it is closed.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setModal(true);
            setTitle(InterUtil.getVdocString("VisualDOC_Help_Browser"));
            initComponents(strUrlFileName);
            // pack sizes the dialog from the editor pane's preferred size, set in HelpEditorPane,
            // plus the button row.
            pack();
            // Pressing Enter in the dialog triggers Close.
            getRootPane().setDefaultButton(ivjCloseButton);
            WindowUtil.centerWindow(owner, this);
        }
        catch (Exception ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private void initComponents(String strUrlFileName)
    {
        try
        {
            this.getContentPane().setLayout(new BorderLayout());

            // Built before the buttons exist; its constructor only adds to history, so button
            // state is first touched when a link or button is used.
            this.helpEditorPane = new HelpEditorPane(strUrlFileName);

            // Every move of either scrollbar repaints the whole dialog, not only the viewport.
            AdjustmentListener adjustmentListener = new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent evt) {
                    HelpBrowser.this.repaint();
                }
            };

            this.ivjEditorScrollPane = new JScrollPane(this.helpEditorPane);
            this.ivjEditorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            this.ivjEditorScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            this.ivjEditorScrollPane.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
            this.ivjEditorScrollPane.getHorizontalScrollBar().addAdjustmentListener(adjustmentListener);
            this.getContentPane().add(this.ivjEditorScrollPane, "Center");

            this.ivjPrevButton = new JButton("<< " + InterUtil.getVdocString("Prev"));
            // Both arrows start disabled because the history holds at most the first page.
            this.ivjPrevButton.setEnabled(false);
            this.ivjCloseButton = new JButton(InterUtil.getVdocString("Close"));
            this.ivjNextButton = new JButton(InterUtil.getVdocString("Next") + " >>");
            this.ivjNextButton.setEnabled(false);

            this.ivjButtonPanel = new JPanel();
            this.ivjButtonPanel.add(this.ivjPrevButton);
            this.ivjButtonPanel.add(this.ivjCloseButton);
            this.ivjButtonPanel.add(this.ivjNextButton);

            // One listener serves all three buttons and tells them apart by event source.
            this.ivjPrevButton.addActionListener(this.buttonActionListener);
            this.ivjCloseButton.addActionListener(this.buttonActionListener);
            this.ivjNextButton.addActionListener(this.buttonActionListener);

            this.getContentPane().add(this.ivjButtonPanel, "South");
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
    }
    
    private void setCurrentHistIndex(int newIndex)
    {
        try
        {
            // Both buttons are enabled first and then switched off at the ends, so a one-entry
            // list leaves both disabled. Example: size 3 and index 1 enables both, index 2
            // disables only Next, and index 0 disables only Prev.
            this.nHistIndex = newIndex;
            this.ivjPrevButton.setEnabled(true);
            this.ivjNextButton.setEnabled(true);
    
            if (newIndex == 0)
            {
                this.ivjPrevButton.setEnabled(false);
            }
            
            // Uses >= so an index past the end, or an empty list where size-1 is -1, also disables
            // Next.
            if (newIndex >= this.history.size()-1)
            {
                this.ivjNextButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
            handleException(exception);
        }
    }
    private int getCurrentHistIndex()
    {
        return this.nHistIndex;
    }
    protected void handleException(Throwable exception)
    {
        new ProcessException(exception);
    }
    /**
     * Read-only HTML pane that loads help pages and sends activated hyperlinks into the shared
     * history.
     */
    class HelpEditorPane extends JEditorPane implements HyperlinkListener
    {

        public HelpEditorPane(String pathFileName)
        {
            URL url = createURL(pathFileName);

            setEditable(false);
            addHyperlinkListener(this);
            // Preferred size is 50 by 30 text lines of the default font; a line height of 16
            // pixels gives 800 by 480.
            int size = getFontMetrics(getFont()).getHeight();
            setPreferredSize(new Dimension(size*50, size*30));

            try
            {
                setPage(url);
                // Recorded only after setPage succeeds; on failure the history stays empty and an
                // error dialog names the URL.
                HelpBrowser.this.history.add(url);
            }
            catch (Exception exception)
            {
                JOptionPane.showMessageDialog(
                        this,
                        InterUtil.formatString(InterUtil.getVdocString("Help_Browser_Bad_URL_Message"), String.valueOf(url)),
                        InterUtil.getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        /*
         * converts file path/name to URL
         */

        private URL createURL(String strPathFileName)
        {
            // Builds the URL by putting "file:" in front of the path as given, so
            // "/help/index.html" becomes "file:/help/index.html", with no escaping. A malformed
            // result shows a dialog naming the path, and null is returned to the caller.
            StringBuffer temp = new StringBuffer();
            temp.append("file:");
            temp.append(strPathFileName);
            URL url = null;
            try
            {
                url = new URL(temp.toString());
            }
            catch (Exception exception)
            {
                JOptionPane.showMessageDialog(
                        this,
                        InterUtil.formatString(InterUtil.getVdocString("Help_Browser_File_To_URL_Message"), strPathFileName),
                        InterUtil.getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
            }
            return url;
        }

        /**
         * addToTheHist is true for hyperlink clicks and false for Prev and Next, which have
         * already set the index and only need the page reloaded.
         */
        public void showNewURL(boolean addToTheHist, URL url)
        {
            if (addToTheHist)
            {
                int currentIndex = HelpBrowser.this.getCurrentHistIndex();
                int histlen = HelpBrowser.this.history.size();
                
                // Discards pages after the current one when a new link is followed from a back
                // position. Example: history [A,B,C,D] at index 1 loses indices 3 and 2, leaving
                // [A,B].
                if ( currentIndex != histlen-1 )
                {
                    // Removes from the end downward so each removal leaves the lower indices in
                    // place.
                    for (int i = histlen-1; i>currentIndex; i--)
                    {
                        HelpBrowser.this.history.remove(i);
                    }
                }

                // A URL already in the list moves to the end instead of being duplicated: from
                // [A,B], following A gives [B,A], and following a new E gives [A,B,E].
                if (HelpBrowser.this.history.contains(url))
                {
                    int removeIndex = HelpBrowser.this.history.indexOf(url);
                    HelpBrowser.this.history.remove(removeIndex);
                    HelpBrowser.this.history.add(url);
                }
                else
                {
                    HelpBrowser.this.history.add(url);
                }

                // The new page is last, so Next ends disabled and Prev is enabled whenever more
                // than one entry exists.
                HelpBrowser.this.setCurrentHistIndex(HelpBrowser.this.history.size()-1);
            }

            // The page is loaded after the history update, so a load failure still leaves the URL
            // recorded and the index on it.
            try
            {
                setPage(url);
            }
            catch (Exception exception)
            {
                JOptionPane.showMessageDialog(
                        this,
                        InterUtil.formatString(InterUtil.getVdocString("Help_Browser_Bad_URL_Message"), String.valueOf(url)),
                        InterUtil.getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        public void hyperlinkUpdate(HyperlinkEvent he)
        {
            // Only clicks count; ENTERED and EXITED hover events are ignored.
            if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                showNewURL(true, he.getURL());
            }
        }
    }

    /**
     * Handles Prev, Close and Next by comparing the event source with each button.
     */
    class ButtonActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            int currentIndex = HelpBrowser.this.getCurrentHistIndex();

            if (event.getSource() == HelpBrowser.this.ivjPrevButton)
            {
                // Pre-decrement passes the new index; because Prev is disabled at index 0, it can
                // only be pressed at index 1 or more.
                HelpBrowser.this.setCurrentHistIndex(--currentIndex);
                HelpBrowser.this.helpEditorPane.showNewURL(false, (URL)HelpBrowser.this.history.get(HelpBrowser.this.getCurrentHistIndex()));
            }
            if (event.getSource() == HelpBrowser.this.ivjCloseButton)
            {
                // Calls the enclosing dialog's dispose.
                dispose();
            }
            if (event.getSource() == HelpBrowser.this.ivjNextButton)
            {
                HelpBrowser.this.setCurrentHistIndex(++currentIndex);
                HelpBrowser.this.helpEditorPane.showNewURL(false, (URL)HelpBrowser.this.history.get(HelpBrowser.this.getCurrentHistIndex()));
            }
        }
    }
}
