// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.tokenizer.text;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.vinniks.parsla.tokenizer.Token;

/**
 * Feeds characters to the subclass, which pushes the tokens it finds. Pushed tokens form a stack:
 * the one pushed last is handed out first, and no further character is read while one waits.
 */
public abstract class AbstractTextTokenIterator implements Iterator<Token> {

    private record PushedToken(Token token, TextPosition position) {
    }

    private final CharacterIterator characterIterator;

    private final Deque<PushedToken> pushedTokens = new ArrayDeque<>();

    private boolean ended;

    protected AbstractTextTokenIterator(CharacterIterator characterIterator) {
        this.characterIterator = characterIterator;
    }

    protected abstract void character(char c);

    protected abstract void end();

    protected void push(Token token, TextPosition position) {
        pushedTokens.push(new PushedToken(token, position));
    }

    protected TextPosition characterPosition() {
        return characterIterator.position();
    }

    @Override
    public boolean hasNext() {
        while (pushedTokens.isEmpty() && !ended) {
            if (characterIterator.hasNext()) {
                character(characterIterator.next());
            } else {
                ended = true;
                end();
            }
        }
        return !pushedTokens.isEmpty();
    }

    @Override
    public Token next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return pushedTokens.pop().token();
    }

    /**
     * Where the token that next() hands out stands, or the end of the text once none is left.
     */
    public TextPosition position() {
        return hasNext() ? pushedTokens.peek().position() : characterPosition();
    }

}
