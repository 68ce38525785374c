package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;

/**
 * The data availability of a KPI: DA_KPI(source, statistics).
 */
public class WmExpDataAvailKPI extends WmExpFunctionNode
{
	public WmExpDataAvailKPI()
	{
		super("DA_KPI", 2);
	}
}
