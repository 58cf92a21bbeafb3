/*
 * Keeps the collection of stages as one model element. The stages live in a list created on first
 * use, are added as children named "stage", and resolveName reports that name for any listed
 * stage.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

import com.sydaro.droneflight.core.DroneElement;

public abstract class Stages extends DroneElement
{
	public static final QName STAGES_QNAME = new QName("Stages", namespace);

	private List<Stage> stages;

	public Stages(GenericModel model)
	{
		super(model);
	}
	
	@Override
	public Class getElementClass()
	{		
		return Stages.class;
	}
	
	@Override
	public String resolveName(ModelElement element)
	{
		if (getStages().contains(element))
		{
			return "stage";
		}
		return super.resolveName(element);
	}
	
	@Override
	public QName defaultQName()
	{
		return STAGES_QNAME;
	}
	
	@Override
	public String toString()
	{
		List<Stage> stages = getStages();
		// Uses List.toString, which joins each Stage.toString, so a stage without an identifier
		// shows as an empty entry, as in "[Main, ]".
		return stages != null ? stages.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator path, ElementLocator newPath)
	{
		super.onChanged(path, newPath);
	}	

        
	/**
	 * Creates the list on first call, so callers always get the same live list.
	 */
	public List<Stage> getStages()
	{
		if (stages == null)
		{
			stages = new LinkedList<Stage>();
		}
		return stages;
	}

	public void addStage(Stage theStage)
	{
        addIfAbsent(this, theStage, getStages(), "stage");
	}

}
