/*
 * Builds a CASE expression that picks one branch expression by comparing a vendor node against
 * fixed vendor ids, with a default branch for any other id. The ids and branches are kept in
 * parallel arrays, and analysis, cache preparation, warping and optimizing all walk the branches
 * and then the default in the same order. analyze, analyzeDataAvailability and prepareCache
 * replace the children in place and return this node, while warp and optimize build a new node
 * from the transformed children. Output takes two forms: stringTemplate lays out SQL CASE text,
 * and write hands the tests and branches to the writer's ternary builder.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpStringNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

import java.util.ArrayList;
import java.util.List;

//Selects an expression by vendor id, falling back to a default expression
public class WmCaseExpression  extends WmExpNode {
	private String name;
	private int[]vendors;
	private WmExpNode[] expressions;
	private WmExpNode defaultExpression;
	private final WmExpNode vendor;
	/**
	 * 1 when the last field given to the field constructor is the default, else 0; it decides how
	 * many fields become vendor branches.
	 */
	private int hasDefault;
	
	public WmCaseExpression(String name, WmExpNode vendor, WmCalcField[] fields){
		
		this.name  = name;
		this.vendor = vendor;
		// A trailing field with vendor 0 is the default. For vendors [3, 7, 0], hasDefault is 1,
		// vendors becomes [3, 7] and the third field's expression becomes the default; for [3, 7]
		// both become branches and the default is a null attribute node. The fields array must not
		// be empty, or fields[-1] throws.
		hasDefault = (fields[fields.length-1].getVendor() == 0) ? 1 : 0;
		
		vendors = new int[fields.length-hasDefault];
		expressions = new WmExpNode[vendors.length];
		for (int i=0; i < vendors.length; i++) {
			vendors[i]     = fields[i].getVendor();
			expressions[i] = fields[i].getExpression();
		}
		defaultExpression = (hasDefault>0) ? fields[fields.length-1].getExpression() : new WmExpNullAttrNode();
	}
	
	@Override
	public List getChildren() {
		// Only the children of the branches and the default are collected; the vendor node's
		// children are not added.
		List children = new ArrayList();
		for ( int i = 0; i < expressions.length; i++ ) {
			children.addAll(expressions[i].getChildren());
		}
		children.addAll(defaultExpression.getChildren());
		return children;
	}

	
	/**
	 * Keeps the arrays as given, without copying; vendors and expressions must have the same
	 * length, since the rendering methods index expressions by vendors.length.
	 */
	public WmCaseExpression(int[]vendors, WmExpNode[] expressions, WmExpNode defaultExpression, WmExpNode vendor){
		this.vendors = vendors;
		this.expressions     = expressions;
		this.defaultExpression= defaultExpression;
		this.vendor = vendor;
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException{
		// In a partial analysis the vendor, branches and default are all left unanalyzed.
		if ( stack.isPartialAnalysis() ){
			return this;
		}
		// The branches are replaced in place by the nodes their analysis returns; the vendor node
		// analyzes to itself.
		this.vendor.analyze(stack);
		
		for (int i=0; i< expressions.length; i++){
			expressions[i] = expressions[i].analyze(stack);
		}
		defaultExpression = defaultExpression.analyze(stack);
		
		return( this );
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException {
		if (stack.isPartialAnalysis()) {
			return this;
		}
		this.vendor.analyzeDataAvailability(stack);
		for (int i=0; i< expressions.length; i++){
			expressions[i] = expressions[i].analyzeDataAvailability(stack);
		}
		defaultExpression = defaultExpression.analyzeDataAvailability(stack);
		return this;		
	}

	public String getNodeName(WmExpStack stack) throws WmDictionaryException {
		return null;
	}

	public Object[] stringTemplate() {
		// Each vendor takes six slots (keyword, vendor, "=", id, THEN, expression), plus ELSE, the
		// default and END. For example, 2 vendors give 15 entries, and 0 vendors give just ELSE,
		// the default and END.
		int length = 3+vendors.length*6;
		Object[] ret = new Object[length];
		int k=0;
		for (int i=0; i< vendors.length; i++){
			if ( i==0 ) {
				ret[k++] = "CASE WHEN ";
			}
			else {
				ret[k++] = " WHEN ";
			}
			ret[k++] = vendor;
			ret[k++] = " = ";
			ret[k++] = Integer.toString(vendors[i]);
			ret[k++] = " THEN ";
			ret[k++] = expressions[i];
		}
		ret[k++] = " ELSE ";
		ret[k++] = defaultExpression;
		ret[k++] = " END";
		return(ret);
	}
	
	public Object[] visitTemplate(){
		// The order is the vendor node, then each branch, then the default, so 2 branches give 4
		// entries.
		WmExpNode[] ret = new WmExpNode[expressions.length + 2];
		ret[0] = vendor;
		for (int i = 0; i<expressions.length; i++){
			ret[i+1] = expressions[i];
		}
		ret[expressions.length + 1] = defaultExpression;
		return(ret);
	}

	public Object clone() {
		return( new WmCaseExpression(vendors, expressions, defaultExpression, vendor) );
	}



	/**
	 * Reads the first branch only, so it needs at least one vendor branch.
	 */
	public boolean isProtected() {
		return expressions[0].isProtected();
	}

	public boolean isRelation() {
		return false;
	}

	/**
	 * Constant only if every branch and the default are constant; the vendor node is not checked.
	 */
	public boolean isConstant() {
		for (int i=0; i < expressions.length; i++ ) {
			if ( ! expressions[i].isConstant() ) {
				return( false );
			}
		}
		return defaultExpression.isConstant();
	}

	public WmExpNodeType returnType() {
		// The first branch's type stands for the type of the whole case.
		return expressions[0].returnType();
	}

	public WmExpNode warp(WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler) throws Exception {
		// Children are always warped with a null relation. When a relation is given, the rebuilt
		// case is passed to aggrFn.cloneAggregator with that relation instead of being returned
		// directly.
		if (relation==null){
			WmExpNode  defaultExpression = this.defaultExpression.warp(aggrFn, null, scaler);
			WmExpNode  expressions[] = new WmExpNode[this.expressions.length];
			for (int i=0; i<expressions.length; i++){
				expressions[i] = this.expressions[i].warp(aggrFn, null, scaler);
			}
			return(new WmCaseExpression(vendors, expressions, defaultExpression, vendor));
		}
		else{
			WmExpNode  defaultExpression = this.defaultExpression.warp(aggrFn, null, scaler);
			WmExpNode  expressions[] = new WmExpNode[this.expressions.length];
			for (int i=0; i<expressions.length; i++){
				expressions[i] = this.expressions[i].warp(aggrFn, null, scaler);
			}
			return(aggrFn.cloneAggregator(relation, new WmCaseExpression(vendors, expressions, defaultExpression, vendor)));
		}
	}


	public WmExpNode optimize() {
		// Branches whose expressionString equals the default's are dropped; null marks them in
		// expr so the second pass keeps ids and expressions aligned. For example, ids [3, 7] with
		// branches "a" and "b" and default "b" leave only vendor 3 with "a"; if both matched "b",
		// the optimized default itself is returned.
		WmExpNode defaultExpression = this.defaultExpression.optimize();
		String defaultExpressionString = defaultExpression.expressionString();
		ArrayList expr = new ArrayList();
		int skipped = 0;
		for (int i=0; i<this.expressions.length; i++){
			WmExpNode expression = this.expressions[i].optimize();
			//Eliminate redundant values
			if (expression.expressionString().equals(defaultExpressionString)) {
				expr.add(null);
				skipped++;
			} else {
				expr.add(expression);
			}
		}
		
		if (skipped == this.expressions.length) {
			//Eliminated all cases
			return defaultExpression;
		}	
		
		int[] vendors = new int[this.vendors.length - skipped];
		WmExpNode[] expressions = new WmExpNode[vendors.length];
		int k=0;
		for (int i=0; i<this.expressions.length; i++){
			WmExpNode expression = (WmExpNode) expr.get(i);
			if (expression != null) {
				vendors[k] = this.vendors[i];
				expressions[k++] = expression;
			}
		}
		
		return( new WmCaseExpression(vendors, expressions, defaultExpression, vendor) );
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// Each test is plain text built from the vendor node's expression string, such as "v = 3"
		// when the vendor renders as v, and is paired with the branch at the same index.
		WmExpWriterNode tests[] = new WmExpWriterNode[vendors.length];
		WmExpWriterNode cases[] = new WmExpWriterNode[vendors.length];
		for (int i=0; i<vendors.length; i++) {
			StringBuffer cond = new StringBuffer(20);
			cond.append(vendor.expressionString());
			cond.append(" = ");
			cond.append(vendors[i]);
			tests[i] = new WmExpStringNode(cond.toString());
			cases[i] = expressions[i].write(writer);
		}
		WmExpWriterNode otherwise = defaultExpression.write(writer);
		return writer.ternary(tests, cases, otherwise);
	}

	public WmExpNode prepareCache(WmExpCacheParser parser) throws WmDictionaryException {
		defaultExpression = defaultExpression.prepareCache(parser);
		for (int i=0; i < expressions.length; i++ )
			expressions[i] = expressions[i].prepareCache(parser);
		return this;
	}

	public void print(WmExpCacheParser parser) {
		// Prints the case by its name inside "{*" and "}" rather than printing its branches.
		parser.append("{*");
		parser.append(name);
		parser.append("}");
	}
	
	public boolean hasDefault(){
		return(hasDefault > 0);
	}
	
	public int[] getVendors(){
		return vendors;
	}
	
	public String[] validateArguments(boolean checking, WmExpFactory factory){
		// Checks the branches in order, then the default, then the vendor, returning the first
		// non-null error array; null entries and null parts are skipped.
		String[] returnVal = null;
		
		if ( expressions != null ) {
			for ( int i = 0; i < expressions.length; i++ ) {
				if ( expressions[i] != null && (returnVal = expressions[i].validateArguments(checking, factory)) != null ) {
					return(returnVal);
				}
			}
		}
		if ( defaultExpression != null ) {
			if ( (returnVal = defaultExpression.validateArguments(checking, factory)) != null ) {
				return(returnVal);
			}
		}
		if ( vendor != null ) {
			return( vendor.validateArguments(checking, factory) );
		}
		
		return( null );
	}
}
