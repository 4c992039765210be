/*
 * Unchecked exception whose message is built with String.format from a template and its arguments,
 * with an optional cause.
 */
package com.ui.String;

public class FormatException extends RuntimeException {

    public FormatException(String messageTemplate, Object... args) {
        super(String.format(messageTemplate, args));
    }

    public FormatException(Throwable cause, String messageTemplate, Object... args) {
        super(String.format(messageTemplate, args), cause);
    }

}
