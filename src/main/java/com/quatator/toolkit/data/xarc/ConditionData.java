package com.quatator.toolkit.data.xarc;

public class ConditionData {

  private String conditionPath;

	public String getConditionPath() {
	  return conditionPath;
	}

	public void setConditionPath(String path) {
    // Only save the where part of the condition
	  this.conditionPath = path.substring(0, (path.indexOf("where") + 8));
	}
}
