/*
 * Checked exception that carries only a message and adds no behavior.
 */
package vdoc.exceptions;

public class VdocEnvNotFoundException extends Exception{

    public VdocEnvNotFoundException(String sMessage) {
        super(sMessage);
    }

}
