/*
 * Implementers supply one no-argument, no-result dispose method.
 */
package com.brarotra.framework.resources;

public interface Disposable
{
	void dispose();
}
