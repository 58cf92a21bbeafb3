/*
 * Holds a two-stick controller's state, four stick axes as doubles and two button flags, as child
 * wrapper elements of a model element. Each wrapper is created and attached by the first plain set
 * of its value, then written in place and marked changed. The wrapper setters swap a wrapper at
 * its old child index so order is kept, and resolveName maps wrappers back to property names. The
 * static getSparkControllerData hands out one shared instance, built lazily through StateBinder,
 * so every caller using it reads and writes the same wrappers.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import org.dom4j.QName;

/**
 * Abstract, so instances come from a concrete type; the shared one is whatever
 * StateBinder.newSparkControllerData returns.
 */
public abstract class SparkControllerData extends DroneElement {

	/**
	 * Built from the namespace field this class inherits; defaultQName returns this name.
	 */
	public static final QName SPARK_CONTROLLER_DATA_QNAME = new QName("SparkControllerData", namespace);
	
	/**
	 * Each wrapper is null until first set; once set it is a child of this element under the name
	 * resolveName gives it.
	 */
	private DoubleWrapper leftUpDownCurrent;
	private DoubleWrapper leftLeftRightCurrent;
	private DoubleWrapper rightUpDownCurrent;
	private DoubleWrapper rightLeftRightCurrent;
	private BooleanWrapper rightButtonDown;
	private BooleanWrapper leftButtonDown;
	/**
	 * The stick data the gamepad input writes and the stick sender reads, created on first use.
	 */
	private static SparkControllerData sparkControllerData;
	
	/**
	 * Starts with no wrappers, so every axis getter returns 0 until a setter runs.
	 */
	public SparkControllerData(GenericModel modelRoot) {
		super(modelRoot);
	}
	@Override
	public Class getElementClass() {
		return SparkControllerData.class;
	}
	@Override
	public String resolveName(ModelElement e)
	{
		// Reference comparison in field order against the current wrappers, falling back to the
		// superclass for any other element.
		return e == getLeftUpDownCurrentWrapper() ? "leftUpDownCurrent" :
			e == getLeftLeftRightCurrentWrapper() ? "leftLeftRightCurrent" :
			    e == getRightUpDownCurrentWrapper() ? "rightUpDownCurrent" :
			    	e == getRightLeftRightCurrentWrapper() ? "rightLeftRightCurrent" :
			    		e == getRightButtonDownWrapper() ? "rightButtonDown" :
			    			e == getLeftButtonDownWrapper() ? "leftButtonDown" :
			super.resolveName(e);
	}

	@Override
	public QName defaultQName() {
		return SPARK_CONTROLLER_DATA_QNAME;
	}
	@Override
	public String toString() {
		// Labels the element with the left up/down axis wrapper's text, or New while that axis has
		// never been set.
		DoubleWrapper pn = getLeftUpDownCurrentWrapper();
		return (pn != null) ? pn.toString() : "New";
	}
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		// Only delegates, so a locator change leaves the wrapper fields as they are.
		super.onChanged(oldLocator, newLocator);
	}
	
	public double getLeftUpDownCurrent() {
		// Returns 0 while unset, so an axis never written reads as 0 rather than failing.
		return leftUpDownCurrent != null ? leftUpDownCurrent.getValue() : 0;
	}
	public void setLeftUpDownCurrent(double leftUpDownCurrent) {
		// After the first call the value is written in place and flagged changed even when it
		// equals the old value; only the first call creates and attaches a wrapper.
		if (this.leftUpDownCurrent != null) {
			this.leftUpDownCurrent.setValue(leftUpDownCurrent);
			this.leftUpDownCurrent.setChanged(true);
		}
		else {
			setLeftUpDownCurrentWrapper(new DoubleWrapper(this, leftUpDownCurrent));
		}
	}
	public void setLeftUpDownCurrentWrapper(DoubleWrapper leftUpDownCurrent) {
		// The same object again does nothing; null removes the current child and leaves the field
		// null, so the getter falls back to 0.
		if (this.leftUpDownCurrent != leftUpDownCurrent) {
			// Stays -1 when there is no old wrapper, so the new one is appended; with an old
			// wrapper at child index 1, the new one is removed and inserted back at 1.
			int insertIndex = -1;
			if (this.leftUpDownCurrent != null) {
				// Read before removal, since the old wrapper leaves the list in removeChildAt.
				insertIndex = getChildren().indexOf(this.leftUpDownCurrent);
				removeChildAt(insertIndex, "leftUpDownCurrent"); //$NON-NLS-1$
			}
			this.leftUpDownCurrent = leftUpDownCurrent;
			if (this.leftUpDownCurrent != null) {
				// Named before it is attached, so the child carries the name resolveName reports.
				this.leftUpDownCurrent.setPropertyName("leftUpDownCurrent"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.leftUpDownCurrent, "leftUpDownCurrent"); //$NON-NLS-1$
				else
					addChild(this.leftUpDownCurrent, "leftUpDownCurrent"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public DoubleWrapper getLeftUpDownCurrentWrapper() {
		return leftUpDownCurrent;
	}
	
	public double getLeftLeftRightCurrent() {
		// Returns 0 while unset, like the other axes.
		return leftLeftRightCurrent != null ? leftLeftRightCurrent.getValue() : 0;
	}
	public void setLeftLeftRightCurrent(double leftLeftRightCurrent) {
		if (this.leftLeftRightCurrent != null) {
			this.leftLeftRightCurrent.setValue(leftLeftRightCurrent);
			this.leftLeftRightCurrent.setChanged(true);
		}
		else {
			setLeftLeftRightCurrentWrapper(new DoubleWrapper(this, leftLeftRightCurrent));
		}
	}
	/**
	 * Same replace-at-old-index steps as setLeftUpDownCurrentWrapper, under leftLeftRightCurrent.
	 */
	public void setLeftLeftRightCurrentWrapper(DoubleWrapper leftLeftRightCurrent) {
		if (this.leftLeftRightCurrent != leftLeftRightCurrent) {
			int insertIndex = -1;
			if (this.leftLeftRightCurrent != null) {
				insertIndex = getChildren().indexOf(this.leftLeftRightCurrent);
				removeChildAt(insertIndex, "leftLeftRightCurrent"); //$NON-NLS-1$
			}
			this.leftLeftRightCurrent = leftLeftRightCurrent;
			if (this.leftLeftRightCurrent != null) {
				this.leftLeftRightCurrent.setPropertyName("leftLeftRightCurrent"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.leftLeftRightCurrent, "leftLeftRightCurrent"); //$NON-NLS-1$
				else
					addChild(this.leftLeftRightCurrent, "leftLeftRightCurrent"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public DoubleWrapper getLeftLeftRightCurrentWrapper() {
		return leftLeftRightCurrent;
	}

	public double getRightUpDownCurrent() {
		return rightUpDownCurrent != null ? rightUpDownCurrent.getValue() : 0;
	}
	public void setRightUpDownCurrent(double rightUpDownCurrent) {
		if (this.rightUpDownCurrent != null) {
			this.rightUpDownCurrent.setValue(rightUpDownCurrent);
			this.rightUpDownCurrent.setChanged(true);
		}
		else {
			setRightUpDownCurrentWrapper(new DoubleWrapper(this, rightUpDownCurrent));
		}
	}
	/**
	 * Same replace-at-old-index steps, under rightUpDownCurrent.
	 */
	public void setRightUpDownCurrentWrapper(DoubleWrapper rightUpDownCurrent) {
		if (this.rightUpDownCurrent != rightUpDownCurrent) {
			int insertIndex = -1;
			if (this.rightUpDownCurrent != null) {
				insertIndex = getChildren().indexOf(this.rightUpDownCurrent);
				removeChildAt(insertIndex, "rightUpDownCurrent"); //$NON-NLS-1$
			}
			this.rightUpDownCurrent = rightUpDownCurrent;
			if (this.rightUpDownCurrent != null) {
				this.rightUpDownCurrent.setPropertyName("rightUpDownCurrent"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.rightUpDownCurrent, "rightUpDownCurrent"); //$NON-NLS-1$
				else
					addChild(this.rightUpDownCurrent, "rightUpDownCurrent"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public DoubleWrapper getRightUpDownCurrentWrapper() {
		return rightUpDownCurrent;
	}

	public double getRightLeftRightCurrent() {
		return rightLeftRightCurrent != null ? rightLeftRightCurrent.getValue() : 0;
	}
	public void setRightLeftRightCurrent(double rightLeftRightCurrent) {
		if (this.rightLeftRightCurrent != null) {
			this.rightLeftRightCurrent.setValue(rightLeftRightCurrent);
			this.rightLeftRightCurrent.setChanged(true);
		}
		else {
			setRightLeftRightCurrentWrapper(new DoubleWrapper(this, rightLeftRightCurrent));
		}
	}
	/**
	 * Same replace-at-old-index steps, under rightLeftRightCurrent.
	 */
	public void setRightLeftRightCurrentWrapper(DoubleWrapper rightLeftRightCurrent) {
		if (this.rightLeftRightCurrent != rightLeftRightCurrent) {
			int insertIndex = -1;
			if (this.rightLeftRightCurrent != null) {
				insertIndex = getChildren().indexOf(this.rightLeftRightCurrent);
				removeChildAt(insertIndex, "rightLeftRightCurrent"); //$NON-NLS-1$
			}
			this.rightLeftRightCurrent = rightLeftRightCurrent;
			if (this.rightLeftRightCurrent != null) {
				this.rightLeftRightCurrent.setPropertyName("rightLeftRightCurrent"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.rightLeftRightCurrent, "rightLeftRightCurrent"); //$NON-NLS-1$
				else
					addChild(this.rightLeftRightCurrent, "rightLeftRightCurrent"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public DoubleWrapper getRightLeftRightCurrentWrapper() {
		return rightLeftRightCurrent;
	}


	/**
	 * The first call creates and attaches the wrapper; later calls write in place and mark it
	 * changed, even when the flag does not change.
	 */
	public void setRightButtonDown(boolean rightButtonDown) {
		if (this.rightButtonDown != null) {
			this.rightButtonDown.setValue(rightButtonDown);
			this.rightButtonDown.setChanged(true);
		}
		else {
			setRightButtonDownWrapper(new BooleanWrapper(this, rightButtonDown));
		}
	}
	public void setRightButtonDownWrapper(BooleanWrapper rightButtonDown) {
		// Same replace-at-old-index steps as the axis wrapper setters, under rightButtonDown.
		if (this.rightButtonDown != rightButtonDown) {
			int insertIndex = -1;
			if (this.rightButtonDown != null) {
				insertIndex = getChildren().indexOf(this.rightButtonDown);
				removeChildAt(insertIndex, "rightButtonDown"); //$NON-NLS-1$
			}
			this.rightButtonDown = rightButtonDown;
			if (this.rightButtonDown != null) {
				this.rightButtonDown.setPropertyName("rightButtonDown"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.rightButtonDown, "rightButtonDown"); //$NON-NLS-1$
				else
					addChild(this.rightButtonDown, "rightButtonDown"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public BooleanWrapper getRightButtonDownWrapper() {
		return rightButtonDown;
	}
	
	
	/**
	 * Same create-once, then write-in-place path as setRightButtonDown.
	 */
	public void setLeftButtonDown(boolean leftButtonDown) {
		if (this.leftButtonDown != null) {
			this.leftButtonDown.setValue(leftButtonDown);
			this.leftButtonDown.setChanged(true);
		}
		else {
			setLeftButtonDownWrapper(new BooleanWrapper(this, leftButtonDown));
		}
	}
	public void setLeftButtonDownWrapper(BooleanWrapper leftButtonDown) {
		// Same replace-at-old-index steps, under leftButtonDown.
		if (this.leftButtonDown != leftButtonDown) {
			int insertIndex = -1;
			if (this.leftButtonDown != null) {
				insertIndex = getChildren().indexOf(this.leftButtonDown);
				removeChildAt(insertIndex, "leftButtonDown"); //$NON-NLS-1$
			}
			this.leftButtonDown = leftButtonDown;
			if (this.leftButtonDown != null) {
				this.leftButtonDown.setPropertyName("leftButtonDown"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.leftButtonDown, "leftButtonDown"); //$NON-NLS-1$
				else
					addChild(this.leftButtonDown, "leftButtonDown"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public BooleanWrapper getLeftButtonDownWrapper() {
		return leftButtonDown;
	}

	/**
	 * Synchronized on the class, so the null check and assignment run as one step and two threads
	 * calling at once cannot both create an instance; after the first call every caller gets the
	 * same object.
	 */
	public static synchronized SparkControllerData getSparkControllerData() {
		if (sparkControllerData == null) {
			// Whatever newSparkControllerData returns for a null argument is cached; if that were
			// null, the next call would try again.
			sparkControllerData = StateBinder.newSparkControllerData(null);
		}
		return sparkControllerData;
	}
}
