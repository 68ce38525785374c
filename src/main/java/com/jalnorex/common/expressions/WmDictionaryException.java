package com.jalnorex.common.expressions;

/**
 * Thrown when an expression does not agree with the dictionary it is analyzed against.
 */
public class WmDictionaryException extends Exception
{
	public WmDictionaryException(String message)
	{
		super(message);
	}
}
