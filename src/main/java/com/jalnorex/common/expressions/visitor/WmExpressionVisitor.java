package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a tree and gathers the identifiers of its filterable nodes, in walk order.
 */
public class WmExpressionVisitor
{
	private List _identifiers = new ArrayList();

	public void visit(WmExpNode node) throws Exception
	{
		if (node instanceof ExpressionVisitorInterface)
			((ExpressionVisitorInterface) node).visitContext(this, _identifiers);
		node.visitChildren(this);
	}

	public void visitContext(WmIdentifier identifier, List children) throws Exception
	{
		children.add(identifier);
	}

	public List getIdentifiers()
	{
		return _identifiers;
	}
}
