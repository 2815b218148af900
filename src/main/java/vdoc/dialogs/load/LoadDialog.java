/*
 * Modal dialog for loading links, synthetics, discrete sets or approximations from a task. The
 * constructor picks a table model and table by type code, and the model reads its rows while it is
 * built. The table then goes into a scroll pane above an OK/Cancel/Help button row. OK calls the
 * model's saveData and then disposes the dialog; Cancel only disposes it. Help is wired through
 * VDocHelpSet's broker when one exists, otherwise the Help button is disabled.
 */
package vdoc.dialogs.load;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DiscreteModel;
import vdoc.project.LinkModel;
import vdoc.project.SynthModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Describes a vdoc "load" dialog.
 */

public class LoadDialog extends javax.swing.JDialog implements DialogConstants {
  /**
   * Load type codes accepted by the constructor. Any other value makes the constructor throw, and
   * that exception is routed to handleException.
   */
  public static final int LINK = 1;
  public static final int SYNTHETIC = 2;
  public static final int DISCRETE = 3;
  public static final int APPROXIMATION = 4;
  private int nType = 0;
  private LoadTable loadTable = null;
  private LoadTableModel loadTableModel = null;
  private Controller controller = null;
  private JButton helpButton = null;
  private JPanel ivjButtonPanel = null;
  private JButton ivjCancelButton = null;
  /**
   * One handler serves both OK and Cancel and tells them apart by event source.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JPanel ivjLoadDialogContentPane = null;
  private JScrollPane ivjLoadPanelScrollPane = null;
  private JButton ivjOKButton = null;
  private BorderLayout ivjLoadDialogContentPaneBorderLayout = null;

  class IvjEventHandler implements java.awt.event.ActionListener {
    public void actionPerformed( java.awt.event.ActionEvent e ) {
      // Cancel only disposes, so nothing is copied to the controller's models.
      if ( e.getSource() == LoadDialog.this.getCancelButton() )
        connEtoM1( e );
      // OK first saves and then disposes. Because connEtoC1 catches any Throwable from saving, the
      // dispose below still runs even if saveData fails.
      if ( e.getSource() == LoadDialog.this.getOKButton() )
        connEtoC1( e );
      if ( e.getSource() == LoadDialog.this.getOKButton() )
        connEtoM2( e );
    }
  }

  /**
   * Constructs the dialog window.
   */

  public LoadDialog( Frame parent, Controller controller, int nType, int taskIndex ) {
    super( parent );
    String helpKey = "";
    try {
      // Controller and type are stored before initialize. The content pane and button listeners
      // are built before any table exists; the table is added to the scroll pane later.
      setController( controller );
      setType( nType );
      initialize();
      // Set up the load table model and load dialog based on the type of load.
      switch ( nType ) {
        case LINK:
        // link load option
          setLoadTableModel( new LinkTableModel( taskIndex, new LinkModel() ) );
          setLoadTable( new LinkTable( getLoadTableModel(), getController() ) );
          helpKey = InterUtil.getHelpKey("LoadDialog.Link");
          break;
        case SYNTHETIC:
        // synthetic load option
          setLoadTableModel( new SynthTableModel( false, taskIndex, new SynthModel() ) );
          setLoadTable( new SynthTable( getLoadTableModel(), getController() ) );
          helpKey = InterUtil.getHelpKey("LoadDialog.Synth");
          break;
        case DISCRETE:
        // discrete load option
          setLoadTableModel( new DiscrTableModel( taskIndex, new DiscreteModel() ) );
          setLoadTable( new DiscrTable( getLoadTableModel(), getController() ) );
          helpKey = InterUtil.getHelpKey("LoadDialog.Discr");
          break;
        case APPROXIMATION:
        // approximations (synthetics) load option
          setLoadTableModel( new SynthTableModel( true, taskIndex, new SynthModel() ) );
          setLoadTable( new SynthTable( getLoadTableModel(), getController() ) );
          helpKey = InterUtil.getHelpKey("LoadDialog.Approx");
          break;
        // This throw is caught by the outer catch(Exception), so the dialog is left without a
        // table or model.
        default:
        // invalid load option
          throw new VdocRuntimeException( InterUtil.formatString( InterUtil.getVdocString( "Unsupported_option_specified" ),
                  String.valueOf( getLoadType() ) ) );
      }
      // The table can only be placed now because it is created inside the switch.
      getLoadPanelScrollPane().setViewportView( getLoadTable() );
      // pack resizes the dialog to its preferred size, replacing the 426 by 240 set in initialize;
      // the scroll pane asks for 350 by 250.
      pack();
      WindowUtil.centerWindow( controller.getVdocGUI(), this );
      // Pressing Enter triggers OK, which saves the selection.
      getRootPane().setDefaultButton( getOKButton() );
      try {
        // Without a help broker, or if enabling help throws, the Help button is disabled rather
        // than left inert.
        if(VDocHelpSet.vdocHelpBroker != null){
          VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpKey, null);
        }
        else{
          getHelpButton().setEnabled(false);
        }
      }
      catch(Exception e){
        getHelpButton().setEnabled(false);
      }
    }
    catch( NtvDBLockException e ) {
      // Do nothing.
    }
    catch( Exception e ) {
      handleException( e );
    }
  }

  /**
   * Wraps the OK action so any Throwable goes to handleException instead of the event thread.
   */
  private void connEtoC1( ActionEvent arg1 ) {
    try {
      oKButton_ActionPerformed( arg1 );
    }
    catch( Throwable ivjExc ) {
      handleException( ivjExc );
    }
  }

  /**
   * Cancel path: closes the dialog.
   */
  private void connEtoM1( ActionEvent arg1 ) {
    try {
      this.dispose();
    }
    catch( Throwable ivjExc ) {
      handleException( ivjExc );
    }
  }

  /**
   * Second OK step, run after connEtoC1 has saved.
   */
  private void connEtoM2( ActionEvent arg1 ) {
    try {
      this.dispose();
    }
    catch( Throwable ivjExc ) {
      handleException( ivjExc );
    }
  }

  /**
   * Return the ButtonPanel property value.
   */

  private JPanel getButtonPanel() {
    // Built once on first call. The buttons are right-aligned in the order OK, Cancel, Help.
    if ( ivjButtonPanel == null ) {
      try {
        ivjButtonPanel = new JPanel();
        ivjButtonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        ivjButtonPanel.add( getOKButton() );
        ivjButtonPanel.add( getCancelButton() );
        ivjButtonPanel.add( getHelpButton() );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return ivjButtonPanel;
  }

  /**
   * Return the CancelButton property value.
   */

  private JButton getCancelButton() {
    if ( ivjCancelButton == null ) {
      try {
        ivjCancelButton = new JButton();
        ivjCancelButton.setText( InterUtil.getVdocString( "Cancel" ) );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return ivjCancelButton;
  }

  /**
   * Return the HelpButton property value.
   */

  private JButton getHelpButton() {
    // Help has no listener from initConnections; its action comes only from the help broker in the
    // constructor.
    if ( helpButton == null ) {
      try {
        helpButton = new JButton();
        helpButton.setText( InterUtil.getVdocString( "Help" ) );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return helpButton;
  }

  private Controller getController() {
    return controller;
  }

  /**
   * Return the LoadDialogContentPane property value.
   */

  private JPanel getLoadDialogContentPane() {
    if ( ivjLoadDialogContentPane == null ) {
      try {
        ivjLoadDialogContentPane = new JPanel();
        // 7-pixel empty border on top, left and right, with none at the bottom.
        ivjLoadDialogContentPane.setBorder( BorderFactory.createEmptyBorder( 7, 7, 0, 7 ) );
        // Buttons go south, and the table's scroll pane takes the remaining center space.
        ivjLoadDialogContentPane.setLayout( getLoadDialogContentPaneBorderLayout() );
        ivjLoadDialogContentPane.add( getButtonPanel(), "South" );
        ivjLoadDialogContentPane.add( getLoadPanelScrollPane(), "Center" );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return ivjLoadDialogContentPane;
  }

  /**
   * Return the LoadDialogContentPaneBorderLayout property value.
   */
  private BorderLayout getLoadDialogContentPaneBorderLayout() {
    // Makes a new BorderLayout with a 5-pixel vertical gap on every call. It is only called from
    // getLoadDialogContentPane, which runs once.
    BorderLayout ivjLoadDialogContentPaneBorderLayout = null;
    try {
      ivjLoadDialogContentPaneBorderLayout = new BorderLayout();
      ivjLoadDialogContentPaneBorderLayout.setVgap( ((int)(5)) );
    }
    catch( Throwable ivjExc ) {
      handleException( ivjExc );
    }
    return ivjLoadDialogContentPaneBorderLayout;
  }

  /**
   * Return the LoadPanelScrollPane property value.
   */
  private JScrollPane getLoadPanelScrollPane() {
    if ( ivjLoadPanelScrollPane == null ) {
      try {
        ivjLoadPanelScrollPane = new JScrollPane();
        // This preferred size is what pack in the constructor uses to size the dialog.
        ivjLoadPanelScrollPane.setPreferredSize( new Dimension( 350, 250 ) );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return ivjLoadPanelScrollPane;
  }

  private LoadTable getLoadTable() {
    return loadTable;
  }

  private LoadTableModel getLoadTableModel() {
    return loadTableModel;
  }

  /**
   * Return the OKButton property value.
   */

  private JButton getOKButton() {
    if ( ivjOKButton == null ) {
      try {
        ivjOKButton = new JButton();
        ivjOKButton.setText( InterUtil.getVdocString( "OK" ) );
      }
      catch( Throwable ivjExc ) {
        handleException( ivjExc );
      }
    }
    return ivjOKButton;
  }

  private int getLoadType() {
    return nType;
  }

  private void handleException( Throwable exception ) {
    // Every failure in this class is funneled into a ProcessException built from the throwable.
    ProcessException e2 = new ProcessException( exception );
  }

  private void initConnections() throws Exception {
    // Only Cancel and OK are connected to the handler.
    getCancelButton().addActionListener( ivjEventHandler );
    getOKButton().addActionListener( ivjEventHandler );
  }

  /**
   * Initialize the class.
   */

  private void initialize() {
    try {
      // Closing through the window frame disposes the dialog without saving, like Cancel.
      setDefaultCloseOperation( DISPOSE_ON_CLOSE );
      setSize( 426, 240 );
      // Modal, so the caller's show blocks until OK or Cancel disposes the dialog.
      setModal( true );
      setTitle( InterUtil.getVdocString( "Load_Object" ) );
      setContentPane( getLoadDialogContentPane() );
      initConnections();
    }
    catch( Throwable ivjExc ) {
      handleException( ivjExc );
    }
  }

  public void oKButton_ActionPerformed( ActionEvent arg1 ) {
    // Copies the flagged rows of the current model into the controller; the model must have been
    // set in the constructor.
    getLoadTableModel().saveData( getController() );
  }

  private void setController( Controller controller ) {
    this.controller = controller;
  }

  private void setLoadTable( LoadTable loadTable ) {
    this.loadTable = loadTable;
  }

  private void setLoadTableModel( LoadTableModel loadTableModel ) {
    this.loadTableModel = loadTableModel;
  }

  private void setType( int type ) {
    nType = type;
  }
}
