package com.quatator.toolkit.data.xarc;

import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.utils.ArrayHelper;

/**
 * Holds exactly two operands in a fixed two-slot array. getOperands returns that array itself.
 */
public class ExpressionOperandData {
	
	  private String operator;
	  private OperandData[] operands = new OperandData[2];
	  private String path;
	  
	public void initialize(ToolkitDataCollection toolkitData, String expressionPath, String productId) {
	
	    // Operands are nested under the operator node, e.g.
	    // "x.expressionOperator.expressionOperand[0]".
	    path = expressionPath + ".expressionOperator";
	    // The placeholder text doubles as the value shown when no operator is stored.
	    operator = toolkitData.getFieldValue(path + ".@type", "(Select Operator)");
	  
	    // First Operand
	    operands[0] = new OperandData();
	    // Each operand may build its own nested expression. It does not do so here, because these
	    // paths contain "expression".
	    operands[0].initialize(toolkitData, path + ".expressionOperand[0]", productId);
	    
	    // Second Operand
	    operands[1] = new OperandData();
	    operands[1].initialize(toolkitData, path + ".expressionOperand[1]", productId);
	}
	
	/**
	 * @return the operator
	 */
	public String getOperator() {
	  return operator;
	}

	/**
	 * @param operator the operator to set
	 */
	public void setOperator(String operator) {
	  this.operator = operator;
	}

	/**
	 * @return the firstOperand
	 */
	public OperandData getFirstOperand() {
	  return operands[0];
	}

	/**
	 * @param firstOperand the firstOperand to set
	 */
	public void setFirstOperand(OperandData firstOperand) {
	  this.operands[0] = firstOperand;
	}

	/**
	 * @return the secondOperand
	 */
	public OperandData getSecondOperand() {
	  return operands[1];
	}

	/**
	 * @param secondOperand the secondOperand to set
	 */
	public void setSecondOperand(OperandData secondOperand) {
	  this.operands[1] = secondOperand;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
	  return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
	  this.path = path;
	}
	
	public OperandData[] getOperands() {
	  return operands;
	}

	/**
	 * @param operands the Operand Data to set
	 */
	public void setOperands(OperandData[] operands) {
	  this.operands = (OperandData[]) ArrayHelper.clone(operands);
	}

}
