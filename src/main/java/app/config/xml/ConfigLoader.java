/*
 * Reads an XML text from app-private file storage or, failing that, from the app's assets, and
 * parses it with a pull parser into two shared collections: a map of simple tag texts and a list
 * of ConfigItem records built from the children of a decoded item tag. load must run before
 * getCount, findById and getXmlText report anything, and it keeps the raw text in xmlText before
 * parsing starts. Entries gathered before a parse error stay in place, and repeated loads add to
 * the same collections without clearing them.
 */
package app.config.xml;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigLoader {

	public ConfigLoader() {

	}

	/**
	 * Returns the whole file as a String in the platform default charset, or null when neither
	 * source opens; openFileInput rejects a name holding a path separator with
	 * IllegalArgumentException, which also leads to the assets lookup.
	 */
	public final String readFile(Context context, String filePath) {
		String res = null;
		try {
			FileInputStream fis = context.openFileInput(filePath);
			// The buffer is sized by available() and filled by a single read call.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			fis.close();
			res = new String(buffer);
		} catch (IOException | IllegalArgumentException e) {
			try {
				InputStream is = context.getAssets().open(filePath);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				res = new String(buffer);
			} catch (IOException e2) {
				e2.printStackTrace();
				return null;
			}
		}

		return res;

	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Linear scan that returns the first item whose id matches, skipping null entries; returns
	 * null when nothing matches, for example on an empty list.
	 */
	public ConfigItem findById(int id) {
		for (ConfigItem item : this.items) {
			if (item == null) {
				// skip
			} else if (item.getId() == id) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Texts of simple tags keyed by tag name; a repeated tag overwrites the earlier text.
	 */
	public HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Items appended by load in document order.
	 */
	public List<ConfigItem> items = new ArrayList<ConfigItem>();

	/**
	 * Raw XML of the last load that found a file; stays null until then.
	 */
	public String xmlText = null;

	/**
	 * Any exception, including a NumberFormatException from an id, level or ratio child, is logged
	 * and ends the parse, leaving earlier entries in items and values.
	 */
	public void load(Context context, String filePath) {

		try {
			String xml = this.readFile(context, filePath);
			// Nothing was found in either location, so all state stays unchanged.
			if (xml == null) {
				return;
			}
			this.xmlText = xml;

			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int eventType = xmlPullParser.getEventType();

			String tagName = null;
			String text = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					// The parser is advanced here, so the checks below see the event after the
					// start tag, which is TEXT for a tag with text content.
					eventType = xmlPullParser.next();

					// For this decoded name the outer loop simply continues with the already
					// advanced event, so tags nested inside it are handled there.
					if (StringDecoder2.decode(new byte[] {}, 45).equals(tagName)) {
						// this tag carries no value of its own
						break;
					}

					// The inner loop gathers the children of one item until the decoded closing
					// tag below.
					if (StringDecoder.decode(new byte[] {}, 177).equals(tagName)) {

						ConfigItem configItem = null;
						itemLoop:
						while (eventType != XmlPullParser.END_DOCUMENT) {

							switch (eventType) {
							case XmlPullParser.START_TAG:
								tagName = xmlPullParser.getName();

								eventType = xmlPullParser.next();
								if (eventType == XmlPullParser.TEXT) {
									text = xmlPullParser.getText();

									if (text != null) {
										text = text.trim();

										// The item is created only once a child with text appears,
										// so an item without text children is never added.
										if (configItem == null) {
											configItem = new ConfigItem();
										}

										// Each child name selects one field; a child with any
										// other name still creates the item but sets nothing.
										if (StringDecoder.decode(new byte[] {}, 30).equals(tagName)) {
											final int id = Integer.parseInt(text);
											configItem.setId(id);
										} else if (StringDecoder.decode(new byte[] {}, 48).equals(tagName)) {
											final int level = Integer.parseInt(text);
											configItem.setLevel(level);
										} else if (StringDecoder.decode(new byte[] {}, 252).equals(tagName)) {
											final String name = text;
											configItem.setName(name);
										} else if (StringDecoder2.decode(new byte[] {}, 147).equals(tagName)) {
											final String value = text;
											configItem.setValue(value);
										} else if (StringDecoder2.decode(new byte[] {}, 156).equals(tagName)) {
											final float ratio = Float.parseFloat(text);
											configItem.setRatio(ratio);
										}

										// END >> if (text != null)
									}
									// END >> if (eventType ==
									// XmlPullParser.TEXT)
								}
								break;
							case XmlPullParser.END_TAG:
								tagName = xmlPullParser.getName();

								// The closing tag ends the item: it is appended only if it was
								// created, and control returns to the outer switch with this end
								// tag still current, which the default case then skips.
								if (StringDecoder2.decode(new byte[] {}, 176).equals(tagName)) {
									if (configItem != null) {
										this.items.add(configItem);
									}
									// the outer loop moves past this end tag
									break itemLoop;
								}
								// .END case XmlPullParser.END_TAG:
								break;
							}

							// Moves past the current event; after a child's TEXT this steps on to
							// that child's end tag.
							eventType = xmlPullParser.next();
						}
					} else {
						// A tag with text directly inside goes into values, so <a> x </a> stores a
						// mapped to x after trimming; a tag followed by another start tag stores
						// nothing.
						if (eventType == XmlPullParser.TEXT) {
							text = xmlPullParser.getText();
							if (text != null) {
								text = text.trim();
								this.values.put(tagName, text);
							}
						}

					}
					break;
				default:
					// Every event other than a start tag, including the TEXT left current by the
					// branches above, is skipped here.
					eventType = xmlPullParser.next();
					break;
				}
			}

		} catch (Exception e) {
			Log.e(StringDecoder.decode(new byte[] {}, 85), e.toString());
			return;
		}
	}

	public String getXmlText() {
		return this.xmlText;
	}

	/**
	 * Record for one item; name and value default to empty strings and ratio to zero when their
	 * child tags are absent.
	 */
	static public class ConfigItem {

		public int id;
		public int level;
		public String name = "";
		public String value = "";
		public float ratio = 0f;

		public void setId(int id) {
			this.id = id;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setRatio(float ratio) {
			this.ratio = ratio;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Concatenates decoded label pieces with the fields in the order id, level, name, value,
		 * ratio.
		 */
		public String describe() {
			return StringDecoder.decode(new byte[] {}, 250) + id + StringDecoder2.decode(new byte[] {}, 17) + level + StringDecoder.decode(new byte[] {}, 126) + name + StringDecoder2.decode(new byte[] {}, 160) + value + StringDecoder2.decode(new byte[] {}, 44) + ratio + StringDecoder.decode(new byte[] {}, 187);

		}

		public int getId() {
			return this.id;
		}

		public int getLevel() {
			return this.level;
		}

		public String getValue() {
			return this.value;
		}

	}
}
