// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.grammar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rules read from text such as {@code >name: item item | item;}. A rule whose name starts with '>'
 * makes a tree node of its own. Items: a rule's name; {type} matches a token and makes no node;
 * {type, >} makes a leaf holding the token's value; {type, "text"} matches only that value;
 * {>type} makes a leaf holding the type; ^ matches nothing; parentheses group; * and + repeat.
 */
public class Grammar {

    public interface Item {
    }

    public record Reference(String name) implements Item {
    }

    public record Terminal(String type, String text, boolean valueLeaf, boolean typeLeaf) implements Item {
    }

    public record Sequence(List<Item> items) implements Item {
    }

    public record Choice(List<Item> alternatives) implements Item {
    }

    public record Repetition(Item item, int minimum) implements Item {
    }

    public record Rule(String name, boolean node, Item body) {
    }

    public static Grammar readExtended(String text) {
        return new Grammar(text);
    }

    private final Map<String, Rule> rules = new HashMap<>();

    private final String text;

    private int index;

    private Grammar(String text) {
        this.text = text;
        while (skipSpace() < text.length()) {
            boolean node = accept('>');
            String name = name();
            expect(':');
            rules.put(name, new Rule(name, node, choice()));
            expect(';');
        }
    }

    public Rule rule(String name) {
        Rule rule = rules.get(name);
        if (rule == null) {
            throw new IllegalArgumentException(String.format("unknown rule '%s'", name));
        }
        return rule;
    }

    private Item choice() {
        List<Item> alternatives = new ArrayList<>();
        do {
            alternatives.add(sequence());
        } while (accept('|'));
        return alternatives.size() == 1 ? alternatives.get(0) : new Choice(alternatives);
    }

    private Item sequence() {
        List<Item> items = new ArrayList<>();
        while (skipSpace() < text.length() && "|;)".indexOf(text.charAt(index)) < 0) {
            Item item = primary();
            if (accept('*')) {
                item = new Repetition(item, 0);
            } else if (accept('+')) {
                item = new Repetition(item, 1);
            }
            items.add(item);
        }
        return items.size() == 1 ? items.get(0) : new Sequence(items);
    }

    private Item primary() {
        if (accept('^')) {
            return new Sequence(List.of());
        }
        if (accept('(')) {
            Item item = choice();
            expect(')');
            return item;
        }
        if (!accept('{')) {
            return new Reference(name());
        }
        boolean typeLeaf = accept('>');
        String type = name();
        String tokenText = null;
        boolean valueLeaf = false;
        if (!typeLeaf && accept(',')) {
            if (accept('"')) {
                int end = text.indexOf('"', index);
                if (end < 0) {
                    throw error("unterminated text");
                }
                tokenText = text.substring(index, end);
                index = end + 1;
            } else {
                expect('>');
                valueLeaf = true;
            }
        }
        expect('}');
        return new Terminal(type, tokenText, valueLeaf, typeLeaf);
    }

    private String name() {
        int start = skipSpace();
        while (index < text.length() && (Character.isLetterOrDigit(text.charAt(index)) || text.charAt(index) == '-' || text.charAt(index) == '_')) {
            index++;
        }
        if (index == start) {
            throw error("name expected");
        }
        return text.substring(start, index);
    }

    private boolean accept(char c) {
        if (skipSpace() < text.length() && text.charAt(index) == c) {
            index++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!accept(c)) {
            throw error(String.format("'%s' expected", c));
        }
    }

    private int skipSpace() {
        while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
            index++;
        }
        return index;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(String.format("grammar: %s at offset %d", message, index));
    }

}
