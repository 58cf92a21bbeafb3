/*
 * Concrete XmlModel that places its elements in the namespace with prefix "gen" and an empty URI,
 * and builds documents with dom4j's shared default DocumentFactory. The element name is a plain
 * field read by getElementName and written by setElementName. onChanged does nothing here;
 * subclasses reach it through their super calls.
 */
package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.base.XmlModel;

import org.apache.log4j.Logger;
import org.dom4j.DocumentFactory;
import org.dom4j.Namespace;

public class GenericModel extends XmlModel {

	public final static Namespace namespace = new Namespace("gen","");
	private static Logger logger2 = Logger.getLogger(GenericModel.class);
	
	private String label; 
	
	public GenericModel(ModelElement parent) {
		super(parent);
	}
	
	@Override
	public Namespace getModNamespace() {
		return namespace;
	}

	@Override
	public String getElementName() {
		return label;
	}

	@Override
	protected DocumentFactory getDocumentFactory() {
		return DocumentFactory.getInstance();
	}

	public void onChanged(ElementLocator original, ElementLocator replacement) {
	}

	@Override
	public void setElementName(String name) {
		label=name;
	}

}
