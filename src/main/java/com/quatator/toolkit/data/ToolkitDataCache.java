package com.quatator.toolkit.data;

import com.quatator.shared.APException;
import com.quatator.shutdown.ApplicationShutdownOfficer;
import com.quatator.shutdown.IResourceDestroyer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An application scoped data holder. Keeps the parsed artifact, a <code>ToolkitDataCollection</code>, per artifact ID.
 * The cached data collection can be out of sync with the page artifact located on disk. 
 */
public class ToolkitDataCache implements IResourceDestroyer
{
    /** The artifact data collections keyed by artifact ID.*/
    private Map<String, ToolkitDataCollection> artifactDataCollections = Collections.synchronizedMap(new HashMap<String, ToolkitDataCollection>());

    /** The singleton instance.*/
    private static ToolkitDataCache singleton;

    /**
     * Private constructor.
     */
    private ToolkitDataCache()
    {
    }

    /**
     * Returns the toolkit data holder singleton.
     *
     * @return the instance.
     */
    public static synchronized ToolkitDataCache getInstance()
    {
        // Lazy creation under the class lock, so the instance is registered with the shutdown
        // officer exactly once.
        if (singleton == null)
        {
            singleton = new ToolkitDataCache();
            ApplicationShutdownOfficer shutdownOfficer = ApplicationShutdownOfficer.getApplicationShutdownOfficer();
            shutdownOfficer.register(singleton);
        }
        return singleton;
    }

    /**
     * Insert or replace a data collection for a given artifact ID. The data collection can be out of sync
     * with the page artifact located on the disk. 
     * @param toolkitData the toolkit data collection.
     * @param artifactId the artifact ID.
     */
    public void setArtifactData(final ToolkitDataCollection toolkitData, final String artifactId)
    {
        // Replaces any earlier entry for the ID. The map is synchronized, as concurrent requests
        // share this instance.
        this.artifactDataCollections.put(artifactId, toolkitData);
    }

    /**
     * Remove the data collection for a given artifact ID.
     * @param artifactId the artifact ID.
     */
    public void removeArtifactData(final String artifactId)
    {
        this.artifactDataCollections.remove(artifactId);
    }

    /**
     * Returns the data collection associated to the artifact ID.
     * @param artifactId the artifact ID.
     * @return the data collection associated to the artifact ID. Null if not found.
     */
    public ToolkitDataCollection getArtifactData(final String artifactId)
    {
        // null means either no entry or a stored null.
        return this.artifactDataCollections.get(artifactId);
    }

    @Override
    public void release() throws APException
    {
        // Empties the cache but keeps the singleton; later calls to getInstance return this same
        // empty instance without registering it again.
        this.artifactDataCollections.clear();
    }


}
