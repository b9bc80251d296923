// Stand-in for the platform's InstantiationInfo: the constructor arguments for GenericFactory, in order.
package com.quatator.factory;

public class InstantiationInfo {

	private final Object[] arguments;

	private InstantiationInfo(Object[] arguments) {
		this.arguments = arguments;
	}

	public static InstantiationInfo create(Object[] ctorArgs) {
		return new InstantiationInfo(ctorArgs == null ? new Object[0] : ctorArgs.clone());
	}

	Object[] getArguments() {
		return arguments;
	}
}
