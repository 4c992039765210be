/*
 * Operators that combine sub-filters, looked up by identifier when FilterParser builds a compound
 * filter.
 */
package com.ui.String.function;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum LogicalOperator {

    AND("and"),
    OR("or"),
    NOT("not");

    private final String identifier;

    /**
     * Exact, case-sensitive match; an unknown name yields an empty Optional.
     */
    public static Optional<LogicalOperator> fromIdentifier(String identifier) {
        return Stream.of(values())
                .filter(logicalOperator -> logicalOperator.identifier.equals(identifier))
                .findFirst();
    }

}
