/*
 * Model element for a menu item display with three optional properties: an icon ID, a disable flag
 * and a flag for hiding when active and proximity is near. Each property is a wrapper that is held
 * in a field and also attached as a child of the element. The value getters fall back to a default
 * when no wrapper is attached. The value setters update the attached wrapper, or create one and
 * attach it through the wrapper setter. Visibility, activity and refreshing are left to
 * subclasses.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Menüpunkt-Anzeige
 */
public abstract class MenuDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName MENU_DISPLAY = new QName("MenuDisplay", namespace);

	/** Icon-ID */
	private IntegerWrapper iconId;
	
	/** Soll deaktiviert sein */
	private BooleanWrapper shouldBeDisabled;
	
	/** Verstecken, wenn aktiv und Distanzerkennung nah */
	private BooleanWrapper hideWhenActiveAndProximityNear;
	
	
	public MenuDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return MenuDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// Matching is by identity, so only the wrapper instance now held in a field maps to its
		// property name. Any other element, even an equal one, goes to the superclass.
		if (getIconId() == modelElement)
			return "iconId";

		if (getShouldBeDisabled() == modelElement)
			return "shouldBeDisabled";

		if (getHideWhenActiveAndProximityNear() == modelElement)
			return "hideWhenActiveAndProximityNear";

		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return MENU_DISPLAY;
	}
	
	@Override
	public String toString() {
		// The element is labelled with its icon wrapper's text, or "New" while no icon ID is
		// attached.
		IntegerWrapper icon = getIconId();
		return icon != null ? icon.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
	
	
	/** @return Icon-ID */
	public int getIconIdValue() {
		// Reports 0 when no wrapper is attached, so 0 cannot tell an unset icon from an icon ID of
		// 0.
		return iconId != null ? iconId.getValue() : 0;
	}
	
	/** @param value Icon-ID */
	public void setIconIdValue(int value) {
		// An existing wrapper is updated in place and flagged as changed. Only when there is none
		// is a new wrapper built and attached through setIconId, which also gives it its property
		// name.
		if (this.iconId != null) {
			iconId.setValue(value);
			iconId.setChanged(true);
		}
		else {
			setIconId(new IntegerWrapper(this, value));
		}
	}
	
	/** @param iconId Icon-ID; ersetzt ein vorhandenes Kind an derselben Position */
	public void setIconId(IntegerWrapper iconId) {
		// Passing the instance already held returns early, so it is neither removed nor added
		// again.
		if (this.iconId == iconId)
			return;

		// The value stays -1 when there was no old wrapper, and the new one is then appended.
		// Example: if the old wrapper sat at child index 2, it is removed there and the new one is
		// inserted at index 2, so the child order is kept.
		int iconIdPosition = -1;
		if (this.iconId != null) {
			iconIdPosition = getChildren().indexOf(this.iconId);
			removeChildAt(iconIdPosition, "iconId");
		}

		this.iconId = iconId;
		
		// Passing null only detaches the old wrapper and leaves the field null, after which
		// getIconIdValue reports 0 again.
		if (this.iconId != null) {
			this.iconId.setPropertyName("iconId");

			if (iconIdPosition > -1)
				insertChild(iconIdPosition, this.iconId, "iconId");
			else addChild(this.iconId, "iconId");
		}
}
	
	/** @return Icon-ID */
	public IntegerWrapper getIconId() {
		return iconId;
	}

	
	/** @return Soll deaktiviert sein */
	public boolean isShouldBeDisabled() {
		// Defaults to false when no wrapper is attached.
		return shouldBeDisabled != null ? shouldBeDisabled.getValue() : false;
	}
	
	/** @param value Soll deaktiviert sein */
	public void setShouldBeDisabledValue(boolean value) {
		// Uses the same update-or-create steps as setIconIdValue, with a new wrapper attached
		// through setShouldBeDisabled.
		if (this.shouldBeDisabled != null) {
			shouldBeDisabled.setValue(value);
			shouldBeDisabled.setChanged(true);
		}
		else {
			setShouldBeDisabled(new BooleanWrapper(this, value));
		}
	}
	
	/** @param shouldBeDisabled Soll deaktiviert sein */
	public void setShouldBeDisabled(BooleanWrapper shouldBeDisabled) {
		// Replaces the old wrapper at its child index, or appends when there was none; null only
		// detaches it.
		if (this.shouldBeDisabled == shouldBeDisabled)
			return;

		int shouldBeDisabledPosition = -1;
		if (this.shouldBeDisabled != null) {
			shouldBeDisabledPosition = getChildren().indexOf(this.shouldBeDisabled);
			removeChildAt(shouldBeDisabledPosition, "shouldBeDisabled");
		}

		this.shouldBeDisabled = shouldBeDisabled;
		
		if (this.shouldBeDisabled != null) {
			this.shouldBeDisabled.setPropertyName("shouldBeDisabled");

			if (shouldBeDisabledPosition > -1)
				insertChild(shouldBeDisabledPosition, this.shouldBeDisabled, "shouldBeDisabled");
			else addChild(this.shouldBeDisabled, "shouldBeDisabled");
		}
}
	
	/** @return Soll deaktiviert sein */
	public BooleanWrapper getShouldBeDisabled() {
		return shouldBeDisabled;
	}

	
	/** @return Verstecken, wenn aktiv und Distanzerkennung nah */
	public boolean isHideWhenActiveAndProximityNear() {
		// Unlike the disable flag, this one defaults to true, so a fresh element reports true
		// until a wrapper set to false is attached.
		return hideWhenActiveAndProximityNear != null ? hideWhenActiveAndProximityNear.getValue() : true;
	}
	
	/** @param value Verstecken, wenn aktiv und Distanzerkennung nah */
	public void setHideWhenActiveAndProximityNearValue(boolean value) {
		if (this.hideWhenActiveAndProximityNear != null) {
			hideWhenActiveAndProximityNear.setValue(value);
			hideWhenActiveAndProximityNear.setChanged(true);
		}
		else {
			setHideWhenActiveAndProximityNear(new BooleanWrapper(this, value));
		}
	}
	
	/** @param hideWhenActiveAndProximityNear Verstecken, wenn aktiv und Distanzerkennung nah */
	public void setHideWhenActiveAndProximityNear(BooleanWrapper hideWhenActiveAndProximityNear) {
		// Uses the same replace-at-index steps as setIconId, for the hide flag.
		if (this.hideWhenActiveAndProximityNear == hideWhenActiveAndProximityNear)
			return;

		int hideWhenActiveAndProximityNearPosition = -1;
		if (this.hideWhenActiveAndProximityNear != null) {
			hideWhenActiveAndProximityNearPosition = getChildren().indexOf(this.hideWhenActiveAndProximityNear);
			removeChildAt(hideWhenActiveAndProximityNearPosition, "hideWhenActiveAndProximityNear");
		}

		this.hideWhenActiveAndProximityNear = hideWhenActiveAndProximityNear;
		
		if (this.hideWhenActiveAndProximityNear != null) {
			this.hideWhenActiveAndProximityNear.setPropertyName("hideWhenActiveAndProximityNear");

			if (hideWhenActiveAndProximityNearPosition > -1)
				insertChild(
						hideWhenActiveAndProximityNearPosition, this.hideWhenActiveAndProximityNear, "hideWhenActiveAndProximityNear");
			else addChild(this.hideWhenActiveAndProximityNear, "hideWhenActiveAndProximityNear");
		}
}
	
	/** @return Verstecken, wenn aktiv und Distanzerkennung nah */
	public BooleanWrapper getHideWhenActiveAndProximityNear() {
		return hideWhenActiveAndProximityNear;
	}

	
	/**
	 * Subclasses supply visibility, activity and refreshing; this class holds none of that logic.
	 */
	public abstract boolean isVisible();
	
	public abstract boolean isActive();
	
	public abstract void refresh();
}
