/*
 * Stand-in for the game SDK host's service type under which the app registers its activity holder
 * (outside code; the host names it only as a key).
 */
package gamesdk.core.common.base.component.service;

public interface ActivityHolderService {
}
