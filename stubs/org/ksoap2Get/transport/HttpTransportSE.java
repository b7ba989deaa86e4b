package org.ksoap2Get.transport;

import org.ksoap2Get.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the small SOAP client replacement (org.ksoap2Get is not served): POSTs an envelope over
 * HTTP and reads the answer into it; a failed connection or an HTTP error status throws.
 */
public class HttpTransportSE {
    private final String mUrl;

    public HttpTransportSE(String url) {
        mUrl = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = conn.getOutputStream()) {
            envelope.write(out);
        }
        // A SOAP Fault comes with status 500; getInputStream throws on any other error status.
        InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR
                ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP 500 without a body from " + mUrl);
        }
        try {
            envelope.parse(in);
        } finally {
            in.close();
        }
    }
}
