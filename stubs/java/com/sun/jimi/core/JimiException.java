// Stand-in for com.sun.jimi.core.JimiException (an outside image library that no registry serves).
package com.sun.jimi.core;

public class JimiException extends Exception {
    public JimiException(String message) {
        super(message);
    }
}
