/*
 * Abstract model element for tutorial display state, holding six optional numeric values as child
 * wrapper elements of the model tree. Each value has a getter for the wrapper, a primitive getter
 * that falls back to a default when the wrapper is absent, and two setters. The primitive setter
 * changes an existing wrapper in place and flags it changed. Otherwise it builds a new wrapper and
 * hands it to the wrapper setter. That setter swaps the child in at the old position and tags it
 * with the property name that resolveName maps back.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

public abstract class TutorialDisplay extends AbstractTelemetryDisplay {
	/**
	 * Qualified name used as this element's default tag, built from the inherited namespace.
	 */
	public static final QName TUTORIAL_DISPLAY = new QName("TutorialDisplay", namespace);

	/**
	 * Held as a child element under the property name showedToggleCamera, which differs from the
	 * field name; the other wrappers are likewise stored under their own property names.
	 */
	private de.allevel.fxl.modeling.wrapper.IntegerWrapper toggleCamera;

	private de.allevel.fxl.modeling.wrapper.LongWrapper toggleFocus;

	private de.allevel.fxl.modeling.wrapper.LongWrapper zoomSmartphone;

	private de.allevel.fxl.modeling.wrapper.LongWrapper toggleDroneFocus;

	private de.allevel.fxl.modeling.wrapper.LongWrapper zoomVia5DPad;

	private de.allevel.fxl.modeling.wrapper.IntegerWrapper showYawHint;

	public TutorialDisplay(final GenericModel model) {
		super(model);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass() {
		return TutorialDisplay.class;
	}

	@Override
	public String resolveName(final ModelElement c) {
		// Compares by identity against each wrapper in turn and returns the property name of the
		// first match, else defers to the parent class; a null argument therefore matches the
		// first unset field, e.g. showedToggleCamera when no camera wrapper exists.
		return (getToggleCamera() == c) ? "showedToggleCamera" : (getToggleFocus() == c) ? "toggledFocus" : (getZoomSmartphone() == c) ? "zoomedSmartphone" : (getToggleDroneFocus() == c) ? "toggledDroneFocus" : (getZoomVia5DPad() == c) ? "zoomedVia5DPad" : (getShowYawHint() == c) ? "showYawHint" : super.resolveName(c);
	}

	@Override
	public QName defaultQName() {
		return TUTORIAL_DISPLAY;
	}

	@Override
	public String toString() {
		// Labels the element by its camera wrapper's text, or New while that wrapper is unset.
		final de.allevel.fxl.modeling.wrapper.IntegerWrapper c = getToggleCamera();
		return (c != null) ? c.toString() : "New";
	}

	@Override
	public void onChanged(final ElementLocator old, final ElementLocator newLoctor) {
		// Adds no behaviour; change handling is left to the parent class.
		super.onChanged(old, newLoctor);
	}

	public int getToggleCameraValue() {
		// An unset wrapper reads as 0 without creating a child, so reading never alters the tree.
		return (toggleCamera != null) ? toggleCamera.getValue() : (int) 0;
	}

	public void setToggleCameraValue(final int newToggleCamera) {
		// An existing wrapper is changed in place, keeping its position among the children, and
		// setChanged(true) flags it because no new child is attached on this path.
		if (toggleCamera != null) {
			toggleCamera.setValue(newToggleCamera);
			toggleCamera.setChanged(true);
		} else {
			// Without a wrapper, one is created with this element as owner and passed through
			// setToggleCamera so it is attached as a child with its property name.
			setToggleCamera(new de.allevel.fxl.modeling.wrapper.IntegerWrapper(this, newToggleCamera));
		}
	}

	public void setToggleCamera(final de.allevel.fxl.modeling.wrapper.IntegerWrapper newToggleCamera) {
		// The same instance is a no-op, so setting the current wrapper again does not remove and
		// re-add it.
		if (toggleCamera != newToggleCamera) {
			int index = -1;
			if (toggleCamera != null) {
				// Remembers the old wrapper's position so the replacement takes the same slot; for
				// example an old child at index 2 is removed there and the new one inserted at 2.
				index = getChildren().indexOf(toggleCamera);
				removeChildAt(index, "showedToggleCamera");
			}
			// The field is assigned only after the old child is removed and before the new one is
			// attached; passing null just detaches the old child.
			toggleCamera = newToggleCamera;
			if (toggleCamera != null) {
				toggleCamera.setPropertyName("showedToggleCamera");
				if (index > -1) {
					// Replacing keeps sibling order; a first assignment leaves index at -1 and
					// appends instead.
					insertChild(index, toggleCamera, "showedToggleCamera");
				} else {
					addChild(toggleCamera, "showedToggleCamera");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.IntegerWrapper getToggleCamera() {
		return toggleCamera;
	}

	public long getToggleFocusValue() {
		return (toggleFocus != null) ? toggleFocus.getValue() : (long) 0;
	}

	public void setToggleFocusValue(final long newToggleFocus) {
		if (toggleFocus != null) {
			toggleFocus.setValue(newToggleFocus);
			toggleFocus.setChanged(true);
		} else {
			setToggleFocus(new de.allevel.fxl.modeling.wrapper.LongWrapper(this, newToggleFocus));
		}
	}

	/**
	 * Same remove, reassign, insert-or-append sequence as setToggleCamera, under the name
	 * toggledFocus.
	 */
	public void setToggleFocus(final de.allevel.fxl.modeling.wrapper.LongWrapper newToggleFocus) {
		if (toggleFocus != newToggleFocus) {
			int index = -1;
			if (toggleFocus != null) {
				index = getChildren().indexOf(toggleFocus);
				removeChildAt(index, "toggledFocus");
			}
			toggleFocus = newToggleFocus;
			if (toggleFocus != null) {
				toggleFocus.setPropertyName("toggledFocus");
				if (index > -1) {
					insertChild(index, toggleFocus, "toggledFocus");
				} else {
					addChild(toggleFocus, "toggledFocus");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.LongWrapper getToggleFocus() {
		return toggleFocus;
	}

	public long getZoomSmartphoneValue() {
		return (zoomSmartphone != null) ? zoomSmartphone.getValue() : (long) 0;
	}

	public void setZoomSmartphoneValue(final long newZoomSmartphone) {
		if (zoomSmartphone != null) {
			zoomSmartphone.setValue(newZoomSmartphone);
			zoomSmartphone.setChanged(true);
		} else {
			setZoomSmartphone(new de.allevel.fxl.modeling.wrapper.LongWrapper(this, newZoomSmartphone));
		}
	}

	public void setZoomSmartphone(final de.allevel.fxl.modeling.wrapper.LongWrapper newZoomSmartphone) {
		if (zoomSmartphone != newZoomSmartphone) {
			int index = -1;
			if (zoomSmartphone != null) {
				index = getChildren().indexOf(zoomSmartphone);
				removeChildAt(index, "zoomedSmartphone");
			}
			zoomSmartphone = newZoomSmartphone;
			if (zoomSmartphone != null) {
				zoomSmartphone.setPropertyName("zoomedSmartphone");
				if (index > -1) {
					insertChild(index, zoomSmartphone, "zoomedSmartphone");
				} else {
					addChild(zoomSmartphone, "zoomedSmartphone");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.LongWrapper getZoomSmartphone() {
		return zoomSmartphone;
	}

	public long getToggleDroneFocusValue() {
		return (toggleDroneFocus != null) ? toggleDroneFocus.getValue() : (long) 0;
	}

	public void setToggleDroneFocusValue(final long newToggleDroneFocus) {
		if (toggleDroneFocus != null) {
			toggleDroneFocus.setValue(newToggleDroneFocus);
			toggleDroneFocus.setChanged(true);
		} else {
			setToggleDroneFocus(new de.allevel.fxl.modeling.wrapper.LongWrapper(this, newToggleDroneFocus));
		}
	}

	public void setToggleDroneFocus(final de.allevel.fxl.modeling.wrapper.LongWrapper newToggleDroneFocus) {
		if (toggleDroneFocus != newToggleDroneFocus) {
			int index = -1;
			if (toggleDroneFocus != null) {
				index = getChildren().indexOf(toggleDroneFocus);
				removeChildAt(index, "toggledDroneFocus");
			}
			toggleDroneFocus = newToggleDroneFocus;
			if (toggleDroneFocus != null) {
				toggleDroneFocus.setPropertyName("toggledDroneFocus");
				if (index > -1) {
					insertChild(index, toggleDroneFocus, "toggledDroneFocus");
				} else {
					addChild(toggleDroneFocus, "toggledDroneFocus");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.LongWrapper getToggleDroneFocus() {
		return toggleDroneFocus;
	}

	public long getZoomVia5DPadValue() {
		return (zoomVia5DPad != null) ? zoomVia5DPad.getValue() : (long) 0;
	}

	public void setZoomVia5DPadValue(final long newZoomVia5DPad) {
		if (zoomVia5DPad != null) {
			zoomVia5DPad.setValue(newZoomVia5DPad);
			zoomVia5DPad.setChanged(true);
		} else {
			setZoomVia5DPad(new de.allevel.fxl.modeling.wrapper.LongWrapper(this, newZoomVia5DPad));
		}
	}

	public void setZoomVia5DPad(final de.allevel.fxl.modeling.wrapper.LongWrapper newZoomVia5DPad) {
		if (zoomVia5DPad != newZoomVia5DPad) {
			int index = -1;
			if (zoomVia5DPad != null) {
				index = getChildren().indexOf(zoomVia5DPad);
				removeChildAt(index, "zoomedVia5DPad");
			}
			zoomVia5DPad = newZoomVia5DPad;
			if (zoomVia5DPad != null) {
				zoomVia5DPad.setPropertyName("zoomedVia5DPad");
				if (index > -1) {
					insertChild(index, zoomVia5DPad, "zoomedVia5DPad");
				} else {
					addChild(zoomVia5DPad, "zoomedVia5DPad");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.LongWrapper getZoomVia5DPad() {
		return zoomVia5DPad;
	}

	public int getShowYawHintValue() {
		// Unlike the other five values, reads as 3 when the wrapper is absent, and no child is
		// created by reading.
		return (showYawHint != null) ? showYawHint.getValue() : (int) 3;
	}

	public void setShowYawHintValue(final int newShowYawHint) {
		if (showYawHint != null) {
			showYawHint.setValue(newShowYawHint);
			showYawHint.setChanged(true);
		} else {
			setShowYawHint(new de.allevel.fxl.modeling.wrapper.IntegerWrapper(this, newShowYawHint));
		}
	}

	public void setShowYawHint(final de.allevel.fxl.modeling.wrapper.IntegerWrapper newShowYawHint) {
		if (showYawHint != newShowYawHint) {
			int index = -1;
			if (showYawHint != null) {
				index = getChildren().indexOf(showYawHint);
				removeChildAt(index, "showYawHint");
			}
			showYawHint = newShowYawHint;
			if (showYawHint != null) {
				showYawHint.setPropertyName("showYawHint");
				if (index > -1) {
					insertChild(index, showYawHint, "showYawHint");
				} else {
					addChild(showYawHint, "showYawHint");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.IntegerWrapper getShowYawHint() {
		return showYawHint;
	}

}
