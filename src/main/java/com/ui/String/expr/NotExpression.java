/*
 * Negates one expression, rendering "not(" at the current depth, the inner expression one level
 * deeper on its own line, and the closing parenthesis back at the current depth.
 */
package com.ui.String.expr;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class NotExpression extends Expression {
	private final Expression expression;

	@Override
	protected void write(int depth, StringBuilder builder) {
		builder.append("    ".repeat(depth))
				.append("not(")
				.append(System.lineSeparator());
		expression.write(depth + 1, builder);
		builder.append(System.lineSeparator());
		builder.append("    ".repeat(depth)).append(")");
	}
}
