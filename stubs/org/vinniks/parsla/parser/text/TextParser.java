// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.parser.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.Token;
import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.AbstractBufferedTextTokenizer;

/**
 * Parses text with a grammar. Every item yields all the places where it can end (the first way
 * for each place), so a choice or a repetition that matches too soon or too far gives way to the
 * parse that consumes the whole text; what a rule gives at a place is remembered.
 */
public class TextParser {

    private final Grammar grammar;

    private final AbstractBufferedTextTokenizer tokenizer;

    public TextParser(Grammar grammar, AbstractBufferedTextTokenizer tokenizer) {
        this.grammar = grammar;
        this.tokenizer = tokenizer;
    }

    /**
     * Returns a root node named after the rule, holding the nodes of the parse that consumes every
     * token; throws ParsingException at the farthest token reached if there is none.
     */
    public SyntaxTreeNode<TextPosition> parse(String text, String ruleName) {
        return new Run(tokenizer.tokenize(text)).parse(ruleName);
    }

    private record Match(int end, List<SyntaxTreeNode<TextPosition>> nodes) {
    }

    private class Run {

        private final List<Token> tokens = new ArrayList<>();

        // one more than the tokens: the last is where the text ends
        private final List<TextPosition> positions = new ArrayList<>();

        private final Map<String, Collection<Match>> ruleMatches = new HashMap<>();

        private int farthest;

        private Run(AbstractTextTokenIterator tokenIterator) {
            while (tokenIterator.hasNext()) {
                positions.add(tokenIterator.position());
                tokens.add(tokenIterator.next());
            }
            positions.add(tokenIterator.position());
        }

        private SyntaxTreeNode<TextPosition> parse(String ruleName) {
            return rule(ruleName, 0).stream()
                    .filter(match -> match.end() == tokens.size())
                    .findFirst()
                    .map(match -> new SyntaxTreeNode<>(ruleName, positions.get(0), match.nodes()))
                    .orElseThrow(() -> new ParsingException(farthest < tokens.size() ? "unexpected token"
                            : "unexpected end of the input", positions.get(farthest)));
        }

        private Collection<Match> rule(String name, int start) {
            String key = start + ":" + name;
            Collection<Match> matches = ruleMatches.get(key);
            if (matches == null) {
                Grammar.Rule rule = grammar.rule(name);
                matches = match(rule.body(), start);
                if (rule.node()) {
                    matches = matches.stream()
                            .map(match -> new Match(match.end(), List.of(node(name, start, match.nodes()))))
                            .toList();
                }
                ruleMatches.put(key, matches);
            }
            return matches;
        }

        private Collection<Match> match(Grammar.Item item, int start) {
            if (item instanceof Grammar.Reference reference) {
                return rule(reference.name(), start);
            }
            if (item instanceof Grammar.Terminal terminal) {
                Token token = start < tokens.size() ? tokens.get(start) : null;
                if (token == null || !token.type().equals(terminal.type())
                        || (terminal.text() != null && !terminal.text().equals(token.value()))) {
                    farthest = Math.max(farthest, start);
                    return List.of();
                }
                farthest = Math.max(farthest, start + 1);
                String leaf = terminal.valueLeaf() ? token.value() : terminal.typeLeaf() ? token.type() : null;
                return List.of(new Match(start + 1, leaf == null ? List.of() : List.of(node(leaf, start, List.of()))));
            }
            Map<Integer, Match> matches = new LinkedHashMap<>();
            if (item instanceof Grammar.Choice choice) {
                for (Grammar.Item alternative : choice.alternatives()) {
                    match(alternative, start).forEach(match -> matches.putIfAbsent(match.end(), match));
                }
            } else if (item instanceof Grammar.Sequence sequence) {
                matches.put(start, new Match(start, List.of()));
                for (Grammar.Item sequenceItem : sequence.items()) {
                    List<Match> previous = List.copyOf(matches.values());
                    matches.clear();
                    for (Match match : previous) {
                        match(sequenceItem, match.end()).forEach(next -> matches.putIfAbsent(next.end(), join(match, next)));
                    }
                }
            } else if (item instanceof Grammar.Repetition repetition) {
                List<Match> frontier = List.of(new Match(start, List.of()));
                if (repetition.minimum() == 0) {
                    matches.put(start, frontier.get(0));
                }
                while (!frontier.isEmpty()) {
                    List<Match> grown = new ArrayList<>();
                    for (Match match : frontier) {
                        for (Match next : match(repetition.item(), match.end())) {
                            if (next.end() > match.end() && !matches.containsKey(next.end())) {
                                Match joined = join(match, next);
                                matches.put(joined.end(), joined);
                                grown.add(joined);
                            }
                        }
                    }
                    frontier = grown;
                }
            }
            return matches.values();
        }

        private Match join(Match first, Match second) {
            List<SyntaxTreeNode<TextPosition>> nodes = new ArrayList<>(first.nodes());
            nodes.addAll(second.nodes());
            return new Match(second.end(), nodes);
        }

        private SyntaxTreeNode<TextPosition> node(String value, int start, List<SyntaxTreeNode<TextPosition>> children) {
            return new SyntaxTreeNode<>(value, positions.get(start), children);
        }

    }

}
