package de.allevel.fxl.modeling.core.xml;

import de.allevel.fxl.modeling.base.XmlModel;

import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Names shared by the XML codecs: the xsi:type attribute that carries an element's type, and the
 * namespace declared on every root so that attribute can be written.
 */
public class XmlConstants {

	public static final QName XSI_TYPE = XmlModel.xsiType;

	public static final Namespace defaultNamespace = XmlModel.xsiNamespace;

}
