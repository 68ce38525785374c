package com.jalnorex.common.expressions;

/**
 * A name of the dictionary, and the entity it leads to.
 */
public interface WmIdentifier
{
	String name();

	WmEntity getEntity();
}
