/*
 * Joins child expressions under a logical operator and renders a multi-line block: the operator
 * identifier and "(" at the current depth, each child one level deeper on its own line, then ")"
 * at the current depth.
 */
package com.ui.String.expr;

import com.ui.String.function.LogicalOperator;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class OperatorExpression extends Expression {
	private final LogicalOperator operator;
	private final List<Expression> expressions;

	@Override
	protected void write(int depth, StringBuilder builder) {
		builder.append("    ".repeat(depth))
				.append(operator.getIdentifier())
				.append("(")
				.append(System.lineSeparator());
		for (int i = 0; i < expressions.size(); i++) {
			expressions.get(i).write(depth + 1, builder);
			// Only the last child gets no comma, so three children get commas after the first two;
			// an empty list prints the header line and then the closing parenthesis directly.
			if (i < expressions.size() - 1) {
				builder.append(',');
			}
			builder.append(System.lineSeparator());
		}
		builder.append("    ".repeat(depth)).append(")");
	}
}
