/*
 * Maps CIDADE rows to objects that Gson fills from JSON, and stores and reads them per UF. The
 * list insert replaces every city of one UF: it clears first and then inserts each item with the
 * private insert. Each write method joins the caller's transaction when given a database, or opens
 * and commits its own on the shared write database when given null. getCidade and getCidadeList
 * build SELECTs from getSqlStatement's column list and read rows with getSqlStatementResult, which
 * depends on that column order.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CidadeModel {

    /**
     * Column name and SQL type per column, used by CREATE, insert and getSqlStatement.
     */
    public interface FIELDS {

        public interface ID{
            String NAME = "ID";
            String TYPE = "INTEGER";
        }

        public interface NOME{
            String NAME = "NOME";
            String TYPE = "TEXT";
        }

        public interface ABREV{
            String NAME = "ABREV";
            String TYPE = "TEXT";
        }

        public interface TIPO_CIDADE{
            String NAME = "TIPO_CIDADE";
            String TYPE = "TEXT";
        }

        public interface UF{
            String NAME = "UF";
            String TYPE = "TEXT";
        }
    }

    /**
     * ID is the primary key and NOME and UF are NOT NULL, so insertOrThrow fails on a repeated id
     * or a missing UF.
     */
    public static final String CREATE =
        "CREATE TABLE IF NOT EXISTS " + CidadeModel.TABLE + "(" +
            CidadeModel.FIELDS.ID.NAME + " " + CidadeModel.FIELDS.ID.TYPE                       + " CONSTRAINT PK_CIDADE_ID PRIMARY KEY, " +
            CidadeModel.FIELDS.NOME.NAME + " " + CidadeModel.FIELDS.NOME.TYPE                   + " NOT NULL, " +
            CidadeModel.FIELDS.ABREV.NAME + " " + CidadeModel.FIELDS.ABREV.TYPE                 + " NULL, " +
            CidadeModel.FIELDS.TIPO_CIDADE.NAME + " " + CidadeModel.FIELDS.TIPO_CIDADE.TYPE     + " NULL, " +
            CidadeModel.FIELDS.UF.NAME + " " + CidadeModel.FIELDS.UF.TYPE                       + " NOT NULL " +
        ")";

    public static final String TABLE = "CIDADE";
    /**
     * Table alias in the SELECTs; PREFIX_DOT gives qualified names like "CITY.NOME".
     */
    public static final String PREFIX = "CITY";
    public static final String PREFIX_DOT = CidadeModel.PREFIX + ".";

    /**
     * Gson maps the JSON keys identificador, nomeCompleto, nomeAbreviado and tipoCidade onto these
     * fields; id stays 0 when its key is absent.
     */
    @SerializedName("identificador")
    public long id;

    @SerializedName("nomeCompleto")
    public String nome;

    @SerializedName("nomeAbreviado")
    public String abrev;

    @SerializedName("tipoCidade")
    public String tipoCidade;

    /**
     * Not annotated, so Gson uses the key "uf"; the list insert overwrites it with its argument
     * anyway.
     */
    public String uf;

    public CidadeModel() { }

    public CidadeModel(final long id, final String uf, final String nome) {
        this.id = id;
        this.uf = uf;
        this.nome = nome;
    }

    public static void insert(
        final String uf,
        final List<CidadeModel> cidades,
        SQLiteDatabase database
    ) throws Exception {
        // A null or empty list returns without clearing, so existing cities of the UF stay.
        // commited marks that this method opened the transaction and must end it.
        if(cidades != null && cidades.size() > 0) {
            boolean commited = false;
            try {
                if(database == null) {
                    commited = true;
                    database = DataBaseICI.getWriteDatabase();
                    database.beginTransaction();
                }
                // Deleting the UF first turns the call into a replace. When the transaction is
                // owned here, any failing item also undoes the delete.
                CidadeModel.clear(uf, database);
                for(CidadeModel cidade : cidades) {
                    // UF is stored upper-cased, as clear and getCidadeList compare it.
                    cidade.uf = uf;
                    CidadeModel.insert(cidade, database);
                }
                if(commited) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            } catch (Exception ex) {
                if(commited) { database.endTransaction(); }
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Only nome is validated; id is inserted as it is, so two items left at 0 collide on the
     * primary key. The check sits inside try, so a rejected item is logged with java.util.logging
     * and rethrown before any transaction is opened.
     */
    private static CidadeModel insert(CidadeModel cidade, SQLiteDatabase database) throws Exception {
        boolean commited = false;
        try {
            if(cidade == null || !Util.temValor(cidade.nome)) throw new Exception("Não é permitido valores null");
            final ContentValues values = new ContentValues();
            values.put(CidadeModel.FIELDS.ID.NAME, cidade.id);
            values.put(CidadeModel.FIELDS.NOME.NAME, cidade.nome);
            values.put(CidadeModel.FIELDS.ABREV.NAME, cidade.abrev);
            values.put(CidadeModel.FIELDS.TIPO_CIDADE.NAME, cidade.tipoCidade);
            // A null uf stays null and fails the NOT NULL constraint at insertOrThrow.
            values.put(CidadeModel.FIELDS.UF.NAME, cidade.uf == null ? null : cidade.uf.toUpperCase());
            if(database == null) {
                commited = true;
                database = DataBaseICI.getWriteDatabase();
                database.beginTransaction();
            }
            database.insertOrThrow(
                CidadeModel.TABLE,
                null,
                values
            );
            if(commited) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception ex) {
            if(commited) { database.endTransaction(); }
            Logger.getLogger(CidadeModel.class.getName()).log(Level.SEVERE,  null, ex);
            throw ex;
        }
        return cidade;
    }

    /**
     * Deletes the cities of one UF, compared upper-cased. An empty uf leaves the where clause
     * empty, so every city row is deleted.
     */
    private static void clear(final String uf, SQLiteDatabase database) throws Exception {
        boolean commited = false;
        try {
            if(database == null) {
                commited = true;
                database = DataBaseICI.getWriteDatabase();
                database.beginTransaction();
            }
            database.delete(
                CidadeModel.TABLE,
                Util.temValor(uf)
                    ? CidadeModel.FIELDS.UF.NAME + " = " +
                        DatabaseUtils.sqlEscapeString(uf.toUpperCase())
                    : ""
                ,
                null
            );
            if(commited) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception ex) {
            if(commited) { database.endTransaction(); }
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns the first row whose NOME equals nome, or null when none does. COLLATE NOCASE folds
     * only ASCII letters, and NOME is stored as received, so "sao paulo" does not match "São
     * Paulo".
     */
    public static CidadeModel getCidade(final String nome) throws Exception {
        android.database.sqlite.SQLiteCursor cursor = null;
        try {
            CidadeModel cidade = null;
            final String sql =
                "SELECT " + CidadeModel.getSqlStatement(PREFIX) + " " +
                "FROM " + CidadeModel.TABLE + " " + CidadeModel.PREFIX + " " +
                "WHERE " + CidadeModel.PREFIX_DOT + CidadeModel.FIELDS.NOME.NAME + " = " +
                    DatabaseUtils.sqlEscapeString(nome) + " COLLATE NOCASE";

            final SQLiteDatabase database = DataBaseICI.getReadDatabase();
            cursor = (android.database.sqlite.SQLiteCursor) DataBaseICI.execRead(sql, database);

            // moveToNext is called once, so when several rows share the name only the first row
            // SQLite returns is used.
            if(cursor != null && cursor.moveToNext()) {
                cidade = CidadeModel.getSqlStatementResult(new Integer(0), cursor);
            }

            return cidade;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * uf must not be null, because uf.toUpperCase() throws before any query and the exception is
     * printed and rethrown. Cities come back ordered by NOME, and an unknown UF gives an empty
     * list.
     */
    public static List<CidadeModel> getCidadeList(final String uf) throws Exception {
        android.database.sqlite.SQLiteCursor cursor = null;
        try {
            final String sql =
                "SELECT " + CidadeModel.getSqlStatement(PREFIX) + " " +
                "FROM " + CidadeModel.TABLE + " " + CidadeModel.PREFIX + " " +
                "WHERE " + CidadeModel.PREFIX_DOT + CidadeModel.FIELDS.UF.NAME + " = " +
                    DatabaseUtils.sqlEscapeString(uf.toUpperCase()) + " " +
                "ORDER BY " + CidadeModel.PREFIX_DOT + CidadeModel.FIELDS.NOME.NAME;

            final SQLiteDatabase database = DataBaseICI.getReadDatabase();
            cursor = (android.database.sqlite.SQLiteCursor) DataBaseICI.execRead(sql, database);

            if(cursor != null) {
                List<CidadeModel> result = new ArrayList<>();
                while(cursor.moveToNext()) {
                    // Index 0 matches because the select list starts with getSqlStatement's
                    // columns.
                    result.add(CidadeModel.getSqlStatementResult(new Integer(0), cursor));
                }
                return result;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    @Override
    public String toString() {
        return this.nome;
    }

    /* ##################
     * GERENCIA BANCO DE DADOS
     * ##################
     */

    private static String getSqlStatement(final String prefix) {
        // The column order ID, NOME, ABREV, TIPO_CIDADE, UF must match getSqlStatementResult.
        // Prefix "CITY" gives " CITY.ID,  CITY.NOME,  CITY.ABREV,  CITY.TIPO_CIDADE,  CITY.UF ".
        final boolean temPrefixo = Util.temValor(prefix);
        final String pre = temPrefixo ? " " + prefix + "." : " ";

        final StringBuilder sql = new StringBuilder();
        sql.append(pre);
        sql.append(CidadeModel.FIELDS.ID.NAME);
        sql.append(", ").append(pre);
        sql.append(CidadeModel.FIELDS.NOME.NAME);
        sql.append(", ").append(pre);
        sql.append(CidadeModel.FIELDS.ABREV.NAME);
        sql.append(", ").append(pre);
        sql.append(CidadeModel.FIELDS.TIPO_CIDADE.NAME);
        sql.append(", ").append(pre);
        sql.append(CidadeModel.FIELDS.UF.NAME);
        sql.append(" ");
        return sql.toString();
    }

    /**
     * Reads five consecutive columns from index in getSqlStatement's order; uf comes back
     * upper-cased as stored.
     */
    private static CidadeModel getSqlStatementResult(final Integer index, final Cursor cursor) {

        CidadeModel cidade = new CidadeModel();
        int i = index;

        cidade.id = cursor.getLong(i++);
        cidade.nome = cursor.getString(i++);
        cidade.abrev = cursor.getString(i++);
        cidade.tipoCidade = cursor.getString(i++);
        cidade.uf = cursor.getString(i++);

        return cidade;
    }

}
