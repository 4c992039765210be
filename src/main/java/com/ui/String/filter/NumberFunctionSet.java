/*
 * Function set for numeric properties, supporting null checks, equality, ordering comparisons and
 * IN / NOT_IN, ten functions in all.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class NumberFunctionSet extends BaseFunctionSet {
    /**
     * Declaration order here is the order of the default and excluding sets, since both filtering
     * and linkedSetOf keep it.
     */
    static final Set<FilterFunction> NUMBER_FUNCTIONS = linkedSetOf(FilterFunction.IS_NULL, FilterFunction.IS_NOT_NULL,
            FilterFunction.EQ, FilterFunction.NE, FilterFunction.GT, FilterFunction.GE, FilterFunction.LT,
            FilterFunction.LE, FilterFunction.IN, FilterFunction.NOT_IN);
    
    public static NumberFunctionSet createDefault() {
        return new NumberFunctionSet(NUMBER_FUNCTIONS);
    }
    
    /**
     * Starts from all ten number functions and removes the given ones. For example,
     * excluding(LIKE) throws UnsupportedFunctionException because LIKE is not a number function.
     */
    public static NumberFunctionSet excluding(FilterFunction... functions) {
        return withExclusions(NumberFunctionSet::new, NUMBER_FUNCTIONS, functions);
    }
    
    /**
     * The result holds exactly the given functions, each of which must appear in NUMBER_FUNCTIONS
     * or construction throws.
     */
    public static NumberFunctionSet only(FilterFunction... functions) {
        return allowOnly(NumberFunctionSet::new, functions);
    }
    
    private NumberFunctionSet(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }
    
    private NumberFunctionSet(Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
    }
    
    @Override
    public ValueType getValueType() {
        return ValueType.NUMBER;
    }
    
    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return NUMBER_FUNCTIONS;
    }
    
    /**
     * Returns a fixed name rather than the allowed functions, so number sets with different
     * allowed functions print the same.
     */
    @Override
    public String toString() {
        return "NUMBER";
    }
}
