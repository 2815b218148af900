/*
 * A modal dialog that collects run options for a script and then runs it with the bundled Python
 * interpreter. Run reads the dialog's choices into the Controller, has CreateSourceAction write
 * the Python source into a temp file under VTMP, and builds the interpreter command line from
 * VINSTALL and the OS name. If RunDataDialog has input values, it asks for them and writes them to
 * the run directory. It then extends PATH, changes the working directory, launches the process and
 * feeds its output to a RunScriptOutputDialog. After the process exits, it parses the output file
 * as numbers for a second RunDataDialog, and a finally block restores the working directory and
 * PATH and deletes the temp files.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.VdocEnvNotFoundException;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.jni.NtvUtil;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.ReadProcessBuffers;
import vdoc.util.VdocEnv;
import vdoc.util.VdocOSName;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.actions.CreateSourceAction;

/**
 * Built in two stages: initialize() creates the widgets, then the constructor loads run-directory
 * state from the Controller into them.
 */
public class RunScriptDialog extends JDialog implements DialogConstants {
   /**
    * Holds the run directory, the project-directory flag, the current browse directory and the
    * input/output file names that this dialog reads and writes back.
    */
   private Controller controller = null;
   private JButton helpButton = null;

   private JButton cancelButton = null;

   private JButton runButton = null;

   private JButton browseButton = null;

   private JCheckBox dryRunCheckBox = null;

   private JCheckBox verboseCheckBox = null;

   private JTextField runDirTextField = null;

   private JRadioButton useProjDirRadioButton = null;

   private JRadioButton useSpecDirRadioButton = null;

   /**
    * Created by a field initializer, so it exists before initialize() registers it on the buttons
    * and radio buttons.
    */
   private IvjEventHandler ivjEventHandler = new IvjEventHandler();

   /**
    * initialize() runs before setController, so nothing in initialize may touch the controller.
    */
   public RunScriptDialog( final Frame p_desktop, final Controller p_controller ) {
      super( p_desktop );

      try {
         initialize();
         setController( p_controller );

         // A null or blank run directory falls back to the controller's current directory and is
         // stored back, so Run and the text field see the same value.
         if ( getController().getRunDir() == null
               || getController().getRunDir().trim().length() == 0 )
            getController().setRunDir( getController().getCurrentDir() );
         runDirTextField.setText( getController().getRunDir() );
         // Selecting the specified-directory button deselects the project button, and the item
         // events enable the text field and Browse button.
         if ( getController().isProjRunDir() )
            useProjDirRadioButton.setSelected( true );
         else
            useSpecDirRadioButton.setSelected( true );
         // pack() replaces the fixed size set in initialize() and must come before centering, so
         // that the window is centered at its final size.
         pack();

         // center the window
         WindowUtil.centerWindow( p_desktop, this );

         // Pressing Enter anywhere in the dialog triggers Run.
         getRootPane().setDefaultButton( runButton );

         // attach help keys
         try {
            // If there is no help broker, or help wiring throws, only the Help button is disabled
            // and construction goes on.
            if ( VDocHelpSet.vdocHelpBroker != null ) {
               // enable the help key - keystroke
               String helpKey = InterUtil.getHelpKey( "RunScriptDialog" );
               VDocHelpSet.vdocHelpBroker
                     .enableHelpKey( getRootPane(), helpKey, null );
               // enable the help button
               VDocHelpSet.vdocHelpBroker.enableHelpOnButton( helpButton,
                     helpKey, null );
            } else
               // disable the help button
               helpButton.setEnabled( false );
         } catch ( Exception p_ex ) {
            helpButton.setEnabled( false );
         }

      } catch ( Exception p_ex ) {
         // Failures are passed to handleException rather than propagated, so the constructor
         // always returns a dialog.
         handleException( p_ex );
      }
   }

   /**
    * The chooser opens at the controller's current directory and preselects the path already typed
    * in the run-directory field.
    */
   private void browseButtonActionPerformed( final ActionEvent p_e ) {
      final JFileChooser userDirDialog = new JFileChooser( getController()
            .getCurrentDir() );
      userDirDialog.setDialogTitle( InterUtil
            .getVscriptString( "Path_Browser" ) );
      userDirDialog.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
      userDirDialog.setSelectedFile( new File( runDirTextField.getText() ) );
      // Replaces the accept-all filter with a VdocFileFilter labelled for directories.
      userDirDialog.removeChoosableFileFilter( userDirDialog
            .getAcceptAllFileFilter() );

      userDirDialog.setFileFilter( new VdocFileFilter( "", InterUtil
            .getVscriptString( "All_Directories" ) ) );

      int userDirActionResult = userDirDialog.showDialog( this, InterUtil
            .getVscriptString( "Select_Dir" ) );
      final File newUserDirFile = userDirDialog.getSelectedFile();

      // On cancel or no selection, both the controller and the text field stay unchanged.
      if ( userDirActionResult == JFileChooser.CANCEL_OPTION
            || newUserDirFile == null )
         return;

      // A chosen non-directory stores its parent as the current directory, while the field gets
      // the full path; choosing /a/b/f gives current dir /a/b and field text /a/b/f.
      if ( newUserDirFile.isDirectory() )
         getController().setCurrentDir( newUserDirFile.getPath() );
      else
         getController().setCurrentDir( newUserDirFile.getParent() );
      runDirTextField.setText( newUserDirFile.getPath() );
   }

   private Controller getController() {
      return controller;
   }

   /**
    * Wraps the throwable in a new ProcessException; nothing is rethrown or returned to the caller.
    */
   private void handleException( final Throwable p_exception ) {
      new ProcessException( p_exception );
   }

   /**
    * Builds the whole widget tree; any Throwable goes to handleException, which can leave the
    * dialog partly built.
    */
   private void initialize() {
      try {
         setDefaultCloseOperation( DISPOSE_ON_CLOSE );
         // Overridden by the pack() call in the constructor.
         setSize( 398, 205 );
         // Being modal, setVisible(true) blocks its caller until the dialog is disposed.
         setModal( true );
         setTitle( InterUtil.getVscriptString( "Run_Script_Options" ) );

         JPanel ivjJDialogContentPane = new JPanel( new BorderLayout( 10, 5 ) );

         ivjJDialogContentPane.setBorder( BorderFactory
               .createEmptyBorder( 7, 7, 0, 7 ) );

         runButton = new JButton( InterUtil.getVscriptString( "Run" ) );
         runButton.addActionListener( ivjEventHandler );
         cancelButton = new JButton( InterUtil.getVscriptString( "Cancel" ) );
         cancelButton.addActionListener( ivjEventHandler );
         helpButton = new JButton( InterUtil.getVscriptString( "Help" ) );

         final JPanel buttonPanel = new JPanel(
               new FlowLayout( FlowLayout.RIGHT ) );
         buttonPanel.add( runButton );
         buttonPanel.add( cancelButton );
         buttonPanel.add( helpButton );

         final JPanel mainOptionsPanel = new JPanel(
               new BorderLayout( 10, 5 ) );

         // Three equal rows: the project-directory radio, the specified-directory radio and the
         // field plus Browse row.
         final JPanel workDirPanel = new JPanel( new GridLayout( 3, 1, 10, 5 ) );
         workDirPanel.setBorder( BorderFactory
               .createTitledBorder( InterUtil
                     .getVscriptString( "Setup_Work_Directory" ) ) );

         final ButtonGroup dirOptionsButtonGroup = new ButtonGroup();

         useProjDirRadioButton = new JRadioButton( InterUtil
               .getVscriptString( "Use_project_directory" ) );
         useProjDirRadioButton.addItemListener( ivjEventHandler );
         dirOptionsButtonGroup.add( useProjDirRadioButton );

         useSpecDirRadioButton = new JRadioButton( InterUtil
               .getVscriptString( "Use_specified_working_directory" ) );
         useSpecDirRadioButton.addItemListener( ivjEventHandler );
         dirOptionsButtonGroup.add( useSpecDirRadioButton );

         // The default choice is the project directory, which matches the text field and Browse
         // button being disabled below.
         useProjDirRadioButton.setSelected( true );

         final JPanel runDirPanel = new JPanel(
               new BorderLayout( 10, 5 ) );

         runDirPanel.setBorder( BorderFactory
               .createEmptyBorder( 0, 7, 0, 7 ) );

         runDirTextField = new JTextField( 15 );
         browseButton = new JButton( InterUtil.getVscriptString( "Browse..." ) );
         browseButton.setAlignmentY( CENTER_ALIGNMENT );
         browseButton.addActionListener( ivjEventHandler );
         runDirTextField.setEnabled( false );
         browseButton.setEnabled( false );

         // The radios and the Browse button take the text field's height but keep their own
         // widths, so the grid rows line up.
         useProjDirRadioButton
               .setPreferredSize( new Dimension( useProjDirRadioButton
                     .getPreferredSize().width, runDirTextField
                     .getPreferredSize().height ) );

         useSpecDirRadioButton
               .setPreferredSize( new Dimension( useSpecDirRadioButton
                     .getPreferredSize().width, runDirTextField
                     .getPreferredSize().height ) );

         browseButton.setPreferredSize( new Dimension( browseButton
               .getPreferredSize().width, runDirTextField.getPreferredSize().height ) );
         
         runDirPanel.add( runDirTextField, BorderLayout.CENTER );
         runDirPanel.add( browseButton, BorderLayout.EAST );

         workDirPanel.add( useProjDirRadioButton );
         workDirPanel.add( useSpecDirRadioButton );
         workDirPanel.add( runDirPanel );

         final JPanel runOptionsPanel = new JPanel( new GridLayout( 1, 2 ) );

         verboseCheckBox = new JCheckBox( InterUtil
               .getVscriptString( "Verbose_Mode" ) );
         // Verbose starts checked and dry run starts unchecked; these map to the -v and -z
         // arguments in runButtonActionPerformed.
         verboseCheckBox.setSelected( true );
         runOptionsPanel.add( verboseCheckBox );
         dryRunCheckBox = new JCheckBox( InterUtil
               .getVscriptString( "Dry_Run" ) );
         runOptionsPanel.add( dryRunCheckBox );

         mainOptionsPanel.add( workDirPanel, BorderLayout.NORTH );
         mainOptionsPanel.add( runOptionsPanel, BorderLayout.CENTER );

         ivjJDialogContentPane.add( buttonPanel, BorderLayout.SOUTH );
         // Options sit at the top and the button row at the bottom.
         ivjJDialogContentPane.add( mainOptionsPanel, BorderLayout.NORTH );

         setContentPane( ivjJDialogContentPane );
      } catch ( Throwable p_ivjExc ) {
         handleException( p_ivjExc );
      }
   }

   /**
    * Every early return still runs the finally block, which undoes only the steps that were
    * reached, judged by which locals are non-null.
    */
   private void runButtonActionPerformed( final ActionEvent p_e ) {
      final NtvUtil libs = new NtvUtil();

      File tempSourceFile = null, tempInputFile = null, tempOutputFile = null;
      String currentDir = null;
      String oldPathEnv = null;

      // The choices are saved to the controller before any check, so they persist even when the
      // run is refused or fails.
      getController().setIsProjRunDir( useProjDirRadioButton.isSelected() );
      getController().setRunDir( runDirTextField.getText() );

      try {
         // Demo mode returns before anything is created, so the finally block has nothing to clean
         // up.
         if ( getController().isDemoMode() ) {
            JOptionPane
                  .showMessageDialog(
                        this,
                        InterUtil
                              .getVscriptString( "Cannot_Run_VisualScript_Scripts_in_Demo_Mode_Message" ),
                        InterUtil.getVscriptString( "Error_Message" ),
                        JOptionPane.ERROR_MESSAGE );
            return;// DEMO
         }
         try {
            // createTempFile uses the suffix as given, with no dot added, so the name looks like
            // ~vscript12345tmp inside the VTMP directory.
            final String fragEnvVar = new VdocEnv().getVdocPath( "VTMP" );
            tempSourceFile = File
                  .createTempFile( "~vscript", "tmp", new File( fragEnvVar ) );
         } catch ( Exception chkVeriEx ) {
            JOptionPane.showMessageDialog( this, InterUtil
                  .getVscriptString( "Could_not_create_temporary_source_file" ),
                  InterUtil.getVscriptString( "Error_Message" ), JOptionPane.ERROR_MESSAGE );
            return;
         }

         String cmdName = null;
         final VdocEnv myEnvReader = new VdocEnv();
         try {
            // The install path starts the interpreter path; the OS name and the Python subpath are
            // appended with no separator added.
            cmdName = myEnvReader.getVdocPath( "VINSTALL" );
         } catch ( VdocEnvNotFoundException pathNotFoundEx ) {
            JOptionPane.showMessageDialog( getController().getVScriptGUI(),
                  InterUtil.formatString( InterUtil.getVscriptString(
                        "Could_Not_Find_VisualDOC_Install_Dir_Message" ),
                        "VINSTALL" ), InterUtil
                        .getVscriptString( "Error_Message" ),
                  JOptionPane.ERROR_MESSAGE );
            return;
         }
         final ArrayList runCmd = new ArrayList();
         String osName = VdocOSName.getVdocOSName();
         if ( osName == null ) {
            JOptionPane.showMessageDialog( this, InterUtil.formatString( InterUtil
                  .getVscriptString( "Current_OS_Not_Supported_Message" ),
                  System.getProperty( "os.name" ) ), InterUtil
                  .getVscriptString( "Error_Message" ), JOptionPane.ERROR_MESSAGE );
            return;
         }

         // With VINSTALL "/opt/vd/" and OS name "linux", this gives
         // "/opt/vd/linux/python/bin/python"; "win32" in any case selects python.exe.
         final StringBuffer sb = new StringBuffer();
         sb.append( cmdName );
         sb.append( osName );

         if ( osName.compareToIgnoreCase( "win32" ) == 0 )
            sb.append( "/python/python.exe" );
         else
            sb.append( "/python/bin/python" );

         // The argument order is interpreter, source file, optional -v, optional -z, then -i input
         // name and -o output name; with both boxes checked that is eight entries.
         runCmd.add( sb.toString() );
         runCmd.add( tempSourceFile.getPath() );
         if ( verboseCheckBox.isSelected() )
            runCmd.add( "-v" );
         if ( dryRunCheckBox.isSelected() )
            runCmd.add( "-z" );
         runCmd.add( "-i" );
         runCmd.add( getController().getInputFilename() );
         runCmd.add( "-o" );
         runCmd.add( getController().getOutputFilename() );

         final String[] command = (String[]) runCmd
               .toArray( new String[ runCmd.size() ] );

         int userOption = JOptionPane.OK_OPTION;
         RunDataDialog inputDialog = null;
         Process runProcess = null;
         StringBuffer pathEnv = new StringBuffer();

         final ArrayList pythonPaths = getController().getUserPref()
               .getENV_PathList();

         // The user's path entries come first, each followed by the platform separator, and then
         // the old PATH; entries /x and /y with old /usr/bin on Unix give PATH=/x:/y:/usr/bin.
         pathEnv.append( "PATH=" );
         final int newPathSize = pythonPaths.size();
         for ( int i = 0; i < newPathSize; i++ ) {
            pathEnv.append( pythonPaths.get( i ) );
            pathEnv.append( File.pathSeparatorChar );
         }
         try {
            oldPathEnv = myEnvReader.getVdocEnv( "PATH" );
            pathEnv.append( oldPathEnv );
         } catch ( VdocEnvNotFoundException x ) {
         }
         // A non-zero result from setEnv counts as failure, and clearing oldPathEnv stops the
         // finally block from restoring a PATH that was never changed.
         if ( libs.setEnv( pathEnv.toString() ) != 0 )
            oldPathEnv = null;

         // The project option ignores the typed directory and uses the first element of the
         // controller's project name array.
         String theDir = getController().getRunDir();
         if ( useProjDirRadioButton.isSelected() )
            theDir = getController().getProjectName()[ 0 ];
         
         // The input file sits in the run directory under the bare name that is also passed after
         // -i.
         tempInputFile = new File( theDir + File.separatorChar
                     + getController().getInputFilename() );

         // Mode 1 with no data; the dialog is shown only when it has values to ask for, and
         // cancelling returns before any file is written.
         inputDialog = new RunDataDialog(
               1, null, this,
               getController() );
         
         if ( inputDialog.getVdocOrderedValues().length > 0 ) {
            inputDialog.setVisible( true );
            userOption = inputDialog.getOption();

            if ( userOption == JOptionPane.CANCEL_OPTION ) {
               return;
            }
            final FileIO inWriter = new FileIO();
            try {
               // Writes one entered value per line, in the order the dialog returns them.
               inWriter.open( tempInputFile.getPath(), 2 );
               final String[] s = inputDialog.getVdocOrderedValues();
               for ( int i = 0; i < s.length; i++ ) {
                  inWriter.writeLine( s[ i ] );
               }
            } catch ( FileIOException ev ) {
               JOptionPane.showMessageDialog( this, InterUtil.formatString( InterUtil
                     .getVscriptString( "Could_Not_Create_Temp_Script_Input_File_Message" ),
                     new String[] { tempInputFile.getName(), ev.getMessage() } ), InterUtil
                     .getVscriptString( "Error_Message" ),
                     JOptionPane.ERROR_MESSAGE );
               return;
            } finally {
               // Closed in finally, so the writer is released on both success and write failure.
               inWriter.close();
            }
         }
         // The old directory is recorded only here, so returns above this point leave the finally
         // block's directory restore skipped.
         currentDir = libs.getCWD();
         libs.changeCWD( theDir );

         if ( getController().isDemoMode() == false ) {
            CreateSourceAction createSrcAction = (CreateSourceAction) getController()
                  .getAction( controller.ACT_SOURCE );
            // If source generation reports failure, the run stops before any process starts, and
            // the finally block still deletes the temp files.
            if ( createSrcAction.createPython(
                  tempSourceFile.getPath() ) == false )
               return;
         }

         // A null environment array makes the child inherit this process's environment.
         runProcess = Runtime.getRuntime().exec( command, null );

         RunScriptOutputDialog outputDialog = new RunScriptOutputDialog(
               getController().getVScriptGUI(), InterUtil
                     .getVscriptString( "Run_Script_Output" ),
               runProcess, getController().getCurrentDir() );

         // Both stdout and stderr go to the same text area, and both readers start before the
         // output dialog is shown, so neither pipe fills while it is open.
         final ReadProcessBuffers progStdOut = new ReadProcessBuffers(
               runProcess.getInputStream(), outputDialog.getTextArea() );
         final ReadProcessBuffers progStdErr = new ReadProcessBuffers(
               runProcess.getErrorStream(), outputDialog.getTextArea() );

         progStdOut.startThread();
         progStdErr.startThread();

         outputDialog.setVisible( true );

         // Blocks until the script exits, so the output file is read only after the script is
         // done; the exit code is not used.
         runProcess.waitFor();

         tempOutputFile = new File( theDir + File.separatorChar
               + getController().getOutputFilename() );

         double[] resultData = null;

         FileIO outReader = new FileIO();
         try {
            // A missing output file leaves resultData null, so no results dialog appears.
            if ( tempOutputFile.exists() == true ) {
               outReader.open( tempOutputFile.getPath(), 1 );

               String line = null;
               final List modelDataList = new ArrayList();
               while ( (line = outReader.readLine()) != null ) {
                  modelDataList.add( line );
               }

               // Each line must parse as a double: "1.5" becomes 1.5, while an empty or
               // non-numeric line throws and leads to the error message below. An empty file gives
               // a zero-length array, not null.
               resultData = new double[ modelDataList.size() ];
               for ( int i = 0; i < resultData.length; i++ ) {
                  resultData[ i ] = Double.valueOf(
                        (String) modelDataList.get( i ) ).doubleValue();
               }
            }
         } catch ( Exception ex ) {
            JOptionPane.showMessageDialog( this, InterUtil.formatString( InterUtil
                  .getVscriptString( "Could_Not_Read_Temp_Script_Output_File_Message" ),
                  new String[] { tempOutputFile.getName(), ex.getMessage() } ),
                  InterUtil.getVscriptString( "Error_Message" ),
                  JOptionPane.ERROR_MESSAGE );
            return;
         } finally {
            outReader.close();
         }

         if ( resultData != null ) {
            // Mode 2 shows the values parsed from the script's output.
            inputDialog = new RunDataDialog(
                  2, resultData, this,
                  getController() );
            inputDialog.setVisible( true );
         }

         // The dialog closes only on a full run; every early return above leaves it open so the
         // user can retry.
         dispose();

      } catch ( Exception pathEx ) {
         handleException( pathEx );
      } finally {

         // Undoes the environment changes in reverse order of the steps that happened: directory
         // if it was changed, PATH if setting it succeeded.
         if ( currentDir != null )
            libs.changeCWD( currentDir );
         if ( oldPathEnv != null )
            libs.setEnv( "PATH=" + oldPathEnv );

         // Each temp file is deleted if its File was created. The input and output files are named
         // files in the run directory, so any file already there with those names is removed too.
         if ( tempSourceFile != null ) {
            try {
               tempSourceFile.delete();
            } catch ( SecurityException sEx ) {
            }
         }
         if ( tempInputFile != null ) {
            try {
               tempInputFile.delete();
            } catch ( SecurityException sEx ) {
            }
         }
         if ( tempOutputFile != null ) {
            try {
               tempOutputFile.delete();
            } catch ( SecurityException sEx ) {
            }
         }
      }
   }

   private void setController( final Controller p_controller ) {
      controller = p_controller;
   }

   /**
    * Nothing to do here, because selecting this button deselects the other, and that deselect
    * event disables the field and Browse button.
    */
   private void useProjDirRadioButtonStateChanged( final ItemEvent p_e ) {
      if ( p_e.getStateChange() == ItemEvent.SELECTED ) {
         // do nothing
      }
   }

   /**
    * Keeps the text field and Browse button enabled exactly while the specified-directory option
    * is selected.
    */
   private void useSpecDirRadioButtonStateChanged( final ItemEvent p_e ) {
      if ( p_e.getStateChange() == ItemEvent.SELECTED ) {
         runDirTextField.setEnabled( true );
         browseButton.setEnabled( true );
      }
      else {
         runDirTextField.setEnabled( false );
         browseButton.setEnabled( false );
      }
   }

   /**
    * Inner (non-static) class, so it can reach the dialog's buttons and handlers; it dispatches
    * each event by comparing its source to each widget.
    */
   class IvjEventHandler implements ActionListener, ItemListener  {
      /**
       * Each source matches at most one branch; Cancel simply disposes the dialog without saving
       * any choices.
       */
      public void actionPerformed( final java.awt.event.ActionEvent evt ) {
         if ( evt.getSource() == RunScriptDialog.this.cancelButton )
            RunScriptDialog.this.dispose();
         if ( evt.getSource() == RunScriptDialog.this.runButton )
            RunScriptDialog.this.runButtonActionPerformed( evt );
         if ( evt.getSource() == RunScriptDialog.this.browseButton )
            RunScriptDialog.this.browseButtonActionPerformed( evt );
      };

      public void itemStateChanged( final java.awt.event.ItemEvent evt ) {
         if ( evt.getSource() == RunScriptDialog.this.useProjDirRadioButton )
            RunScriptDialog.this
                  .useProjDirRadioButtonStateChanged( (java.awt.event.ItemEvent) evt );
         if ( evt.getSource() == RunScriptDialog.this.useSpecDirRadioButton )
            RunScriptDialog.this
                  .useSpecDirRadioButtonStateChanged( (java.awt.event.ItemEvent) evt );
      };
   }
   
   static {
	   // remove the Enter binding from the shared text field keymap
	   JTextField textField = new JTextField();
	   // Runs once when the class loads, before any dialog builds its own text field.
	   KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	   textField.getKeymap().removeKeyStrokeBinding(enter);
   }
}
