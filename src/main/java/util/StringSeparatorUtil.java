package util;

import android.widget.EditText;

public class StringSeparatorUtil {

    /** Verdadeiro se o campo tem texto além de espaços. */
    public static boolean temTexto(EditText campo) {
        // Blank text such as "  " gives false.
        return campo.getText().toString().trim().length() > 0;
    }

    /** Acrescenta o item e o separador: concatenar(new StringBuilder("1,"), "2", ",") dá "1,2,". */
    public static String concatenar(StringBuilder texto, String item, String separador) {
        // Changes texto itself; the last separator stays.
        return texto.append(item).append(separador).toString();
    }
}
