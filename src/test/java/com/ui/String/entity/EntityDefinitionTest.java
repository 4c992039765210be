/*
 * Checks EntityDefinition.define, which builds an entity through a callback that adds properties
 * and nested entities, each nested one through its own callback. Declaration order is kept, and
 * each property's and entity's path runs from the root name down through every enclosing entity.
 * Names are validated, and properties and nested entities of one entity share a single set of
 * names.
 */
package com.ui.String.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.NamePath;
import com.ui.String.ValidationException;
import com.ui.String.filter.NumberFunctionSet;
import com.ui.String.filter.StringFunctionSet;

import java.util.List;

import org.junit.jupiter.api.Test;

class EntityDefinitionTest {

    @Test
    void definesPropertiesAndNestedEntitiesWithTheirPaths() {
        // The nested address is declared between name and age, and holds a second level, geo, to
        // test paths two levels down.
        EntityDefinition person = EntityDefinition.define("person", entity -> entity
                .addProperty("name", StringFunctionSet.createDefault())
                .addEntity("address", address -> address
                        .addProperty("city", StringFunctionSet.createDefault())
                        .addEntity("geo", geo -> geo.addProperty("lat", NumberFunctionSet.createDefault())))
                .addProperty("age", NumberFunctionSet.createDefault()));

        assertEquals("person", person.getName());
        // Keys keep declaration order, name then age, and the nested address is not among the
        // properties.
        assertEquals(List.of("name", "age"), List.copyOf(person.getProperties().keySet()));
        // Two createDefault calls give equal sets, so function sets compare by value.
        assertEquals(NumberFunctionSet.createDefault(), person.getProperties().get("age").getType());
        EntityDefinition address = person.getNestedEntities().get("address");
        // A nested entity's path includes the root entity's name.
        assertEquals(NamePath.ofElements("person", "address"), address.getPath());
        assertEquals(NamePath.ofElements("person", "address", "city"), address.getProperties().get("city").getPath());
        // Two levels down the path is person.address.geo.lat.
        assertEquals(NamePath.ofElements("person", "address", "geo", "lat"),
                address.getNestedEntities().get("geo").getProperties().get("lat").getPath());
    }

    @Test
    void refusesInvalidAndDuplicateNames() {
        // A space is refused in an entity name.
        assertEquals("invalid entity name 'my person'", assertThrows(ValidationException.class,
                () -> EntityDefinition.define("my person", entity -> { })).getMessage());
        // A hyphen is refused in a property name.
        assertEquals("invalid property name 'first-name'", assertThrows(ValidationException.class,
                () -> EntityDefinition.define("person", entity -> entity.addProperty("first-name", StringFunctionSet.createDefault())))
                .getMessage());
        // A leading digit is refused for a nested entity too.
        assertEquals("invalid entity name '2nd'", assertThrows(ValidationException.class,
                () -> EntityDefinition.define("person", entity -> entity.addEntity("2nd", nested -> { }))).getMessage());
        // A nested entity may not reuse a property's name; the message still says "duplicate
        // property" though the second use is an entity.
        assertEquals("duplicate property 'name'", assertThrows(ValidationException.class,
                () -> EntityDefinition.define("person", entity -> entity
                        .addProperty("name", StringFunctionSet.createDefault())
                        .addEntity("name", nested -> { }))).getMessage());
    }

}
