/*
 * Entry points that read a model tree from an XML stream and write one to a stream, with parsing
 * and output delegated to XmlIo. The actual element-to-model mapping belongs to the four-argument
 * read and toXml overloads, which return null here, so subclasses override them. Each top-level
 * call starts at namespace "#//" with a fresh empty context set.
 */
package de.allevel.fxl.modeling.base;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.xml.io.XmlIo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public abstract class XmlSerializer {

    private DocumentFactory documentFactory;
    /**
     * Starts true, so write passes true and XmlIo uses its pretty-print format.
     */
    private boolean prettyPrint = true;

    /**
     * Created lazily on first use as the shared DocumentFactory instance and reused afterwards.
     */
    public DocumentFactory getDocumentFactory() {
    	if (documentFactory == null)
    		documentFactory = DocumentFactory.getInstance();
        return documentFactory;
    }

    public ModelElement read( InputStream is, Class type ) throws Exception {
	    Document doc = XmlIo.read(is);
	    return read( doc.getRootElement(), type, "#//") ;
    }

	public void write( ModelElement me, OutputStream os ) throws Exception  {
	  // A null root, as the base toXml returns, means nothing is written to the stream.
	  Element root = toXml(me, null, "#//");
	  if (root != null)
	    XmlIo.write(root, os, prettyPrint, getDocumentFactory() );
	}

	public ModelElement read( Element element, Class type, String nsUri ) throws Exception  {
    // A new HashSet is created for each call, so the context is never shared between separate
    // top-level reads.
    return read(element, type, nsUri, new HashSet());
  }
  public ModelElement read( Element element, Class type, String nsUri, Set context ) throws Exception  {
    return null;
  }



  public Element toXml(ModelElement modelElement, Element parent, String nsUri) throws Exception {
    return toXml(modelElement, parent, nsUri, new HashSet() );
  }

  public Element toXml(ModelElement modelElement, Element parent, String nsUri, Set context) throws Exception {
    return null;
  }
}
