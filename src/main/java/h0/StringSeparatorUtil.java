package h0;

public class StringSeparatorUtil {

    /** Texto seguido do separador. */
    public static String appendSeparator(String texto, String separador) {
        return texto + separador;
    }
}
