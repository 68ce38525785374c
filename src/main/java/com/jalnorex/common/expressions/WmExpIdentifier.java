package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

/**
 * A dotted name, "<RELATION>.<FIELD>", "<FIELD>" or "<RELATION>", resolved against the entity
 * of the dictionary when analyzed.
 */
public class WmExpIdentifier extends WmExpNode implements WmIdentifier
{
	private String _name;
	/** The entity that the relation part leads to, or null. */
	private WmEntity _entity;
	private WmField _field;

	public WmExpIdentifier(String name)
	{
		_name = name;
	}

	private WmExpIdentifier(String name, WmEntity entity, WmField field)
	{
		_name = name;
		_entity = entity;
		_field = field;
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		WmEntity entity = stack.getDictionary().getEntity();
		int dot = _name.indexOf('.');
		if (dot >= 0) {
			_entity = entity.getRelation(_name.substring(0, dot));
			_field = (_entity == null) ? null : _entity.getField(_name.substring(dot + 1));
			if (_field == null)
				throw new WmDictionaryException("Unknown identifier: " + _name);
		} else {
			// A field of the entity goes before a relation of the same name.
			_field = entity.getField(_name);
			_entity = (_field == null) ? entity.getRelation(_name) : null;
			if (_field == null && _entity == null)
				throw new WmDictionaryException("Unknown identifier: " + _name);
		}
		return this;
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException
	{
		return analyze(stack);
	}

	/**
	 * Index 0 is the relation part and index 1 the field part; either is null when absent.
	 */
	public WmExpIdentifier[] extractRelationAndField()
	{
		WmExpIdentifier[] result = new WmExpIdentifier[2];
		int dot = _name.indexOf('.');
		if (_entity != null)
			result[0] = new WmExpIdentifier(dot < 0 ? _name : _name.substring(0, dot), _entity, null);
		if (_field != null)
			result[1] = new WmExpIdentifier(_name.substring(dot + 1), _entity, _field);
		return result;
	}

	public WmField field()
	{
		return _field;
	}

	public boolean isCalc()
	{
		return _field != null && _field.isCalc();
	}

	public String name()
	{
		return _name;
	}

	public WmEntity getEntity()
	{
		return _entity;
	}

	public WmIdentifier getEnd()
	{
		int dot = _name.lastIndexOf('.');
		return (dot < 0) ? this : new WmExpIdentifier(_name.substring(dot + 1), _entity, _field);
	}

	public WmExpIdentifier optimize()
	{
		return this;
	}

	public WmExpIdentifier prepareCache(WmExpCacheParser parser)
	{
		return this;
	}

	public String getNodeName(WmExpStack stack)
	{
		return _name;
	}

	public Object[] stringTemplate()
	{
		return new Object[] {_name};
	}

	public String[] validateArguments(boolean checking, WmExpFactory factory)
	{
		return null;
	}
}
