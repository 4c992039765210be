/*
 * Runs FilterParser.parse end to end against one fixed PERSON definition. The tests check that
 * property calls, dotted nested paths and and/or/not nesting give equal expression trees, and that
 * each literal kind converts to its Java value. They also check that toString renders an indented
 * tree and that faulty text gives a FilterParseException naming the reason, line and column.
 * Expected trees are built by hand through call, so the tests rely on the expression classes
 * comparing by value.
 */
package com.ui.String;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.entity.EntityDefinition;
import com.ui.String.expr.FunctionCall;
import com.ui.String.expr.NotExpression;
import com.ui.String.expr.OperatorExpression;
import com.ui.String.filter.BooleanType;
import com.ui.String.filter.NumberFunctionSet;
import com.ui.String.filter.StringFunctionSet;
import com.ui.String.filter.TimestampType;
import com.ui.String.filter.UuidType;
import com.ui.String.function.FilterFunction;
import com.ui.String.function.LogicalOperator;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FilterParserTest {

    /**
     * Shared by every test; unlike the example definition it has no set-valued property.
     */
    private static final EntityDefinition PERSON = EntityDefinition.define("person", entity -> entity
            .addProperty("name", StringFunctionSet.createDefault())
            .addProperty("age", NumberFunctionSet.createDefault())
            .addProperty("active", BooleanType.create())
            .addProperty("created", TimestampType.create())
            .addProperty("id", UuidType.create())
            .addEntity("address", address -> address.addProperty("city", StringFunctionSet.createDefault())));

    /**
     * JUnit makes a new test instance per method by default, so each test gets its own parser.
     */
    private final FilterParser parser = new FilterParser();

    /**
     * The property is looked up on the entity passed in, so a nested property needs its nested
     * definition, as address is passed for city below.
     */
    private static FunctionCall call(EntityDefinition entity, String property, FilterFunction function, Object... arguments) {
        return new FunctionCall(entity, entity.getProperties().get(property), function, List.of(arguments));
    }

    @Test
    void parsesPropertyFiltersNestedPathsAndCompoundAndNotFilters() {
        EntityDefinition address = PERSON.getNestedEntities().get("address");

        // The call for a nested path holds the address definition, not PERSON; the function name
        // in text is lower camel case, so isNull maps to IS_NULL.
        assertEquals(call(address, "city", FilterFunction.LIKE, "Ri%"), parser.parse(PERSON, "address.city.like('Ri%')"));
        // Numbers become BigDecimal with the scale as written (1 and 2.5), and not(not(...)) stays
        // two NotExpression levels rather than collapsing.
        assertEquals(new OperatorExpression(LogicalOperator.OR, List.of(
                        new OperatorExpression(LogicalOperator.AND, List.of(
                                call(PERSON, "name", FilterFunction.EQ, "Ann"),
                                call(PERSON, "age", FilterFunction.IN, new BigDecimal("1"), new BigDecimal("2.5")))),
                        new NotExpression(new NotExpression(call(PERSON, "name", FilterFunction.IS_NULL))))),
                parser.parse(PERSON, "or(and(name.eq('Ann'), age.in(1, 2.5)), not(not(name.isNull())))"));
    }

    @Test
    void convertsEachLiteralKind() {
        // Two single quotes inside a string literal stand for one quote, so 'it''s' gives it's.
        assertEquals(List.of("it's"), arguments("name.eq('it''s')"));
        assertEquals(List.of(new BigDecimal("12.5")), arguments("age.gt(12.5)"));
        // A date without a time becomes midnight UTC of that day.
        assertEquals(List.of(Instant.parse("2024-01-31T00:00:00Z")), arguments("created.gt(2024-01-31)"));
        assertEquals(List.of(Instant.parse("2024-01-31T10:20:30Z")), arguments("created.lt(2024-01-31T10:20:30Z)"));
        assertEquals(List.of(UUID.fromString("123e4567-e89b-12d3-a456-426614174000")),
                arguments("id.eq(123e4567-e89b-12d3-a456-426614174000)"));
        // Covers a UUID that begins with letters as well as the one above that begins with digits.
        assertEquals(List.of(UUID.fromString("abcdef01-e89b-12d3-a456-426614174000")),
                arguments("id.eq(abcdef01-e89b-12d3-a456-426614174000)"));
        assertEquals(List.of(true, false), List.of(arguments("active.eq(true)").get(0), arguments("active.ne(false)").get(0)));
        // A function that takes no arguments gives an empty argument list.
        assertEquals(List.of(), arguments("name.isNotNull()"));
    }

    /**
     * The cast holds only when the whole filter is a single property call; a filter with and, or
     * or not at the top would fail with ClassCastException.
     */
    private List<Object> arguments(String filter) {
        return ((FunctionCall) parser.parse(PERSON, filter)).getArguments();
    }

    @Test
    void rendersTheTreeAsIndentedText() {
        // Each level is indented four more spaces, children are separated by a comma and a line
        // break, and the closing parenthesis returns to the parent's indent. List arguments are
        // printed with ", " even though the input had none, and the quote in it's is doubled
        // again.
        String expected = String.join(System.lineSeparator(),
                "and(",
                "    or(",
                "        name.eq('it''s'),",
                "        address.city.in('a', 'b')",
                "    ),",
                "    not(",
                "        age.isNull()",
                "    )",
                ")");

        assertEquals(expected, parser.parse(PERSON, "and(or(name.eq('it''s'), address.city.in('a','b')), not(age.isNull()))").toString());
    }

    /**
     * '|' is the column delimiter because filters contain commas, and '"' is the quote character
     * so single quotes stay literal; the row "" gives an empty filter. Columns count characters
     * from 1: "address.zip" points at zip, column 9. "name.eq('a'" ends after 11 characters, so
     * column 12. In "and(name.eq('a'))" the final ')' at 17 is refused, so and with one operand
     * fails. In "created.eq(2024-01-31T10:20)" the ')' at 28 is refused because seconds are
     * required.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
            "city.name.eq('a')                   | unknown filter entity 'city' at line 1, column 1",
            "address.zip.eq('a')                 | unknown filter property 'address.zip' at line 1, column 9",
            "name.has('a')                       | unknown filter function 'has' at line 1, column 6",
            "active.gt(true)                     | 'gt' is not allowed for 'active' at line 1, column 8",
            "name.eq()                           | invalid number of arguments for 'eq' (expected 1, actual 0) at line 1, column 9",
            "age.eq('1')                         | property 'age' function 'eq' argument mismatch (expected NUMBER, actual STRING) at line 1, column 8",
            "age.eq(1234567890123)               | number '1234567890123' too long at line 1, column 8",
            "created.eq(2024-02-30)              | '2024-02-30' is not a valid timestamp at line 1, column 12",
            "xor(name.eq('a'), age.eq(1))        | unknown logical operator 'xor' at line 1, column 1",
            "and(name.eq('a'))                   | unexpected token at line 1, column 17",
            "name.eq('a'                         | unexpected end of the input at line 1, column 12",
            "name.eq('abc)                       | unexpected end of the input at line 1, column 14",
            "name.eq(%)                          | unexpected character '%' at line 1, column 9",
            "\"\"                                | unexpected end of the input at line 1, column 1",
            "created.eq(2024-01-31T10:20)        | unexpected character ')' at line 1, column 28",
    })
    void refusesFaultyFiltersWithTheirPosition(String filter, String message) {
        FilterParseException exception = assertThrows(FilterParseException.class, () -> parser.parse(PERSON, filter));

        // Every message carries the prefix "failed to parse filter expression: " ahead of the
        // reason and position.
        assertEquals("failed to parse filter expression: " + message, exception.getMessage());
    }

}
