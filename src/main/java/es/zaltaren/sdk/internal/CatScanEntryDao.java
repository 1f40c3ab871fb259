/*
 * A list of ScanRecord is the unit for reads, inserts and deletes; getScans takes a row limit and
 * the account email.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Store of the scans that could not be uploaded yet, per account.
 */
public interface CatScanEntryDao {

    List<ScanRecord> getScans(int limit, String email);

    void delete(List<ScanRecord> scans);

    void insert(List<ScanRecord> scans);
}
