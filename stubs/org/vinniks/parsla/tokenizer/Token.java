// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer;

/**
 * A token's type and, for tokens such as identifiers and literals, its text.
 */
public record Token(String type, String value) {

    public Token(String type) {
        this(type, null);
    }

}
