// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text;

import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferProvider;

/**
 * Hands out the text's characters, read through a buffer from the provider, and the position of
 * the last one handed out; once the text is used up, the position is where the end stands and the
 * buffer goes back to the provider.
 */
public class CharacterIterator {

    private final String text;

    private final CharacterBufferProvider bufferProvider;

    private char[] buffer;

    private int offset;

    private int length;

    private int index;

    private int line = 1;

    private int column = 1;

    private TextPosition position = new TextPosition(1, 1);

    public CharacterIterator(String text, CharacterBufferProvider bufferProvider) {
        this.text = text;
        this.bufferProvider = bufferProvider;
        this.buffer = bufferProvider.acquire();
    }

    public boolean hasNext() {
        if (index == length && buffer != null) {
            length = Math.min(buffer.length, text.length() - offset);
            text.getChars(offset, offset + length, buffer, 0);
            offset += length;
            index = 0;
            if (length == 0) {
                bufferProvider.release(buffer);
                buffer = null;
                position = new TextPosition(line, column);
            }
        }
        return index < length;
    }

    public char next() {
        if (!hasNext()) {
            throw new IllegalStateException("no characters left");
        }
        char c = buffer[index++];
        position = new TextPosition(line, column);
        if (c == '\n') {
            line++;
            column = 1;
        } else {
            column++;
        }
        return c;
    }

    public TextPosition position() {
        return position;
    }

}
