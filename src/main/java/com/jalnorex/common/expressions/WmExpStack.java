package com.jalnorex.common.expressions;

/**
 * What an analysis runs against: the dictionary, and whether the analysis is only partial.
 */
public class WmExpStack
{
	private WmExpDictionary _dictionary;
	private boolean _partialAnalysis;

	public WmExpStack(WmExpDictionary dictionary, boolean partialAnalysis)
	{
		_dictionary = dictionary;
		_partialAnalysis = partialAnalysis;
	}

	public WmExpDictionary getDictionary()
	{
		return _dictionary;
	}

	public boolean isPartialAnalysis()
	{
		return _partialAnalysis;
	}
}
