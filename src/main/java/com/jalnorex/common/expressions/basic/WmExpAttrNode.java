package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpNode;

/**
 * Base of the leaf operands, which a binary node leaves without parentheses.
 */
public abstract class WmExpAttrNode extends WmExpNode
{
}
