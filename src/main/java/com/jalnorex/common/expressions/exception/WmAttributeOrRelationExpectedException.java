package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown when an identifier names neither an attribute nor a relation.
 */
public class WmAttributeOrRelationExpectedException extends WmDictionaryException
{
	public WmAttributeOrRelationExpectedException()
	{
		super("Attribute or relation expected");
	}
}
