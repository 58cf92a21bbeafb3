/*
 * Abstract drone model element for video preview settings: two flags, two float offsets and a
 * scale, each stored as a child wrapper element. Value getters fall back to defaults when a
 * wrapper is missing. Value setters either update the wrapper in place and flag it changed, or
 * create one and pass it to the wrapper setter. The wrapper setters keep each child at its old
 * position among the siblings, under the name resolveName returns for it.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import com.sydaro.droneflight.core.DroneElement;

import org.dom4j.QName;

/**
 * Extends DroneElement directly, unlike the telemetry displays in this package.
 */
public abstract class VideoPreviewDisplay extends DroneElement {
	public static final QName VIDEO_PREVIEW_DISPLAY = new QName("VideoPreviewDisplay", namespace);

	private de.allevel.fxl.modeling.wrapper.BooleanWrapper enabled;

	private de.allevel.fxl.modeling.wrapper.BooleanWrapper editingEnabled;

	private de.allevel.fxl.modeling.wrapper.FloatWrapper videoOffsetY;

	private de.allevel.fxl.modeling.wrapper.FloatWrapper videoOffsetX;

	/**
	 * Reads as 1.0 when unset, while the other floats read 0 and the flags false.
	 */
	private de.allevel.fxl.modeling.wrapper.FloatWrapper videoScale;

	public VideoPreviewDisplay(final GenericModel model) {
		super(model);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass() {
		return VideoPreviewDisplay.class;
	}

	@Override
	public String resolveName(final ModelElement c) {
		// Identity chain in field order: the first wrapper that is the same object as c names it,
		// so a null c matches the first unset wrapper; anything else is resolved by the parent
		// class.
		return (getEnabled() == c) ? "enabled" : (getEditingEnabled() == c) ? "editingEnabled" : (getVideoOffsetY() == c) ? "videoOffsetY" : (getVideoOffsetX() == c) ? "videoOffsetX" : (getVideoScale() == c) ? "videoScale" : super.resolveName(c);
	}

	@Override
	public QName defaultQName() {
		return VIDEO_PREVIEW_DISPLAY;
	}

	@Override
	public String toString() {
		// Uses the enabled flag's text as the label, or New before that flag exists.
		final de.allevel.fxl.modeling.wrapper.BooleanWrapper c = getEnabled();
		return (c != null) ? c.toString() : "New";
	}

	@Override
	public void onChanged(final ElementLocator old, final ElementLocator newLoctor) {
		super.onChanged(old, newLoctor);
	}

	public boolean getEnabledValue() {
		// An unset flag reads false without attaching a child.
		return (enabled != null) ? enabled.getValue() : (boolean) false;
	}

	public void setEnabledValue(final boolean newEnabled) {
		// An existing wrapper changes in place and is flagged changed; otherwise a new
		// BooleanWrapper owned by this element is attached through setEnabled.
		if (enabled != null) {
			enabled.setValue(newEnabled);
			enabled.setChanged(true);
		} else {
			setEnabled(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, newEnabled));
		}
	}

	public void setEnabled(final de.allevel.fxl.modeling.wrapper.BooleanWrapper newEnabled) {
		// An identical wrapper is ignored; a different one replaces the old child at its index, or
		// is appended when there was none, and is tagged enabled.
		if (enabled != newEnabled) {
			int index = -1;
			if (enabled != null) {
				// Index is read before removal; with enabled at index 1 and videoScale at 4,
				// replacing enabled reinserts the new wrapper at 1, leaving videoScale at 4.
				index = getChildren().indexOf(enabled);
				removeChildAt(index, "enabled");
			}
			// Assigning null removes the child and attaches nothing.
			enabled = newEnabled;
			if (enabled != null) {
				enabled.setPropertyName("enabled");
				if (index > -1) {
					insertChild(index, enabled, "enabled");
				} else {
					addChild(enabled, "enabled");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.BooleanWrapper getEnabled() {
		return enabled;
	}

	public boolean getEditingEnabledValue() {
		return (editingEnabled != null) ? editingEnabled.getValue() : (boolean) false;
	}

	public void setEditingEnabledValue(final boolean newEditingEnabled) {
		if (editingEnabled != null) {
			editingEnabled.setValue(newEditingEnabled);
			editingEnabled.setChanged(true);
		} else {
			setEditingEnabled(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, newEditingEnabled));
		}
	}

	public void setEditingEnabled(final de.allevel.fxl.modeling.wrapper.BooleanWrapper newEditingEnabled) {
		if (editingEnabled != newEditingEnabled) {
			int index = -1;
			if (editingEnabled != null) {
				index = getChildren().indexOf(editingEnabled);
				removeChildAt(index, "editingEnabled");
			}
			editingEnabled = newEditingEnabled;
			if (editingEnabled != null) {
				editingEnabled.setPropertyName("editingEnabled");
				if (index > -1) {
					insertChild(index, editingEnabled, "editingEnabled");
				} else {
					addChild(editingEnabled, "editingEnabled");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.BooleanWrapper getEditingEnabled() {
		return editingEnabled;
	}

	public float getVideoOffsetYValue() {
		return (videoOffsetY != null) ? videoOffsetY.getValue() : (float) 0;
	}

	public void setVideoOffsetYValue(final float newVideoOffsetY) {
		if (videoOffsetY != null) {
			videoOffsetY.setValue(newVideoOffsetY);
			videoOffsetY.setChanged(true);
		} else {
			// The new wrapper is created with this element as owner before setVideoOffsetY
			// attaches it.
			setVideoOffsetY(new de.allevel.fxl.modeling.wrapper.FloatWrapper(this, newVideoOffsetY));
		}
	}

	public void setVideoOffsetY(final de.allevel.fxl.modeling.wrapper.FloatWrapper newVideoOffsetY) {
		if (videoOffsetY != newVideoOffsetY) {
			int index = -1;
			if (videoOffsetY != null) {
				index = getChildren().indexOf(videoOffsetY);
				removeChildAt(index, "videoOffsetY");
			}
			videoOffsetY = newVideoOffsetY;
			if (videoOffsetY != null) {
				videoOffsetY.setPropertyName("videoOffsetY");
				if (index > -1) {
					insertChild(index, videoOffsetY, "videoOffsetY");
				} else {
					addChild(videoOffsetY, "videoOffsetY");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.FloatWrapper getVideoOffsetY() {
		return videoOffsetY;
	}

	public float getVideoOffsetXValue() {
		return (videoOffsetX != null) ? videoOffsetX.getValue() : (float) 0;
	}

	public void setVideoOffsetXValue(final float newVideoOffsetX) {
		if (videoOffsetX != null) {
			videoOffsetX.setValue(newVideoOffsetX);
			videoOffsetX.setChanged(true);
		} else {
			setVideoOffsetX(new de.allevel.fxl.modeling.wrapper.FloatWrapper(this, newVideoOffsetX));
		}
	}

	public void setVideoOffsetX(final de.allevel.fxl.modeling.wrapper.FloatWrapper newVideoOffsetX) {
		if (videoOffsetX != newVideoOffsetX) {
			int index = -1;
			if (videoOffsetX != null) {
				index = getChildren().indexOf(videoOffsetX);
				removeChildAt(index, "videoOffsetX");
			}
			videoOffsetX = newVideoOffsetX;
			if (videoOffsetX != null) {
				videoOffsetX.setPropertyName("videoOffsetX");
				if (index > -1) {
					insertChild(index, videoOffsetX, "videoOffsetX");
				} else {
					addChild(videoOffsetX, "videoOffsetX");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.FloatWrapper getVideoOffsetX() {
		return videoOffsetX;
	}

	public float getVideoScaleValue() {
		// The 1.0 default applies only to reading; no wrapper exists until a setter runs.
		return (videoScale != null) ? videoScale.getValue() : (float) 1.0;
	}

	public void setVideoScaleValue(final float newVideoScale) {
		if (videoScale != null) {
			videoScale.setValue(newVideoScale);
			videoScale.setChanged(true);
		} else {
			setVideoScale(new de.allevel.fxl.modeling.wrapper.FloatWrapper(this, newVideoScale));
		}
	}

	public void setVideoScale(final de.allevel.fxl.modeling.wrapper.FloatWrapper newVideoScale) {
		// Same replace-in-place sequence as setEnabled, under the name videoScale.
		if (videoScale != newVideoScale) {
			int index = -1;
			if (videoScale != null) {
				index = getChildren().indexOf(videoScale);
				removeChildAt(index, "videoScale");
			}
			videoScale = newVideoScale;
			if (videoScale != null) {
				videoScale.setPropertyName("videoScale");
				if (index > -1) {
					insertChild(index, videoScale, "videoScale");
				} else {
					addChild(videoScale, "videoScale");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.FloatWrapper getVideoScale() {
		return videoScale;
	}

}
