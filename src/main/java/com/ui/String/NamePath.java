/*
 * Represents a dotted path of identifier names as an immutable chain in which each node keeps its
 * parent, its depth and its own flat copy of the elements from the root down to itself. Paths are
 * built with of, ofElements or child, and each element is checked against the identifier pattern
 * when its node is constructed. Equality, hashing and toString use the flattened elements and the
 * precomputed dotted text rather than walking the parent chain. relativeTo strips a shared prefix
 * and returns the rest as a new chain.
 */
package com.ui.String;

import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NonNull;

public class NamePath {

    /**
     * Matches an element that starts with a letter or underscore followed by letters, digits or
     * underscores, so dots, dashes and empty names are rejected.
     */
    private static final Pattern IDENTIFIER_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z_0-9]*$");

    public static boolean isValidName(String name) {
        return IDENTIFIER_PATTERN.matcher(name).matches();
    }

    public static NamePath of(@NonNull String name) {
        return new NamePath(name, null);
    }

    /**
     * Chains the names left to right, so ofElements("a", "b") equals of("a").child("b"); with no
     * names it returns null.
     */
    public static NamePath ofElements(String... names) {
        NamePath path = null;

        for (String name : names) {
            path = path == null ? of(name) : path.child(name);
        }

        return path;
    }

    @Getter
    private final String name;

    @Getter
    private final NamePath parent;

    @Getter
    private final int depth;

    private final String[] elements;

    private final String dottedName;

    private NamePath(String name, NamePath parent) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid path element name", name));
        }

        this.name = name;
        this.parent = parent;

        if (parent == null) {
            depth = 1;
            elements = new String[] { name };
        } else {
            depth = parent.depth + 1;
            // Copying to length depth adds one empty slot that the next line fills, and leaves the
            // parent's array untouched.
            elements = Arrays.copyOf(parent.elements, depth);
            elements[depth - 1] = name;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < depth; i++) {
            if (i > 0) {
                builder.append(".");
            }

            builder.append(elements[i]);
        }

        dottedName = builder.toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof NamePath otherPath) {
            return this == otherPath || Arrays.equals(elements, otherPath.elements);
        }

        return false;
    }

    public String[] toArray() {
        return Arrays.copyOf(elements, depth);
    }

    public NamePath child(@NonNull String name) {
        return new NamePath(name, this);
    }

    public NamePath getRoot() {
        NamePath root = this;

        while (root.parent != null) {
            root = root.parent;
        }

        return root;
    }

    /**
     * Requires path to be a strict prefix of this one: "a.b.c" relative to "a" gives "b.c", whose
     * root is "b"; an equal, deeper or diverging path throws IllegalArgumentException.
     */
    public NamePath relativeTo(@NonNull NamePath path) {
        Iterator<String> propertyIterator = Stream.of(elements).iterator();
        Iterator<String> otherPropertyIterator = Stream.of(path.elements).iterator();

        while (propertyIterator.hasNext() && otherPropertyIterator.hasNext()) {
            String propertyName = propertyIterator.next();
            String otherPropertyName = otherPropertyIterator.next();

            if (!propertyName.equals(otherPropertyName)) {
                throw new IllegalArgumentException(String.format("'%s' and '%s' belong to different branches", this, path));
            }
        }

        if (!propertyIterator.hasNext()) {
            throw new IllegalArgumentException(String.format("'%s' is not deeper than '%s'", this, path));
        }

        NamePath tail = null;

        while (propertyIterator.hasNext()) {
            tail = tail == null ? of(propertyIterator.next()) : tail.child(propertyIterator.next());
        }

        return tail;
    }

    @Override
    public String toString() {
        return dottedName;
    }

}
