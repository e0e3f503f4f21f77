/*
 * SQLite helper for a single adv table of ads keyed by integer id, reached through a lazily
 * created singleton bound to UIUtils' context. getAdvEntity reads every row, ordered by id, into
 * AdvEntity objects. saveOrUpdateAdv writes one entity, replacing any row with the same id. The
 * schema is version 1 and is created on first open.
 */
package ellalix.mjn.tianshengclient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ellalix.mjn.tianshengclient.entity.AdvEntity;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：保存首页广告，按id存取
 */
public class DBManager extends SQLiteOpenHelper {

    /**
     * The shared instance, only read and replaced inside the synchronized getInstance.
     */
    private static DBManager sInstance;
    private final Context mContext;

    private DBManager(Context context) {
        super(context, "tiansheng.db", null, 1);
        mContext = context;
    }

    public static synchronized DBManager getInstance() {
        Context context = UIUtils.getContext();
        // The helper is rebuilt whenever UIUtils returns a different Context object from the one
        // stored, so the instance always matches the current context.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DBManager(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE adv (id INTEGER PRIMARY KEY, Img TEXT, LinkUrl TEXT, Title TEXT)");
    }

    /**
     * With version 1 there is no upgrade path; a schema change needs both a higher version in the
     * constructor and migration code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AdvEntity> getAdvEntity() {
        List<AdvEntity> list = new ArrayList<>();
        // Columns are requested in a fixed order so that indexes 0 to 3 below line up with id,
        // Img, LinkUrl and Title; reordering this array would mix the fields.
        Cursor cursor = getReadableDatabase().query("adv", new String[]{"id", "Img", "LinkUrl", "Title"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                AdvEntity entity = new AdvEntity();
                entity.setId(cursor.getInt(0));
                entity.setImg(cursor.getString(1));
                entity.setLinkUrl(cursor.getString(2));
                entity.setTitle(cursor.getString(3));
                list.add(entity);
            }
        } finally {
            // The cursor is closed even if a read throws. An empty table returns an empty list,
            // not null.
            cursor.close();
        }
        return list;
    }

    public void saveOrUpdateAdv(AdvEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("Img", entity.getImg());
        values.put("LinkUrl", entity.getLinkUrl());
        values.put("Title", entity.getTitle());
        // CONFLICT_REPLACE removes an existing row with the same id before inserting, so saving
        // twice with id 5 leaves one row holding the latest values.
        getWritableDatabase().insertWithOnConflict("adv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
