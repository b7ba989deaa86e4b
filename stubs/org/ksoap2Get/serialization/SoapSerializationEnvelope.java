/*
 * Any version given to the constructor writes SOAP 1.1, whereas ksoap2's version 120 writes SOAP
 * 1.2.
 */
package org.ksoap2Get.serialization;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the small SOAP client replacement (org.ksoap2Get is not served): a SOAP 1.1 envelope
 * that writes bodyOut and headerOut, and reads the answer's body.
 */
public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Element[] headerOut;
    /** Writes the parameters in the method's namespace, as .NET services read them. */
    public boolean dotNet;
    private Element bodyIn;

    /** version 110 is SOAP 1.1, the only version written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(OutputStream os) throws IOException {
        XmlSerializer out = new KXmlSerializer();
        out.setOutput(os, "UTF-8");
        out.startDocument("UTF-8", null);
        out.setPrefix("v", ENV);
        out.startTag(ENV, "Envelope");
        if (headerOut != null) {
            out.startTag(ENV, "Header");
            for (Element element : headerOut) {
                element.write(out);
            }
            out.endTag(ENV, "Header");
        }
        out.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        String parameterNamespace = dotNet ? body.namespace : "";
        out.startTag(body.namespace, body.name);
        for (int i = 0; i < body.propertyNames.size(); i++) {
            out.startTag(parameterNamespace, body.propertyNames.get(i));
            // Values go out as bare String.valueOf text without xsi:type attributes, so a null
            // value becomes the text null.
            out.text(String.valueOf(body.propertyValues.get(i)));
            out.endTag(parameterNamespace, body.propertyNames.get(i));
        }
        out.endTag(body.namespace, body.name);
        out.endTag(ENV, "Body");
        out.endTag(ENV, "Envelope");
        out.endDocument();
    }

    /** Reads an answer's envelope and keeps the first element of its body. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new InputStreamReader(in, StandardCharsets.UTF_8));
        Document document = new Document();
        document.parse(parser);
        bodyIn = firstElement(document.getRootElement().getElement(ENV, "Body"));
    }

    /**
     * The first value inside the body's first element: a SoapPrimitive for text, a SoapObject for
     * elements. A SOAP Fault throws with its faultstring.
     */
    public Object getResponse() throws IOException {
        if (bodyIn == null) {
            throw new IOException("no SOAP body");
        }
        if ("Fault".equals(bodyIn.getName()) && ENV.equals(bodyIn.getNamespace())) {
            // Throws a plain IOException, not ksoap2's SoapFault, so a catch of SoapFault misses
            // it.
            throw new IOException("SOAP Fault: " + text(bodyIn.getElement(null, "faultstring")));
        }
        Element result = firstElement(bodyIn);
        if (result == null) {
            return null;
        }
        if (firstElement(result) == null) {
            return new SoapPrimitive(text(result));
        }
        SoapObject object = new SoapObject(result.getNamespace(), result.getName());
        for (int i = 0; i < result.getChildCount(); i++) {
            if (result.getType(i) == Node.ELEMENT) {
                // Values are Strings, not SoapPrimitive, and deeper elements are dropped, where
                // ksoap2 nests them as SoapObjects.
                object.addProperty(result.getElement(i).getName(), text(result.getElement(i)));
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getType(i) == Node.ELEMENT) {
                return parent.getElement(i);
            }
        }
        return null;
    }

    private static String text(Element element) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.TEXT || element.getType(i) == Node.CDSECT) {
                text.append(element.getText(i));
            }
        }
        return text.toString();
    }
}
