/*
 * Growable byte buffer in which bytes holds the storage and mark counts the leading bytes in use.
 * Text is appended as UTF-8 through Utils.CHARSET, and a full array is replaced by one of exactly
 * the needed size. getLastChars, removeLast and toString act only on the used region. Errors in
 * appends and conversions are printed and swallowed rather than thrown.
 */
package com.github.welsalix.agendacalendarview.utils;

public class ByteWrapper {
    private int mark;
    public byte[] bytes;

    public ByteWrapper(){
        // Starts with an empty array, so the first non-empty append always reallocates.
        this(0);
    }

    public void append(String text){
        try {
            this.append(text.getBytes(Utils.CHARSET));
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
    }

    public ByteWrapper(int size){
        this.bytes = new byte[size];
        mark = 0;
    }

    public void append(byte[] portion){
        append(portion, portion.length);
    }

    public void append(byte[] portion, int qt){
        try {
            int newSize = this.mark + qt;

            // Growth is exact, not doubled: with 8 bytes used and qt of 5, a new 13-byte array is
            // made and both pieces are copied in. Each append past capacity therefore copies the
            // whole content.
            if (newSize > this.bytes.length) {
                byte[] copia = new byte[newSize];

                System.arraycopy(this.bytes, 0, copia, 0, this.mark);

                System.arraycopy(portion, 0, copia, this.mark, qt);

                this.mark = newSize;

                this.bytes = copia;
            } else {
                System.arraycopy(portion, 0, this.bytes, this.mark, qt);

                this.mark = newSize;
            }
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
    }

    public String getLastChars(int qtChars){
        String sRetorno = "";

        try {
            // qtChars counts bytes, not characters. If fewer than qtChars bytes are in use, the
            // empty string is returned.
            if (this.mark >= qtChars) {
                byte[] ultimos = new byte[qtChars];

                int indice = this.mark - qtChars;
                int destino = 0;

                while (indice < this.mark) {
                    ultimos[destino] = this.bytes[indice];
                    indice++;
                    destino++;
                }

                sRetorno = new String(ultimos, Utils.CHARSET);
            }
        }
        catch(Exception exc){
            exc.printStackTrace();
        }

        return sRetorno;
    }

    public void removeLast(int qtBytes){
        // Nothing changes unless at least qtBytes are in use. The trimmed slots are overwritten
        // with -1 as mark shrinks by one per byte.
        if (this.mark >= qtBytes){
            int indice = this.mark - qtBytes;
            int fim = this.mark;
            while (indice < fim){
                this.bytes[indice] = -1;
                indice++;
                this.mark--;
            }
        }
    }

    @Override
    public String toString(){
        String texto = null;

        try {
            // Only the first mark bytes are decoded, so any spare capacity past mark is ignored.
            texto = new String(this.bytes, 0, this.mark, Utils.CHARSET);
        }
        catch(Exception exc){
            exc.printStackTrace();
        }

        return texto;
    }
}
