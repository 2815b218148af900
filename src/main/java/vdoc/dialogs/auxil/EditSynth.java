package vdoc.dialogs.auxil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.SaveStatus;
import vdoc.project.SynthData;
import vdoc.textcomponents.BoundJTextArea;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Allows caller to edit a synthetic function.
 */
public class EditSynth extends JDialog implements DialogConstants
{

    private Controller controller = null;
    private SynthData synthData = null;
    private JButton helpButton = null;
    private JPanel ivjJDialogContentPane = null;
    private JButton ivjOKButton = null;
    private JLabel ivjBodyLabel = null;
    private JScrollPane ivjBodyTextScrollPane = null;
    private BorderLayout ivjJDialogContentPaneBorderLayout = null;
    private JLabel ivjArgumentLabel = null;
    private JPanel ivjBottomButtonPanel = null;
    private JPanel ivjMainArgPanel = null;
    private GridLayout ivjMainArgPanelGridLayout = null;
    private JPanel ivjMainBodyPanel = null;
    private JPanel ivjMainEquationPanel = null;
    private JPanel ivjMainNameArgPanel = null;
    private BorderLayout ivjMainNameArgPanelBorderLayout = null;
    private JPanel ivjMainNamePanel = null;
    private GridLayout ivjMainNamePanelGridLayout = null;
    private JLabel ivjNameLabel = null;
    private JButton ivjTestButton = null;
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private BoundJTextField ivjArgumentTextField = null;
    private JButton ivjCancelButton = null;
    private BoundJTextField ivjNameTextField = null;
    private SynthData ivjSynthDataVar = null;
    private BoundJTextArea ivjBodyTextArea = null;

    /**
     * Remove the binding for "Enter" from the shared text field keymap
     */
    static
        { JTextField tempTextField = new JTextField();
          // Runs once, when the class loads. The keymap returned here is shared by text fields
          // that use the default keymap, so Enter is unbound in those fields across the
          // application, not only in this dialog. This leaves Enter for the root pane's default
          // button, which the constructor sets to OK.
          KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
          tempTextField.getKeymap().removeKeyStrokeBinding(enter);
        }

    /**
     * One listener serves all buttons and bound fields. Events are matched by comparing the source
     * with the lazily built components, so each getter must keep returning the same instance it
     * returned when the listener was attached.
     */
    class IvjEventHandler implements ActionListener, PropertyChangeListener
    {
        public void actionPerformed(ActionEvent e) {
                if (e.getSource() == EditSynth.this.getCancelButton())
                { 
                        connEtoM1(e);
                }
                // OK runs two steps in this order: the edited copy is committed first, then the
                // dialog is disposed. Each step catches its own errors, so the dialog still closes
                // if committing fails.
                if (e.getSource() == EditSynth.this.getOKButton())
                { 
                        connEtoC1(e);
                }
                if (e.getSource() == EditSynth.this.getOKButton())
                { 
                        connEtoM2(e);
                }
                if (e.getSource() == EditSynth.this.getTestButton())
                { 
                        connEtoC2(e);
                }
        }
	
        public void propertyChange(PropertyChangeEvent evt) {
                // Only "text" changes are copied into the working data. Any other bound property
                // from these fields is ignored.
                if (evt.getSource() == EditSynth.this.getNameTextField() && (evt.getPropertyName().equals("text")))
                { 
                        connPtoP1SetSource();
                }
                if (evt.getSource() == EditSynth.this.getArgumentTextField() && (evt.getPropertyName().equals("text")))
                { 
                        connPtoP2SetSource();
                }
                if (evt.getSource() == EditSynth.this.getBodyTextArea() && (evt.getPropertyName().equals("text")))
                { 
                        connPtoP3SetSource();
                }
        }
    }


    /**
     * EditSynth constructor; use <param>data</param> = <param>null</param> for
     * creating new data.
     * @param controller    Reference to central controller
     * @param data          Reference to SynthData object (may be null)
     */
    public EditSynth(Dialog owner, Controller controller, SynthData data)
    { 
        super(owner);
        // Any failure during construction goes to handleException and the dialog is still
        // returned, possibly only partly built.
        try
        { 
            // The controller must be set before the working copy. Setting the copy fills the
            // fields, and building the body area reads the controller's current directory.
            setController(controller);
            if (data != null)
            { 
                setSynthData(data);
                // Edits go to a copy made from data, so the caller's object stays untouched unless
                // OK is pressed. For null data, synthData stays null until OK replaces it with the
                // working copy.
                setSynthDataVar(new SynthData(true, data));
            }
            else
            { 
                setSynthData(data);
                setSynthDataVar(new SynthData());
            }
            // setSynthDataVar has already filled the fields before initialize attaches the
            // listeners, and initConnections fills them again afterwards.
            initialize();
            // pack() resizes to the preferred size and replaces the 455 x 275 set in initialize.
            // The body area's 6 rows and 56 columns largely decide that size.
            pack();
            // This must follow initialize, which sets the edit title. New data gets the create
            // title instead.
            if ( data == null )
                setTitle(InterUtil.getVdocString("Create_Synthetic_Function"));
            
            // Enable fast scrolling for text area
            getBodyTextScrollPane().getViewport().putClientProperty
                ( "EnableWindowBlit", Boolean.TRUE );
            
            // Centering uses the packed size, so it has to come after pack().
            WindowUtil.centerWindow ( owner, this ); // Center in owner window
            // Enter in a text field activates OK while OK is enabled.
            getRootPane().setDefaultButton ( getOKButton() );

            // Attempt to set up help system, if present...
            try
            { 
                // Without a help broker, or if registering help fails, the help button is disabled
                // rather than the constructor failing.
                if ( VDocHelpSet.vdocHelpBroker != null )
                {       String HelpID = InterUtil.getHelpKey("EditSynthDialog");
                        VDocHelpSet.vdocHelpBroker.enableHelpKey
                        ( getRootPane(), HelpID, null );
                        VDocHelpSet.vdocHelpBroker.enableHelpOnButton
                        ( getHelpButton(), HelpID, null );
                }
                else
                    getHelpButton().setEnabled(false);
            }
            catch (Exception helpE)
            {   // (Suppress)
                getHelpButton().setEnabled(false);
            }

		}
        catch (Exception e)
        {   handleException(e);}
	}


    /**
     * EditSynth constructor; use <param>data</param> = <param>null</param> for
     * creating new data.
     * @param controller    Reference to central controller
     * @param data          Reference to SynthData object (may be null)
     */
    public EditSynth(Frame owner, Controller controller, SynthData data)
    { 
		// Same steps, in the same order and for the same reasons, as the constructor taking a
		// Dialog owner.
		super(owner);
		try
        { 
            setController ( controller );
            if (data != null)
            { 
                setSynthData(data);
                setSynthDataVar(new SynthData(true, data));
            }
            else
            { 
                setSynthData(data);
                setSynthDataVar(new SynthData());
            }
            initialize();
            pack();
            if ( data == null )
                setTitle(InterUtil.getVdocString("Create_Synthetic_Function"));
            
            // Enable fast scrolling for text area
            getBodyTextScrollPane().getViewport().putClientProperty
                ( "EnableWindowBlit", Boolean.TRUE );
            
            WindowUtil.centerWindow ( owner, this ); // Center in owner window
            getRootPane().setDefaultButton ( getOKButton() );

            // Attempt to set up help system, if present...
            try
            { 
                if ( VDocHelpSet.vdocHelpBroker != null )
                {       String HelpID = InterUtil.getHelpKey("EditSynthDialog");
                        VDocHelpSet.vdocHelpBroker.enableHelpKey
                        ( getRootPane(), HelpID, null );
                        VDocHelpSet.vdocHelpBroker.enableHelpOnButton
                        ( getHelpButton(), HelpID, null );
                }
                else
                    getHelpButton().setEnabled(false);
            }
            catch (Exception helpE)
            {   // (Suppress)
                getHelpButton().setEnabled(false);
            }

		}
        catch (Exception e)
        {   handleException(e);}
	}


    /**
     * connEtoC1:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> EditSynth.oKButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC1(ActionEvent arg1)
    { 
        try
        { 
            // Errors are caught in this wrapper, so connEtoM2 still runs afterwards and the dialog
            // closes.
            oKButtonActionPerformed(arg1);
        }
        catch (Throwable e)
        {   handleException(e);}
    }


    /**
     * connEtoC2:  (TestButton.action.actionPerformed(java.awt.event.ActionEvent)
     * --> EditSynth.testButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC2(ActionEvent arg1)
    { 
        try
        { 
            testButtonActionPerformed(arg1);
        }
        catch (Throwable e)
        {   handleException(e);}
    }


    /**
     * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent)
     * --> EditSynth.dispose()V)
     * @param arg1 The actionEvent from the button that has been clicked
     */
    private void connEtoM1(ActionEvent arg1)
    { 
        try
        { 
            dispose();
        }
        catch (Throwable e)
        {   handleException(e);}
    }




    /**
     * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent)
     * --> EditSynth.dispose()V)
     * @param arg1 The actionEvent inherent to connEtoM2
     */
    private void connEtoM2(ActionEvent arg1)
    { 
        try
        { 
            dispose();
        }
        catch (Throwable e)
        {   handleException(e);}
    }


    /**
     * connPtoP1SetSource:  (SynthDataVar.name <--> NameTextField.text)
     */
    private void connPtoP1SetSource()
    { 
        try
        { 
            // The name is written to the working copy on every change. While it is null or empty,
            // OK stays disabled, so a function without a name cannot be committed.
            if (getSynthDataVar() != null)
                getSynthDataVar().setName(getNameTextField().getText());
            
            // Don't allow empty names
            if ( getNameTextField().getText() == null ||
                getNameTextField().getText().length() == 0 )
            {   getOKButton().setEnabled(false); }
            else
            {   getOKButton().setEnabled(true); }
        }
        catch (Throwable e)
        {   handleException(e);    }
    }


    /**
     * connPtoP1SetTarget:  (SynthDataVar.name <--> NameTextField.text)
     */
    private void connPtoP1SetTarget()
    {   try
        { 
            // Runs whenever a new working copy is set. OK follows the loaded name, so it starts
            // disabled when that name is null or empty.
            if (getSynthDataVar() != null)
                getNameTextField().setText(getSynthDataVar().getName());
            
            // Don't allow empty names
            if ( getNameTextField().getText() == null ||
                getNameTextField().getText().length() == 0 )
            {   getOKButton().setEnabled(false); }
            else
            {   getOKButton().setEnabled(true); }
            
        }
        catch (Throwable e)
        {   handleException(e);    }
    }


    /**
     * connPtoP2SetSource:  (SynthDataVar.argsString <--> ArgumentTextField.text)
     */
    private void connPtoP2SetSource()
    {   try
        {   if (getSynthDataVar() != null)
                getSynthDataVar().setArgsString(getArgumentTextField().getText());
            
            // Don't allow empty argument string
            if ( getArgumentTextField().getText() == null ||
                getArgumentTextField().getText().length() == 0 )
            {   getTestButton().setEnabled(false); }
            else
            {   getTestButton().setEnabled(true); }
        }
        catch (Throwable e)
        {   handleException(e);    }
    }


    /**
     * connPtoP2SetTarget:  (SynthDataVar.argsString <--> ArgumentTextField.text)
     */
    private void connPtoP2SetTarget()
    { 
        try
        { 
            // The Test button follows the argument string the same way OK follows the name: it is
            // disabled while the string is null or empty. OK does not depend on the arguments.
            if (getSynthDataVar() != null)
                getArgumentTextField().setText(
                                getSynthDataVar().getArgsString()
                                );
            // Don't allow empty argument string
            if ( getArgumentTextField().getText() == null ||
                    getArgumentTextField().getText().length() == 0 )
            { 
                getTestButton().setEnabled(false);
            }
            else
            { 
                getTestButton().setEnabled(true);
            }
        }
        catch (Throwable e)
        { handleException(e); }
    }


    /**
     * connPtoP3SetSource:  (SynthDataVar.body <--> BodyTextArea.text)
     */
    private void connPtoP3SetSource()
    { 
        try
        { 
            // The body has no emptiness check, so any text, including an empty one, is stored.
            if (getSynthDataVar() != null)
                getSynthDataVar().setBody(getBodyTextArea().getText());
        }
        catch (Throwable e)
        {   handleException(e);    }
    }


    /**
     * connPtoP3SetTarget:  (SynthDataVar.body <--> BodyTextArea.text)
     */
    private void connPtoP3SetTarget()
    { 
        try
        { if (getSynthDataVar() != null)
              getBodyTextArea().setText(getSynthDataVar().getBody());
        }
        catch (Throwable e)
        { handleException(e); }
    }


    /**
     * getArgumentLabel property value.
     * @return The "arguments to function" label
     */
    private JLabel getArgumentLabel()
    {   if (ivjArgumentLabel == null)
        { try
            { ivjArgumentLabel = new JLabel();
              ivjArgumentLabel.setText(InterUtil.getVdocString("Arguments_to_Function"));
              ivjArgumentLabel.setHorizontalAlignment(JLabel.CENTER);
            }
            catch (Throwable e)
            { handleException(e); }
        }
        return ivjArgumentLabel;
    }


    /**
     * getArgumentTextField property value.
     * @return The function arguments edit field
     */
    private BoundJTextField getArgumentTextField()
    {   if (ivjArgumentTextField == null)
        { try
            { ivjArgumentTextField = new BoundJTextField();
              ivjArgumentTextField.setColumns(15);
            }
            catch (Throwable e)
            { handleException(e); }
        }
        return ivjArgumentTextField;
    }


    /**
     * getBodyLabel property value.
     * @return The function body label
     */
    private JLabel getBodyLabel()
    {   if (ivjBodyLabel == null)
        { try
            { ivjBodyLabel = new JLabel();
              ivjBodyLabel.setText(InterUtil.getVdocString("Function_Body"));
              ivjBodyLabel.setHorizontalAlignment(JLabel.CENTER);
            }
            catch (Throwable e)
            { handleException(e); }
        }
        return ivjBodyLabel;
    }


    /**
     * getBodyTextArea property value.
     * @return The text area in which the function body is displayed.
     */
    private BoundJTextArea getBodyTextArea()
    { if (ivjBodyTextArea == null)
      { try
        {   ivjBodyTextArea = new BoundJTextArea(
                                        getController().getCurrentDir()
                                    );
            // The area is built with the controller's current directory, so the controller must be
            // set first. If that construction throws, the field stays null and so does the value
            // returned.
            ivjBodyTextArea.setTabSize(4);
            ivjBodyTextArea.setFont(TEXTAREA_FONT);
            
            // Set text dimensions for swing
            ivjBodyTextArea.setRows(6);
            ivjBodyTextArea.setColumns(56);
            
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjBodyTextArea;
    }


    /**
     * getBodyTextScrollPane property value.
     * @return The scrollable pane that contains the body text area
     */
    private JScrollPane getBodyTextScrollPane()
    {   if (ivjBodyTextScrollPane == null)
        { try
          { ivjBodyTextScrollPane = new JScrollPane();
            // The field is already assigned at this point, so this getter call returns the new
            // pane rather than building another.
            getBodyTextScrollPane().setViewportView(getBodyTextArea());
          }
          catch (Throwable e)
          { handleException(e); }
        }
        return ivjBodyTextScrollPane;
    }


    /**
     * getBottomButtonPanel property value.
     * @return The bottom button panel
     */
    private JPanel getBottomButtonPanel()
    { if (ivjBottomButtonPanel == null)
      { try
        {   ivjBottomButtonPanel = new JPanel();
            // Buttons are right-aligned in the order OK, Test, Cancel, Help.
            ivjBottomButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            ivjBottomButtonPanel.add(getOKButton());
            ivjBottomButtonPanel.add(getTestButton());
            ivjBottomButtonPanel.add(getCancelButton());
            ivjBottomButtonPanel.add(getHelpButton());
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjBottomButtonPanel;
    }


    /**
     * getCancelButton property value.
     * @return The cancel button
     */
    private JButton getCancelButton()
    { if (ivjCancelButton == null)
      { try
        {   ivjCancelButton = new JButton();
            ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjCancelButton;
    }


    /**
     * getController method
     */
    private Controller getController()
    { return controller; }


    /**
     * getJDialogContentPane property value.
     * @return The dialog's content pane
     */
    private JPanel getJDialogContentPane()
    { if (ivjJDialogContentPane == null)
      { try
        {   ivjJDialogContentPane = new JPanel();
            // The bottom padding is zero, so the button row at SOUTH sits on the dialog's lower
            // edge.
            ivjJDialogContentPane.setBorder
                ( BorderFactory.createEmptyBorder(7,7,0,7) );
            ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
            ivjJDialogContentPane.add(getBottomButtonPanel(), BorderLayout.SOUTH);
            ivjJDialogContentPane.add(getMainEquationPanel(), BorderLayout.CENTER);
        }
        catch (Throwable e)
        {   handleException(e);}
      }
      return ivjJDialogContentPane;
    }


    /**
     * getJDialogContentPaneBorderLayout property value.
     * @return The border layout for the dialog content pane.
     */
    private BorderLayout getJDialogContentPaneBorderLayout()
    { BorderLayout ivjJDialogContentPaneBorderLayout = null;
      // Each call returns a new layout. It is only called once, while the content pane is first
      // built.
      try
      {   ivjJDialogContentPaneBorderLayout = new BorderLayout();
          ivjJDialogContentPaneBorderLayout.setHgap(10);
      }
      catch (Throwable e)
      {   handleException(e); }
      return ivjJDialogContentPaneBorderLayout;
    }


    /**
     * getMainArgPanel property value.
     * @return The panel, which contains the "Arguments to Function" label
     *                  and the text field
     */
    private JPanel getMainArgPanel()
    { if (ivjMainArgPanel == null)
      { try
        {   ivjMainArgPanel = new JPanel();
            ivjMainArgPanel.setLayout(getMainArgPanelGridLayout());
            ivjMainArgPanel.add(getArgumentLabel());
            ivjMainArgPanel.add(getArgumentTextField());
        }
        catch (Throwable e)
        {   handleException(e);}
      }
      return ivjMainArgPanel;
    }


    /**
     * getMainArgPanelGridLayout property value.
     * @return The Grid Layout for the main argument panel
     */
    private GridLayout getMainArgPanelGridLayout()
    { GridLayout ivjMainArgPanelGridLayout = null;
      // Two rows and one column put the label above the field.
      try
      {   ivjMainArgPanelGridLayout = new GridLayout(2,1);
      }
      catch (Throwable e)
      { handleException(e); }
      return ivjMainArgPanelGridLayout;
    }


    /**
     * getMainBodyPanel property value.
     * @return The panel, which contains the "Function Body" label and text area.
     */
    private JPanel getMainBodyPanel()
    { if (ivjMainBodyPanel == null)
      { try
        {   ivjMainBodyPanel = new JPanel();
            ivjMainBodyPanel.setLayout(new BorderLayout());
            ivjMainBodyPanel.add(getBodyLabel(), BorderLayout.NORTH);
            ivjMainBodyPanel.add(getBodyTextScrollPane(), BorderLayout.CENTER);
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjMainBodyPanel;
    }


    /**
     * getMainEquationPanel property value.
     * @return The panel that contains everthing except the bottom button panel.
     */
    private JPanel getMainEquationPanel()
    { if (ivjMainEquationPanel == null)
      { try
        {   ivjMainEquationPanel = new JPanel();
            // The 5-pixel vertical gap separates the name and argument row from the body.
            ivjMainEquationPanel.setLayout(new BorderLayout(10,5));
            ivjMainEquationPanel.add(getMainNameArgPanel(), BorderLayout.NORTH);
            ivjMainEquationPanel.add(getMainBodyPanel(), BorderLayout.CENTER);
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjMainEquationPanel;
    }


    /**
     * getMainNameArgPanel property value.
     * @return The part of the main panel, which contains the function name
     *              panel to its left, and the argument panel to its right.
     */
    private JPanel getMainNameArgPanel()
    { if (ivjMainNameArgPanel == null)
      { try
        {   ivjMainNameArgPanel = new JPanel();
            ivjMainNameArgPanel.setLayout(getMainNameArgPanelBorderLayout());
            // The name panel at WEST keeps its preferred width, which the 5-column field sets. The
            // argument panel at CENTER takes the remaining width.
            ivjMainNameArgPanel.add(getMainNamePanel(), BorderLayout.WEST);
            ivjMainNameArgPanel.add(getMainArgPanel(), BorderLayout.CENTER);
        }
        catch (Throwable e)
        {   handleException(e);}
      }
      return ivjMainNameArgPanel;
    }


    /**
     * getMainNameArgPanelBorderLayout property value.
     * @return The border layout for the main name and argument panel.
     */
    private BorderLayout getMainNameArgPanelBorderLayout()
    { BorderLayout ivjMainNameArgPanelBorderLayout = null;
      try
      {   ivjMainNameArgPanelBorderLayout = new BorderLayout();
          ivjMainNameArgPanelBorderLayout.setHgap(10);
      }
      catch (Throwable e)
      {   handleException(e); }
      return ivjMainNameArgPanelBorderLayout;
    }


    /**
     * getMainNamePanel property value.
     * @return The panel, which contains the function name label and text field.
     */
    private JPanel getMainNamePanel()
    { if (ivjMainNamePanel == null)
      { try
        {   ivjMainNamePanel = new JPanel();
            ivjMainNamePanel.setLayout(getMainNamePanelGridLayout());
            ivjMainNamePanel.add(getNameLabel());
            ivjMainNamePanel.add(getNameTextField());
        }
        catch (Throwable e)
        {   handleException(e);}
      }
      return ivjMainNamePanel;
    }


    /**
     * getMainNamePanelGridLayout property value.
     * @return The grid layout for the main name panel.
     */
    private GridLayout getMainNamePanelGridLayout()
    { GridLayout ivjMainNamePanelGridLayout = null;
      try
      { ivjMainNamePanelGridLayout = new GridLayout(2,1);
      }
      catch (Throwable e)
      { handleException(e); }
      return ivjMainNamePanelGridLayout;
    }


    /**
     * getNameLabel property value.
     * @return The function name label
     */
    private JLabel getNameLabel()
    { if (ivjNameLabel == null)
      { try
        {   ivjNameLabel = new JLabel();
            ivjNameLabel.setText(InterUtil.getVdocString("Function_Name"));
            ivjNameLabel.setHorizontalAlignment(JLabel.CENTER);
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjNameLabel;
    }


    /**
     * getNameTextField property value.
     * @return The function name edit field
     */
    private BoundJTextField getNameTextField()
    { if (ivjNameTextField == null)
      { try
        {   ivjNameTextField = new BoundJTextField();
            ivjNameTextField.setColumns(5);
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjNameTextField;
    }


    /**
     * getOKButton property value.
     * @return The OK button
     */
    private JButton getOKButton()
    { if (ivjOKButton == null)
      { try
        {   ivjOKButton = new JButton();
            ivjOKButton.setText(InterUtil.getVdocString("OK"));
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjOKButton;
    }


    /**
     * getSynthData method
     */
    private SynthData getSynthData()
    { return synthData; }


    /**
     * getSynthDataVar method
     */
    private SynthData getSynthDataVar()
    { return ivjSynthDataVar; }


    /**
     * getTestButton property value.
     * @return The test button
     */
    private JButton getTestButton()
    { if (ivjTestButton == null)
      { try
        {   ivjTestButton = new JButton();
            ivjTestButton.setText(InterUtil.getVdocString("Test..."));
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return ivjTestButton;
    }


    /**
     * handleException
     * @param e java.lang.Throwable
     */
    private void handleException(Throwable e)
    {   new ProcessException(e);    }


    /**
     * initConnections
     */
    private void initConnections() throws Exception
    { getCancelButton().addActionListener(ivjEventHandler);
      getOKButton().addActionListener(ivjEventHandler);
      getTestButton().addActionListener(ivjEventHandler);
      getNameTextField().addPropertyChangeListener(ivjEventHandler);
      getArgumentTextField().addPropertyChangeListener(ivjEventHandler);
      getBodyTextArea().addPropertyChangeListener(ivjEventHandler);
      // This pushes the working copy into the fields after the listeners are attached, so the OK
      // and Test states reflect the loaded data.
      connPtoP1SetTarget();
      connPtoP2SetTarget();
      connPtoP3SetTarget();
    }


    /**
     * initialize
     */
    private void initialize()
    {   try {
            // Closing the window disposes without committing, the same as Cancel.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(455, 275);
            // The dialog is modal, so setVisible(true) blocks the caller until the dialog is
            // disposed.
            setModal(true);
            setTitle(InterUtil.getVdocString("Edit_Synthetic_Function"));
            setContentPane(getJDialogContentPane());
            initConnections();
        }
        catch (java.lang.Throwable e)
        {   handleException(e); }
    }


    /**
     * oKButtonActionPerformed
     *  -- update controller and submodels with edited data
     * @param arg1 java.awt.event.ActionEvent
     */
    private void oKButtonActionPerformed(ActionEvent arg1)
    { 
        // Store edited data in the synth model
        setSynthData(getSynthDataVar());
        // The working copy becomes the stored object, is no longer marked as a copy, and is put
        // into the synth model at the row number it carries. It is then marked unsaved, and the
        // whole table is refreshed rather than a single row.
        getSynthData().setCopy(false);
        getController().getSynthModel().putData
                                ( getSynthData().getRowNum(), getSynthData() );

        // Mark as unsaved
        SaveStatus.setSynthSaved( getSynthData(), false );

        // Notify any data table bound to these data objects
        getController().getSynthTableModel().fireTableDataChanged();
    }


    /**
     * Set the controller attribute of the EditSynth object
     * @param controller Reference to central controller
     */
    private void setController(Controller controller)
    { this.controller = controller; }


    /**
     * Set the synthData attribute of the EditSynth object
     * @param synthData The new synthData value
     */
    private void setSynthData(SynthData synthData)
    { this.synthData = synthData; }


    /**
     * Set the synthDataVar attribute of the EditSynth object
     * @param newValue The new value for ivjSynthDataVar
     */
    private void setSynthDataVar(SynthData newValue)
    {
		// Only a different object triggers a refresh. Setting the same one again leaves the fields
		// as they are, including any edits typed since.
		if ( ivjSynthDataVar != newValue )
		{	try
			{   ivjSynthDataVar = newValue;
				connPtoP1SetTarget();
				connPtoP2SetTarget();
				connPtoP3SetTarget();
			}
			catch (Throwable ivjExc)
			{	
				handleException(ivjExc);
			}
		}
    }


    /**
     * testButtonActionPerformed
     * @param arg1 java.awt.event.ActionEvent
     */
    private void testButtonActionPerformed(ActionEvent arg1)
    { 
        // This tests the uncommitted working copy, so edits can be tried before OK. The test
        // dialog is owned by this one.
        new TestSynth (this, getController().getCurrentDir(), getSynthDataVar()).setVisible(true);
    }


    /**
     * getHelpButton property value.
     * @return The help button
     */
    private JButton getHelpButton()
    { if (helpButton == null)
      { try
        {   helpButton = new JButton();
            helpButton.setText(InterUtil.getVdocString("Help"));
        }
        catch (Throwable e)
        {   handleException(e); }
      }
      return helpButton;
    }
}
