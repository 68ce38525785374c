package com.jalnorex.common.expressions.kpi;

/**
 * The context that a data-availability function sets. Availability is a percentage, so it
 * reports a percentile.
 */
public class DAKPIContext extends KPIContext
{
	private String _source;
	private String _statistics;

	public DAKPIContext(String name, String source, String statistics)
	{
		super(name, true, false);
		_source = source;
		_statistics = statistics;
	}

	public String getSource()
	{
		return _source;
	}

	public String getStatistics()
	{
		return _statistics;
	}
}
