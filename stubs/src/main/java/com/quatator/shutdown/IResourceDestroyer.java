// Stand-in for the platform's IResourceDestroyer: a resource released at application shutdown.
package com.quatator.shutdown;

import com.quatator.shared.APException;

public interface IResourceDestroyer {

	void release() throws APException;
}
