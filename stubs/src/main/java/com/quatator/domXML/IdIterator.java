// Stand-in for the platform's IdIterator: visits, in document order, the index arrays of the elements a path matches.
package com.quatator.domXML;

import com.quatator.domXML.ElementPathExpression.Step;

import java.util.List;

import org.jdom2.Element;

/**
 * Visits every element a path such as "page.pageElement.fieldElement" matches, in document order,
 * giving for each its index array (one entry per repeating step, as the index arguments of
 * {@link APDataCollection} take them). Each call finds the successor of the last array in the
 * document as it is then, so the document may change between calls.
 */
public class IdIterator {

	private ElementPathExpression path;

	/** The last array returned, or null before the first. */
	private int[] last;

	/**
	 * @param path the path to iterate
	 * @param dataCollectionName the name of the collection whose root the path starts from
	 */
	public IdIterator(ElementPathExpression path, String dataCollectionName) {
		init(path, dataCollectionName);
	}

	/**
	 * Restarts the iteration from the first element.
	 * @param path the path to iterate
	 * @param dataCollectionName the name of the collection whose root the path starts from
	 */
	public void init(ElementPathExpression path, String dataCollectionName) {
		this.path = path;
		this.last = null;
	}

	/**
	 * @param data the collection
	 * @return the index array of the next matching element, or null when there is none
	 */
	public int[] findNext(APDataCollection data) {
		Element root = data.getRootElement();
		if (root == null) {
			return null;
		}
		List<Step> steps = path.getSteps();
		int width = 0;
		for (Step step : steps) {
			if (APDataCollection.takesIndex(step)) {
				width++;
			}
		}
		int[] found = new int[width];
		if (!next(root, steps, 0, 0, last != null, found)) {
			return null;
		}
		last = found.clone();
		return found;
	}

	/**
	 * Finds, depth first, the first match under parent from step s on whose array comes after the last
	 * one. tight says that the entries so far equal those of the last array.
	 */
	private boolean next(Element parent, List<Step> steps, int s, int k, boolean tight, int[] found) {
		if (s == steps.size()) {
			return !tight;
		}
		Step step = steps.get(s);
		if (!APDataCollection.takesIndex(step)) {
			Element child = APDataCollection.child(parent, step, 0);
			return child != null && next(child, steps, s + 1, k, tight, found);
		}
		List<Element> children = parent.getChildren(step.name);
		for (int i = tight ? last[k] : 0; i < children.size(); i++) {
			found[k] = i;
			if (next(children.get(i), steps, s + 1, k + 1, tight && i == last[k], found)) {
				return true;
			}
		}
		return false;
	}
}
