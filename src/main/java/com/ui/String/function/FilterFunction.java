/*
 * Filter functions keyed by the identifier written in a filter expression, each paired with the
 * ArgumentCount that FilterParser checks the call's arguments against.
 */
package com.ui.String.function;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum FilterFunction {

    IS_NULL("isNull", ArgumentCount.NONE),

    IS_NOT_NULL("isNotNull", ArgumentCount.NONE),

    EQ("eq", ArgumentCount.ONE),

    NE("ne", ArgumentCount.ONE),

    GT("gt", ArgumentCount.ONE),

    GE("ge", ArgumentCount.ONE),

    LT("lt", ArgumentCount.ONE),

    LE("le", ArgumentCount.ONE),

    LIKE("like", ArgumentCount.ONE),

    IN("in", ArgumentCount.ONE_OR_MORE),

    NOT_IN("notIn", ArgumentCount.ONE_OR_MORE),

    CONTAINS("contains", ArgumentCount.ONE),

    CONTAINS_ANY("containsAny", ArgumentCount.ONE_OR_MORE),

    CONTAINS_ALL("containsAll", ArgumentCount.ONE_OR_MORE),

    CONTAINS_EXACTLY("containsExactly", ArgumentCount.ONE_OR_MORE);

    /**
     * Read through the Lombok getters getIdentifier and getArguments in FilterParser's checks and
     * error messages.
     */
    private final String identifier;
    private final ArgumentCount arguments;

    /**
     * Linear, case-sensitive scan over all constants; FilterParser turns an empty Optional for an
     * unknown name into a positioned error.
     */
    public static Optional<FilterFunction> fromIdentifier(String identifier) {
        return stream()
                .filter(filterFunction -> filterFunction.identifier.equals(identifier))
                .findFirst();
    }

    public static Stream<FilterFunction> stream() {
        return Stream.of(values());
    }

}
