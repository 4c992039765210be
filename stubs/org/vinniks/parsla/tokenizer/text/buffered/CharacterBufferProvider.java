// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text.buffered;

/**
 * Lends the character buffers that text is read through.
 */
public interface CharacterBufferProvider {

    char[] acquire();

    void release(char[] buffer);

}
