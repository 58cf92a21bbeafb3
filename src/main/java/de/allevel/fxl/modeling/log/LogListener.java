/*
 * Base for loggers that are themselves model elements and listen to their own events. The
 * constructor registers the instance as its own listener, so when a subclass's addEntry attaches a
 * LogEntry as a child, onAdd prints it to standard error. log builds a reference-not-found entry
 * through the factory, fills in the referenced element, location and message, and passes it to
 * addEntry. Removals and changes are ignored.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;
import de.allevel.fxl.modeling.factory.LoggerFactory2;

public abstract class LogListener extends GenericModel implements ModelListener {

	public LogListener(ModelElement parent) {
		super(parent);
		// Only events fired on this element reach the listener.
		addModelListener(this);
	}

	public void log(ModelElement referencedElement, String location, String message) {
		ReferenceNotFoundLogEntry entry = LoggerFactory2.createReferenceNotFoundEntry(this);
		entry.setReferencedElement(referencedElement);
		entry.setAttributeName(location);
		entry.setMessage(message);
		addEntry(entry);
	}
	
	public abstract void addEntry(LogEntry logEntry);

	@Override
	public void onAdd(ModelEvent evt) {
		ModelElement modelElement = evt.getTarget();
		// Other children added to the logger are not printed.
		if(modelElement instanceof LogEntry) {
			LogEntry logEntry = (LogEntry)modelElement;
			printEntry(logEntry);
		}
		
	}

	

	protected void printEntry(LogEntry logEntry) {
		StringBuffer buffer = new StringBuffer();
		ModelElement modelElement = logEntry.getReferencedElement();
		if(modelElement!=null) {
			buffer.append(modelElement.getClass()+"("+modelElement+"):");
		}
		else {
		buffer.append("null: ");
		}
		// Output looks like "null: target: missing" when no element is referenced, or class,
		// toString in parentheses and a colon before the attribute name otherwise.
		buffer.append(logEntry.getAttributeName()).append(": ").append(logEntry.getMessage());
		System.err.println(buffer);
	}

	@Override
	public void onRemove(ModelEvent evt) {
		
	}

	@Override
	public void onChange(ModelEvent evt) {
		
	}
	
}
