// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text.buffered;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lends buffers of one size and keeps up to a number of the returned ones for reuse.
 */
public class CharacterBufferCache implements CharacterBufferProvider {

    private final int bufferSize;

    private final int cacheSize;

    private final Deque<char[]> buffers = new ArrayDeque<>();

    public CharacterBufferCache(int bufferSize, int cacheSize) {
        this.bufferSize = bufferSize;
        this.cacheSize = cacheSize;
    }

    @Override
    public synchronized char[] acquire() {
        return buffers.isEmpty() ? new char[bufferSize] : buffers.pop();
    }

    @Override
    public synchronized void release(char[] buffer) {
        if (buffers.size() < cacheSize) {
            buffers.push(buffer);
        }
    }

}
