/*
 * Gathers the stored fields behind a data-availability KPI expression and turns them into an
 * aggregation over a least-of node. A constructor collects the children of the given node into
 * _nodes, switching the KPI context when the node is a data-availability function.
 * analyzeDataAvailability then puts that context into the dictionary and expands each child that
 * analyzes to a named attribute, through group and calculated fields, into stored fields in
 * _expressions. warp must come next: it picks an average or sum function from the context and
 * gives it the relation and a least node over those fields, and write outputs the context before
 * that function.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmGroupField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;
import com.jalnorex.common.expressions.function.WmExpDataAvailBlock;
import com.jalnorex.common.expressions.function.WmExpDataAvailKPI;
import com.jalnorex.common.expressions.function.aggregation.WmExpAvgFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpSumFunctionNode;
import com.jalnorex.common.expressions.kpi.DAKPIContext;
import com.jalnorex.common.expressions.kpi.KPIContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WmExpDANode extends WmExpNode{
	/**
	 * Children of the wrapped node, filled by the node constructors and returned as the same list
	 * by getChildren.
	 */
	protected List _nodes = new ArrayList();

	/**
	 * Stored fields found by data-availability analysis, or the warps list given to the first
	 * constructor; each analysis run appends to it.
	 */
	protected List _expressions = new ArrayList();

	private WmExpStack _stack = null;

	private WmExpDictionary _dictionary = null;

	private KPIContext _kpiContext = null;

	private WmExpFunctionNode _functionNode = null;
	
	private WmExpLeastAttrNode _leastAttrNode = null;
	
	/**
	 * Uses the given list directly as the field list, so _nodes stays empty and analysis can only
	 * add to this list.
	 */
	public WmExpDANode(List warps, KPIContext kpiContext) {
		_expressions = warps;
		_kpiContext = kpiContext;
	}
	
	public WmExpDANode(WmExpNode node, KPIContext kpiContext) {
		_kpiContext = kpiContext;
		retrieveChildren(node, _nodes);
	}
	
	public WmExpDANode(WmExpNode node, WmExpDictionary dictionary)
	{
		_dictionary = dictionary;
		_kpiContext = dictionary.getKPIContext();
		retrieveChildren(node, _nodes);
	}

	@Override
	public String getNodeName(WmExpStack stack) throws WmDictionaryException {
		return null;
	}
	
	@Override
	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
		_stack = stack;
		_dictionary = stack.getDictionary();
		return this;
	}
	
	@Override
	public WmExpNode analyzeDataAvailability(WmExpStack stack)
			throws WmDictionaryException {
		_stack = stack;
		_dictionary = stack.getDictionary();
		_dictionary.setKPIContext(_kpiContext);
		processExpressionList(_nodes);
		// Empty when no child led to a stored field, for example when every child analyzes to
		// something other than a named attribute.
		if( _expressions.size() == 0) {
			throw new WmDictionaryException("Failed to analyze elements in the KPI: " + _kpiContext.getName());
		}
		return this;
	}
	
	//Turns filed index expression into actual field
	//Recursive method that digs out all wmFields inside the expression
	private void processExpressionList(List expressionList) throws WmDictionaryException {
		for(int index = 0; index < expressionList.size(); index++) {
			// The analyzed node is used only to find its field; it is not stored back in the list.
			WmExpNode expNode = ((WmExpNode)expressionList.get(index)).analyzeDataAvailability(_stack);
			// Children that do not analyze to a named attribute add nothing.
			if (!(expNode instanceof WmExpNamedAttributeNode) )
				continue;
			WmField field = ((WmExpNamedAttributeNode)expNode).getAttribute();
			List analyzedFields = analyzeField(field);
			for(int listIndex = 0; listIndex < analyzedFields.size(); listIndex++ ) {
				_expressions.add(analyzedFields.get(listIndex));
			}
		}
	}

	// This method is kind of recursive method that digs into the inside of a group field
	// and store it into list
	private List analyzeField(WmField field) throws WmDictionaryException{
		List  fields = new ArrayList();
		// Each group member must be a named attribute over a stored field, or the casts throw
		// ClassCastException.
		if( field instanceof WmGroupField ) {
			WmGroupField groupField = (WmGroupField) field;
			WmCalcField[] calcFields = groupField.getFields();		
			for(int index = 0; index < calcFields.length; index++) {
				WmExpNamedAttributeNode attrNode = (WmExpNamedAttributeNode)calcFields[index].getExpression();
				WmStoredField sField = ((WmStoredField)attrNode.getAttribute());
				sField = (WmStoredField) sField.analyzeDataAvailability(_stack);
				fields.add(sField);
			}
		} else if ( field instanceof WmCalcField ) {
			// A calculated field's children go back through processExpressionList, which appends
			// to _expressions directly, so this branch returns an empty list.
			WmCalcField calcField = (WmCalcField) field;
			WmExpNode node = calcField.getExpression();
			List nodesList = new ArrayList();
			retrieveChildren(node, nodesList);
			processExpressionList(nodesList);
		} else if ( field instanceof WmStoredField ) {
			WmStoredField sField = (WmStoredField)field.analyzeDataAvailability(_stack);
			fields.add(sField);
		} 
		// Any other field type also yields an empty list.
		return fields;
	}

	@Override
	public Object[] stringTemplate() {
		// An empty template, so the node contributes no text to string output.
		List tmpl = new ArrayList();
		return tmpl.toArray();
	}
	
	// Collects the children of a node; data availability functions also switch the KPI context
	private void retrieveChildren(WmExpNode node, List nodesList) {
		if ( node == null ) {
			return;
		}
		// The function's first argument names the source and its second the statistics; each
		// argument's first template entry must be a WmIdentifier. The new context keeps the
		// current KPI name.
		if( node instanceof WmExpDataAvailKPI ) {
			WmExpFunctionNode functionNode = (WmExpFunctionNode) node;
			WmExpNode sourceNode = functionNode.arg(0);
			Object sourceName = sourceNode.stringTemplate()[0];
			WmExpNode statisticsNode = functionNode.arg(1);
			Object statisticsName = statisticsNode.stringTemplate()[0];
			_kpiContext = new DAKPIContext(_kpiContext.getName(), ((WmIdentifier)sourceName).name(), ((WmIdentifier)statisticsName).name() );
		} else if ( node instanceof WmExpDataAvailBlock ) {
			WmExpFunctionNode functionNode = (WmExpFunctionNode) node;
			WmExpNode sourceNode = functionNode.arg(0);
			Object sourceName = sourceNode.stringTemplate()[0];
			// A block has only a source argument, which goes in the third position, with
			// "statistics" in the second.
			_kpiContext = new DAKPIContext(_kpiContext.getName(), "statistics", ((WmIdentifier)sourceName).name());
		}
		nodesList.addAll(node.getChildren());
	}
	
	public WmExpNode warp(WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler) throws Exception {
		// Needs analyzeDataAvailability first, since the least node is built over _expressions as
		// it stands.
		WmExpLeastAttrNode leastAttrNode = new WmExpLeastAttrNode(_kpiContext, _expressions);
		_functionNode = getAggregationType(aggrFn, relation, scaler);
		WmExpFilterableRelationNode relationNode = new WmExpFilterableRelationNode(relation);
		// The function's arguments are the filterable relation first and the least node second.
		Vector argumentList = new Vector();
		argumentList.add(relationNode);
		argumentList.add(leastAttrNode);
		_functionNode.setArgList(argumentList);
		_functionNode.warp(aggrFn, relation, scaler);
		return _functionNode;
	}
	
	private WmExpFunctionNode getAggregationType(WmExpNode aggrFn,
			WmExpIdentifier relation, WmExpNode scaler) {
		WmExpFunctionNode expFunctionNode = null;
		// Percentile is checked before interval, so a context with both uses average. An aggrFn of
		// the wanted type is reused; otherwise a new one takes aggrFn's return type, which needs
		// aggrFn to be an aggregation function node. With neither flag the result is null.
		if( _kpiContext.hasPercentile() ) {
			WmExpAvgFunctionNode aggrFunction = null;
			if ( !(aggrFn instanceof WmExpAvgFunctionNode) )  {
				aggrFunction = new WmExpAvgFunctionNode(((WmExpAggregationFunctionNode)aggrFn).getReturnType());
			} else {
				aggrFunction = (WmExpAvgFunctionNode)aggrFn;
			}
			expFunctionNode = aggrFunction;
		} else if( _kpiContext.hasInterval() ) {
			WmExpSumFunctionNode aggrFunction = null;
			if ( !(aggrFn instanceof WmExpSumFunctionNode) )  {
				aggrFunction = new WmExpSumFunctionNode(((WmExpAggregationFunctionNode)aggrFn).getReturnType());
			} else {
				aggrFunction = (WmExpSumFunctionNode)aggrFn;
			}
			expFunctionNode = aggrFunction;
		}
		return expFunctionNode;
	}
	
	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// Must follow warp, which sets _functionNode. The context is written before the function.
		writer.writeDataAvailabilityExpression(_kpiContext);
		return _functionNode.write(writer);
	}
	
	  public String[] validateArguments(boolean checking, WmExpFactory factory){
			// Checks the collected children first, then the gathered fields, and returns the first
			// non-null error array, or null.
			String[] returnVal = null;
			int size = _nodes.size();
			for ( int i = 0; i < size; i++ ) {
				if ( (returnVal = ((WmExpNode)_nodes.get(i)).validateArguments(checking, factory)) != null ) {
					return(returnVal);
				}
			}
			size = _expressions.size();
			for ( int i = 0; i < size; i++ ) {
				if ( (returnVal = ((WmExpNode)_expressions.get(i)).validateArguments(checking, factory)) != null ) {
					return(returnVal);
				}
			}
			return(returnVal);
		}

	@Override
	public List getChildren() {
		return _nodes;
	}

}
