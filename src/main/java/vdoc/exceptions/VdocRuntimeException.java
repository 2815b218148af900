/*
 * Unchecked exception, so callers need not declare it; the message is optional.
 */
package vdoc.exceptions;

public class VdocRuntimeException extends java.lang.RuntimeException {

    public VdocRuntimeException() {
        super();
    }

    public VdocRuntimeException(String exceptionMess) {
        super(exceptionMess);
    }
}
