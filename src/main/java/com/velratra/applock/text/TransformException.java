/*
 * Unchecked exception with no message or cause, so methods need not declare it.
 */
package com.velratra.applock.text;

public class TransformException extends RuntimeException {

    /**
     * Constructs a TransformException and fills in the stack trace.
     */
    public TransformException() {
        super();
    }
    
}
