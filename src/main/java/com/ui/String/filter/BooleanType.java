/*
 * Function set for boolean properties: it reports ValueType.BOOLEAN, which FilterParser compares
 * against a true/false argument list, and its factories start from the four supported functions.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class BooleanType extends BaseFunctionSet {

    /**
     * Only null checks and equality, so each function here takes zero or one argument.
     */
    final static Set<FilterFunction> supportedFunctions = linkedSetOf(
            FilterFunction.IS_NULL,
            FilterFunction.IS_NOT_NULL,
            FilterFunction.EQ,
            FilterFunction.NE);

    public static BooleanType create() {
        return new BooleanType(supportedFunctions);
    }

    /**
     * Passes the two-argument constructor, the full supported set and the given functions to
     * withExclusions; including instead passes the one-argument constructor and only the given
     * functions to allowOnly.
     */
    public static BooleanType excluding(FilterFunction... functions) {
        return withExclusions(BooleanType::new, supportedFunctions, functions);
    }

    public static BooleanType including(FilterFunction... functions) {
        return allowOnly(BooleanType::new, functions);
    }

    private BooleanType(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private BooleanType(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getValueType() {
        return ValueType.BOOLEAN;
    }

    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return supportedFunctions;
    }

    @Override
    public String toString() {
        return "BOOLEAN";
    }

}
