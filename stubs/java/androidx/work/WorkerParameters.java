// Stand-in for androidx.work.WorkerParameters (see Data): what WorkManager hands a worker it creates.
package androidx.work;

/**
 * Holds only the input Data; the library's also supplies the work id, tags and run attempt count.
 */
public final class WorkerParameters {
    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
