package com.jalnorex.common.expressions;

/**
 * The factory that builds nodes, handed to validateArguments.
 */
public class WmExpFactory
{
}
