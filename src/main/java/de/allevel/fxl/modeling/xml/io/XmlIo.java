/*
 * Static helpers that turn dom4j documents and elements into bytes and parse input streams into
 * documents. Writing applies one shared encoding to both the XML declaration and the output
 * format, and reports failure through a boolean result. Reading turns off external entities and
 * validation, feeds an empty stream for any DTD reference and looks up other entities as classpath
 * resources.
 */
package de.allevel.fxl.modeling.xml.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Convenience class for stream io
 */



public final class XmlIo {

    /**
     * Static and shared, so setEncoding changes the encoding of every later write in the JVM.
     */
    private static String encoding = "ISO-8859-1";
    private static Logger logger = Logger.getLogger( XmlIo.class );
    /**
     * Kept false, so whitespace-only text nodes stay in parsed documents.
     */
    private static boolean stripWhitespace = false;
	/**
	 * Used only by read; the write methods take their factory as a parameter.
	 */
	private static DocumentFactory documentFactory = DocumentFactory.getInstance();
    private XmlIo(){}

    /**
     * Any exception during writing is caught, and the method then returns false instead of
     * throwing; true means the document was fully handed to the writer.
     */
    public static boolean write( Document document, OutputStream outputStream, boolean prettyPrint, DocumentFactory documentFactory ) { 
       boolean result = false;
       try {
           document.setXMLEncoding(encoding);
           OutputFormat outputFormat;
           if (prettyPrint) {
               outputFormat = OutputFormat.createPrettyPrint();
           } else {
               outputFormat = OutputFormat.createCompactFormat();
           }
           // Empty elements stay in the short self-closing form, and text is written untrimmed in
           // both formats.
           outputFormat.setExpandEmptyElements(false);
           outputFormat.setTrimText(false);
           outputFormat.setEncoding(encoding);
           XMLWriter xmlw = new XMLWriter( outputStream, outputFormat );
           xmlw.write(document);
           result = true;
       } catch (Exception ex) {
       }
       return result;
     }
    
    public static boolean write( Element element, OutputStream outputStream, boolean prettyPrint, DocumentFactory documentFactory ) { 
       // Wraps the element as the root of a new document from the given factory, then reuses the
       // document overload.
       Document document = documentFactory.createDocument();
       document.setRootElement(element);
       return write(document, outputStream, prettyPrint, documentFactory);
     }


    public static void setEncoding(String encoding) {
        XmlIo.encoding = encoding;
    }

    public static Document read( InputStream inputStream ) throws DocumentException {
        if (logger.isDebugEnabled())
            logger.debug( "Loading document from inputstream.." );
        Document document = null;
        try {
	        EntityResolver entityResolver = new EntityResolver() {

	            @Override
	            public InputSource resolveEntity(String publicId, String systemId) {
	                InputSource inputSource;
	                // Any system id containing ".dtd", in any letter case, resolves to an empty
	                // stream, so no DTD content is loaded.
	                if (systemId != null && systemId.toLowerCase().indexOf(".dtd") > -1) {
	                    inputSource = new InputSource(new ByteArrayInputStream(new byte[0]));
	                } else {
	                    if (systemId != null && systemId.startsWith("file:///")) {
	    					try {
	    						URI uri = new URI(systemId);
	    						System.out.println(systemId);
	    						File file = new File(uri.getPath().substring(1));
	    						System.out.println(file.exists());
	    					} catch (URISyntaxException e) {
	    						logger.error( e.getLocalizedMessage(), e );
	    					}
	                    }
	                    // Other ids are looked up as classpath resources relative to the resolver
	                    // class. When none is found, the error is logged and an InputSource with a
	                    // null stream is returned.
	                    InputStream is = getClass().getResourceAsStream(systemId);
	                    if (is == null) {
	                    	logger.error("Could not find entity: " + systemId);
	                    }
	                    inputSource = new InputSource(is);
	                }
	                return inputSource;
	            }
	        };
	        // The second argument turns validation off for the reader.
	        SAXReader docReader = new SAXReader( documentFactory, false );
	  	  // Runs before the resolver is set and before parsing, so the features are in force for
	  	  // the whole read; a rejected feature surfaces as DocumentException.
	  	  disableExternalEntities( docReader );
	  	  docReader.setEntityResolver( entityResolver );
	  	  docReader.setValidation( false );
	  	  docReader.setStripWhitespaceText( stripWhitespace );
          document = docReader.read(inputStream);
        } catch (Exception ex) {
            throw ex;
        }
        return document;
    }

    private static void disableExternalEntities( SAXReader reader ) throws DocumentException {
        try {
            reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        } catch (SAXException e) {
            throw new DocumentException( e.getMessage(), e );
        }
    }
	
}
