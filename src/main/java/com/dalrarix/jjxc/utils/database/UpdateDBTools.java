/*
 * Reads dbscript.json from assets and turns each "databaseVersions" entry into a DatabaseVersion.
 * OldVersion and NewVersion are parsed from text, and the statement list comes from ListSQL. For
 * example, {"OldVersion":"1","NewVersion":"2","ListSQL":[{"strSQL":"ALTER ..."}]} gives one step
 * from 1 to 2 with one statement.
 */
package com.dalrarix.jjxc.utils.database;

import android.content.Context;

import com.dalrarix.jjxc.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新数据库
 *
 * @ClassName: UpdateDBTools
 */
public class UpdateDBTools {

    /**
     * 获取所有版本的更新数据
     *
     * @param context
     * @return
     */
    public static ArrayList<DatabaseVersion> getUpdateSQL(Context context) {
        String strSQL = StringUtil.getAssetsFileToString(context, "dbscript.json");
        // This stays null, not empty, when the file text fails the isStringNull check or the array
        // has no entries, so callers must test for null.
        ArrayList<DatabaseVersion> databaseVersions = null;
        try {
            if (StringUtil.isStringNull(strSQL)) {
                JSONObject jsonObject = new JSONObject(strSQL);
                JSONArray databaseVersionJsonArray = jsonObject.optJSONArray("databaseVersions");
                for (int i = 0; i < databaseVersionJsonArray.length(); i++) {
                    if (databaseVersions == null) {
                        databaseVersions = new ArrayList<DatabaseVersion>();
                    }
                    JSONObject databaseVersionObject = databaseVersionJsonArray.getJSONObject(i);
                    DatabaseVersion databaseVersion = new DatabaseVersion();
                    // Because optString returns text, both "3" and 3 parse. A missing or
                    // non-numeric value makes parseInt throw NumberFormatException, which the
                    // JSONException catch does not stop.
                    databaseVersion.setOldVersion(Integer.parseInt(databaseVersionObject.optString("OldVersion")));
                    databaseVersion.setNewVersion(Integer.parseInt(databaseVersionObject.optString("NewVersion")));

                    // sql语句
                    JSONArray sqlJsonArray = databaseVersionObject.optJSONArray("ListSQL");
                    ArrayList<String> sqlList = new ArrayList<String>();
                    for (int j = 0; j < sqlJsonArray.length(); j++) {
                        // Each element must be an object; its strSQL value, or "" if absent, is
                        // kept in array order.
                        sqlList.add(sqlJsonArray.getJSONObject(j).optString("strSQL"));
                    }
                    databaseVersion.setListSQL(sqlList);
                    databaseVersions.add(databaseVersion);
                }
            }
        } catch (JSONException e) {
			// After a JSON error the list built so far is returned, possibly with fewer steps than
			// the file holds.
			e.printStackTrace();
        }
        return databaseVersions;
    }
}
