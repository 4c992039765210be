/*
 * Checks which filter functions each function-set factory allows and in what order, and that
 * asking for a function a type lacks throws UnsupportedFunctionException. getAllowedFunctions is
 * copied into a List and compared as one, so its order is part of what is tested.
 */
package com.ui.String.filter;

import static com.ui.String.function.FilterFunction.CONTAINS;
import static com.ui.String.function.FilterFunction.CONTAINS_ALL;
import static com.ui.String.function.FilterFunction.CONTAINS_ANY;
import static com.ui.String.function.FilterFunction.CONTAINS_EXACTLY;
import static com.ui.String.function.FilterFunction.EQ;
import static com.ui.String.function.FilterFunction.GE;
import static com.ui.String.function.FilterFunction.GT;
import static com.ui.String.function.FilterFunction.IN;
import static com.ui.String.function.FilterFunction.IS_NOT_NULL;
import static com.ui.String.function.FilterFunction.IS_NULL;
import static com.ui.String.function.FilterFunction.LE;
import static com.ui.String.function.FilterFunction.LIKE;
import static com.ui.String.function.FilterFunction.LT;
import static com.ui.String.function.FilterFunction.NE;
import static com.ui.String.function.FilterFunction.NOT_IN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.function.FilterFunction;
import com.ui.query.UnsupportedFunctionException;

import java.util.List;

import org.junit.jupiter.api.Test;

class FunctionSetTest {

    /**
     * Copying into a List makes the comparison order-sensitive.
     */
    private static List<FilterFunction> allowed(FunctionSet functionSet) {
        return List.copyOf(functionSet.getAllowedFunctions());
    }

    @Test
    void allowsTheFunctionsEachFactoryChooses() {
        // Strings allow LIKE; the number default below is the same list without it.
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, LIKE, IN, NOT_IN), allowed(StringFunctionSet.createDefault()));
        // excluding removes the named functions and keeps the rest in default order.
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), allowed(StringFunctionSet.excluding(LIKE)));
        // only keeps the order given and drops the repeated LIKE, giving LIKE, EQ rather than the
        // default order.
        assertEquals(List.of(LIKE, EQ), allowed(StringFunctionSet.only(LIKE, EQ, LIKE)));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), allowed(NumberFunctionSet.createDefault()));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, IN, NOT_IN), allowed(NumberFunctionSet.excluding(GT, GE, LT, LE)));
        // only with no arguments allows nothing.
        assertEquals(List.of(), allowed(NumberFunctionSet.only()));
        // Booleans allow only null checks and equality, no ordering or list functions.
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE), allowed(BooleanType.create()));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL), allowed(BooleanType.excluding(EQ, NE)));
        // including(EQ) gives just EQ; it does not add to the default list.
        assertEquals(List.of(EQ), allowed(BooleanType.including(EQ)));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), allowed(TimestampType.create()));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE), allowed(TimestampType.excluding(IN, NOT_IN)));
        assertEquals(List.of(GT, LT), allowed(TimestampType.including(GT, LT)));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), allowed(UuidType.create()));
        // Excluding only IS_NOT_NULL still keeps IS_NULL.
        assertEquals(List.of(IS_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), allowed(UuidType.excluding(IS_NOT_NULL)));
        assertEquals(List.of(IN), allowed(UuidType.including(IN)));

        // A set allows only the CONTAINS family, whatever its element type.
        SetFunctionSet tags = SetFunctionSet.of(ValueType.STRING);
        assertEquals(List.of(CONTAINS, CONTAINS_ANY, CONTAINS_ALL, CONTAINS_EXACTLY), allowed(tags));
        // A copy keeps the allowed functions.
        assertEquals(List.of(CONTAINS, CONTAINS_ANY, CONTAINS_ALL, CONTAINS_EXACTLY), allowed(tags.copy()));
        // On a set, excluding and only are instance methods rather than static factories.
        assertEquals(List.of(CONTAINS, CONTAINS_EXACTLY), allowed(tags.excluding(CONTAINS_ANY, CONTAINS_ALL)));
        assertEquals(List.of(CONTAINS_ALL), allowed(tags.only(CONTAINS_ALL)));
        // A copy also keeps the element type.
        assertEquals(ValueType.NUMBER, SetFunctionSet.of(ValueType.NUMBER).copy().getValueType());
    }

    @Test
    void refusesFunctionsTheTypeDoesNotSupport() {
        // excluding checks its arguments too: an unsupported function throws rather than being
        // ignored.
        assertEquals("property type STRING does not support function CONTAINS",
                assertThrows(UnsupportedFunctionException.class, () -> StringFunctionSet.excluding(CONTAINS)).getMessage());
        // only throws on LIKE even after the valid EQ.
        assertEquals("property type NUMBER does not support function LIKE",
                assertThrows(UnsupportedFunctionException.class, () -> NumberFunctionSet.only(EQ, LIKE)).getMessage());
        assertEquals("property type BOOLEAN does not support function GT",
                assertThrows(UnsupportedFunctionException.class, () -> BooleanType.including(GT)).getMessage());
        // Sets refuse EQ; only the exception type is checked here, not the message.
        assertThrows(UnsupportedFunctionException.class, () -> SetFunctionSet.of(ValueType.UUID).only(EQ));
    }

}
