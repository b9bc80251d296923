// Stand-in for the platform's GenericFactory: builds a new instance of a class named at run time.
package com.quatator.factory;

import com.quatator.shared.APException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class GenericFactory {

	private GenericFactory() {
	}

	/**
	 * @return a new instance built with the class's public no-argument constructor
	 * @throws APException when the class cannot be loaded or built
	 */
	public static Object create(String className) throws APException {
		return create(className, InstantiationInfo.create(null));
	}

	/**
	 * Same as {@link #create(String)}: every call builds a new instance, whatever the flag.
	 */
	public static Object create(String className, boolean newInstance) throws APException {
		return create(className);
	}

	/**
	 * @return a new instance built with the first public constructor that accepts the arguments
	 *         (a null argument fits any reference parameter)
	 * @throws APException when the class cannot be loaded, has no such constructor, or the constructor fails
	 */
	public static Object create(String className, InstantiationInfo info) throws APException {
		if (className == null) {
			throw new APException("No class name to instantiate");
		}
		Object[] args = info.getArguments();
		try {
			for (Constructor<?> constructor : loadClass(className).getConstructors()) {
				if (accepts(constructor.getParameterTypes(), args)) {
					return constructor.newInstance(args);
				}
			}
		} catch (InvocationTargetException e) {
			throw new APException("Constructor of " + className + " failed", e.getCause());
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new APException("Cannot instantiate " + className, e);
		}
		throw new APException("No public constructor of " + className + " takes " + args.length + " such arguments");
	}

	private static Class<?> loadClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// fall back to this class's loader
			}
		}
		return Class.forName(className);
	}

	private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
		if (parameterTypes.length != args.length) {
			return false;
		}
		for (int i = 0; i < args.length; i++) {
			boolean fits = args[i] == null ? !parameterTypes[i].isPrimitive() : parameterTypes[i].isInstance(args[i]);
			if (!fits) {
				return false;
			}
		}
		return true;
	}
}
