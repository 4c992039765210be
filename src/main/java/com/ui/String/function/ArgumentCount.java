/*
 * Inclusive ranges of argument counts for filter functions, checked by FilterParser before any
 * argument is converted.
 */
package com.ui.String.function;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ArgumentCount {

    NONE(0, 0),
    ONE(1, 1),
    /**
     * A max of Integer.MAX_VALUE lets accepts take any count of one or more.
     */
    ONE_OR_MORE(1, Integer.MAX_VALUE);

    private final int min;
    private final int max;

    public boolean accepts(int value) {
        return value >= min && value <= max;
    }

    /**
     * This text appears as the expected count in FilterParser's argument-count error.
     */
    @Override
    public String toString() {
        return switch (this) {
            case NONE -> "0";
            case ONE -> "1";
            case ONE_OR_MORE -> "1 or more";
        };
    }

}
