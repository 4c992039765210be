/*
 * Splits query text into tokens: identifiers, the keywords true and false, numbers, single-quoted
 * strings, timestamps, UUIDs, and dot, comma and bracket punctuation. The work is done by
 * TokenIterator, a character-by-character state machine that keeps the current token's text in a
 * reused buffer and its start position in tokenStart. A handler either extends the buffer,
 * switches to a more specific state, or pushes the finished token and passes the same character to
 * onStart. end settles whatever state remains when input runs out and throws if a token is
 * incomplete.
 */
package com.ui.String;

import lombok.NonNull;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.tokenizer.Token;
import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator;
import org.vinniks.parsla.tokenizer.text.CharacterIterator;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.AbstractBufferedTextTokenizer;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferProvider;

public class QueryTokenizer extends AbstractBufferedTextTokenizer {

    private static final String IDENTIFIER_TYPE = "identifier";

    private static final String DOT_TYPE = "dot";

    private static final String COMMA_TYPE = "comma";

    private static final String LEFT_BRACKET_TYPE = "left-bracket";

    private static final String RIGHT_BRACKET_TYPE = "right-bracket";

    private static final String STRING_TYPE = "string";

    private static final String NUMBER_TYPE = "number";

    private static final String TIMESTAMP_TYPE = "timestamp";

    private static final String UUID_TYPE = "uuid";

    private static final String TRUE_TEXT = "true";

    private static final String FALSE_TEXT = "false";

    private static final Token DOT = new Token(QueryTokenizer.DOT_TYPE);

    private static final Token COMMA = new Token(QueryTokenizer.COMMA_TYPE);

    private static final Token LEFT_BRACKET = new Token(QueryTokenizer.LEFT_BRACKET_TYPE);

    private static final Token RIGHT_BRACKET = new Token(QueryTokenizer.RIGHT_BRACKET_TYPE);

    /**
     * TRUE and FALSE use the keyword text as their token type and carry no value; they replace an
     * identifier whose finished text is exactly true or false.
     */
    private static final Token TRUE = new Token(QueryTokenizer.TRUE_TEXT);

    private static final Token FALSE = new Token(QueryTokenizer.FALSE_TEXT);

    public QueryTokenizer(@NonNull CharacterBufferProvider characterBufferProvider) {
        super(characterBufferProvider);
    }

    @Override
    protected AbstractTextTokenIterator getTokenIterator(CharacterIterator characterIterator) {
        return new TokenIterator(characterIterator);
    }

    private static class TokenIterator extends AbstractTextTokenIterator {

        private enum State {

            /**
             * Idle state between tokens, and the state a finished token returns to; whitespace is
             * skipped here.
             */
            LF_IDENTIFIER,

            R_IDENTIFIER,

            R_STRING,

            /**
             * Entered on a quote inside a string: the next character decides whether it was a
             * doubled quote or the closing one.
             */
            LF_ESCAPED_QUOTE,

            R_INTEGER,

            R_DECIMAL,

            /**
             * Timestamp and UUID states compare the whole buffer length rather than counting
             * digits per group, so the width of each group is fixed by the absolute positions of
             * its separators.
             */
            R_TIMESTAMP_MONTH,

            R_TIMESTAMP_DAY,

            R_TIMESTAMP_HOUR,

            R_TIMESTAMP_MINUTE,

            R_TIMESTAMP_SECOND,

            R_UUID_PART_1,

            R_UUID_PART_2,

            R_UUID_PART_3,

            R_UUID_PART_4,

            R_UUID_PART_5

        }

        private State state = State.LF_IDENTIFIER;

        /**
         * Holds only the current token's text; onStart clears it whenever a multi-character token
         * begins, and the quotes around a string are never stored.
         */
        private StringBuilder buffer = new StringBuilder();

        // true while the identifier read so far could still be the first group of a UUID
        private boolean hexOnly;

        /**
         * Position of the first character of the current multi-character token, used when that
         * token is pushed; single-character tokens use characterPosition directly.
         */
        private TextPosition tokenStart;

        private TokenIterator(CharacterIterator characterIterator) {
            super(characterIterator);
        }

        @Override
        protected void character(char c) {
            switch (state) {
                case LF_IDENTIFIER -> onStart(c);
                case R_IDENTIFIER -> onIdentifier(c);
                case R_INTEGER -> onInteger(c);
                case R_DECIMAL -> onDecimal(c);
                case R_STRING -> onString(c);
                case LF_ESCAPED_QUOTE -> onEscapedQuote(c);
                case R_TIMESTAMP_MONTH -> onTimestampMonth(c);
                case R_TIMESTAMP_DAY -> onTimestampDay(c);
                case R_TIMESTAMP_HOUR -> onTimestampHour(c);
                case R_TIMESTAMP_MINUTE -> onTimestampMinute(c);
                case R_TIMESTAMP_SECOND -> onTimestampSecond(c);
                case R_UUID_PART_1 -> onUuidPart1(c);
                case R_UUID_PART_2 -> onUuidPart2(c);
                case R_UUID_PART_3 -> onUuidPart3(c);
                case R_UUID_PART_4 -> onUuidPart4(c);
                case R_UUID_PART_5 -> onUuidPart5(c);
            }
        }

        @Override
        protected void end() {
            if (state == State.R_IDENTIFIER) {
                switch (buffer.toString()) {
                    case TRUE_TEXT -> push(QueryTokenizer.TRUE, tokenStart);
                    case FALSE_TEXT -> push(QueryTokenizer.FALSE, tokenStart);
                    default -> push(new Token(QueryTokenizer.IDENTIFIER_TYPE, buffer.toString()), tokenStart);
                }
            } else if (state == State.LF_ESCAPED_QUOTE) {
                push(new Token(QueryTokenizer.STRING_TYPE, buffer.toString()), tokenStart);
            } else if (state == State.R_INTEGER || state == State.R_DECIMAL) {
                push(new Token(QueryTokenizer.NUMBER_TYPE, buffer.toString()), tokenStart);
            } else if (state == State.R_TIMESTAMP_DAY && buffer.length() == 10) {
                push(new Token(QueryTokenizer.TIMESTAMP_TYPE, buffer.toString()), tokenStart);
            } else if (state == State.R_UUID_PART_5 && buffer.length() == 36) {
                push(new Token(QueryTokenizer.UUID_TYPE, buffer.toString()), tokenStart);
            } else if (state != State.LF_IDENTIFIER) {
                throw new ParsingException("unexpected end of the input", characterPosition());
            }
        }

        private void onStart(char c) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_') {
                buffer.setLength(0);
                buffer.append(c);
                // For "dog" this starts true at 'd' and turns false at 'o'; only onIdentifier
                // reads it.
                hexOnly = isHexDigit(c);
                tokenStart = characterPosition();
                state = State.R_IDENTIFIER;
            }  else if (c >= '0' && c <= '9') {
                buffer.setLength(0);
                buffer.append(c);
                tokenStart = characterPosition();
                state = State.R_INTEGER;
            } else if (c == '\'') {
                buffer.setLength(0);
                tokenStart = characterPosition();
                state = State.R_STRING;
            } else if (c == '.') {
                push(QueryTokenizer.DOT, characterPosition());
            } else if (c == ',') {
                push(QueryTokenizer.COMMA, characterPosition());
            } else if (c == '(') {
                push(QueryTokenizer.LEFT_BRACKET, characterPosition());
            } else if (c == ')') {
                push(QueryTokenizer.RIGHT_BRACKET, characterPosition());
            } else if (!Character.isWhitespace(c)) {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * Ends the identifier on any character outside letters, digits and underscore; that
         * character is not consumed here but handed to onStart, so in "a.b" the dot still becomes
         * a DOT token.
         */
        private void onIdentifier(char c) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                buffer.append(c);
                hexOnly &= isHexDigit(c);
            } else if (c == '-' && buffer.length() == 8 && hexOnly) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else {
                switch (buffer.toString()) {
                    case TRUE_TEXT -> pushTokenAndRestart(QueryTokenizer.TRUE, c);
                    case FALSE_TEXT -> pushTokenAndRestart(QueryTokenizer.FALSE, c);
                    default -> emitToken(QueryTokenizer.IDENTIFIER_TYPE, c);
                }
            }
        }

        /**
         * Digits extend the number, and the next character decides the token kind: "12.5" becomes
         * a decimal, "1234-" a timestamp year, and "1a" or "12345678-" the start of a UUID.
         */
        private void onInteger(char c) {
            if (c >= '0' && c <= '9') {
                buffer.append(c);
            } else if (c == '.') {
                buffer.append(c);
                state = State.R_DECIMAL;
            } else if (isHexDigit(c) && buffer.length() < 8) {
                buffer.append(c);
                state = State.R_UUID_PART_1;
            } else if (c == '-' && buffer.length() == 8) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else if (c == '-' && buffer.length() == 4) {
                buffer.append(c);
                state = State.R_TIMESTAMP_MONTH;
            } else {
                emitToken(QueryTokenizer.NUMBER_TYPE, c);
            }
        }

        /**
         * Any non-digit ends the decimal, so "1." followed by a space is still pushed as a number.
         */
        private void onDecimal(char c) {
            if (c >= '0' && c <= '9') {
                buffer.append(c);
            } else {
                emitToken(QueryTokenizer.NUMBER_TYPE, c);
            }
        }

        private void onString(char c) {
            if (c == '\'') {
                state = State.LF_ESCAPED_QUOTE;
            } else {
                buffer.append(c);
            }
        }

        /**
         * Two quotes in a row stand for one literal quote, so 'it''s' produces the string it's;
         * any other character closes the string and is re-read by onStart.
         */
        private void onEscapedQuote(char c) {
            if (c == '\'') {
                buffer.append(c);
                state = State.R_STRING;
            } else {
                emitToken(QueryTokenizer.STRING_TYPE, c);
            }
        }

        /**
         * On entry the buffer holds four year digits and a dash (length 5); two more digits bring
         * it to 7, where only a dash is accepted.
         */
        private void onTimestampMonth(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 7) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 7) {
                buffer.append(c);
                state = State.R_TIMESTAMP_DAY;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void onTimestampDay(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 10) {
                buffer.append(c);
            } else if (c == 'T' && buffer.length() == 10) {
                buffer.append(c);
                state = State.R_TIMESTAMP_HOUR;
            } else if (buffer.length() == 10 && !((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                emitToken(QueryTokenizer.TIMESTAMP_TYPE, c);
            } else {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * Hour, minute and second each take two digits, ending at lengths 13, 16 and 19, with
         * colons between them.
         */
        private void onTimestampHour(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 13) {
                buffer.append(c);
            } else if (c == ':' && buffer.length() == 13) {
                buffer.append(c);
                state = State.R_TIMESTAMP_MINUTE;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void onTimestampMinute(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 16) {
                buffer.append(c);
            } else if (c == ':' && buffer.length() == 16) {
                buffer.append(c);
                state = State.R_TIMESTAMP_SECOND;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void onTimestampSecond(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 19) {
                buffer.append(c);
            } else if (c == 'Z' && buffer.length() == 19) {
                buffer.append(c);
                push(new Token(QueryTokenizer.TIMESTAMP_TYPE, buffer.toString()), tokenStart);
                state = State.LF_IDENTIFIER;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * Reached only from onInteger when a hex letter follows leading digits; the group must
         * reach exactly eight characters before its dash.
         */
        private void onUuidPart1(char c) {
            if (isHexDigit(c) && buffer.length() < 8) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 8) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * Groups 2 to 4 each hold four hex digits, so their dashes sit at lengths 13, 18 and 23 of
         * the 8-4-4-4-12 layout.
         */
        private void onUuidPart2(char c) {
            if (isHexDigit(c) && buffer.length() < 13) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 13) {
                buffer.append(c);
                state = State.R_UUID_PART_3;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void onUuidPart3(char c) {
            if (isHexDigit(c) && buffer.length() < 18) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 18) {
                buffer.append(c);
                state = State.R_UUID_PART_4;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void onUuidPart4(char c) {
            if (isHexDigit(c) && buffer.length() < 23) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 23) {
                buffer.append(c);
                state = State.R_UUID_PART_5;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * The last group has twelve hex digits, completing 36 characters; a thirteenth hex digit
         * is rejected, and any other character ends the UUID and is re-read.
         */
        private void onUuidPart5(char c) {
            if (isHexDigit(c) && buffer.length() < 36) {
                buffer.append(c);
            } else if (buffer.length() == 36 && !isHexDigit(c)) {
                emitToken(QueryTokenizer.UUID_TYPE, c);
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private boolean isHexDigit(char c) {
            return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
        }

        /**
         * The token text is taken from the buffer before pushTokenAndRestart calls onStart, which
         * may clear the buffer for the next token.
         */
        private void emitToken(String tokenType, char c) {
            pushTokenAndRestart(new Token(tokenType, buffer.toString()), c);
        }

        // the start position is saved first because onStart may begin a new token and overwrite it
        private void pushTokenAndRestart(Token token, char c) {
            TextPosition position = tokenStart;
            state = State.LF_IDENTIFIER;
            onStart(c);
            push(token, position);
        }

        private ParsingException unexpectedCharacter(char c) {
            return new ParsingException(String.format("unexpected character '%s'", c), characterPosition());
        }

    }

}
