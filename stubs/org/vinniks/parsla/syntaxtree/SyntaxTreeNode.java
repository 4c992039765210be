// Stand-in for the parser library org.vinniks.parsla, which no registry serves.
package org.vinniks.parsla.syntaxtree;

import java.util.List;

/**
 * A node of the tree the parser builds: a rule's name or a token's value, where its first token
 * stands, and the nodes made inside it.
 */
public record SyntaxTreeNode<P>(String value, P position, List<SyntaxTreeNode<P>> children) {

    public boolean valueIs(String value) {
        return value.equals(this.value);
    }

    /**
     * The only child; an error unless there is exactly one.
     */
    public SyntaxTreeNode<P> child() {
        if (children.size() != 1) {
            throw new IllegalStateException(String.format("'%s' has %d children, not one", value, children.size()));
        }
        return children.get(0);
    }

    /**
     * The only child with the given value; an error unless there is exactly one.
     */
    public SyntaxTreeNode<P> child(String value) {
        List<SyntaxTreeNode<P>> matching = children.stream().filter(child -> child.valueIs(value)).toList();
        if (matching.size() != 1) {
            throw new IllegalStateException(String.format("'%s' has %d children '%s', not one", this.value, matching.size(), value));
        }
        return matching.get(0);
    }

    public String singular(String value) {
        return child(value).child().value();
    }

}
