/*
 * Builds the sample dictionary, analyzes the drops case expression against its stack, and builds a
 * data-availability node over drops_by_vendor. Both results are warped with an integer sum over
 * the sectors relation and written through one shared writer. The writer's parameters and data
 * availability contexts are printed after both writes, and the analyzed KPI is then printed in its
 * cache form.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.function.aggregation.WmExpSumFunctionNode;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

import java.util.List;

/**
 * Example: a KPI over the sample dictionary, analyzed, gathered for data availability, warped
 * over sectors, written into SQL and printed in its cache form.
 */
public class KpiExample
{
	public static void main(String[] args) throws Exception
	{
		Sample sample = new Sample();
		// The node returned by analyze, not the case expression itself, is the one warped and
		// cached below.
		WmExpNode kpi = sample.dropsCase().analyze(sample.stack);
		WmExpDANode availability = new WmExpDANode(Sample.filterable("drops_by_vendor"), sample.dictionary);
		availability.analyzeDataAvailability(sample.stack);

		WmExpIdentifier sectors = new WmExpIdentifier("sectors");
		// Each warp gets its own sum node, aggregating across the sectors relation that Sample
		// adds to cell.
		WmExpNode warped = kpi.warp(new WmExpSumFunctionNode(WmExpNodeType.INT), sectors, null);
		WmExpNode warpedAvailability = availability.warp(new WmExpSumFunctionNode(WmExpNodeType.INT), sectors, null);

		// Both writes go through this one writer, and its parameters and contexts are read only
		// after both have run.
		WmExpWriter writer = new WmExpWriter();
		System.out.println("SQL: " + warped.write(writer));
		System.out.println("data availability SQL: " + warpedAvailability.write(writer));
		System.out.println("parameters: " + writer.getParameters());
		// The list is raw, so each element is cast to KPIContext when it is read.
		List contexts = writer.getDataAvailabilityContexts();
		for (int i = 0; i < contexts.size(); i++)
			System.out.println("data availability context: " + ((KPIContext) contexts.get(i)).getName());

		WmExpCacheParser parser = new WmExpCacheParser();
		// prepareCache returns the node that prints into the parser, and the parser's string form
		// is then printed.
		kpi.prepareCache(parser).print(parser);
		System.out.println("cache form: " + parser);
	}
}
