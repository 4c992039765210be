/*
 * Function set for UUID properties, reporting ValueType.UUID so only UUID literals pass
 * FilterParser's argument-type check.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class UuidType extends BaseFunctionSet {

    /**
     * The same ten functions as TimestampType, including the ordering comparisons gt, ge, lt and
     * le.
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

    public static UuidType create() {
        return new UuidType(supportedFunctions);
    }

    /**
     * Starts from the supported set and passes the two-argument constructor to withExclusions;
     * including passes only the given functions and the one-argument constructor to allowOnly.
     */
    public static UuidType excluding(FilterFunction... functions) {
        return withExclusions(UuidType::new, supportedFunctions, functions);
    }

    public static UuidType including(FilterFunction... functions) {
        return allowOnly(UuidType::new, functions);
    }

    private UuidType(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private UuidType(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getValueType() {
        return ValueType.UUID;
    }

    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return supportedFunctions;
    }

    @Override
    public String toString() {
        return "UUID";
    }

}
