/*
 * Function set for collection-valued properties, whose filters are the four CONTAINS variants and
 * whose value type is the element type supplied at creation rather than a fixed one. Unlike the
 * other sets, its copy, excluding and only are instance methods, so each derived set keeps the
 * element type of the one it came from.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;

import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

@EqualsAndHashCode(callSuper = true)
public final class SetFunctionSet extends FunctionSet {
    static final Set<FilterFunction> SET_FUNCTIONS = linkedSetOf(FilterFunction.CONTAINS, FilterFunction.CONTAINS_ANY,
            FilterFunction.CONTAINS_ALL, FilterFunction.CONTAINS_EXACTLY);
    
    public static SetFunctionSet of(@NonNull ValueType elementType) {
        return new SetFunctionSet(elementType, SET_FUNCTIONS);
    }
    
    /**
     * Takes part in equality alongside the allowed functions, so two sets with the same functions
     * but different element types are not equal.
     */
    private final ValueType elementType;
    
    private SetFunctionSet(ValueType elementType, Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
        
        this.elementType = elementType;
    }
    
    private SetFunctionSet(ValueType elementType, Set<FilterFunction> allowedFunctions) {
        super(allowedFunctions);
        
        this.elementType = elementType;
    }
    
    /**
     * Returns the element type, for example NUMBER for a set of numbers, not a type for the set as
     * a whole.
     */
    @Override
    public ValueType getValueType() {
        return elementType;
    }
    
    @Override
    public Set<FilterFunction> getSupportedFunctions() {
        return SET_FUNCTIONS;
    }
    
    @Override
    public String toString() {
        return "SET(" + getValueType() + ")";
    }
    
    /**
     * Always returns the full set of four functions, whatever this instance allows.
     */
    public SetFunctionSet copy() {
        return new SetFunctionSet(elementType, SET_FUNCTIONS);
    }
    
    /**
     * Exclusions are taken from SET_FUNCTIONS, not from this instance's current functions. A set
     * limited by only(CONTAINS) and then given excluding(CONTAINS_ANY) gets CONTAINS, CONTAINS_ALL
     * and CONTAINS_EXACTLY.
     */
    public SetFunctionSet excluding(FilterFunction... functions) {
        return withExclusions((allowedFunctions, excludedFunctions) -> new SetFunctionSet(elementType, allowedFunctions, excludedFunctions), SET_FUNCTIONS, functions);
    }
    
    public SetFunctionSet only(FilterFunction... functions) {
        return allowOnly(allowedFunctions -> new SetFunctionSet(elementType, allowedFunctions), functions);
    }
}
