/*
 * Log entry kind for an unresolved reference. It supplies its own element class and the XML name
 * "ReferenceNotFoundLogEntry" in the shared namespace, and leaves naming and change handling to
 * LogEntry. Concrete instances come from LoggerFactory2.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

public abstract class ReferenceNotFoundLogEntry extends LogEntry {
	
	public static final QName qname = new QName("ReferenceNotFoundLogEntry", namespace);

	public ReferenceNotFoundLogEntry(GenericModel parent) {
		super(parent);
		}

	@Override
	public Class getElementClass() {
		return ReferenceNotFoundLogEntry.class;
	}

	@Override
	public String resolveName(ModelElement child) {
		return super.resolveName(child);
	}
	
	@Override
	public QName defaultQName() {
		return qname;
	}
	
	@Override
	public void onChanged(ElementLocator original, ElementLocator replacement) {
		super.onChanged(original, replacement);
	}
}
