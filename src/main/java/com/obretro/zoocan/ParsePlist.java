/*
 * Turns a plist-style XML string into a list of DataModel records. The text is parsed to a DOM
 * with external entities and DTD loading switched off; then within each array element the j-th key
 * is paired with the j-th string, and the key name decides which field the string fills. A
 * "gameid" key starts a new record and a "sels" key completes and appends it, so a record is kept
 * only once its sels entry is reached.
 */
package com.obretro.zoocan;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParsePlist {

	public ArrayList<DataModel> parsePlist(String xml) {

		ArrayList<DataModel> models = new ArrayList<DataModel>();

		// getting DOM element
		Document doc = XMLfromString(xml);
		if (doc == null) {
			// XML that fails to parse yields an empty list rather than null.
			return models;
		}
		NodeList arrays = doc.getElementsByTagName("array");

		for (int pos = 0; pos < arrays.getLength(); pos++) {

			if (arrays.item(pos).getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) arrays.item(pos);

				NodeList keys = e.getElementsByTagName("key");
				// Keys and strings are matched by position, so this relies on each key's value
				// being a string element; a key with another value type shifts the pairing for all
				// keys after it.
				NodeList values = e.getElementsByTagName("string");
				DataModel data = new DataModel();

				for (int j = 0; j < values.getLength(); j++) {
				
					Element e_key = (Element) keys.item(j);
					Element e_str = (Element) values.item(j);

					if (e_str != null) {
						String value = this.getValue(e_str, "string");

						
						if (this.getValue(e_key, "key").equals("gameid")) {
							data = new DataModel();
							// Integer.parseInt throws NumberFormatException on a non-numeric
							// value, which is not caught here and leaves parsePlist.
							data.setGameId(Integer.parseInt(value));
							
						}else if (this.getValue(e_key, "key").equals("drawid")) {
							// Fields between gameid and sels go onto the current record; before
							// any gameid they fill the initial empty one.
							data.setDrawId(Integer.parseInt(value));

						} else if (this.getValue(e_key, "key").equals("dname")) {
							data.setDrawName(value);

						} else if (this.getValue(e_key, "key").equals("date")) {
							data.setDate(value);

						} else if (this.getValue(e_key, "key").equals("prize")) {
							data.setPrize(value);

						} else if (this.getValue(e_key, "key").equals("sels")) {
							
							if(value == null) {
								value = "";
								
							}
							data.setSels(value);
							// A record is appended each time a sels key is met; the next gameid
							// replaces data with a fresh object.
							models.add(data);
						}
						
						
					}

				}

			}
		}
		
		return models;

	}

	private Document XMLfromString(String xml) {

		Document doc = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException ignored) {
			// feature not supported by this parser
		}
		try {

			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());
			return null;
		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());
			return null;
		}

		return doc;

	}


	/**
	 * Returns the first direct text child, e.g. "abc" for a string element holding abc; a null
	 * node or one with no text child gives "".
	 */
	private String getElementValue(Node elem) {
		Node child;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (child = elem.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}


	/**
	 * Returns the text of item when it is itself named str, else of its first descendant element
	 * named str. It returns "" if there is none.
	 */
	private String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(item.getTagName().equals(str) ? item : n.item(0));
	}

}
