/*
 * Log record held as a model element with two string-wrapper children, the attribute name and the
 * message. Each wrapper is kept in a field and mirrored in the child list under a fixed property
 * name. The setters either update an existing wrapper in place and mark it changed, or install a
 * new wrapper that takes the old child's position, with remove and add events. resolveName maps
 * the two wrappers back to their names for paths and events, and toString shows the attribute
 * name.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class LogEntry extends ReferenceHolder {
	
	public static final QName logEntryName = new QName("LogEntry", namespace);
	private StringWrapper attributeNameWrapper;
	private StringWrapper messageWrapper;
	

	public LogEntry(GenericModel parent) {
		super(parent);
		}

	@Override
	public Class getElementClass() {
		return LogEntry.class;
	}

	@Override
	public String resolveName(ModelElement child) {
		// Matches by identity, so only the exact wrapper objects held in the fields get these
		// names.
		if(getAttributeNameWrapper()==child) {
			return "attributeName";
		}
		if(getMessageWrapper()==child) {
			return "message";
		}
		
		return super.resolveName(child);
	}
	
	@Override
	public QName defaultQName() {
		return logEntryName;
	}
	
	
	@Override
	public String toString() {
		StringWrapper wrapper = getAttributeNameWrapper();
		if(wrapper!=null)
			return wrapper.toString();
		// Shown while no attribute-name wrapper has been set.
		return "New";
	}
	

	@Override
	public void onChanged(ElementLocator original, ElementLocator replacement) {
		super.onChanged(original, replacement);
	}

	/**
	 * Links the entry's own children by propagating the two locators through them.
	 */
	public static void connect(ElementLocator source, ElementLocator target, ConnectableElement modelElement) {
		propagateTo(source, target, modelElement);
	}
	
	/**
	 * @return the value
	 */
	public String getAttributeName() {
		// Null while no wrapper has been set; getMessage behaves the same way.
		return (attributeNameWrapper != null) ? attributeNameWrapper.getValue() : null;
	}

	/**
	 * @param value the value to set
	 */
	public void setAttributeName(String value) {
		// Later calls only change the wrapper's value and flag it changed; no child add or remove
		// event fires. The first call creates a wrapper owned by this entry and attaches it as a
		// child.
		if(attributeNameWrapper!=null) {
			this.attributeNameWrapper.setValue(value);
			this.attributeNameWrapper.setChanged(true);
		}
		else {
			setAttributeNameWrapper(new StringWrapper(this, value));
		}
	}
	
	public void setAttributeNameWrapper(StringWrapper stringWrapper) {
		// Passing the wrapper already held does nothing. Otherwise the old wrapper's position is
		// recorded, it is removed, and the new one is inserted at that same position. Example:
		// with children [attr, msg], replacing attr removes index 0 and inserts the new wrapper at
		// 0. Passing null only removes the old one. If the old wrapper is no longer a child, idx
		// is -1, removeChildAt ignores it and the new wrapper is appended.
		if(attributeNameWrapper!=stringWrapper) {
			int idx = -1;
			if(attributeNameWrapper!=null) {
				idx = getChildren().indexOf(attributeNameWrapper);
				removeChildAt(idx, "attributeName");
			}
			attributeNameWrapper = stringWrapper;
			if(attributeNameWrapper!=null) {
				// Also stored as the fallback name, which getResolvedName uses if the parent's
				// resolveName yields null.
				attributeNameWrapper.setPropertyName("attributeName");
				if(idx>-1)
					insertChild(idx, attributeNameWrapper, "attributeName");
				else
					addChild(attributeNameWrapper, "attributeName");
			}
		}
	}
	
	/**
	 * @return the attributeNameWrapper
	 */
	public StringWrapper getAttributeNameWrapper() {
		return attributeNameWrapper;
	}
	/**
	 * @return the value
	 */
	public String getMessage() {
		return (messageWrapper != null) ? messageWrapper.getValue() : null;
	}

	/**
	 * @param value the value to set
	 */
	public void setMessage(String value) {
		if(messageWrapper!=null) {
			this.messageWrapper.setValue(value);
			this.messageWrapper.setChanged(true);
		}
		else {
			setMessageWrapper(new StringWrapper(this, value));
		}
	}

	/**
	 * @param stringWrapper the wrapper to set
	 */
	public void setMessageWrapper(StringWrapper stringWrapper) {
		// Same replace-at-position steps as setAttributeNameWrapper, under the name "message".
		if(messageWrapper!=stringWrapper) {
			int idx = -1;
			if(messageWrapper!=null) {
				idx = getChildren().indexOf(messageWrapper);
				removeChildAt(idx, "message");
			}
			messageWrapper = stringWrapper;
			if(messageWrapper!=null) {
				messageWrapper.setPropertyName("message");
				if(idx>-1)
					insertChild(idx, messageWrapper, "message");
				else
					addChild(messageWrapper, "message");
			}
		}
	}
	
	/**
	 * @return the messageWrapper
	 */
	public StringWrapper getMessageWrapper() {
		return messageWrapper;
	}
}
