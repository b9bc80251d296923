// Stand-in for the platform's ApplicationShutdownOfficer: releases the registered resources when the JVM shuts down.
package com.quatator.shutdown;

import com.quatator.logging.ExceptionLogger;
import com.quatator.shared.APException;

import java.util.ArrayList;
import java.util.List;

public final class ApplicationShutdownOfficer {

	private static final ApplicationShutdownOfficer OFFICER = new ApplicationShutdownOfficer();

	private final List<IResourceDestroyer> destroyers = new ArrayList<IResourceDestroyer>();

	private ApplicationShutdownOfficer() {
		Runtime.getRuntime().addShutdownHook(new Thread(this::releaseAll, "ApplicationShutdownOfficer"));
	}

	public static ApplicationShutdownOfficer getApplicationShutdownOfficer() {
		return OFFICER;
	}

	public synchronized void register(IResourceDestroyer destroyer) {
		destroyers.add(destroyer);
	}

	private synchronized void releaseAll() {
		for (IResourceDestroyer destroyer : destroyers) {
			try {
				destroyer.release();
			} catch (APException e) {
				ExceptionLogger.log(e, ApplicationShutdownOfficer.class, "releaseAll");
			}
		}
	}
}
