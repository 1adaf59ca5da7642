/*
 * Turns an asset into a DOM in two steps: getXmlFromFile reads the asset as UTF-8 text, and
 * getDomElement parses that text. getValue then reads an element's text by tag.
 */
package lazylist;

import android.content.Context;
import android.util.Log;

import helper.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads an XML asset and gives its DOM and the text of an element's children. */
public class XMLParser {

	public String getXmlFromFile(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the asset.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.v(Constants.LOG_TAG, "xml: " + assetName + " " + e.getMessage());
			// On failure the result is null. Passing that null on to getDomElement throws inside
			// its try block, so it returns null as well.
			return null;
		}
	}

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.v(Constants.LOG_TAG, "xml: " + e.getMessage());
			return null;
		}
	}

	public String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, not just direct children, and only the
		// first match counts. With no match the result is "", not null.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
