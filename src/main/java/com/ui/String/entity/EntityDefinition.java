/*
 * Describes an entity tree as its path, its properties and its nested entities keyed by name, with
 * value equality across the whole tree. Outside this package, definitions are made through define.
 */
package com.ui.String.entity;

import com.ui.String.NamePath;
import com.ui.String.ValidationException;

import java.util.Map;
import java.util.function.Consumer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
public class EntityDefinition {
	private final NamePath path;
	private final Map<String, PropertyDefinition> properties;
	private final Map<String, EntityDefinition> nestedEntities;

	/**
	 * Validates the root name, then hands a fresh builder rooted at a single-segment path to the
	 * configurer and builds the result.
	 */
	public static EntityDefinition define(@NonNull String name, @NonNull Consumer<EntityBuilder> configurer) {
		if (!NamePath.isValidName(name)) {
			throw new ValidationException("invalid entity name '%s'", name);
		}
		EntityBuilder builder = new EntityBuilder(NamePath.of(name));
		configurer.accept(builder);
		return builder.build();
	}

	public String getName() {
		return path.getName();
	}
}
