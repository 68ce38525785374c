package com.jalnorex.common.expressions;

/**
 * What writing a node gives: its toString() is the text written.
 */
public abstract class WmExpWriterNode
{
}
