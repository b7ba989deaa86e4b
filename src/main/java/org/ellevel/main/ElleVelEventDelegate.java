/*
 * Declares one callback that hands an event parameter string onward.
 */
package org.ellevel.main;

public interface ElleVelEventDelegate {
	abstract void executePulginsEvent(String eventParameters);
}
