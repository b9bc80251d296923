/*
 * Splits a where-clause string into an inversion flag, an operator and a test value. setInput does
 * all the parsing and overwrites every parsed field on each call, and the no-argument constructor
 * leaves them null or false until setInput runs.
 */
package com.quatator.toolkit.data.util;

import com.quatator.logging.LoggingManager;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple bean for parsing and representing where clauses of the following forms:  
 * <ul>
 * <li>operator(testValue)</li>
 * <li>!operator(testValue)</li>
 * <li>operator()</li> 
 * <li>!operator()</li>
 * <li>testValue</li>
 * <li>!testValue</li>
 * </ul>
 */
public class WhereClauseParser {
	
	private boolean inverted;
	private String operator;
	private String testValue;
	private String input;
	
	/**
	 * The match is greedy and group 1 keeps the "(", so "f(a(b))" yields operator "f(" and test
	 * value "a(b)".
	 */
	private final static Pattern clausePattern = Pattern.compile("(\\w+\\()(.+)\\)");
	private final static Pattern emptyOperatorPattern = Pattern.compile("(\\w+\\()\\)");
	private static Logger          logger     = LoggingManager.getLogger(WhereClauseParser.class.getPackage().getName());
	
	
	
	public WhereClauseParser() {
		super();
	}

	public WhereClauseParser(String input) {
		super();
		setInput(input);
	}


	public boolean getInverted() {
		return inverted;
	}
	public String getOperator () {
		return operator;
	}
	public String getTestValue() {
		return testValue;
	}
	public String getInput () {
		return input;
	}
	/**
	 * Null input throws NullPointerException at startsWith.
	 */
	public void setInput(String input) {
		this.input = input;
		this.inverted = input.startsWith("!");
		// Only one leading "!" is removed, so "!!x" gives inverted true and test value "!x"; the
		// input field keeps the original text.
		input = input.replaceAll("^!", "");		
		Matcher m = clausePattern.matcher(input);
		if(m.matches()){
			operator = m.group(1);
			testValue = m.group(2);
		}else{
			Matcher operatorMatcher = emptyOperatorPattern.matcher(input);
			if(operatorMatcher.matches()){
				operator = operatorMatcher.group(1);
				testValue = "";
			}else{
				// Anything not shaped like word(...) becomes a bare test value with an empty
				// operator.
				operator = "";
				testValue = input;
			}
		}
		
		// Logs whenever FINE is enabled, by this logger's level or an inherited one.
		if(logger.isLoggable(Level.FINE)){
			logger.fine("parsed where clause: " + toString());
		}
	}


	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "input: " + input + "\n\t inverted: " + inverted + "\n\t operator: "
				+ operator + "\n\t testValue: " + testValue;
	}

}
