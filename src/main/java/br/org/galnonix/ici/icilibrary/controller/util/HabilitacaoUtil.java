/*
 * Static check that an 11-digit number ends in two check digits taken from weighted mod-11 sums of
 * its first nine digits.
 */
package br.org.galnonix.ici.icilibrary.controller.util;

import java.util.Locale;

public class HabilitacaoUtil {
    private static final Locale LOCALE_BR = new Locale("pt", "BR");

    /**
     * Validates an 11-digit CNH using two mod-11 check digits; separators are ignored.
     */
    public static boolean validaCNH(String cnh) {
        final int _base = 0;
        final String cnh_numbers = cnh.replaceAll("\\D+", "");
        final char primeiroDigito = cnh_numbers.isEmpty() ? '0' : cnh_numbers.charAt(_base);
        // Rejects wrong lengths and repeated digits: eleven zeros with each '0' replaced by a
        // first digit of 7 become 77777777777.
        if (cnh_numbers.length() != 11 ||
                String.format(LOCALE_BR, "%011d", _base).replace('0', primeiroDigito).equals(cnh_numbers))
            return false;

        final int x1_base = 9;

        long v1 = 0;
        // Weights run 9 down to 1.
        for (int i = 0, x1 = x1_base; i < x1_base; i++, x1--) {
            final int digito = (cnh_numbers.charAt(i) - '0');
            v1 += digito * x1;
        }
        long dv1 = v1 % 11;
        // desconto aplicado ao segundo dígito quando o primeiro resto é 10
        long dsc = 0;
        // A remainder of 10 gives check digit 0 and a 2 to subtract from the second.
        if (dv1 >= 10) {
            dv1 = 0;
            dsc = 2;
        }

        final int x2_base = 1;
        long v2 = 0;
        // Same nine digits, weights 1 up to 9.
        for (int i = 0, x2 = x2_base; i < x1_base; i++, x2++) {
            final int digito = (cnh_numbers.charAt(i) - '0');
            v2 += digito * x2;
        }
        long dv2 = v2 % 11;
        if (dv2 >= 10) {
            dv2 = 0;
        } else {
            dv2 = dv2 - dsc;
        }

        // Joins both digits, e.g. 3 and 7 into "37", and compares with the last two characters.
        return String.valueOf(dv1).concat(String.valueOf(dv2)).equals(cnh_numbers.substring(cnh_numbers.length() - 2));
    }
}
