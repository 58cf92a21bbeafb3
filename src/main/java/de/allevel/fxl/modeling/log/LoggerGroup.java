/*
 * Logger that keeps its entries both in a lazily created list and as children, so adding an entry
 * fires the add event that the inherited onAdd prints. Entries are named "logEntry" in paths and
 * events, and toString lists them.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class LoggerGroup extends LogListener {
	
	public static final QName loggerQName = new QName("Logger", namespace);
	private List entries;

	public LoggerGroup(GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return LoggerGroup.class;
	}

	@Override
	public String resolveName(ModelElement child) {
		List l = getEntries();
		if(l.contains(child)) {
			return "logEntry";
		}
		return super.resolveName(child);
	}
	
	@Override
	public QName defaultQName() {
		return loggerQName;
	}
	
	
	@Override
	public String toString() {
		List l = getEntries();
		if(l!=null)
			return l.toString();
		return "New";
	}
	

	@Override
	public void onChanged(ElementLocator original, ElementLocator replacement) {
		super.onChanged(original, replacement);
	}
	
	public List getEntries() {
		if(entries==null)
			entries = new LinkedList();
		return entries;
		}

	@Override
	public void addEntry(LogEntry logEntry) {
		// An entry already in the list (by equals) is skipped, so it is neither added nor printed
		// twice.
		addIfAbsent(this, logEntry, getEntries(), "logEntry");
	}
}
