// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text;

/**
 * Line and column of a character, both counted from 1.
 */
public record TextPosition(int line, int column) {

    @Override
    public String toString() {
        return String.format("line %d, column %d", line, column);
    }

}
