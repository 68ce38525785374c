/*
 * Declares the fields, calc fields, entities and KPI context that tests and the example share.
 * Field initializers run in declaration order before the constructor body. So the dictionary and
 * stack are built around cell and kpi while cell still has no fields or relations. The constructor
 * then adds cell's fields and its sectors relation to sector. dropsCase and filterable build
 * expression nodes over these shared objects.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmGroupField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.WmVendorIdExpNode;
import com.jalnorex.common.expressions.kpi.KPIContext;

/**
 * The sample dictionary of the tests and the example: entity cell, with a relation sectors to
 * entity sector, and the KPI context drop_kpi, which sums.
 */
public class Sample
{
	public WmStoredField attempts = new WmStoredField("attempts");
	public WmStoredField drops = new WmStoredField("drops");
	public WmVendorIdField vendorId = new WmVendorIdField("vendor_id");
	/**
	 * filterable refers to drops by identifier name, while the group's calc fields below hold the
	 * stored field objects themselves.
	 */
	public WmCalcField dropRate = new WmCalcField("drop_rate", 0, filterable("drops"));
	/**
	 * Both calc fields share the group's name and differ only by index, 1 for drops and 2 for
	 * attempts.
	 */
	public WmGroupField dropsByVendor = new WmGroupField("drops_by_vendor", new WmCalcField[] {
		new WmCalcField("drops_by_vendor", 1, new WmExpNamedAttributeNode(drops)),
		new WmCalcField("drops_by_vendor", 2, new WmExpNamedAttributeNode(attempts))});
	public WmEntity sector = new WmEntity();
	public WmEntity cell = new WmEntity();
	public KPIContext kpi = new KPIContext("drop_kpi", false, true);
	public WmExpDictionary dictionary = new WmExpDictionary(cell, kpi);
	public WmExpStack stack = new WmExpStack(dictionary, false);

	public Sample()
	{
		// The traffic field is added to sector directly and has no field of its own here.
		sector.addField(new WmStoredField("traffic"));
		cell.addField(attempts);
		cell.addField(drops);
		cell.addField(vendorId);
		cell.addField(dropRate);
		cell.addField(dropsByVendor);
		cell.addRelation("sectors", sector);
	}

	public static WmExpFilterableAttrNode filterable(String name)
	{
		return new WmExpFilterableAttrNode(new WmExpIdentifier(name));
	}

	/** Case of drops_by_vendor by vendor id: vendor 1 drops, vendor 2 attempts, else 0. */
	public WmCaseExpression dropsCase()
	{
		// The case reuses the group's own calc field objects at indexes 1 and 2, rather than
		// copies, and appends a new index 0 field holding the literal 0.
		WmCalcField[] fields = dropsByVendor.getFields();
		return new WmCaseExpression("drops_by_vendor", new WmVendorIdExpNode(vendorId), new WmCalcField[] {
			fields[0], fields[1], new WmCalcField("drops_by_vendor", 0, new WmExpLiteralAttrNode(new WmValue(0)))});
	}
}
