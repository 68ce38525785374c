package com.jalnorex.common.expressions.visitor;

import java.util.List;

/**
 * A node that hands its own context to the visitor before its children are visited.
 */
public interface ExpressionVisitorInterface
{
	void visitContext(WmExpressionVisitor visitor, List children) throws Exception;
}
