/*
 * Aggregation node named AVG over a relation and a value, with a return type chosen by the caller.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

/**
 * AVG(relation, value).
 */
public class WmExpAvgFunctionNode extends WmExpAggregationFunctionNode
{
	public WmExpAvgFunctionNode(WmExpNodeType returnType)
	{
		super("AVG", returnType);
	}
}
