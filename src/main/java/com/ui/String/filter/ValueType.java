/*
 * Maps each filter value type to the Java class its values take and to a converter from the raw
 * string form. convert applies the type's converter. NUMBER and TIMESTAMP use guarded parsers that
 * report bad input as IllegalArgumentException.
 */
package com.ui.String.filter;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.function.Function;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum ValueType {
    STRING(String.class, value -> value),
    
    // Converter fails if the string is too long
    NUMBER(BigDecimal.class, ValueType::parseNumber),
    
    /**
     * Malformed input throws IllegalArgumentException from UUID.fromString.
     */
    UUID(java.util.UUID.class, java.util.UUID::fromString),
    
    // Accepts a full ISO-8601 instant or a bare date, read as midnight UTC
    TIMESTAMP(Instant.class, ValueType::parseTimestamp),
    
    /**
     * Never fails: only a case-insensitive "true" gives true, and every other string, null
     * included, gives false.
     */
    BOOLEAN(Boolean.class, Boolean::valueOf);
    
    /**
     * Counts every character, so sign, decimal point and exponent all use up length:
     * "-12345678901" (12 chars) parses, while "1234567890123" (13) is rejected.
     */
    private static final int MAX_NUMBER_LENGTH = 12;
    
    @Getter private final Class<?> valueClass;
    @Getter private final Function<String, Object> converterFunction;
    
    public Object convert(String value) {
        return converterFunction.apply(value);
    }
    
    private static BigDecimal parseNumber(String value) {
        if (value.length() > MAX_NUMBER_LENGTH) {
            throw new IllegalArgumentException(String.format("number '%s' too long", value));
        }
        
        return new BigDecimal(value);
    }
    
    private static Instant parseTimestamp(String value) {
        try {
            // A 10-character value is taken as a date and gets midnight UTC appended; anything
            // else must be a full instant. Null also ends in IllegalArgumentException, since the
            // length check runs inside the try.
            return Instant.parse(value.length() == 10 ? value + "T00:00:00Z" : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid timestamp", value));
        }
    }
}
