/*
 * Collects named properties and nested entities for one entity path, then freezes them into an
 * EntityDefinition. addEntity makes a child builder at path.child(name), lets the configurer fill
 * it and stores its built result, so a whole tree is assembled depth-first. Properties and nested
 * entities share one namespace: checkUnique rejects a name already present in either map.
 * LinkedHashMap keeps insertion order.
 */
package com.ui.String.entity;

import com.ui.String.NamePath;
import com.ui.String.ValidationException;
import com.ui.String.filter.FunctionSet;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import lombok.NonNull;

public class EntityBuilder {
	private final NamePath path;
	private final Map<String, PropertyDefinition> properties;
	private final Map<String, EntityDefinition> nestedEntities;

	EntityBuilder(NamePath path) {
		this.path = path;
		this.properties = new LinkedHashMap<>();
		this.nestedEntities = new LinkedHashMap<>();
	}

	public EntityBuilder addProperty(@NonNull String name, @NonNull FunctionSet type) {
		checkUnique("property", name);
		properties.put(name, new PropertyDefinition(path.child(name), type));
		return this;
	}
	public EntityBuilder addEntity(@NonNull String name, @NonNull Consumer<EntityBuilder> configurer) {
		checkUnique("entity", name);
		// The name is validated before this point, so a bad or clashing name fails without ever
		// running the configurer.
		EntityBuilder builder = new EntityBuilder(path.child(name));
		configurer.accept(builder);
		nestedEntities.put(name, builder.build());
		return this;
	}

	EntityDefinition build() {
		// Both maps are copied, so calls on this builder after build leave an already returned
		// definition unchanged.
		return new EntityDefinition(path, Collections.unmodifiableMap(new LinkedHashMap<>(properties)),
				Collections.unmodifiableMap(new LinkedHashMap<>(nestedEntities)));
	}

	private void checkUnique(String type, String name) {
		if (!NamePath.isValidName(name)) {
			throw new ValidationException("invalid %s name '%s'", type, name);
		}
		if (properties.containsKey(name) || nestedEntities.containsKey(name)) {
			throw new ValidationException("duplicate property '%s'", name);
		}
	}
}
