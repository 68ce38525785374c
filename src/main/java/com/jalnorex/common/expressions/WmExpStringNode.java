package com.jalnorex.common.expressions;

/**
 * A written node made from a given text.
 */
public class WmExpStringNode extends WmExpWriterNode
{
	private String _text;

	public WmExpStringNode(String text)
	{
		_text = text;
	}

	public String toString()
	{
		return _text;
	}
}
