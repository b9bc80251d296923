/*
 * Mutable holder for one condition row: a name, operator, test value and return type, plus
 * pre-rendered HTML for the operator and return-type choices. Every field starts null and the
 * setters accept any value without checks.
 */
package com.quatator.toolkit.data.behavior;

public class WhereData {

	private String name;
	private String operator;
	private String testValue;
	private String operatorListHTML;
	private String returnType;
	private String returnTypeListHTML;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTestValue() {
		return testValue;
	}

	public void setTestValue(String testValue) {
		this.testValue = testValue;
	}

	public String getOperatorListHTML() {
		return operatorListHTML;
	}

	public void setOperatorListHTML(String operatorListHTML) {
		this.operatorListHTML = operatorListHTML;
	}

	public String getReturnType() {
		return returnType;
	}

	public String getReturnTypeListHTML() {
		return returnTypeListHTML;
	}

	public void setReturnTypeListHTML(String returnTypeListHTML) {
		this.returnTypeListHTML = returnTypeListHTML;
	}
	
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * Builds a one-line text for logging from name, operator, test value and return type only; the
	 * two HTML fields are left out, and a null field appears as the text "null".
	 */
	@Override
	public String toString(){
		StringBuffer whereDataString=new StringBuffer();
		whereDataString.append("PreCondition Name: ");
	    whereDataString.append(getName());
	    whereDataString.append(" ");
	    whereDataString.append("Operator: '");
	    whereDataString.append(getOperator());
	    whereDataString.append(" ");
	    whereDataString.append("TestValue:  ");
	    whereDataString.append(getTestValue());
	    whereDataString.append(" ");
	    whereDataString.append("Precondition Return Type:  ");
	    whereDataString.append(getReturnType());
	    return whereDataString.toString();
	}
	
}
