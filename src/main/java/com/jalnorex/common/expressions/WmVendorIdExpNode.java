/*
 * Wraps a vendor-id field as a leaf expression node of integer type that renders as the field's
 * SQL expression. Both analysis passes return the node unchanged, and it reports no node name and
 * no argument errors.
 */
package com.jalnorex.common.expressions;

public class WmVendorIdExpNode extends WmExpNode {

	private final WmVendorIdField vendorIdField;
	public WmVendorIdExpNode(WmVendorIdField vendorIdField) {
		this.vendorIdField = vendorIdField;
	}
	
	@Override
	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
		return this;
	}
	
	@Override
	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException {
		return this;
	}
	
	@Override
	public String getNodeName(WmExpStack stack) throws WmDictionaryException {
		return null;
	}
	
	@Override
	public Object[] stringTemplate() {
		return new Object[]{vendorIdField.sqlExpression()};
	}

	@Override
	public WmExpNodeType returnType() {
		return WmExpNodeType.INT;
	}

	@Override
	public String[] validateArguments(boolean checking, WmExpFactory factory) {
		return null;
	}
}
