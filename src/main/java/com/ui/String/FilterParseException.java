/*
 * Signals filter text that the parser refuses, keeping the cause and a message template with its
 * arguments.
 */
package com.ui.String;

/**
 * Thrown when filter text can't be parsed or doesn't match the entity definition.
 */
public class FilterParseException extends FormatException {

    public FilterParseException(Throwable cause, String messageTemplate, Object... args) {
        super(cause, messageTemplate, args);
    }

}
