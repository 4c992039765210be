/*
 * Function set for string properties: the number functions plus LIKE, eleven in all, with static
 * factories for the default set, a reduced set and an explicit set.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class StringFunctionSet extends BaseFunctionSet {
    /**
     * LIKE sits between LE and IN, which fixes its position in every set derived from this one.
     */
    static final Set<FilterFunction> STRING_FUNCTIONS = linkedSetOf(FilterFunction.IS_NULL, FilterFunction.IS_NOT_NULL,
            FilterFunction.EQ, FilterFunction.NE, FilterFunction.GT, FilterFunction.GE, FilterFunction.LT,
            FilterFunction.LE, FilterFunction.LIKE, FilterFunction.IN, FilterFunction.NOT_IN);
    
    public static StringFunctionSet createDefault() {
        return new StringFunctionSet(STRING_FUNCTIONS);
    }
    
    /**
     * excluding(LIKE) gives the same ten functions a number set supports. Excluding a function
     * outside this set, such as CONTAINS, throws UnsupportedFunctionException.
     */
    public static StringFunctionSet excluding(FilterFunction... functions) {
        return withExclusions(StringFunctionSet::new, STRING_FUNCTIONS, functions);
    }
    
    /**
     * Calling only() with no arguments gives an empty set, so no filter function is allowed.
     */
    public static StringFunctionSet only(FilterFunction... functions) {
        return allowOnly(StringFunctionSet::new, functions);
    }
    
    private StringFunctionSet(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }
    
    private StringFunctionSet(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }
    
    @Override
    public ValueType getValueType() {
        return ValueType.STRING;
    }
    
    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return STRING_FUNCTIONS;
    }
    
    /**
     * Returns a fixed name rather than the allowed functions, so string sets with different
     * allowed functions print the same.
     */
    @Override
    public String toString() {
        return "STRING";
    }
}
