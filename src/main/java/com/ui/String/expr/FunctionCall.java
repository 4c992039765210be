/*
 * A leaf expression that applies a filter function to one property with a list of literal
 * arguments and renders it on a single line.
 */
package com.ui.String.expr;

import com.ui.String.function.FilterFunction;
import com.ui.String.entity.EntityDefinition;
import com.ui.String.entity.PropertyDefinition;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class FunctionCall extends Expression {
	private final EntityDefinition entity;
	private final PropertyDefinition property;
	private final FilterFunction function;
	private final List<Object> arguments;

	@Override
	protected void write(int depth, StringBuilder builder) {
		// Writes the property path relative to its root, then a dot, the function identifier and
		// the parenthesised arguments.
		builder.append("    ".repeat(depth))
				.append(property.getPath().relativeTo(property.getPath().getRoot()))
				.append('.').append(function.getIdentifier())
				.append('(');

		for (int i = 0; i < arguments.size(); i++) {
			if (i > 0) builder.append(", ");
			// string arguments are quoted, with embedded quotes doubled
			if (arguments.get(i) instanceof String text) {
				// For example the argument it's is written as 'it''s'.
				builder.append('\'').append(text.replace("'", "''")).append('\'');
			} else {
				// Other arguments use StringBuilder.append(Object), so a null argument prints as
				// null.
				builder.append(arguments.get(i));
			}
		}

		builder.append(')');
	}
}
