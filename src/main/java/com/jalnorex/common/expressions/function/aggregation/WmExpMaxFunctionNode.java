/*
 * Aggregation node named MAX; it passes a null return type to its base.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

/**
 * MAX(relation, value).
 */
public class WmExpMaxFunctionNode extends WmExpAggregationFunctionNode
{
	public WmExpMaxFunctionNode()
	{
		super("MAX", null);
	}
}
