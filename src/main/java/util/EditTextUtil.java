package util;

import android.widget.EditText;

public class EditTextUtil {

    /** Verdadeiro se o campo tem texto além de espaços. */
    public static boolean hasText(EditText campo) {
        return StringSeparatorUtil.temTexto(campo);
    }
}
