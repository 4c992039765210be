// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.exception;

import org.vinniks.parsla.tokenizer.text.TextPosition;

/**
 * A tokenizing, parsing or tree building error; the message tells where it happened.
 */
public class ParsingException extends RuntimeException {

    public ParsingException(String message, TextPosition position) {
        super(message + " at " + position);
    }

}
