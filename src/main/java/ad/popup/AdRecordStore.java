/*
 * Stores popup ad records as one JSON list in a preferences store, next to a saved count that
 * getCount and isStoreEmpty read instead of parsing the list. saveRecords merges incoming records
 * with what loadRecords returns, sorts by load timestamp and writes the list and count together;
 * removeRecord deletes one entry and rewrites both. One store instance is created lazily by
 * getStorage and shared through the static field.
 */
package ad.popup;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.Logger;
import app.util.PrefsStore;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdRecordStore {
    public static PrefsStore storage;

    /**
     * With replaceExisting true, stored ids [1,2] plus incoming [2,3] give [1,2,3], keeping the
     * incoming 2; with it false the same input keeps both copies of id 2. If nothing is stored, or
     * the stored JSON fails to parse, only the incoming list is sorted and written.
     */
    public static void saveRecords(List<PopupAdData> records, boolean replaceExisting) {
        if (records == null || records.isEmpty()) return;
        List<PopupAdData> existing = loadRecords();
        if (existing != null) {
            if (replaceExisting) {
                List<PopupAdData> duplicates = new ArrayList<>();
                for (PopupAdData record : records) {
                    int index = indexOfRecord(existing, record);
                    if (index != -1) {
                        duplicates.add(existing.get(index));
                    }
                }
                existing.removeAll(duplicates);
            }
            existing.addAll(records);
            // The merged list replaces the caller's reference, so the sort acts on it; with no
            // stored list the caller's own list is sorted in place.
            records = existing;
        }
        // Keep records ordered by load time, oldest first.
        Collections.sort(records, new Comparator<PopupAdData>() {
            @Override
            public int compare(PopupAdData lhs, PopupAdData rhs) {
                if (lhs.getLoadTimestamp() == rhs.getLoadTimestamp()) return 0;
                else if (lhs.getLoadTimestamp() < rhs.getLoadTimestamp()) return -1;
                else return 1;
            }
        });
        getStorage().putString(StringDecoder2.decode(new byte[]{}, 17),
                GsonHolder.b().toJson(records));
        // The count is written with the list so isStoreEmpty matches what was saved.
        getStorage().putInt(StringDecoder.decode(new byte[]{}, 218), records.size());
    }

    public static List<PopupAdData> loadRecords() {
        PrefsStore storage = getStorage();
        String jsonStore = storage.getString(StringDecoder2.decode(new byte[]{}, 118), null);
        // Returns null rather than an empty list when nothing is stored; a parse failure is logged
        // and also yields null.
        if (TextUtils.isEmpty(jsonStore)) return null;
        List<PopupAdData> records = null;
        try {
            records = GsonHolder.b().fromJson(jsonStore, new TypeToken<List<PopupAdData>>() {
            }.getType());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 60), e.getMessage());
        }
        return records;
    }

    public static int indexOfRecord(List<PopupAdData> records, PopupAdData record) {
        for (int i = 0; i < records.size(); i++) {
            PopupAdData popupAdData = records.get(i);
            // Entries match on id alone, and null entries in the list are skipped.
            if (popupAdData != null && popupAdData.getId() == record.getId()) return i;
        }
        return -1;
    }

    /**
     * saveRecords keeps the list sorted oldest first, so this returns the earliest-loaded non-null
     * record.
     */
    public static PopupAdData getFirstRecord() {
        List<PopupAdData> records = loadRecords();
        if (records == null || records.isEmpty()) return null;
        int index = -1;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i) != null) {
                index = i;
                break;
            }
        }
        if (index == -1) return null;
        return records.get(index);
    }

    public static long getLastTimestamp() {
        return getStorage().getLong(StringDecoder2.decode(new byte[]{}, 183), 0L);
    }

    public static void saveLastTimestamp(long timestamp) {
        getStorage().putLong(StringDecoder.decode(new byte[]{}, 194), timestamp);
    }

    public static void removeRecord(PopupAdData record) {
        // The cheap count check runs first, so an empty store returns without parsing JSON.
        if (isStoreEmpty()) return;
        List<PopupAdData> records = loadRecords();
        if (records == null || records.isEmpty()) {
            // A nonzero count with no readable list is reset to 0, so later calls see an empty
            // store.
            getStorage().putInt(StringDecoder.decode(new byte[]{}, 190), 0);
            return;
        }
        int index = indexOfRecord(records, record);
        if (index == -1) return;
        records.remove(index);
        getStorage().putString(StringDecoder.decode(new byte[]{}, 103),
                GsonHolder.b().toJson(records));
        getStorage().putInt(StringDecoder.decode(new byte[]{}, 245), records.size());
    }

    public static boolean isStoreEmpty() {
        return getCount() == 0;
    }

    public static int getCount() {
        return getStorage().getInt(StringDecoder2.decode(new byte[]{}, 171), 0);
    }

    public static void clearRecords() {
        getStorage().clear();
    }

    /**
     * Created on the first call and reused by every later one.
     */
    public static PrefsStore getStorage() {
        if (storage == null) {
            storage = new PrefsStore(StringDecoder2.decode(new byte[]{}, 245));
        }
        return storage;
    }
}
