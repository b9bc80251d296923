// Stand-in for the platform's JDOMFactory: lends out SAXBuilders that resolve no external entities or DTDs.
package com.quatator.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jdom2.input.SAXBuilder;

public final class JDOMFactory {

	private static final JDOMFactory INSTANCE = new JDOMFactory();

	/** Builders given back and free to lend again (a SAXBuilder is not thread-safe). */
	private final Deque<SAXBuilder> free = new ArrayDeque<SAXBuilder>();

	private JDOMFactory() {
	}

	public static JDOMFactory get() {
		return INSTANCE;
	}

	/**
	 * @return a builder for the caller's sole use until it is given back
	 */
	public synchronized SAXBuilder reserveSAXBuilder() {
		if (!free.isEmpty()) {
			return free.pop();
		}
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	/**
	 * Takes back a builder from {@link #reserveSAXBuilder()}.
	 */
	public synchronized void unreserveSAXBuilder(SAXBuilder builder) {
		free.push(builder);
	}
}
