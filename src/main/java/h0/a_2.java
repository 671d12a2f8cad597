package h0;

import android.widget.EditText;

public class a_2 {

    /** Verdadeiro se o campo tem texto além de espaços. */
    public static boolean y(EditText campo) {
        return util.StringSeparatorUtil.temTexto(campo);
    }
}
