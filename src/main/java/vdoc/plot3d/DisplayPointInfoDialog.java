/*
 * A modal dialog showing two tables side by side, one for the inputs and one for the responses,
 * each built from an InputRespData through an InputRespTableModel. Every component comes from a
 * getter that creates it on first call and caches it in a field. Building starts from the content
 * pane and pulls in labels, tables and buttons in turn. The data must therefore be set before
 * initialize() runs. Both buttons only hide and dispose the dialog, so it returns no result.
 */
package vdoc.plot3d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class DisplayPointInfoDialog extends JDialog implements DialogConstants
{
    private JPanel
        displayInfoContentPane = null;
    private BorderLayout
        displayPointInfoContentPaneBorderLayout = null;
    private JScrollPane
        inputTableScrollPane = null,
        respTableScrollPane = null;
    private InputRespTable
        inputTable = null,
        respTable = null;
    private InputRespData
        inputData = null,
        respData = null;
    private JLabel
        inputLabel = null,
        respLabel = null;
    private JPanel 
        tableLabelPanel = null;
    private JButton
        okButton = null,
        cancelButton = null;
    private JPanel
        buttonPanel = null;
    private JPanel mainTablePanel;

    /**
     * The data setters run before initialize() because the tables read inputData and respData when
     * they are first built. Calling the setters later does not change tables that already exist.
     */
    public DisplayPointInfoDialog(Frame frame, InputRespData input, InputRespData resp)
    {
        super(frame);
        setInputData(input);
        setRespData(resp);
        initialize();
        // Add button listeners
        getOKButton().addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                okButtonActionPerformed(e);
            }});

        getCancelButton().addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                cancelButtonActionPerformed(e);
            }});

        // Enter triggers OK, which closes the dialog the same way Cancel does.
        this.getRootPane().setDefaultButton(getOKButton());
    }

    public void setInputData(InputRespData input)
    {
        inputData = input;
    }

    public void setRespData(InputRespData resp)
    {
        respData = resp;
    }

    private void initialize()
    {
        try
        {
            // The window's close box disposes the dialog just as the buttons do, and
            // setModal(true) makes setVisible(true) block the caller until it closes.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setSize(315, 325);
            setModal(true);
            setTitle(InterUtil.getVdocString("Design_Point_Info"));
            setContentPane(getDisplayPointInfoContentPane());
        } catch(Throwable e){handleException(e);}
    }

    /**
     * Hands any failure to ProcessException. The getter that caught it then returns its field
     * unchanged, which may still be null.
     */
    private void handleException(Throwable exception)
    {   new ProcessException(exception); }

    /**
     * Lays out the labels above the two tables and the buttons at the bottom, with a 7-pixel empty
     * border on the top and sides.
     */
    private JPanel getDisplayPointInfoContentPane()
    {
        if (displayInfoContentPane == null)
        {
            try
            {
                displayInfoContentPane = new JPanel();
                displayInfoContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
                displayInfoContentPane.setLayout(getDisplayPointInfoContentPaneBorderLayout());
                displayInfoContentPane.add(getTabelLabelPanel(), BorderLayout.NORTH);
                displayInfoContentPane.add(getMainTablePanel(), BorderLayout.CENTER);
                displayInfoContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            } catch (Throwable e){handleException(e);}
        }
        return displayInfoContentPane;
    }

    private BorderLayout getDisplayPointInfoContentPaneBorderLayout()
    {
        if (displayPointInfoContentPaneBorderLayout == null)
        {
            try
            {
                displayPointInfoContentPaneBorderLayout = new BorderLayout();
                displayPointInfoContentPaneBorderLayout.setVgap(5);
            } catch (Throwable e){handleException(e);}
            
        }
        return displayPointInfoContentPaneBorderLayout;
    }

    private JPanel getMainTablePanel()
    {
        if (mainTablePanel == null)
        {
           try
           { 
              mainTablePanel = new JPanel();
              // One row of two equal columns with a 10-pixel gap. This matches the label panel, so
              // each label sits over its own table.
              mainTablePanel.setLayout(new GridLayout(1,2,10,0));
              mainTablePanel.add(getInputTableScrollPane());
              mainTablePanel.add(getRespTableScrollPane());
              
           } catch(Throwable e){handleException(e);}
        }
        return mainTablePanel;
    }

    private JScrollPane getInputTableScrollPane()
    {
        if (inputTableScrollPane == null)
        {
            try
            {
                inputTableScrollPane = new JScrollPane();
                // Width is the table's width plus a vertical scrollbar, so the scrollbar does not
                // crowd the columns. Height is ten table rows, so longer data scrolls.
                inputTableScrollPane.setPreferredSize(new Dimension(
                    getInputTable().getPreferredSize().width+
                    (int)inputTableScrollPane.getVerticalScrollBar().getPreferredSize().width,
                    10 * getInputTable().getRowHeight()));
                inputTableScrollPane.setViewportView(getInputTable());
            } catch (Throwable e){handleException(e);}
        }
        return inputTableScrollPane;
    }

    /**
     * Created once from inputData. Later calls return the cached table even if setInputData has
     * since changed the data.
     */
    private InputRespTable getInputTable()
    {
        if (inputTable == null)
        {
            try
            {
                InputRespTableModel model = new InputRespTableModel(inputData);
                inputTable = new InputRespTable(model);
            } catch(Throwable e){handleException(e);}
        }
        return inputTable;
    }

    private JScrollPane getRespTableScrollPane()
    {
        if (respTableScrollPane == null)
        {
            try
            {
                respTableScrollPane = new JScrollPane();
                respTableScrollPane.setPreferredSize(new Dimension(
                    getRespTable().getPreferredSize().width+
                    (int)respTableScrollPane.getVerticalScrollBar().getPreferredSize().width,
                    10 * getRespTable().getRowHeight()));
                respTableScrollPane.setViewportView(getRespTable());
            } catch(Throwable e){handleException(e);}
        }
        return respTableScrollPane;
    }

    /**
     * Mirrors getInputTable but reads respData, so it has the same one-time build and caching.
     */
    private InputRespTable getRespTable()
    {
        if (respTable == null)
        {
            try
            {
                InputRespTableModel model = new InputRespTableModel(respData);
                respTable = new InputRespTable(model);
            } catch(Throwable e){handleException(e);}
        }
        return respTable;
    }

    private JLabel getRespLabel()
    {
        if (respLabel == null)
        {
            try { respLabel = new JLabel(InterUtil.getVdocString("Responses")); }
            catch (Throwable e){handleException(e);}
        }
        return respLabel;
    }

    private JLabel getInputLabel()
    {
        if (inputLabel == null)
        {
            try { inputLabel = new JLabel(InterUtil.getVdocString("Inputs")); } 
            catch (Throwable e){handleException(e);}
        }
        return inputLabel;
    }

    private JPanel getTabelLabelPanel()
    {
        if (tableLabelPanel == null)
        {
            try
            {
                // Uses the same grid settings as getMainTablePanel to keep the two labels aligned
                // with the two table columns.
                tableLabelPanel = new JPanel(new GridLayout(1, 2, 10, 0));
                tableLabelPanel.add(getInputLabel());
                tableLabelPanel.add(getRespLabel());
            } catch(Throwable e){handleException(e);}
        }
        return tableLabelPanel;
    }

    private JButton getOKButton()
    {
        if (okButton == null)
        {
            try
            {
                okButton = new JButton();
                okButton.setText(InterUtil.getVdocString("OK"));
            } catch (Throwable e){handleException(e);}
        }
        return okButton;
    }

    private JButton getCancelButton()
    {
        if (cancelButton == null)
        {
            try
            {
                cancelButton = new JButton();
                cancelButton.setText(InterUtil.getVdocString("Cancel"));
            } catch(Throwable e){handleException(e);}
        }
        return cancelButton;
    }

    private JPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
            try
            {
                buttonPanel = new JPanel();
                // Right alignment places OK and Cancel at the dialog's lower right, in the order
                // they are added.
                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                buttonPanel.add(getOKButton());
                buttonPanel.add(getCancelButton());
            } catch (Throwable e){handleException(e);}
        }
        return buttonPanel;
    }

    /**
     * OK and Cancel both just close the dialog; neither reads nor changes the table data.
     */
    private void okButtonActionPerformed(ActionEvent ae)
    {
        closeDialog(null);
    }

    private void cancelButtonActionPerformed(ActionEvent ae)
    {
        closeDialog(null);
    }

    /**
     * The event argument is not read. Hiding before dispose releases the modal block, and dispose
     * frees the window's native resources.
     */
    private void closeDialog(WindowEvent we)
    {
        setVisible(false);
        dispose();
    }
}
