/*
 * Stores the app's local data in one SQLite database file, ai_write_wenan.db, at schema version 3:
 * chat messages, saved AI chat functions, per-user generation history and per-user search keys.
 * DBOpenHelper builds the schema. Each public method of DBHelper gets a writable database from the
 * shared openHelper, stores it in the db field, runs one insert, query or update, and closes it
 * before returning, so between calls the field refers to a closed database. Rows are kept apart by
 * a user code column. Times are stored as text from TimeUtils.getCurrentTime, so every order by on
 * a time column compares strings.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.bean.CreateFuncHistoryBean;
import com.telrira.aiwirte.bean.SearchKeyBean;
import com.telrira.aiwirte.utils.TimeUtils;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBHelper {

    /**
     * Every public method overwrites this with a freshly opened database and closes it before
     * returning; SearchAiChatAct also assigns it when it deletes a search key.
     */
    public SQLiteDatabase db;
    /**
     * Created once in the constructor, and all database access in this class goes through it.
     */
    public DBOpenHelper openHelper;
    /**
     * SQLiteOpenHelper calls onCreate for a new install and onUpgrade for an older file, comparing
     * the stored version with the one passed to the constructor.
     */
    public static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the database file does not exist yet, so it must create
            // every table of the current version, including those that onUpgrade adds version by
            // version; a table added later belongs in both places. SQLite does not enforce the
            // declared lengths such as varchar(256), so longer text is stored whole.
            String sql="create table ai_write_local(id Integer primary key," +
                    "usercode varchar(256)," +
                    "resultcontent text," +
                    "intime varchar(22)," +
                    "remark1 varchar(256)," +
                    "remark2 varchar(256)," +
                    "remark3 varchar(256))";

            db.execSQL(sql);
            sql="create table ai_zhushou_chat(id Integer primary key," +
                    "usercode varchar(256)," +
                    "userNickName varchar(256)," +
                    "userLogoUrl varchar(1024)," +
                    "toWho varchar(256)," +
                    "functionId varchar(256)," +
                    "functionTitle varchar(256)," +
                    "role varchar(8)," +
                    "sendMsgContent text," +
                    "sendMsgTime varchar(22)," +
                    "remark varchar(256))";
            db.execSQL(sql);
            sql="create table ai_chat_init(id Integer primary key," +
                    "usercode varchar(256)," +
                    "functionId varchar(256)," +
                    "remark varchar(256))";
            db.execSQL(sql);
            sql="create table ai_free_count(id Integer primary key," +
                    "usercode varchar(256)," +
                    "functionType varchar(256)," +
                    "freeCount varchar(256)," +
                    "remark varchar(256))";
            db.execSQL(sql);

            sql="create table ai_new_ai_chat(id Integer primary key," +
                    "usercode varchar(64)," +
                    "functionTime varchar(64)," +
                    "functionName varchar(64)," +
                    "functionIntro varchar(256)," +
                    "functionUrl varchar(512)," +
                    "role varchar(256)," +
                    "exampleAsk varchar(256)," +
                    "exampleAnswer varchar(512)," +
                    "remark varchar(256))";
            db.execSQL(sql);
            //新增搜索历史表
            sql="create table ai_search_history(id Integer primary key," +
                    "searchKey varchar(64)," +
                    "searchTime varchar(64)," +
                    "usercode varchar(64)," +
                    "searchType varchar(32)," +
                    "remark varchar(256))";
            db.execSQL(sql);
            //新增生成历史功能表
            sql="create table ai_write_history(id Integer primary key," +
                    "functionId Integer," +
                    "functionName varchar(256)," +
                    "functionIntro varchar(256)," +
                    "functionUrl varchar(256)," +
                    "functionExample varchar(256)," +
                    "useTime varchar(256)," +
                    "userCode varchar(256)," +
                    "remark varchar(256))";
            // getWriteHistory reads ai_write_history by column position, 0 for id through 7 for
            // userCode, so reordering or inserting columns in this definition shifts those
            // indexes.
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each branch adds the tables of one version the installed one predates, so an update
            // across several versions runs them all in order. Version 2 added ai_new_ai_chat and
            // ai_search_history.
            if (oldVersion < 2) {
                // Copy of the onCreate definition; the two must stay identical so that upgraded
                // and fresh installs end with the same columns.
                String sql="create table ai_new_ai_chat(id Integer primary key," +
                        "usercode varchar(64)," +
                        "functionTime varchar(64)," +
                        "functionName varchar(64)," +
                        "functionIntro varchar(256)," +
                        "functionUrl varchar(512)," +
                        "role varchar(256)," +
                        "exampleAsk varchar(256)," +
                        "exampleAnswer varchar(512)," +
                        "remark varchar(256))";
                db.execSQL(sql);
                //新增搜索历史表
                sql="create table ai_search_history(id Integer primary key," +
                        "searchKey varchar(64)," +
                        "searchTime varchar(64)," +
                        "usercode varchar(64)," +
                        "searchType varchar(32)," +
                        "remark varchar(256))";
                db.execSQL(sql);
            }

            //新增生成历史功能表
            if(oldVersion<3){
                String sql="create table ai_write_history(id Integer primary key," +
                        "functionId Integer," +
                        "functionName varchar(256)," +
                        "functionIntro varchar(256)," +
                        "functionUrl varchar(256)," +
                        "functionExample varchar(256)," +
                        "useTime varchar(256)," +
                        "userCode varchar(256)," +
                        "remark varchar(256))";
                db.execSQL(sql);
            }
        }
    }

    /**
     * Only builds the open helper; no database is opened until the first method call. Version 3
     * must match the highest oldVersion branch in onUpgrade, or upgraded installs would not get a
     * newly added table.
     */
    public DBHelper(Context context){
        if(openHelper==null){
            openHelper=new DBOpenHelper(context, "ai_write_wenan.db", null, 3);
        }
    }

    /**
     * Returns the row id that SQLiteDatabase.insert gives the new row, or -1 when the insert
     * fails. Every row written here gets remark "1".
     */
    public long insertChatMessage(String usercode,
                                  String userNickName,
                                  String userLogoUrl,
                                  String functionId,
                                  String functionTitle,
                                  String role,
                                  String sendMsgContent,
                                  String sendMsgTime,
                                  String toWho) {
        db = openHelper.getWritableDatabase();
        ContentValues cv_add = new ContentValues();
        cv_add.put("usercode", usercode);
        cv_add.put("userNickName", userNickName);
        cv_add.put("userLogoUrl", userLogoUrl);
        cv_add.put("toWho", toWho);
        cv_add.put("functionId", functionId);
        cv_add.put("functionTitle", functionTitle);
        cv_add.put("role", role);
        cv_add.put("sendMsgContent", sendMsgContent);
        cv_add.put("sendMsgTime", sendMsgTime);
        cv_add.put("remark", "1");
        // 插入记录
        long id = db.insert("ai_zhushou_chat", null, cv_add);
        db.close();
        return id;
    }

    /**
     * Returns one function's messages in which the user is either the sender (usercode) or the
     * receiver (toWho). SQL evaluates AND before OR, so the condition reads (usercode = user and
     * functionId = f) or (toWho = user and functionId = f). For user U and function 5, a row with
     * usercode U and a row with toWho U are both returned, but a row from function 6 is not.
     */
    public ArrayList<ChatMessage> getChatMessages(String usercode, String functionId) {
        db = openHelper.getWritableDatabase();
        ArrayList<ChatMessage> list = new ArrayList<>();
        // sendMsgTime is text, so ascending order is chronological only while the stored time
        // format sorts lexically.
        String sql = "select * from ai_zhushou_chat where usercode=? and functionId = ? or toWho=? and functionId = ? order by sendMsgTime asc ";
        Cursor cursor = db.rawQuery(sql, new String[]{usercode, functionId, usercode, functionId});
        while (cursor.moveToNext()) {
            ChatMessage bean = new ChatMessage();
            bean.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            bean.setToWho(cursor.getString(cursor.getColumnIndex("toWho")));
            bean.setUsercode(cursor.getString(cursor.getColumnIndex("usercode")));
            bean.setUserNickName(cursor.getString(cursor.getColumnIndex("userNickName")));
            bean.setUserLogoUrl(cursor.getString(cursor.getColumnIndex("userLogoUrl")));
            // functionId is stored as text but read with getInt and turned back into a string, so
            // a stored "05" comes back as "5".
            bean.setFunctionId(String.valueOf(cursor.getInt(cursor.getColumnIndex("functionId"))));
            bean.setFunctionName(cursor.getString(cursor.getColumnIndex("functionTitle")));
            bean.setRole(cursor.getString(cursor.getColumnIndex("role")));
            bean.setSendMsgContent(cursor.getString(cursor.getColumnIndex("sendMsgContent")));
            bean.setSendMsgTime(cursor.getString(cursor.getColumnIndex("sendMsgTime")));
            bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            // Every message loaded from storage is marked complete.
            bean.setIsComplete(true);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Saves one function for the user with the current time, putting the function's own id into
     * remark as text for getAiChats to parse back. Calling it twice for the same function stores
     * two rows.
     */
    public void insertAiChat(String usercode, AiChatFuncBean bean) {
        db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("functionTime", TimeUtils.getCurrentTime());
        values.put("functionName",bean.getFunctionName());
        values.put("functionIntro",bean.getFunctionIntro());
        values.put("functionUrl",bean.getFunctionUrl());
        values.put("role",bean.getRole());
        values.put("exampleAsk",bean.getExampleAsk());
        values.put("exampleAnswer",bean.getExampleAnswer());
        values.put("remark",bean.getId()+"");
        // 插入记录
        db.insert("ai_new_ai_chat", null, values);
        db.close();
    }

    /**
     * Returns the user's saved functions, newest functionTime first by text order. Each bean gets
     * two ids: setId from the remark column and setLocalDbId from the row's primary key.
     */
    public ArrayList<AiChatFuncBean> getAiChats(String usercode) {
        ArrayList<AiChatFuncBean> aiChatList = new ArrayList<>();
        db=openHelper.getWritableDatabase();
        String sql="select * from ai_new_ai_chat where usercode=? order by functionTime desc";
        Cursor cursor = db.rawQuery(sql, new String[]{usercode});
        while (cursor.moveToNext()){
            String intime=cursor.getString(cursor.getColumnIndex("functionTime"));
            String name=cursor.getString(cursor.getColumnIndex("functionName"));
            String intro=cursor.getString(cursor.getColumnIndex("functionIntro"));
            String logo=cursor.getString(cursor.getColumnIndex("functionUrl"));
            String remark=cursor.getString(cursor.getColumnIndex("remark"));
            String role=cursor.getString(cursor.getColumnIndex("role"));
            String askText=cursor.getString(cursor.getColumnIndex("exampleAsk"));
            String chatText=cursor.getString(cursor.getColumnIndex("exampleAnswer"));
            String id=cursor.getString(cursor.getColumnIndex("id"));

            AiChatFuncBean chat=new AiChatFuncBean();
            chat.setExampleAsk(askText);
            chat.setExampleAnswer(chatText);
            chat.setRole(role);
            chat.setFunctionName(name);
            // remark 中保存的是功能的服务端 id
            chat.setId(Integer.parseInt(remark));
            chat.setFunctionUrl(logo);
            chat.setFunctionIntro(intro);
            chat.setLocalDbId(id);
            aiChatList.add(chat);
        }
        cursor.close();
        db.close();
        return aiChatList;
    }

    /**
     * Adds one row on every call, with useTime set to now and an empty remark; it does not look
     * for an existing row with the same functionId and userCode.
     */
    public void insertWriteHistory(int id,String name,String intro,String url,String example,String userCode){
        db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("functionId",id);
        values.put("functionName", name);
        values.put("functionIntro",intro);
        values.put("functionUrl",url);
        values.put("functionExample",example);
        values.put("useTime",TimeUtils.getCurrentTime());
        values.put("userCode",userCode);
        values.put("remark","");
        // 插入记录
        db.insert("ai_write_history", null, values);
        db.close();
    }
    //查询历史生成功能
    public CreateFuncHistoryBean getWriteHistory(int id,String userCode){
        // Stays null, and is returned as null, when no row matches.
        CreateFuncHistoryBean bean=null;
        db=openHelper.getWritableDatabase();
        String sql="select * from ai_write_history where functionId = ? and userCode = ?";
        Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(id),userCode});
        // Only the first matching row is read. With no order by, SQLite decides which of several
        // duplicate rows for one function and user comes first.
        if(cursor!=null && cursor.moveToFirst()){
            bean=new CreateFuncHistoryBean();
            bean.setId(cursor.getInt(0));
            bean.setFunctionId(cursor.getInt(1));
            bean.setFunctionName(cursor.getString(2));
            bean.setFunctionIntro(cursor.getString(3));
            bean.setFunctionUrl(cursor.getString(4));
            bean.setFunctionExample(cursor.getString(5));
            bean.setUseTime(cursor.getString(6));
            bean.setUserCode(cursor.getString(7));
        }
        if(cursor!=null){
            cursor.close();
        }
        db.close();
        return bean;
    }

    // 将生成历史的某个功能更新使用时间
    public void updateWriteHistoryTime(int id,String userCode){
        // Sets useTime to now on every row with this functionId and userCode; with no match
        // nothing changes and no error is raised.
        db=openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("useTime",TimeUtils.getCurrentTime());
        db.update("ai_write_history", values,"functionId = ? and userCode = ?", new String[]{String.valueOf(id),userCode});
        db.close();
    }

    //新增一条搜索记录
    public void insertSearchHistory(String userCode,String key,String type){
        // Does not remove duplicates itself; SearchAiChatAct calls hasSearchHistory first. The
        // type string keeps separate histories apart, for example "aichat" for SearchAiChatAct.
        db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("searchKey", key);
        values.put("searchTime",TimeUtils.getCurrentTime());
        values.put("usercode",userCode);
        values.put("searchType",type);
        values.put("remark","");
        // 插入记录
        db.insert("ai_search_history", null, values);
        db.close();
    }

    //判断搜索关键字在历史记录里面存不存在
    public boolean hasSearchHistory(String userCode,String key,String type){
        // Counts the matching rows by stepping through the cursor and reports whether there is at
        // least one. The key must match exactly, because SQLite compares text case-sensitively by
        // default.
        int count=0;
        db=openHelper.getWritableDatabase();
        String sql="select * from ai_search_history where usercode=? and searchKey=? and searchType=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userCode,key,type});
        while (cursor.moveToNext()){
            count++;
        }
        cursor.close();
        db.close();
        return count>0;
    }

    //查询搜索历史
    public ArrayList<SearchKeyBean> getSearchHistory(String userCode,String type){
        // Returns all of the user's keys of one type, newest searchTime first by text order. The
        // result is an empty list, not null, when nothing matches.
        db=openHelper.getWritableDatabase();
        String sql="select * from ai_search_history where usercode = ? and searchType = ? order by searchTime desc";
        Cursor cursor=db.rawQuery(sql,new String[]{userCode,type});
        ArrayList<SearchKeyBean> historyList=new ArrayList<>();
        if(cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                SearchKeyBean bean=new SearchKeyBean();
                // Positions 0 to 5 follow the create order of ai_search_history: id, searchKey,
                // searchTime, usercode, searchType, remark.
                bean.setId(cursor.getInt(0));
                bean.setSearchKey(cursor.getString(1));
                bean.setSearchTime(cursor.getString(2));
                bean.setUsercode(cursor.getString(3));
                bean.setSearchType(cursor.getString(4));
                bean.setRemark(cursor.getString(5));
                historyList.add(bean);
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        db.close();
        return historyList;
    }
}
