/*
 * Holds the settings of one display stage as a model element whose saved properties are wrapper
 * objects registered as named children. The areas and telemetry displays sit in lists that are
 * created on first use. Each value getter falls back to a fixed default while no wrapper exists.
 * Each value setter either updates the existing wrapper and flags it changed, or creates a wrapper
 * and passes it to the wrapper setter, which puts it into the child list where the old child was.
 * resolveName maps those children back to their property names, and the last three methods derive
 * behaviour flags from the stored goggles, gimbal and flight school settings.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

import com.sydaro.droneflight.binding.motion.MotionBinder;

/**
 * Abstract, so concrete stages come from subclasses; as an AbstractArea itself, a stage can also
 * hold further areas as children.
 */
public abstract class Stage extends AbstractArea
{
	/**
	 * Element name in the inherited namespace that defaultQName reports for a stage.
	 */
	public static final QName STAGE_QNAME = new QName("Stage", namespace);

	/**
	 * Each wrapper field is null until it is first set; while it is null, the matching value
	 * getter returns its default and no child exists for it in the model.
	 */
	private StringWrapper identifier;
	private BooleanWrapper useGoggles;
	private BooleanWrapper askSwitchToFullHdVideoResolution;
	private BooleanWrapper useGameController;
	private BooleanWrapper flightSchool;
	/**
	 * Created by getAreas on first use; nothing in this class sets it back to null.
	 */
	private List<AbstractArea> areas;
	private DoubleWrapper scale;
	private BooleanWrapper stretchCoordinates;
	private List<AbstractTelemetryDisplay> telemetryDisplays;
	private BooleanWrapper snapSpeakers;
	private BooleanWrapper hudEditingEnabled;
	private BooleanWrapper showsSmartphoneCamera;
	private IntegerWrapper numberOfEditings;
	/**
	 * Has only a wrapper getter and setter here, with no boolean value accessor.
	 */
	private BooleanWrapper closedViaButton;
	private BooleanWrapper controlGimbalViaSmartphonePitch;
	/**
	 * The two preview displays are model children like the wrappers, but their setters give them
	 * no property name.
	 */
	private VideoPreviewDisplay primaryDisplay;
	private VideoPreviewDisplay secondaryDisplay;
	private FloatWrapper eyeDistance;
	private BooleanWrapper eyeDistanceEditingEnabled;
	private StringWrapper toastMessage;
	private BooleanWrapper menuVisible;
	/**
	 * Plain fields, not saved with the stage. Nothing sets northUp, so the HUD turns with the
	 * drone heading; flightAssist is only switched off by the start screen's tutorial check.
	 */
	private boolean northUp;
	private boolean flightAssist = true;

	public Stage(GenericModel model)
	{
		super(model);
	}
	
	@Override
	public Class getElementClass()
	{		
		return Stage.class;
	}
	
	/**
	 * Matches each wrapper field by identity and the two lists by membership, and returns the
	 * child name used when that child was attached. Anything unmatched goes to the superclass.
	 * Unset fields are null, so a null element returns "identifier" whenever no identifier is set.
	 */
	@Override
	public String resolveName(ModelElement element)
	{
		if (getIdentifier() == element)
		{
			return "identifier";
		}
		if (getUseGoggles() == element)
		{
			return "useGoggles";
		}
		if (getFlightSchool() == element)
		{
			return "flightSchool";
		}
		// contains compares with equals, not identity, so an element equal to a listed area also
		// resolves as "area".
		if (getAreas().contains(element))
		{
			return "area";
		}
		if (getScale()  == element)
		{
			return "scale";
		}
		if (getStretchCoordinates() == element)
		{
			return "stretchCoordinates";
		}
		if (getTelemetryDisplays().contains(element))
		{
			return "telemetryDisplay";
		}
		if (getSnapSpeakers() == element)
		{
			return "snapSpeakers";
		}
		if (getHudEditingEnabled() == element)
		{
			return "hudEditingEnabled";
		}
		if (getShowsSmartphoneCamera() == element)
		{
			return "showsSmartphoneCamera";
		}
		if (getNumberOfEditings() == element)
		{
			return "numberOfEditings";
		}
		if (getClosedViaButton() == element)
		{
			return "closedViaButton";
		}
		if (getControlGimbalViaSmartphonePitch() == element)
		{
			return "controlGimbalViaSmartphonePitch";
		}
		if (getPrimaryDisplay() == element)
		{
			return "primaryDisplay";
		}
		if (getSecondaryDisplay() == element)
		{
			return "secondaryDisplay";
		}
		if (getEyeDistance() == element)
		{
			return "eyeDistance";
		}
		if (getEyeDistanceEditingEnabled() == element)
		{
			return "eyeDistanceEditingEnabled";
		}
		if (getToastMessage() == element)
		{
			return "toastMessage";
		}
		if (getMenuVisible() == element)
		{
			return "menuVisible";
		}
		if (getUseGameController() == element)
		{
			return "useGameController";
		}
		if (getAskSwitchToFullHdVideoResolution() == element)
		{
			return "askSwitchToFullHdVideoResolution";
		}
		// Properties not declared in this class are named by the superclass.
		return super.resolveName(element);
	}
	
	@Override
	public QName defaultQName()
	{
		return STAGE_QNAME;
	}
	
	@Override
	public String toString()
	{
		// A null identifier gives an empty label.
		String stringValue = getIdentifierValue();
		return stringValue == null ? "" : stringValue; 
	}

	/**
	 * A normal stage answers with its own reference whatever element is asked about; only a
	 * reference placeholder defers to the superclass lookup for the given element.
	 */
	@Override
	public String getReference(ModelElement element)
	{
		if (!isReferencePlaceHolder())
		{
			return getOwnReference();
		}
		else
		{
			return super.getReference(element);
		}
	}

    /**
     * Builds a preview display bound to this stage through MotionBinder and installs it with
     * setPrimaryDisplay. A previous primary display is replaced at its position in the child list,
     * and the new display is returned to the caller.
     */
    public VideoPreviewDisplay createPrimaryDisplay() {
    	VideoPreviewDisplay videoPreviewDisplay = MotionBinder.newVideoPreviewDisplay(this);
    	setPrimaryDisplay(videoPreviewDisplay);
    	return videoPreviewDisplay;
    }

    /**
     * Same as createPrimaryDisplay but fills the secondary slot; the two slots are set
     * independently.
     */
    public VideoPreviewDisplay createSecondaryDisplay() {
    	VideoPreviewDisplay videoPreviewDisplay = MotionBinder.newVideoPreviewDisplay(this);
    	setSecondaryDisplay(videoPreviewDisplay);
    	return videoPreviewDisplay;
    }

	/**
	 * Only forwards to the superclass; the stage adds no handling of its own.
	 */
	@Override
	public void onChanged(ElementLocator path, ElementLocator newPath)
	{
		super.onChanged(path, newPath);
	}	

        
	/**
	 * Null when no identifier wrapper exists or the wrapper holds null.
	 */
	public String getIdentifierValue()
	{
		return identifier != null ? identifier.getValue() : null;
	}

	/**
	 * Updates an existing wrapper in place and marks it changed, so its position among the
	 * children stays the same. Only the first call creates a wrapper, which setIdentifier then
	 * attaches as a child. The other value setters in this class follow the same path.
	 */
	public void setIdentifierValue(String identifierValue)
	{
		if (this.identifier != null)
		{
			this.identifier.setValue(identifierValue);
			// Flags the edit on the wrapper itself, because no child is added or removed on this
			// path.
			this.identifier.setChanged(true);
		}
		else
		{
			setIdentifier(new StringWrapper(this, identifierValue));
		}		
	}

	/**
	 * Swapping wrappers keeps the child order. With children [identifier, scale], replacing the
	 * identifier removes it at index 0 and inserts the new one at index 0 again, while a first
	 * assignment appends. Passing null removes the child, and the getter then falls back to its
	 * default. Passing the current wrapper does nothing. The other wrapper setters work the same
	 * way.
	 */
	public void setIdentifier(StringWrapper identifier)
	{
	    	if (this.identifier != identifier)
	        {
			int index = -1;
			if (this.identifier != null)
			{
				// The index is read before removal; the replacement reuses that slot below.
				index = getChildren().indexOf(this.identifier);
				removeChildAt(index, "identifier");
			}
			this.identifier = identifier;
			if (this.identifier != null)
			{
				// The property name is set before the wrapper is attached, so it carries its name
				// when it joins the children.
				this.identifier.setPropertyName("identifier");
				if (index > -1)
				{
					insertChild(index, this.identifier, "identifier");
				}
				else
				{
					addChild(this.identifier, "identifier");
				}
			}
			
		}
	}

	public StringWrapper getIdentifier()
	{
		return identifier;
	}


        
	/**
	 * Defaults to true, so a stage with no stored setting uses goggles; isProximityHidingEnabled
	 * follows the same default.
	 */
	public boolean isUseGoggles()
	{
		return useGoggles != null ? useGoggles.getValue() : true;
	}

	public void setUseGoggles(boolean useGogglesValue)
	{
		if (this.useGoggles != null)
		{
			this.useGoggles.setValue(useGogglesValue);
			this.useGoggles.setChanged(true);
		}
		else
		{
			setUseGoggles(new BooleanWrapper(this, useGogglesValue));
		}		
	}

	public void setUseGoggles(BooleanWrapper useGoggles)
	{
	    	if (this.useGoggles != useGoggles)
	        {
			int index = -1;
			if (this.useGoggles != null)
			{
				index = getChildren().indexOf(this.useGoggles);
				removeChildAt(index, "useGoggles");
			}
			this.useGoggles = useGoggles;
			if (this.useGoggles != null)
			{
				this.useGoggles.setPropertyName("useGoggles");
				if (index > -1)
				{
					insertChild(index, this.useGoggles, "useGoggles");
				}
				else
				{
					addChild(this.useGoggles, "useGoggles");
				}
			}
			
		}
	}

	public BooleanWrapper getUseGoggles()
	{
		return useGoggles;
	}


        
	/**
	 * Defaults to false, so isCameraSwitchEnabled is true for a stage with no stored flight school
	 * flag.
	 */
	public boolean isFlightSchool()
	{
		return flightSchool != null ? flightSchool.getValue() : false;
	}

	public void setFlightSchool(boolean flightSchoolValue)
	{
		if (this.flightSchool != null)
		{
			this.flightSchool.setValue(flightSchoolValue);
			this.flightSchool.setChanged(true);
		}
		else
		{
			setFlightSchool(new BooleanWrapper(this, flightSchoolValue));
		}		
	}

	public void setFlightSchool(BooleanWrapper flightSchool)
	{
	    	if (this.flightSchool != flightSchool)
	        {
			int index = -1;
			if (this.flightSchool != null)
			{
				index = getChildren().indexOf(this.flightSchool);
				removeChildAt(index, "flightSchool");
			}
			this.flightSchool = flightSchool;
			if (this.flightSchool != null)
			{
				this.flightSchool.setPropertyName("flightSchool");
				if (index > -1)
				{
					insertChild(index, this.flightSchool, "flightSchool");
				}
				else
				{
					addChild(this.flightSchool, "flightSchool");
				}
			}
			
		}
	}

	public BooleanWrapper getFlightSchool()
	{
		return flightSchool;
	}


        
	/**
	 * Creates the list on first call, so the result is never null and is the live list; adding to
	 * it directly does not attach the area as a model child.
	 */
	public List<AbstractArea> getAreas()
	{
		if (areas == null)
		{
			areas = new LinkedList<AbstractArea>();
		}
		return areas;
	}

	/**
	 * Passes the live list and the child name "area", the same name resolveName returns for list
	 * members.
	 */
	public void addArea(AbstractArea theArea)
	{
        addIfAbsent(this, theArea, getAreas(), "area");
	}


        
	/**
	 * Defaults to 1 rather than 0 while no scale wrapper exists.
	 */
	public double getScaleValue()
	{
		return scale != null ? scale.getValue() : 1;
	}

	public void setScaleValue(double scaleValue)
	{
		if(this.scale != null)
		{
			this.scale.setValue(scaleValue);
			this.scale.setChanged(true);
		}
		else
		{
			setScale(new DoubleWrapper(this, scaleValue));
		}		
	}

	public void setScale(DoubleWrapper scale)
	{
	    	if (this.scale != scale)
	        {
			int index = -1;
			if (this.scale != null)
			{
				index = getChildren().indexOf(this.scale);
				removeChildAt(index, "scale");
			}
			this.scale = scale;
			if (this.scale != null)
			{
				this.scale.setPropertyName("scale");
				if (index > -1)
				{
					insertChild(index, this.scale, "scale");
				}
				else
				{
					addChild(this.scale, "scale");
				}
			}
			
		}
	}

	public DoubleWrapper getScale()
	{
		return scale;
	}


        
	/**
	 * Defaults to true. This property and snapSpeakers have no value setter, so they can only be
	 * set by passing a wrapper.
	 */
	public boolean isStretchCoordinates()
	{
		return stretchCoordinates != null ? stretchCoordinates.getValue() : true;
	}

	public void setStretchCoordinates(BooleanWrapper stretchCoordinates)
	{
	    	if (this.stretchCoordinates != stretchCoordinates)
	        {
			int index = -1;
			if (this.stretchCoordinates != null)
			{
				index = getChildren().indexOf(this.stretchCoordinates);
				removeChildAt(index, "stretchCoordinates");
			}
			this.stretchCoordinates = stretchCoordinates;
			if (this.stretchCoordinates != null)
			{
				this.stretchCoordinates.setPropertyName("stretchCoordinates");
				if (index > -1)
				{
					insertChild(index, this.stretchCoordinates, "stretchCoordinates");
				}
				else
				{
					addChild(this.stretchCoordinates, "stretchCoordinates");
				}
			}
			
		}
	}

	public BooleanWrapper getStretchCoordinates()
	{
		return stretchCoordinates;
	}


        
	/**
	 * Created on first call like getAreas; the returned list is the live one.
	 */
	public List<AbstractTelemetryDisplay> getTelemetryDisplays()
	{
		if (telemetryDisplays == null)
		{
			telemetryDisplays = new LinkedList<AbstractTelemetryDisplay>();
		}
		return telemetryDisplays;
	}

	/**
	 * Passes the live list and the child name "telemetryDisplay", which resolveName returns for
	 * list members.
	 */
	public void addTelemetryDisplay(AbstractTelemetryDisplay theTelemetryDisplay)
	{
        addIfAbsent(this, theTelemetryDisplay, getTelemetryDisplays(), "telemetryDisplay");
	}

    /**
     * Returns the position the display held before removal: removing b from [a, b, c] returns 1
     * and leaves [a, c]. For null, or for a display not in the list, it returns -1 and changes
     * nothing. A found display is taken out of the list and also detached as the
     * "telemetryDisplay" child.
     */
    public int removeTelemetryDisplay(AbstractTelemetryDisplay targetTelemetryDisplay)
    {
    	int indexOfTelemetryDisplay = -1;

		if (targetTelemetryDisplay != null)
		{
			indexOfTelemetryDisplay = getTelemetryDisplays().indexOf(targetTelemetryDisplay);
            if (indexOfTelemetryDisplay > -1)
            {
    			// remove(Object) drops the first element equal to the target, which is the one
    			// indexOf found.
    			getTelemetryDisplays().remove(targetTelemetryDisplay);
    			removeChild(targetTelemetryDisplay, "telemetryDisplay");
            }
		}

		return indexOfTelemetryDisplay;
	}

	/**
	 * Defaults to true while no wrapper is stored.
	 */
	public boolean isSnapSpeakers()
	{
		return snapSpeakers != null ? snapSpeakers.getValue() : true;
	}

	public void setSnapSpeakers(BooleanWrapper snapSpeakers)
	{
	    	if (this.snapSpeakers != snapSpeakers)
	        {
			int index = -1;
			if (this.snapSpeakers != null)
			{
				index = getChildren().indexOf(this.snapSpeakers);
				removeChildAt(index, "snapSpeakers");
			}
			this.snapSpeakers = snapSpeakers;
			if (this.snapSpeakers != null)
			{
				this.snapSpeakers.setPropertyName("snapSpeakers");
				if (index > -1)
				{
					insertChild(index, this.snapSpeakers, "snapSpeakers");
				}
				else
				{
					addChild(this.snapSpeakers, "snapSpeakers");
				}
			}
			
		}
	}

	public BooleanWrapper getSnapSpeakers()
	{
		return snapSpeakers;
	}


        
	/**
	 * Defaults to false, so HUD editing is off until a true value is stored.
	 */
	public boolean isHudEditingEnabled()
	{
		return hudEditingEnabled != null ? hudEditingEnabled.getValue() : false;
	}

	public void setHudEditingEnabled(boolean hudEditingEnabledValue)
	{
		if (this.hudEditingEnabled != null)
		{
			this.hudEditingEnabled.setValue(hudEditingEnabledValue);
			this.hudEditingEnabled.setChanged(true);
		}
		else
		{
			setHudEditingEnabled(new BooleanWrapper(this, hudEditingEnabledValue));
		}		
	}

	public void setHudEditingEnabled(BooleanWrapper hudEditingEnabled)
	{
	    	if (this.hudEditingEnabled != hudEditingEnabled)
	        {
			int index = -1;
			if (this.hudEditingEnabled != null)
			{
				index = getChildren().indexOf(this.hudEditingEnabled);
				removeChildAt(index, "hudEditingEnabled");
			}
			this.hudEditingEnabled = hudEditingEnabled;
			if (this.hudEditingEnabled != null)
			{
				this.hudEditingEnabled.setPropertyName("hudEditingEnabled");
				if (index > -1)
				{
					insertChild(index, this.hudEditingEnabled, "hudEditingEnabled");
				}
				else
				{
					addChild(this.hudEditingEnabled, "hudEditingEnabled");
				}
			}
			
		}
	}

	public BooleanWrapper getHudEditingEnabled()
	{
		return hudEditingEnabled;
	}


        
	/**
	 * Defaults to false while unset.
	 */
	public boolean isShowsSmartphoneCamera()
	{
		return showsSmartphoneCamera != null ? showsSmartphoneCamera.getValue() : false;
	}

	public void setShowsSmartphoneCamera(boolean showsSmartphoneCameraValue)
	{
		if (this.showsSmartphoneCamera != null)
		{
			this.showsSmartphoneCamera.setValue(showsSmartphoneCameraValue);
			this.showsSmartphoneCamera.setChanged(true);
		}
		else
		{
			setShowsSmartphoneCamera(new BooleanWrapper(this, showsSmartphoneCameraValue));
		}		
	}

	public void setShowsSmartphoneCamera(BooleanWrapper showsSmartphoneCamera)
	{
	    	if (this.showsSmartphoneCamera != showsSmartphoneCamera)
	        {
			int index = -1;
			if (this.showsSmartphoneCamera != null)
			{
				index = getChildren().indexOf(this.showsSmartphoneCamera);
				removeChildAt(index, "showsSmartphoneCamera");
			}
			this.showsSmartphoneCamera = showsSmartphoneCamera;
			if (this.showsSmartphoneCamera != null)
			{
				this.showsSmartphoneCamera.setPropertyName("showsSmartphoneCamera");
				if (index > -1)
				{
					insertChild(index, this.showsSmartphoneCamera, "showsSmartphoneCamera");
				}
				else
				{
					addChild(this.showsSmartphoneCamera, "showsSmartphoneCamera");
				}
			}
			
		}
	}

	public BooleanWrapper getShowsSmartphoneCamera()
	{
		return showsSmartphoneCamera;
	}


        
	/**
	 * Reports 0 while unset. The setter stores the given number as is and does not add it to the
	 * stored one.
	 */
	public int getNumberOfEditingsValue()
	{
		return numberOfEditings != null ? numberOfEditings.getValue() : 0;
	}

	public void setNumberOfEditingsValue(int numberOfEditingsValue)
	{
		if (this.numberOfEditings != null)
		{
			this.numberOfEditings.setValue(numberOfEditingsValue);
			this.numberOfEditings.setChanged(true);
		}
		else
		{
			setNumberOfEditings(new IntegerWrapper(this, numberOfEditingsValue));
		}		
	}

	public void setNumberOfEditings(IntegerWrapper numberOfEditings)
	{
	    	if (this.numberOfEditings != numberOfEditings)
	        {
			int index = -1;
			if (this.numberOfEditings != null)
			{
				index = getChildren().indexOf(this.numberOfEditings);
				removeChildAt(index, "numberOfEditings");
			}
			this.numberOfEditings = numberOfEditings;
			if (this.numberOfEditings != null)
			{
				this.numberOfEditings.setPropertyName("numberOfEditings");
				if (index > -1)
				{
					insertChild(index, this.numberOfEditings, "numberOfEditings");
				}
				else
				{
					addChild(this.numberOfEditings, "numberOfEditings");
				}
			}
			
		}
	}

	public IntegerWrapper getNumberOfEditings()
	{
		return numberOfEditings;
	}


        
	/**
	 * Without a value getter, callers read getClosedViaButton and get null while it is unset.
	 */
	public void setClosedViaButton(BooleanWrapper closedViaButton)
	{
	    	if (this.closedViaButton != closedViaButton)
	        {
			int index = -1;
			if (this.closedViaButton != null)
			{
				index = getChildren().indexOf(this.closedViaButton);
				removeChildAt(index, "closedViaButton");
			}
			this.closedViaButton = closedViaButton;
			if (this.closedViaButton != null)
			{
				this.closedViaButton.setPropertyName("closedViaButton");
				if (index > -1)
				{
					insertChild(index, this.closedViaButton, "closedViaButton");
				}
				else
				{
					addChild(this.closedViaButton, "closedViaButton");
				}
			}
			
		}
	}

	public BooleanWrapper getClosedViaButton()
	{
		return closedViaButton;
	}


        
	/**
	 * Defaults to true; isYawControlEnabled returns this same value.
	 */
	public boolean isControlGimbalViaSmartphonePitch()
	{
		return controlGimbalViaSmartphonePitch != null ? controlGimbalViaSmartphonePitch.getValue() : true;
	}

	public void setControlGimbalViaSmartphonePitch(boolean controlGimbalViaSmartphonePitchValue)
	{
		if (this.controlGimbalViaSmartphonePitch != null)
		{
			this.controlGimbalViaSmartphonePitch.setValue(controlGimbalViaSmartphonePitchValue);
			this.controlGimbalViaSmartphonePitch.setChanged(true);
		}
		else
		{
			setControlGimbalViaSmartphonePitch(new BooleanWrapper(this, controlGimbalViaSmartphonePitchValue));
		}		
	}

	public void setControlGimbalViaSmartphonePitch(BooleanWrapper controlGimbalViaSmartphonePitch)
	{
	    	if (this.controlGimbalViaSmartphonePitch != controlGimbalViaSmartphonePitch)
	        {
			int index = -1;
			if (this.controlGimbalViaSmartphonePitch != null)
			{
				index = getChildren().indexOf(this.controlGimbalViaSmartphonePitch);
				removeChildAt(index, "controlGimbalViaSmartphonePitch");
			}
			this.controlGimbalViaSmartphonePitch = controlGimbalViaSmartphonePitch;
			if (this.controlGimbalViaSmartphonePitch != null)
			{
				this.controlGimbalViaSmartphonePitch.setPropertyName("controlGimbalViaSmartphonePitch");
				if (index > -1)
				{
					insertChild(index, this.controlGimbalViaSmartphonePitch, "controlGimbalViaSmartphonePitch");
				}
				else
				{
					addChild(this.controlGimbalViaSmartphonePitch, "controlGimbalViaSmartphonePitch");
				}
			}
			
		}
	}

	public BooleanWrapper getControlGimbalViaSmartphonePitch()
	{
		return controlGimbalViaSmartphonePitch;
	}


        
	public VideoPreviewDisplay getPrimaryDisplay()
	{
		return primaryDisplay;
	}

	/**
	 * Unlike the wrapper setters, this assigns the field before removing the old child and sets no
	 * property name; the child name is only passed to insertChild or addChild. The new display
	 * takes the old display's child index, or is appended when there was no old display.
	 */
	public void setPrimaryDisplay(VideoPreviewDisplay primaryDisplay)
	{
	    	if (this.primaryDisplay != primaryDisplay)
	        {
			int index = -1;
			if (this.primaryDisplay != null)
			{
				index = getChildren().indexOf(this.primaryDisplay);
				this.primaryDisplay = primaryDisplay;
				removeChildAt(index, "primaryDisplay");
			}
			else
			{
				this.primaryDisplay = primaryDisplay;				
			}
			if (index > -1)
			{
				insertChild(index, this.primaryDisplay, "primaryDisplay");
			}
			else
			{
				addChild(this.primaryDisplay, "primaryDisplay");
			}
			
		}
	}


        
	public VideoPreviewDisplay getSecondaryDisplay()
	{
		return secondaryDisplay;
	}

	/**
	 * Mirrors setPrimaryDisplay for the secondary slot, using the child name "secondaryDisplay".
	 */
	public void setSecondaryDisplay(VideoPreviewDisplay secondaryDisplay)
	{
	    	if (this.secondaryDisplay != secondaryDisplay)
	        {
			int index = -1;
			if (this.secondaryDisplay != null)
			{
				index = getChildren().indexOf(this.secondaryDisplay);
				this.secondaryDisplay = secondaryDisplay;
				removeChildAt(index, "secondaryDisplay");
			}
			else
			{
				this.secondaryDisplay = secondaryDisplay;				
			}
			if (index > -1)
			{
				insertChild(index, this.secondaryDisplay, "secondaryDisplay");
			}
			else
			{
				addChild(this.secondaryDisplay, "secondaryDisplay");
			}
			
		}
	}


        
	/**
	 * Returns 0f while unset, so an unset distance and a stored 0 read the same here;
	 * getEyeDistance tells them apart by returning null when unset.
	 */
	public float getEyeDistanceValue()
	{
		return eyeDistance != null ? eyeDistance.getValue() : 0f;
	}

	public void setEyeDistanceValue(float eyeDistanceValue)
	{
		if (this.eyeDistance != null)
		{
			this.eyeDistance.setValue(eyeDistanceValue);
			this.eyeDistance.setChanged(true);
		}
		else
		{
			setEyeDistance(new FloatWrapper(this, eyeDistanceValue));
		}		
	}

	public void setEyeDistance(FloatWrapper eyeDistance)
	{
	    	if (this.eyeDistance != eyeDistance)
	        {
			int index = -1;
			if (this.eyeDistance != null)
			{
				index = getChildren().indexOf(this.eyeDistance);
				removeChildAt(index, "eyeDistance");
			}
			this.eyeDistance = eyeDistance;
			if (this.eyeDistance != null)
			{
				this.eyeDistance.setPropertyName("eyeDistance");
				if (index > -1)
				{
					insertChild(index, this.eyeDistance, "eyeDistance");
				}
				else
				{
					addChild(this.eyeDistance, "eyeDistance");
				}
			}
			
		}
	}

	public FloatWrapper getEyeDistance()
	{
		return eyeDistance;
	}


        
	/**
	 * Defaults to false while unset.
	 */
	public boolean isEyeDistanceEditingEnabled()
	{
		return eyeDistanceEditingEnabled != null ? eyeDistanceEditingEnabled.getValue() : false;
	}

	public void setEyeDistanceEditingEnabled(boolean eyeDistanceEditingEnabledValue)
	{
		if (this.eyeDistanceEditingEnabled != null)
		{
			this.eyeDistanceEditingEnabled.setValue(eyeDistanceEditingEnabledValue);
			this.eyeDistanceEditingEnabled.setChanged(true);
		}
		else
		{
			setEyeDistanceEditingEnabled(new BooleanWrapper(this, eyeDistanceEditingEnabledValue));
		}		
	}

	public void setEyeDistanceEditingEnabled(BooleanWrapper eyeDistanceEditingEnabled)
	{
	    	if (this.eyeDistanceEditingEnabled != eyeDistanceEditingEnabled)
	        {
			int index = -1;
			if (this.eyeDistanceEditingEnabled != null)
			{
				index = getChildren().indexOf(this.eyeDistanceEditingEnabled);
				removeChildAt(index, "eyeDistanceEditingEnabled");
			}
			this.eyeDistanceEditingEnabled = eyeDistanceEditingEnabled;
			if (this.eyeDistanceEditingEnabled != null)
			{
				this.eyeDistanceEditingEnabled.setPropertyName("eyeDistanceEditingEnabled");
				if (index > -1)
				{
					insertChild(index, this.eyeDistanceEditingEnabled, "eyeDistanceEditingEnabled");
				}
				else
				{
					addChild(this.eyeDistanceEditingEnabled, "eyeDistanceEditingEnabled");
				}
			}
			
		}
	}

	public BooleanWrapper getEyeDistanceEditingEnabled()
	{
		return eyeDistanceEditingEnabled;
	}


        
	/**
	 * Null while unset; unlike toString for the identifier, no empty-string fallback is applied.
	 */
	public String getToastMessageValue()
	{
		return toastMessage != null ? toastMessage.getValue() : null;
	}

	public void setToastMessageValue(String toastMessageValue)
	{
		if (this.toastMessage != null)
		{
			this.toastMessage.setValue(toastMessageValue);
			this.toastMessage.setChanged(true);
		}
		else
		{
			setToastMessage(new StringWrapper(this, toastMessageValue));
		}		
	}

	public void setToastMessage(StringWrapper toastMessage)
	{
	    	if (this.toastMessage != toastMessage)
	        {
			int index = -1;
			if (this.toastMessage != null)
			{
				index = getChildren().indexOf(this.toastMessage);
				removeChildAt(index, "toastMessage");
			}
			this.toastMessage = toastMessage;
			if (this.toastMessage != null)
			{
				this.toastMessage.setPropertyName("toastMessage");
				if (index > -1)
				{
					insertChild(index, this.toastMessage, "toastMessage");
				}
				else
				{
					addChild(this.toastMessage, "toastMessage");
				}
			}
			
		}
	}

	public StringWrapper getToastMessage()
	{
		return toastMessage;
	}


        
	/**
	 * Defaults to true, so the menu shows until a stored false hides it.
	 */
	public boolean isMenuVisible()
	{
		return menuVisible != null ? menuVisible.getValue() : true;
	}

	public void setMenuVisibleValue(boolean menuVisibleValue)
	{
		if(this.menuVisible != null)
		{
			this.menuVisible.setValue(menuVisibleValue);
			this.menuVisible.setChanged(true);
		}
		else
		{
			setMenuVisible(new BooleanWrapper(this, menuVisibleValue));
		}
	}
	
	public void setMenuVisible(BooleanWrapper menuVisible)
	{
	    	if (this.menuVisible != menuVisible)
	        {
			int index = -1;
			if (this.menuVisible != null)
			{
				index = getChildren().indexOf(this.menuVisible);
				removeChildAt(index, "menuVisible");
			}
			this.menuVisible = menuVisible;
			if (this.menuVisible != null)
			{
				this.menuVisible.setPropertyName("menuVisible");
				if (index > -1)
				{
					insertChild(index, this.menuVisible, "menuVisible");
				}
				else
				{
					addChild(this.menuVisible, "menuVisible");
				}
			}
			
		}
	}

	public BooleanWrapper getMenuVisible()
	{
		return menuVisible;
	}

        
	/**
	 * Defaults to false while unset.
	 */
	public boolean isUseGameController()
	{
		return useGameController != null ? useGameController.getValue() : false;
	}

	public void setUseGameControllerValue(boolean value)
	{
		if (this.useGameController != null)
		{
			this.useGameController.setValue(value);
			this.useGameController.setChanged(true);
		}
		else
		{
			setUseGameController(new BooleanWrapper(this, value));
		}		
	}

	public void setUseGameController(BooleanWrapper useGameController)
	{
	    	if (this.useGameController != useGameController)
	        {
			int index = -1;
			if (this.useGameController != null)
			{
				index = getChildren().indexOf(this.useGameController);
				removeChildAt(index, "useGameController");
			}
			this.useGameController = useGameController;
			if (this.useGameController != null)
			{
				this.useGameController.setPropertyName("useGameController");
				if (index > -1)
				{
					insertChild(index, this.useGameController, "useGameController");
				}
				else
				{
					addChild(this.useGameController, "useGameController");
				}
			}
			
		}
	}

	public BooleanWrapper getUseGameController()
	{
		return useGameController;
	}

        
	/**
	 * Defaults to false, so a stage with no stored setting does not ask.
	 */
	public boolean isAskSwitchToFullHdVideoResolution()
	{
		return askSwitchToFullHdVideoResolution != null ? askSwitchToFullHdVideoResolution.getValue() : false;
	}

	public void setAskSwitchToFullHdVideoResolutionValue(boolean value)
	{
		if (this.askSwitchToFullHdVideoResolution != null)
		{
			this.askSwitchToFullHdVideoResolution.setValue(value);
			this.askSwitchToFullHdVideoResolution.setChanged(true);
		}
		else
		{
			setAskSwitchToFullHdVideoResolution(new BooleanWrapper(this, value));
		}		
	}

	public void setAskSwitchToFullHdVideoResolution(BooleanWrapper askSwitchToFullHdVideoResolution)
	{
	    	if (this.askSwitchToFullHdVideoResolution != askSwitchToFullHdVideoResolution)
	        {
			int index = -1;
			if (this.askSwitchToFullHdVideoResolution != null)
			{
				index = getChildren().indexOf(this.askSwitchToFullHdVideoResolution);
				removeChildAt(index, "askSwitchToFullHdVideoResolution");
			}
			this.askSwitchToFullHdVideoResolution = askSwitchToFullHdVideoResolution;
			if (this.askSwitchToFullHdVideoResolution != null)
			{
				this.askSwitchToFullHdVideoResolution.setPropertyName("askSwitchToFullHdVideoResolution");
				if (index > -1)
				{
					insertChild(index, this.askSwitchToFullHdVideoResolution, "askSwitchToFullHdVideoResolution");
				}
				else
				{
					addChild(this.askSwitchToFullHdVideoResolution, "askSwitchToFullHdVideoResolution");
				}
			}
			
		}
	}

	public BooleanWrapper getAskSwitchToFullHdVideoResolution()
	{
		return askSwitchToFullHdVideoResolution;
	}

	/**
	 * Reads the plain field, which is not a model child, so resolveName never reports it.
	 */
	public boolean isNorthUp()
	{
		return northUp;
	}

	/**
	 * Writes only the plain field; unlike the wrapper-backed setters, it flags nothing as changed.
	 */
	public void setFlightAssist(boolean flightAssist)
	{
		this.flightAssist = flightAssist;
	}

	/**
	 * Head yaw is sent to the gimbal by the same task as head pitch, so yaw control is on
	 * whenever the gimbal follows the phone.
	 */
	public boolean isYawControlEnabled()
	{
		return isControlGimbalViaSmartphonePitch();
	}

	/**
	 * A near proximity reading hides the buttons only in the goggles layout, where it means the
	 * phone sits in the viewer; without goggles it is a hand reaching for the screen.
	 */
	public boolean isProximityHidingEnabled()
	{
		return isUseGoggles();
	}

	/**
	 * On a flight school stage C1 hands control back instead of switching the camera.
	 */
	public boolean isCameraSwitchEnabled()
	{
		return !isFlightSchool();
	}
}
