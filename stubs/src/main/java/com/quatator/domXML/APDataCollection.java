// Stand-in for the platform's APDataCollection: reads and writes a JDOM document through dotted element paths.
package com.quatator.domXML;

import com.quatator.domXML.ElementPathExpression.Step;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Text;
import org.jdom2.filter.Filters;

/**
 * A data collection over a JDOM document (the same instance that is given, never a copy) whose root
 * element is the collection. Paths are relative to the root; see {@link ElementPathExpression} for the
 * syntax. A step without a predicate means its first instance, unless index arguments say otherwise.
 * <p>
 * Index arguments ({@code int}, {@code int, int} or {@code int[]}) bind, in order, to the steps that
 * have no predicate and are repeating elements; a step whose name is a known singleton (e.g.
 * {@code step}, {@code where}, {@code do}, {@code xpath}) always takes its first instance. Two
 * {@code int}s go to the first and the last such step, an {@code int[]} to them from left to right;
 * steps left over take index 0 and surplus indexes are ignored. {@link IdIterator} and
 * {@link #normalizeXPathExpressionToIdArray} produce arrays under the same rule.
 */
public class APDataCollection implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** Element names that occur once under their parent; every other name may repeat. */
	private static final Set<String> SINGLETONS = new HashSet<String>(Arrays.asList("step", "selectNodes",
			"where", "operator", "variables", "action", "do", "expression", "expressionOperator", "xpath",
			"workitemproperty", "groupId", "returnValueId", "description", "text", "delimiter", "javaclass",
			"formatMask"));

	private final String name;

	private Document document;

	private boolean prettyFormat;

	private boolean prettyFormatSecond;

	/**
	 * Creates a collection sharing the name and the document of another.
	 * @param src the collection
	 */
	public APDataCollection(APDataCollection src) {
		this.name = src.name;
		this.document = src.document;
		this.prettyFormat = src.prettyFormat;
		this.prettyFormatSecond = src.prettyFormatSecond;
	}

	/**
	 * @param name the collection name (the root element name)
	 * @param document the document, used as is
	 */
	public APDataCollection(String name, Document document) {
		this.name = name;
		this.document = document;
	}

	/**
	 * Creates a collection with no document until {@link #setDocument(Document)}.
	 * @param name the collection name (the root element name)
	 */
	public APDataCollection(String name) {
		this(name, null);
	}

	public String getName() {
		return name;
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * @return the document, the same as {@link #getDocument()}
	 */
	public Document getCurrentDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Element getRootElement() {
		return document == null ? null : document.getRootElement();
	}

	/**
	 * Records the output format flags of the document.
	 * @param pretty whether the document is written indented
	 * @param second the second format flag
	 */
	public void setPrettyFormat(boolean pretty, boolean second) {
		this.prettyFormat = pretty;
		this.prettyFormatSecond = second;
	}

	/**
	 * @return a collection with the same name over a deep copy of the document
	 */
	@Override
	public Object clone() {
		try {
			APDataCollection copy = (APDataCollection) super.clone();
			if (document != null) {
				copy.document = document.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ reads

	/**
	 * @return the element text or attribute value at path, or defaultValue when it is missing
	 */
	public String getFieldValue(String path, String defaultValue) {
		return read(path, null, defaultValue);
	}

	public String getFieldValue(String path, int i, String defaultValue) {
		return read(path, new int[] { i }, defaultValue);
	}

	public String getFieldValue(String path, int i, int j, String defaultValue) {
		ElementPathExpression epe = new ElementPathExpression(path);
		return read(epe, bindFirstLast(epe.getSteps(), epe.getSteps().size(), i, j), defaultValue);
	}

	public String getFieldValue(String path, int[] ids, String defaultValue) {
		return read(path, ids, defaultValue);
	}

	/**
	 * @return the number of elements matching the last step under the element the other steps address
	 */
	public int getCount(String path) {
		return count(path, null);
	}

	public int getCount(String path, int i) {
		return count(path, new int[] { i });
	}

	public int getCount(String path, int[] ids) {
		return count(path, ids);
	}

	/**
	 * @return whether the element (or attribute) at path is present
	 */
	public boolean exists(String path, int[] ids) {
		ElementPathExpression epe = new ElementPathExpression(path);
		Element element = find(epe, bind(epe.getSteps(), epe.getSteps().size(), ids));
		return element != null && (epe.getAttribute() == null || element.getAttribute(epe.getAttribute()) != null);
	}

	/**
	 * @return the attribute value of the element at elementPath, or "" when either is missing
	 */
	public String getAttributeText(String elementPath, String attrName) {
		return getAttributeText(new ElementPathExpression(elementPath), null, attrName);
	}

	/**
	 * @return the attribute value of the element at path, or "" when either is missing
	 */
	public String getAttributeText(ElementPathExpression path, int[] ids, String attrName) {
		Element element = find(elementPath(path), bind(path.getSteps(), path.getSteps().size(), ids));
		String value = element == null || attrName == null ? null : element.getAttributeValue(attrName);
		return value == null ? "" : value;
	}

	/**
	 * @return every element matching path, each step matching all its instances, in document order
	 */
	public List<Aggregate> selectNodes(ElementPathExpression path) {
		List<Element> current = new ArrayList<Element>();
		if (getRootElement() != null) {
			current.add(getRootElement());
		}
		for (Step step : path.getSteps()) {
			List<Element> next = new ArrayList<Element>();
			for (Element parent : current) {
				List<Element> matches = matching(parent, step);
				if (step.position >= 0) {
					matches = step.position < matches.size() ? matches.subList(step.position, step.position + 1)
							: Collections.<Element> emptyList();
				}
				next.addAll(matches);
			}
			current = next;
		}
		List<Aggregate> nodes = new ArrayList<Aggregate>();
		for (Element element : current) {
			if (path.getAttribute() == null || element.getAttribute(path.getAttribute()) != null) {
				nodes.add(new Aggregate(element));
			}
		}
		return nodes;
	}

	/**
	 * Resolves the predicates of path to positions: one entry per repeating step, its index among its
	 * same-name siblings (-1 where an attribute predicate matches nothing).
	 * @param path the path, e.g. "rule[@name='x']" or "page[0].pageElement[1]"
	 * @param ids indexes for the steps without a predicate, or null
	 * @return the index array for the path without its predicates
	 */
	public int[] normalizeXPathExpressionToIdArray(ElementPathExpression path, int[] ids) {
		List<Step> steps = path.getSteps();
		int[] indexes = bind(steps, steps.size(), ids);
		List<Integer> result = new ArrayList<Integer>();
		Element current = getRootElement();
		for (int s = 0; s < steps.size(); s++) {
			Step step = steps.get(s);
			Element next = current == null ? null : child(current, step, indexes[s]);
			if (isRepeating(step.name)) {
				if (next != null) {
					result.add(current.getChildren(step.name).indexOf(next));
				} else if (step.position >= 0) {
					result.add(step.position);
				} else {
					result.add(step.attributeTests.isEmpty() ? indexes[s] : -1);
				}
			}
			current = next;
		}
		int[] array = new int[result.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = result.get(i);
		}
		return array;
	}

	// ----------------------------------------------------------------- writes

	/**
	 * Sets the element text or attribute at path, creating missing elements along it (an index equal to
	 * the number of siblings appends one). A null value is written as "".
	 */
	public void setFieldValue(String path, String value) {
		write(path, null, value);
	}

	public void setFieldValue(String path, int i, String value) {
		write(path, new int[] { i }, value);
	}

	public void setFieldValue(String path, int i, int j, String value) {
		ElementPathExpression epe = new ElementPathExpression(path);
		write(epe, bindFirstLast(epe.getSteps(), epe.getSteps().size(), i, j), value);
	}

	public void setFieldValue(String path, int[] ids, String value) {
		write(path, ids, value);
	}

	/**
	 * Makes sure the element at path exists, creating what is missing.
	 * @param path an element path
	 * @param index -1 to append a new last-step element; otherwise bound like a single index argument
	 * @return the index of the last-step element among its same-name siblings
	 */
	public int addElement(String path, int index) {
		ElementPathExpression epe = elementPath(new ElementPathExpression(path));
		List<Step> steps = epe.getSteps();
		if (steps.isEmpty()) {
			throw epe.invalid("no element to add");
		}
		Element element = index < 0 ? findOrCreate(epe, new int[steps.size()], true)
				: findOrCreate(epe, bind(steps, steps.size(), new int[] { index }), false);
		return element.getParentElement().getChildren(element.getName()).indexOf(element);
	}

	/**
	 * Removes the element at path, if present.
	 * @throws IllegalArgumentException if the path cannot be parsed or does not address an element
	 */
	public void deleteElement(String path) {
		deleteElement(path, null);
	}

	public void deleteElement(String path, int[] ids) {
		ElementPathExpression epe = elementPath(new ElementPathExpression(path));
		if (epe.getSteps().isEmpty()) {
			throw epe.invalid("the root cannot be deleted");
		}
		Element element = find(epe, bind(epe.getSteps(), epe.getSteps().size(), ids));
		if (element != null) {
			element.detach();
		}
	}

	/**
	 * @param elementPath the element path, null or "" for the root
	 * @param ids indexes for the path, or null
	 * @param attrName the attribute name
	 * @return whether an attribute was removed
	 */
	public boolean deleteAttribute(String elementPath, int[] ids, String attrName) {
		ElementPathExpression epe = elementPath(new ElementPathExpression(elementPath));
		Element element = find(epe, bind(epe.getSteps(), epe.getSteps().size(), ids));
		return element != null && attrName != null && element.removeAttribute(attrName);
	}

	/**
	 * @return a new id, different on every call, made of letters and digits only
	 */
	public String generateUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// --------------------------------------------------------------- internals

	/** For {@link Aggregate}: the live element at path, or null. */
	Element findElement(String path, int[] ids) {
		ElementPathExpression epe = elementPath(new ElementPathExpression(path));
		return find(epe, bind(epe.getSteps(), epe.getSteps().size(), ids));
	}

	/** For {@link Aggregate}: the element at path, created when missing. */
	Element findOrCreateElement(String path, int[] ids) {
		ElementPathExpression epe = elementPath(new ElementPathExpression(path));
		return findOrCreate(epe, bind(epe.getSteps(), epe.getSteps().size(), ids), false);
	}

	static boolean isRepeating(String elementName) {
		return !SINGLETONS.contains(elementName);
	}

	/** Whether a step takes an index argument: no predicate and a repeating element. */
	static boolean takesIndex(Step step) {
		return !step.hasPredicate() && isRepeating(step.name);
	}

	/**
	 * The child of parent that step addresses: its position predicate if any, else the given index,
	 * counted among the same-name children that pass the attribute tests.
	 */
	static Element child(Element parent, Step step, int index) {
		int position = step.position >= 0 ? step.position : index;
		if (position < 0) {
			return null;
		}
		List<Element> matches = matching(parent, step);
		return position < matches.size() ? matches.get(position) : null;
	}

	private static List<Element> matching(Element parent, Step step) {
		List<Element> matches = new ArrayList<Element>();
		for (Element candidate : parent.getChildren(step.name)) {
			boolean ok = true;
			for (String[] test : step.attributeTests) {
				ok = ok && test[1].equals(candidate.getAttributeValue(test[0]));
			}
			if (ok) {
				matches.add(candidate);
			}
		}
		return matches;
	}

	/** Per-step indexes: ids bound left to right to the index-taking steps among the first limit steps. */
	private static int[] bind(List<Step> steps, int limit, int[] ids) {
		int[] indexes = new int[steps.size()];
		int next = 0;
		for (int s = 0; s < limit && ids != null && next < ids.length; s++) {
			if (takesIndex(steps.get(s))) {
				indexes[s] = ids[next++];
			}
		}
		return indexes;
	}

	/** Per-step indexes: i to the first index-taking step, j to the last one (when there are two or more). */
	private static int[] bindFirstLast(List<Step> steps, int limit, int i, int j) {
		int[] indexes = new int[steps.size()];
		int first = -1;
		int last = -1;
		for (int s = 0; s < limit; s++) {
			if (takesIndex(steps.get(s))) {
				if (first < 0) {
					first = s;
				}
				last = s;
			}
		}
		if (first >= 0) {
			indexes[first] = i;
		}
		if (last > first) {
			indexes[last] = j;
		}
		return indexes;
	}

	private static ElementPathExpression elementPath(ElementPathExpression epe) {
		if (epe.getAttribute() != null) {
			throw epe.invalid("an element path is expected");
		}
		return epe;
	}

	private String read(String path, int[] ids, String defaultValue) {
		ElementPathExpression epe = new ElementPathExpression(path);
		return read(epe, bind(epe.getSteps(), epe.getSteps().size(), ids), defaultValue);
	}

	private String read(ElementPathExpression epe, int[] indexes, String defaultValue) {
		Element element = find(epe, indexes);
		if (element == null) {
			return defaultValue;
		}
		if (epe.getAttribute() == null) {
			return element.getText();
		}
		String value = element.getAttributeValue(epe.getAttribute());
		return value == null ? defaultValue : value;
	}

	private int count(String path, int[] ids) {
		ElementPathExpression epe = new ElementPathExpression(path);
		List<Step> steps = epe.getSteps();
		String attr = epe.getAttribute();
		if (steps.isEmpty()) {
			Element root = getRootElement();
			return root != null && (attr == null || root.getAttribute(attr) != null) ? 1 : 0;
		}
		int last = steps.size() - 1;
		int[] indexes = bind(steps, last, ids);
		Element parent = getRootElement();
		for (int s = 0; s < last && parent != null; s++) {
			parent = child(parent, steps.get(s), indexes[s]);
		}
		if (parent == null) {
			return 0;
		}
		Step step = steps.get(last);
		List<Element> matches = matching(parent, step);
		if (step.position >= 0) {
			matches = step.position < matches.size() ? matches.subList(step.position, step.position + 1)
					: Collections.<Element> emptyList();
		}
		int count = 0;
		for (Element element : matches) {
			if (attr == null || element.getAttribute(attr) != null) {
				count++;
			}
		}
		return count;
	}

	private Element find(ElementPathExpression epe, int[] indexes) {
		List<Step> steps = epe.getSteps();
		Element current = getRootElement();
		for (int s = 0; s < steps.size() && current != null; s++) {
			current = child(current, steps.get(s), indexes[s]);
		}
		return current;
	}

	/**
	 * Walks path from the root, creating each missing element. A position past the existing siblings
	 * adds siblings up to it; a negative one, or appendLast for the last step, adds one new element.
	 */
	private Element findOrCreate(ElementPathExpression epe, int[] indexes, boolean appendLast) {
		if (document == null) {
			document = new Document(new Element(name));
		}
		List<Step> steps = epe.getSteps();
		Element current = document.getRootElement();
		for (int s = 0; s < steps.size(); s++) {
			Step step = steps.get(s);
			Element next = appendLast && s == steps.size() - 1 ? null : child(current, step, indexes[s]);
			if (next == null) {
				int position = step.position >= 0 ? step.position : indexes[s];
				int missing = position < 0 || appendLast && s == steps.size() - 1 ? 1
						: position + 1 - matching(current, step).size();
				for (int k = 0; k < missing; k++) {
					next = addChild(current, step);
				}
			}
			current = next;
		}
		return current;
	}

	/** Adds a new element for step after the last same-name child of parent (or at the end). */
	private static Element addChild(Element parent, Step step) {
		Element element = new Element(step.name);
		for (String[] test : step.attributeTests) {
			element.setAttribute(test[0], test[1]);
		}
		List<Element> siblings = parent.getChildren(step.name);
		if (siblings.isEmpty()) {
			parent.addContent(element);
		} else {
			parent.addContent(parent.indexOf(siblings.get(siblings.size() - 1)) + 1, element);
		}
		return element;
	}

	private void write(String path, int[] ids, String value) {
		ElementPathExpression epe = new ElementPathExpression(path);
		write(epe, bind(epe.getSteps(), epe.getSteps().size(), ids), value);
	}

	private void write(ElementPathExpression epe, int[] indexes, String value) {
		Element element = findOrCreate(epe, indexes, false);
		String text = value == null ? "" : value;
		if (epe.getAttribute() != null) {
			element.setAttribute(epe.getAttribute(), text);
		} else {
			// Only the text is replaced; child elements stay.
			element.removeContent(Filters.text());
			if (text.length() > 0) {
				element.addContent(0, new Text(text));
			}
		}
	}
}
