/*
 * Root element of the drone flight model, holding a configuration, a list of stages, flags for the
 * welcome screen, app crash detection and online state, in-app purchases, a flight data log and a
 * base-pack price string. Each single-valued child lives both in its own field and in the
 * inherited child list, under a property name that resolveName maps back from the child. The
 * create methods build a child through a binder factory and attach it through the matching setter
 * or addStage. Subclasses supply getStage.
 */
package com.sydaro.droneflight.core;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.binding.view.ViewBinder;
import com.sydaro.droneflight.data.flight.FlightDataLog;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.inapppurchases.AbstractInAppPurchases;
import com.sydaro.droneflight.settings.Configuration2;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class DroneFlightModel extends DroneElement {

	/**
	 * Qualified name returned by defaultQName, placed in the namespace inherited from
	 * DroneElement.
	 */
	public static final QName ELEMENT_NAME = new QName("DroneFlight", DroneElement.namespace);

	public DroneFlightModel(GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return DroneFlightModel.class;
	}

	/**
	 * Matches the element by identity against each held child, except stages, which are matched
	 * through List.contains and therefore by equals. Anything unmatched, including null when a
	 * field is also null, is handled in field order, so a null element returns "configuration"
	 * while no configuration is set.
	 */
	@Override
	public String resolveName(final ModelElement element) {
		if (getConfiguration() == element) {
			return "configuration";
		}
		if (getStages().contains(element)) {
			return "stage";
		}
		if (getShowWelcome() == element) {
			return "showWelcome";
		}
		if (getAppCrashDetected() == element) {
			return "appCrashDetected";
		}
		if (getOnline() == element) {
			return "online";
		}
		if (getInAppPurchases() == element) {
			return "inAppPurchases";
		}
		if (getFlightDataLog() == element) {
			return "flightDataLog";
		}
		if (getPriceBasePack() == element) {
			return "priceBasePack";
		}
		return super.resolveName(element);
	}

	@Override
	public QName defaultQName() {
		return ELEMENT_NAME;
	}

	/**
	 * Gives "New" while no configuration has been set.
	 */
	@Override
	public String toString() {
		Configuration2 configuration = getConfiguration();
		return configuration != null
				? configuration.toString()
				: "New";
	}

	public Configuration2 createConfiguration() {
		Configuration2 element = TreeBinder.newConfiguration(this);
		setConfiguration(element);
		return element;
	}

	public Stage createStage() {
		Stage element = MotionBinder.newStage(this);
		addStage(element);
		return element;
	}

	public AbstractInAppPurchases createInAppPurchases() {
		AbstractInAppPurchases element = ViewBinder.newInAppPurchases(this);
		setInAppPurchases(element);
		return element;
	}

	public FlightDataLog createFlightDataLog() {
		FlightDataLog element = StateBinder.newFlightDataLog(this);
		setFlightDataLog(element);
		return element;
	}

	@Override
	public void onChanged(ElementLocator location, ElementLocator object) {
		super.onChanged(location, object);
	}

	private Configuration2 configuration;

	public Configuration2 getConfiguration() {
		return configuration;
	}

	/**
	 * When an existing configuration is replaced, the new one takes the old one's place in the
	 * child list: if the old one sat at index 2, it is removed there and the new one is inserted
	 * at index 2. With no previous configuration the index stays -1 and the new one is appended.
	 * Passing the instance already held does nothing.
	 */
	public void setConfiguration(Configuration2 configuration) {
		if (this.configuration != configuration) {
			int index = -1;
			if (this.configuration != null) {
				index = getChildren().indexOf(this.configuration);
				this.configuration = configuration;
				removeChildAt(index, "configuration");
			} else {
				this.configuration = configuration;
			}
			if (index > -1) {
				insertChild(index, this.configuration, "configuration");
			} else {
				addChild(this.configuration, "configuration");
			}
		}
	}

	/**
	 * Created on first access by getStages, so callers of the getter never see null.
	 */
	private List<Stage> stages;

	public List<Stage> getStages() {
		if (stages == null) {
			stages = new LinkedList<Stage>();
		}
		return stages;
	}

	public void addStage(Stage stage) {
		// Passes the lazily created stage list and the "stage" property name to the inherited
		// addIfAbsent.
		addIfAbsent(this, stage, getStages(), "stage");
	}

	/**
	 * Returns the stage's position in the stage list before removal, or -1 when the stage is null
	 * or not in the list, in which case nothing changes. With stages [a, b], removing b returns 1
	 * and leaves [a].
	 */
	public int removeStage(Stage stage) {
		int index = -1;
		if (stage != null) {
			index = getStages().indexOf(stage);
			if (index > -1) {
				getStages().remove(stage);
				removeChild(stage, "stage");
			}
		}
		return index;
	}

	private BooleanWrapper showWelcome;

	/**
	 * Updates an existing wrapper in place and marks it changed, so the child list is untouched.
	 * On the first call it builds a wrapper and routes it through the wrapper setter so it is
	 * attached as a child.
	 */
	public void setShowWelcome(boolean showWelcome) {
		if (this.showWelcome != null) {
			this.showWelcome.setValue(showWelcome);
			this.showWelcome.setChanged(true);
		} else {
			setShowWelcome(new BooleanWrapper(this, showWelcome));
		}
	}

	/**
	 * Swaps the wrapper at the same child index, as the configuration setter does, but a null
	 * argument only removes the old child and attaches nothing. The property name is set before
	 * the wrapper enters the child list.
	 */
	public void setShowWelcome(BooleanWrapper showWelcome) {
		if (this.showWelcome != showWelcome) {
			int index = -1;
			if (this.showWelcome != null) {
				index = getChildren().indexOf(this.showWelcome);
				removeChildAt(index, "showWelcome");
			}
			this.showWelcome = showWelcome;
			if (this.showWelcome != null) {
				this.showWelcome.setPropertyName("showWelcome");
				if (index > -1) {
					insertChild(index, this.showWelcome, "showWelcome");
				} else {
					addChild(this.showWelcome, "showWelcome");
				}
			}
		}
	}

	public BooleanWrapper getShowWelcome() {
		return showWelcome;
	}

	private BooleanWrapper appCrashDetected;

	/**
	 * Same replace-in-place rule as the showWelcome wrapper setter; no plain boolean overload
	 * exists for this flag.
	 */
	public void setAppCrashDetected(BooleanWrapper appCrashDetected) {
		if (this.appCrashDetected != appCrashDetected) {
			int index = -1;
			if (this.appCrashDetected != null) {
				index = getChildren().indexOf(this.appCrashDetected);
				removeChildAt(index, "appCrashDetected");
			}
			this.appCrashDetected = appCrashDetected;
			if (this.appCrashDetected != null) {
				this.appCrashDetected.setPropertyName("appCrashDetected");
				if (index > -1) {
					insertChild(index, this.appCrashDetected, "appCrashDetected");
				} else {
					addChild(this.appCrashDetected, "appCrashDetected");
				}
			}
		}
	}

	public BooleanWrapper getAppCrashDetected() {
		return appCrashDetected;
	}

	private BooleanWrapper online;

	/**
	 * Reads false until a wrapper exists.
	 */
	public boolean isOnline() {
		return online != null ? online.getValue() : false;
	}

	public void setOnline(boolean online) {
		if (this.online != null) {
			this.online.setValue(online);
			this.online.setChanged(true);
		} else {
			setOnline(new BooleanWrapper(this, online));
		}
	}

	/**
	 * Same replace-in-place rule as the showWelcome wrapper setter.
	 */
	public void setOnline(BooleanWrapper online) {
		if (this.online != online) {
			int index = -1;
			if (this.online != null) {
				index = getChildren().indexOf(this.online);
				removeChildAt(index, "online");
			}
			this.online = online;
			if (this.online != null) {
				this.online.setPropertyName("online");
				if (index > -1) {
					insertChild(index, this.online, "online");
				} else {
					addChild(this.online, "online");
				}
			}
		}
	}

	public BooleanWrapper getOnline() {
		return online;
	}

	private AbstractInAppPurchases inAppPurchases;

	public AbstractInAppPurchases getInAppPurchases() {
		return inAppPurchases;
	}

	/**
	 * Same ordering as setConfiguration: the field is updated before the old child is removed, and
	 * the new value is inserted at the old index or appended.
	 */
	public void setInAppPurchases(AbstractInAppPurchases inAppPurchases) {
		if (this.inAppPurchases != inAppPurchases) {
			int index = -1;
			if (this.inAppPurchases != null) {
				index = getChildren().indexOf(this.inAppPurchases);
				this.inAppPurchases = inAppPurchases;
				removeChildAt(index, "inAppPurchases");
			} else {
				this.inAppPurchases = inAppPurchases;
			}
			if (index > -1) {
				insertChild(index, this.inAppPurchases, "inAppPurchases");
			} else {
				addChild(this.inAppPurchases, "inAppPurchases");
			}
		}
	}

	private FlightDataLog flightDataLog;

	public FlightDataLog getFlightDataLog() {
		return flightDataLog;
	}

	public void setFlightDataLog(FlightDataLog flightDataLog) {
		if (this.flightDataLog != flightDataLog) {
			int index = -1;
			if (this.flightDataLog != null) {
				index = getChildren().indexOf(this.flightDataLog);
				this.flightDataLog = flightDataLog;
				removeChildAt(index, "flightDataLog");
			} else {
				this.flightDataLog = flightDataLog;
			}
			if (index > -1) {
				insertChild(index, this.flightDataLog, "flightDataLog");
			} else {
				addChild(this.flightDataLog, "flightDataLog");
			}
		}
	}

	private StringWrapper priceBasePack;

	/**
	 * Gives null until a price wrapper exists.
	 */
	public String getPriceBasePackValue() {
		return priceBasePack != null ? priceBasePack.getValue() : null;
	}

	/**
	 * Updates the existing wrapper and marks it changed; on the first call a wrapper is created
	 * and attached through the wrapper setter.
	 */
	public void setPriceBasePack(String priceBasePack) {
		if (this.priceBasePack != null) {
			this.priceBasePack.setValue(priceBasePack);
			this.priceBasePack.setChanged(true);
		} else {
			setPriceBasePack(new StringWrapper(this, priceBasePack));
		}
	}

	public void setPriceBasePack(StringWrapper priceBasePack) {
		if (this.priceBasePack != priceBasePack) {
			int index = -1;
			if (this.priceBasePack != null) {
				index = getChildren().indexOf(this.priceBasePack);
				removeChildAt(index, "priceBasePack");
			}
			this.priceBasePack = priceBasePack;
			if (this.priceBasePack != null) {
				this.priceBasePack.setPropertyName("priceBasePack");
				if (index > -1) {
					insertChild(index, this.priceBasePack, "priceBasePack");
				} else {
					addChild(this.priceBasePack, "priceBasePack");
				}
			}
		}
	}

	public StringWrapper getPriceBasePack() {
		return priceBasePack;
	}

	/**
	 * Left to subclasses; nothing here ties its result to the stage list.
	 */
	public abstract Stage getStage();

}
