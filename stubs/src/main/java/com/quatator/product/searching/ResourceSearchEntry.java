// Stand-in for the platform's ResourceSearchEntry: an entry a resource provider adds to resource searches (none in the stand-in).
package com.quatator.product.searching;

/**
 * Providers return arrays of these; the stand-in's providers return none.
 */
public class ResourceSearchEntry {
}
