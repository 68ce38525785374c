package com.jalnorex.common.expressions.kpi;

/**
 * The KPI an expression belongs to. Its data availability averages when it has a percentile,
 * and sums when it has an interval.
 */
public class KPIContext
{
	private String _name;
	private boolean _percentile;
	private boolean _interval;

	public KPIContext(String name, boolean percentile, boolean interval)
	{
		_name = name;
		_percentile = percentile;
		_interval = interval;
	}

	public String getName()
	{
		return _name;
	}

	public boolean hasPercentile()
	{
		return _percentile;
	}

	public boolean hasInterval()
	{
		return _interval;
	}
}
