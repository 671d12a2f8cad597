/*
 * Stores and reads the street types kept in a local SQLite table for each state and city. insert
 * replaces a state's rows. When the caller passes a database, it joins that caller's transaction;
 * when not, it opens and commits its own. getTipoLogradouro reads back the types of one state and
 * city, sorted by type.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

import java.util.ArrayList;
import java.util.List;

/**
 * Tipo de logradouro guardado na tabela TIPOLOGRADOURO por uf e cidade.
 */
public class TipoLogradouroModel {

    public static final String TABLE = "TIPOLOGRADOURO";

    public String tipo;

    /**
     * Substitui os tipos da uf pela lista (TIPO é único por UF). Lista vazia ou null não altera
     * nada. Sem database, a operação usa uma transação própria.
     */
    public static void insert(final List<TipoLogradouroModel> tipos, final String uf, final String cidade, SQLiteDatabase database) throws Exception {
        // A null or empty list returns before any delete, so the rows already stored stay.
        if (tipos != null && tipos.size() > 0) {
            // Set only when this call opened the transaction; only then does it commit or end it,
            // leaving a passed-in database's transaction to the caller.
            boolean commited = false;
            try {
                if (database == null) {
                    commited = true;
                    database = DataBaseICI.getWriteDatabase();
                    database.beginTransaction();
                }
                // The delete filters on UF alone, so rows of every city of that state go, and all
                // new rows get the single cidade given.
                database.delete(TipoLogradouroModel.TABLE, "UF = ?", new String[]{uf});
                for (TipoLogradouroModel tipo : tipos) {
                    final ContentValues values = new ContentValues();
                    values.put("TIPO", tipo.tipo);
                    values.put("UF", uf);
                    values.put("CIDADE", cidade);
                    // insertOrThrow throws on a constraint failure, e.g. a repeated tipo in the
                    // list. The catch then ends an owned transaction without marking it
                    // successful, which also undoes the delete, and rethrows.
                    database.insertOrThrow(TipoLogradouroModel.TABLE, null, values);
                }
                if (commited) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            } catch (Exception ex) {
                if (commited) { database.endTransaction(); }
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    public static List<TipoLogradouroModel> getTipoLogradouro(final String uf, final String cidade) throws Exception {
        // Starts null so the finally block closes a cursor only if execRead returned one.
        Cursor cursor = null;
        try {
            cursor = DataBaseICI.execRead(
                "SELECT TIPO FROM " + TipoLogradouroModel.TABLE + " WHERE UF = ? AND CIDADE = ? ORDER BY TIPO",
                new String[]{uf, cidade},
                DataBaseICI.getReadDatabase()
            );
            List<TipoLogradouroModel> result = new ArrayList<>();
            // moveToNext starts before the first row; no matching rows give an empty list, not
            // null.
            while (cursor.moveToNext()) {
                TipoLogradouroModel model = new TipoLogradouroModel();
                model.tipo = cursor.getString(0);
                result.add(model);
            }
            return result;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
