/*
 * Checks NamePath, a dotted path of names. Paths built from elements or by chaining child must be
 * equal and hash alike, and relativeTo must strip a shorter path that leads to this one.
 * relativeTo refuses a path that is not strictly shorter or lies on another branch, and child
 * refuses names that begin with a digit.
 */
package com.ui.String;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class NamePathTest {

    @Test
    void buildsComparesAndRelatesDottedPaths() {
        NamePath path = NamePath.ofElements("person", "address", "city");

        // ofElements and a chain of child calls must give the same path.
        assertEquals(NamePath.of("person").child("address").child("city"), path);
        assertEquals(path.hashCode(), NamePath.of("person").child("address").child("city").hashCode());
        // A path that is only a prefix of another does not equal it.
        assertNotEquals(NamePath.ofElements("person", "address"), path);
        assertArrayEquals(new String[] { "person", "address", "city" }, path.toArray());
        assertEquals(NamePath.of("person"), path.getRoot());
        // Relative to the root "person", "person.address.city" leaves "address.city"; toString
        // joins the elements with dots.
        assertEquals("address.city", path.relativeTo(path.getRoot()).toString());
        // Relative to its parent, a path keeps only its last element.
        assertEquals(NamePath.of("city"), path.relativeTo(path.getParent()));
    }

    @Test
    void refusesPathsNotBelowTheOtherAndInvalidNames() {
        NamePath path = NamePath.ofElements("person", "address");

        // An equal path is refused: the argument must be strictly shorter.
        assertEquals("'person.address' is not deeper than 'person.address'",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(path)).getMessage());
        // The message names this path first, then the argument that is too deep.
        assertEquals("'person.address' is not deeper than 'person.address.city'",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(path.child("city"))).getMessage());
        // Same depth but a different last element counts as a different branch, not as too deep.
        assertEquals("'person.address' and 'person.name' belong to different branches",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(NamePath.ofElements("person", "name"))).getMessage());
        // An element name beginning with a digit is refused by child.
        assertEquals("'1st' is not a valid path element name",
                assertThrows(IllegalArgumentException.class, () -> path.child("1st")).getMessage());
    }

}
