/*
 * Keeps the list of states in a local table and reads it back ordered by abbreviation. insert
 * wipes the whole table before writing the new rows, inside its own transaction when no database
 * is passed. getUfList rebuilds objects that carry the row _id. Equality and hashing use only the
 * abbreviation, so objects built from different sources match when their uf matches.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado guardado na tabela ESTADO; a lista vale para todas as consultas.
 */
public class UfModel {

    public static final String TABLE = "ESTADO";

    public long id;
    public String uf;
    public String estado;

    public UfModel(final long id, final String uf, final String estado) {
        this.id = id;
        this.uf = uf;
        this.estado = estado;
    }

    /**
     * Substitui os estados guardados pela lista. Lista vazia ou null não altera nada. Sem database,
     * a operação usa uma transação própria.
     */
    public static void insert(final List<UfModel> estados, SQLiteDatabase database) throws Exception {
        if (estados != null && estados.size() > 0) {
            // True only when this call opened the transaction, so it alone commits or ends it;
            // with a passed-in database the caller does.
            boolean commited = false;
            try {
                if (database == null) {
                    commited = true;
                    database = DataBaseICI.getWriteDatabase();
                    database.beginTransaction();
                }
                // A null where clause deletes every row, so afterwards the table holds exactly the
                // new list.
                database.delete(UfModel.TABLE, null, null);
                for (UfModel estado : estados) {
                    final ContentValues values = new ContentValues();
                    // The id field of the given objects is not written; _id values come from the
                    // table itself.
                    values.put("UF", estado.uf);
                    values.put("ESTADO", estado.estado);
                    database.insertOrThrow(UfModel.TABLE, null, values);
                }
                if (commited) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            } catch (Exception ex) {
                // Ending without setTransactionSuccessful rolls back the delete as well, so a
                // failed insert keeps the old list.
                if (commited) { database.endTransaction(); }
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    public static List<UfModel> getUfList() throws Exception {
        Cursor cursor = null;
        try {
            // The column order here matches the getLong(0), getString(1) and getString(2) reads
            // below.
            cursor = DataBaseICI.execRead("SELECT _id, UF, ESTADO FROM " + UfModel.TABLE + " ORDER BY UF", DataBaseICI.getReadDatabase());
            List<UfModel> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(new UfModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
            return result;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Compara só a sigla, para indexOf achar o estado do perfil.
     */
    @Override
    public boolean equals(Object obj) {
        // An object whose uf is null equals nothing, itself included.
        return obj instanceof UfModel && uf != null && uf.equals(((UfModel) obj).uf);
    }

    @Override
    public int hashCode() {
        // Hashes only uf, matching equals, so HashMap and HashSet group objects by abbreviation; a
        // null uf hashes to 0.
        return uf != null ? uf.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the abbreviation alone, e.g. "PR", or null when uf is null.
        return this.uf;
    }
}
