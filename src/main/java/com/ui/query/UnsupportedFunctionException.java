/*
 * Signals a function set asked to allow a function its value type lacks, as in "property type
 * NUMBER does not support function LIKE".
 */
package com.ui.query;

import com.ui.String.FormatException;

/**
 * Thrown when a function set is given a function its value type does not support.
 */
public class UnsupportedFunctionException extends FormatException {

    public UnsupportedFunctionException(String messageTemplate, Object... args) {
        super(messageTemplate, args);
    }

}
