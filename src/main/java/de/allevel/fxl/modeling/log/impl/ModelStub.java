/*
 * LogEntry with a protected no-argument constructor and a null parent.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.log.LogEntry;

public class ModelStub extends LogEntry {
	
	protected ModelStub(){
		super(null);
	}

}
