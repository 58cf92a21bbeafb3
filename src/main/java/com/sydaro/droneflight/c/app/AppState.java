/*
 * Gives the application-state model its current stage by asking the configuration, and answers
 * null while no configuration is set.
 */
package com.sydaro.droneflight.c.app;

import com.sydaro.droneflight.display.Stage;

import de.allevel.fxl.modeling.GenericModel;

public class AppState extends AppStateBase {
	public AppState(GenericModel model) {
		super(model);
	}

	@Override
	public Stage getStage() {
		return getConfiguration() != null ? getConfiguration().getCurrentStage() : null;
	}
}
