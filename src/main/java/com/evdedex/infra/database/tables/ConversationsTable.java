/*
 * Defines the SQLite schema of the conversations table and the migration that reshapes it when the
 * database comes from a version below 6. getCreateCommand builds the CREATE statement from the
 * column names in Key. onTableUpgrade reuses that same statement to rebuild the table and copies
 * the old rows into it. It also creates and fills the dialogs table from those rows before
 * dropping the old copy.
 */
package com.evdedex.infra.database.tables;

import android.database.sqlite.SQLiteDatabase;

import com.evdedex.infra.log.LPMobileLog;

/**
 * Contains the conversations.
 * conversation: is a collection of one or more dialogs
 */
public class ConversationsTable implements BaseTable {

    /**
     * Used both as the log tag and as the value getName returns.
     */
    private static final String TAG = "ConversationsTable";
    /**
     * Physical table name; the upgrade renames the table away from it for a moment and then
     * recreates it under this same name.
     */
    public static final String TABLE_NAME = "conversations";

    @Override
    public String getName()
    {
        return TAG;
    }

    @Override
    public String getCreateCommand()
    {

        // Column defaults mark values not yet known: unread count, CSAT status, end time and close
        // reason start at -1, and the concurrent request counter starts at 0. start_timestamp is
        // not null, so an insert without it is rejected. Conversation ids are declared unique on
        // the column and again as a table constraint with ON CONFLICT IGNORE.
        return "create table " + TABLE_NAME + "(" +
                "_id" + " integer primary key autoincrement," +
                Key.CONVERSATION_ID + " text unique," +
                Key.BRAND_ID + " text," +
                Key.TARGET_ID + " text," +
                Key.UNREAD_MESSAGES_COUNT + " integer default -1," +
                Key.START_TIMESTAMP + " big int not null," +
                Key.REQUEST_ID + " big int," +
                Key.TTR_TYPE + " integer," +
                Key.CSAT_STATUS + " long default -1," +
                Key.END_TIMESTAMP + " long default -1," +
                Key.CLOSE_REASON + " integer default -1," +
                Key.CONCURRENT_REQUESTS_COUNTER + " integer default 0," +
                Key.STATE + " integer," +
                " UNIQUE ( " + Key.CONVERSATION_ID + ") ON CONFLICT IGNORE" +
                ");";
    }

    @Override
    public void onTableUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version below 6 triggers the migration; for example, going from 5 to 7 runs
        // it, while going from 6 to 7 leaves the table untouched.
        if (oldVersion < 6){
            LPMobileLog.d(TAG, "**** Migrating from old DB version (" + oldVersion + ") to new DB version (" + newVersion + ") ****");
            // Holding name for the old rows while the new table exists; it must differ from
            // TABLE_NAME, because getCreateCommand recreates the table under that name.
            final String conversationsOldTableName = "conversationsOld";
            // Migration from version < 6:
            // 1. Changes in conversations table
            // 2. Migrate all old conversations to a single (main) dialog

            // 1. Rename the existing conversations table and copy its data into a recreated one
            db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + conversationsOldTableName);
            // recreate table - acts like "vacuum"
            db.execSQL(getCreateCommand());

            // Maps each legacy column onto its new Key column by position: showed_csat becomes
            // csat_status, close_time becomes end_timestamp and updating_in_progress_semaphore
            // becomes concurrent_requests_counter. Legacy assignedAgentId and last_server_sequence
            // have no place here and are carried only into dialogs below. New _id values are
            // assigned afresh by autoincrement. The old table is dropped only after both inserts,
            // since both read from it.
            db.execSQL("insert into " + TABLE_NAME + " (" +
                    Key.CONVERSATION_ID + ", " +
                    Key.BRAND_ID + ", " +
                    Key.TARGET_ID + ", " +
                    Key.UNREAD_MESSAGES_COUNT + ", " +
                    Key.START_TIMESTAMP + ", " +
                    Key.END_TIMESTAMP + ", " +
                    Key.REQUEST_ID + ", " +
                    Key.TTR_TYPE + ", " +
                    Key.CSAT_STATUS + ", " +
                    Key.CLOSE_REASON + ", " +
                    Key.CONCURRENT_REQUESTS_COUNTER + ", " +
                    Key.STATE +
                    ") select " +
                    "conversationId" + ", " +
                    "brandId" + ", " +
                    "targetId" + ", " +
                    "unread_msg" + ", " +
                    "start_time" + ", " +
                    "close_time" + ", " +
                    "request_id" + ", " +
                    "ttr_type" + ", " +
                    "showed_csat" + ", " +
                    "close_reason" + ", " +
                    "updating_in_progress_semaphore" + ", " +
                    "state" +
                    " from " + conversationsOldTableName);

            // 2. Migrate all old conversations to a single (main) dialog
            DialogsTable dialogsTable = new DialogsTable();
            //1. create table dialogs
            db.execSQL(dialogsTable.getCreateCommand());

            //2. move data from old conversations table into new dialogs table:
            //create the main dialog based on the old conversation
            db.execSQL("insert into " + "dialogs" + " (" +
                    "conversation_id" + ", " +
                    "dialog_id" + ", " +
                    "dialog_type" + ", " +
                    "channel_type" + ", " +
                    "brand_id" + ", " +
                    "target_id" + ", " +
                    "assigned_agent_id" + ", " +
                    "last_server_sequence" + ", " +
                    "unread_msg_count" + ", " +
                    "start_timestamp" + ", " +
                    "end_timestamp" + ", " +
                    "request_id" + ", " +
                    "ttr_type" + ", " +
                    "csat_status" + ", " +
                    "close_reason" + ", " +
                    "state" + ", " +
                    "concurrent_requests_counter" +
                    ") select " +
                    "conversationId" + ", " +
                    "conversationId" + ", " + // The "conversation ID" old conversations table was actually converted to the "dialog ID" in the new dialogs table
                    "'MAIN' as " + "dialog_type" + ", " +
                    "'MESSAGING' as " + "channel_type" + ", " +
                    "brandId" + ", " +
                    "targetId" + ", " +
                    "assignedAgentId" + ", " +
                    "last_server_sequence" + ", " +
                    "unread_msg" + ", " +
                    "start_time" + ", " +
                    "close_time" + ", " +
                    "request_id" + ", " +
                    "ttr_type" + ", " +
                    "showed_csat" + ", " +
                    "close_reason" + ", " +
                    "state" + ", " +
                    "updating_in_progress_semaphore" +
                    " from " + conversationsOldTableName);

            //3. Delete old conversations table
            db.execSQL("DROP TABLE " + conversationsOldTableName);
        }
    }


    /**
     * Column names shared by the create statement and the migration insert; several of them, such
     * as request_id, ttr_type and close_reason, also match the dialogs column names used in the
     * migration.
     */
    public class Key {
        public static final String
                CONVERSATION_ID = "conversation_id",
                BRAND_ID = "brand_id",
                TARGET_ID = "target_id",
                UNREAD_MESSAGES_COUNT = "unread_msg_count",
                CONCURRENT_REQUESTS_COUNTER = "concurrent_requests_counter",
                CSAT_STATUS = "csat_status",
                TTR_TYPE = "ttr_type";

        public static final String START_TIMESTAMP = "start_timestamp";
        public static final String REQUEST_ID = "request_id";
        public static final String END_TIMESTAMP = "end_timestamp";
        public static final String STATE = "state";
        public static final String CLOSE_REASON = "close_reason";

    }
}
