// Stand-in for com.sun.jimi.core.options.OptionException (an outside image library that no registry
// serves): thrown for an option value out of range.
package com.sun.jimi.core.options;

public class OptionException extends Exception {
    public OptionException(String message) {
        super(message);
    }
}
