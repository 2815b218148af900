package vdoc.exceptions;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Any class that throws an exception stemming from any of the LCheckItem subclasses*/
public class LCheckException extends Exception{

    /** Define parameters for constructor
      *
      * @param       msg        Exception message      */
    public LCheckException (String msg) {
        super(msg);
    }

    /** Displays the message in an error JOptionPane   */
    public void showError(Component parent, String title){
        // Blocks until the user closes the dialog, so call it on the event dispatch thread.
        JOptionPane.showMessageDialog(parent, this.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }
}
