/*
 * Extends ActivityHost without adding members, so an EventSink offers exactly what ActivityHost
 * declares.
 */
package ad.sdk.bridge.engine;

public interface EventSink extends ActivityHost {
}
