// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.exceptions;

/** Checked exception thrown by the IM stand-in, e.g. when a message attribute is missing. */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
