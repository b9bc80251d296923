package com.quatator.toolkit.data.copy;

import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.shared.APException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * Creates the copy processors for artifact copy types.
 */
public class CopyFactory {

    /**
     * The local instance of the log object.
     */
    private static final Logger logger = LoggingManager.getLogger(CopyFactory.class.getPackage().getName());

    /**
     * Instantiates the copy processor for the given copy type.
     *
     * @param copyType The artifact copy type naming the provider class.
     * @return instantiated copy processor.
     * @throws com.quatator.shared.APException The provider class could not be instantiated.
     */
    public static IToolkitCopy createCopy(final ArtifactCopyType copyType) throws APException {
        // The provider class must implement IToolkitCopy and have a public no-argument
        // constructor. A class of another type gets past this block and fails at the cast with a
        // ClassCastException, which is not wrapped in APException.
        try {
            String className = copyType.getProviderClass();
            Class<?> copyClass = java.lang.Class.forName(className);

            // getConstructor() finds only public constructors. If there is no public no-argument
            // one, NoSuchMethodException is handled below.
            Constructor<?> noArgsConstructor = copyClass.getConstructor();

            // Every call builds a new instance, so a processor's own instance fields are not
            // shared between artifacts.
            return (IToolkitCopy) createObject(noArgsConstructor);
        }
        catch (ClassNotFoundException e) {
            ExceptionLogger.log(e, CopyFactory.class, "createArtifactDataProvider");
            logger.severe("Unable to instantiate class : '" + "" +
                          "' exception text: '" + e.getMessage() + "'");
            // Both lookup failures are logged and rethrown as APException wrapping the original
            // exception.
            throw new APException(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.log(e, CopyFactory.class, "createArtifactDataProvider");
            logger.severe("Unable to instantiate class : '" + "" +
                          "' exception text: '" + e.getMessage() + "'");
            throw new APException(e);
        }
    }


    /**
     * Creates a new instance of an object given a constructor to use.
     *
     * @param constructor The constructor.
     * @return An new instantiated object.
     * @throws com.quatator.shared.APException
     */
    private static Object createObject(final Constructor<?> constructor) throws APException {
        Object object = null;
        // Constructor.newInstance accepts a null argument array for a constructor with no
        // parameters.
        Object[] arguments = null;
        try {
            object = constructor.newInstance(arguments);
        }
        catch (InstantiationException e) {
            ExceptionLogger.log(e, CopyFactory.class, "createObject");
            logger.severe("Unable to instantiate class by name: '" +
                          constructor.toGenericString() +
                          "' exception text: '" + e.getMessage() + "'");
            throw new APException(e);
        }
        catch (IllegalAccessException e) {
            ExceptionLogger.log(e, CopyFactory.class, "createObject");
            logger.severe("Unable to instantiate class by : '" +
                          constructor.toGenericString() +
                          "' exception text: '" + e.getMessage() + "'");
            throw new APException(e);
        }
        catch (IllegalArgumentException e) {
            ExceptionLogger.log(e, CopyFactory.class, "createObject");
            logger.severe("Unable to instantiate class by : '" +
                          constructor.toGenericString() +
                          "' exception text: '" + e.getMessage() + "'");
            throw new APException(e);
        }
        catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the constructor itself threw. Its cause is
            // logged so that underlying error is visible.
            ExceptionLogger.log(e, CopyFactory.class, "createObject");
            logger.severe("Unable to instantiate class by : '" +
                          constructor.toGenericString() +
                          "' exception text: '" + e.getMessage() + "'" +
                          "   Cause is : " + e.getCause());
            throw new APException(e);
        }
        return object;
    }
}
