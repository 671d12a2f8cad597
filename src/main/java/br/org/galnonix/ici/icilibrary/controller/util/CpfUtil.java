package br.org.galnonix.ici.icilibrary.controller.util;

public class CpfUtil {

    /**
     * Valida e formata um CPF ("00000000000" para "000.000.000-00").
     * Lança IllegalArgumentException se o CPF for inválido.
     */
    public static String maskCPF(String cpf) {
        // Masks are stripped first, so "123.456.789-09" and "12345678909" give the same result; a
        // null input fails validation and throws.
        String n = Util.unmask(cpf);
        if (!valido(n, 11)) {
            throw new IllegalArgumentException("CPF inválido");
        }
        // Only reached for 11 valid digits, so every substring index is in range.
        return n.substring(0, 3) + "." + n.substring(3, 6) + "." + n.substring(6, 9) + "-" + n.substring(9);
    }

    /**
     * Valida e formata um CNPJ ("00000000000000" para "00.000.000/0000-00").
     * Lança IllegalArgumentException se o CNPJ for inválido.
     */
    public static String maskCNPJ(String cnpj) {
        String n = Util.unmask(cnpj);
        if (!valido(n, 14)) {
            throw new IllegalArgumentException("CNPJ inválido");
        }
        // Only reached for 14 valid digits, so every substring index is in range.
        return n.substring(0, 2) + "." + n.substring(2, 5) + "." + n.substring(5, 8) + "/" + n.substring(8, 12) + "-" + n.substring(12);
    }

    /**
     * Confere o tamanho, rejeita dígitos todos iguais e confere os dois dígitos verificadores
     * (módulo 11; pesos de 2 a 9 ciclicamente da direita para a esquerda no CNPJ).
     */
    private static boolean valido(String n, int tamanho) {
        // Rejects a repeated single digit such as "11111111111" before the check digits are
        // computed.
        if (n == null || n.length() != tamanho || n.matches("(\\d)\\1*")) {
            return false;
        }
        // Checks the first check digit at index tamanho - 2, then the second at tamanho - 1, each
        // over all the digits before it.
        for (int d = tamanho - 2; d < tamanho; d++) {
            int soma = 0;
            for (int i = 0; i < d; i++) {
                // CPF weights run from d + 1 down to 2. For the first CNPJ digit the weights are
                // 5,4,3,2,9,8,7,6,5,4,3,2.
                int peso = tamanho == 11 ? d + 1 - i : (d - i - 1) % 8 + 2;
                soma += (n.charAt(i) - '0') * peso;
            }
            // Example with CPF 12345678909: the first sum is 210, and 210 % 11 = 1 < 2, so the
            // digit is 0. A remainder of 3 would give 8.
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            if (n.charAt(d) - '0' != dv) {
                return false;
            }
        }
        return true;
    }
}
