package com.quatator.toolkit.data;

import java.util.ArrayList;
import java.util.List;

import com.quatator.product.Artifact;

/**
 * Request scoped holder of the artifact being edited, its cached data collection and the state of
 * the editor pages: the base path and index of the element in view, the messages of a failed save,
 * the text of a property file and the chosen option-list source.
 */
public class ToolkitData {

	private final ToolkitDataCollection toolkitDataCollection;
	private final Artifact artifact;
	private final List<String> messages = new ArrayList<String>();
	private String basePath;
	private int currentIndex;
	private String fileContents;
	private String optionSource;

	/**
	 * Either argument may be null: a property file has no data collection, and a request with no
	 * artifact id has no artifact.
	 */
	public ToolkitData(ToolkitDataCollection toolkitDataCollection, Artifact artifact) {
		this.toolkitDataCollection = toolkitDataCollection;
		this.artifact = artifact;
	}

	public ToolkitDataCollection getToolkitDataCollection() {
		return toolkitDataCollection;
	}

	public Artifact getArtifact() {
		return artifact;
	}

	public void addMessages(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getFileContents() {
		return fileContents;
	}

	public void setFileContents(String fileContents) {
		this.fileContents = fileContents;
	}

	public String getOptionSource() {
		return optionSource;
	}

	public void setOptionSource(String optionSource) {
		this.optionSource = optionSource;
	}
}
