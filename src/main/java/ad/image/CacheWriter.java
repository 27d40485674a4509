/*
 * Base for writers that write one entry and report the result to a single registered
 * StorageListener. Subclasses implement writeEntry and then call notifyWritten or notifyRemoved.
 */
package ad.image;

public abstract  class CacheWriter {
    public StorageListener listener;
    public void setListener(StorageListener listener){
        this.listener = listener;
    }
    public abstract void writeEntry(String key, String filePath, boolean writeNetwork);
    /**
     * If no listener has been set, the report is dropped.
     */
    public void notifyWritten(String key, int size){
        if(listener!=null)
            listener.onEntryWritten(key, size);
    }

    public void notifyRemoved(String key){
        if(listener!=null)
            listener.onEntryRemoved(key);
    }


}
