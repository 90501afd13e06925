/*
 * Declares bug-report storage keyed by a numeric type plus a site id: insert, update, read log,
 * delete, existence check.
 */
package app.storage;

import app.entity.KeyedInfo;

import java.util.HashMap;

public interface BugReportDao {

    void insertBugReport(KeyedInfo info);

    void updateBugReport(KeyedInfo info);

    HashMap getBugReportLog(int type, String siteId);

    void deleteByTypeAndSite(int type, String siteId);

    boolean existsBugReport(int type, String siteId);
}
