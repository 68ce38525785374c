package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStringNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;

import java.util.Vector;

/**
 * An aggregation of a value over a relation (aggregator@relation): the relation node is its
 * first argument and the value its second.
 */
public abstract class WmExpAggregationFunctionNode extends WmExpFunctionNode
{
	private WmExpNodeType _returnType;

	protected WmExpAggregationFunctionNode(String name, WmExpNodeType returnType)
	{
		super(name, 2);
		_returnType = returnType;
	}

	public WmExpNodeType getReturnType()
	{
		return _returnType;
	}

	public WmExpNode cloneAggregator(WmExpIdentifier relation, WmExpNode node)
	{
		WmExpAggregationFunctionNode result = (WmExpAggregationFunctionNode) clone();
		Vector args = new Vector(2);
		args.add(new WmExpFilterableRelationNode(relation));
		args.add(node);
		result.setArgList(args);
		return result;
	}

	/**
	 * The relation node refuses to be written, so it goes out by its text.
	 */
	public WmExpWriterNode write(WmExpWriter writer) throws Exception
	{
		return new WmExpStringNode(_name + "(" + arg(0).expressionString() + ", " + arg(1).write(writer) + ")");
	}
}
