/*
 * Stand-in for the game SDK host's component contract (outside code): the host finds a ComponentProvider
 * by name and takes from it the implementation registered for each service type.
 */
package gamesdk.core.common.base.component;

import android.util.SparseArray;

import java.util.HashMap;

public interface ComponentProvider {
    HashMap<Class, SparseArray<Object>> getComponents();
}
