/*
 * Shows a progress window with a centered note label, a progress bar running from 0 to a
 * caller-given total, and a Cancel button. Both constructors build the widgets lazily through
 * their getters and stack them in a three-row grid. They then size the window to fit, center it
 * over its Frame or Dialog owner and make Cancel the default button. Callers drive it with
 * setValue and setNote and poll getStatus. Pressing Cancel records CANCELED and then disposes the
 * window.
 */
package vdoc.vscript.dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class ProgressDialog extends javax.swing.JDialog implements DialogConstants {
    public static final int RUNNING = 1;
    public static final int CANCELED = 2;
    /**
     * Starts at 0, which is neither RUNNING nor CANCELED; the only status change in this class is
     * to CANCELED from the Cancel button, so getStatus returns 0 until then.
     */
    private int nStatus = 0;
    
    private final int MIN_WIDTH = 200;
    private final int MAX_WIDTH = 400;
    /**
     * Holds the owner given to the constructor; each constructor casts it back to Frame or Dialog
     * to center the window, so it must be set before centering.
     */
    private Component ownerComp = null;
    
    private javax.swing.JPanel contentPane = null;
    private java.awt.GridLayout contentPaneLayout = null;
    private javax.swing.JPanel buttonPanel = null;
    private javax.swing.JButton cancelButton = null;
    
    private javax.swing.JProgressBar progressBar = null;
    private javax.swing.JPanel progressBarPanel = null;
    private javax.swing.JLabel progressLabel = null;
    
    
    //Handler
    private EventHandler eventHandler = new EventHandler();
    
    
    /**
     * The bar's range is set before initialize, which creates the bar through getProgressBar so
     * the same instance is later placed in its panel. initialize replaces the given title with the
     * localized "Progress" string. pack runs after setNote so the size fits the note text,
     * replacing the 324x150 size set in initialize.
     */
    public ProgressDialog( java.awt.Frame owner, String title, String note, int totalProgress ) {
        super( owner, title );
        setOwnerComp( owner );
        
        getProgressBar().setMinimum( 0 );
        getProgressBar().setMaximum( totalProgress );
        
        initialize();
        
        setNote( note );
        
        pack();
        WindowUtil.centerWindow( ((Frame)getOwnerComp()), this );
        
        // Pressing Enter in the dialog triggers Cancel.
        getRootPane().setDefaultButton( getCancelButton() );
			setCursor(owner.getCursor());
    }
    
    
    /**
     * Same steps as the Frame constructor, but centering casts the owner to Dialog.
     */
    public ProgressDialog( java.awt.Dialog owner, String title, String note, int totalProgress ) {
        super( owner, title );
        setOwnerComp( owner );
        
        getProgressBar().setMinimum( 0 );
        getProgressBar().setMaximum( totalProgress );
        
        initialize();
        
        setNote( note );
        
        pack();
        WindowUtil.centerWindow( ((Dialog)getOwnerComp()), this );
        
        getRootPane().setDefaultButton( getCancelButton() );
			setCursor(owner.getCursor());
    }

    
    /**
     * Only records CANCELED; disposing the window is done separately by the event handler.
     */
    public void cancelButton_ActionPerformed(java.awt.event.ActionEvent e) {

        setStatus( CANCELED );

    }
    
    /**
     * Routes any failure of the cancel step to ProcessException instead of letting it reach the
     * event dispatch code.
     */
    private void onCancelAction( java.awt.event.ActionEvent e ) {
        try {
            cancelButton_ActionPerformed(e);
        } catch ( Throwable x ) {
            handleException( x );
        }
    }
    
    private void onCloseAction( java.awt.event.ActionEvent e ) {
        try {
            this.dispose();
        } catch ( Throwable x ) {
            handleException( x );
        }
    }
    
    
    
    private javax.swing.JPanel getButtonPanel() {
        if ( buttonPanel == null ) {
            try {
                buttonPanel = new javax.swing.JPanel();
                buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
                buttonPanel.add( getCancelButton() );
            } catch (java.lang.Throwable e) {
                handleException( e );
            }
        }
        
        return buttonPanel;
    }
    
    
    private javax.swing.JButton getCancelButton() {
        if ( cancelButton == null ) {
            try {
                cancelButton = new javax.swing.JButton( InterUtil.getVscriptString("Cancel") );
            } catch (java.lang.Throwable e) {
                handleException( e );
            }
        }
        
        return cancelButton;
    }
    
    
    private javax.swing.JPanel getJDialogContentPane() {
        if ( contentPane == null ) {
            try {
                contentPane = new javax.swing.JPanel();
                // The bottom inset is 0, unlike the other sides, because the button panel's
                // FlowLayout already adds its own vertical gap.
                contentPane.setBorder( BorderFactory.createEmptyBorder(7, 7, 0, 7) );
                // The grid gives the label, the bar panel and the button panel equal-height rows
                // in that order.
                contentPane.setLayout( getJDialogContentPaneGridLayout() );
                contentPane.add( getProgressLabel() );
                contentPane.add( getProgressBarPanel() );
                contentPane.add( getButtonPanel() );
                
            } catch (java.lang.Throwable e) {
            	handleException( e );
            }
        }
        return contentPane;
    }
    


    /**
     * Builds a new layout on each call; contentPane is cached, so this runs once per dialog.
     */
    private java.awt.GridLayout getJDialogContentPaneGridLayout() {
        java.awt.GridLayout gridLayout = null;
        try {
            gridLayout = new java.awt.GridLayout(3, 1);
            gridLayout.setVgap(5);
        } catch (java.lang.Throwable e) {
            handleException( e );
        }
        return gridLayout;
    }
    
    
    private Component getOwnerComp() {
        return ownerComp;
    }
    
    
    private javax.swing.JProgressBar getProgressBar() {
        if ( progressBar == null ) {
            try {
                progressBar = new javax.swing.JProgressBar();
                progressBar.setPreferredSize(new java.awt.Dimension(300,22));
                // Paints the percentage text on the bar.
                progressBar.setStringPainted(true);
            } catch (java.lang.Throwable e) {
                handleException( e );
            }
        }
        
        return progressBar;
    }
    
    
    private javax.swing.JPanel getProgressBarPanel() {
        if ( progressBarPanel == null ) {
            try {
                progressBarPanel = new javax.swing.JPanel();
                progressBarPanel.setPreferredSize(new java.awt.Dimension(300,22));
                // getProgressBarPanel returns the field already assigned above, so this call does
                // not recurse.
                progressBarPanel.setLayout(new BoxLayout(getProgressBarPanel(), BoxLayout.X_AXIS));
                progressBarPanel.add(getProgressBar());
            } catch (java.lang.Throwable e) {
                handleException( e );
            }
        }
        
        return progressBarPanel;
    }
    
    
    private javax.swing.JLabel getProgressLabel() {
        if ( progressLabel == null ) {
            try {
                progressLabel = new javax.swing.JLabel();
                progressLabel.setMaximumSize(new java.awt.Dimension(450,19));
                progressLabel.setPreferredSize(new java.awt.Dimension(250,19));
                progressLabel.setMinimumSize(new java.awt.Dimension(45,19));
                progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
            } catch (java.lang.Throwable e) {
                handleException( e );
            }
        }
        return progressLabel;
    }
    
    
    public int getStatus() {
        return nStatus;
    }
    
    private void handleException( Throwable e ) {
        new ProcessException( e );
    }
    
    private void initConnections() throws java.lang.Exception {
        getCancelButton().addActionListener( eventHandler );
    }
    
    private void initialize() {
        try {
        	// The title-bar close button is ignored, so the Cancel button is the only way this
        	// class closes the window.
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            setSize(324, 150);
            setModal(true);
            setTitle(InterUtil.getVscriptString("Progress"));
            setContentPane(getJDialogContentPane());
            initConnections();
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
    }
    
    
    /**
     * Can be called while progress runs to change the message above the bar.
     */
    public void setNote( String s ) {
        getProgressLabel().setText( s );
    }
    
    private void setOwnerComp( Component comp ) {
        ownerComp = comp;
    }
    
    private void setStatus( int status ) {
        nStatus = status;
    }
    
    /**
     * v is read against the range 0..totalProgress set in the constructor; for example, with a
     * total of 200, setValue(50) fills a quarter of the bar and shows 25%.
     */
    public void setValue( int v ) {
        getProgressBar().setValue( v );
    }
    
    
    
    
    
/**
 * Handles actions of the cancel button.
 */
class EventHandler implements java.awt.event.ActionListener {
	/** 
	*	Marks the dialog as canceled and closes it when the cancel button is pressed.
	*/
	public void actionPerformed(java.awt.event.ActionEvent e) { 
		// The status is set to CANCELED before the window is disposed, so code that sees the
		// window close can read CANCELED from getStatus.
		if (e.getSource() == ProgressDialog.this.getCancelButton()) { 
			onCancelAction(e);
		}
			if (e.getSource() == ProgressDialog.this.getCancelButton()) { 
				onCloseAction(e);
			}
	}
}

}
