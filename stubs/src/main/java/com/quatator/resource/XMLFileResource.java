// Stand-in for the platform's XMLFileResource: an XML file given by a location, "(asResource)" meaning the classpath.
package com.quatator.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Location "(asResource)codelists/x.xml" is the classpath resource codelists/x.xml; any other
 * location is a file path.
 */
public class XMLFileResource extends Resource {

	static final String CLASSPATH_PREFIX = "(asResource)";

	private final String location;

	public XMLFileResource(String location) {
		this.location = location;
	}

	/** @return the file name at the end of the location */
	@Override
	public String getKey() {
		int slash = Math.max(location.lastIndexOf('/'), location.lastIndexOf('\\'));
		String key = location.substring(slash + 1);
		return key.startsWith(CLASSPATH_PREFIX) ? key.substring(CLASSPATH_PREFIX.length()) : key;
	}

	/** @return the location as given */
	@Override
	public String getResourceId() {
		return location;
	}

	/** @return the bytes of the file or classpath resource */
	@Override
	public Object read() throws ResourceException {
		try {
			if (location.startsWith(CLASSPATH_PREFIX)) {
				String name = location.substring(CLASSPATH_PREFIX.length());
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader == null) {
					loader = XMLFileResource.class.getClassLoader();
				}
				try (InputStream in = loader.getResourceAsStream(name)) {
					if (in == null) {
						throw new ResourceException("No classpath resource " + name);
					}
					return in.readAllBytes();
				}
			}
			return Files.readAllBytes(Paths.get(location));
		} catch (IOException e) {
			throw new ResourceException("Cannot read " + location, e);
		}
	}
}
