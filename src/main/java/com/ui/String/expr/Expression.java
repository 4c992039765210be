package com.ui.String.expr;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public abstract sealed class Expression permits OperatorExpression, NotExpression, FunctionCall {
	/** Appends this expression to the builder, indented by the given depth. */
	protected abstract void write(int depth, StringBuilder builder);

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Rendering starts at depth 0. Each nesting level adds four spaces of indentation.
		write(0, builder);
		return builder.toString();
	}
}
