/*
 * Exercises the expression library on a shared sample dictionary: rendering, analysis, data
 * availability, optimization, warping, SQL writing, cache printing, argument checks and visiting,
 * with a test for each refusal. Helpers build nodes in small pieces so that each assertion can
 * state a whole expected string. JUnit makes a fresh instance per test, so the KPI context one
 * test sets on the dictionary does not carry over to another.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.WmVendorIdExpNode;
import com.jalnorex.common.expressions.function.WmExpDataAvailBlock;
import com.jalnorex.common.expressions.function.WmExpDataAvailKPI;
import com.jalnorex.common.expressions.function.aggregation.WmExpAvgFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpSumFunctionNode;
import com.jalnorex.common.expressions.kpi.DAKPIContext;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static com.jalnorex.common.expressions.basic.Sample.filterable;
import static org.junit.Assert.*;

/**
 * One test per job of the library on the sample dictionary, then its error paths.
 */
public class ExpressionJobsTest
{
	private Sample s = new Sample();
	/**
	 * An identifier that is only used as the relation argument of warps.
	 */
	private WmExpIdentifier sectors = new WmExpIdentifier("sectors");

	private static WmExpNode five()
	{
		return new WmExpLiteralAttrNode(new WmValue(5));
	}

	private static WmExpNode greater(WmExpNode left, WmExpNode right)
	{
		// The rendering is expected as "left > right", with a non-leaf operand put in parentheses,
		// as rendersLiteralsCastsAndBinaries checks.
		return new WmExpBinaryNode(left, right, ">") {};
	}

	private static WmExpNode cast(WmExpNode body)
	{
		return new WmExpCastNode(WmExpNodeType.INT, body) {};
	}

	private static WmExpFunctionNode function(WmExpFunctionNode function, WmExpNode[] args)
	{
		// Arguments are set directly with no count check, which lets validatesArgumentCounts build
		// a DA_KPI with one argument.
		function.setArgList(new Vector(Arrays.asList(args)));
		return function;
	}

	private WmCaseExpression caseOf(int[] vendors, WmExpNode[] expressions, WmExpNode otherwise)
	{
		return new WmCaseExpression(vendors, expressions, otherwise, new WmVendorIdExpNode(s.vendorId));
	}

	private WmExpDANode availability(WmExpNode node) throws WmDictionaryException
	{
		WmExpDANode result = new WmExpDANode(node, s.dictionary);
		// Called for its side effects: tests then read the gathered expressions and the KPI
		// context the dictionary holds afterwards, and the call's return value is dropped.
		result.analyzeDataAvailability(s.stack);
		return result;
	}

	private static List names(List fields)
	{
		List result = new ArrayList();
		for (int i = 0; i < fields.size(); i++)
			result.add(fields.get(i) instanceof WmField ? ((WmField) fields.get(i)).fieldName() : ((WmIdentifier) fields.get(i)).name());
		return result;
	}

	private static String cache(WmExpNode node) throws WmDictionaryException
	{
		WmExpCacheParser parser = new WmExpCacheParser();
		// prepareCache may return a different node, so printing goes through its result, and both
		// calls share one parser.
		node.prepareCache(parser).print(parser);
		return parser.toString();
	}

	@Test
	public void rendersLiteralsCastsAndBinaries()
	{
		// A string literal is expected in double quotes, a number bare, and a cast as "(INT)"
		// before its operand.
		assertEquals("\"abc\"", new WmExpLiteralAttrNode(new WmExpStringAttr("abc")).expressionString());
		assertEquals("5", five().expressionString());
		assertEquals("NULL", new WmExpNullAttrNode().expressionString());
		assertEquals("(INT)5", cast(five()).expressionString());
		assertEquals("drops > 5", greater(new WmExpNamedAttributeNode(s.drops), five()).expressionString());
		// A cast on the left is not a leaf, so it is expected in parentheses, unlike the bare
		// field on the line before.
		assertEquals("((INT)drops) > 5", greater(cast(new WmExpNamedAttributeNode(s.drops)), five()).expressionString());
		assertEquals("CASE WHEN vendor_id = 1 THEN drops WHEN vendor_id = 2 THEN attempts ELSE 0 END", s.dropsCase().expressionString());
	}

	@Test
	public void analyzesIdentifiersAgainstTheDictionary() throws Exception
	{
		// A dotted identifier over a relation is expected to analyze into a MAX aggregation over
		// that relation, not a plain attribute.
		WmExpNode max = filterable("sectors.traffic").analyze(s.stack);
		assertTrue(max instanceof WmExpMaxFunctionNode);
		assertEquals("MAX(sectors, traffic)", max.expressionString());
		assertTrue(filterable("attempts").analyze(s.stack) instanceof WmExpNamedAttributeNode);
		assertSame(s.sector, ((WmExpFilterableRelationNode) filterable("sectors").analyze(s.stack)).endEntity());

		WmExpFilterableAttrNode simple = filterable("sectors.traffic");
		assertSame(simple, simple.analyzeSimple(s.stack));
		// Under partial analysis the unknown name "nope" raises nothing and the case returns
		// itself, unlike unknownIdentifierIsRefused.
		WmCaseExpression partial = caseOf(new int[] {1}, new WmExpNode[] {filterable("nope")}, five());
		assertSame(partial, partial.analyze(new WmExpStack(s.dictionary, true)));

		WmExpNode analyzed = caseOf(new int[] {1}, new WmExpNode[] {filterable("drops")}, filterable("sectors.traffic")).analyze(s.stack);
		// Writing shows that each branch was replaced by its analyzed form: the default became
		// MAX(sectors, traffic).
		assertEquals("CASE WHEN vendor_id = 1 THEN drops ELSE MAX(sectors, traffic) END", analyzed.write(new WmExpWriter()).toString());
		analyzed = caseOf(new int[] {1}, new WmExpNode[] {filterable("drops")}, filterable("attempts")).analyzeDataAvailability(s.stack);
		assertEquals("CASE WHEN vendor_id = 1 THEN drops ELSE attempts END", analyzed.write(new WmExpWriter()).toString());
	}

	@Test(expected = WmDictionaryException.class)
	public void unknownIdentifierIsRefused() throws Exception
	{
		filterable("nope").analyze(s.stack);
	}

	@Test(expected = IllegalStateException.class)
	public void relationOverCalcFieldIsRefused() throws Exception
	{
		// drop_rate is a calc field, so using it as a relation is expected to fail with
		// IllegalStateException rather than a dictionary exception.
		new WmExpFilterableRelationNode(new WmExpIdentifier("drop_rate")).analyze(s.stack);
	}

	@Test
	public void gathersDataAvailability() throws Exception
	{
		// A calc field's availability reaches its stored field, so drop_rate gives ["drops"], and
		// the dictionary keeps the sample's KPI context.
		assertEquals(Arrays.asList("drops"), names(availability(filterable("drop_rate"))._expressions));
		assertSame(s.kpi, s.dictionary.getKPIContext());
		// Both drops_by_vendor and the hand-built case are expected to give drops then attempts,
		// in branch order.
		assertEquals(Arrays.asList("drops", "attempts"), names(availability(filterable("drops_by_vendor"))._expressions));
		WmExpNode dropsElseAttempts = caseOf(new int[] {1}, new WmExpNode[] {filterable("drops")}, filterable("attempts"));
		assertEquals(Arrays.asList("drops", "attempts"), names(availability(dropsElseAttempts)._expressions));

		// DA_KPI is expected to replace the dictionary's context with one named after the KPI,
		// taking its first argument as source and its second as statistics; only the statistics
		// field is gathered.
		WmExpDANode kpi = availability(function(new WmExpDataAvailKPI(), new WmExpNode[] {filterable("sectors"), filterable("attempts")}));
		DAKPIContext context = (DAKPIContext) s.dictionary.getKPIContext();
		assertEquals("drop_kpi", context.getName());
		assertEquals("sectors", context.getSource());
		assertEquals("attempts", context.getStatistics());
		assertEquals(Arrays.asList("attempts"), names(kpi._expressions));

		// DA_BLOCK is also expected to set a new context, whose source is "statistics".
		availability(function(new WmExpDataAvailBlock(), new WmExpNode[] {filterable("drops_by_vendor")}));
		assertEquals("statistics", ((DAKPIContext) s.dictionary.getKPIContext()).getSource());
	}

	@Test
	public void dataAvailabilityWithoutFieldsIsRefused()
	{
		try {
			// A literal alone has no field to gather, so analysis is expected to fail with a
			// message naming the current KPI.
			availability(five());
			fail();
		} catch (WmDictionaryException e) {
			assertEquals("Failed to analyze elements in the KPI: drop_kpi", e.getMessage());
		}
	}

	@Test
	public void optimizesCasesAndCalcFields() throws Exception
	{
		WmExpNode zero = new WmExpLiteralAttrNode(new WmValue(0));
		// Vendor 2 maps to the literal 0, the same value as the default, so optimizing is expected
		// to drop it and keep vendors 1 and 3.
		WmCaseExpression dropsOrAttempts = caseOf(new int[] {1, 2, 3},
			new WmExpNode[] {new WmExpNamedAttributeNode(s.drops), new WmExpLiteralAttrNode(new WmValue(0)), new WmExpNamedAttributeNode(s.attempts)}, zero);
		assertArrayEquals(new int[] {1, 3}, ((WmCaseExpression) dropsOrAttempts.optimize()).getVendors());
		// When every branch equals the default, the case is expected to optimize down to that very
		// default node.
		assertSame(zero, caseOf(new int[] {1}, new WmExpNode[] {new WmExpLiteralAttrNode(new WmValue(0))}, zero).optimize());

		// An analyzed calc field is expected to optimize into a plain named attribute of its
		// expression, here drops.
		WmExpNode rate = new WmExpNamedAttributeNode(s.dropRate).analyze(s.stack).optimize();
		assertTrue(rate instanceof WmExpNamedAttributeNode);
		assertEquals("drops", rate.expressionString());
	}

	@Test
	public void warpsIntoAggregations() throws Exception
	{
		WmExpNode sum = new WmExpSumFunctionNode(WmExpNodeType.INT);
		// The stored field is expected as the second argument of SUM, with sectors as the
		// relation.
		assertEquals("SUM(sectors, attempts)", new WmExpNamedAttributeNode(s.attempts).warp(sum, sectors, null).expressionString());
		// An analyzed calc field warps through its expression, so the sum is over drops, not
		// drop_rate.
		assertEquals("SUM(sectors, drops)", new WmExpNamedAttributeNode(s.dropRate).analyze(s.stack).warp(sum, sectors, null).expressionString());

		WmCaseExpression dropsCase = s.dropsCase();
		// A case warped with a relation is expected to become a MAX whose value argument renders
		// the same as the case.
		WmExpFunctionNode max = (WmExpFunctionNode) dropsCase.warp(new WmExpMaxFunctionNode(), sectors, null);
		assertTrue(max instanceof WmExpMaxFunctionNode);
		assertEquals(dropsCase.expressionString(), max.arg(1).expressionString());
		// With a null relation the warp is expected to give back a case that renders the same.
		WmExpNode plain = dropsCase.warp(new WmExpMaxFunctionNode(), null, null);
		assertTrue(plain instanceof WmCaseExpression);
		assertEquals(dropsCase.expressionString(), plain.expressionString());

		// Although MAX is passed, the result is expected to be a SUM, as for a context with an
		// interval, and its value a LEAST node.
		WmExpFunctionNode interval = (WmExpFunctionNode) availability(filterable("drop_rate")).warp(new WmExpMaxFunctionNode(), sectors, null);
		assertTrue(interval instanceof WmExpSumFunctionNode);
		assertEquals("sectors", interval.arg(0).expressionString());
		assertTrue(interval.arg(1) instanceof WmExpLeastAttrNode);
		WmExpNode daKpi = function(new WmExpDataAvailKPI(), new WmExpNode[] {filterable("sectors"), filterable("attempts")});
		// A DA_KPI context reports a percentile, so the same warp is expected to average instead.
		assertTrue(availability(daKpi).warp(new WmExpMaxFunctionNode(), sectors, null) instanceof WmExpAvgFunctionNode);
	}

	@Test
	public void writesSql() throws Exception
	{
		WmExpWriter writer = new WmExpWriter();
		// The literal default is written as a "?" parameter and its value 0 is recorded, while
		// drops and attempts go out as names.
		assertEquals("CASE WHEN vendor_id = 1 THEN drops WHEN vendor_id = 2 THEN attempts ELSE ? END", s.dropsCase().write(writer).toString());
		assertEquals(Arrays.asList(0), writer.getParameters());

		WmExpNode warped = availability(filterable("drop_rate")).warp(new WmExpMaxFunctionNode(), sectors, null);
		// The same writer is reused, so its parameters still hold 0; writing this is expected to
		// record the sample KPI context in the writer.
		assertEquals("SUM(sectors, LEAST(drops))", warped.write(writer).toString());
		assertEquals(Arrays.asList(s.kpi), writer.getDataAvailabilityContexts());
		assertEquals("NULL", new WmExpNullAttrNode().write(writer).toString());
		assertEquals("drops", new WmExpNamedAttributeNode(s.dropRate).analyze(s.stack).write(writer).toString());
	}

	@Test(expected = UnsupportedOperationException.class)
	public void filterableNodeRefusesToBeWritten() throws Exception
	{
		// An unanalyzed filterable node is expected to refuse writing.
		filterable("drops").write(new WmExpWriter());
	}

	@Test
	public void printsCacheForm() throws Exception
	{
		// The case is expected as "{*drops_by_vendor}", a calc field in braces like appendKPI's
		// form, and a stored field by its bare name.
		assertEquals("{*drops_by_vendor}", cache(s.dropsCase()));
		assertEquals("{drop_rate}", cache(new WmExpNamedAttributeNode(s.dropRate)));
		assertEquals("drops", cache(new WmExpNamedAttributeNode(s.drops)));
		// Unlike expressionString, the cache form of a string literal has no quotes.
		assertEquals("abc", cache(new WmExpLiteralAttrNode(new WmExpStringAttr("abc"))));
		assertEquals("drops > 5", cache(greater(new WmExpNamedAttributeNode(s.drops), five())));
	}

	@Test(expected = RuntimeException.class)
	public void nullHasNoCacheForm() throws Exception
	{
		// A NULL literal has no cache form, so printing is expected to throw an unchecked
		// exception.
		cache(new WmExpNullAttrNode());
	}

	@Test
	public void validatesArgumentCounts()
	{
		WmExpFactory factory = new WmExpFactory();
		WmExpNode bad = function(new WmExpDataAvailKPI(), new WmExpNode[] {filterable("sectors")});
		// The one-argument DA_KPI reports its own name first; a case, a binary or a cast around it
		// is still expected to return an error.
		assertEquals("DA_KPI", bad.validateArguments(true, factory)[0]);
		assertNotNull(caseOf(new int[] {1}, new WmExpNode[] {bad}, five()).validateArguments(true, factory));
		assertNotNull(greater(five(), bad).validateArguments(true, factory));
		assertNotNull(cast(bad).validateArguments(true, factory));

		WmExpNode good = function(new WmExpDataAvailKPI(), new WmExpNode[] {filterable("sectors"), filterable("attempts")});
		// With two arguments every level passes, so null comes back.
		assertNull(greater(cast(good), five()).validateArguments(true, factory));
	}

	@Test
	public void visitorGathersIdentifiers() throws Exception
	{
		WmExpressionVisitor visitor = new WmExpressionVisitor();
		// Identifiers are expected in branch order, and the NULL default adds none.
		visitor.visit(caseOf(new int[] {1, 2}, new WmExpNode[] {filterable("drops"), filterable("sectors.traffic")}, new WmExpNullAttrNode()));
		assertEquals(Arrays.asList("drops", "sectors.traffic"), names(visitor.getIdentifiers()));
	}
}
