/*
 * Function set for timestamp properties, reporting ValueType.TIMESTAMP so FilterParser lets only
 * timestamp literals through its argument-type check.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class TimestampType extends BaseFunctionSet {

    /**
     * Ten functions: null checks, equality, the ordering comparisons and the multi-value in and
     * notIn; like and the contains family are not in this list.
     */
    final static Set<FilterFunction> supportedFunctions = linkedSetOf(
            FilterFunction.IS_NULL,
            FilterFunction.IS_NOT_NULL,
            FilterFunction.EQ,
            FilterFunction.NE,
            FilterFunction.GT,
            FilterFunction.GE,
            FilterFunction.LT,
            FilterFunction.LE,
            FilterFunction.IN,
            FilterFunction.NOT_IN);

    /**
     * create allows the whole supported set; excluding and including build their sets through
     * withExclusions and allowOnly using this class's constructors.
     */
    public static TimestampType create() {
        return new TimestampType(supportedFunctions);
    }

    public static TimestampType excluding(FilterFunction... functions) {
        return withExclusions(TimestampType::new, supportedFunctions, functions);
    }

    public static TimestampType including(FilterFunction... functions) {
        return allowOnly(TimestampType::new, functions);
    }

    private TimestampType(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private TimestampType(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getValueType() {
        return ValueType.TIMESTAMP;
    }

    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return supportedFunctions;
    }

    @Override
    public String toString() {
        return "TIMESTAMP";
    }

}
