package com.jalnorex.common.expressions;

/**
 * The types a node can declare.
 */
public enum WmExpNodeType
{
	INT,
	BOOLEAN
}
