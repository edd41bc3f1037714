// Stand-in for the outside ksoap2 library, written for this project (no registry serves it).
// Posts a SOAP 1.1 request with HttpURLConnection and parses the answer into SoapObjects.
// Used by xxt/service/RemoteService and WeatherService.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HttpTransportSE {
	private final String url;
	// Set by WeatherService; has no effect here.
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	// Sends envelope.bodyOut and sets envelope.bodyIn to the element inside soap:Body of the answer.
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request);
			}
			int code = conn.getResponseCode();
			if (code != 200) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			byte[] response;
			try (InputStream in = conn.getInputStream()) {
				response = in.readAllBytes();
			}
			envelope.bodyIn = parseResponse(response);
		} finally {
			conn.disconnect();
		}
	}

	private static String buildRequest(SoapObject method) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		xml.append('<').append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.getPropertyName(i);
			Object value = method.getProperty(i);
			xml.append('<').append(name).append('>');
			xml.append(escape(value == null ? "" : value.toString()));
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(method.getName()).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static SoapObject parseResponse(byte[] response) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			InputSource source = new InputSource(new ByteArrayInputStream(response));
			source.setEncoding("UTF-8");
			doc = factory.newDocumentBuilder().parse(source);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element first = body == null ? null : firstChild(body, null);
		if (first == null) {
			throw new IOException("SOAP answer has no Body content");
		}
		// ksoap2 puts a fault in bodyIn as a SoapFault, thrown later by getResponse. Here call
		// throws an IOException instead.
		if ("Fault".equals(first.getLocalName())) {
			Element reason = firstChild(first, "faultstring");
			throw new IOException("SOAP Fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		return toSoapObject(first, first.getLocalName());
	}

	// Child elements become properties in order: one with child elements, or an empty one,
	// becomes a SoapObject named "anyType"; a text-only one becomes its text as a String.
	private static SoapObject toSoapObject(Element element, String name) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), name);
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			String text = child.getTextContent();
			if (firstChild(child, null) != null || text.isEmpty()) {
				object.addProperty(child.getLocalName(), toSoapObject(child, "anyType"));
			} else {
				// A text-only child becomes a String here, while ksoap2 gives a SoapPrimitive
				// whose toString is the same text.
				object.addProperty(child.getLocalName(), text);
			}
		}
		return object;
	}

	// The first child element with this local name, or the first child element when name is null.
	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
