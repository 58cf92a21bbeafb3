/*
 * Builds and annotates the dom4j elements that represent model objects in XML. ensureElement
 * either reuses a given parent element or creates a fresh root through createElement, which
 * declares the model namespace as the unprefixed default and adds an xsi:type attribute. bindName
 * stores the local name of an element that was read, so a later ensureElement call on the same
 * model recreates an element with that name. The remaining helpers move text between XML nodes and
 * model comments, format qualified names and add type attributes. Subclasses supply the
 * DocumentFactory and may override defaultQName.
 */
package de.allevel.fxl.modeling.base;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.AbstractModel;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public abstract class XmlModel extends AbstractModel {

    /**
     * Returned by getModNamespace, so ensureElement declares this URI as the default namespace of
     * every root element it creates, unless a subclass overrides getModNamespace.
     */
    public static final Namespace modNamespace = new Namespace("MOD", "http://www.fxl-project.com/modeling");
    public static final Namespace xsiNamespace = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    public static final QName xsiType = new QName( "type", xsiNamespace );
	private static Logger logger = Logger.getLogger(XmlModel.class);
    private String elementName;

    /**
     * Every item must be a dom4j Node, or the cast throws ClassCastException. Each node is
     * detached from its tree and its text becomes a comment on the model element, in iteration
     * order. The collection is emptied afterwards, so the caller's collection ends up empty.
     */
    protected static void moveTextTo( Collection collection, ModelElement modelElement ) {
      for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
        Node node = (Node) iterator.next();
        node.detach();
        modelElement.addComment( node.getText() );
      }
      collection.clear();
    }

    private static Element createElement( XmlModel model, QName qName, Namespace namespace ) {
		Element element;
		// A QName with a non-empty namespace URI keeps its namespace; otherwise only the local
		// name is used, so a QName without a namespace yields an element in no namespace.
		if ( qName.getNamespace() != null && ! qName.getNamespaceURI().equals("") ) {
			// element is already namespaced
			element = model.getDocumentFactory().createElement( qName );
		} else {
			element = model.getDocumentFactory().createElement( qName.getName() );
		}
		{
			//Set the default namespace.
			Namespace defaultNamespace = XmlConstants.defaultNamespace;
			// XmlConstants.defaultNamespace is added to every element first, so the removal loop
			// below drops it again when it shares the given namespace's URI.
			element.declaredNamespaces().add( defaultNamespace );
		}

        if ( namespace != null ) {
    		{
    			//Remove declarations of the given namespace URI.
    			for (Iterator iter = element.declaredNamespaces().iterator(); iter.hasNext();) {
					Namespace aNamespace = (Namespace) iter.next();
					if (aNamespace.getURI().equals(namespace.getURI())) {
						iter.remove();
					}
				}
    		}

    		Namespace tmpNamespace = new Namespace( "", namespace.getURI() );
    		//Declare the given namespace as the default namespace.
    		element.declaredNamespaces().add( tmpNamespace );

            // Example: a QName with local name "task" in modNamespace ends up rebound to the
            // unprefixed declaration of that URI. It is then written as plain task under xmlns set
            // to the modeling URI, instead of MOD:task.
            if (qName.getNamespaceURI().equals(namespace.getURI())) {
            	// bind the element to the unprefixed declaration of its namespace
            	element.setQName(new QName(element.getName(), tmpNamespace));
            }
		}
		return element;
    }


	/**
	 * With a null parent, a new root is built in the model namespace, named after the stored
	 * element name if one was bound, else after defaultQName. With a non-null parent, that parent
	 * is returned unchanged and nothing is added to it. nsUri is not read.
	 */
	public static Element ensureElement(XmlModel m, Element parent, String nsUri) {
		Element element = null;
        if (parent == null) {
        	String elementName = m.getElementName();
        	if (elementName != null) {
        		element = createElement(m, new QName(elementName, m.getModNamespace()), m.getModNamespace());
        	} else {
        		element = createElement(m, m.defaultQName(), m.getModNamespace());
        	}
    		// Without an override of defaultQName, a model bound to "task" gets a root element
    		// task whose xsi:type value is no_qname_set.
    		element.addAttribute(XmlConstants.XSI_TYPE, m.defaultQName().getName());
        } else
	        element = parent;
		return element;
	}

    /**
     * Example: the local name "type" with prefix "xsi" gives "xsi:type". A null or empty prefix
     * gives just the local name, with no leading colon.
     */
    protected static String qualifiedName(QName qname) {
        StringBuffer stringBuffer = new StringBuffer();
        String prefix = qname.getNamespacePrefix();
        if (prefix != null && prefix.length() > 0) {
	        stringBuffer.append( prefix );
            stringBuffer.append( ":" );
        }
        return stringBuffer.append( qname.getName() ).toString();
    }

    /**
     * me must be an XmlModel or the cast throws ClassCastException. Only the local name is stored,
     * without prefix or namespace; nsUri is not read.
     */
    public static ModelElement bindName( ModelElement me, Element element, String nsUri ) {
    	((XmlModel) me).setElementName( element.getName() );
        return me;
    }


    public XmlModel(ModelElement parent) {
		super(parent);
	}
	
    /**
     * Placeholder name without a namespace; subclasses override it to give both the element name
     * and the xsi:type value that ensureElement uses.
     */
    public QName defaultQName() { return new QName( "no_qname_set" ); };

    abstract protected DocumentFactory getDocumentFactory();

    public Namespace getModNamespace() { return modNamespace; }

    public String getElementName() {
        return elementName;
    }

	/**
	 * Each stored comment becomes an XML comment child, in list order; the cast assumes
	 * getComments holds StringWrapper items.
	 */
	public void addComments(Element element, ModelElement modelElement) {
		for (StringWrapper comment : (List<StringWrapper>) modelElement.getComments()) {
		  element.addComment(comment.asString());
		}
	}

	public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public void addTypeAttribute( Element element, String typeName) {
        element.addAttribute( XmlConstants.XSI_TYPE, typeName );
    }

}
