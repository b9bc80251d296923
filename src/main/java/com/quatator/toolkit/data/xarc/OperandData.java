/*
 * Models one operand of a rule condition read from toolkit data. initialize picks the child
 * element that holds the value (its name becomes the operand type), reads the value and function,
 * builds the page entity lists and, for a top-level operand, a nested ExpressionOperandData whose
 * two operands are OperandData again. The toolkit collection, product id and path that initialize
 * stores are shared by loadVariableList and buildPageEntityData, so those calls work only after
 * initialize.
 */
package com.quatator.toolkit.data.xarc;

import com.quatator.domXML.Aggregate;
import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.data.search.PageEntityViewHelper;

import java.util.List;

import org.jdom2.Element;

public class OperandData {
	
	  private String operandType;
	  private String function;
	  private String operandPath;
	  /**
	   * Path of the value child (operandPath plus "." plus type); the variable list and page
	   * entity lookups read from it.
	   */
	  private String path;
	  private String operandValue;
	  private ToolkitDataCollection toolkitDataCollection;
	  private PageEntityListsData pageEntityData;
	  private String productId;
	  /**
	   * Null before initialize, and also when operandPath contains "expression".
	   */
	  private ExpressionOperandData expression;

	

	/**
	 * When the first child has delete="true" and another child follows, the second child's name is
	 * used as the type instead.
	 */
	public void initialize(ToolkitDataCollection toolkitData, String operandPath, String productId) {
    
    // Check if it's variableReference, constant, expression 
    
    Aggregate operandAgg = new Aggregate();
    operandAgg.acquireFrom(toolkitData, operandPath, null);
    Element operandEl = operandAgg.getElement();
    
    // Stays "constant" when the element is missing or has no children; with no element, path also
    // stays equal to operandPath.
    operandType = "constant";
    this.path = operandPath;
    
    if (operandEl != null)
    {
      List<Element> children = operandEl.getChildren();
      if (!children.isEmpty())
        {
        Element operand = children.get(0);
        String deleteValue = operand.getAttributeValue("delete");
        operandType = operand.getName();
        if (deleteValue != null && deleteValue.equals("true") && children.size() > 1)
        {
          // Get the next element which is the real value
          operand = children.get(1);
          operandType = operand.getName();
        }
        
      }
      // For example, operandPath "X" with type "date" gives "X.date"; an element with no children
      // still gets "X.constant".
      path = operandPath + "." + operandType;
    }
    this.operandPath = operandPath;
    function = toolkitData.getFieldValue(operandPath + ".@function", "");
    // Defaults to "(Select Value)" when nothing is stored at path.
    operandValue = toolkitData.getFieldValue(path, "(Select Value)");
    
    // These fields must be set before buildPageEntityData, which reads them.
    this.toolkitDataCollection = toolkitData;
    this.productId = productId;
	  buildPageEntityData();
	  
	  // Limits nesting to one level: the nested expression's operand paths contain "expression",
	  // so their own initialize skips this branch.
	  if (this.operandPath.indexOf("expression") < 0)
	  {
	    expression =  new ExpressionOperandData();
	    expression.initialize(toolkitDataCollection, this.operandPath + ".expression", productId);
	  }
	  
	}
	
	/**
	 * @return the operandType
	 */
	public String getOperandType() {
	  return operandType;
	}

	/**
	 * @param operandType the operandType to set
	 */
	public void setOperandType(String operandType) {
	  this.operandType = operandType;
	}

	/**
	 * @return the function
	 */
	public String getFunction() {
	  return function;
	}

	/**
	 * @param function the function to set
	 */
	public void setFunction(String function) {
	  this.function = function;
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
	
	/**
	 * @return the operandValue
	 */
	public String getOperandValue() {
	  return operandValue;
	}

	/**
	 * @param operandValue the operandValue to set
	 */
	public void setOperandValue(String operandValue) {
	  this.operandValue = operandValue;
	}

	/**
	 * @return the variableReferenceOptionList
	 */
	public String getVariableReferenceOptionList() {
	  return loadVariableList();
	}
	
	/**
	 * The selected key is built as scope|name, the same form buildVariableList uses for entry
	 * values, so the stored variable is preselected; this reads toolkitDataCollection and path, so
	 * initialize must run first.
	 */
	public String loadVariableList() {
	    String selectedValue = toolkitDataCollection.getFieldValue(path, "");
	    String scopeValue = toolkitDataCollection.getFieldValue(path + ".@scope", "");

	    OptionList optionList = buildVariableList(path);

	    return OptionListPrinter.print(scopeValue + "|" + selectedValue, "", optionList);
	}
	
	/**
	 * Entries come in order: a blank entry, the built-in variables, then rule variables in rule
	 * order.
	 */
	private OptionList buildVariableList(String path) {
	    OptionList optionList = new OptionList();

	    OptionEntry blank = new OptionEntry("", "");

	    OptionList builtInVarList = ToolkitOptionListProvider.getOptionList("xarcBuiltInVariable");

	    optionList.add(blank);
	    optionList.addAll(builtInVarList);

	    // Get variables for rules
	    String rulePath = path.substring(0, path.indexOf("."));

	    String ruleNameIn = toolkitDataCollection.getFieldValue(rulePath + ".@name", "");

	    // Add variable for current rule and global
	    int rulesCount = toolkitDataCollection.getCount("rule");
	    for (int ruleIx = 0; ruleIx < rulesCount; ruleIx++)
	    {
	      String ruleName = toolkitDataCollection.getFieldValue("rule.@name", ruleIx, "");

	      String varPath = "rule.step.selectNodes.variables.variable";
	      int varCount = toolkitDataCollection.getCount(varPath, ruleIx);

	      for (int i = 0; i < varCount; i++)
	      {
	        String varScope = toolkitDataCollection.getFieldValue(varPath + ".@scope", ruleIx, i, "");
	        String varName = toolkitDataCollection.getFieldValue(varPath + ".@name", ruleIx, i, "");

	        // varName length should be greater than zero to avoid empty variable names
	        if (((ruleNameIn.equals(ruleName)) || varScope.equals("GLOBAL")) && varName.length() > 0)
	        {
	          // GLOBAL entries get a "Rule File: " label prefix, while the entry value is always
	          // scope|name.
	          String displayText = varScope.equals("GLOBAL") ? "Rule File: " + varName : varName;
	          OptionEntry entry = new OptionEntry(varScope + "|" + varName, displayText);
	          optionList.add(entry);
	        }
	      }
	    }

	    return optionList;
	  }


	/**
	 * @return the expression
	 */
	public ExpressionOperandData getExpression() {
	  return expression;
	}

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(ExpressionOperandData expression) {
	  this.expression = expression;
	}
	
	  /**
	 * @return the operandPath
	 */
	public String getOperandPath() {
	  return operandPath;
	}

	/**
	 * @param operandPath the operandPath to set
	 */
	public void setOperandPath(String operandPath) {
	  this.operandPath = operandPath;
	}
	
	  /**
	 * @return the pageEntityData
	 */
	public PageEntityListsData getPageEntityData() {
	  return pageEntityData;
	}

	private void buildPageEntityData() {

	  PageEntityViewHelper pageEntityView = new PageEntityViewHelper(productId, toolkitDataCollection, false);
	  String delimiter = "/";
	  StringBuffer buff = new StringBuffer();
	  String fieldKey = toolkitDataCollection.getFieldValue(path + ".@fieldKey", "*/*/*/" );
	  String fieldValue = toolkitDataCollection.getFieldValue(path, "");
	  buff.append(fieldKey);
	  if (!fieldKey.endsWith("/"))
	  {
	    buff.append("|");
	    buff.append(fieldValue);
	  }
	  
	  CompoundKeyProvider compoundKeyProvider = new CompoundKeyProvider();
	  compoundKeyProvider.setDelimiter(delimiter);
	  compoundKeyProvider.setKey(buff.toString());
	  
	  pageEntityData = pageEntityView.getPageEntityListData(delimiter, compoundKeyProvider, ResourceType.XARC_RULE);
	}
	
	/**
	 * Turns an ISO period such as "P1Y2M3D" into "1 Years, 2 Months, 3 Days"; other types or
	 * values are returned unchanged.
	 */
	public String getOperandDisplayText() {
	  String dispValue = operandValue;
	  
	  // For date, display it in "years Years, months Months, days Days" format
    // The value is an ISO format string P'years'Y'months'M'days'D
   
    if (operandType.equals("date") && operandValue.startsWith("P"))
    {
      int yearPos = operandValue.indexOf("Y");
      int monthPos = operandValue.indexOf("M");
      int dayPos = operandValue.indexOf("D");
    
      // Assumes Y, M and D all appear in that order; a missing letter gives index -1 and substring
      // throws.
      String years = operandValue.substring(1, yearPos);
      String months = operandValue.substring(yearPos + 1, monthPos);
      String days = operandValue.substring(monthPos + 1, dayPos);
    
      dispValue = years + " Years, " + months + " Months, " + days + " Days";
    }
	  
	  return dispValue;
	}
	
}
