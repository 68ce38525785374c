package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.kpi.KPIContext;

/**
 * The entity that identifiers are resolved in, and the KPI context of the expression analyzed.
 */
public class WmExpDictionary
{
	private WmEntity _entity;
	private KPIContext _kpiContext;

	public WmExpDictionary(WmEntity entity, KPIContext kpiContext)
	{
		_entity = entity;
		_kpiContext = kpiContext;
	}

	public WmEntity getEntity()
	{
		return _entity;
	}

	public KPIContext getKPIContext()
	{
		return _kpiContext;
	}

	public void setKPIContext(KPIContext kpiContext)
	{
		_kpiContext = kpiContext;
	}
}
