// Stand-in for androidx.work.ExistingWorkPolicy (see Data).
package androidx.work;

/**
 * Only KEEP here; the library enum also has REPLACE and APPEND.
 */
public enum ExistingWorkPolicy {
    KEEP
}
