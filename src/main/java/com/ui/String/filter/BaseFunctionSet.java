/*
 * Sealed common parent for the five value-type function sets; it forwards allowed and excluded
 * functions to FunctionSet, and equality also compares FunctionSet's state.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public abstract sealed class BaseFunctionSet extends FunctionSet
        permits StringFunctionSet, NumberFunctionSet, UuidType, TimestampType, BooleanType {

    protected BaseFunctionSet(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }

    protected BaseFunctionSet(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

}
