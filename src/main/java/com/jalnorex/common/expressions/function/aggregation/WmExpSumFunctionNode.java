/*
 * Aggregation node named SUM over a relation and a value, with a return type chosen by the caller.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

/**
 * SUM(relation, value).
 */
public class WmExpSumFunctionNode extends WmExpAggregationFunctionNode
{
	public WmExpSumFunctionNode(WmExpNodeType returnType)
	{
		super("SUM", returnType);
	}
}
