/*
 * Holds the filter functions a property type allows, as an insertion-ordered set checked against
 * the functions its subclass supports. Subclass factories go through allowOnly or withExclusions,
 * which null-check the requested functions and pass sets to a subclass constructor. The
 * constructor here then rejects any function outside getSupportedFunctions and removes the
 * exclusions. Because validation runs inside this constructor, before subclass fields are
 * assigned, getSupportedFunctions must not depend on subclass instance fields.
 */
package com.ui.String.filter;

import com.ui.String.function.FilterFunction;
import com.ui.query.UnsupportedFunctionException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode
public abstract sealed class FunctionSet permits BaseFunctionSet, SetFunctionSet {
    private final Set<FilterFunction> allowedFunctions;
    
    /**
     * Keeps argument order and drops repeats, so the subclasses' supported-function constants list
     * functions in the order they are declared.
     */
    protected static Set<FilterFunction> linkedSetOf(FilterFunction... functions) {
        Set<FilterFunction> functionSet = new LinkedHashSet<>(functions.length);
        Collections.addAll(functionSet, functions);
        
        return functionSet;
    }
    
    // Builds a set that allows only the given functions
    static <T extends FunctionSet> T allowOnly(Function<Set<FilterFunction>, T> typeConstructor, @NonNull FilterFunction... functions) {
        Set<FilterFunction> allowedFunctions = new LinkedHashSet<>(functions.length);
        
        // A null element throws NullPointerException here, and a null array is rejected first by
        // Lombok's @NonNull check. Duplicates collapse, so EQ, EQ, IN yields {EQ, IN}. Support is
        // not checked here but in the constructor.
        for (FilterFunction function : functions) {
            Objects.requireNonNull(function, "allowed function can't be null");
            allowedFunctions.add(function);
        }
        
        return typeConstructor.apply(Collections.unmodifiableSet(allowedFunctions));
    }
    
    // Use (SomeFunctionSet::new) as typeConstructor
    static <T extends FunctionSet> T withExclusions(BiFunction<Set<FilterFunction>, Set<FilterFunction>, T> typeConstructor, Set<FilterFunction> supportedFunctions, @NonNull FilterFunction... functions) {
        // The excluded set is built the same way, and the constructor later removes it from
        // supportedFunctions. Excluding GT and LT from a number set leaves eight of its ten
        // functions.
        Set<FilterFunction> excludedFunctions = new LinkedHashSet<>(functions.length);
        
        for (FilterFunction function : functions) {
            Objects.requireNonNull(function, "excluded function can't be null");
            excludedFunctions.add(function);
        }
        
        return typeConstructor.apply(supportedFunctions, Collections.unmodifiableSet(excludedFunctions));
    }
    
    public abstract ValueType getValueType();
    
    public abstract Set<FilterFunction> getSupportedFunctions();
    
    /**
     * Delegates with no exclusions, so the given set is only validated and copied.
     */
    protected FunctionSet(Set<FilterFunction> allowedFunctions) {
        this(allowedFunctions, Collections.emptySet());
    }
    
    protected FunctionSet(Set<FilterFunction> allowedFunctions, Set<FilterFunction> excludedFunctions) {
        // Both sets are checked before filtering, so excluding a function the type does not
        // support throws rather than being ignored. An empty allowed set passes and yields a set
        // that allows nothing.
        validateFunctions(allowedFunctions);
        validateFunctions(excludedFunctions);
        
        // Filter functions and keep insertion order
        this.allowedFunctions = allowedFunctions.stream()
            .filter(Predicate.not(excludedFunctions::contains))
            .collect(Collectors.toCollection(LinkedHashSet::new));
    }
    
    /**
     * Reports only the first unsupported function found, in the set's iteration order.
     */
    private void validateFunctions(Set<FilterFunction> functions) {
        functions.stream()
            .filter(Predicate.not(getSupportedFunctions()::contains))
            .findFirst()
            .ifPresent(function -> {
                throw new UnsupportedFunctionException("property type %s does not support function %s", this, function);
            });
    }
}
