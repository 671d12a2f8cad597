/*
 * Keeps one SQLiteOpenHelper as a lazily created static singleton that the static accessors share.
 * The public constructors save their name and version as JSON in shared preferences. getDatabase
 * reads that record back through the private constructor, so later static calls open the same file
 * and version. Constants.activity must be set before any constructor or static accessor runs,
 * because the preference methods and the private constructor all use it. onCreate drops and
 * rebuilds the address tables in one transaction, and onUpgrade reruns it.
 */
package br.org.galnonix.ici.icilibrary.model.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.BairroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.CidadeModel;

import com.google.gson.Gson;

public class DataBaseICI extends SQLiteOpenHelper {

    /**
     * Name and version pair serialised with Gson. The constructor substitutes DATABASE_NAME when
     * Util.temValor(name) is false, and DATABASE_VERSION when version is zero or negative, so
     * ("x.db", 0) becomes ("x.db", 1).
     */
    public class DataBaseProperties {

        protected String name;
        protected int version;

        public DataBaseProperties(final String name, final int version) {
            this.name = Util.temValor(name) ? name : DataBaseICI.DATABASE_NAME;
            this.version = version > 0 ? version : DataBaseICI.DATABASE_VERSION;
        }

    }

    /**
     * Preferences file and key under which saveDataBaseProperties stores the JSON and
     * getDataBaseProperties looks for it.
     */
    private static final String PREFERENCES_DB = "PREFERENCES_DB";
    private static final String PREFERENCES_PROPERTIES = "PREFERENCES_PROPERTIES";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "icilibrary.db";

    /**
     * Shared helper returned by getDatabase; it is created there on first use or replaced by
     * startDatabase.
     */
    protected static DataBaseICI dataBase;

    public static Cursor execRead(final String sql, final SQLiteDatabase database) throws Exception {
        return DataBaseICI.execRead(sql, null, database);
    }

    /**
     * Uses the passed database when it is not null, otherwise the singleton's readable one; the
     * caller must close the returned cursor. Errors are printed and rethrown unchanged.
     */
    public static Cursor execRead(final String sql, final String[] args, final SQLiteDatabase database) throws Exception {
        try {
            final SQLiteDatabase db = database == null ? DataBaseICI.getDatabase().getReadableDatabase() : database;
            return db.rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Records the default name and version so that a later lazy getDatabase reopens the same file.
     * The record goes through Constants.activity, not the passed context.
     */
    public DataBaseICI(Context context) {
        super(context, DataBaseICI.DATABASE_NAME, null, DataBaseICI.DATABASE_VERSION);
        this.saveDataBaseProperties(DataBaseICI.DATABASE_NAME, DataBaseICI.DATABASE_VERSION);
    }

    /**
     * Stores name and version so that getDatabase, used by the static accessors, recreates the
     * helper on this file.
     */
    public DataBaseICI(Context context, String name, int version) {
        super(context, name, null, version);
        this.saveDataBaseProperties(name, version);
    }

    /**
     * Used only by getDatabase. properties is null when nothing was saved, and databaseName and
     * databaseVersion then fall back to the defaults.
     */
    private DataBaseICI(DataBaseProperties dataBaseProperties){
        super(Constants.activity, DataBaseICI.databaseName(dataBaseProperties), null, DataBaseICI.databaseVersion(dataBaseProperties));
    }

    /**
     * Returns null when the key is absent, so a first run without a saved record opens the default
     * database.
     */
    private static DataBaseProperties getDataBaseProperties() {
        final SharedPreferences preferences = Constants.activity.getSharedPreferences(DataBaseICI.PREFERENCES_DB,  Context.MODE_PRIVATE);
        if(preferences.contains(DataBaseICI.PREFERENCES_PROPERTIES)) {
            final String dataBasePropertiesString = preferences.getString(DataBaseICI.PREFERENCES_PROPERTIES, "");
            return new Gson().fromJson(dataBasePropertiesString, DataBaseProperties.class);
        }else{
            return null;
        }
    }

    private static String databaseName(DataBaseProperties dataBaseProperties) {
        return dataBaseProperties != null && Util.temValor(dataBaseProperties.name) ? dataBaseProperties.name : DataBaseICI.DATABASE_NAME;
    }

    private static int databaseVersion(DataBaseProperties dataBaseProperties) {
        return dataBaseProperties != null && dataBaseProperties.version > 0 ? dataBaseProperties.version : DataBaseICI.DATABASE_VERSION;
    }

    /**
     * Builds the singleton on the first call only; later calls return it even if other properties
     * were saved since.
     */
    private static DataBaseICI getDatabase(){
        if (DataBaseICI.dataBase == null) {
            final DataBaseProperties dataBaseProperties = DataBaseICI.getDataBaseProperties();
            DataBaseICI.dataBase = new DataBaseICI(dataBaseProperties);
        }
        return DataBaseICI.dataBase;
    }

    public static SQLiteDatabase getReadDatabase() {
        return DataBaseICI.getDatabase().getReadableDatabase();
    }

    public static SQLiteDatabase getWriteDatabase() {
        return DataBaseICI.getDatabase().getWritableDatabase();
    }

    /**
     * commit writes synchronously, so the record is on disk before the constructor returns.
     */
    private void saveDataBaseProperties(final String name, final int version) {
        SharedPreferences preferences = Constants.activity.getSharedPreferences(DataBaseICI.PREFERENCES_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        final String propertiesString = new Gson().toJson(new DataBaseProperties(name, version));
        editor.putString(
            DataBaseICI.PREFERENCES_PROPERTIES,
            propertiesString
        );
        editor.commit();
    }

    @Override
    public void onCreate(SQLiteDatabase sqlDatabase) {
        // Tables are dropped first so that a rerun from onUpgrade starts empty. On any failure,
        // endTransaction without setTransactionSuccessful rolls back every drop and create, and
        // the exception is rethrown.
        try {
            System.out.println("Criando banco de dados ICI Library...");
            sqlDatabase.beginTransaction();

            // excluindo tabelas existentes
            sqlDatabase.execSQL("DROP TABLE IF EXISTS ESTADO");
            sqlDatabase.execSQL("DROP TABLE IF EXISTS " + CidadeModel.TABLE);
            sqlDatabase.execSQL("DROP TABLE IF EXISTS TIPOLOGRADOURO");
            sqlDatabase.execSQL("DROP TABLE IF EXISTS ENDERECO");
            sqlDatabase.execSQL("DROP TABLE IF EXISTS " + BairroModel.TABLE);

            // criando tabelas
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS ESTADO(_id INTEGER CONSTRAINT PK_ESTADO_ID PRIMARY KEY, UF TEXT NOT NULL, ESTADO TEXT NULL, CONSTRAINT UN_ESTADO_UF UNIQUE (UF) )");
            // The CIDADE and BAIRRO tables take their DDL from the models' CREATE constants, which
            // keeps column names in step with those models' queries.
            sqlDatabase.execSQL(CidadeModel.CREATE);
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS TIPOLOGRADOURO(_id INTEGER CONSTRAINT PK_TIPOLOGRADOURO_ID PRIMARY KEY, TIPO TEXT NOT NULL, UF TEXT NOT NULL, CIDADE TEXT NOT NULL, CONSTRAINT UN_TIPOLOGRADOURO_UF UNIQUE (TIPO, UF) )");
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS ENDERECO(_id INTEGER CONSTRAINT PK_ENDERECO_ID PRIMARY KEY, CEP TEXT NULL, TipoLogradouro TEXT NULL, Logradouro TEXT NULL, LogradouroBusca TEXT NULL, Numero INTEGER NULL, Complemento TEXT NULL, Transversal1 TEXT NULL, Cidade TEXT NULL, Estado TEXT NULL, Latitude TEXT NULL, Longitude TEXT NULL, BairroCodigo INTEGER NOT NULL, BairroNome TEXT NOT NULL, BairroNomeBusca TEXT NOT NULL, Tipo INTEGER NOT NULL ) ");
            sqlDatabase.execSQL(BairroModel.CREATE);

            sqlDatabase.setTransactionSuccessful();
            sqlDatabase.endTransaction();
            System.out.println("Banco de dados ICI Library criado com sucesso!!!");
        } catch (Exception ex) {
            sqlDatabase.endTransaction();
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * SQLite keeps foreign-key enforcement off per connection by default, so it is switched on at
     * each open.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys = ON");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates every table through onCreate, so all stored rows
        // are lost; the new version is then written explicitly.
        if(newVersion != oldVersion) {
            this.onCreate(db);
            db.setVersion(newVersion);
        }
    }

    /**
     * Installs this instance as the singleton, replacing any previous one, and opens it at once,
     * which runs onCreate or onUpgrade if needed. The Runnable's run is called directly, so this
     * happens on the calling thread.
     */
    public void startDatabase(){
        DataBaseICI.dataBase = this;
        new Runnable() {
            @Override
            public void run() {
                if (DataBaseICI.dataBase != null){
                    DataBaseICI.dataBase.getReadableDatabase();
                }
            }
        }.run();
    }

}
