/*
 * Checked exception that keeps an operation name for a localized lock message.
 */
package vdoc.exceptions;

import vdoc.util.InterUtil;

/** indicate that Database is in use and being modified. */
public class NtvDBLockException extends java.lang.Exception {

    private String ntvMethod;

    public NtvDBLockException(String exceptionMess, String ntvMethod) {
        super(exceptionMess);
        this.ntvMethod = ntvMethod;
    }

    public NtvDBLockException(String exceptionMess) {
        super(exceptionMess);
        ntvMethod = "";
    }

    /**
     * Ignores the exception's own message; only the stored method name is formatted into the
     * localized text.
     */
    public String getLockMessage(){

        return InterUtil.formatString( InterUtil.getVdocString("Database_Lock_Exception_Message"), ntvMethod );

    }
}
