/*
 * Pairs a property's full path with its FunctionSet type; EntityBuilder.addProperty creates it,
 * and instances compare by value.
 */
package com.ui.String.entity;

import com.ui.String.NamePath;
import com.ui.String.filter.FunctionSet;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
public class PropertyDefinition {
	private final NamePath path;
	private final FunctionSet type;

	public String getName() {
		return path.getName();
	}
}
