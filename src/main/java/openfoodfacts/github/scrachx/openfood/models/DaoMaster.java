/*
 * Builds and tears down the app's local SQLite schema of 24 DAO tables and hands out DaoSession
 * objects over one database. Table creation, table dropping and DAO registration each walk the
 * same 24 DAO classes in the same order, so a table added to the schema has to go into all three
 * lists. newDevSession chains the pieces: DevOpenHelper yields a database of type a, a DaoMaster
 * is built over it, and newSession returns the session. The helper classes create every table in
 * onCreate, and DevOpenHelper's onUpgrade rebuilds the schema from nothing.
 */
package openfoodfacts.github.scrachx.openfood.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import openfoodfacts.github.scrachx.openfood.models.entities.OfflineSavedProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ProductListsDao;
import openfoodfacts.github.scrachx.openfood.models.entities.SendProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ToUploadProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.YourListedProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.AdditiveDao;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.AdditiveNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.AllergenDao;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.AllergenNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTagDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTagNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistagconfig.AnalysisTagConfigDao;
import openfoodfacts.github.scrachx.openfood.models.entities.category.CategoryDao;
import openfoodfacts.github.scrachx.openfood.models.entities.category.CategoryNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.country.CountryDao;
import openfoodfacts.github.scrachx.openfood.models.entities.country.CountryNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientsRelationDao;
import openfoodfacts.github.scrachx.openfood.models.entities.label.LabelDao;
import openfoodfacts.github.scrachx.openfood.models.entities.label.LabelNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.tag.TagDao;

import org.greenrobot.greendao.b;
import org.greenrobot.greendao.g.a;
import org.greenrobot.greendao.g.g;
import org.greenrobot.greendao.h.d;

public class DaoMaster extends b {
    /**
     * One value is passed to the superclass b by the DaoMaster constructor, to
     * org.greenrobot.greendao.g.b by both OpenHelper constructors, and printed by onCreate.
     * Changing it here changes it everywhere at once.
     */
    public static final int SCHEMA_VERSION = 18;

    /**
     * Forwards ifNotExists unchanged to every createTable call. In this class it is reached
     * through onCreate with false, and on the upgrade path only after dropAllTables has run.
     */
    public static void createAllTables(a db, boolean ifNotExists) {
        HistoryProductDao.createTable(db, ifNotExists);
        InvalidBarcodeDao.createTable(db, ifNotExists);
        OfflineSavedProductDao.createTable(db, ifNotExists);
        ProductListsDao.createTable(db, ifNotExists);
        SendProductDao.createTable(db, ifNotExists);
        ToUploadProductDao.createTable(db, ifNotExists);
        YourListedProductDao.createTable(db, ifNotExists);
        AdditiveDao.createTable(db, ifNotExists);
        AdditiveNameDao.createTable(db, ifNotExists);
        AllergenDao.createTable(db, ifNotExists);
        AllergenNameDao.createTable(db, ifNotExists);
        AnalysisTagDao.createTable(db, ifNotExists);
        AnalysisTagNameDao.createTable(db, ifNotExists);
        AnalysisTagConfigDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        CategoryNameDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CountryNameDao.createTable(db, ifNotExists);
        IngredientDao.createTable(db, ifNotExists);
        IngredientNameDao.createTable(db, ifNotExists);
        IngredientsRelationDao.createTable(db, ifNotExists);
        LabelDao.createTable(db, ifNotExists);
        LabelNameDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
    }

    /**
     * Walks the same classes in the same order as createAllTables and forwards ifExists to every
     * dropTable call. Its only caller here, onUpgrade, passes true and then calls onCreate.
     */
    public static void dropAllTables(a db, boolean ifExists) {
        HistoryProductDao.dropTable(db, ifExists);
        InvalidBarcodeDao.dropTable(db, ifExists);
        OfflineSavedProductDao.dropTable(db, ifExists);
        ProductListsDao.dropTable(db, ifExists);
        SendProductDao.dropTable(db, ifExists);
        ToUploadProductDao.dropTable(db, ifExists);
        YourListedProductDao.dropTable(db, ifExists);
        AdditiveDao.dropTable(db, ifExists);
        AdditiveNameDao.dropTable(db, ifExists);
        AllergenDao.dropTable(db, ifExists);
        AllergenNameDao.dropTable(db, ifExists);
        AnalysisTagDao.dropTable(db, ifExists);
        AnalysisTagNameDao.dropTable(db, ifExists);
        AnalysisTagConfigDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        CategoryNameDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        CountryNameDao.dropTable(db, ifExists);
        IngredientDao.dropTable(db, ifExists);
        IngredientNameDao.dropTable(db, ifExists);
        IngredientsRelationDao.dropTable(db, ifExists);
        LabelDao.dropTable(db, ifExists);
        LabelNameDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database through DevOpenHelper, not a plain OpenHelper, so a version change seen
     * on this path goes through the drop-and-recreate onUpgrade. Each call builds a new helper and
     * a new DaoMaster.
     */
    public static DaoSession newDevSession(Context context, String name) {
        a db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the Android database in g and delegates to the a constructor, so both entry points
     * register the same DAO classes against the same SCHEMA_VERSION.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new g(db));
    }

    /**
     * Passes db and SCHEMA_VERSION to b before any registration, then registers the 24 DAO
     * classes. Every DaoSession is later built from the inherited daoConfigMap, so this list must
     * stay in step with the two table lists above.
     */
    public DaoMaster(a db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HistoryProductDao.class);
        registerDaoClass(InvalidBarcodeDao.class);
        registerDaoClass(OfflineSavedProductDao.class);
        registerDaoClass(ProductListsDao.class);
        registerDaoClass(SendProductDao.class);
        registerDaoClass(ToUploadProductDao.class);
        registerDaoClass(YourListedProductDao.class);
        registerDaoClass(AdditiveDao.class);
        registerDaoClass(AdditiveNameDao.class);
        registerDaoClass(AllergenDao.class);
        registerDaoClass(AllergenNameDao.class);
        registerDaoClass(AnalysisTagDao.class);
        registerDaoClass(AnalysisTagNameDao.class);
        registerDaoClass(AnalysisTagConfigDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(CategoryNameDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CountryNameDao.class);
        registerDaoClass(IngredientDao.class);
        registerDaoClass(IngredientNameDao.class);
        registerDaoClass(IngredientsRelationDao.class);
        registerDaoClass(LabelDao.class);
        registerDaoClass(LabelNameDao.class);
        registerDaoClass(TagDao.class);
    }

    /**
     * Uses d.Session as the session type. Any number of sessions may be created; each one shares
     * this master's db and daoConfigMap.
     */
    public DaoSession newSession() {
        return new DaoSession(db, d.Session, daoConfigMap);
    }

    /**
     * Same as newSession(), except that the caller picks the d value passed to DaoSession.
     */
    public DaoSession newSession(d type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Supplies onCreate only and leaves upgrade handling to subclasses. DevOpenHelper is the one
     * subclass in this file.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.g.b {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument constructor, but also forwards a cursor factory. SCHEMA_VERSION
         * is still fixed here rather than taken from the caller.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because this builds a fresh schema. On the upgrade path it runs only
            // after every table has been dropped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(a db, int oldVersion, int newVersion) {
            // Every stored row, including history, lists and queued uploads, is lost, because no
            // table is copied before the drop.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop has to come first. onCreate calls createAllTables with false, so it expects
            // tables that are not yet there.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
