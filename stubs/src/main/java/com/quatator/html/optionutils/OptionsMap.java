// Stand-in for the platform's OptionsMap: loads and caches named option lists from the provider registered for a reader.
package com.quatator.html.optionutils;

import com.quatator.html.optiongen.DefaultXMLOptionProvider;
import com.quatator.resource.Resource;
import com.quatator.utils.AppProperties;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * The provider of a reader is named by the setting {@code option_list_provider.<reader>} (a
 * DefaultXMLOptionProvider subclass). Its resources are XML files whose root holds
 * {@code <optionList id="NAME" title=".."><option value="V">text</option>...</optionList>}; an
 * option without @value uses its text as value.
 */
public final class OptionsMap {

	private static final Logger LOGGER = Logger.getLogger(OptionsMap.class.getName());

	/** Setting prefix; the reader name follows. */
	static final String PROVIDER_PROPERTY_PREFIX = "option_list_provider.";

	/** Lists found so far, by key text. */
	private static final Map<String, OptionList> CACHE = new ConcurrentHashMap<String, OptionList>();

	private OptionsMap() {
	}

	/**
	 * @param key reader, source file name and list name
	 * @return a copy of the named list, or an empty list when it cannot be found (never null)
	 */
	public static OptionList getSingleList(OptionList.Key key) {
		OptionList list = CACHE.get(key.asString());
		if (list == null) {
			list = load(key);
			if (list == null) {
				return new OptionList(key, null);
			}
			CACHE.put(key.asString(), list);
		}
		OptionList copy = new OptionList(key, list.getTitle());
		copy.addAll(list);
		return copy;
	}

	/**
	 * @return the list read from the provider's resources, or null when it is not there
	 */
	private static OptionList load(OptionList.Key key) {
		String reader = key.getPart(0);
		String sourceFile = key.getPart(1);
		String listName = key.getPart(2);
		String className = AppProperties.getAppProperties().getProperty(PROVIDER_PROPERTY_PREFIX + reader);
		if (className == null) {
			LOGGER.warning("No option list provider registered for reader " + reader);
			return null;
		}
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				loader = OptionsMap.class.getClassLoader();
			}
			DefaultXMLOptionProvider provider = (DefaultXMLOptionProvider) Class
					.forName(className.trim(), true, loader).getDeclaredConstructor().newInstance();
			for (Resource resource : candidates(provider.getResources(), sourceFile)) {
				OptionList list = findList((byte[]) resource.read(), key, listName);
				if (list != null) {
					return list;
				}
			}
			LOGGER.warning("No option list " + key.asString());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot load the option list " + key.asString(), e);
		}
		return null;
	}

	/**
	 * @return the resources named sourceFile, or all of them when none has that name
	 */
	private static List<Resource> candidates(Resource[] resources, String sourceFile) {
		List<Resource> named = new ArrayList<Resource>();
		List<Resource> all = new ArrayList<Resource>();
		for (Resource resource : resources) {
			all.add(resource);
			if (resource.getKey().equals(sourceFile)) {
				named.add(resource);
			}
		}
		return named.isEmpty() ? all : named;
	}

	private static OptionList findList(byte[] xml, OptionList.Key key, String listName) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = builder.build(new ByteArrayInputStream(xml));
		for (Element listElement : doc.getRootElement().getChildren("optionList")) {
			if (listElement.getAttributeValue("id", "").equals(listName)) {
				OptionList list = new OptionList(key, listElement.getAttributeValue("title"));
				for (Element option : listElement.getChildren("option")) {
					String text = option.getTextTrim();
					list.add(new OptionEntry(option.getAttributeValue("value", text), text));
				}
				return list;
			}
		}
		return null;
	}
}
