/*
 * Signals an entity definition refused while it is built, such as an invalid or reused name.
 */
package com.ui.String;

/**
 * Thrown when an entity definition is invalid, such as a bad or duplicate name.
 */
public class ValidationException extends FormatException {

    public ValidationException(String messageTemplate, Object... args) {
        super(messageTemplate, args);
    }

}
