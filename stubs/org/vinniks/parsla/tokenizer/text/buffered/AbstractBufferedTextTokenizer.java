// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text.buffered;

import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator;
import org.vinniks.parsla.tokenizer.text.CharacterIterator;

/**
 * Splits text into tokens with the subclass's token iterator, reading it through buffers from the
 * provider.
 */
public abstract class AbstractBufferedTextTokenizer {

    private final CharacterBufferProvider characterBufferProvider;

    protected AbstractBufferedTextTokenizer(CharacterBufferProvider characterBufferProvider) {
        this.characterBufferProvider = characterBufferProvider;
    }

    protected abstract AbstractTextTokenIterator getTokenIterator(CharacterIterator characterIterator);

    public AbstractTextTokenIterator tokenize(String text) {
        return getTokenIterator(new CharacterIterator(text, characterBufferProvider));
    }

}
