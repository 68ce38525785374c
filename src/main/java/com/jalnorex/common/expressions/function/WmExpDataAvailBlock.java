package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;

/**
 * The data availability of a block: DA_BLOCK(block).
 */
public class WmExpDataAvailBlock extends WmExpFunctionNode
{
	public WmExpDataAvailBlock()
	{
		super("DA_BLOCK", 1);
	}
}
