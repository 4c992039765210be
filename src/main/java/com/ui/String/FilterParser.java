/*
 * Turns a textual filter such as address.city.eq('x') or and(a.isNull(), b.in(1, 2)) into an
 * expression tree, checking names, functions and arguments against an entity definition. A parsla
 * grammar and tokenizer produce a syntax tree, and buildExpression then dispatches on each node's
 * rule name, recursing through compound and not filters down to property filters, which become
 * FunctionCall leaves. A property filter is resolved in a fixed order (entity, property, function,
 * arguments) because each step needs the result of the one before. Validation failures are raised
 * as ParsingException with the offending node's position, and parse wraps them, like grammar
 * errors, in FilterParseException.
 */
package com.ui.String;

import com.ui.String.function.FilterFunction;
import com.ui.String.function.LogicalOperator;
import com.ui.String.entity.EntityDefinition;
import com.ui.String.entity.PropertyDefinition;
import com.ui.String.expr.Expression;
import com.ui.String.expr.FunctionCall;
import com.ui.String.expr.NotExpression;
import com.ui.String.expr.OperatorExpression;
import com.ui.String.filter.ValueType;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.parser.text.TextParser;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferCache;

public class FilterParser {

    private static Grammar createGrammar() {
        // Each argument list holds one kind of literal only (strings, numbers, timestamps, UUIDs
        // or booleans), so the matched alternative's name alone fixes the argument type in
        // parseArguments. A compound filter needs at least two comma-separated sub-expressions,
        // while not-filter wraps exactly one.
        return Grammar.readExtended("""
                expression: property-filter | compound-filter | not-filter;
                >property-filter: path {dot} function {left-bracket} arguments {right-bracket};
                >path: {identifier, >} ({dot} {identifier, >})*;
                >function: {identifier, >};
                >arguments: empty | strings | numbers | timestamps | uuids | booleans;
                >empty: ^;
                >strings: {string, >} ({comma} {string, >})*;
                >numbers: {number, >} ({comma} {number, >})*;
                >timestamps: {timestamp, >} ({comma} {timestamp, >})*;
                >uuids: {uuid, >} ({comma} {uuid, >})*;
                >booleans: ({>true} | {>false}) ({comma} ({>true} | {>false}))*;
                >compound-filter: logical-operator {left-bracket} expressions {right-bracket};
                >logical-operator: {identifier, >};
                >expressions: expression ({comma} expression)+;
                >not-filter: {identifier, "not"} {left-bracket} expression {right-bracket};
                """);
    }

    /**
     * Built once with the grammar when the FilterParser is created and reused by every parse call.
     */
    private final TextParser parser = new TextParser(createGrammar(), new QueryTokenizer(new CharacterBufferCache(128, 4)));

    /**
     * Parses the filter expression and returns the corresponding expression tree.
     *
     * @param entity         entity definition
     * @param expression     filter expression
     * @throws FilterParseException  if failed to parse the expression
     * @return the expression tree
     */
    public Expression parse(@NonNull EntityDefinition entity, @NonNull String expression) {
        try {
            // The expression node's single child is the matched alternative that buildExpression
            // dispatches on.
            var syntaxTree = parser.parse(expression, "expression");
            return buildExpression(entity, syntaxTree.child());
        } catch (ParsingException ex) {
            // Semantic errors from the builders, such as an unknown property, are
            // ParsingExceptions too, so they leave through this catch and are wrapped just like
            // syntax errors.
            throw new FilterParseException(ex, "failed to parse filter expression: %s", ex.getMessage());
        }
    }

    /**
     * With three grammar alternatives, any node that is neither a property nor a compound filter
     * can only be a not filter.
     */
    private Expression buildExpression(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        return switch (expressionNode.value()) {
            case "property-filter" -> buildPropertyFilter(rootEntity, expressionNode);
            case "compound-filter" -> buildCompoundFilter(rootEntity, expressionNode);
            default -> buildNotFilter(rootEntity, expressionNode);
        };
    }

    /**
     * rootEntity is passed down only so error messages can show paths relative to the entity the
     * filter started from.
     */
    private FunctionCall buildPropertyFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        EntityDefinition entity = resolveEntity(rootEntity, expressionNode);
        PropertyDefinition property = resolveProperty(rootEntity, expressionNode, entity);
        FilterFunction function = resolveFunction(rootEntity, expressionNode, property);
        List<Object> arguments = parseArguments(rootEntity, expressionNode, property, function);

        return new FunctionCall(entity, property, function, arguments);
    }

    // Walks every path segment except the last one, which names the property.
    private EntityDefinition resolveEntity(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        EntityDefinition expressionEntity = rootEntity;
        List<SyntaxTreeNode<TextPosition>> pathNodes = expressionNode.child("path").children();

        // Example: for address.city.eq('x') the path nodes are [address, city]; the loop resolves
        // address as a nested entity and stops, leaving city for resolveProperty. A one-segment
        // path skips the loop and returns rootEntity.
        for (int i = 0; i < pathNodes.size() - 1; ++i) {
            String nestedEntityName = pathNodes.get(i).value();
            if (!expressionEntity.getNestedEntities().containsKey(nestedEntityName)) {
                throw new ParsingException(String.format("unknown filter entity '%s'", expressionEntity.getPath()
                        .child(nestedEntityName).relativeTo(rootEntity.getPath())), pathNodes.get(i).position());
            }
            expressionEntity = expressionEntity.getNestedEntities().get(nestedEntityName);
        }

        return expressionEntity;
    }

    private PropertyDefinition resolveProperty(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            EntityDefinition expressionEntity) {
        List<SyntaxTreeNode<TextPosition>> pathNodes = expressionNode.child("path").children();
        // The grammar requires at least one identifier in a path, so this index is never negative.
        SyntaxTreeNode<TextPosition> propertyNameNode = pathNodes.get(pathNodes.size() - 1);
        String propertyName = propertyNameNode.value();

        if (!expressionEntity.getProperties().containsKey(propertyName)) {
            throw new ParsingException(String.format("unknown filter property '%s'",
                    expressionEntity.getPath().child(propertyName).relativeTo(rootEntity.getPath())), propertyNameNode.position());
        }

        return expressionEntity.getProperties().get(propertyName);
    }

    private FilterFunction resolveFunction(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            PropertyDefinition expressionProperty) {
        SyntaxTreeNode<TextPosition> functionNameNode = expressionNode.child("function").child();
        String functionName = functionNameNode.value();
        // Exact, case-sensitive match on the identifier; an unknown name is reported at the
        // function name's position.
        FilterFunction function = FilterFunction.fromIdentifier(functionName)
                .orElseThrow(() -> new ParsingException(String.format("unknown filter function '%s'", functionName),
                        functionNameNode.position()));

        // A known function can still be rejected here when the property's type does not list it
        // among its allowed functions.
        if (!expressionProperty.getType().getAllowedFunctions().contains(function)) {
            throw new ParsingException(String.format("'%s' is not allowed for '%s'", function.getIdentifier(),
                    expressionProperty.getPath().relativeTo(rootEntity.getPath())), functionNameNode.position());
        }

        return function;
    }

    private List<Object> parseArguments(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            PropertyDefinition property,
            FilterFunction function) {
        SyntaxTreeNode<TextPosition> argumentsNode = expressionNode.child("arguments");

        // Example: age.in(1, 2, 3) gives a numbers node with three value children; IN accepts 1
        // through Integer.MAX_VALUE, so the check passes, whereas eq(1, 2) fails with "expected 1,
        // actual 2".
        int actualArgumentCount = argumentsNode.child().children().size();
        if (!function.getArguments().accepts(actualArgumentCount)) {
            throw new ParsingException(String.format("invalid number of arguments for '%s' (expected %s, actual %d)",
                    function.getIdentifier(), function.getArguments(), actualArgumentCount), argumentsNode.position());
        }

        SyntaxTreeNode<TextPosition> argumentTypeNode = argumentsNode.child();
        if (argumentTypeNode.valueIs("empty")) {
            return Collections.emptyList();
        }

        // STRING is the fallback because strings is the only alternative left once empty has
        // returned above.
        ValueType argumentType = switch (argumentTypeNode.value()) {
            case "numbers" -> ValueType.NUMBER;
            case "timestamps" -> ValueType.TIMESTAMP;
            case "uuids" -> ValueType.UUID;
            case "booleans" -> ValueType.BOOLEAN;
            default -> ValueType.STRING;
        };

        // Arguments must match the property's own value type, so a string argument on a NUMBER
        // property fails here instead of being converted.
        if (property.getType().getValueType() != argumentType) {
            throw new ParsingException(String.format("property '%s' function '%s' argument mismatch (expected %s, actual %s)",
                    property.getPath().relativeTo(rootEntity.getPath()), function.getIdentifier(),
                    property.getType().getValueType(), argumentType), argumentsNode.position());
        }

        return argumentTypeNode.children().stream()
                .map(argumentValueNode -> {
                    try {
                        // Any conversion failure becomes a ParsingException positioned at that
                        // value, which parse then reports as a FilterParseException.
                        return argumentType.convert(argumentValueNode.value());
                    } catch (Exception ex) {
                        throw new ParsingException(ex.getMessage(), argumentValueNode.position());
                    }
                })
                .toList();
    }

    private OperatorExpression buildCompoundFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        // Because LogicalOperator includes not, a not with two or more sub-expressions matches
        // this rule and yields an OperatorExpression rather than a NotExpression.
        String logicalOperatorName = expressionNode.singular("logical-operator");
        LogicalOperator logicalOperator = LogicalOperator.fromIdentifier(logicalOperatorName)
                .orElseThrow(() -> new ParsingException(String.format("unknown logical operator '%s'", logicalOperatorName),
                        expressionNode.position()));
        // Every sub-expression is built with the same root entity, so its path is resolved from
        // the root, not from any enclosing filter.
        List<Expression> expressions = expressionNode.child("expressions").children().stream()
                .map(childExpressionNode -> buildExpression(rootEntity, childExpressionNode))
                .toList();

        return new OperatorExpression(logicalOperator, expressions);
    }

    private NotExpression buildNotFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        return new NotExpression(buildExpression(rootEntity, expressionNode.child()));
    }

}
