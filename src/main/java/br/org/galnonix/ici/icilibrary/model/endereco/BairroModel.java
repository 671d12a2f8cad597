/*
 * Maps BAIRRO rows to objects: Gson fills Codigo and Nome from JSON, while Uf and Cidade are
 * transient and come from the caller or from the table. The list insert replaces every row of one
 * UF and city pair by calling clear and then the single insert for each item. Each write method
 * joins the caller's transaction when given a database, or opens and commits its own on the shared
 * write database when given null. getBairrosList builds a SELECT over getSqlStatement's columns
 * and reads each row back with getSqlStatementResult, which relies on the same column order.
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

public class BairroModel {

    /**
     * Column name and SQL type for each column, shared by CREATE, the inserts and the SELECT
     * builders.
     */
    public interface FIELDS{
        public interface CODIGO{
            public static final String NAME = "CODIGO";
            public static final String TYPE = "INTEGER";
        }
        public interface NOME{
            public static final String NAME = "NOME";
            public static final String TYPE = "TEXT";
        }
        public interface UF{
            public static final String NAME = "UF";
            public static final String TYPE = "TEXT";
        }
        public interface CIDADE{
            public static final String NAME = "CIDADE";
            public static final String TYPE = "TEXT";
        }
    }

    /**
     * TABLE is a compile-time constant, so using it before its declaration still yields "BAIRRO".
     * CODIGO is the primary key, so inserting an existing code fails.
     */
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + BairroModel.TABLE + "(" +
            BairroModel.FIELDS.CODIGO.NAME + " " + BairroModel.FIELDS.CODIGO.TYPE + " CONSTRAINT PK_BAIRRO_ID PRIMARY KEY, " +
            BairroModel.FIELDS.NOME.NAME + " " + BairroModel.FIELDS.NOME.TYPE + " NOT NULL, " +
            BairroModel.FIELDS.UF.NAME + " " + BairroModel.FIELDS.UF.TYPE + " NOT NULL, " +
            BairroModel.FIELDS.CIDADE.NAME + " " + BairroModel.FIELDS.CIDADE.TYPE + " NOT NULL " +
            ") "
    ;

    public static final String TABLE = "BAIRRO";
    /**
     * Table alias used by getBairrosList; PREFIX_DOT qualifies columns with it, e.g. "BAI.NOME".
     */
    public static final String PREFIX = "BAI";
    public static final String PREFIX_DOT = BairroModel.PREFIX + ".";

    /**
     * Gson reads the code from either the "Codigo" or the "identificador" key and writes it as
     * "Codigo".
     */
    @SerializedName(value = "Codigo", alternate = "identificador")
    public long Codigo;

    @SerializedName(value = "Nome", alternate = "nomeCompleto")
    public String Nome;

    /**
     * Skipped by Gson; the list insert sets them from its uf and cidade arguments.
     */
    public transient String Uf;
    public transient String Cidade;

    public static void insert(
        List<BairroModel> bairroList,
        String uf,
        String cidade,
        SQLiteDatabase database
    ) throws Exception {
        // A null or empty list returns at once and leaves existing rows for the pair untouched.
        // commited marks that this method opened the transaction and so must end it.
        if(bairroList != null && bairroList.size() > 0) {
            boolean commited = false;
            try {
                if(database == null) {
                    commited = true;
                    database = DataBaseICI.getWriteDatabase();
                    database.beginTransaction();
                }
                // Deleting first makes the call a replace. When this method owns the transaction,
                // a failing item also rolls back the delete.
                clear(database, uf, cidade);
                for(BairroModel bairro : bairroList) {
                    // The caller's objects are modified: their Uf and Cidade are overwritten with
                    // the arguments.
                    bairro.Uf = uf;
                    bairro.Cidade = cidade;
                    BairroModel.insert(bairro, database);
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

    public static BairroModel insert(final BairroModel bairro, SQLiteDatabase database) throws Exception {
        // Checked before any database work. Codigo must be positive, so objects from the
        // no-argument (-1) or name-only (-2) constructors are rejected.
        if(bairro == null || bairro.Codigo <= 0 || !Util.temValor(bairro.Nome) || !Util.temValor(bairro.Uf) || !Util.temValor(bairro.Cidade)) {
            throw new Exception("Não é permitido valores null");
        }
        final ContentValues values = new ContentValues();
        values.put(BairroModel.FIELDS.CODIGO.NAME, bairro.Codigo);
        values.put(BairroModel.FIELDS.NOME.NAME, bairro.Nome);
        // UF is upper-cased to match the comparisons in clear and getBairrosList.
        values.put(BairroModel.FIELDS.UF.NAME, bairro.Uf.toUpperCase());
        // CIDADE is stored upper-cased with accents removed, for example "São José" is stored as
        // "SAO JOSE". clear and getBairrosList normalise their input the same way.
        values.put(BairroModel.FIELDS.CIDADE.NAME, Util.removeAccents(bairro.Cidade.toUpperCase()));
        boolean commited = false;
        try {
            if(database == null) {
                commited = true;
                database = DataBaseICI.getWriteDatabase();
                database.beginTransaction();
            }
            // insertOrThrow raises on a constraint failure, such as a repeated CODIGO, instead of
            // returning -1.
            database.insertOrThrow(
                BairroModel.TABLE,
                null,
                values
            );
            if(commited) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return bairro;
        } catch(Exception ex) {
            if(commited) { database.endTransaction(); }
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Deletes the rows of one UF and city. When either argument lacks a value the where clause is
     * empty, so every row of the table is deleted. Values are quoted with sqlEscapeString, which
     * doubles embedded quotes.
     */
    private static void clear(
        SQLiteDatabase database,
        final String uf,
        final String cidade
    ) throws Exception {
        boolean commited = false;
        try {
            if(database == null) {
                commited = true;
                database = DataBaseICI.getWriteDatabase();
                database.beginTransaction();
            }
            database.delete(
                BairroModel.TABLE,
                Util.temValor(cidade) && Util.temValor(uf)
                    ? BairroModel.FIELDS.CIDADE.NAME + " = " +
                        DatabaseUtils.sqlEscapeString(Util.removeAccents(cidade.toUpperCase())) + " AND " +
                        BairroModel.FIELDS.UF.NAME + " = " +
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
     * Compares names ignoring accents and case, and returns the first match in list order, or null
     * when none matches.
     */
    public static BairroModel findBairro(final List<BairroModel> bairroList, final String value) {
        final String nome = Util.removeAccents(value);
        for(int i = 0; i < bairroList.size(); i++) {
            BairroModel bairro = bairroList.get(i);
            if(nome.equalsIgnoreCase(Util.removeAccents(bairro.Nome))) {
                return bairro;
            }
        }
        return null;
    }

    /**
     * Filters by UF and city only when both have a value; otherwise it returns all rows. Results
     * are ordered by name. For "sp" and "São Paulo" the query is SELECT BAI.CODIGO, BAI.NOME,
     * BAI.UF, BAI.CIDADE FROM BAIRRO BAI WHERE BAI.UF = 'SP' AND BAI.CIDADE = 'SAO PAULO' ORDER BY
     * BAI.NOME. Rows are copied into the list before the finally block closes the cursor.
     */
    public static List<BairroModel> getBairrosList(final String uf, final String cidade) throws Exception {
        android.database.sqlite.SQLiteCursor cursor = null;
        try {
            final StringBuilder sql = new StringBuilder("SELECT ");
            sql.append(BairroModel.getSqlStatement(BairroModel.PREFIX));
            sql.append(" FROM ").append(BairroModel.TABLE).append(" ").append(BairroModel.PREFIX);
            if(Util.temValor(uf) && Util.temValor(cidade)) {
                sql.append(" WHERE ").append(BairroModel.PREFIX_DOT).append(BairroModel.FIELDS.UF.NAME)
                    .append(" = " + DatabaseUtils.sqlEscapeString(uf.toUpperCase()));
                sql.append(" AND  ").append(BairroModel.PREFIX_DOT).append(BairroModel.FIELDS.CIDADE.NAME)
                    .append(" = " + DatabaseUtils.sqlEscapeString(Util.removeAccents(cidade.toUpperCase())));
            }
            sql.append(" ORDER BY ")
                    .append(BairroModel.PREFIX_DOT).append(BairroModel.FIELDS.NOME.NAME);
            final SQLiteDatabase database = DataBaseICI.getReadDatabase();
            cursor = (android.database.sqlite.SQLiteCursor) DataBaseICI.execRead(sql.toString(), database);
            if(cursor != null) {
                List<BairroModel> result = new ArrayList<>();
                while(cursor.moveToNext()) {
                    // Index 0 works because the select list begins with getSqlStatement's columns.
                    result.add(getSqlStatementResult(new Integer(0), cursor));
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

    /* ##################
     * GERENCIA BANCO DE DADOS
     * ##################
     */

    public static String getSqlStatement(final String prefix) {
        // Produces the four columns in the order getSqlStatementResult reads them. Prefix "BAI"
        // gives " BAI.CODIGO,  BAI.NOME,  BAI.UF,  BAI.CIDADE", and an empty prefix gives the bare
        // names, each after a space.
        final boolean temPrefixo = Util.temValor(prefix);
        final String pre = temPrefixo ? " " + prefix + "." : " ";

        final StringBuilder sql = new StringBuilder();
        // On an empty builder this insert is the same as an append.
        sql.insert(0, pre);
        sql.append(BairroModel.FIELDS.CODIGO.NAME);
        sql.append(", ").append(pre);
        sql.append(BairroModel.FIELDS.NOME.NAME);
        sql.append(", ").append(pre);
        sql.append(BairroModel.FIELDS.UF.NAME);
        sql.append(", ").append(pre);
        sql.append(BairroModel.FIELDS.CIDADE.NAME);

        return sql.toString();
    }

    /**
     * Reads four consecutive columns starting at index, so the columns can follow others in a
     * wider select. Uf and Cidade come back as stored, upper-cased.
     */
    public static BairroModel getSqlStatementResult(final Integer index, final Cursor cursor) throws Exception {
        BairroModel model = new BairroModel();
        int i = index;

        model.Codigo = cursor.getLong(i++);
        model.Nome = cursor.getString(i++);
        model.Uf = cursor.getString(i++);
        model.Cidade = cursor.getString(i++);

        return model;
    }

    public BairroModel(final long codigo, final String nome, final String uf, final String cidade){
        this.Codigo = codigo;
        this.Nome = nome;
        this.Uf = uf;
        this.Cidade = cidade;
    }

    public BairroModel(final String nome, final String uf, final String cidade){
        // -2 is not positive, so insert rejects this object until a code is set.
        this.Codigo = -2;
        this.Nome = nome;
        this.Uf = uf;
        this.Cidade = cidade;
    }

    public BairroModel() {
        // -1 and the empty strings fail insert's checks until real values are assigned.
        this.Codigo = -1;
        this.Nome = "";
        this.Uf = "";
        this.Cidade = "";
    }

    @Override
    public String toString() {
        return this.Nome;
    }

}
